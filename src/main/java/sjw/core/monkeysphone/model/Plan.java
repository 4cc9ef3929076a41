/*
 * Holds one priced item, a rate plan or another service, with its carrier, texts, price and
 * discount figures and per-option prices, and moves it between screens as a Parcelable. Prices
 * start from basePrice: calcPrice adds tax and rounds, getPrice is the tax-free form, and
 * getOptionPrice caps an option price at basePrice. Plan(Parcel) must read fields in exactly the
 * order writeToParcel writes them. The copy constructor and clone each build a new option map, and
 * applyRate fills memo, extra, dataLimit and maxPeriod from a PlanParcel.
 */
package sjw.core.monkeysphone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;

public class Plan implements Parcelable {
	protected String planCode;
	protected Carrier carrier;
	protected String title = "";

	protected String displayName;
	protected String subtitle;
	protected String summary;
	protected String note;
	protected ServiceType category;
	protected int basePrice;
	protected int couponDiscount;
	protected int rank;
	protected int extraFee;
	protected int insuranceFee;
	protected int supportFee;
	protected int cardDiscount;
	protected int mobileDiscount;
	protected int familyDiscount;
	protected int partnerDiscount;
	protected String memo;
	protected String extra;
	protected int dataLimit;
	protected int maxPeriod;
	protected String tag;
	protected boolean visible = true; // 화면에 표시 여부(숨김 속성), 기본은 표시
	protected boolean available = true; // 선택 가능 여부, 기본은 가능
	/**
	 * Price per option. getOptionPrice falls back to basePrice for a missing option, and a parcel
	 * carries the map as a count followed by name and price pairs.
	 */
	protected HashMap<ServiceOption, Integer> optionPrices = new HashMap<ServiceOption, Integer>();

	public Plan() {}

	public Plan(Parcel in) {
		this.planCode = in.readString();
		String strCarrier = in.readString();
		// Carrier and category travel as enum names. A null or empty name reads back as null; any
		// other name must match a constant, or valueOf throws.
		if (CommonUtils.isEmptyOrNull(strCarrier)) {
			carrier = null;
		} else {
			carrier = Carrier.valueOf(strCarrier);
		}
		this.title = in.readString();
		this.displayName = in.readString();
		this.subtitle = in.readString();
		this.summary = in.readString();
		this.note = in.readString();

		String strCategory = in.readString();
		if (CommonUtils.isEmptyOrNull(strCategory)) {
			category = null;
		} else {
			category = ServiceType.valueOf(strCategory);
		}

		// The int and string fields follow in the order writeToParcel uses. Moving one line on
		// either side shifts every later field.
		this.basePrice = in.readInt();
		this.couponDiscount = in.readInt();
		this.rank = in.readInt();
		this.extraFee = in.readInt();
		this.insuranceFee = in.readInt();
		this.supportFee = in.readInt();
		this.cardDiscount = in.readInt();
		this.mobileDiscount = in.readInt();
		this.familyDiscount = in.readInt();
		this.partnerDiscount = in.readInt();
		this.memo = in.readString();
		this.extra = in.readString();
		this.dataLimit = in.readInt();
		this.maxPeriod = in.readInt();
		this.tag = in.readString();
		// The flags are stored inverted, with 0 meaning true, so a plan written as visible reads
		// back visible.
		this.visible = in.readInt() == 0;
		this.available = in.readInt() == 0;
		// Reads the option count, then that many name and price pairs.
		int optionSize = in.readInt();
		for (int i = 0; i < optionSize; ++i) {
			optionPrices.put(ServiceOption.valueOf(in.readString()),
					in.readInt());
		}
	}

	public Plan(Plan src) {
		this.planCode = src.planCode;
		this.carrier = src.carrier;
		this.title = src.title;
		this.displayName = src.displayName;
		this.subtitle = src.subtitle;
		this.summary = src.summary;
		this.note = src.note;
		this.category = src.category;
		this.basePrice = src.basePrice;
		this.couponDiscount = src.couponDiscount;
		this.rank = src.rank;
		this.extraFee = src.extraFee;
		this.insuranceFee = src.insuranceFee;
		this.supportFee = src.supportFee;
		this.cardDiscount = src.cardDiscount;
		this.mobileDiscount = src.mobileDiscount;
		this.familyDiscount = src.familyDiscount;
		this.partnerDiscount = src.partnerDiscount;
		this.memo = src.memo;
		this.extra = src.extra;
		this.dataLimit = src.dataLimit;
		this.maxPeriod = src.maxPeriod;
		this.tag = src.tag;
		this.visible = src.visible;
		this.available = src.available;
		// A new map, so the copy's option prices can change without touching src; the loop below
		// puts the same pairs again.
		this.optionPrices = new HashMap<ServiceOption, Integer>(src.optionPrices);

		for (ServiceOption option : src.optionPrices.keySet()) {
			this.optionPrices.put(option, src.optionPrices.get(option));
		}
	}

	public int getOptionPrice(ServiceOption option) {
		logOptions();
		// An option in the map returns its price capped at basePrice. With basePrice 30000, a
		// stored 35000 gives 30000 and a stored 20000 gives 20000.
		if(optionPrices.containsKey(option)) {
			if(optionPrices.get(option)> basePrice){
				return basePrice;
			}else{
				return optionPrices.get(option);
			}
		} else {
			// A missing OPTION_MULTI_PRICE on a TV plan gives half of basePrice by integer
			// division, so 30001 gives 15000. Any other missing option gives basePrice.
			if(option.equals(ServiceOption.OPTION_MULTI_PRICE)) {
				if(category != null && category.equals(ServiceType.TV)) {
					return basePrice/2;
				} else {
					return basePrice;
				}
			} 
			else {
				return basePrice;
			}
		}
	}

	public String formatDisplayName(boolean uppercase) {
		// Null or empty gives "", so getDisplayName never returns null.
		if (CommonUtils.isEmptyOrNull(displayName)) {
			return "";
		}

		return uppercase ? displayName.toUpperCase() : displayName;
	}

	public void logOptions() {
		String buffer = "";
		for(ServiceOption option : optionPrices.keySet()) {
			buffer += "\n    " + getDisplayName() + "Option > " + option.name() + "/ price > " + optionPrices.get(option)+ "\n";
		}
	}

	public void setBasePrice(int price) {
		this.basePrice = price;
	}

	public void setPlanCode(String code) {
		this.planCode = code;
	}

	/**
	 * Keeps the given map itself, so later changes by the caller show up in this plan and in what
	 * it writes to a parcel.
	 */
	public void setOptionPrices(HashMap<ServiceOption, Integer> prices) {
		this.optionPrices = prices;
	}

	public void setCategory(ServiceType cat) {
		this.category = cat;
	}

	public void applyRate(PlanParcel rate, boolean isBoard) {
		// A null rate is replaced with a new PlanParcel so the getters below can be called.
		if (rate == null) {
			rate = new PlanParcel();
		}

		this.memo = rate.getPlanName();
		this.extra = rate.getPlanCode();

		int amount = 0;
		// A missing or non-numeric amount leaves 0.
		try {
			amount = Integer.parseInt(rate.getAmount());
		} catch (Exception e) {
		}

		this.dataLimit = amount;

		// Both fields take the amount, but maxPeriod is 0 for a board rate. Amount "24" gives
		// dataLimit 24 and maxPeriod 24, or maxPeriod 0 when isBoard.
		if (isBoard) {
			this.maxPeriod = 0;
		} else {
			this.maxPeriod = amount;
		}
	}

	public void setCarrier(Carrier carrier) {
		this.carrier = carrier;
	}

	public int calcPrice(boolean inclTax) {
		// These seven categories return basePrice untouched, with no tax and no rounding, whatever
		// inclTax is.
		if (category == ServiceType.IOT_PACKAGE || category == ServiceType.IOT_FEE || category == ServiceType.IOT_HUB
				|| category == ServiceType.IOT_HUB_PACKAGE || category == ServiceType.IOT_TER || category == ServiceType.TELL_WORKSTATION
				|| category == ServiceType.CPG) {
			return basePrice;
		} else {
			// Tax is a tenth of basePrice by integer division. A total that is a multiple of 5
			// stays; any other is rounded to the nearest 10. With tax, basePrice 12345 gives 12345
			// + 1234 = 13579, which becomes 13580; without tax, 12345 stays 12345.
			int total = basePrice + (inclTax ? (basePrice / 10) : 0);
			if (total % 5 != 0) {
				total = (int) (Math.round((double) total / 10) * 10);
			}

			return total;
		}
	}

	public String getPlanCode() {
		return planCode;
	}

	public void setCouponDiscount(int couponDiscount) {
		this.couponDiscount = couponDiscount;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Carrier getCarrier() {
		return carrier;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setDisplayName(String name) {
		this.displayName = name;
	}

	// / 화면 표시 여부
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public Object clone() {
		// Copies every field as the copy constructor does. The new instance fills its own map, so
		// it shares no map with this plan.
		Plan instance = new Plan();
		instance.planCode = this.planCode;
		instance.carrier = this.carrier;
		instance.title = this.title;
		instance.displayName = this.displayName;
		instance.subtitle = this.subtitle;
		instance.summary = this.summary;
		instance.note = this.note;
		instance.category = this.category;
		instance.basePrice = this.basePrice;
		instance.couponDiscount = this.couponDiscount;
		instance.rank = this.rank;
		instance.extraFee = this.extraFee;
		instance.insuranceFee = this.insuranceFee;
		instance.supportFee = this.supportFee;
		instance.cardDiscount = this.cardDiscount;
		instance.mobileDiscount = this.mobileDiscount;
		instance.familyDiscount = this.familyDiscount;
		instance.partnerDiscount = this.partnerDiscount;
		instance.memo = this.memo;
		instance.extra = this.extra;
		instance.dataLimit = this.dataLimit;
		instance.maxPeriod = this.maxPeriod;
		instance.tag = this.tag;
		instance.visible = this.visible;
		instance.available = this.available;
		instance.optionPrices.clear();
		for (ServiceOption option : this.optionPrices.keySet()) {
			instance.optionPrices.put(option, this.optionPrices.get(option));
		}
		return instance;
	}

	public String getTitle() {
		return title;
	}

	public void setExtraFee(int fee) {
		this.extraFee = fee;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	// / 선택 가능 여부
	public void setAvailable(boolean available) {
		this.available = available;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getDisplayName() {
		return formatDisplayName(false);
	}

	public void setInsuranceFee(int insurance) {
		this.insuranceFee = insurance;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSupportFee(int supportFee) {
		this.supportFee = supportFee;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getSummary() {
		return summary;
	}

	public void setCardDiscount(int discount) {
		this.cardDiscount = discount;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getNote() {
		return note;
	}

	public void setMobileDiscount(int discount) {
		this.mobileDiscount = discount;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public ServiceType getCategory() {
		return category;
	}

	public void setFamilyDiscount(int discount) {
		this.familyDiscount = discount;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getPrice() {
		// The tax-free price, still rounded by calcPrice: basePrice 12347 gives 12350.
		return calcPrice(false);
	}

	public void setPartnerDiscount(int discount) {
		this.partnerDiscount = discount;
	}

	public int getCouponDiscount() {
		return couponDiscount;
	}

	public void setDataLimit(int limit) {
		this.dataLimit = limit;
	}

	public int getRank() {
		return rank;
	}

	public void setMaxPeriod(int period) {
		this.maxPeriod = period;
	}

	public int getExtraFee() {
		return extraFee;
	}

	public int getInsuranceFee() {
		return insuranceFee;
	}

	public int getSupportFee() {
		return supportFee;
	}

	public int getCardDiscount() {
		return cardDiscount;
	}

	public int getMobileDiscount() {
		return mobileDiscount;
	}

	public int getFamilyDiscount() {
		return familyDiscount;
	}

	public int getPartnerDiscount() {
		return partnerDiscount;
	}

	public String getMemo() {
		return memo;
	}

	public String getExtra() {
		return extra;
	}

	public int getDataLimit() {
		return dataLimit;
	}

	public int getMaxPeriod() {
		return maxPeriod;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.planCode);
		// A null carrier is written as a null string, which Plan(Parcel) reads back as null;
		// category below is handled the same way.
		if (this.carrier == null) {
			dest.writeString(null);
		} else {
			dest.writeString(this.carrier.name());
		}
		dest.writeString(this.title);
		dest.writeString(this.displayName);
		dest.writeString(this.subtitle);
		dest.writeString(this.summary);
		dest.writeString(this.note);
		if (this.category == null) {
			dest.writeString(null);
		} else {
			dest.writeString(this.category.name());
		}
		dest.writeInt(this.basePrice);
		dest.writeInt(this.couponDiscount);
		dest.writeInt(this.rank);
		dest.writeInt(this.extraFee);
		dest.writeInt(this.insuranceFee);
		dest.writeInt(this.supportFee);
		dest.writeInt(this.cardDiscount);
		dest.writeInt(this.mobileDiscount);
		dest.writeInt(this.familyDiscount);
		dest.writeInt(this.partnerDiscount);
		dest.writeString(this.memo);
		dest.writeString(this.extra);
		dest.writeInt(this.dataLimit);
		dest.writeInt(this.maxPeriod);
		dest.writeString(this.tag);
		// 0 stands for true in both flags, matching the read side.
		dest.writeInt(this.visible ? 0 : 1);
		dest.writeInt(this.available ? 0 : 1);
		// The count goes first so the reader knows how many name and price pairs follow.
		dest.writeInt(this.optionPrices.size());
		for (ServiceOption option : this.optionPrices.keySet()) {
			dest.writeString(option.name());
			dest.writeInt(this.optionPrices.get(option));
		}
	}

	public static final Parcelable.Creator<Plan> CREATOR = new Parcelable.Creator<Plan>() {
		@Override
		public Plan createFromParcel(Parcel in) {
			return new Plan(in);
		}

		@Override
		public Plan[] newArray(int size) {
			return new Plan[size];
		}
	};

	public boolean isFreeOffer() {
		// True when memo is null, empty or "0" and dataLimit is positive. After applyRate, memo
		// holds the rate's plan name and dataLimit its amount.
		return (CommonUtils.isEmptyOrNull(memo) || memo.equals("0"))
				&& dataLimit > 0;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isAvailable() {
		return available;
	}
}
