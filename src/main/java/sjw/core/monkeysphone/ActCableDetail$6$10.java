/*
 * Final step of loading, run in this fixed order: recompute the price sum, filter items, redraw,
 * then clear the loading state.
 */
package sjw.core.monkeysphone;

class ActCableDetail$6$10 implements Runnable {
	final ActCableDetail$6 owner;
	ActCableDetail$6$10(ActCableDetail$6 parent)
	{
		owner = parent;
	}
	@Override
	public void run() {
		owner.setupPriceSum();
		owner.filterItems();
		owner.cableDetail.refreshViews();
		owner.setLoading(false);
	}
}
