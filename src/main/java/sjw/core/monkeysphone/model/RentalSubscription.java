/*
 * Subscription variant that carries a RentalType and keeps it through copy construction, cloning
 * and Parcel round trips. The enum travels as its constant name in a string appended after the
 * parent's fields. Null is written as null, so a cleared type survives transport. The Parcel
 * constructor reads the parent fields first and then this string, matching the write order.
 */
package sjw.core.monkeysphone.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Subscription that also records an RentalType type, defaulting to BORROW.
 */
public class RentalSubscription extends Subscription implements Parcelable {
    private RentalType rentalType = RentalType.BORROW;

    public RentalSubscription() {
    }

    /**
     * Reads the RentalType name written last by writeToParcel, after all Subscription fields.
     * Unlike pay type, only null maps to null; an empty or unknown name makes valueOf throw.
     */
    public RentalSubscription(Parcel in) {
        super(in);

        String own = in.readString();
        this.rentalType = own == null ? null : RentalType.valueOf(own);
    }

    public RentalSubscription(Subscription other) {
        // A plain Subscription has no rental type to copy, so the field keeps its initializer
        // value.
        super(other);
    }

    public RentalSubscription(RentalSubscription other) {
        super(other);
        this.rentalType = other.rentalType;
    }

    public RentalType getRentalType() {
        return rentalType;
    }

    public void setRentalType(RentalType rentalType) {
        // Accepts null; writeToParcel then writes a null string, which the Parcel constructor
        // reads back as null.
        this.rentalType = rentalType;
    }

    @Override
    public Object clone() {
        // Copies each field by assignment, so the items set and other reference fields are shared
        // with the original.
        RentalSubscription subs = new RentalSubscription();
        subs.planCode = this.planCode;
        subs.carrier = this.carrier;
        subs.title = this.title;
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
        subs.available = this.available;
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
        subs.rentalType = this.rentalType;
        return subs;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        super.writeToParcel(out, flags);
        // Written last so it lines up with the final readString in the Parcel constructor.
        out.writeString(rentalType == null ? null : rentalType.name());
    }

    /**
     * Creator used by the Parcel framework; both public methods delegate to helpers that build
     * through the Parcel constructor.
     */
    public static final Creator<RentalSubscription> CREATOR = new Creator() {

        public RentalSubscription createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        public RentalSubscription[] newArray(int i) {
            return createArray(i);
        }

        public RentalSubscription[] createArray(int i) {
            return new RentalSubscription[i];
        }

        public RentalSubscription readFromParcel(Parcel p) {
            return new RentalSubscription(p);
        }
    };
}
