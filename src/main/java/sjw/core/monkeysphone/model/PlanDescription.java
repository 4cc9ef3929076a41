/*
 * Carries the display text of one plan, such as titles, summary, benefits, notices and a memo,
 * plus a list of BenefitInfo entries, on top of the inherited Customer data. Instances are filled
 * through setters or rebuilt from a Parcel. The Parcel constructor reads the inherited fields and
 * then every local field in the exact order writeToParcel writes them, so both must change
 * together. getImageUrls pulls one image URL from each benefit entry.
 */
package sjw.core.monkeysphone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PlanDescription extends Customer implements Parcelable {
	private String title;
	private String subtitle;
	private String category;
	private String summary;
	private String benefits;
	private String notice;
	private String warning;
	private String footer;
	private String extra;
	private String tag;
	private String promo;
	private String remark;
	/**
	 * Stays null after the no-argument constructor until setItems is called; the Parcel
	 * constructor always creates it.
	 */
	ArrayList<BenefitInfo> items;
	private String memo2;

	public PlanDescription() {
	}

	public PlanDescription(Parcel in) {
		super(in);
		this.title = in.readString();
		this.subtitle = in.readString();
		this.category = in.readString();
		this.summary = in.readString();
		this.benefits = in.readString();
		this.notice = in.readString();
		this.warning = in.readString();
		this.footer = in.readString();
		this.extra = in.readString();
		this.tag = in.readString();
		this.promo = in.readString();
		this.remark = in.readString();
		// readTypedList fills an existing list instead of returning one, so an empty list is
		// created before reading.
		if (items == null) items = new ArrayList<BenefitInfo>();
		in.readTypedList(this.items, BenefitInfo.CREATOR);
		this.memo2 = in.readString();
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setItems(ArrayList<BenefitInfo> items) {
		this.items = items;
	}

	public String getBenefits() {
		return benefits;
	}
	
	public void setBenefits(String benefits) {
		this.benefits = benefits;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getWarning() {
		return warning;
	}

	public void setWarning(String warning) {
		this.warning = warning;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getPromo() {
		return promo;
	}

	public void setPromo(String promo) {
		this.promo = promo;
	}

	public String getTitle() {
		return title;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCategory() {
		return category;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTag() {
		return tag;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * Reads the memo2 field, which setMemo2 writes.
	 */
	public String getMemo() {
		return memo2;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public ArrayList<BenefitInfo> getItems() {
		return items;
	}

	public void setMemo2(String memo) {
		this.memo2 = memo;
	}

	/**
	 * Returns one entry per benefit item in list order, passing through whatever each item
	 * returns; items must be set before this is called.
	 */
	public ArrayList<String> getImageUrls() {
		ArrayList<String> result = new ArrayList<String>();
		
		for (BenefitInfo item: getItems()) {
			result.add(item.getImageUrl());
		}
		
		return result;
	}

	public static final Parcelable.Creator<PlanDescription> CREATOR = new Parcelable.Creator<PlanDescription>() {
		public PlanDescription createFromParcel(Parcel in) {
			return new PlanDescription(in);
		}

		public PlanDescription[] newArray(int size) {
			return new PlanDescription[size];
		}
	};

	@Override
	public int describeContents() {
		// Delegates to Customer so both levels report the same content flags.
		return super.describeContents();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Order must match the Parcel constructor: the inherited fields, then the twelve strings,
		// the typed list and memo2 last.
		super.writeToParcel(out, flags);
		out.writeString(this.title);
		out.writeString(this.subtitle);
		out.writeString(this.category);
		out.writeString(this.summary);
		out.writeString(this.benefits);
		out.writeString(this.notice);
		out.writeString(this.warning);
		out.writeString(this.footer);
		out.writeString(this.extra);
		out.writeString(this.tag);
		out.writeString(this.promo);
		out.writeString(this.remark);
		out.writeTypedList(this.items);
		out.writeString(this.memo2);
	}
}
