/*
 * Holds one phone offer: the plan fields inherited from PlanDetail2 plus carrier, discount mode,
 * bundle plan, welfare options, add-on items and customer details. It works out monthly pay
 * amounts from those values. calcNetPrice runs calcFinalPrice with every flag on, and
 * calcFinalPrice subtracts calcDiscount, calcSubsidy and calcCappedDiscount from the plan amount.
 * Those three branch on carrier, priceType, optionType and keywords found in the plan and option
 * strings. In some branches they call each other, so a changed condition can create a call cycle.
 * The whole object round-trips through Parcel, with the constructor reading fields in the same
 * order writeToParcel writes them.
 */
package sjw.core.monkeysphone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.telecom.FamilyDiscountRules;
import sjw.core.monkeysphone.telecom.LgLimitTable;
import sjw.core.monkeysphone.telecom.PlanLimitTable;
import sjw.core.monkeysphone.util.CommonUtils;

public class PhonePriceModel extends PlanDetail2 implements Parcelable, Cloneable {
    /**
     * Most price calculations branch on this value; when it is null, no carrier branch matches and
     * the generic paths apply.
     */
    private Carrier carrier = null;
    /**
     * Used only together with carrier: in calcPriceWithFee for Hello on the KT network, and in the
     * rounding ratio that capToLimit uses.
     */
    private Carrier subCarrier = null;
    /**
     * GONGSI is the mode isCompany tests for; getExtra, getSmsTotal and calcUsageFee change their
     * results with it.
     */
    private SupportType discountMode;
    private boolean enabled;
    private boolean secondaryEnabled;
    /**
     * resetState clears amount only while this is non-zero.
     */
    private int dataLimit = 24;
    private String productName = "";
    private String contractName = "";
    private String promotion = "";
    private String memo4 = "";
    private String deviceName = "";
    private String simpleName = "";
    private String planCode = "";
    /**
     * calcFinalPrice subtracts this last, after the margin floor, and only when withContract is
     * true.
     */
    private int discountAmount = 0;
    private String subtitle2 = "";
    private String title2 = "";
    private int baseFee = 0;
    private int extraFee = 0;
    private String description = "";
    private int rate = 0;
    private String category = "";
    /**
     * Bundle plan label; isAvailable parses it through PlanType, and calcDiscount searches it for
     * keywords to pick limit tables.
     */
    private String plan = "";
    /**
     * "PERCENT" switches calcDiscount to its percentage branch and makes getPeriodAmountWithTax
     * return 0 for SKT and KT; any other value takes the fixed-amount branch.
     */
    private String priceType = "PRICE";
    /**
     * A percentage in the PERCENT branch of calcDiscount and an amount in the fixed branch.
     */
    private int discountRate = 0;
    /**
     * Searched for welfare keywords that choose the calcDiscount and calcSubsidy branches.
     */
    private String option = "";
    /**
     * "PERCENT" makes calcSubsidy apply promoRate as a percentage; any other value adds promoRate
     * as a fixed amount.
     */
    private String optionType = "PRICE";
    private int promoRate = 0;
    private int usage = 0;
    /**
     * Its ordinal is read as a fee by getInfoCount and added in calcBasePrice and
     * calcPriceWithFee.
     */
    private Option2 info = new Option2();
    /**
     * Starting amount for calcBasePrice and calcPriceWithFee.
     */
    private int count2 = 0;
    private int amount = 0;
    private String label = "";
    private String note3 = "";
    Customer detail = new Customer();
    /**
     * sumItemFees adds each element's ordinal as a fee; getItemNames joins their subtitles.
     */
    ArrayList<Option2> items = new ArrayList<>();

    public PhonePriceModel() {
        discountMode = SupportType.GONGSI;
        enabled = false;
        secondaryEnabled = false;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the superclass has
     * consumed its own part. Any field added to one method must be added to the other at the same
     * position.
     */
    public PhonePriceModel(Parcel in) {
        super(in);
        discountMode = SupportType.GONGSI;
        enabled = false;
        secondaryEnabled = false;
        carrier = (Carrier) in.readSerializable();
        subCarrier = (Carrier) in.readSerializable();
        // The mode is stored by name. An unknown or null name makes valueOf throw, and the mode
        // falls back to GONGSI.
        try {
            discountMode = SupportType.valueOf(in.readString());
        } catch (Exception e) {
            discountMode = SupportType.GONGSI;
        }
        enabled = in.readInt() == 1;
        secondaryEnabled = in.readInt() == 1;
        dataLimit = in.readInt();
        productName = in.readString();
        contractName = in.readString();
        promotion = in.readString();
        memo4 = in.readString();
        deviceName = in.readString();
        simpleName = in.readString();
        planCode = in.readString();
        discountAmount = in.readInt();
        title2 = in.readString();
        subtitle2 = in.readString();
        baseFee = in.readInt();
        extraFee = in.readInt();
        description = in.readString();
        rate = in.readInt();
        category = in.readString();
        plan = in.readString();
        priceType = in.readString();
        discountRate = in.readInt();
        option = in.readString();
        optionType = in.readString();
        promoRate = in.readInt();
        usage = in.readInt();
        info = in.readParcelable(Option2.class.getClassLoader());
        count2 = in.readInt();
        amount = in.readInt();
        label = in.readString();
        note3 = in.readString();
        detail = in.readParcelable(Customer.class.getClassLoader());
        if (items == null) {
            items = new ArrayList();
        }
        // readTypedList fills the list from the parcel, so items must be non-null first.
        in.readTypedList(items, Option2.CREATOR);
    }

    /**
     * Shallow copy: info, detail and items are the same objects as in source. Changing them
     * through setInfoTitle, setDetailName or the list here also changes source. A null source
     * leaves the defaults set above.
     */
    public PhonePriceModel(PhonePriceModel source) {
        super(source);
        discountMode = SupportType.GONGSI;
        enabled = false;
        secondaryEnabled = false;
        if (source == null) return;
        carrier = source.carrier;
        subCarrier = source.subCarrier;
        discountMode = source.discountMode;
        enabled = source.enabled;
        secondaryEnabled = source.secondaryEnabled;
        dataLimit = source.dataLimit;
        productName = source.productName;
        contractName = source.contractName;
        promotion = source.promotion;
        memo4 = source.memo4;
        deviceName = source.deviceName;
        simpleName = source.simpleName;
        planCode = source.planCode;
        discountAmount = source.discountAmount;
        subtitle2 = source.subtitle2;
        baseFee = source.baseFee;
        extraFee = source.extraFee;
        title2 = source.title2;
        description = source.description;
        rate = source.rate;
        category = source.category;
        plan = source.plan;
        priceType = source.priceType;
        discountRate = source.discountRate;
        option = source.option;
        optionType = source.optionType;
        promoRate = source.promoRate;
        usage = source.usage;
        info = source.info;
        count2 = source.count2;
        amount = source.amount;
        label = source.label;
        note3 = source.note3;
        detail = source.detail;
        items = source.items;
    }

    /**
     * Run after voice minutes or SMS count change: it always clears usage, and clears amount only
     * when a data limit is set and amount is positive.
     */
    private void resetState() {
        setUsage(0);
        if ((getDataLimit() != 0) && (getAmount() > 0)) {
            setAmount(0);
        }
    }

    /**
     * Uppercases each subtitle but not text, so text must already be uppercase to match letters.
     * For example, "LTE" matches a subtitle "lte plus", but "lte" does not. Items with empty or
     * null subtitles are skipped, and a null list gives false.
     */
    public boolean hasItemContaining(String text) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Option2 panelModel = items.get(i);
                if ((!CommonUtils.isEmptyOrNull(panelModel.getSubtitle())) && panelModel.getSubtitle().toUpperCase().contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getTitle2() {
        return this.title2;
    }

    public String getSubtitle2() {
        return this.subtitle2;
    }

    public int getRate() {
        return this.rate;
    }

    public String getPriceType() {
        return this.priceType;
    }

    public int getDiscountRate() {
        return this.discountRate;
    }

    // Whether the plan's bundle type and carrier allow the bundle discount
    public boolean isAvailable() {
        // The none, price-sum and LG family bundle types always count as available, and so does
        // any carrier other than KT or LG.
        PlanType type = PlanType.fromLabel(plan);
        if (PlanType.TYPE_NONE.ordinal() != type.ordinal() && PlanType.TYPE_PRICESUM.ordinal() != type.ordinal()
                && PlanType.TYPE_LGFAMILY.ordinal() != type.ordinal()) {
            if (this.carrier == Carrier.KT) {
                // A KT plan whose subtitle contains both of these words, or a GEAR-tier device, is
                // excluded from the bundle discount.
                boolean standardPlan = this.subtitle.contains("표준") && this.subtitle.contains("요금제");
                boolean gear = this.tier == DeviceType.GEAR;
                return !standardPlan && !gear;
            }
            if (this.carrier == Carrier.LG) {
                return isAvailableFor(this.carrier, plan);
            }
        }
        return true;
    }

    public String getOption() {
        return this.option;
    }

    public String getOptionType() {
        return this.optionType;
    }

    public int getPromoRate() {
        return this.promoRate;
    }

    public Option2 getInfo() {
        return this.info;
    }

    public String getInfoTitle() {
        return this.info.getTitle();
    }

    public String getInfoCode() {
        return this.info.getSubtitle();
    }

    public String getInfoName() {
        return this.info.getCode();
    }

    public int getInfoCount() {
        return this.info.getOrdinal();
    }

    public String getInfoNote() {
        return this.info.getSummary();
    }

    public String getInfoSub() {
        return this.info.getDetailText();
    }

    public int getUsage() {
        return this.usage;
    }

    public String getLabel() {
        return this.label;
    }

    public String getNote3() {
        return this.note3;
    }

    public int getCount2() {
        return this.count2;
    }

    public int getAmount() {
        return this.amount;
    }

    /**
     * Unlike hasItemContaining, this expects items to be non-null; an empty list gives 0.
     */
    public int sumItemFees() {
        int total = 0;
        for (int i = 0; i < this.items.size(); i++) {
            total += this.items.get(i).getOrdinal();
        }
        return total;
    }

    public Customer getDetail() {
        return this.detail;
    }

    public String getDetailTitle() {
        return this.detail.getPhone();
    }

    public String getDetailCode() {
        return this.detail.getEmailAddress();
    }

    public String getDetailNote() {
        return this.detail.getAltEmail();
    }

    public int getDiscountAmount() {
        return this.discountAmount;
    }

    /**
     * Starts from count2, optionally adds the item fees (plus 10% when includeVat) and the info
     * fee, then adds the full net price. A negative sum becomes 0, and the result is rounded down
     * to a multiple of 10. Example: count2 1,000, items 2,000 with VAT making 2,200, info 500 and
     * net 33,333 give 37,033, returned as 37,030.
     */
    public int calcBasePrice(boolean includeOptions, boolean includeVat) {
        int i = 0;
        int base = getCount2();
        if (includeOptions) {
            int optionTotal = sumItemFees();
            if (includeVat) {
                optionTotal += optionTotal / 10;
            }
            base = base + optionTotal + getInfoCount();
        }
        base += calcNetPrice(includeVat);
        if (base >= 0) {
            i = base;
        }
        // i / 10 is integer division, so the floor does nothing more; the effect is truncation to
        // tens.
        return i != 0 ? (int) Math.floor((double) (i / 10)) * 10 : 0;
    }

    /**
     * Starts from the pay amount (rounded when includeVat) minus the period amount and usage fee,
     * with 10% added to those when includeVat. Discount, subsidy and capped discount are then
     * subtracted as each flag asks; subsidy and capped discount always use their taxed amounts.
     */
    public int calcFinalPrice(boolean includeVat, boolean withContract, boolean includeDiscount, boolean includeSubsidy, boolean includeCap) {
        int vatPrice = getPeriodAmountWithTax(false) + calcUsageFee();
        int serviceFee = 0;
        if (includeVat) {
            vatPrice += vatPrice / 10;
        }
        int payAmount = (includeVat ? getRoundedCount() : getCount()) - vatPrice;
        if (withContract) {
            serviceFee = getDiscountAmount();
        }
        if (includeDiscount) {
            payAmount -= calcDiscount(includeVat);
        }
        if (includeSubsidy) {
            payAmount -= calcSubsidy(true);
        }
        if (includeCap) {
            payAmount -= calcCappedDiscount(true);
        }
        // When the pay amount differs from the base amount, the result cannot fall below that
        // margin plus 10%. Example: count 50,000 and base 45,000 give a margin of 5,000, so a pay
        // of 3,000 is raised to 5,500.
        if (getCount() != getBaseAmount()) {
            int marginFee = getCount() - getBaseAmount();
            payAmount = Math.max(payAmount, marginFee + (marginFee / 10));
        }
        // The contract amount comes off after the floor, so it can take the result below the
        // margin. In the example above, 1,000 would leave 4,500. Negatives become 0, and the rest
        // is truncated to tens.
        payAmount -= serviceFee;
        return payAmount < 0 ? 0 : (int) Math.floor((double) (payAmount / 10)) * 10;
    }

    public Carrier getCarrier() {
        return this.carrier;
    }

    /**
     * Changing minutes invalidates usage, and possibly amount, through resetState.
     */
    @Override
    public void setVoiceMinutes(int minutes) {
        super.setVoiceMinutes(minutes);
        resetState();
    }

    public void setSubtitle2(String subtitle2) {
        this.subtitle2 = subtitle2;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setItems(ArrayList<Option2> items) {
        this.items = items;
    }

    public void setDetailType(DeviceType type) {
        this.detail.setGender(type);
    }

    public void setDetail(Customer detail) {
        this.detail = detail;
    }

    /**
     * Copies the plan fields from the given plan but always sets usage to 0; the pay amount goes
     * through setCount.
     */
    public void copyBase(PlanDetail2 plan) {
        // Copies by direct field access, so the overridden setters are bypassed: extra is not
        // capped by capToLimit, and resetState does not run for the new minutes or SMS count.
        this.title = plan.title;
        this.subtitle = plan.subtitle;
        setCount(plan.getCount());
        this.baseAmount = plan.baseAmount;
        this.tier = plan.tier;
        this.note = plan.note;
        this.planName = plan.planName;
        this.voiceMinutes = plan.voiceMinutes;
        this.smsCount = plan.smsCount;
        this.dataPlan = plan.dataPlan;
        this.extra = plan.extra;
        this.usage = 0;
        this.period = plan.period;
        this.freeCall = plan.freeCall;
        this.freeSms = plan.freeSms;
        this.freeData = plan.freeData;
        this.freeWifi = plan.freeWifi;
        this.freeVideo = plan.freeVideo;
        this.freeTether = plan.freeTether;
        this.extraCall = plan.extraCall;
        this.extraSms = plan.extraSms;
        this.memo = plan.memo;
        this.extraText = plan.extraText;
        this.tierCode = plan.tierCode;
        this.promo = plan.promo;
        this.promoDetail = plan.promoDetail;
        this.discount = plan.discount;
        this.memoOnly = plan.memoOnly;
        this.dataEnabled = plan.dataEnabled;
        this.voiceLabel = plan.voiceLabel;
        this.smsLabel = plan.smsLabel;
        this.dataLabel = plan.dataLabel;
        this.kidsEnabled = plan.kidsEnabled;
        this.smartEnabled = plan.smartEnabled;
    }

    public void setInfo(Option2 info) {
        this.info = info;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    /**
     * CHOICE20 and CHOICE25 clear both flags directly rather than through setEnabled, so the
     * stored extra is left as it is; getExtra still reports 0 outside GONGSI mode.
     */
    public void setDiscountMode(SupportType discountMode) {
        if (discountMode == null) {
            throw new NullPointerException("DiscountModeType should not be null");
        }
        this.discountMode = discountMode;
        if ((discountMode == SupportType.CHOICE20) || (discountMode == SupportType.CHOICE25)) {
            this.enabled = false;
            this.secondaryEnabled = false;
        }
    }

    public void setDataLimit(int dataLimit) {
        this.dataLimit = dataLimit;
    }

    public void setCarrier(Carrier carrier) {
        this.carrier = carrier;
    }

    /**
     * Disabling also zeroes extra and turns off the secondary flag; enabling changes nothing else.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            setExtra(0);
            setSecondaryEnabled(false);
        }
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public void setSecondaryEnabled(boolean secondaryEnabled) {
        this.secondaryEnabled = secondaryEnabled;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public void setMemo3(String memo3) {
        this.memo4 = memo3;
    }

    public void setDeviceName(String modelName) {
        this.deviceName = modelName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public void setDiscountAmount(int discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setBaseFee(int baseFee) {
        this.baseFee = baseFee;
    }

    public void setExtraFee(int extraFee) {
        this.extraFee = extraFee;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setDiscountRate(int discountRate) {
        this.discountRate = discountRate;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public void setPromoRate(int promoRate) {
        this.promoRate = promoRate;
    }

    public void setUsage(int usage) {
        this.usage = usage;
    }

    public void setInfoTitle(String title) {
        this.info.setTitle(title);
    }

    public void setInfoCount(int count) {
        this.info.setOrdinal(count);
    }

    public void setInfoSub(String sub) {
        this.info.setDetailText(sub);
    }

    public void setCount2(int count) {
        this.count2 = count;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDetailName(String name) {
        this.detail.setPhone(name);
    }

    public void setDetailCode(String code) {
        this.detail.setEmail(code);
    }

    public void setDetailNote(String note) {
        this.detail.setAltEmail(note);
    }

    public String getCategory() {
        return this.category;
    }

    public String getPlan() {
        return this.plan;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * True only in GONGSI mode and for a major carrier or UMobi.
     */
    public boolean isEligibleCarrier() {
        return isCompany() && (Carrier.isMajor(this.carrier) || this.carrier == Carrier.UMobi);
    }

    /**
     * Like calcBasePrice, but for SKT, or Hello on the KT network, count2 is passed through
     * CommonUtils.prorate first. The net price is always prorated, while option fees are added
     * unprorated. Negatives become 0, and integer division truncates the result to tens.
     */
    public int calcPriceWithFee(boolean withContract, boolean includeVat) {
        int priceWithFee = getCount2();
        int optionFee = 0;
        if (withContract) {
            int commissionFee = sumItemFees();
            if (includeVat) {
                commissionFee += commissionFee / 10;
            }
            optionFee = commissionFee + getInfoCount();
        }
        if ((this.carrier == Carrier.SKT) || ((this.carrier == Carrier.Hello) && (this.subCarrier == Carrier.KT))) {
            priceWithFee = (int) CommonUtils.prorate(priceWithFee, false);
        }
        priceWithFee += optionFee;
        priceWithFee += (int) CommonUtils.prorate(calcNetPrice(includeVat), false);
        if (priceWithFee < 0) {
            priceWithFee = 0;
        }
        return priceWithFee == 0 ? 0 : (int) (Math.floor(priceWithFee / 10) * 10.0f);
    }

    public Carrier getSubCarrier() {
        return this.subCarrier;
    }

    public DeviceType getDetailType() {
        return this.detail.getGender();
    }

    public void setSubCarrier(Carrier subCarrier) {
        this.subCarrier = subCarrier;
    }

    public ArrayList<Option2> getItems() {
        return this.items;
    }

    /**
     * Joins subtitles with ", " and no trailing separator; an empty list gives an empty string.
     */
    public String getItemNames() {
        String names = "";
        for (int i = 0; i < this.items.size(); i++) {
            Option2 item = this.items.get(i);
            if (i != 0) {
                names = names + ", ";
            }
            names = names + item.getSubtitle();
        }
        return names;
    }

    public PlanDetail2 asBase() {
        return this;
    }

    /**
     * The superclass value is updated first, so the capToLimit run by setExtra(0) sees the new SMS
     * count; then usage and amount are reset.
     */
    @Override
    public void setSmsCount(int smsCount) {
        super.setSmsCount(smsCount);
        setExtra(0);
        resetState();
    }

    /**
     * Every write of extra, including the ones made by setEnabled and setSmsCount, passes through
     * capToLimit.
     */
    @Override
    public void setExtra(int extra) {
        super.setExtra(capToLimit(extra));
    }

    public boolean isCompany() {
        return getDiscountMode() == SupportType.GONGSI;
    }

    public boolean isNotCompany() {
        return getDiscountMode() != SupportType.GONGSI;
    }

    @Override
    public int getSmsTotal() {
        return super.getSmsCountIfEnabled(isCompany());
    }

    public int getDataLimit() {
        return this.dataLimit;
    }

    @Override
    public int getExtra() {
        // Outside GONGSI mode this reports 0 without changing the stored value.
        return isCompany() ? super.getExtra() : 0;
    }

    public int getBaseFee() {
        return this.baseFee;
    }

    public int getExtraFee() {
        return this.extraFee;
    }

    public int calcUsageFee() {
        return super.pickExtra(isNotCompany(), getDiscountMode() == SupportType.CHOICE25);
    }

    // Keeps the amount within the remaining minutes and rounds it down to the carrier's unit
    public int capToLimit(int amount) {
        // Clamping happens only while minutes exceed the SMS count; otherwise amount is left as
        // given and only rounded. Example: 100 minutes, 30 SMS and amount 90 give 70; with a ratio
        // of 3, floor(70 / 3) * 3 = 69.
        if (this.voiceMinutes - this.smsCount > 0) {
            if (this.voiceMinutes - (this.smsCount + amount) < 0) {
                amount = this.voiceMinutes - this.smsCount;
            }
        }
        double rate = Carrier.getRatio(this.carrier, this.subCarrier);
        return (int) (Math.floor(amount / rate) * rate);
    }

    /**
     * Works out the bundle or family discount before tax, optionally adds 10%, and rounds to the
     * nearest 10 (half up). The other price methods round down instead.
     */
    public int calcDiscount(boolean useTax) {
        int basePrice = getBaseAmount();
        int result = 0;
        int adjustedPrice;
        // Hello sets priceType as a side effect, and that value persists and is parcelled. 3G
        // devices get a flat 1,000 when the rate is 10, otherwise 0. Other devices get rate% of
        // base minus period amount, capped discount and usage fee.
        if (this.carrier == Carrier.Hello) {
            if (getTier().equals(DeviceType.PHONE3G)) {
                this.priceType = "PRICE";
                result = getDiscountRate() == 10 ? 1000 : 0;
            } else {
                this.priceType = "PERCENT";
                int usage = calcUsageFee();
                adjustedPrice = calcCappedDiscount(false) + usage;
                result = ((basePrice - getPeriodAmountWithTax(false)) - adjustedPrice) * getDiscountRate() / 100;
            }
            if (useTax) {
                result += result / 10;
            }
        } else {
            // Percentage branch: basePrice is first reduced by the welfare subsidy or capped
            // discount for each carrier (KT also removes the usage fee), then multiplied by the
            // rate. Example: base 50,000, KT cap 5,000 and usage 2,000 leave 43,000; at 25% that
            // is 10,750, or 11,825 with tax, returned as 11,830.
            if (this.priceType.equals("PERCENT")) {
                result = 0;
                adjustedPrice = 0;
                int discount = calcUsageFee();
                if (this.carrier == Carrier.SKT) {
                    if ((this.option.contains("차상위") || this.option.contains("기초생활"))) {
                        result = calcSubsidy(false);
                        basePrice -= result;
                    }
                } else if (this.carrier == Carrier.KT) {
                    if ((this.option.contains("차상위") || this.option.contains("기초생활"))) {
                        result = calcCappedDiscount(false);
                        basePrice -= result;
                        adjustedPrice = calcSubsidy(false);
                    } else {
                        adjustedPrice = calcCappedDiscount(false);
                    }
                    basePrice = (basePrice - adjustedPrice) - discount;
                } else if (this.carrier == Carrier.LG) {
                    if ((this.option.contains("차상위") || this.option.contains("기초생활"))) {
                        result = calcCappedDiscount(false);
                        basePrice -= result;
                        adjustedPrice = calcSubsidy(false);
                    } else {
                        adjustedPrice = calcCappedDiscount(false);
                    }
                    basePrice -= adjustedPrice;
                }
                // Only SKT replaces the stored rate with the family discount limit for its plan,
                // tier and smart flag.
                adjustedPrice = getDiscountRate();
                if (this.carrier == Carrier.SKT) {
                    adjustedPrice = FamilyDiscountRules.getDiscountLimit(plan, getTier(), isSmartEnabled(), getDiscountRate());
                }
                result = (basePrice * adjustedPrice) / 100;
            } else {
                if (this.carrier == Carrier.SKT) {
                    adjustedPrice = 0;
                    if (asBase().isAvailableFor(this.carrier, getPlan())) {
                        adjustedPrice = getDiscountRate();
                    }
                } else {
                    adjustedPrice = getDiscountRate();
                }
                if (this.carrier == Carrier.KT) {
                    String code;
                    // KT plans whose label holds all three keywords use the KT table only when
                    // isAvailable allows it, otherwise nothing. Family wireless plans use their
                    // own table, and other KT plans keep discountRate.
                    if (plan.contains("뭉치면") && plan.contains("올레") && plan.contains("2")) {
                        if (isAvailable()) {
                            code = PlanLimitTable.KT_PLAN_CODE;
                            result = PlanLimitTable.getPlanLimit(code, basePrice, getTier(), isSmartEnabled());
                            adjustedPrice = result;
                        } else {
                            adjustedPrice = 0;
                        }
                    } else if (plan.contains("가족") && plan.contains("무선")) {
                        code = PlanLimitTable.MOOSUN_PLAN_CODE;
                        result = PlanLimitTable.getPlanLimit(code, basePrice, getTier(), isSmartEnabled());
                        adjustedPrice = result;
                    }
                } else if (this.carrier == Carrier.LG) {
                    // LG gives 0 when the bundle is unavailable or the plan is empty. Otherwise
                    // the table lookup applies only to these bundle labels, and the two keyword
                    // bonuses add to whatever amount was chosen.
                    if (isAvailable() && !CommonUtils.isEmptyOrNull(plan)) {
                        if (plan.contains("한방") && plan.toUpperCase().contains("YO") && (plan.contains("인터넷") || plan.contains("TV"))) {
                            // Both internet and TV pick the combined code, internet alone picks
                            // the internet code, and anything else here picks TV.
                            String code = plan.contains("인터넷") && plan.contains("TV") ?  LgLimitTable.ALL_CODE : plan.contains("인터넷")? LgLimitTable.INTERNET_CODE : LgLimitTable.TV_CODE;
                            adjustedPrice = LgLimitTable.getLgLimit(code, isSmartEnabled() || isKidsEnabled(), basePrice);
                        }
                        if (isAvailable()) {
                            if (getPlan().contains("대표자")) {
                                adjustedPrice += 3000;
                            }
                            if (getPlan().contains("광기가")) {
                                adjustedPrice += 4000;
                            }
                        }
                    } else {
                        adjustedPrice = 0;
                    }
                }
                result = Math.min(adjustedPrice, basePrice);
            }
            if (useTax) {
                result += result / 10;
            }
        }
        return (int) (Math.round(((double) result) / 10.0) * 10.0);
    }

    public SupportType getDiscountMode() {
        return this.discountMode;
    }

    /**
     * subsidyVat is the amount the subsidy is measured on, chosen by carrier and option keywords.
     * For SKT welfare options it is the whole base; other cases take off the capped discount,
     * bundle discount, period amount and, in some, the usage fee.
     */
    public int calcSubsidy(boolean useTax) {
        int promoAmount = getPromoRate();
        int subsidy = 0;
        int basePrice = getBaseAmount();
        String optionType = getOptionType();
        int subsidyVat = 0;
        int usageFee = calcUsageFee();

        if (this.carrier != Carrier.SKT) {
            if (this.carrier == Carrier.KT) {
                if ((this.option.contains("차상위") || this.option.contains("기초생활"))) {
                    subsidyVat = basePrice - calcCappedDiscount(false);
                } else if (this.option.contains("장애") || this.option.contains("유공자")) {
                    subsidyVat = ((basePrice - calcCappedDiscount(false)) - calcDiscount(false)) - getPeriodAmountWithTax(false);
                } else {
                    subsidyVat = (((basePrice - calcCappedDiscount(false)) - calcDiscount(false)) - getPeriodAmountWithTax(false)) - usageFee;
                }
            } else if ((this.option.contains("차상위") || this.option.contains("기초생활"))) {
                subsidyVat = basePrice - calcCappedDiscount(false);
            } else if (!this.option.contains("연금")) {
                subsidyVat = ((basePrice - calcCappedDiscount(false)) - getPeriodAmountWithTax(false)) - calcDiscount(false);
            } else {
                subsidyVat = (((basePrice - calcCappedDiscount(false)) - getPeriodAmountWithTax(false)) - calcDiscount(false)) - usageFee;
            }
        } else if (this.option.contains("차상위") || this.option.contains("기초생활")) {
            subsidyVat = basePrice;
        } else if (this.option.contains("연금")) {
            int capAmount = 0;
            // For the SKT pension case, the capped discount is skipped under this promotion. This
            // keeps calcSubsidy from calling calcCappedDiscount in the one case where
            // calcCappedDiscount calls back into calcSubsidy.
            if (!getPromoDetailOrExtra(isNotCompany()).contains("새학기")) {
                capAmount = calcCappedDiscount(false);
            }
            subsidyVat = (((basePrice - getPeriodAmountWithTax(false)) - calcDiscount(false)) - usageFee) - capAmount;
        } else {
            subsidyVat = (basePrice - getPeriodAmountWithTax(false)) - calcDiscount(false);
        }

        // Percent mode takes promoRate% of subsidyVat. Otherwise promoRate is a fixed amount, and
        // two options add 35% of the remainder, up to 10,500. Example: subsidyVat 40,000 and
        // promoRate 5,000 give min(10,500, 12,250) + 5,000 = 15,500.
        if (optionType.equals("PERCENT")) {
            subsidy = (subsidyVat * promoAmount) / 100;
        } else {
            if (this.option.contains("차상위") || this.option.contains("주거/교육")) {
                subsidy = (int) Math.min(10500.0d, ((double) (subsidyVat - promoAmount)) * 0.35d);
            }
            subsidy += promoAmount;
        }
        // Pension options are capped at 11,000, and every subsidy is capped at basePrice before
        // the optional 10% is added.
        subsidy = Math.min(basePrice, this.option.contains("연금") ? Math.min(subsidy, 11000) : subsidy);
        return useTax ? subsidy + (subsidy / 10) : subsidy;
    }

    /**
     * Only an SKT kids plan under the new-semester promotion gets its own rule. It takes half of
     * the pay amount after subsidy and discount, rounded to the nearest 10. Example: 30,000 minus
     * 4,000 and 6,000 leaves 10,000 with tax. Every other case uses the superclass amount.
     */
    public int calcCappedDiscount(boolean useTax) {
        if (this.carrier != Carrier.SKT || !this.subtitle.contains("쿠키즈") || !getPromoDetailOrExtra(isNotCompany()).contains("새학기")) {
            return super.getAmountWithMargin(useTax, isNotCompany());
        }
        int result = (int) ((getCount() - (calcSubsidy(false) + calcDiscount(false))) * 0.5);
        return useTax ? Math.round(((float) (result + (result / 10))) / 10.0f) * 10 : Math.round(((float) result) / 10.0f) * 10;
    }

    public String getMemo2() {
        return this.memo4;
    }

    public String getContractName() {
        return this.contractName;
    }

    public String getPromotion() {
        return this.promotion;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getSimpleName() {
        return this.simpleName;
    }

    public String getPlanCode() {
        return this.planCode;
    }

    public boolean isChoice20() {
        return getDiscountMode() == SupportType.CHOICE20;
    }

    public boolean isChoice25() {
        return getDiscountMode() == SupportType.CHOICE25;
    }

    public boolean isSecondaryEnabled() {
        return this.secondaryEnabled;
    }

    /**
     * SKT and KT in percent pricing report no period amount, so calculations that subtract it
     * leave their base unchanged.
     */
    @Override
    public int getPeriodAmountWithTax(boolean useTax) {
        return ((this.carrier == Carrier.SKT) || (this.carrier == Carrier.KT)) && getPriceType().equals("PERCENT") ? 0 : super.getPeriodAmountWithTax(useTax);
    }

    /**
     * The full monthly pay with contract amount, discount, subsidy and cap all applied, in the
     * taxed or untaxed form.
     */
    public int calcNetPrice(boolean useTax) {
        return calcFinalPrice(useTax, true, true, true, true);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelableFlags) {
        super.writeToParcel(dest, parcelableFlags);
        dest.writeSerializable(this.carrier);
        dest.writeSerializable(this.subCarrier);
        dest.writeString(this.discountMode.name());
        dest.writeInt(this.enabled ? 1 : 0);
        dest.writeInt(this.secondaryEnabled ? 1 : 0);
        dest.writeInt(this.dataLimit);
        dest.writeString(this.productName);
        dest.writeString(this.contractName);
        dest.writeString(this.promotion);
        dest.writeString(this.memo4);
        dest.writeString(this.deviceName);
        dest.writeString(this.simpleName);
        dest.writeString(this.planCode);
        dest.writeInt(this.discountAmount);
        dest.writeString(this.title2);
        dest.writeString(this.subtitle2);
        dest.writeInt(this.baseFee);
        dest.writeInt(this.extraFee);
        dest.writeString(this.description);
        dest.writeInt(this.rate);
        dest.writeString(this.category);
        dest.writeString(this.plan);
        dest.writeString(this.priceType);
        dest.writeInt(this.discountRate);
        dest.writeString(this.option);
        dest.writeString(this.optionType);
        dest.writeInt(this.promoRate);
        dest.writeInt(this.usage);
        dest.writeParcelable(this.info, parcelableFlags);
        dest.writeInt(this.count2);
        dest.writeInt(this.amount);
        dest.writeString(this.label);
        dest.writeString(this.note3);
        dest.writeParcelable(this.detail, parcelableFlags);
        dest.writeTypedList(this.items);
    }

    /**
     * Android uses this to rebuild instances through the Parcel constructor and to allocate typed
     * arrays.
     */
    public static final Parcelable.Creator<PhonePriceModel> CREATOR = new Parcelable.Creator<PhonePriceModel>() {
        @Override
        public PhonePriceModel createFromParcel(Parcel source) {
            return new PhonePriceModel(source);
        }

        @Override
        public PhonePriceModel[] newArray(int size) {
            return new PhonePriceModel[size];
        }
    };

}
