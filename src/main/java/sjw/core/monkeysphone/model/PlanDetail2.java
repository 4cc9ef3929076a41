/*
 * Extends PhonePlan with pricing, allowance, promotion and flag fields used to decide bundle
 * eligibility and to compute amounts. The parcel format is the PhonePlan fields followed by these,
 * read and written in the same order, with booleans stored as 0/1 ints. Several methods take a
 * lumi flag that selects one of two field sets: promo, promoDetail, discount and dataEnabled when
 * true, or memo, extraText, tierCode and memoOnly when false. applyPlan fills one such set from a
 * PlanParcel, and isAvailableFor applies carrier-specific rules over the tier, price and bundle
 * name.
 */
package sjw.core.monkeysphone.model;

import android.os.Parcel;
import android.os.Parcelable;

import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;

public class PlanDetail2 extends PhonePlan implements Parcelable, Cloneable {
	public static final Parcelable.Creator<PlanDetail2> CREATOR = new Parcelable.Creator<PlanDetail2>() {
		@Override
		public PlanDetail2 createFromParcel(Parcel input) { return new PlanDetail2(input); }
		@Override
		public PlanDetail2[] newArray(int size) { return new PlanDetail2[size]; }
	};

	protected int baseAmount = 0;
	protected String planName = "";
	protected int voiceMinutes = 0;  // qty
	protected int smsCount = 0;  // qty
	protected String dataPlan = "";
	protected int extra = 0;
	/**
	 * Defaults to 24; getPeriodAmount maps only 0, 12, 24, 30 and 36 to a free* field.
	 */
	protected int period = 24;
	protected int freeCall = 0;
	protected int freeSms = 0;
	protected int freeData = 0;
	protected int freeWifi = 0;
	protected int freeVideo = 0;
	protected int freeTether = 0;
	protected int extraCall = 0;
	protected int extraSms = 0;
	protected String memo = "";
	protected String extraText = "";
	protected int tierCode = 0;
	protected String promo = "";
	protected String promoDetail = "";
	protected int discount = 0;
	/**
	 * Read by isVoiceEnabled and set by setVoiceEnabled; it is the voice counterpart of
	 * dataEnabled.
	 */
	protected boolean memoOnly = false;
	protected boolean dataEnabled = false;
	protected boolean kidsEnabled = false;
	protected boolean smartEnabled = false;

	public PlanDetail2() { }

	public PlanDetail2(Parcel in) {
		// The superclass reads its fields first, matching writeToParcel, which calls super before
		// writing these.
		super(in);
		baseAmount = in.readInt();
		planName = in.readString();
		voiceMinutes = in.readInt();
		smsCount = in.readInt();
		dataPlan = in.readString();
		extra = in.readInt();
		period = in.readInt();
		freeCall = in.readInt();
		freeSms = in.readInt();
		freeData = in.readInt();
		freeWifi = in.readInt();
		freeVideo = in.readInt();
		freeTether = in.readInt();
		extraCall = in.readInt();
		extraSms = in.readInt();
		memo = in.readString();
		extraText = in.readString();
		tierCode = in.readInt();
		promo = in.readString();
		promoDetail = in.readString();
		discount = in.readInt();
		// Any nonzero int reads as true.
		memoOnly = in.readInt() != 0;
		dataEnabled = in.readInt() != 0;
		kidsEnabled = in.readInt() != 0;
		smartEnabled = in.readInt() != 0;
	}

	/**
	 * Copies the source field by field; a null source leaves all defaults. index is not copied, so
	 * the copy keeps index 0.
	 */
	public PlanDetail2(final PlanDetail2 that) {
		super();
		if (that == null) return;
		this.title = that.title;
		this.subtitle = that.subtitle;
		this.setCount(that.getCount());
		baseAmount = that.baseAmount;
		tier = that.tier;
		note = that.note;

		planName = that.planName;
		voiceMinutes = that.voiceMinutes;
		smsCount = that.smsCount;
		dataPlan = that.dataPlan;
		extra = that.extra;
		period = that.period;
		freeCall = that.freeCall;
		freeSms = that.freeSms;
		freeData = that.freeData;
		freeWifi = that.freeWifi;
		freeVideo = that.freeVideo;
		freeTether = that.freeTether;
		extraCall = that.extraCall;
		extraSms = that.extraSms;
		memo = that.memo;
		extraText = that.extraText;
		tierCode = that.tierCode;
		promo = that.promo;
		promoDetail = that.promoDetail;
		discount = that.discount;
		memoOnly = that.memoOnly;
		dataEnabled = that.dataEnabled;

		voiceLabel = that.voiceLabel;
		smsLabel = that.smsLabel;
		dataLabel = that.dataLabel;
		kidsEnabled = that.kidsEnabled;
		smartEnabled = that.smartEnabled;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel data, final int flags) {
		super.writeToParcel(data, flags);
		data.writeInt(baseAmount);
		data.writeString(planName);
		data.writeInt(voiceMinutes);
		data.writeInt(smsCount);
		data.writeString(dataPlan);
		data.writeInt(extra);
		data.writeInt(period);
		data.writeInt(freeCall);
		data.writeInt(freeSms);
		data.writeInt(freeData);
		data.writeInt(freeWifi);
		data.writeInt(freeVideo);
		data.writeInt(freeTether);
		data.writeInt(extraCall);
		data.writeInt(extraSms);
		data.writeString(memo);
		data.writeString(extraText);
		data.writeInt(tierCode);
		data.writeString(promo);
		data.writeString(promoDetail);
		data.writeInt(discount);
		data.writeInt(memoOnly ? 1 : 0);
		data.writeInt(dataEnabled ? 1 : 0);
		data.writeInt(kidsEnabled ? 1 : 0);
		data.writeInt(smartEnabled ? 1 : 0);
	}

	public void setDiscount(int discount) { this.discount = discount; }
	public void setTierCode(int tierCode) { this.tierCode = tierCode; }
	public void setBaseAmount(int baseAmount) {
		// A zero amount falls back to the current count, so setCount must run first for that
		// fallback to mean anything; e.g. count 33000 and setBaseAmount(0) stores 33000.
		this.baseAmount = baseAmount == 0 ? getCount() : baseAmount;
	}
	public void setDataPlan(String dataPlan) { this.dataPlan = dataPlan; }
	public void setPlanName(String planName) { this.planName = planName; }
	public void setMemo(String memo) { this.memo = memo; }
	public void setExtraText(String extraText) { this.extraText = extraText; }
	public void setPromoDetail(String promoDetail) { this.promoDetail = promoDetail; }
	public void setPromo(String promo) { this.promo = promo; }

	public int getPeriod() { return period; }
	public int getFreeCall() { return freeCall; }
	public int getFreeSms() { return freeSms; }
	public int getFreeData() { return freeData; }
	public int getFreeWifi() { return freeWifi; }
	public int getFreeVideo() { return freeVideo; }
	public int getFreeTether() { return freeTether; }
	public void setPeriod(int param) { period = param; }
	public void setFreeCall(int param) { freeCall = param; }
	public void setFreeSms(int param) { freeSms = param; }
	public void setFreeData(int param) { freeData = param; }
	public void setFreeWifi(int param) { freeWifi = param; }
	public void setFreeVideo(int param) { freeVideo = param; }
	public void setFreeTether(int param) { freeTether = param; }
	public void setExtraCall(int param) { extraCall = param; }
	public void setExtraSms(int param) { extraSms = param; }
	public String getMemo() { return memo; }
	public String getExtraText() { return extraText; }
	public int getTierCode() { return tierCode; }
	public String getPromo() { return promo; }
	public String getPromoDetail() { return promoDetail; }
	public int getDiscount() { return discount; }
	public boolean isVoiceEnabled() { return memoOnly; }
	public boolean isDataEnabled() { return dataEnabled; }
	public boolean isKidsEnabled() { return kidsEnabled; }
	public boolean isSmartEnabled() { return smartEnabled; }

	/**
	 * Returns 0 when disabled or when freeTether is zero or less; otherwise extraCall when wifi is
	 * true, else extraSms.
	 */
	public int pickExtra(boolean enabled, boolean wifi) {
		if (!enabled) return 0;
		if (getFreeTether() <= 0) return 0;
		return wifi ? extraCall : extraSms;
	}

	public void setExtra(final int param) {
		extra = param;
	}

	public boolean hasVoiceOrData(boolean voice) {
		// The flags cross over: voice true reads dataEnabled, voice false reads memoOnly.
		return voice ? isDataEnabled() : isVoiceEnabled();
	}

	/**
	 * Decides whether this plan may join the bundle named lte for the given carrier. The price
	 * checked is baseAmount for kids plans and count otherwise. Any carrier not matched below is
	 * allowed.
	 */
	public boolean isAvailableFor(Carrier carrier, String lte) {
		DeviceType type = getTier();
		int priceToCheck = isKidsEnabled() ? getBaseAmount() : getCount();
		if (carrier == Carrier.SKT) {
			// Under SKT, TABLET, TPET and TPOCKETPIE tiers are never eligible; a bundle name
			// containing all three keywords also rejects KIDSJOON and plans flagged both smart and
			// kids.
			boolean excludeTablet = !type.equals(DeviceType.TABLET) && !type.equals(DeviceType.TPET)
					&& !type.equals(DeviceType.TPOCKETPIE);
			if (lte.contains("한") && lte.contains("가족") && lte.contains("할인")) {
				if (!excludeTablet || type.equals(DeviceType.KIDSJOON) || smartEnabled && kidsEnabled) return false;
			}
			return excludeTablet;
		} else if (carrier == Carrier.KT) {
			// Every KT branch rejects EGG, TABLET and GEAR. The first bundle also needs a checked
			// price of at least 20000 and rejects KIDSPHONE, so a 19000 plan fails; the second
			// also rejects PHONE3G and KIDSPHONE.
			boolean excludeTablet = type != DeviceType.EGG && type != DeviceType.TABLET && type != DeviceType.GEAR;
			if (lte.contains("인터넷") && lte.contains("뭉올")) {
				if (!excludeTablet
						|| priceToCheck < 20000
						|| type.equals(DeviceType.GEAR)
						|| type.equals(DeviceType.KIDSPHONE)) return false;
			} else if (lte.contains("뭉치면") && lte.contains("올레") && lte.contains("2")) {
				if (!excludeTablet
						|| type.equals(DeviceType.PHONE3G)
						|| type.equals(DeviceType.GEAR)
						|| type.equals(DeviceType.KIDSPHONE)) return false;
			} else if (lte.contains("우리") && lte.contains("가족") && lte.contains("무선")) {
				return excludeTablet;
			} else {
				if (lte.contains("총액") && lte.contains("결합")) {
					lte.contains("할인");
				}
				return excludeTablet;
			}
			return true;
		} else if (carrier == Carrier.LG) {
			// LG restricts only bundles whose upper-cased name contains "YO" or equals
			// PlanBundle2.getFamilyPlanName(); those reject GEAR, TABLET, ROUTER and KIDSPHONE,
			// and PHONE3G needs a count, not baseAmount, of at least 20000.
			boolean visible = lte.toUpperCase().contains("YO")
					|| lte.equals(PlanBundle2.getFamilyPlanName());
			if (!visible) return true;
			visible = type == DeviceType.GEAR
					|| type == DeviceType.TABLET
					|| type == DeviceType.ROUTER;
			if (visible) return false;
			if (type == DeviceType.KIDSPHONE) return false;
			if (type == DeviceType.PHONE3G) return getCount() >= 20000;
		}
		return true;
	}

	/**
	 * Picks the free amount for the period: 0 gives freeCall, 12 freeSms, 24 freeData, 30
	 * freeWifi, 36 freeVideo, and any other period 0.
	 */
	protected int getPeriodAmount() {
		if (getPeriod() == 0) {
			return getFreeCall();
		} else if (getPeriod() == 12) {
			return getFreeSms();
		} else if (getPeriod() == 24) {
			return getFreeData();
		} else if (getPeriod() == 30) {
			return getFreeWifi();
		} else if (getPeriod() == 36) {
			return getFreeVideo();
		}
		return 0;
	}

	public int getPeriodAmountWithTax(boolean layout) {
		int periodAmount = getPeriodAmount();
		if (layout) {
			// Adds a tenth using integer division, so 12345 becomes 12345 + 1234 = 13579.
			periodAmount += getPeriodAmount() / 10;
		}
		return periodAmount;
	}

	public int getCountTenth() {
		return getCount() / 10;
	}

	/**
	 * Adds a tenth of the count, then truncates to a multiple of 10; int division already drops
	 * the remainder before floor runs. Example: count 12345 gives (12345 + 1234) / 10 = 1357,
	 * returned as 13570.
	 */
	public int getRoundedCount() {
		int countTenth = getCountTenth();
		double rounded = Math.floor((getCount() + countTenth) / 10);
		return (int) (rounded * 10);
	}

	public int getBaseAmount() { return baseAmount; }

	/**
	 * Picks discount or tierCode, and with layout adds a tenth by integer division: tierCode 5000
	 * gives 5500.
	 */
	public int getAmountWithMargin(boolean layout, boolean discounted) {
		int count = discounted ? getDiscount() : getTierCode();
		int tax = count / 10;
		return layout ? count + tax : count;
	}

	public int getVoiceMinutes() { return voiceMinutes; }

	public void setVoiceMinutes(int qty) {
		voiceMinutes = qty;
	}

	public void setVoiceEnabled(boolean on) {
		memoOnly = on;
	}

	public void setDataEnabled(boolean on) {
		dataEnabled = on;
	}

	public void setKidsEnabled(boolean on) {
		kidsEnabled = on;
	}

	public void setSmartEnabled(boolean on) {
		smartEnabled = on;
	}

	/**
	 * lumi true sets dataEnabled; false sets memoOnly.
	 */
	public void setDataOrVoiceEnabled(boolean on, boolean lumi) {
		if (lumi) setDataEnabled(on);
		else setVoiceEnabled(on);
	}

	public String getDataPlan() {
		return dataPlan;
	}

	public String getPlanName() {
		return planName;
	}

	public String getPromoOrMemo(boolean lumi) {
		String value = lumi ? getPromo() : getMemo();
		// A stored "0" is shown as empty text.
		if (value.equals("0")) value = "";
		return value;
	}

	public String getPromoDetailOrExtra(boolean lumi) {
		String detail = lumi ? getPromoDetail() : getExtraText();
		return detail;
	}

	public int getExtra() {
		return extra;
	}

	public void setMemoOrPromo(String text, boolean lumi) {
		if (lumi) setPromo(text);
		else setMemo(text);
	}

	public void setPromoDetailOrExtra(String text, boolean lumi) {
		if (lumi) setPromoDetail(text);
		else setExtraText(text);
	}

	public void applyAmount(int value, boolean lumi) {
		if (lumi) setDiscount(value);
		else setTierCode(value);
	}

	/**
	 * Copies the parcel's plan name, plan code and amount into the lumi-selected memo or promo,
	 * detail and amount fields, then sets the matching enabled flag to on. A null parcel stores
	 * empty text and 0, and a plan name of "0" also becomes empty.
	 */
	public void applyPlan(final PlanParcel parcel, boolean on, boolean lumi) {
		String memo = parcel == null || parcel.getPlanName().equals("0") ? "" : parcel.getPlanName();
		setMemoOrPromo(memo, lumi);
		String detail = parcel == null ? "" : parcel.getPlanCode();
		setPromoDetailOrExtra(detail, lumi);
		amount: {
			// A non-empty amount that is not an integer makes Integer.parseInt throw
			// NumberFormatException, which is not caught here.
			int amount = parcel == null || CommonUtils.isEmptyOrNull(parcel.getAmount())
					? 0
					: Integer.parseInt(parcel.getAmount());
			applyAmount(amount, lumi);
		}
		setDataOrVoiceEnabled(on, lumi);
	}

	public String getSubtitleForCarrier(Carrier carrier) {
		// The carrier is not consulted. For kids plans the subtitle is cut just after its first
		// '형'; if none is present indexOf gives -1 and the result is empty text.
		String result = isKidsEnabled()
				? subtitle.substring(0, subtitle.indexOf("형") + 1)
				: super.getSubtitle();
		return result;
	}

	/**
	 * Always returns smsCount, because it passes enabled as true.
	 */
	public int getSmsTotal() {
		return getSmsCountIfEnabled(true);
	}

	public int getSmsCountIfEnabled(boolean enabled) {
		return enabled ? smsCount : 0;
	}

	public void setSmsCount(int qty) {
		smsCount = qty;
	}
}
