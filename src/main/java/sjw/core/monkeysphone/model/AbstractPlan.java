/*
 * Holds a carrier's plan line items in slots, five by default, each kept as a PlanDetail with a
 * matching PlanDetail2 detail at the same index, alongside per-slot quantities, a selected slot
 * and a list of chosen slots. setItemWithDetail rebuilds the PlanDetail from a detail and then
 * calls recalculate. recalculate moves filled slots to the front and remaps the selected index,
 * the details and the choice indexes so they keep following the same objects. Subclasses decide
 * item validity, range checks, validation and the unlimited flag used when items are built. All
 * state round-trips through a Parcel in one fixed field order.
 */
package sjw.core.monkeysphone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;

public abstract class AbstractPlan implements Parcelable {


    /**
     * Five slots by default, but the Parcel and detail-array constructors replace the arrays with
     * ones sized from their input, so loops must use length rather than 5.
     */
    protected PlanDetail[] items = new PlanDetail[5];
    protected PlanDetail2[] itemDetails = new PlanDetail2[5];
    /**
     * Quantity per slot; setQuantity ignores indexes outside this array.
     */
    protected int[] quantities = new int[5];
    protected int count = 0;
    protected int slotCount = 0;
    /**
     * Slot indexes of chosen items, where -1 means none; isChosen scans them and recalculate
     * remaps them after compaction.
     */
    protected int[] choiceIndexes = {0, 0};
    /**
     * Slot that addItem writes into; recalculate moves it along with its item, and -1 skips that
     * lookup.
     */
    protected int selectedIndex = 0;
    protected PlanKind selectionMode = PlanKind.ALL;
    protected Carrier carrier;
    protected String headline;

    public static String labelNewFamily = "NEW 온가족플랜";
    public static String labelTotalDiscount = "총액결합할인";
    public static String labelHome = "한방에Home2";
    public static String labelFamilyUnlimited = "가족무한사랑(유무선)";
    /**
     * Copied from labelFamilyUnlimited once at class initialisation, so reassigning that label
     * later does not change this one.
     */
    public static String LG_TYPE_NAME = labelFamilyUnlimited;


    public AbstractPlan() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any change on one side must
     * be mirrored on the other. The arrays come back as Parcelable[] and are cast element by
     * element into typed arrays.
     */
    public AbstractPlan(final Parcel in) {
        carrier = (Carrier) in.readSerializable();
        Parcelable[] mixItems = in.readParcelableArray(PlanDetail.class.getClassLoader());
        items = new PlanDetail[mixItems.length];
        for (int i = 0; i < mixItems.length; i++) {
            items[i] = (PlanDetail) mixItems[i];
        }
        Parcelable[] mixItemDetails = in.readParcelableArray(PlanDetail2.class.getClassLoader());
        itemDetails = new PlanDetail2[mixItemDetails.length];
        for (int i = 0; i < mixItemDetails.length; i++) {
            itemDetails[i] = (PlanDetail2) mixItemDetails[i];
        }

        count = in.readInt();
        slotCount = in.readInt();
        // The length is written ahead of the values so the array can be sized before readIntArray
        // fills it.
        choiceIndexes = new int[in.readInt()];
        in.readIntArray(choiceIndexes);
        selectedIndex = in.readInt();
        selectionMode = (PlanKind) in.readSerializable();
        headline = in.readString();
        quantities = new int[in.readInt()];
        in.readIntArray(quantities);
    }

    public AbstractPlan(Carrier act, final String labels, final int[] binds, PlanDetail[] itemsdata, boolean chosen) {
        carrier = act;
        items = itemsdata;
        for (int i = 0; i < itemsdata.length; i++) {
            try {
                PlanDetail2 itemDetail = new PlanDetail2();
                for (PlanDetail item : itemsdata) {
                    itemDetail.setTitle(item.getCode());
                    itemDetail.setSubtitle(item.getLabel());
                    itemDetail.setTier(item.getType());
                    itemDetail.setCount(item.getNetAmount());
                    itemDetail.setBaseAmount(item.getGrossAmount());
                    itemDetail.setSmartEnabled(item.isLimited());
                    itemDetail.setKidsEnabled(item.isVisible());
                    itemDetails[i] = itemDetail;
                }
            } catch (Exception e) {
            }
        }
        itemDetails = new PlanDetail2[itemsdata.length];
        headline = labels;
    }


    /**
     * Builds one PlanDetail per detail, passing the matching binds entry as the months argument;
     * an entry whose construction throws, for example when binds is shorter than the details,
     * stays null in items.
     */
    public AbstractPlan(Carrier act, final String labels, final int[] binds, PlanDetail2[] itemsdata, boolean chosen) {
        carrier = act;

        itemDetails = itemsdata;
        items = new PlanDetail[itemDetails.length];
        for (int i = 0; i < itemDetails.length; i++) {
            try {
                items[i] = new PlanDetail(act, itemDetails[i], binds[i], chosen);
            } catch (Exception e) {
            }
        }
        headline = labels;
    }


    /**
     * Resolves the label to a PlanType and defers to DataPlan for price-sum plans or to PlanBundle
     * for LG family plans; every other type counts as eligible.
     */
    public static boolean isEligible(Carrier act, final String pt, final DeviceType rs) {
        PlanType plan = PlanType.fromLabel(pt);
        if (PlanType.TYPE_PRICESUM.ordinal() == plan.ordinal()) {
            return DataPlan.isAvailableFor(act, rs);
        } else if (PlanType.TYPE_LGFAMILY.ordinal() == plan.ordinal()) {
            return PlanBundle.isSupported(act, rs);
        }
        return true;
    }

    /**
     * Replaces the item in the selected slot, runs the change hook and returns that slot's
     * quantity; it does not touch itemDetails or call recalculate.
     */
    public int addItem(PlanDetail2 info, int months) {
        items[selectedIndex] = new PlanDetail(carrier, info, months, isUnlimited());
        onChanged();
        return quantities[selectedIndex];
    }

    /**
     * Called by addItem after the slot changes; it does nothing here.
     */
    public void onChanged() {

    }

    public String getTitle() {
        return headline;
    }

    public abstract AbstractPlan copy();


    public abstract boolean validate(Carrier act, DeviceType rs, final String code, int index, boolean swap);

    public void setSelectedIndex(int item) {
        selectedIndex = item;
    }

    /**
     * Stores actualIndex only when condition holds and otherwise zeroes the slot; for example
     * setQuantity(1, 3, false) sets quantities[1] to 0.
     */
    public void setQuantity(int itemIndex, int actualIndex, boolean condition) {
        if (itemIndex > -1 && itemIndex < quantities.length) {
            if (condition) {
                quantities[itemIndex] = actualIndex;
            } else {
                quantities[itemIndex] = 0;
            }
        }
    }


    /**
     * Converts the PlanDetail back into a detail and stores it with a fixed 24-month term; a null
     * item clears the slot.
     */
    public void setItem(int index, PlanDetail item) {
        PlanDetail2 info = null;
        if (item != null) {
            info = new PlanDetail2();
            info.setTitle(item.getCode());
            info.setSubtitle(item.getLabel());
            info.setTier(item.getType());
            info.setCount(item.getNetAmount());
            info.setBaseAmount(item.getGrossAmount());
            info.setSmartEnabled(item.isLimited());
            info.setKidsEnabled(item.isVisible());
        }
        setItemWithDetail(index, info, 24);
    }

    /**
     * The index must be valid for both items and itemDetails. Clearing a slot that is chosen in
     * CHOICE mode resets the choices to {0, -1}, and recalculate always runs last so the slots end
     * up compacted.
     */
    public void setItemWithDetail(int index, PlanDetail2 item, int months) {
        if (item == null) {
            items[index] = null;
            itemDetails[index] = item;
        } else {
            items[index] = new PlanDetail(carrier, item, months, isUnlimited());
            itemDetails[index] = item;
        }
        if (item == null && selectionMode == PlanKind.CHOICE && isChosen(index)) {
            int[] newval = {0, -1};
            setChoiceIndexes(newval);
        }
        recalculate();
    }

    public void setSelectionMode(PlanKind act) {
        selectionMode = act;
    }

    public void setCarrier(Carrier act) {
        carrier = act;
    }

    public void setChoiceIndexes(final int[] indexes) {
        choiceIndexes = indexes;
    }

    public void setItems(final PlanDetail[] additem) {
        items = additem;
    }

    protected boolean checkRange(int idx, int start, int end) {
        return checkItems(items, idx, start, end);
    }

    protected abstract boolean isValidItem(PlanDetail item);

    protected abstract boolean checkItems(PlanDetail[] itemlist, int idx, int start, int end);

    /**
     * True when the slot is empty or its label is null or empty, so it can take a new item.
     */
    public boolean isItemAvailable(int index) {
        return getItem(index) == null || CommonUtils.isEmptyOrNull(getItem(index).getLabel());
    }

    /**
     * No bounds check: an index outside items throws ArrayIndexOutOfBoundsException.
     */
    public PlanDetail getItem(int index) {
        if (items == null) {
            return null;
        }
        return items[index];
    }

    public Carrier getCarrier() {
        return carrier;
    }

    public abstract boolean isUnlimited();

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Linear scan of the choice list; a -1 entry never matches a real slot.
     */
    public boolean isChosen(int i) {
        for (int j = 0; j < choiceIndexes.length; j++) {
            if (choiceIndexes[j] == i) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCount(int adjustment) {
        count = adjustment;
    }

    public int[] getChoiceIndexes() {
        return choiceIndexes;
    }

    public void setSlotCount(int adjustment) {
        slotCount = adjustment;
    }

    public PlanDetail[] getItems() {
        return items;
    }

    public PlanDetail2[] getItemDetails() {
        return itemDetails;
    }

    // Moves the non-null items to the front and remaps the selected and chosen indexes.
    public void recalculate() {
        // The selected item and the chosen items are captured as objects first, so their new
        // positions can be found after the slots shift.
        PlanDetail origin = getSelectedIndex() != -1 ? getItem(getSelectedIndex()) : null;
        PlanDetail[] choiceItems = new PlanDetail[choiceIndexes.length];
        for (int i = 0; i < choiceIndexes.length; i++) {
            int index = choiceIndexes[i];
            if (-1 != index) {
                choiceItems[i] = getItem(index);
            }
        }
        List<PlanDetail> updlist = new ArrayList<PlanDetail>();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                updlist.add(items[i]);
            }
        }
        // Refills items from the compacted list; once i passes the list size, get throws and the
        // slot stays null. Example: {A, null, B, null, null} becomes {A, B, null, null, null}, and
        // if B was selected, selectedIndex becomes 1.
        for (int i = 0; i < items.length; i++) {
            items[i] = null;
            try {
                items[i] = updlist.get(i);
                if (items[i].equals(origin)) {
                    setSelectedIndex(i);
                }
            } catch (Exception e) {

            }
        }
        // Reattaches each detail to the item with the same code and the same carrier-specific
        // subtitle; details that match no item are dropped.
        PlanDetail2[] newDetails = new PlanDetail2[items.length];
        for(int i=0; i<itemDetails.length; i++){
            for (int j = 0; j < items.length; j++) {
                if(items[j] != null) {
                    PlanDetail2 oddDetail = itemDetails[i];
                    if (oddDetail != null
                            && oddDetail.getTitle().equals(items[j].code)
                            && oddDetail.getSubtitleForCarrier(carrier).equals(items[j].label)) {
                        newDetails[j] = oddDetail;
                    }
                }
            }
        }
        itemDetails = newDetails;
        // A chosen item takes its new list index. An entry above 0 whose slot is now empty falls
        // back to the last valid item's position, or to -1 when there are none; entries of 0 are
        // left as they are.
        for (int i = 0; i < getChoiceIndexes().length; i++) {
            if (choiceItems[i] != null) {
                choiceIndexes[i] = updlist.indexOf(choiceItems[i]);
            } else if (choiceIndexes[i] > 0) {
                if (items[choiceIndexes[i]] == null) {
                    choiceIndexes[i] = countValidItems() > 0 ? countValidItems() - 1 : -1;
                }
            }
        }
    }

    public PlanKind getSelectionMode() {
        return selectionMode;
    }

    public int[] getQuantities() {
        return quantities;
    }

    public int getCount() {
        return count;
    }

    public int getSlotCount() {
        return slotCount;
    }

    protected void reset() {
        if (quantities == null) {
            quantities = new int[5];
        }

        for (int i = 0; i < quantities.length; i++) {
            quantities[i] = 0;
        }

        setCount(0);
        setSlotCount(0);
    }

    /**
     * Counts the slots that have a non-empty label and that the subclass's isValidItem accepts.
     */
    public final int countValidItems() {
        int result = 0;
        for (PlanDetail item : items) {
            if (item == null || CommonUtils.isEmptyOrNull(item.getLabel())) {
                continue;
            } else if (isValidItem(item)) {
                result++;
            }
        }
        return result;
    }

    /**
     * Two lines for SKT and SKB and one for any other carrier.
     */
    public int getLineCount() {
        return carrier == Carrier.SKT || carrier == Carrier.SKB ? 2 : 1;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(carrier);
        out.writeParcelableArray(items, flags);
        out.writeParcelableArray(itemDetails, flags);
        out.writeInt(count);
        out.writeInt(slotCount);
        out.writeInt(choiceIndexes.length);
        out.writeIntArray(choiceIndexes);
        out.writeInt(selectedIndex);
        out.writeSerializable(selectionMode);
        out.writeString(headline);
        out.writeInt(quantities.length);
        out.writeIntArray(quantities);
    }
}
