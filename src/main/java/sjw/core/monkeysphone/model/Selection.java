/*
 * Tracks per-slot state for a set of plan choices in parallel boolean arrays of one shared size:
 * selected, ready, fetched and dirty. markReady sets ready and selected, then calls markFetched,
 * which sets fetched and clears dirty. isReadyToSubmit needs every slot selected and, if asked,
 * every slot fetched. Each setter skips zero-length arrays, but any index outside the size throws.
 */
package sjw.core.monkeysphone.model;

public class Selection {
	int size;
	boolean[] selected;
	boolean[] ready;
	boolean[] fetched;
	boolean[] dirty;
	Plan[] plans;
	PlanParcel[] rates;

	public Selection() {
		// Default size is one slot.
		this(1);
	}

	public Selection(int size) {
		this.size = size;
		selected = new boolean[size];
		ready = new boolean[size];
		fetched = new boolean[size];
		dirty = new boolean[size];
		plans = new Plan[size];
		rates = new PlanParcel[size];
	}

	public void setSelected(int index, boolean selected) {
		if (this.selected.length > 0) {
			// Size zero makes this a no-op; otherwise the index must be below size.
			this.selected[index] = selected;
		}
	}

	public boolean isAllSelected() {
		return allMatch(ready, true);
	}

	public boolean isSelected(int index) {
		if (ready.length == 0) {
			return true;
		} else {
			return ready[index];
		}
	}

	public void markFetched(int index) {
		if (fetched.length > 0) {
			// Fetching a slot also clears its dirty mark, so a later edit has to set it again.
			fetched[index] = true;
		}

		if (dirty.length > 0) {
			dirty[index] = false;
		}
	}

	public void setFetched(int index, boolean fetched) {
		if (this.fetched.length > 0) {
			this.fetched[index] = fetched;
		}
	}

	public boolean isAllFetched() {
		return allMatch(fetched, true);
	}

	public void setDirty(int index, boolean dirty) {
		if (this.dirty.length > 0) {
			this.dirty[index] = dirty;
		}
	}

	public boolean isClean() {
		return !allMatch(dirty, false);
	}

	public int getSize() {
		return size;
	}

	public void setReady(int index, boolean ready) {
		if (this.ready.length > 0) {
			this.ready[index] = ready;
		}
	}

	public void markReady(int index) {
		if (ready.length > 0) {
			ready[index] = true;
		}

		if (selected.length > 0) {
			selected[index] = true;
		}

		markFetched(index);
	}

	public boolean isReadyToSubmit(boolean checkFetch) {
		// An empty selection counts as all selected, since allMatch returns condition when no
		// element is checked.
		boolean allSelected = allMatch(this.selected, true);

		if (!allSelected) {
			return false;
		}

		if (!checkFetch) {
			return true;
		}

		return isAllFetched();
	}

	// false on the first element equal to !condition, otherwise condition itself
	public boolean allMatch(boolean[] src, boolean condition) {
		// Example: [true, false] with true gives false at index 1, while an empty array gives
		// true.
		boolean result = condition;
		for (int i = 0; i < src.length; i++) {
			if (src[i] == (!condition)) {
				result = false;
				break;
			}
		}

		return result;
	}
}
