/*
 * Parcelable plan summary holding a title, subtitle, price count, device tier, note, index and
 * three free-text allowance labels for voice, SMS and data. It answers the PlanSummary2 listing
 * contract and keyword search, and it is the base that PlanDetail2 extends, parcelling its own
 * fields after these. Two paths reformat the labels: appendUnit rewrites values of 1000 or more
 * with thousands separators plus the label's letters as the unit, and formatAmount prorates the
 * quantity through CommonUtils.prorate unless today is the first day of the month.
 */
package sjw.core.monkeysphone.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.DecimalFormat;
import java.util.Calendar;

import sjw.core.monkeysphone.util.CommonUtils;

public class PhonePlan implements Parcelable, KeywordSearchable, PlanSummary2 {
	public static final Parcelable.Creator<PhonePlan> CREATOR = new Parcelable.Creator<PhonePlan>() {
		@Override
		public PhonePlan createFromParcel(Parcel input) { return new PhonePlan(input); }
		@Override
		public PhonePlan[] newArray(int size) { return new PhonePlan[size]; }
	};

	protected String title = "";
	protected String subtitle = "";
	private int count = 0;
	/**
	 * Each label starts as a zero value with its unit, so the formatting methods have text to
	 * parse before any setter runs.
	 */
	protected String voiceLabel = "0 분";
	protected String smsLabel = "0 건";
	protected String dataLabel = "0 MB";
	/**
	 * Parcelled by enum name; see the Parcel constructor for how an unreadable name is handled.
	 */
	protected DeviceType tier = DeviceType.PHONE4G;
	protected String note = "";
	protected int index = 0;

	public PhonePlan() { }

	public PhonePlan(final Parcel data) {
		super();
		title = data.readString();
		subtitle = data.readString();
		count = data.readInt();
		voiceLabel = data.readString();
		smsLabel = data.readString();
		dataLabel = data.readString();
		try {
			// A null or unknown name makes valueOf throw, so the tier falls back to
			// DeviceType.NULL rather than failing the whole read.
			tier = DeviceType.valueOf(data.readString());
		} catch (Exception ex) {
			tier = DeviceType.NULL;
		}
		note = data.readString();
		index = data.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel data, final int flags) {
		data.writeString(title);
		data.writeString(subtitle);
		data.writeInt(count);
		data.writeString(voiceLabel);
		data.writeString(smsLabel);
		data.writeString(dataLabel);
		// Requires a non-null tier, since name() is called on it.
		data.writeString(tier.name());
		data.writeString(note);
		data.writeInt(index);
	}

	@Override
	public String getLabel() { return title; }

	@Override
	public String getDescription() { return subtitle; }

	@Override
	public int getIndex() { return index; }

	public void setIndex(final int index) {
		this.index = index;
	}

	@Override
	public int getTotal() {
		return count;
	}

	@Override
	public String getDate() {
		// Plans carry no date, so a fixed all-zero date string is returned.
		return "0000-00-00";
	}

	@Override
	public String findMatch(String keyword) {
		// The keyword is not consulted; the subtitle is reported as the match every time.
		return subtitle;
	}

	public String getTitle() { return title; }

	public String getSubtitle() { return subtitle; }

	public int getCount() { return count; }

	public void setTitle(String title) { this.title = title; }

	public void setSubtitle(String subtitle) { this.subtitle = subtitle; }

	public void setCount(int count) { this.count = count; }

	public void setVoiceLabel(String voiceLabel) {
		this.voiceLabel = voiceLabel;
	}

	public void setSmsLabel(String smsLabel) {
		this.smsLabel = smsLabel;
	}

	public void setDataLabel(String dataLabel) {
		this.dataLabel = dataLabel;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Parses the label's number via CommonUtils.parseIntFromText; an empty result, -1, or a value
	 * below 1000 returns the label unchanged. Otherwise the number goes through
	 * CommonUtils.formatThousands and is followed by a space and unit. Example: a parsed 1500 with
	 * unit "MB" gives formatThousands("1500") + " MB", while a parsed 800 returns the original
	 * label.
	 */
	private String appendUnit(String label, String unit) {
		String num = "" + CommonUtils.parseIntFromText(label);
		num.replace(",", "");
		if (CommonUtils.isEmptyOrNull(num)) return label;
		if (num.equals("-1")) return label;
		// Text with a dot is compared as a double against the same 1000 threshold; whole numbers
		// take the int branch.
		if (num.contains(".")) {
			num = "" + Double.parseDouble(num);
			if (Double.parseDouble(num) < 1000) return label;
			num = CommonUtils.formatThousands(num) + " " + unit;
		} else {
			num = "" + Integer.parseInt(num);
			if (Integer.parseInt(num) < 1000) return label;
			num = CommonUtils.formatThousands(num) + " " + unit;
		}

		return num;
	}

	public String getFormattedVoice() {
		// The unit is the label with every character except Latin letters and Hangul syllables
		// removed, so "1,500 MB" gives "MB".
		return appendUnit(voiceLabel, voiceLabel.replaceAll("[^a-zA-Z가-힣]", ""));
	}

	public String getFormattedSms() {
		return appendUnit(smsLabel, smsLabel.replaceAll("[^a-zA-Z가-힣]", ""));
	}

	public String getFormattedData() {
		return appendUnit(dataLabel, dataLabel.replaceAll("[^a-zA-Z가-힣]", ""));
	}

	public DeviceType getTier() {
		return tier;
	}

	public String getNote() {
		return note;
	}

	public void setTier(final DeviceType tier) {
		this.tier = tier;
	}

	/**
	 * On the first day of the month the label is returned trimmed and unprorated. Otherwise a
	 * label equal to the fixed Korean keyword is returned as is, and any other label has its
	 * digits and dots pulled out as the quantity, prorated, grouped and put back between the
	 * surrounding text. Example: "Data 3.5GB" gives quantity "3.5", prefix "Data " (before the
	 * first '3') and suffix "GB" (after the last '5').
	 */
	public String formatAmount(String label, boolean integerOnly) {
		if (Calendar.getInstance().get(Calendar.DATE) == 1) {  // actual 1st day
			return label.trim();
		}
		label.trim();
		label.replaceAll("[^a-zA-Z가-힣 ]", "");
		if (label.equals("무제한")) return label;

		try {
			// A label with no digits leaves qty empty; parseDouble then throws
			// NumberFormatException, which is caught below so the label comes back unchanged.
			String qty = label.replaceAll("[^0-9.]", "");
			double total = CommonUtils.prorate(Double.parseDouble(qty), integerOnly);
			// The positions are found by single characters of qty, the first and the last, not by
			// searching for the whole number.
			int begin = label.indexOf(qty.substring(0, 1));
			int end = label.lastIndexOf(qty.substring(qty.length() - 1));
			String base = "" + total;
			String prefix = label.substring(0, begin);
			String suffix = label.substring(end + 1, label.length());
			// Integer amounts are only grouped; others also keep up to two decimals, e.g. 1234.567
			// prints as 1,234.57.
			String fmt = integerOnly ? "###,###,###" : "###,###,###" + ".##";
			DecimalFormat format = new DecimalFormat(fmt);
			base = format.format(Double.parseDouble(base));
			return prefix + base + suffix;
		} catch (NumberFormatException e) { ThrowableExtension.printStackTrace(e); }

		return label;
	}

	/**
	 * Voice and SMS are prorated as whole numbers; data keeps decimals.
	 */
	public String getVoiceAmount() { return formatAmount(voiceLabel, true); }

	public String getSmsAmount() { return formatAmount(smsLabel, true); }

	public String getDataAmount() { return formatAmount(dataLabel, false); }
}
