/*
 * Bundle plan that adds a family-style discount on top of AbstractPlan. Whenever the plan changes,
 * onChanged counts the valid lines, gives each non-null line a multiplier by line count and
 * amount, adds a tier bonus, and writes the result through the base setters. Items are filtered by
 * label and amount, and device types by a fixed exclusion list. The flag and tier are parcelled
 * after the base fields and read back in the same order.
 */
package sjw.core.monkeysphone.model;

import android.os.Parcel;
import android.os.Parcelable;

import sjw.core.monkeysphone.telecom.Carrier;

public class PlanBundle extends AbstractPlan {
	boolean discounted;
	DiscountTier tier;

	public PlanBundle() {

	}

	public PlanBundle(Parcel in) {
		super(in);
		discounted = in.readInt() == 1;
		// Must stay in the same order as writeToParcel: base fields, then the flag as an int, then
		// the tier.
		tier = (DiscountTier) in.readSerializable();
	}

	public PlanBundle(PlanBundle src) {
		super();
		this.carrier = src.carrier;
		this.count = src.count;
		this.slotCount = src.slotCount;
		this.selectedIndex = src.selectedIndex;
		this.selectionMode = src.selectionMode;
		this.headline = src.headline;
		this.discounted = src.discounted;
		this.tier = src.tier;
		// Deep copy: each item and detail is cloned and null slots stay null, so edits to the copy
		// leave the source untouched; the source arrays must be non-null.
		this.items = new PlanDetail[src.items.length];

		for (int i = 0; i < src.items.length; ++i) {
			if (src.items[i] == null) {
				this.items[i] = null;
			} else {
				this.items[i] = new PlanDetail(src.items[i]);
			}
		}

		this.itemDetails = new PlanDetail2[src.itemDetails.length];
		for (int i = 0; i < src.itemDetails.length; ++i) {
			if (src.itemDetails[i] == null) {
				this.itemDetails[i] = null;
			} else {
				this.itemDetails[i] = new PlanDetail2(src.itemDetails[i]);
			}
		}

		this.quantities = new int[src.quantities.length];
		for (int i = 0; i < this.quantities.length; ++i) {
			this.quantities[i] = src.quantities[i];
		}

		this.choiceIndexes = new int[src.choiceIndexes.length];
		for (int i = 0; i < this.choiceIndexes.length; ++i) {
			this.choiceIndexes[i] = src.choiceIndexes[i];
		}
	}

	public PlanBundle(Carrier carrier, String headline, int[] counts,
			PlanDetail[] items, boolean recheck, DiscountTier tier) {
		super(carrier, headline, counts, items, false);
		// setDiscounted runs first because a false flag resets the tier to NONE; setTier then puts
		// back the tier passed in.
		setDiscounted(this.discounted);
		setTier(tier);
	}

	public PlanBundle(Carrier carrier, String headline, int[] counts,
			PlanDetail2[] items) {
		super(carrier, headline, counts, items, true);
	}

	@Override
	protected boolean isValidItem(PlanDetail item) {
		// A line counts only if it has a positive net amount and is not one of the excluded
		// special plans.
		return item != null && item.getNetAmount() > 0
				&& !isSpecialPlan(item.getLabel().toUpperCase());
	}

	private boolean isSpecialPlan(String label) {
		// The label arrives upper-cased, so any label holding both "CAR" and "FI" matches whatever
		// its case was.
		boolean carFi = label.contains("CAR") && label.contains("FI");
		boolean data = label.equals("LTE 데이터 10GB") || label.equals("LTE 데이터 5GB");

		return carFi || data;
	}

	@Override
	public boolean validate(Carrier carrier, DeviceType type, String simple,
			int price, boolean isProm) {
		// Passes on a promotion, a price of at least 20000, or a 4G phone; the carrier and simple
		// arguments are not used.
		return isProm || price >= 20000 || type == DeviceType.PHONE4G;
	}

	@Override
	protected boolean checkItems(PlanDetail[] items, int min, int limit,
			int over) {
		// Counts lines with a supported device type that clear the threshold and, on LG, have an
		// amount of at least 20000; true when that count reaches min.
		int count = 0;
		for (int i = 0; i < items.length; ++i) {
			if (items[i] == null
					|| !isSupported(getCarrier(), items[i].getType())) {
				continue;
			}

			if (items[i] == null
					|| !meetsThreshold(items[i], limit, over)
					|| (getCarrier() == Carrier.LG && items[i]
							.getAmount() < 20000)) {
				continue;
			}

			++count;
		}

		return count >= min;
	}

	private boolean meetsThreshold(PlanDetail option, int min, int max) {
		// Limited options are checked against the lower bound and others against the upper one;
		// with min 30000 and max 50000, an unlimited 40000 option fails.
		return option.isLimited() ? (option.getAmount() >= min) : (option
				.getAmount() >= max);
	}

	public static boolean isSupported(Carrier carrier, DeviceType type) {
		// Compares by ordinal and ignores the carrier, so only these five device types are
		// rejected.
		return !(DeviceType.TABLET.ordinal() == type.ordinal()
				|| DeviceType.GEAR.ordinal() == type.ordinal()
				|| DeviceType.KIDSPHONE.ordinal() == type.ordinal()
				|| DeviceType.ROUTER.ordinal() == type.ordinal()
				|| DeviceType.PHONE3G.ordinal() == type.ordinal());
	}

	@Override
	public boolean isUnlimited() {
		return true;
	}

	@Override
	public void onChanged() {
		super.reset();

		// Fewer than two valid lines leaves the plan as reset, with no discount applied.
		int itemCount = countValidItems();

		if (itemCount < 2) {
			return;
		}

		int[] mults = new int[getQuantities().length];
		int maxHalbu = 0;
		for (int i = 0; i < getItems().length; ++i) {
			int mult = 0;
			if (getItem(i) == null) {

			} else {
				// Below 44000 a line gets 1500, 2000 or 2500 for two, three or four-plus lines;
				// from 44000 up, 3000, 4000 or 5000.
				if (getItem(i).getAmount() < 44000) {
					if (itemCount == 2) {
						mult = 1500;
					} else if (itemCount == 3) {
						mult = 2000;
					} else if (itemCount >= 4) {
						mult = 2500;
					}
				} else {
					if (itemCount == 2) {
						mult = 3000;
					} else if (itemCount == 3) {
						mult = 4000;
					} else if (itemCount >= 4) {
						mult = 5000;
					}
				}
			}

			mults[i] = mult;
			maxHalbu += mult;
		}

		int discount = 0;
		if (DiscountTier.OVER15.ordinal() == tier.ordinal()) {
			discount = 10000;
		} else if (DiscountTier.OVER30.ordinal() == tier.ordinal()) {
			discount = 20000;
		}

		// Example: three lines at 33000, 55000 and 66000 with OVER15 give 2000+4000+4000+10000 =
		// 20000.
		maxHalbu += discount;

		setSlotCount(maxHalbu);
		setCount(maxHalbu);

		if (getSelectionMode() == PlanKind.ALL) {
			for (int i = 0; i < getQuantities().length; ++i) {
				if (mults[i] > 0) {
					// The tier bonus is split evenly over the rows with a positive multiplier
					// using integer division: 10000/3 = 3333 gives rows of 5333, 7333 and 7333,
					// one short of the 20000 total.
					applyRow(i, mults[i] + discount / countPositive(mults));
				}
			}
		} else {
			// In other modes the whole total goes to the first chosen row.
			applyRow(getChoiceIndexes()[0], getSlotCount());
		}
	}

	private void applyRow(int row, int quantity) {
		// Passes along whether the row's device type is supported, so the base class can treat
		// excluded devices differently.
		super.setQuantity(row, quantity,
				isSupported(getCarrier(), getItem(row).getType()));
	}

	private int countPositive(int[] src) {
		int count = 0;
		for (int x : src) {
			if (x > 0) {
				++count;
			}
		}

		return count;
	}

	@Override
	public AbstractPlan copy() {
		return copyPlan();
	}

	public void setTier(DiscountTier tier) {
		this.tier = tier;
	}

	public void setDiscounted(boolean discounted) {
		// Turning the discount off also forces the tier to NONE; turning it on leaves the tier as
		// it was.
		this.discounted = discounted;

		if (!this.discounted) {
			setTier(DiscountTier.NONE);
		}
	}

	public DiscountTier getTier() {
		return tier;
	}

	public boolean isDiscounted() {
		return discounted;
	}

	public static enum DiscountTier {
		NONE(0), OVER15(15), OVER30(30);

		int amount;

		DiscountTier(int amount) {
			this.amount = amount;
		}

		public static DiscountTier fromAmount(int amount) {
			// Only 15 and 30 map to a tier; 0 and any other value give NONE.
			if (amount == OVER15.amount) {
				return OVER15;
			}

			if (amount == OVER30.amount) {
				return OVER30;
			}

			return NONE;
		}

		public int getAmount() {
			return amount;
		}
	}

	public PlanBundle copyPlan() {
		return new PlanBundle(this);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Written after the base fields, in the order the Parcel constructor reads them back.
		dest.writeInt(this.discounted ? 1 : 0);
		dest.writeSerializable(this.tier);
	}

	public static final Creator<PlanBundle> CREATOR = new Parcelable.Creator<PlanBundle>() {
		@Override
		public PlanBundle createFromParcel(Parcel in) {
			return new PlanBundle(in);
		}

		@Override
		public PlanBundle[] newArray(int size) {
			return new PlanBundle[size];
		}
	};
}
