/*
 * Holds one plan's per-line data items and recomputes how much data each line gets whenever the
 * items change. onChanged() resets the inherited state, counts the valid items and sums their
 * amounts. It then picks a total (count) and a reserved part (usedAmount) from the carrier, the
 * primary option's display name and the line count. The rest (slotCount) is handed to individual
 * items through updateLimit, then an optional per-line bonus is added. The copy constructor and
 * the Parcel constructor rebuild the same state, and the Parcel fields are read in the order
 * writeToParcel writes them.
 */
package sjw.core.monkeysphone.model;

import android.os.Parcel;
import android.os.Parcelable;

import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;

public class DataPlan extends AbstractPlan {
	private boolean enabled = true;
	Plan primaryOption;
	Plan secondaryOption;
	/**
	 * Index of the line that receives the extra bonus in onChanged; -1 means no line is chosen,
	 * and setExtraEnabled puts it back to -1.
	 */
	int selectedIndex2 = -1;
	/**
	 * Part of the total held back before distribution; in CHOICE mode getSlotCount derives its
	 * result from this instead of the stored slot count.
	 */
	int usedAmount = 0;
	/**
	 * Set only by the SKB/SKT bonus step of onChanged: 1000 when the shared bonus was applied,
	 * otherwise 0.
	 */
	int bonusAmount = 0;
	boolean extraEnabled = false;
	boolean shared = false;
	
	public DataPlan(boolean enabled, Carrier carrier, String headline, int[] counts, PlanDetail[] items, Plan primaryOption, Plan secondaryOption) {
		// The final super argument is true only for KT, the same carrier for which isUnlimited
		// returns true.
		super(carrier, headline, counts, items, carrier == Carrier.KT? true: false);
		
		this.setEnabled(enabled);
		// setOptions turns null options into empty Plan objects, so after this constructor
		// primaryOption is non-null; the constructor below leaves both options null.
		setOptions(primaryOption, secondaryOption);
	}
	
	public DataPlan(boolean enabled, Carrier carrier, String headline, int[] counts, PlanDetail2[] items, Plan primaryOption, Plan secondaryOption) {
		super(carrier, headline, counts, items, carrier == Carrier.KT? true: false);
		
		this.setEnabled(enabled);
		setOptions(primaryOption, secondaryOption);
	}
	
	public DataPlan(Carrier carrier, String headline, int[] counts, PlanDetail2[] items) {
		super(carrier, headline, counts, items, carrier == Carrier.KT? true: false);
	}
	
	public DataPlan(DataPlan that) {
		// A null source returns early, leaving every field at its initial value, including null
		// arrays.
		if (that == null) return;
		
		this.carrier = that.carrier;
		this.count = that.count;
		this.slotCount = that.slotCount;
		this.selectedIndex = that.selectedIndex;
		this.selectionMode = that.selectionMode;
		this.headline = that.headline;
		// Options are assigned by reference, so the copy and the source share the same Plan
		// objects.
		this.primaryOption = that.primaryOption;
		this.secondaryOption = that.secondaryOption;
		this.usedAmount = that.usedAmount;
		this.bonusAmount = that.bonusAmount;
		this.extraEnabled = that.extraEnabled;
		this.shared = that.shared;
		this.enabled = that.enabled;
		this.selectedIndex2 = that.selectedIndex2;
		
		// Item arrays are copied entry by entry through the PlanDetail and PlanDetail2 copy
		// constructors, with null slots kept null. All four source arrays must be non-null.
		this.items = new PlanDetail[that.items.length];
		for (int i = 0; i < that.items.length; i++) {
			final PlanDetail item = that.items[i];
			if (item == null) {
				this.items[i] = null;
			}
			else {
				this.items[i] = new PlanDetail(item);
			}
		}

		this.itemDetails = new PlanDetail2[that.itemDetails.length];
		for (int i = 0; i < that.itemDetails.length; i++) {
			final PlanDetail2 item = that.itemDetails[i];
			if (item == null) {
				this.itemDetails[i] = null;
			}
			else {
				this.itemDetails[i] = new PlanDetail2(item);
			}
		}
		
		this.quantities = new int[that.quantities.length];
		for (int i = 0; i < this.quantities.length; i++) {
			this.quantities[i] = that.quantities[i];
		}
		
		this.choiceIndexes = new int[that.choiceIndexes.length];
		for (int i = 0; i < that.choiceIndexes.length; i++) {
			this.choiceIndexes[i] = that.choiceIndexes[i];
		}
	}
	
	/**
	 * whole is true only when slot i holds an item whose device type the carrier accepts; an empty
	 * slot still gets setQuantity with whole = false.
	 */
	private void updateLimit(int i, int quantity) {
		boolean whole = (getItem(i) == null? false: isAvailableFor(getCarrier(), getItem(i).getType()));
		setQuantity(i, quantity, whole);
	}
	
	/**
	 * Limited items are checked against the first threshold and the others against the second,
	 * both inclusive; e.g. a limited item of 50000 with smartThreshold 50000 passes.
	 */
	private boolean isWithin(PlanDetail item, int smartThreshold, int threshold) {
		if (item.isLimited()) {
			if (item.getAmount() >= smartThreshold) {
				return true;
			}
		}
		else {
			if (item.getAmount() >= threshold) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Rejects SKT/SKB with TABLET, TPET or TPOCKETPIE, KT with TABLET, EGG or GEAR, and LG with
	 * anything but PHONE3G or PHONE4G; every other pair, including other carriers, is accepted.
	 * type must be non-null because its ordinal is read.
	 */
	public static boolean isAvailableFor(Carrier carrier, DeviceType type) {
		boolean validity = false;
		
		if (carrier == Carrier.SKT || carrier == Carrier.SKB) {
			if (DeviceType.TABLET.ordinal() == type.ordinal()) {
				return validity;
			}
			else if (DeviceType.TPET.ordinal() == type.ordinal()) {
				return validity;
			}
			else if (DeviceType.TPOCKETPIE.ordinal() == type.ordinal()) {
				return validity;
			}
		}
		else if (carrier == Carrier.KT) {
			if (DeviceType.TABLET.ordinal() == type.ordinal()) {
				return validity;
			}
			else if (DeviceType.EGG.ordinal() == type.ordinal()) {
				return validity;
			}
			else if (DeviceType.GEAR.ordinal() == type.ordinal()) {
				return validity;
			}
		}
		else if (carrier == Carrier.LG) {
			if (DeviceType.PHONE3G.ordinal() != type.ordinal() && DeviceType.PHONE4G.ordinal() != type.ordinal()) {
				return validity;
			}
		}
		
		return true;
	}
	

	/**
	 * Typed copy through the deep-copy constructor; copy() returns the same result as the base
	 * type.
	 */
	public DataPlan copy2() {
		DataPlan that = new DataPlan(this);
		return that;
	}
	
	@Override
	public AbstractPlan copy() {
		return copy2();
	}

	@Override
	public void setItemWithDetail(int i, PlanDetail2 item, int quantity) {
		super.setItemWithDetail(i, item, quantity);
		
		// After slot i is replaced, the bonus line falls back to 0 if it pointed at that slot or
		// past the last valid item; e.g. index 3 with three valid items becomes 0.
		if (selectedIndex2 == i || selectedIndex2 > countValidItems() - 1) {
			selectedIndex2 = 0;
		}
	}
	
	public void setOptions(Plan primaryOption, Plan secondaryOption) {
		if (primaryOption == null) primaryOption = new Plan();
		if (secondaryOption == null) secondaryOption = new Plan();
		
		this.primaryOption = primaryOption;
		this.secondaryOption = secondaryOption;
	}
	
	public void setShared(boolean shared) {
		this.shared = shared;
	}

	public boolean isShared() {
		return shared;
	}

	public int getSelectedIndex2() {
		return selectedIndex2;
	}
	
	public Plan getPrimaryOption() {
		return primaryOption;
	}
	
	public Plan getSecondaryOption() {
		return secondaryOption;
	}

	public boolean isExtraEnabled() {
		return extraEnabled;
	}

	@Override
	protected boolean isValidItem(PlanDetail item) {
		// A valid item is non-null, accepted for the carrier, and passes validate, which gets
		// getAmount() and isVisible() as the simple flag.
		return (item != null && isAvailableFor(getCarrier(), item.getType()) && validate(getCarrier(), item.getType(), item.getLabel(), item.getAmount(), item.isVisible()));
	}
	
	@Override
	public boolean validate(Carrier carrier, DeviceType type, String label, int amount, boolean simple) {
		boolean validity = true;
		
		if (carrier == Carrier.LG) {
			if (simple == false && amount < 20000) {
				if (type != DeviceType.PHONE4G) validity = false;
			}
		}
		
		return validity;
	}
	
	@Override
	protected boolean checkItems(PlanDetail[] items, int limit, int threshold, int alternativeThreshold) {
		boolean result = false;
		int count = 0;
		
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null) continue;
			
			if (!isAvailableFor(getCarrier(), items[i].getType())) continue;
			
			if (items[i] == null) continue;
			
			if (isWithin(items[i], threshold, alternativeThreshold)) {
				if (getCarrier() == Carrier.LG) {
					if (items[i].getAmount() < 20000) continue;
				}
				
				count++;
			}
		}
		
		if (count >= limit) result = true;
		
		return result;
	}
	
	public void setExtraEnabled(boolean extra) {
		this.extraEnabled = extra;
		// Clearing the bonus line here means onChanged adds no bonus until setSelectedIndex2 picks
		// a line again.
		this.selectedIndex2 = -1;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Sums net amounts of items accepted for the carrier. With skip in PREMIUM mode and a premium
	 * pair present, items after slot 0 at 59900 or more are left out; e.g. nets 69900, 69900 and
	 * 30000 give 99900. A null item throws inside the try and is skipped.
	 */
	public int sumAmounts(boolean skip) {
		int total = 0;
		
		for (int i = 0; i < getItems().length; i++) {
			PlanDetail item = getItems()[i];
			
			try {
				int amount = item.getNetAmount();

				if (i != 0 && skip && hasPremiumItem() && getSelectionMode() == PlanKind.PREMIUM && amount >= 59900) {
					continue;
				}
				
				if (isAvailableFor(getCarrier(), item.getType())) total += amount;
			}
			catch (Exception e) { }
		}
		
		return total;
	}
	
	@Override
	public int getSlotCount() {
		if (getSelectionMode() == PlanKind.CHOICE) {
			return Math.max(0, getCount() - this.usedAmount);
		}
		
		return super.getSlotCount();
	}

	public void setSelectedIndex2(int selectedIndex2) {
		this.selectedIndex2 = selectedIndex2;
	}
	
	public void setUsedAmount(int amount) {
		usedAmount = amount;
	}
	
	@Override
	public boolean isUnlimited() {
		return getCarrier() == Carrier.KT;
	}
	
	/**
	 * Share of one item as a percentage rounded to two places: getAmount() over sumAmounts(true),
	 * e.g. 30000 / 99900 gives 30.03. Rejected types count as 0, premium items after slot 0 return
	 * 0, and any exception returns 0.
	 */
	public double percentOf(int index) {
		double percentage = 0.0;
		
		try {
			double value = 0.0;
			PlanDetail item = getItems()[index];
			
			if (isAvailableFor(getCarrier(), item.getType())) value = item.getAmount();
			
			if (hasPremiumItem() && getSelectionMode() == PlanKind.PREMIUM) {
				if (value >= 59900) {
					if (index != 0) {
						return percentage;
					}
				}
			}
			
			percentage = value / sumAmounts(true) * 100;
			double rounded = Math.round(percentage * 100.0) / 100.0;
			
			return rounded;
		}
		catch (Exception e) { }
		
		return percentage;
	}

	@Override
	public void onChanged() {
		// Each call starts from the reset base state with nothing reserved, so results do not pile
		// up across calls.
		super.reset();
		setUsedAmount(0);
		String name = "";
		
		// Both values are taken before any allotment and drive every branch below.
		final int count = countValidItems();
		final int amount = sumAmounts(true);
		
		try {
			// A missing option or a failing format leaves name empty, which skips the whole
			// allotment block.
			name = primaryOption.formatDisplayName(true);
		}
		catch (Exception e) { }

		// Allotment runs only with at least getLineCount() valid items and a non-empty option
		// name; otherwise only the bonus step at the end runs.
		if (count < getLineCount() || (count >= getLineCount() && CommonUtils.isEmptyOrNull(name))) {
		}
		else {
			if (getCarrier() == Carrier.SKT || getCarrier() == Carrier.SKB) {
				// In branches that set no total for a line count (e.g. a single SMART line), the
				// total stays at whatever reset() left.
				if (name.contains("스마트") || name.contains("SMART")) {
					setUsedAmount(5100);
					
					if (count >= 3) {
						setCount(20100);
					}
					else if (count == 2) {
						setCount(checkRange(1, 59000, 75000) ? 18100 : 10100);
					}
				}
				//기가 요금제
				else if (name.contains("기가") || name.contains("GIGA")) {
					//LIGHT용 기가
					if (name.contains("라이트") || name.contains("LIGHT")) {
						setUsedAmount(10100);
						
						if (count >= 4) {
							setCount(30100);
						}
						else if (count == 3) {
							setCount(25100);
						}
						else if (count == 2) {
							setCount(15100);
						}
					}
					else {
						setUsedAmount(12100);
						
						if (count == 5) {
							setCount(35100);
						}
						else if (count == 4) {
							setCount(32100);
						}
						else if (count == 3) {
							setCount(27100);
						}
						else if (count == 2) {
							setCount(17100);
						}
					}
				}
			}
			else if (getCarrier() == Carrier.KT) {
				// KT picks the total from the summed amount alone, with higher tiers for names
				// containing 1G, 500M or the Korean giga marker; e.g. 100000 gives 20100 here and
				// 18000 in the other table.
				if (name.toUpperCase().contains("1G") || name.toUpperCase().contains("500M") || name.contains("기가")) {
					if (amount >= 159000) {
						setCount(30100);
					}
					else if (amount >= 129000) {
						setCount(25100);
					}
					else if (amount >= 99000) {
						setCount(20100);
					}
					else if (amount >= 59000) {
						setCount(10000);
					}
					else if (amount >= 20000) {
						setCount(5000);
					}
					else {
						setCount(2000);
					}
				}
				else {
					if (amount >= 159000) {
						setCount(26000);
					}
					else if (amount >= 129000) {
						setCount(22000);
					}
					else if (amount >= 99000) {
						setCount(18000);
					}
					else if (amount >= 59000) {
						setCount(8000);
					}
					else if (amount >= 20000) {
						setCount(3000);
					}
					else {
						setCount(1500);
					}
				}
			}
			else if (getTitle().equals(labelHome)) {
				// For this title the reserve depends on the option name and the line count, and
				// several totals also depend on checkRange.
				if (name.contains("기가") || name.contains("GIGA")) {
					if (count == 1) {
						if (checkRange(1, 44000, 62000)) {
							setCount(8000);
							setUsedAmount(5000);
						}
					}
					else if (count == 2) {
						if (checkRange(1, 59900, 80000)) {
							setCount(22950);
							setUsedAmount(10000);
						}
						else {
							setCount(10000);
							setUsedAmount(5000);
						}
					}
					else if (count >= 3) {
						setCount(checkRange(1, 59900, 80000)? 23050: 19050);
						setUsedAmount(10000);
					}
				}
				else {
					if (count == 1) {
						if (checkRange(1, 44000, 62000)) setCount(8000);
					}
					else if (count == 2) {
						setCount(checkRange(1, 59900, 80000)? 19050: 10000);
					}
					else if (count >= 3) {
						setCount(19050);
					}
					
					setUsedAmount(5000);
				}
			}
			else {
				// Remaining carriers use a table per line count; a name with the giga marker
				// raises the totals and, above one line, the reserve.
				if (checkRange(1, 59900, 80000)) {
					if (name.contains("기가") || name.contains("GIGA")) {
						setUsedAmount(count > 1? 10000: 5000);
						
						if (count == 1) setCount(10000);
						else if (count == 2) setCount(25100);
						else if (count == 3) setCount(30100);
						else if (count == 4) setCount(35100);
						else if (count == 5) setCount(40100);
					}
					else {
						setUsedAmount(5000);
						
						if (count == 1) setCount(10000);
						else if (count == 2) setCount(20100);
						else if (count == 3) setCount(25100);
						else if (count == 4) setCount(30100);
						else if (count == 5) setCount(35100);
					}
				}
				else {
					setUsedAmount(5000);
					
					if (count == 1) setCount(5000);
					else if (count == 2) setCount(10000);
					else if (count == 3) setCount(20100);
					else if (count == 4) setCount(25100);
					else if (count == 5) setCount(30100);
				}
			}
			
			//Set allowance
			if (getUsedAmount() > getCount()) setUsedAmount(getCount());
			
			// Because the reserve was first capped at the total, the free amount is never
			// negative; e.g. total 10000 with reserve 12100 gives reserve 10000 and slot 0.
			setSlotCount(getCount() - getUsedAmount());
			
			//Allocate data according to the selection mode
			if (getCarrier() == Carrier.SKT || getCarrier() == Carrier.SKB) {
				if (getSelectionMode() == PlanKind.CHOICE) {
					// CHOICE gives the whole free amount to the first chosen index.
					updateLimit(getChoiceIndexes()[0], getSlotCount());
				}
				else {
					for (int i = 0; i < count; i++) {
						// Positions 0 to count-1 get equal integer shares and the remainder is
						// dropped; e.g. 15000 over 3 lines gives 5000 each.
						int quantity = getSlotCount() / count;
						updateLimit(i, quantity);
					}
				}
			}
			else if (getCarrier() == Carrier.KT) {
				// KT replaces the tabled reserve with at most 5000; e.g. total 20100 gives reserve
				// 5000 and slot 15100.
				setUsedAmount(Math.min(getCount(), 5000));
				setSlotCount(getCount() - usedAmount);
				
				boolean[] poolable = new boolean[getItems().length];
				
				// Slot 0 is never poolable. In PREMIUM mode with a premium pair, later items with
				// a gross of 59900 or more are marked, and null items are skipped by the catch.
				for (int i = 1; i < getItems().length; i++) {
					try {
						if (hasPremiumItem() && getSelectionMode() == PlanKind.PREMIUM) {
							if (getItems()[i].getGrossAmount() >= 59900) {
								poolable[i] = true;
							}
						}
					}
					catch (NullPointerException e) { }
				}
				
				for (int i = 0; i < getItems().length; i++) {
					int quantity = 0;
					
					if (poolable[i]) {
						// Poolable items get a quarter of their gross, rounded to the nearest
						// hundred for matching labels; e.g. 69900 gives 17475, then 17500.
						float reduced = (float)getItem(i).getGrossAmount() * 0.25f;

						if (getItem(i).getLabel().toUpperCase().contains("Y") || getItem(i).getLabel().contains("데이터 선택")) {
							reduced = (float)(Math.round(reduced / 100) * 100);
						}
						
						quantity = (int)reduced;
					}
					else {
						if (getSelectionMode() == PlanKind.CHOICE) {
							quantity = isChosen(i)? getSlotCount(): 0;
						}
						else {
							// Other items share the free amount by percentOf; e.g. 30.03% of 15100
							// rounds to 4535.
							double value = (double)percentOf(i) * (double)getSlotCount() * 0.01;
							quantity = (int)Math.round(value);
						}
					}
					
					updateLimit(i, quantity);
				}
			}
			else {
				setSlotCount(getCount() - usedAmount);
				
				if (extraEnabled && getTitle().equals(labelHome)) {
					if (count == 1) {
						if (checkRange(1, 44000, 62000)) {
							// For this title, one line in range with extras on gets 2000 more in
							// both the total and the free amount.
							setSlotCount(getSlotCount() + 2000);
							setCount(getCount() + 2000);
						}
					}
				}
				
				if (getSelectionMode() == PlanKind.ALL) {
					// ALL mode splits the free amount evenly over the first valid items, capped at
					// three for this title; e.g. 20100 over 3 gives 6700 each, and every other
					// slot gets 0.
					int valid = getTitle().equals(labelHome)? Math.min(countValidItems(), 3): count;
					int given = 0;
					
					for (int i = 0; i < getItems().length; i++) {
						int quantity = 0;
						
						if (getItem(i) != null) {
							if (getItems()[i] != null) {
								if (isValidItem(getItems()[i]) && given < valid) {
									quantity = getSlotCount() / valid;
									given++;
								}
							}
						}
						else quantity = 0;

						updateLimit(i, quantity);
					}
				}
				else {
					updateLimit(getChoiceIndexes()[0], getSlotCount());
				}
			}
		}
		
		// Extra bonus for the selected line
		if (carrier == Carrier.SKB || carrier == Carrier.SKT) {
			// Only SKB/SKT, with extras on, at least one valid item and a chosen line: that line's
			// current quantity and the total rise by 1000 (shared) or 2000, and the free amount
			// rises too only in ALL mode.
			if (extraEnabled == true && count > 0 && selectedIndex2 != -1) {
				if (shared) {
					updateLimit(selectedIndex2, getQuantities()[selectedIndex2] + 1000);
					setCount(getCount() + 1000);
					if (getSelectionMode() == PlanKind.ALL) setSlotCount(getSlotCount() + 1000);
					
					bonusAmount = 1000;
				}
				else {
					updateLimit(selectedIndex2, getQuantities()[selectedIndex2] + 2000);
					setCount(getCount() + 2000);
					if (getSelectionMode() == PlanKind.ALL) setSlotCount(getSlotCount() + 2000);
					
					bonusAmount = 0;
				}
			}
			else bonusAmount = 0;
		}
	}

	public int getUsedAmount() {
		return usedAmount;
	}

	/**
	 * True when slot 0 and at least one later item both have a gross of 59900 or more. Later null
	 * items are caught and ignored, but slot 0 is read outside the try.
	 */
	public boolean hasPremiumItem() {
		int count = 0;
		
		for (int i = 1; i < getItems().length; i++) {
			try {
				PlanDetail item = getItem(i);
				
				if (item.getGrossAmount() >= 59900) count++;
			}
			catch (Exception e) { }
		}
		
		return (count > 0 && getItem(0).getGrossAmount() >= 59900);
	}

	public boolean isEnabled() {
		return enabled;
	}
	
	public int getBonusAmount() {
		return bonusAmount;
	}
	
	public static final Parcelable.Creator<DataPlan> CREATOR = new Parcelable.Creator<DataPlan>() {
		public DataPlan createFromParcel(Parcel in) {
			return new DataPlan(in);
		}

		public DataPlan[] newArray(int size) {
			return new DataPlan[size];
		}
	};

	/**
	 * Reads the inherited fields first, then this class's fields in the same order writeToParcel
	 * writes them; booleans travel as 1 or 0.
	 */
	public DataPlan(Parcel in) {
		super(in);
		this.primaryOption = in.readParcelable(Plan.class.getClassLoader());
		this.secondaryOption = in.readParcelable(Plan.class.getClassLoader());
		this.usedAmount = in.readInt();
		this.bonusAmount = in.readInt();
		this.extraEnabled = (in.readInt() == 1)? true: false;
		this.shared = (in.readInt() == 1)? true: false;
		this.enabled = (in.readInt() == 1)? true: false;
		this.selectedIndex2 = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeParcelable(primaryOption, flags);
		out.writeParcelable(secondaryOption, flags);
		out.writeInt(usedAmount);
		out.writeInt(bonusAmount);
		out.writeInt(extraEnabled == true? 1: 0);
		out.writeInt(shared == true? 1: 0);
		out.writeInt(enabled == true? 1: 0);
		out.writeInt(selectedIndex2);
	}
}
