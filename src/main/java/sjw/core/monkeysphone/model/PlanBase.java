/*
 * Holds a customer's plan selection: carrier, base carrier, plan name and type, phone number,
 * split start date, promotion and discount, plus an optional PaymentInfo record. The lookup
 * getters read that record and fall back to an empty string, NONE or false while it is unset.
 * applyTier only has an effect after setLookup has attached a record.
 */
package sjw.core.monkeysphone.model;

import android.telephony.PhoneNumberUtils;

import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;

public class PlanBase {

    Carrier carrier; // 현재 통신사
    Carrier baseCarrier;

    String planName; // 이통요금제
    String planType;
    String rawNumber;
    /**
     * Null until setLookup. Every getter that reads it checks for null before delegating.
     */
    protected PaymentInfo lookup = null;
    String startYear;
    String startMonth;
    String startDay;
    AbstractPlan promotion;
    PlanBundle2 discount;

    public PlanBase(Carrier carrier, Carrier base, String name, String type, String number, String startdate, AbstractPlan promotion, PlanBundle2 discount) {
        this.carrier = carrier;
        this.baseCarrier = base;
        this.planName = name;
        this.planType = type;
        this.rawNumber = number;
        // yyyy-MM-dd 형식에서 년, 월, 일을 분리
        if ((!CommonUtils.isEmptyOrNull(startdate)) && (startdate.length() >= 10)) {
            this.startYear = startdate.substring(0, 4);
            this.startMonth = startdate.substring(5, 7);
            this.startDay = startdate.substring(8);
        }
        this.promotion = promotion;
        this.discount = discount;
    }
    public Carrier getCarrier() { return carrier; }
    public Carrier getBaseCarrier() { return baseCarrier; }
    public String getPlanName() { return planName; }
    public String getPlanType() { return planType; }

    public void setLookup(PaymentInfo rec) { lookup = rec; }
    /**
     * Does nothing while no record is set. The grade is stored on the PaymentInfo, not on this
     * object.
     */
    public void applyTier(PlanKind2 rank) { if (lookup != null) { lookup.setGrade(rank); } }

    /**
     * A null or empty number gives "" without calling Android's PhoneNumberUtils.formatNumber.
     */
    public String getFormattedNumber() { return CommonUtils.isEmptyOrNull(rawNumber) ? "" : PhoneNumberUtils.formatNumber(rawNumber); }
    public String getPhoneNumber() { return rawNumber; }
    public String getStartYear() { return startYear; }
    public String getStartMonth() { return startMonth; }
    public String getStartDay() { return startDay; }
    public AbstractPlan getPromotion() { return promotion; }
    public PlanBundle2 getDiscount() { return discount; }
    public String getLookupSummary() { return (lookup == null) ? "" : lookup.getName(); }
    public String getLookupDetail() { return (lookup == null) ? "" : lookup.getCode(); }
    /**
     * Unlike the other string getters, this also turns a null bank name from the record into "".
     */
    public String getLookupName() { return ((lookup == null) || (lookup.getBankName() == null)) ? "" : lookup.getBankName(); }
    public String getLookupCode() { return (lookup == null) ? "" : lookup.getAccountNumber(); }
    public PaymentInfo.PaymentMethod getLookupState() { return (lookup == null) ? PaymentInfo.PaymentMethod.NONE : lookup.getPaymentMethod(); }
    public String getLookupType() { return (lookup == null) ? "" : lookup.getMemo(); }
    public boolean isLookupFlagged() { return (lookup == null) ? false : lookup.isVerified(); }
    public PlanKind2 getTier() { return (lookup == null) ? PlanKind2.NONE : lookup.getGrade(); }
    public ContractType getContractType() { return (lookup == null) ? ContractType.NONE : lookup.getStatus(); }
    public PaymentInfo getLookup() { return lookup; }
    /**
     * Returns one character of the memo as a string. For example, memo "AB" with index 1 gives
     * "B", and index 5 (or any other exception) gives "".
     */
    public String getCharAt(int index) { try { return "" + getLookupType().charAt(index); } catch (Exception e) { return ""; } }
}
