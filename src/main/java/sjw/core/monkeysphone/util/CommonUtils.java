/*
 * Static helpers used across the app, with no state of their own. One group measures the screen:
 * getUsableHeight and getContentHeight both read real display pixels through getDisplayDimension
 * and take system bar sizes from framework dimens. A second group handles sharing:
 * saveBitmapScaled writes PNGs into AppConfig.storageDir, buildSingleShareIntent and
 * buildShareIntent turn files into FileProvider content Uris through getFileUri, and clearCacheDir
 * empties that same folder. retryWhenOffline and showNetworkErrorDialog call each other, so the
 * dialog repeats until a network is up. The remaining helpers inspect running tasks, parse or
 * format numbers, and fetch and store a device id through PrefHelper.
 */
package sjw.core.monkeysphone.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import sjw.core.monkeysphone.ActMain;
import sjw.core.monkeysphone.ActPushDialog;
import sjw.core.monkeysphone.ActSplash;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.telecom.Carrier;

/**
 * 유틸 메소드 모음
 */
public class CommonUtils
{
	/**
	 * 금액을 일할 계산한다
	 * @param price
	 * @return
	 */
	public static double prorate(double price, boolean trim)
	{
		// Today counts as a remaining day. In a 30-day month on the 21st, remainDays is 30 - 21 +
		// 1 = 10, so a price of 30000 becomes 10000.
		Calendar c = Calendar.getInstance();
		int totalDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		double remainDays = totalDays - c.get(Calendar.DAY_OF_MONTH) + 1;
		double result = (double)price / totalDays * remainDays;
		// With trim, intValue cuts the fraction toward zero. Otherwise the result is rounded up to
		// two decimals, e.g. 1234.561 becomes 1234.57.
		return trim? Double.valueOf(result).intValue(): Math.ceil(result * 100) / 100;
	}

	/**
	 * 디스플레이 가로 픽셀 (가로 모드에서는 네비게이션바 높이 제외)
	 *
	 * @param context
	 * @return
	 */
	public static int getUsableHeight(Context context, WindowManager wm)
	{
		boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		int statusBarHeight = 0;
		// getIdentifier returns 0 when the framework has no such dimen, so the height then stays 0
		// instead of failing.
		int status_bar_id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (status_bar_id > 0)
		{
			statusBarHeight = context.getResources().getDimensionPixelSize(status_bar_id);
		}

		int navigationBarHeight = 0;
		int navigation_bar_id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		if (navigation_bar_id > 0)
		{
			navigationBarHeight = context.getResources().getDimensionPixelSize(navigation_bar_id);
		}

		// Passing true makes getDisplayDimension return the real display width in pixels, so width
		// is what the rest of this method works on.
		int h = getDisplayDimension(wm, true);

		// Only landscape subtracts the navigation bar. In portrait the full real width is
		// returned.
		int result = isLandscape? h - navigationBarHeight: h;

		return result;
	}

	/**
	 * p to dp
	 * @param pixel
	 * @return
	 */
	public static int pxToDp(WindowManager wm, int pixel)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		// densityDpi / 160 gives the scale factor: at 480 dpi it is 3.0, so 300 px becomes 100 dp.
		// The cast drops any fraction.
		float density = metrics.densityDpi / 160.0f;
		return (int)(pixel / density);
	}


	/**
	 * 디스플레이 Width or Height 구하기
	 *
	 * @param findWidth width 인지 여부, true(width), false(height)
	 * @return
	 */
	@SuppressLint("NewApi")
	private static int getDisplayDimension(WindowManager wm, boolean findWidth)
	{
		Display display = wm.getDefaultDisplay();
		int w = 0, h = 0;

		// From API 17, getRealMetrics reports the full panel including system bars. On API 14 to
		// 16 the raw size is read by reflection. Below that, or if reflection fails, the plain
		// display size is used.
		if (Build.VERSION.SDK_INT >= 17)
		{
			DisplayMetrics realSize = new DisplayMetrics();
			display.getRealMetrics(realSize);
			w = realSize.widthPixels;
			h = realSize.heightPixels;
		}
		else if (Build.VERSION.SDK_INT >= 14)
		{
			try
			{
				// Both methods are looked up before either value is read, so a missing method
				// sends both w and h to the fallback together.
				Method rawHeight = Display.class.getMethod("getRawHeight");
				w = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
				h = (Integer) rawHeight.invoke(display);
			}
			catch (Exception e)
			{
				w = display.getWidth();
				h = display.getHeight();
			}
		}
		else
		{
			w = display.getWidth();
			h = display.getHeight();
		}

		return findWidth ? w : h;
	}


	// 유효한 플랜 개수를 센다.
	public static int countValidPlans(Carrier carrier, String carrierCate, PlanDetail2[] planData, boolean includeOpposite)
	{
		int count = 0;
		for (int i = 0; i < planData.length; i++)
		{
			// Null entries are skipped, as are plans whose subtitle is empty or the literal
			// "null". When includeOpposite is false, every remaining plan counts. Otherwise a plan
			// must also pass isAvailableFor for the given carrier and category.
			if (planData[i] == null || CommonUtils.isEmptyOrNull(planData[i].getSubtitle()))
			{
				continue;
			}

			boolean valid = true;
			if (includeOpposite)
			{
				// carrier 가 들어있는지 확인
				if (!planData[i].isAvailableFor(carrier, carrierCate))
				{
					valid = false;
				}
			}

			if (valid)
			{
				++count;
			}
		}

		return count;
	}

	/**
	 * 공유용 인텐트 빌드하기
	 * @param files
	 * @return
	 */
	public static Intent buildShareIntent(Context context, ArrayList<File> files)
	{
		ArrayList<Uri> uris = new ArrayList<>();
		for (int i = 0; i < files.size(); i++)
		{
			uris.add(getFileUri(context, files.get(i)));
		}

		Intent intent = new Intent();
		// The subject is today's date as yyyyMMdd followed by a fixed suffix. SimpleDateFormat
		// copies non-ASCII characters literally.
		intent.putExtra(Intent.EXTRA_SUBJECT, new SimpleDateFormat("yyyyMMdd_샘플상사").format(new Date(System.currentTimeMillis())));
		// One file is sent as ACTION_SEND with a single Uri. Any other count, including an empty
		// list, is sent as ACTION_SEND_MULTIPLE with the whole Uri list.
		if (files.size() == 1)
		{
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
		}
		else
		{
			intent.setAction(Intent.ACTION_SEND_MULTIPLE);
			intent.putExtra(Intent.EXTRA_STREAM, uris);
		}

		// endsWith is case-sensitive, so "PHOTO.JPG" is not seen as an image. The scan stops early
		// once both an image and a PDF have been found.
		String [] exts = new String[] { ".jpg", ".jpeg", ".png", ".gif"};
		boolean imgExist = false;
		boolean docExist = false;
		for (int i = 0; i < files.size(); i++)
		{
			// 이미지 포함
			if (!imgExist)
			{
				for (String ext: exts)
				{
					if (files.get(i).getName().endsWith(ext))
					{
						imgExist = true;
						break;
					}
				}
			}

			// pdf 포함
			if (!docExist && files.get(i).getName().endsWith(".pdf"))
			{
				docExist = true;
			}

			if (imgExist && docExist)
			{
				break;
			}
		}

		StringBuilder builder = new StringBuilder();
		if (imgExist)
		{
			builder.append("image/*");
		}

		if (builder.length() > 0 && docExist)
		{
			builder.append("|");
		}

		if (docExist)
		{
			builder.append("application/pdf");
		}

		intent.setType(builder.toString());

		return intent;
	}

	/**
	 * FileProvider 를 통해 파일의 content Uri 를 얻는다.
	 * @param context
	 * @param file
	 * @return
	 */
	public static Uri getFileUri(Context context, File file)
	{
		// The authority is the package name plus ".fileprovider". FileProvider only resolves files
		// through a provider registered under exactly that authority, with a path entry covering
		// the file.
		return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
	}

	/**
	 * Bitmap 사이즈 변환하여 전달
	 * @param bmp
	 * @param targetName
	 * @param dstWidth
	 * @return
	 */
	public static File saveBitmapScaled(Bitmap bmp, String targetName, int dstWidth)
	{
		// external
		File dir = new File(AppConfig.storageDir);
		// The folder is created on demand. An older file with the same name is removed first so
		// the new image replaces it.
		if (!dir.exists())
		{
			dir.mkdirs();
		}
		File file = new File(AppConfig.storageDir + targetName);
		if (file.exists())
		{
			file.delete();
		}

		OutputStream os = null;
		try
		{
			os = new FileOutputStream(file);

			// The height keeps the source aspect ratio: 1000x500 scaled to dstWidth 400 gives a
			// ratio of 0.5, so the height is 200. PNG is lossless, so the quality value has no
			// effect.
			double ratio = (double)bmp.getHeight() / bmp.getWidth();
			int dstHeight = (int)(dstWidth * ratio);
			bmp = Bitmap.createScaledBitmap(bmp, dstWidth, dstHeight, true);

			bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		catch (Exception e)
		{
			// Failures are only logged. The File is still returned, and may be missing, empty or
			// partly written.
			ThrowableExtension.printStackTrace(e);
		}
		finally
		{
			try
			{
				// If FileOutputStream threw, os is still null here, and the resulting exception is
				// caught and logged by the catch below.
				os.close();
			}
			catch (Exception e)
			{
				ThrowableExtension.printStackTrace(e);
			}
		}

		return file;
	}

	/**
	 * 디바이스 고유 키 얻어오기
	 * @return
	 */
	public static String buildDeviceSignature()
	{
		// Produces "35" followed by thirteen digits, 15 characters in all. Each digit is the last
		// digit of a Build field's length; for example, a MODEL of length 8 contributes 8. Devices
		// whose fields have equal lengths get the same string.
		String devIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); //13 digits

		return devIDShort;
	}

	/**
	 * String descript 리턴
	 * @param ctx
	 * @param resId
	 * @return
	 */
	public static String getResourceString(Context ctx, int resId)
	{
		return ctx.getResources().getString(resId);
	}

	/**
	 * http, https 미지정된 주소는 서버URL의 http, https 로 수정하여 리턴한다.
	 * @param item
	 * @return
	 */
	public static String fixHttpsUrl(Context ctx, String item)
	{
		// 네트워크 이미지 http, https 보정
		if (item != null && item.startsWith("http://https://"))
		{
			item = item.replace("http://https://", ServerUrls.getDomain(ctx).startsWith("https://")? "https://": "http://");
		}
		return item;
	}

	/**
	 * 안드로이드 공유하기 choose 화면을 띄운다.
	 * @param ctx
	 * @param intent
	 */
	public static void startShareChooser(Context ctx, Intent intent)
	{
		Intent chooser = Intent.createChooser(intent, "공유할 앱을 선택해 주세요");
		ctx.startActivity(chooser);
	}

	/**
	 * 네트워크가 연결되어 있을때만 retry Runnable 을 실행한다.
	 * @param ctx
	 * @param retry
	 */
	public static void retryWhenOffline(final Context ctx, final Runnable retry)
	{
		// Wi-Fi or mobile counts as connected even while still connecting. When neither is
		// connected, the dialog's OK button calls this method again, so retry runs only once a
		// connection exists. If retry is null, nothing runs even when online.
		ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (networkInfo.isConnectedOrConnecting() || (mobileInfo != null && mobileInfo.isConnectedOrConnecting()))
		{
			if (retry != null)
			{
				retry.run();
			}
		}
		else
		{
			showNetworkErrorDialog(ctx, new Runnable()
			{
				public void run()
				{
					retryWhenOffline(ctx, retry);
				}
			});
		}
	}

	/**
	 * 최상위 액티비티가 스플래시, 메인, 푸시 다이얼로그 중 하나인지 확인
	 * @param context
	 * @return
	 */
	public static boolean isAppOnTop(Context context){
		// Get the Activity Manager
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// Get a list of running tasks, we are only interested in the last one,
		// the top most so we give a 1 as parameter so we only get the topmost.
		List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(1);

		// Get the info we need for comparison.
		if (taskList != null)
		{
			// Only the single topmost task is examined. The result is true when its top activity
			// is the splash, main or push-dialog screen.
			if (taskList.size() == 0)
			{
				return false;
			}

			if (taskList.get(0).topActivity.getClassName().equals(ActSplash.class.getName()) || taskList.get(0).topActivity.getClassName().equals(ActMain.class.getName()))
			{
				return true;
			}
			else if (taskList.get(0).topActivity.getClassName().equals(ActPushDialog.class.getName()))
			{
				return true;
			}
			return false;

		}
		else
		{
			return false;
		}
	}

	public static boolean isNoAppActivityRunning(final Context ctx)
	{
		ActivityManager activityManager = (ActivityManager) ctx.getSystemService(ctx.ACTIVITY_SERVICE);

		// 실행 중인 액티비티 가져오기
		List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(10);

		// Checks the top activity of up to 10 tasks. It returns false as soon as any of them is
		// one of the three known screens, and also returns false if the list is null. From API 21
		// the system returns only the caller's own tasks.
		if (taskInfo == null)
		{
			return false;
		}
		else
		{
			for (ActivityManager.RunningTaskInfo info : taskInfo)
			{
				if (isKnownActivity(info.topActivity.getClassName()))
				{
					return false;
				}
			}

			return true;
		}


	}

	private static boolean isKnownActivity(String activityName)
	{
		return (activityName.equals(ActSplash.class.getName()) || activityName.equals(ActMain.class.getName()) || activityName.equals(ActPushDialog.class.getName()));
	}

	/**
	 * 1개의 파일을 대상으로 하는 공유 인텐트 생성
	 * @param file
	 * @return
	 */
	public static Intent buildSingleShareIntent(Context ctx, File file)
	{
		ArrayList<File> fileList = new ArrayList<>();
		fileList.add(file);
		Intent intent = buildShareIntent(ctx, fileList);
		return intent;
	}

	/**
	 * 비어있거나 null 문자열이면 true
	 * @param source
	 * @return
	 */
	public static boolean isEmptyOrNull(String source)
	{
		// The literal text "null" is treated as empty too. A string of spaces is not.
		if ((source == null) || (source.length() < 1) || source.equals("null"))
		{
			return true;
		}

		return false;
	}

	/**
	 * 주어진 가로, 세로 비율을 유지하면서 세로 길이 계산
	 *
	 * @param targetWidth
	 * @return
	 */
	public static int[] scaleSize(Context ctx, int width, int height, int targetWidth)
	{
		// Keeps the aspect ratio: 1080x1920 scaled to targetWidth 540 gives a height of 960. The
		// cast truncates the fraction.
		double ratio = (double) height / width;
		int dynamicHeight = (int) (targetWidth * ratio);

		return new int[] {targetWidth, dynamicHeight};
	}

	/**
	 * 스크린 높이 픽셀 구하기(상태바 제외, 세로 모드에서는 네비게이션바 영역도 제외)
	 * @param ctx
	 * @return
	 */
	public static int getContentHeight(Context ctx, WindowManager wm)
	{
		boolean isLandscape = ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		int statusBarHeight = 0;
		int status_bar_id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (status_bar_id > 0)
		{
			statusBarHeight = ctx.getResources().getDimensionPixelSize(status_bar_id);
		}

		int navigationBarHeight = 0;
		int navigation_bar_id = ctx.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		if (navigation_bar_id > 0)
		{
			navigationBarHeight = ctx.getResources().getDimensionPixelSize(navigation_bar_id);
		}

		// Passing false returns the real display height. That height minus the status bar is the
		// landscape result; portrait also subtracts the navigation bar, e.g. 1920 - 63 - 126 =
		// 1731.
		int h = getDisplayDimension(wm, false);
		int result = h - statusBarHeight;
		return isLandscape ? result : result - navigationBarHeight;
	}

	public static void ignore(String item)
	{

	}

	public static int parseIntFromText(String text)
	{

		// The cast truncates toward zero, so "12.7" gives 12. The failure value -1 passes through
		// unchanged.
		return (int)parseNumber(text);
	}

	/**
	 * 숫자클래스로 변환시켜준다. (변환 실패시 -1)
	 * @param text
	 * @return
	 */
	public static double parseNumber(String text)
	{
		// Everything except digits and dots is stripped, and the sign comes only from a leading
		// '-'. For example, "-1,234원" becomes -1234. A genuine -1 and a failure both return -1.
		// Text such as "1.2.3" keeps two dots and makes parseDouble throw NumberFormatException.
		String intS = text.replaceAll("[^0-9.]", "");
		if (isEmptyOrNull(intS))
		{
			return -1;
		}

		int sign = 1;
		if (text.startsWith("-"))
		{
			sign = -1;
		}

		double result = sign * Double.parseDouble(intS);
		return result;
	}

    /**
     * 저장된 디바이스 아이디를 가져오고, 없으면 새로 만들어 저장한다.
     */
    public static String getDeviceId2(Context ctx)
    {
        String deviceId = PrefHelper.getPref(ctx, "mDeviceId");

        // Fallback order when nothing is stored: the "Pref_" preferences, then "Pref_" plus
        // PrefHelper.getIdx, then three phone sources (the TelephonyManager device id, ANDROID_ID,
        // the SIM serial), and finally a random UUID. The three phone sources are read only when
        // READ_PHONE_STATE is granted. Whatever is found is saved through PrefHelper, so later
        // calls return at the first lookup.
        if (isEmptyOrNull(deviceId))
        {
            deviceId = ctx.getSharedPreferences("Pref_", Context.MODE_PRIVATE).getString("mDeviceId", null);
            if (isEmptyOrNull(deviceId))
            {
                deviceId = ctx.getSharedPreferences("Pref_" + PrefHelper.getIdx(ctx), Context.MODE_PRIVATE).getString("mDeviceId", null);
            }
            if (isEmptyOrNull(deviceId))
            {
                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                {
					deviceId = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                }
            }
            if (isEmptyOrNull(deviceId))
            {
                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                {
                    deviceId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
            if (isEmptyOrNull(deviceId))
            {
                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                {
                    deviceId = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
                }
            }
            if (isEmptyOrNull(deviceId))
            {
                deviceId = UUID.randomUUID().toString();
            }
            if (isEmptyOrNull(deviceId))
            {
                deviceId = "w" + (int) (Math.random() * 1000f * 1000f * 1000f);
            }

            PrefHelper.setPref(ctx, "mDeviceId", deviceId);
        }
        return deviceId;
    }

    /**
     * 3자리 단위로 쉼표 찍기
     *
     * @param price
     * @return
     */
    public static String formatThousands(String price)
    {
        // Groups digits by thousands: "1234567" becomes "1,234,567". The fraction is dropped with
        // half-even rounding, so "1234.5" gives "1,234". Non-numeric text throws
        // NumberFormatException.
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        return formatter.format(Double.parseDouble(price));
    }

	public static void clearCacheDir()
	{
		// The trailing slash is cut from storageDir. Only direct children are deleted, and
		// File.delete leaves non-empty subfolders in place. The folder is then recreated. A plain
		// file at that path is deleted and replaced by a folder.
		File dir = new File(AppConfig.storageDir.substring(0, AppConfig.storageDir.length() - 1));
		if (dir.isDirectory() && dir.listFiles() != null)
		{
			for (File item : dir.listFiles())
			{
				item.delete();
			}
		}
		else
		{
			dir.delete();
		}

		dir.mkdirs();
	}

	public static void showNetworkErrorDialog(Context ctx, final Runnable retry)
	{
		BasicDialog warningDialog = new BasicDialog(ctx);
		// Because the dialog cannot be cancelled, the OK button is the only control offered. Its
		// handler runs retry when one is given.
		warningDialog.setCancelable(false);
		warningDialog.setMessage("서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.");
		warningDialog.setOkButton(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (retry != null)
				{
					retry.run();
				}
			}
		});
		warningDialog.show();
	}

}
