/*
 * Plan subclass that adds a set of bundled items, a month count, a code, an optional PayType and
 * three flags, and extends pricing for IoT packages. getPrice adds the hub items' cost on top of
 * the Plan's own calculation, and calcPrice routes through it. Parcel support writes the Plan
 * fields first and then these fields in a fixed order that the Parcel constructor reads back
 * identically. Subclasses append their own data after this sequence.
 */
package sjw.core.monkeysphone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;

import sjw.core.monkeysphone.util.CommonUtils;

public class Subscription extends Plan implements Parcelable {
    /**
     * Starts empty rather than null, so getPrice can iterate it on a fresh instance.
     */
    protected HashSet<PlanInfo2> items = new HashSet<>();
    protected int months;
    protected String code;
    protected PayType payType;
    protected boolean active = false;
    protected boolean enabled = true;
    protected boolean prepaid = false;

    public Subscription() {

    }

    public Subscription(Parcel in) {
        super(in);

        // The parcel stores the items as a typed list; rebuilding the HashSet drops entries that
        // are equal under PlanInfo2's equals and hashCode.
        ArrayList<PlanInfo2> al = new ArrayList<>();
        in.readTypedList(al, PlanInfo2.CREATOR);
        items = new HashSet<>(al);
        months = in.readInt();
        code = in.readString();

        String channel = in.readString();
        // A null or empty name means no pay type. Any other name must match a PayType constant, or
        // valueOf throws IllegalArgumentException.
        payType = CommonUtils.isEmptyOrNull(channel) ? null : PayType.valueOf(channel);
        // Flags are stored as ints; only 1 reads as true, and any other value reads as false.
        active = in.readInt() == 1;
        enabled = in.readInt() == 1;
        prepaid = in.readInt() == 1;
    }

    public Subscription(Subscription other) {
        super(other);
        // The items set is shared, not duplicated, so adding to one object's set changes the
        // other's.
        this.items = other.items;
        this.months = other.months;
        this.code = other.code;
        this.payType = other.payType;
        this.active = other.active;
        this.enabled = other.enabled;
        this.prepaid = other.prepaid;
    }

    public HashSet<PlanInfo2> getItems() {
        return items;
    }

    public int getMonths() {
        return months;
    }

    public String getCode() {
        return code;
    }

    public PayType getPayType() {
        return payType;
    }

    public boolean getActive()  {return active; }

    public boolean getEnabled() { return enabled; }

    public boolean getPrepaid() {
        return prepaid;
    }

    public void setItems(HashSet<PlanInfo2> items) {
        this.items = items;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    @Override
    public int calcPrice(boolean applyCouponDiscount) {
        return getPrice();
    }

    @Override
    public Object clone() {
        Subscription subs = new Subscription();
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
        return subs;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPrepaid(boolean prepaid) {
        this.prepaid = prepaid;
    }

    @Override
    public int getPrice() {

        // Example: an IoT package with hub items of amount 2 at 3000 and amount 1 at 5000 adds
        // 2*3000+1*5000 = 11000 to the Plan price. Items of any other kind contribute nothing.
        if (category == ServiceType.IOT_PACKAGE) {
            int hub_price = 0;
            for (PlanInfo2 info : items) {
                if (info.getKind() == ServiceType.IOT_HUB_PACKAGE) {
                    hub_price += info.getAmount() * info.getUnitPrice();
                }
            }
            // Calls the Plan implementation of calcPrice directly, so it does not re-enter this
            // class's calcPrice override.
            return super.calcPrice(false) + hub_price;
        }
        else {
            return super.calcPrice(false);
        }
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMonths(int m) {
        months = m;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        super.writeToParcel(out, flags);
        // HashSet iteration order is unspecified, so the items may be written in any order; only
        // membership is preserved.
        out.writeTypedList(new ArrayList<PlanInfo2>(items));
        out.writeInt(months);
        out.writeString(code);
        // Null becomes a null string, which the Parcel constructor maps back to null.
        out.writeString(payType == null ? null : payType.name());
        out.writeInt(active ? 1 : 0);
        out.writeInt(enabled ? 1 : 0);
        out.writeInt(prepaid ? 1 : 0);
    }

    /**
     * Both public Creator methods delegate to helpers that build through the Parcel constructor.
     */
    public static final Creator<Subscription> CREATOR = new Creator() {

        public Subscription createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        public Subscription[] newArray(int i) {
            return createArray(i);
        }

        public Subscription[] createArray(int i) {
            return new Subscription[i];
        }

        public Subscription readFromParcel(Parcel p) {
            return new Subscription(p);
        }
    };
}
