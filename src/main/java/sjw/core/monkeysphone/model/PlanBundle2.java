/*
 * Models a bundle of line slots (ten by default) plus three add-on items, each with a paired
 * option, and computes per-line combined discounts and per-item support amounts. Callers fill
 * lines and items through the setters, then call computeDiscounts, which compacts the arrays by
 * dropping blank entries, checks there is enough to combine, and writes results into discounts and
 * supportAmounts for totalDiscount and totalSupport to sum. scope and selectedIndex decide whether
 * discounts stay per line or are pooled into one slot. The state round-trips through a copy
 * constructor and an Android Parcel whose write and read orders must match.
 */
package sjw.core.monkeysphone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;

/**
 * 요금제 번들을 나타내는 모델 (묶음 요금제인 경우 최대 10개까지 product 를 가질 수 있다.)
 */
public class PlanBundle2 implements Parcelable {

    /**
     * discounts shares this length, so discount i belongs to line i.
     */
    protected PlanDetail2[] lines = new PlanDetail2[10];
    protected int[] discounts = new int[lines.length];
    /**
     * items, options and supportAmounts are parallel by index: option i belongs to item i and
     * supportAmounts[i] is that item's support.
     */
    protected Plan[] items = new Plan[3];
    protected int[] supportAmounts = new int[3];
    protected Plan[] options = new Plan[3];

    /**
     * -1 means no line is selected; with a non-ALL scope the pooled discount then lands in no
     * slot, so every discount becomes 0.
     */
    int selectedIndex = -1;
    int count = 0;
    PlanKind scope = PlanKind.ALL;
    boolean active = true;

    public PlanBundle2() {
    }

    // Copy Constructor
    public PlanBundle2(PlanBundle2 that) {
        if (that == null)
            return;
        // Array clone copies the slots, not the PlanDetail2 and Plan objects, so both bundles
        // share those elements while later slot writes stay separate.
        this.lines = that.lines.clone();
        this.items = that.items.clone();
        this.options = that.options.clone();
        this.discounts = that.discounts.clone();
        this.supportAmounts = that.supportAmounts.clone();
        this.selectedIndex = that.selectedIndex;
        this.count = that.count;
        this.scope = that.scope;
        this.active = that.active;
    }

    /**
     * A line qualifies only if it is available on LG for the family plan name and its tier is
     * PHONE4G; callers skip null lines before calling this.
     */
    static public boolean isEligibleLine(PlanDetail2 detail) {
        boolean eligibleCarrier = detail.isAvailableFor(Carrier.LG, getFamilyPlanName());
        boolean eligibleDevice = detail.getTier() == DeviceType.PHONE4G;
        return eligibleCarrier && eligibleDevice;
    }

    /**
     * Subtracts the period amount when smart is off, then adds 10% with integer division; e.g.
     * base 80000 with smart on gives 80000 + 8000 = 88000, reaching the top discount tier.
     */
    private int calcBillAmount(PlanDetail2 detail) {
        int b = detail.getBaseAmount();
        if (!detail.isSmartEnabled())
            b -= detail.getPeriodAmountWithTax(false);
        return b + b / 10;
    }

    public static String getFamilyPlanName() {
        return "참 쉬운 가족 결합";
    }

    /**
     * Moves non-blank lines and items to the front while keeping array lengths; toArray into a
     * same-length array leaves trailing slots null. An option is kept only together with a valid
     * item at the same index, so the pairing holds after compaction. discounts is not shifted
     * here; computeDiscounts rewrites it afterwards on every path.
     */
    private void removeInvalidLines() {

        // validation check here
        List<Plan> validItems = new ArrayList<Plan>();
        List<Plan> validOptions = new ArrayList<Plan>();
        List<PlanDetail2> validLines = new ArrayList<PlanDetail2>();
        for (int i = 0; i < lines.length; ++i) {
            if (lines[i] != null && !CommonUtils.isEmptyOrNull(lines[i].getTitle())) {
                validLines.add(lines[i]);
            }
        }

        for (int i = 0; i < items.length; ++i) {
            if (items[i] != null && !CommonUtils.isEmptyOrNull(items[i].getPlanCode())) {
                validItems.add(items[i]);
                validOptions.add(options[i]);
            }
        }

        lines = validLines.toArray(new PlanDetail2[lines.length]);
        items = validItems.toArray(new Plan[items.length]);
        options = validOptions.toArray(new Plan[options.length]);
    }

    public void setLine(int index, PlanDetail2 detail) {
        lines[index] = detail;
    }


    public void setScope(PlanKind scope) {
        this.scope = scope;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setItems(Plan[] items) {
        this.items = items;
    }

    public void setLines(PlanDetail2[] lines) {
        this.lines = lines;
    }

    public PlanDetail2[] getLines() {
        // Passes the full length, so this returns the internal array itself rather than a copy.
        return getFirstLines(lines.length);
    }

    /**
     * For count at or above the length the live array is returned; otherwise a new array holding
     * the first count slots.
     */
    public PlanDetail2[] getFirstLines(int count) {
        if (count >= lines.length)
            return lines;

        PlanDetail2[] result = new PlanDetail2[count];
        for (int i = 0; i < result.length; ++i)
            result[i] = lines[i];
        return result;
    }

    /**
     * Counts non-null lines that pass isEligibleLine, scanning every slot including the trailing
     * nulls left by compaction.
     */
    public int countActiveLines(boolean excludeOptionLanProduct) {
        int count = 0;

        // count valid lines (LG only)
        for (int i = 0; i < lines.length; i++) {
            if (lines[i] == null)
                continue;

            if (isEligibleLine(lines[i])) {
                count++;
            }
        }

        return count;
    }

    public void setOptions(Plan[] options) {
        this.options = options;
    }

    public int[] getFirstDiscounts(int count) {
        if (count >= discounts.length)
            return discounts;

        int[] result = new int[count];
        for (int i = 0; i < result.length; ++i)
            result[i] = discounts[i];
        return result;
    }

    public Plan[] getItems() {
        return items;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public Plan[] getOptions() {
        return options;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int[] getDiscounts() {
        return getFirstDiscounts(discounts.length);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses the same blank test removeInvalidLines applies, so a line reported invalid here is
     * dropped by the next computeDiscounts.
     */
    public boolean isInvalidLine(int index) {
        return (lines[index] == null || CommonUtils.isEmptyOrNull(lines[index].getTitle()));
    }

    public int[] getSupportAmounts() {
        return supportAmounts;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getCount() {
        return count;
    }

    public PlanKind getScope() {
        return scope;
    }

    public void computeDiscounts() {

        // 빈 항목 제거
        removeInvalidLines();

        // validation check
        int activeLines = countActiveLines(true);
        // Needs at least two items and eligible lines combined, and at least one eligible line;
        // otherwise discounts and supports are zeroed in place and nothing else runs. E.g. one
        // line and no items fails, one line and one item passes.
        if (countValidItems() + activeLines < 2 || activeLines < 1) {
            for (int i = 0; i < discounts.length; i++)
                discounts[i] = 0;
            for (int i = 0; i < supportAmounts.length; ++i)
                supportAmounts[i] = 0;
            return;
        }

        int[] detailDiscounts = new int[discounts.length];
        for (int i = 0; i < lines.length; ++i) {
            if (lines[i] == null || !isEligibleLine(lines[i])) {
                detailDiscounts[i] = 0;
                continue;
            }

            int billAmount = calcBillAmount(lines[i]);
            // The rate uses a line count capped at 4, but the 500 bonus below checks the uncapped
            // count; e.g. 3 lines at 70000 give 1500*3 + 500 = 5000, and 5 lines at 90000 give
            // 2000*4 = 8000.
            int countE = Math.min(4, activeLines);
            int discount = 0;
            // 회선이 하나뿐이면 할인액 없음
            if (activeLines == 1) {
                discount = 0;
            }
            // 요금이 88,000 원이상이면 회선 수에 따른 결합할인 적용
            else if (billAmount >= 88000) {
                discount = 2000 * countE;
            } else if (billAmount >= 69000) {
                discount = 1500 * countE;
                discount += (activeLines == 3) ? 500 : 0;
            } else {
                discount = 1000 * countE;
            }
            detailDiscounts[i] = discount;
        }

        // ALL replaces discounts with the fresh per-line array, so arrays obtained earlier from
        // getDiscounts keep old values; other scopes write the summed discount into the
        // selectedIndex slot only.
        if (scope == PlanKind.ALL) {
            discounts = detailDiscounts;

        } else {
            int totalDiscount = 0;
            for (int i = 0; i < detailDiscounts.length; ++i)
                totalDiscount += detailDiscounts[i];

            for (int i = 0; i < discounts.length; ++i)
                discounts[i] = (i == selectedIndex) ? totalDiscount : 0;
        }

        // 부가서비스 지원
        for (int i = 0; i < items.length; ++i) {
            if (items[i] == null) {
                supportAmounts[i] = 0;
                continue;
            }

            String name = items[i].getDisplayName();
            name = name.toUpperCase();
            // Tiers are tested top-down on the uppercased name, so a name containing both 1G and
            // 100M gets 12000; a 기가 name gets 12000 unless it also contains SLIM, which gives
            // 9000.
            if (name.contains("1G") || (name.contains("기가") && !(name.contains("SLIM")))) {
                supportAmounts[i] = 12000;

            } else if (name.contains("500M") || (name.contains("기가") && name.contains("SLIM"))) {
                supportAmounts[i] = 9000;

            } else if (name.contains("100M") || name.contains("광랜")) {
                supportAmounts[i] = 5000;
            } else {
                supportAmounts[i] = 0;
            }
        }
    }

    /**
     * Same blank test removeInvalidLines uses for items, so the count matches the items that
     * survive compaction.
     */
    public int countValidItems() {
        int count = 0;
        for (int i = 0; i < items.length; ++i) {
            if (items[i] == null || CommonUtils.isEmptyOrNull(items[i].getPlanCode()))
                continue;
            ++count;
        }
        return count;
    }

    public int totalDiscount() {
        int sum = 0;
        for (int i = 0; i < discounts.length; ++i)
            sum += discounts[i];
        return sum;
    }

    public int totalSupport() {
        int sum = 0;
        for (int i = 0; i < supportAmounts.length; ++i) {
            sum += supportAmounts[i];
        }
        return sum;
    }

    /**
     * Nulls slots in place, so an array passed to setItems or setOptions is cleared for its caller
     * too.
     */
    public void clearItems() {
        for (int i = 0; i < items.length; i++) {
            items[i] = null;
        }

        for (int i = 0; i < options.length; i++) {
            options[i] = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match PlanBundle2(Parcel) exactly.
        dest.writeParcelableArray(lines, flags);
        dest.writeParcelableArray(items, flags);
        dest.writeParcelableArray(options, flags);
        // The explicit length lets the reader size each array before readIntArray fills it.
        dest.writeInt(discounts.length);
        dest.writeIntArray(discounts);
        dest.writeInt(supportAmounts.length);
        dest.writeIntArray(supportAmounts);
        dest.writeInt(selectedIndex);
        dest.writeInt(count);
        dest.writeSerializable(scope);
        dest.writeInt(active ? 1 : 0);
    }

    public static final Parcelable.Creator<PlanBundle2> CREATOR =
            new Parcelable.Creator<PlanBundle2>() {
                public PlanBundle2 createFromParcel(Parcel in) {
                    return new PlanBundle2(in);
                }

                public PlanBundle2[] newArray(int size) {
                    return new PlanBundle2[size];
                }
            };

    /**
     * Rebuilds lines at ten slots and items and options at three, copying only as many entries as
     * were written; the remaining slots stay null.
     */
    public PlanBundle2(Parcel in) {
        Parcelable[] parcelables = in.readParcelableArray(PlanDetail2.class.getClassLoader());
        lines = new PlanDetail2[10];
        for (int i = 0; i < parcelables.length; ++i)
            lines[i] = (PlanDetail2) parcelables[i];

        Parcelable[] productParcelables = in.readParcelableArray(Plan.class.getClassLoader());
        Parcelable[] optionParcelables = in.readParcelableArray(Plan.class.getClassLoader());
        items = new Plan[3];
        options = new Plan[3];
        for (int i = 0; i < productParcelables.length; ++i)
            items[i] = (Plan) productParcelables[i];

        for (int i = 0; i < optionParcelables.length; ++i)
            options[i] = (Plan) optionParcelables[i];
        int discountCnt = in.readInt();
        discounts = new int[discountCnt];
        in.readIntArray(discounts);

        int supportAmountCnt = in.readInt();
        supportAmounts = new int[supportAmountCnt];
        in.readIntArray(supportAmounts);

        selectedIndex = in.readInt();
        count = in.readInt();
        // scope comes back as a Serializable, and active was written as 1 or 0.
        scope = (PlanKind) in.readSerializable();
        active = (in.readInt() == 1);
    }


}
