/*
 * Holds a selection of plans in six tiers (starting with three, three, five, five, three and three
 * slots), two subscription lists, a primary plan, a discount, two notes with their counts and four
 * extra integers, and passes it between Android components as a Parcelable. Callers fill tiers
 * through the setters, which can compact a tier so its filled slots sit at the front. The has and
 * count methods decide emptiness by non-empty plan codes or positive month totals, and the total
 * methods turn items into amounts through minRemaining. The Parcel constructor and writeToParcel
 * must handle fields in the same order, and the copy constructor rebuilds items so the copy can be
 * edited apart from the source.
 */
package sjw.core.monkeysphone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;

public class Cart
implements Parcelable {
    /**
     * Raw Creator used by Android to rebuild carts; createFromParcel and newArray forward to the
     * typed helpers below, so each rebuilt cart goes through the Parcel constructor.
     */
    public static final Parcelable.Creator<Cart> CREATOR = new Parcelable.Creator(){

        public Cart fromParcel(Parcel parcel) {
            return new Cart(parcel);
        }

        public Cart[] newCartArray(int n2) {
            return new Cart[n2];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return this.fromParcel(parcel);
        }

        @Override
        public Object[] newArray(int n2) {
            return this.newCartArray(n2);
        }
    };
    /**
     * Each tier is a Plan array whose slots may be null; a slot counts as filled only when its
     * Plan has a non-empty plan code, which is what countNonEmpty, compact and applyByType all
     * test.
     */
    Plan[] tierA;
    int extraA;
    Plan[] tierB;
    int extraB;
    Plan[] tierC;
    int extraC;
    Plan[] tierD;
    int extraD;
    Plan[] tierE;
    Plan[] tierF;
    /**
     * The has and total methods measure bundles and addons by summed months rather than by entry
     * count.
     */
    ArrayList<QuantitySubscription> bundles;
    ArrayList<RentalSubscription> addons;
    String noteA;
    String noteB;
    String planCode;
    PlanParcel discount;
    Plan primary;
    /**
     * baseCount is reset together with noteA, and bonusCount together with noteB, in clearNoteA,
     * clearNoteB and reset.
     */
    int baseCount;
    int bonusCount;

    /**
     * A new cart has tiers of 3, 3, 5, 5, 3 and 3 empty slots, empty lists, blank notes and zero
     * counts.
     */
    public Cart() {
        this.primary = null;
        this.tierA = new Plan[3];
        this.tierB = new Plan[3];
        this.tierC = new Plan[5];
        this.tierD = new Plan[5];
        this.tierE = new Plan[3];
        this.tierF = new Plan[3];
        this.bundles = new ArrayList(1);
        this.addons = new ArrayList(1);
        this.discount = null;
        this.baseCount = 0;
        this.bonusCount = 0;
        this.noteA = "";
        this.noteB = "";
        this.extraA = 0;
        this.extraB = 0;
        this.extraC = 0;
        this.extraD = 0;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value into the wrong field.
     */
    public Cart(Parcel object) {
        this.primary = null;
        this.tierA = new Plan[3];
        this.tierB = new Plan[3];
        this.tierC = new Plan[5];
        this.tierD = new Plan[5];
        this.tierE = new Plan[3];
        this.tierF = new Plan[3];
        this.bundles = new ArrayList(1);
        this.addons = new ArrayList(1);
        this.discount = null;
        this.baseCount = 0;
        this.bonusCount = 0;
        this.noteA = "";
        this.noteB = "";
        this.extraA = 0;
        this.extraB = 0;
        this.extraC = 0;
        this.extraD = 0;
        this.primary = (Plan)object.readParcelable(Plan.class.getClassLoader());
        // Each tier takes the length written into the parcel rather than the default 3 or 5 slots,
        // and toItemArray casts every element back to Plan.
        this.tierA = this.toItemArray(object.readParcelableArray(Plan.class.getClassLoader()));
        this.tierB = this.toItemArray(object.readParcelableArray(Plan.class.getClassLoader()));
        this.tierC = this.toItemArray(object.readParcelableArray(Plan.class.getClassLoader()));
        this.tierD = this.toItemArray(object.readParcelableArray(Plan.class.getClassLoader()));
        this.tierE = this.toItemArray(object.readParcelableArray(Plan.class.getClassLoader()));
        this.tierF = this.toItemArray(object.readParcelableArray(Plan.class.getClassLoader()));
        // The lists are replaced with fresh ones and filled by readTypedList through each element
        // type's CREATOR.
        this.bundles = new ArrayList();
        this.addons = new ArrayList();
        object.readTypedList(this.bundles, QuantitySubscription.CREATOR);
        object.readTypedList(this.addons, RentalSubscription.CREATOR);
        this.discount = (PlanParcel)object.readParcelable(PlanParcel.class.getClassLoader());
        this.planCode = object.readString();
        this.baseCount = object.readInt();
        this.bonusCount = object.readInt();
        this.noteA = object.readString();
        this.noteB = object.readString();
        this.extraA = object.readInt();
        this.extraB = object.readInt();
        this.extraC = object.readInt();
        this.extraD = object.readInt();
    }

    /**
     * Builds a cart whose tiers, lists and discount are new objects, so editing the copy's items
     * leaves the source's items alone.
     */
    public Cart(Cart cart) {
        this.primary = null;
        this.tierA = new Plan[3];
        this.tierB = new Plan[3];
        this.tierC = new Plan[5];
        this.tierD = new Plan[5];
        this.tierE = new Plan[3];
        this.tierF = new Plan[3];
        this.bundles = new ArrayList(1);
        this.addons = new ArrayList(1);
        this.discount = null;
        this.baseCount = 0;
        this.bonusCount = 0;
        this.noteA = "";
        // Only the fields listed here are copied, and primary is shared by reference rather
        // than copied.
        this.noteB = "";
        this.extraA = 0;
        this.extraB = 0;
        this.extraC = 0;
        this.extraD = 0;
        this.primary = cart.primary;
        // Each non-null slot is wrapped in a new Plan and null slots stay null; slots are written
        // by source index, so each source tier must be no longer than the array created above (3
        // or 5 slots).
        for (int i2 = 0; i2 < cart.tierA.length; ++i2) {
            this.tierA[i2] = cart.tierA[i2] == null ? null : new Plan(cart.tierA[i2]);
        }
        for (int i3 = 0; i3 < cart.tierB.length; ++i3) {
            this.tierB[i3] = cart.tierB[i3] == null ? null : new Plan(cart.tierB[i3]);
        }
        for (int i4 = 0; i4 < cart.tierC.length; ++i4) {
            this.tierC[i4] = cart.tierC[i4] == null ? null : new Plan(cart.tierC[i4]);
        }
        for (int i5 = 0; i5 < cart.tierD.length; ++i5) {
            this.tierD[i5] = cart.tierD[i5] == null ? null : new Plan(cart.tierD[i5]);
        }
        for (int i6 = 0; i6 < cart.tierE.length; ++i6) {
            this.tierE[i6] = cart.tierE[i6] == null ? null : new Plan(cart.tierE[i6]);
        }
        for (int i7 = 0; i7 < cart.tierF.length; ++i7) {
            this.tierF[i7] = cart.tierF[i7] == null ? null : new Plan(cart.tierF[i7]);
        }
        // Every bundle and addon is rebuilt through its own copy constructor, keeping list order.
        for (int i8 = 0; i8 < cart.bundles.size(); ++i8) {
            this.bundles.add(new QuantitySubscription(cart.bundles.get(i8)));
        }
        for (int i9 = 0; i9 < cart.addons.size(); ++i9) {
            this.addons.add(new RentalSubscription(cart.addons.get(i9)));
        }
        // The discount is rebuilt from its name, code and amount only when the source has one,
        // otherwise it stays null.
        if (cart.getDiscount() != null) {
            this.discount = new PlanParcel(cart.discount.getPlanName(), cart.discount.getPlanCode(), cart.discount.getAmount());
        }
        this.planCode = cart.planCode;
        this.baseCount = cart.baseCount;
        this.bonusCount = cart.bonusCount;
        this.noteA = cart.noteA;
        this.noteB = cart.noteB;
        this.extraA = cart.extraA;
        this.extraB = cart.extraB;
        this.extraC = cart.extraC;
        this.extraD = cart.extraD;
    }

    // Builds an item from the subscription with all amounts multiplied by its month count.
    public static Plan fromProduct(Subscription subscription, int index,  boolean isTier) {
        Plan item;
        try {
            item = new Plan(subscription);
            if (isTier) {
                item.setDisplayName(subscription.getDisplayName() + (subscription.getMonths() > 1 ? " " + subscription.getMonths() + "개" : ""));
            }
            item.setBasePrice(subscription.getPrice() * subscription.getMonths());
            item.setCouponDiscount(subscription.getCouponDiscount() * subscription.getMonths());
            item.setDataLimit(subscription.getDataLimit() * subscription.getMonths());
            item.setMaxPeriod(subscription.getMaxPeriod() * subscription.getMonths());
            return item;
        }
        catch (Exception e) {
            item = null;
        }
        return item;
    }

    /**
     * Returns the category of the slot, or null for an empty slot; an index outside the tier
     * throws.
     */
    private ServiceType typeAt(Plan[] tier, int index) {
        return (tier[index] != null ? tier[index].getCategory() : null);
    }

    /**
     * True when some non-null item's formatted name contains every non-empty keyword in upper
     * case; null or empty keywords are skipped, so with no usable keywords any non-null item
     * matches. A null list gives false.
     */
    private boolean hasMatchingItem(ArrayList<? extends Subscription> items, String ... keywords) {
        if (items == null) {
            return false;
        }
        for (int i2 = 0; i2 < items.size(); ++i2) {
            Subscription subscription = items.get(i2);
            int matches = subscription != null ? 1 : 0;
            if (subscription != null) {
                for (int i3 = 0; i3 < keywords.length; ++i3) {
                    String keyword = keywords[i3];
                    if (CommonUtils.isEmptyOrNull(keyword) || subscription.formatDisplayName(true).contains(keyword.toUpperCase())) continue;
                    matches = 0;
                    break;
                }
            }
            if (matches == 0) continue;
            return true;
        }
        return false;
    }

    /**
     * Casts each parcel element to Plan, keeping the array's length and any null slots.
     */
    private Plan[] toItemArray(Parcelable[] parcelables) {
        Plan[] items = new Plan[parcelables.length];
        for (int i2 = 0; i2 < parcelables.length; ++i2) {
            items[i2] = (Plan)parcelables[i2];
        }
        return items;
    }

    /**
     * Stores the item at index in the given array first, then, when compact is set, returns a new
     * compacted array, so callers must assign the returned array back to their field.
     */
    private Plan[] setItem(Plan[] tier, int index, Plan item, boolean compact) {
        tier[index] = item;
        return (compact ? compact(tier) : tier);
    }

    // Smallest of the item's applicable amounts; -1 marks an amount that does not apply.
    private int minRemaining(Plan item) {
        // The fee from getExtraFee always applies; each other amount applies only when its tier or
        // list is filled and the item's category is not excluded for it.
        int[] values = new int[]{
            item.getExtraFee(), 
            (this.hasTierA() && item.getCategory() != ServiceType.NET ? item.getSupportFee() : -1), 
            (this.hasTierC() && item.getCategory() != ServiceType.TV ? item.getCardDiscount() : -1), 
            (this.hasTierE() && !(item.getCategory() == ServiceType.TELL || item.getCategory() == ServiceType.NET_TELL || item.getCategory() == ServiceType.CPG) ? item.getMobileDiscount() : -1), 
            (this.hasBundles() && !(ServiceType.isIotPackage(item.getCategory()) || ServiceType.isIotDevice(item.getCategory())) ? item.getFamilyDiscount() : -1)
        };
        int min = values[0];
        for (int i2 = 1; i2 < values.length; ++i2) {
            // Skipping -1 keeps amounts that do not apply out of the minimum. For example, extra
            // fee 10000, support fee 7000 and card discount -1 give 7000.
            if (min <= values[i2] || values[i2] == -1) continue;
            min = values[i2];
        }
        return min;
    }

    /**
     * Counts slots holding a Plan with a non-empty plan code; a Plan that has a name but no code
     * is not counted.
     */
    public static int countNonEmpty(Plan[] items) {
        int count = 0;
        for (Plan item : items) {
            if (item == null || CommonUtils.isEmptyOrNull(item.getPlanCode())) continue;
            ++count;
        }
        return count;
    }

    /**
     * Moves filled slots to the front in their original order and pads with nulls to the same
     * length, so [null, X, Y] becomes [X, Y, null]; entries with empty codes are dropped.
     */
    private Plan[] compact(Plan[] items) {
        ArrayList<Plan> temp = new ArrayList<Plan>(items.length);
        for (int i2 = 0; i2 < items.length; ++i2) {
            if (items[i2] == null || CommonUtils.isEmptyOrNull(items[i2].getPlanCode())) continue;
            temp.add(items[i2]);
        }
        Plan[] compact = new Plan[items.length];
        for (int i3 = 0; i3 < temp.size(); ++i3) {
            compact[i3] = (Plan)temp.get(i3);
        }
        return compact;
    }

    /**
     * Returns a same-length array of slot categories, with null where a slot is empty.
     */
    private ServiceType[] typesOf(Plan[] tier) {
        ServiceType[] types = new ServiceType[tier.length];
        for (int i2 = 0; i2 < tier.length; ++i2) {
            ServiceType type = this.typeAt(tier, i2);
            if (type == null) {
                types[i2] = null;
                continue;
            }
            types[i2] = type;
        }
        return types;
    }

    /**
     * Empty slots count as price 0, so a tier with all slots empty gives 0; the tier must have at
     * least one slot or reading index 0 throws.
     */
    private int maxValue(Plan[] items) {
        int[] price = new int[items.length];
        for (int i2 = 0; i2 < price.length; ++i2) {
            price[i2] = items[i2] != null ? items[i2].getPrice() : 0;
        }
        int max = price[0];
        for (int i3 = 1; i3 < price.length; ++i3) {
            max = Math.max(max, price[i3]);
        }
        return max;
    }

    /**
     * A slot that throws while its name is read, such as a null slot, gets an empty string.
     */
    private String[] namesOf(Plan[] tier) {
        String[] names = new String[tier.length];
        for (int i2 = 0; i2 < tier.length; ++i2) {
            try {
                names[i2] = tier[i2].getDisplayName();
                continue;
            }
            catch (Exception e) {
                names[i2] = "";
            }
        }
        return names;
    }

    /**
     * Sums months across bundles, so two bundles of 2 and 3 months give 5, and a bundle with 0
     * months adds nothing.
     */
    public int bundleTotal() {
        if (this.bundles == null) {
            return 0;
        }
        int total = 0;
        for (int i2 = 0; i2 < this.bundles.size(); ++i2) {
            total += (this.bundles.get(i2) != null ? this.bundles.get(i2).getMonths() : 0);
        }
        return total;
    }

    public int addonTotal() {
        if (this.addons == null) {
            return 0;
        }
        int total = 0;
        for (int i2 = 0; i2 < this.addons.size(); ++i2) {
            total += (this.addons.get(i2) != null ? this.addons.get(i2).getMonths() : 0);
        }
        return total;
    }

    /**
     * A primary plan counts only when its display name is non-empty.
     */
    public boolean hasPrimary() {
        return this.primary != null && !CommonUtils.isEmptyOrNull(this.primary.getDisplayName());
    }

    public boolean hasTierA() {
        return this.countTierA() > 0;
    }

    public boolean hasTierB() {
        return this.countTierB() > 0;
    }

    public boolean hasTierC() {
        return this.countTierC() > 0;
    }

    public boolean hasTierD() {
        return this.countTierD() > 0;
    }

    /**
     * True only when the summed months exceed 0, so bundles that all have 0 months still count as
     * none.
     */
    public boolean hasBundles() {
        return this.bundleTotal() > 0;
    }

    public boolean hasAddons() {
        return this.addonTotal() > 0;
    }

    public boolean hasTierE() {
        return this.countTierE() > 0;
    }

    public boolean hasTierF() {
        return this.countTierF() > 0;
    }

    public boolean hasDiscount() {
        return this.discount != null && !CommonUtils.isEmptyOrNull(this.discount.getPlanCode());
    }

    /**
     * Tiers and lists are emptied in place, so their arrays and lists stay the same objects and
     * keep their lengths; a list handed in through setBundles or setAddons is cleared for its
     * other holders too. planCode is left as is.
     */
    public void reset() {
        this.discount = null;
        this.primary = null;
        this.baseCount = 0;
        this.noteA = "";
        this.bonusCount = 0;
        this.noteB = "";
        this.extraA = 0;
        this.extraC = 0;
        this.extraB = 0;
        this.extraD = 0;
        this.clearArray(this.tierA);
        this.clearArray(this.tierB);
        this.clearArray(this.tierC);
        this.clearArray(this.tierD);
        this.clearArray(this.tierE);
        this.clearArray(this.tierF);
        this.clearList(this.bundles);
        this.clearList(this.addons);
    }

    public boolean hasGigaPlan() {
        try {
            // Both checks use the first slot of each tier: the first tierA item must contain one
            // of the first pair of words and the first tierC item one of the second pair. An empty
            // slot throws NullPointerException, which gives false.
            return this.getTierAItem(0).formatDisplayName(true).contains("GIGA") || this.getTierAItem(0).getDisplayName().contains("기가") ? this.getTierCItem(0).getDisplayName().contains("프라임") || this.getTierCItem(0).getDisplayName().contains("캐치온") : false;
        }
        catch (NullPointerException e) {
            return false;
        }
    }

    public void clearNoteA() {
        this.baseCount = 0;
        this.noteA = "";
    }

    public void clearNoteB() {
        this.bonusCount = 0;
        this.noteB = "";
    }

    public int getExtraA() {
        return this.extraA;
    }

    public int getExtraB() {
        return this.extraB;
    }

    public int getExtraC() {
        return this.extraC;
    }

    public int getExtraD() {
        return this.extraD;
    }

    /**
     * True when any non-null bundle has category IOT_PACKAGE; a null list gives false.
     */
    public boolean hasIotPackage() {
        if (this.bundles == null) {
            return false;
        }
        for (int i2 = 0; i2 < this.bundles.size(); ++i2) {
            if (this.bundles.get(i2) == null || this.bundles.get(i2).getCategory() != ServiceType.IOT_PACKAGE) continue;
            return true;
        }
        return false;
    }

    /**
     * True only when none of the tiers, lists, the primary plan or the discount counts as filled
     * under its has method.
     */
    public boolean isEmpty() {
        return !this.hasTierA() && 
               !this.hasTierB() && 
               !this.hasTierC() && 
               !this.hasTierD() && 
               !this.hasTierE() && 
               !this.hasTierF() && 
               !this.hasBundles() && 
               !this.hasAddons() && 
               !this.hasPrimary() && 
               !this.hasDiscount();
    }

    public int totalTierA(Carrier carrier) {
        return this.totalOf(carrier, this.tierA);
    }

    /**
     * The first slot adds its minRemaining amount and every later slot adds its insurance fee;
     * slots that are null or have no category are skipped. For example, slot 0 with minRemaining
     * 7000 and slot 1 with insurance fee 1500 total 8500.
     */
    public int totalOf(Carrier carrier, Plan[] tier) {
        int total = 0;
        for (int index = 0; index < tier.length; ++index) {
            Plan item = tier[index];
            if (item == null || item.getCategory() == null) continue;
            total += (index == 0 ? this.minRemaining(item) : item.getInsuranceFee());
        }
        return total;
    }

    /**
     * With isMax set, every bundle adds data limit times months; without it, only bundles whose
     * active flag is false add. When includePrice is set, extraB is added to the sum.
     */
    public int bundleValue(boolean includePrice, boolean isMax) {
        int bundleValue = 0;
        for (QuantitySubscription quantitySubscription : this.bundles) {
            if (!isMax && (isMax || quantitySubscription.active)) continue;
            bundleValue += quantitySubscription.getDataLimit() * quantitySubscription.getMonths();
        }
        return includePrice ? bundleValue + this.extraB : bundleValue;
    }

    /**
     * Uses the first-tier item at index: an empty display name is returned as it is, otherwise the
     * formatted name; an empty slot gives an empty string.
     */
    public String nameAt(int index, boolean unused) {
        Plan item = this.getTierAItem(index);
        if (item != null) {
            if (CommonUtils.isEmptyOrNull(item.getDisplayName())) {
                return this.getTierAItem(index).getDisplayName();
            }
            return this.getTierAItem(index).formatDisplayName(true);
        }
        return "";
    }

    /**
     * Names from null or blank slots are left out. With names A, B, C and maxDisplay 2 the result
     * is "A외 2개"; with maxDisplay 3 and separator ", " it is "A, B, C". No names give an empty
     * string.
     */
    public String joinNames(Plan[] items, int maxDisplay, String separator) {
        String result = "";
        ArrayList<String> names = new ArrayList<String>();
        int i;
        if (items != null) {
            for (i = 0; i < items.length; ++i) {
                if (items[i] == null || CommonUtils.isEmptyOrNull(items[i].getDisplayName())) continue;
                names.add(items[i].getDisplayName());
            }
        }
        if (names.size() > 0) {
            if (names.size() > maxDisplay) {
                result = names.get(0) + "외 " + (names.size() - 1) + "개";
            } else {
                for (i = 0; i < names.size(); ++i) {
                    if (i > 0) {
                        result = result + separator;
                    }
                    result = result + names.get(i);
                }
            }
        }
        return result;
    }

    public Plan getPrimary() {
        return this.primary;
    }

    public void setBaseCount(int count) {
        this.baseCount = count;
    }

    /**
     * The tier setters that take an index go through setItem, and the ones that take an array go
     * through compactIf; both assign the result back to the field because compacting builds a new
     * array.
     */
    public void setTierAItem( int index, Plan item , boolean compact) {
        this.tierA = this.setItem(this.tierA, index, item, compact);
    }

    public void setPlanCode(String code) {
        this.planCode = code;
    }

    /**
     * Stores the caller's list itself, so later changes through either reference are seen by both.
     */
    public void setBundles(ArrayList<QuantitySubscription> list) {
        this.bundles = list;
    }

    public void setPrimary(Plan main) {
        this.primary = main;
    }

    public void setDiscount(PlanParcel plan) {
        this.discount = plan;
    }

    public void clearArray(Plan[] arr) {
        for (int i = 0; i < arr.length; ++i) {
            arr[i] = null;
        }
    }

    public void setTierA(Plan[] tier, boolean compact) {
        // Without compact, the caller's array becomes the tier itself, with whatever length it
        // has.
        this.tierA = this.compactIf(tier, compact);
    }

    public void applyByType(Plan[] tier, Plan[] overrides, ServiceType type) {
        // Keeps slots with a non-empty plan code and pairs each with the override at the same
        // index; an override lookup that throws, such as an index past the overrides' end, is
        // logged and that slot gets no override.
        ArrayList<Plan> temp = new ArrayList<Plan>(tier.length);
        ArrayList<Plan> tempOverrides = new ArrayList<Plan>(tier.length);
        for (int i2 = 0; i2 < tier.length; ++i2) {
            if (tier[i2] == null || CommonUtils.isEmptyOrNull(tier[i2].getPlanCode())) continue;
            temp.add(tier[i2]);
            try {
                tempOverrides.add(overrides[i2]);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        // toArray fills an array of the original tier length, leaving trailing slots null, so the
        // stored tiers keep the original size.
        Plan[] compactTier = temp.toArray(new Plan[tier.length]);
        Plan[] compactOverrides = tempOverrides.toArray(new Plan[compactTier.length]);
        // NET writes tiers A and B, TV writes C and D, TELL and NET_TELL write E and F; any other
        // type leaves the cart unchanged.
        switch (type) {
            case NET:
                this.setTierA(compactTier, false);
                this.setTierB(compactOverrides, false);
                break;
            case TV:
                this.setTierC(compactTier, false);
                this.setTierD(compactOverrides, false);
                break;
            case TELL:
            case NET_TELL:
                this.setTierE(compactTier, false);
                this.setTierF(compactOverrides, false);
        }
    }

    public boolean hasTierFType(ServiceType type) {
        // Scans the tierE slots for an item whose category equals the given type.
        for (Plan item : this.tierE) {
            if (item == null || item.getCategory() == null || !item.getCategory().equals(type)) continue;
            return true;
        }
        return false;
    }

    public boolean matchesTierA(String ... keywords) {
        return this.matchesAny(this.tierA, keywords);
    }

    /**
     * True when any item with a non-empty display name has a formatted name containing any
     * keyword; unlike hasMatchingItem, keywords are not upper-cased.
     */
    public boolean matchesAny(Plan[] items, String ... keywords) {
        for (Plan item : items) {
            if (item == null || CommonUtils.isEmptyOrNull(item.getDisplayName())) continue;
            for (String keyword : keywords) {
                if (!item.formatDisplayName(true).contains(keyword)) continue;
                return true;
            }
        }
        return false;
    }

    public int totalTierB(Carrier carrier) {
        return this.totalOf(carrier, this.tierB);
    }

    /**
     * Works like bundleValue over the addons, adding extraD instead of extraB when includePrice is
     * set.
     */
    public int addonValue(boolean includePrice, boolean isMax) {
        int addonValue = 0;
        for (RentalSubscription rentalSubscription : this.addons) {
            if (!isMax && (isMax || rentalSubscription.active)) continue;
            addonValue += rentalSubscription.getDataLimit() * rentalSubscription.getMonths();
        }
        return includePrice ? addonValue + this.extraD : addonValue;
    }

    public void setBonusCount(int count) {
        this.bonusCount = count;
    }

    public void setTierBItem( int index, Plan item , boolean compact) {
        this.tierB = this.setItem(this.tierB, index, item, compact);
    }

    public void setNoteA(String note) {
        this.noteA = note;
    }

    public void setAddons(ArrayList<RentalSubscription> list) {
        this.addons = list;
    }

    public void setTierB(Plan[] tier, boolean compact) {
        this.tierB = this.compactIf(tier, compact);
    }

    public boolean matchesTierC(String ... keywords) {
        return this.matchesAny(this.tierC, keywords);
    }

    public Plan[] getTierA() {
        return this.tierA;
    }

    public int totalTierC(Carrier carrier) {
        return this.totalOf(carrier, this.tierC);
    }

    public ServiceType typeOfTierE(int index) {
        return this.typeAt(this.tierE, index);
    }

    public Plan[] getTierB() {
        return this.tierB;
    }

    public void clearList(ArrayList<?> list) {
        if (list != null) {
            list.clear();
        }
    }

    public void setNoteB(String note) {
        this.noteB = note;
    }

    public boolean matchesTierD(String ... keywords) {
        return this.matchesAny(this.tierD, keywords);
    }

    /**
     * Sums getRank over the slots, with empty slots adding 0.
     */
    public int sumBaseCount(Plan[] items) {
        int sum = 0;
        for (int i2 = 0; i2 < items.length; ++i2) {
            sum += (items[i2] != null ? items[i2].getRank() : 0);
        }
        return sum;
    }

    public void setTierC(Plan[] tier, boolean compact) {
        this.tierC = this.compactIf(tier, compact);
    }

    public void setTierCItem( int index, Plan item , boolean compact) {
        this.tierC = this.setItem(this.tierC, index, item, compact);
    }

    /**
     * Each bundle adds minRemaining plus its insurance fee for every month after the first,
     * floored at 0. For example, 3 months, minRemaining 5000 and insurance fee 2000 give 5000 + 2
     * × 2000 = 9000.
     */
    public int totalBundles(Carrier carrier) {
        if (this.bundles == null) {
            return 0;
        }
        int total = 0;
        for (int i2 = 0; i2 < this.bundles.size(); ++i2) {
            QuantitySubscription bundle = this.bundles.get(i2);
            if (bundle == null || bundle.getCategory() == null) continue;
            total += Math.max(0, this.minRemaining(bundle) + (bundle.getMonths() - 1) * bundle.getInsuranceFee());
        }
        return total;
    }

    /**
     * Sums getPrice over the slots, with empty slots adding 0.
     */
    public int sumLevels(Plan[] items) {
        int sum = 0;
        for (int i2 = 0; i2 < items.length; ++i2) {
            sum += (items[i2] != null ? items[i2].getPrice() : 0);
        }
        return sum;
    }

    /**
     * The item getters index the arrays directly, so an index outside the tier throws.
     */
    public Plan getTierAItem(int i2) {
        return this.tierA[i2];
    }

    public void setTierDItem( int index, Plan item , boolean compact) {
        this.tierD = this.setItem(this.tierD, index, item, compact);
    }

    public void setTierD(Plan[] tier, boolean compact) {
        this.tierD = this.compactIf(tier, compact);
    }

    public boolean matchesTierE(String ... keywords) {
        return this.matchesAny(this.tierE, keywords);
    }

    public Plan[] getTierC() {
        return this.tierC;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    public int totalAddons(Carrier carrier) {
        if (this.addons == null) {
            return 0;
        }
        int total = 0;
        for (int i2 = 0; i2 < this.addons.size(); ++i2) {
            RentalSubscription rental = this.addons.get(i2);
            if (rental == null || rental.getCategory() == null) continue;
            // Uses the same formula as totalBundles: minRemaining plus the insurance fee for each
            // month after the first, never below 0.
            total += Math.max(0, this.minRemaining(rental) + (rental.getMonths() - 1) * rental.getInsuranceFee());
        }
        return total;
    }

    public Plan getTierBItem(int i2) {
        return this.tierB[i2];
    }

    public void setTierEItem( int index, Plan item , boolean compact) {
        this.tierE = this.setItem(this.tierE, index, item, compact);
    }

    public void setTierE(Plan[] tier, boolean compact) {
        this.tierE = this.compactIf(tier, compact);
    }

    public boolean matchesBundles(String ... keywords) {
        return this.hasMatchingItem(this.bundles, keywords);
    }

    public Plan[] getTierD() {
        return this.tierD;
    }

    public int totalTierE(Carrier carrier) {
        // For SKT and SKB the tierE total is 0 when tiers A and C are both filled; for those
        // carriers with either tier empty, and for every other carrier, it is the ordinary totalOf
        // sum.
        return carrier == Carrier.SKT || carrier == Carrier.SKB ? (!this.hasTierA() || !this.hasTierC() ? this.totalOf(carrier, this.tierE) : 0) : this.totalOf(carrier, this.tierE);
    }

    public ArrayList<QuantitySubscription> getBundles() {
        return this.bundles;
    }

    public Plan getTierCItem(int i2) {
        return this.tierC[i2];
    }

    public void setTierFItem( int index, Plan item , boolean compact) {
        this.tierF = this.setItem(this.tierF, index, item, compact);
    }

    public void setTierF(Plan[] tier, boolean compact) {
        this.tierF = this.compactIf(tier, compact);
    }

    public ArrayList<RentalSubscription> getAddons() {
        return this.addons;
    }

    public Plan getTierDItem(int i2) {
        return this.tierD[i2];
    }

    /**
     * With compact set a new compacted array is returned; otherwise the given array is returned
     * unchanged.
     */
    public Plan[] compactIf(Plan[] tier, boolean compact) {
        return compact ? this.compact(tier) : tier;
    }

    public QuantitySubscription getBundle(int i2) {
        // An index out of range, or a null list, gives null instead of throwing.
        try {
            return this.bundles.get(i2);
        }
        catch (Exception e) {
            return null;
        }
    }

    public Plan[] getTierE() {
        return this.tierE;
    }

    public RentalSubscription getAddon(int i2) {
        try {
            return this.addons.get(i2);
        }
        catch (Exception e) {
            return null;
        }
    }

    public Plan[] getTierF() {
        return this.tierF;
    }

    public Plan getTierEItem(int i2) {
        return this.tierE[i2];
    }

    public PlanParcel getDiscount() {
        return this.discount;
    }

    public String getPlanCode() {
        return this.planCode;
    }

    public Plan getTierFItem(int i2) {
        return this.tierF[i2];
    }

    public int getBaseCount() {
        return this.baseCount;
    }

    public void setExtraA(int count) {
        this.extraA = count;
    }

    public int getBonusCount() {
        return this.bonusCount;
    }

    public void setExtraB(int count) {
        this.extraB = count;
    }

    public String getNoteA() {
        return this.noteA;
    }

    public void setExtraC(int count) {
        this.extraC = count;
    }

    public String getNoteB() {
        return this.noteB;
    }

    public void setExtraD(int count) {
        this.extraD = count;
    }

    public ServiceType[] typesOfTierE() {
        return this.typesOf(this.tierE);
    }

    public ServiceType[] typesOfTierF() {
        return this.typesOf(this.tierF);
    }

    public String[] namesOfTierB() {
        return this.namesOf(this.tierB);
    }

    public String[] namesOfTierD() {
        return this.namesOf(this.tierD);
    }

    public int maxValueTierC() {
        return this.maxValue(this.tierC);
    }

    public int countTierA() {
        return Cart.countNonEmpty(this.tierA);
    }

    public int countTierB() {
        return Cart.countNonEmpty(this.tierB);
    }

    public int countTierC() {
        return Cart.countNonEmpty(this.tierC);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order here must match the read order in the Parcel constructor: primary, six tiers
        // from A to F, bundles, addons, discount, plan code, the two counts, the two notes, then
        // extras A to D.
        out.writeParcelable(this.primary, flags);
        Plan[][] tiers = new Plan[][]{
            this.tierA, 
            this.tierB, 
            this.tierC, 
            this.tierD, 
            this.tierE, 
            this.tierF
        };
        for (int i2 = 0; i2 < tiers.length; ++i2) {
            // Each tier is written with its current length, which is the length the Parcel
            // constructor restores.
            out.writeParcelableArray(tiers[i2], flags);
        }
        out.writeTypedList(this.bundles);
        out.writeTypedList(this.addons);
        out.writeParcelable(this.discount, flags);
        out.writeString(this.planCode);
        out.writeInt(this.baseCount);
        out.writeInt(this.bonusCount);
        out.writeString(this.noteA);
        out.writeString(this.noteB);
        out.writeInt(this.extraA);
        out.writeInt(this.extraB);
        out.writeInt(this.extraC);
        out.writeInt(this.extraD);
    }

    public int countTierD() {
        return Cart.countNonEmpty(this.tierD);
    }

    public int countTierE() {
        return Cart.countNonEmpty(this.tierE);
    }

    public int countTierF() {
        return Cart.countNonEmpty(this.tierF);
    }
}
