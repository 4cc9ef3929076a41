/*
 * Describes one line item of a plan: code, label, net and gross amounts, a stage, a device type
 * and two flags. An item is built from raw values, copied field by field, derived from a
 * PlanDetail2 for a carrier and stage, or rebuilt from a Parcel. getAmount switches between gross
 * and net on the visible flag, and DataPlan uses it to check items and compute their shares.
 */
package sjw.core.monkeysphone.model;

import android.os.Parcel;
import android.os.Parcelable;

import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;

public class PlanDetail implements Parcelable {
	String code;
	String label;
	int netAmount;
	int grossAmount;
	int stage;
	DeviceType type;
	boolean limited;
	boolean visible;

	public PlanDetail() {
	}
	
	public PlanDetail(String code, String label, int netAmount, int grossAmount, String typeName, int stage, boolean limited, boolean visible) {
		this.code = code;
		this.label = label;
		this.netAmount = netAmount;
		this.grossAmount = grossAmount;
		// An empty or null type name maps to DeviceType.NULL; any other name goes through valueOf,
		// which throws IllegalArgumentException if it matches no constant.
		this.type = CommonUtils.isEmptyOrNull(typeName)? DeviceType.NULL: DeviceType.valueOf(typeName);
		this.stage = stage;
		this.limited = limited;
		this.visible = visible;
	}
	
	public PlanDetail(PlanDetail that) {
		this.code = that.code;
		this.label = that.label;
		this.netAmount = that.netAmount;
		this.grossAmount = that.grossAmount;
		this.stage = that.stage;
		this.type = that.type;
		this.limited = that.limited;
		this.visible = that.visible;
	}
	
	/**
	 * Derived form: the net amount comes from computeNet, the gross is the base amount, limited
	 * takes smartEnabled and visible takes isKidsEnabled.
	 */
	public PlanDetail(Carrier carrier, PlanDetail2 item, int stage, boolean reflect) {
		this.code = item.getTitle();
		this.label = item.getSubtitleForCarrier(carrier);	
		this.netAmount = computeNet(item, stage, reflect);
		this.grossAmount = item.getBaseAmount();
		this.type = item.getTier();
		this.stage = stage;
		this.limited = item.smartEnabled;
		this.visible = item.isKidsEnabled();
	}
	
	/**
	 * A deduction applies only when reflect is set and stage is exactly 0, 12, 24, 30 or 36, each
	 * with its own free-amount getter; e.g. stage 12 gives base minus getFreeSms(), and stage 6
	 * gives the base unchanged.
	 */
	private int computeNet(PlanDetail2 item, int stage, boolean reflect) {
		int amount = item.getBaseAmount();
		
		int deduction = 0;
		
		if (reflect) {
			if (stage == 0) deduction += item.getFreeCall();
			else if (stage == 12) deduction += item.getFreeSms();
			else if (stage == 24) deduction += item.getFreeData();
			else if (stage == 30) deduction += item.getFreeWifi();
			else if (stage == 36) deduction += item.getFreeVideo();
		}
		
		return amount - deduction;
	}

	public String getCode() {
		return code;
	}
	
	/**
	 * Cuts the label just after the first of the two markers that appears, keeping the marker
	 * itself (three characters); e.g. "AB맞춤형CD" becomes "AB맞춤형". Labels without a marker are
	 * returned whole.
	 */
	public String getDisplayLabel(Carrier carrier) {
		String result = label;

		if (this.label.contains("맞춤형")) {
			result = this.label.substring(0, this.label.indexOf("맞춤형") + 3);
		}
		else if (this.label.contains("선택형")) {
			result = this.label.substring(0, this.label.indexOf("선택형") + 3);
		}
		
		return result;
	}

	public String getLabel() {
		return getDisplayLabel(null);
	}

	public int getNetAmount() {
		return netAmount;
	}

	public int getGrossAmount() {
		return grossAmount;
	}
	
	

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Visible items report their gross amount, others their net amount.
	 */
	public int getAmount() {
		return (visible)? getGrossAmount(): getNetAmount();
	}
	
	public DeviceType getType() {
		return type;
	}
	
	public boolean isLimited() {
		return limited;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(code);
		out.writeString(label);
		out.writeInt(netAmount);
		out.writeInt(grossAmount);
		out.writeInt(stage);
		// The enum is written as a Serializable, and the Parcel constructor casts it back.
		out.writeSerializable(type);
		out.writeInt(limited == true? 1: 0);
		out.writeInt(visible == true? 1: 0);
	}

	public static final Parcelable.Creator<PlanDetail> CREATOR = new Parcelable.Creator<PlanDetail>() {
		public PlanDetail createFromParcel(Parcel in) {
			return new PlanDetail(in);
		}

		public PlanDetail[] newArray(int size) {
			return new PlanDetail[size];
		}
	};

	/**
	 * Reads the fields in the same order writeToParcel writes them.
	 */
	public PlanDetail(Parcel in) {
		code = in.readString();
		label = in.readString();
		netAmount = in.readInt();
		grossAmount = in.readInt();
		stage = in.readInt();
		type = (DeviceType)in.readSerializable();
		limited = (in.readInt() == 1)? true: false;
		visible = (in.readInt() == 1)? true: false;
	}
}
