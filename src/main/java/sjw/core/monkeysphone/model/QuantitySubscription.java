/*
 * Subscription variant that adds an integer quantity and keeps it through cloning and Parcel
 * transport. The parent writes and reads its own fields first, and quantity is appended after
 * them. So quantity is always the final int in the parcel, and the Parcel constructor must read it
 * only after super(in) returns.
 */
package sjw.core.monkeysphone.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuantitySubscription extends Subscription implements Parcelable {

    private int quantity;

    public QuantitySubscription() {
    }

    public QuantitySubscription(Parcel in) {
        super(in);

        quantity = in.readInt();
    }

    public QuantitySubscription(Subscription other) {
        // Only the parent fields are copied; quantity keeps its default of 0.
        super(other);
    }

    public QuantitySubscription(QuantitySubscription other) {
        super(other);
        this.quantity = other.quantity;
    }

    @Override
    public Object clone() {
        // Copies field by field into a fresh instance, so reference fields such as the items set
        // are shared with this object, not duplicated.
        QuantitySubscription subs = new QuantitySubscription();
        subs.planCode = this.planCode;
        subs.carrier = this.carrier;
        subs.displayName = this.displayName;
        subs.subtitle = this.subtitle;
        subs.summary = this.summary;
        subs.note = this.note;
        subs.category = this.category;
        subs.basePrice = this.basePrice;
        subs.couponDiscount = this.couponDiscount;
        subs.rank = this.rank;
        subs.extraFee = this.extraFee;
        subs.insuranceFee = this.insuranceFee;
        subs.supportFee = this.supportFee;
        subs.cardDiscount = this.cardDiscount;
        subs.mobileDiscount = this.mobileDiscount;
        subs.familyDiscount = this.familyDiscount;
        subs.partnerDiscount = this.partnerDiscount;
        subs.memo = this.memo;
        subs.extra = this.extra;
        subs.dataLimit = this.dataLimit;
        subs.maxPeriod = this.maxPeriod;
        subs.tag = this.tag;
        subs.optionPrices = this.optionPrices;

        subs.items = this.items;
        subs.months = this.months;
        subs.code = this.code;
        subs.payType = this.payType;
        subs.active = this.active;
        subs.enabled = this.enabled;
        subs.prepaid = this.prepaid;
        subs.quantity = this.quantity;
        return subs;
    }


    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        super.writeToParcel(out, flags);
        out.writeInt(quantity);
    }

    /**
     * Raw Creator whose createFromParcel and newArray just delegate to the helper methods below,
     * which rebuild through the Parcel constructor.
     */
    public static final Creator<QuantitySubscription> CREATOR = new Creator() {

        public QuantitySubscription createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        public QuantitySubscription[] newArray(int i) {
            return createArray(i);
        }

        public QuantitySubscription[] createArray(int i) {
            return new QuantitySubscription[i];
        }

        public QuantitySubscription readFromParcel(Parcel p) {
            return new QuantitySubscription(p);
        }
    };
}
