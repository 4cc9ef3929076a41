/*
 * Carries a plan's name, code and amount as strings through an Android Parcel. The amount is
 * normalized so that an empty or null value reads as "0".
 */
package sjw.core.monkeysphone.model;

import android.os.Parcel;
import android.os.Parcelable;

import sjw.core.monkeysphone.util.CommonUtils;

public class PlanParcel implements Parcelable {
    String planName = "";
    String planCode = "";
    String amount = "0";

    public PlanParcel() {}

    public PlanParcel(String name, String code, String amount) {
        planName = name;
        planCode = code;
        this.amount = CommonUtils.isEmptyOrNull(amount) ? "0" : amount;
    }

    /**
     * Reads fields in the same order writeToParcel writes them (name, code, amount); changing one
     * order without the other swaps fields. An amount read here is not normalized until getAmount
     * runs.
     */
    public PlanParcel(Parcel source) {
        planName = source.readString();
        planCode = source.readString();
        amount = source.readString();
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanCode() {
        return planCode;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    /**
     * Replaces an empty or null amount in place, so any later write to a Parcel also carries "0".
     */
    public String getAmount() {
        if (CommonUtils.isEmptyOrNull(amount))
            amount = "0";
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = CommonUtils.isEmptyOrNull(amount) ? "0" : amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(planName);
        dest.writeString(planCode);
        dest.writeString(amount);
    }

    /**
     * Android's unmarshalling entry point, which builds each instance through the Parcel
     * constructor.
     */
    public static final Creator<PlanParcel> CREATOR = new Creator<PlanParcel>() {

        @Override
        public PlanParcel createFromParcel(Parcel source) {
            return new PlanParcel(source);
        }

        @Override
        public PlanParcel[] newArray(int size) {
            return new PlanParcel[size];
        }
    };
}
