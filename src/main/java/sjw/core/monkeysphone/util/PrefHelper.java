/*
 * Stores app settings as strings in SharedPreferences, split across two files: a global "Pref"
 * file and a per-member file named "Pref_" plus the stored mIdx value. getPref and setPref choose
 * the file through isGlobalKey. The current mIdx therefore decides where every non-global key is
 * read and written, and changing it with setIdx moves all later local reads to another member's
 * file. Most methods return quietly or give an empty string on a null context. Every write uses
 * commit, which writes synchronously before returning.
 */
package sjw.core.monkeysphone.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

import sjw.core.monkeysphone.R;

public class PrefHelper {

	private static final String GLOBAL_PREF_STRING = "Pref";
	private static final String LOCAL_PREF_STRING = "Pref_";

	public static void setOpenPopup(Context context, String idx) {
		// The key embeds today's date as yyyyMMdd, so a popup id saved today is found only until
		// the device's date changes. Keys for older dates stay in the file.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		String todate = fmt.format(new Date(System.currentTimeMillis()));
		if (context == null) return;
		SharedPreferences pref = context.getSharedPreferences(GLOBAL_PREF_STRING, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("mOpenPopup_" + todate, idx);
		editor.commit();
	}

	public static String getOpenPopup(Context context) {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		String todate = fmt.format(new Date(System.currentTimeMillis()));
		if (context == null) return "";
		SharedPreferences pref = context.getSharedPreferences(GLOBAL_PREF_STRING, Context.MODE_PRIVATE);
		// Returns an empty string when nothing was saved under today's date.
		return pref.getString("mOpenPopup_" + todate, "");
	}

	public static void setRegId(Context context, String regId) {
		if (context == null) return;
		SharedPreferences pref = context.getSharedPreferences(GLOBAL_PREF_STRING, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("regId", regId);
		editor.commit();
	}

	public static String getRegId(Context context) {
		if (context == null) return "";
		SharedPreferences pref = context.getSharedPreferences(GLOBAL_PREF_STRING, Context.MODE_PRIVATE);
		return pref.getString("regId", "");
	}

	public static void setIdx(Context context, String idx) {
		if (context == null) return;
		SharedPreferences pref = context.getSharedPreferences(GLOBAL_PREF_STRING, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("mIdx", idx);
		editor.commit();
	}

	public static String getIdx(Context context) {
		if (context == null) return "";
		SharedPreferences pref = context.getSharedPreferences(GLOBAL_PREF_STRING, Context.MODE_PRIVATE);
		return pref.getString("mIdx", "");
	}

	public static void setPaycheck(Context context, boolean isChecked) {
		// Writes to the current member's file, so it depends on mIdx being set; with mIdx empty
		// the value lands in the bare "Pref_" file. The key name comes from a string resource.
		SharedPreferences pref = context.getSharedPreferences(LOCAL_PREF_STRING + getIdx(context), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(CommonUtils.getResourceString(context, R.string.key_pref_paycheck), isChecked);
		editor.commit();
	}

	public static String getPref(Context context, String key) {
		return getPrefOrDefault(context, key, "");
	}

	public static String getPrefOrDefault(Context context, String key, String def) {
		if (context == null) return "";
		// A null context yields an empty string, not def.
		return context.getSharedPreferences(isGlobalKey(key) ? GLOBAL_PREF_STRING : LOCAL_PREF_STRING + getIdx(context), Context.MODE_PRIVATE).getString(key, def);
	}

	public static void setPref(Context context, String key, String value) {
		if (context == null) return;
		SharedPreferences pref = context.getSharedPreferences(isGlobalKey(key) ? GLOBAL_PREF_STRING : LOCAL_PREF_STRING + getIdx(context), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}

	// Keys stored in the shared "Pref" file rather than the per-member file
	private static boolean isGlobalKey(String key) {
		// Matches are exact and case-sensitive, so any other key, even one differing only in case,
		// goes to the per-member file. A null key throws NullPointerException.
		return (
			key.equals("regId") ||
			key.equals("mIdx") ||
			key.equals("mMail") ||
			key.equals("mPass") ||
			key.equals("mAlarmRepeat") ||
			key.equals("mAlarmHour") ||
			key.equals("mAlarmMinute") ||
			key.equals("mDeviceId")
		);
	}

	public static boolean isAlarmTimeChanged(Context context, int hour, int minute) {
		int recordedHour = 0;
		int recordedMinute = 0;
		// A stored value that is missing or not a number (getPref returns an empty string, which
		// fails to parse) is replaced by the passed value, so that field counts as unchanged.
		// Example: with hour "7" stored and no minute, calling with 7 and 30 gives recordedMinute
		// 30 and returns false.
		try {
			recordedHour = Integer.parseInt(getPref(context, "mAlarmHour"));
		} catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			recordedHour = hour;
		}
		try {
			recordedMinute = Integer.parseInt(getPref(context, "mAlarmMinute"));
		} catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			recordedMinute = minute;
		}
		return !(recordedHour == hour && recordedMinute == minute);
	}

	public static void resetLoginState(Context context) {
		if (context == null) return;
		SharedPreferences pref = context.getSharedPreferences(LOCAL_PREF_STRING + getIdx(context), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// These are direct writes to the member file. mPush is not a global key, so setPref sends
		// it to that same file.
		editor.putString("mAlwaysOn", "Y");
		editor.putString("mLogin", "N");
		editor.commit();
		PrefHelper.setPref(context, "mPush", "Y");
	}

	public static void clearCredentials(Context context) {
		if (context == null) return;
		// Runs before mIdx is cleared, so the paycheck flag is reset in the departing member's
		// file rather than in the bare "Pref_" file.
		setPaycheck(context, false);
		SharedPreferences pref = context.getSharedPreferences(GLOBAL_PREF_STRING, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// These writes go to the global file, where getPref reads mMail and mPass.
		editor.putString("mMail", "");
		editor.putString("mPass", "");
		editor.commit();
		// Clearing mIdx last points later local reads at the bare "Pref_" file rather than any
		// member's file.
		setIdx(context, "");
	}
}
