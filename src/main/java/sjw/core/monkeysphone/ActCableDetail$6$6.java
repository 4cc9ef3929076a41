/*
 * Clears every unselected product slot from the stored cable choices, category by category, on the
 * enclosing handler's state. Tier slots are nulled through the cable data setters, which get true
 * as the last argument only for the final index of each category. IoT fee plans and device items
 * are nulled in the handler's own arrays. When card discounts are not all selected, the discount
 * is reset to a new empty parcel.
 */
package sjw.core.monkeysphone;

import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.PlanParcel;

class ActCableDetail$6$6 implements Runnable {
	final ActCableDetail$6 this$1;

	ActCableDetail$6$6(ActCableDetail$6 outer) {
		this.this$1 = outer;
	}

	@Override
	public void run() {
		int i;
		// There is one primary plan, so any single unselected main slot clears it.
		if (!this$1.mainProducts.isAllSelected()) {
			for (i = 0; i < this$1.mainProducts.getSize(); i++) {
				if (!this$1.mainProducts.isSelected(i)) {
					this$1.cableDetail.cableData.setPrimary((Plan) null);
				}
			}
		}
		if (!this$1.internetProducts.isAllSelected()) {
			for (i = 0; i < this$1.internetProducts.getSize(); i++) {
				if (!this$1.internetProducts.isSelected(i)) {
					this$1.cableDetail.cableData.setTierAItem(i, null,
							i == this$1.internetProducts.getSize() - 1);
				}
			}
		}
		if (!this$1.wifiProducts.isAllSelected()) {
			for (i = 0; i < this$1.wifiProducts.getSize(); i++) {
				if (!this$1.wifiProducts.isSelected(i)) {
					this$1.cableDetail.cableData.setTierBItem(i, null,
							i == this$1.wifiProducts.getSize() - 1);
				}
			}
		}
		if (!this$1.tvProducts.isAllSelected()) {
			for (i = 0; i < this$1.tvProducts.getSize(); i++) {
				if (!this$1.tvProducts.isSelected(i)) {
					this$1.cableDetail.cableData.setTierCItem(i, null,
							i == this$1.tvProducts.getSize() - 1);
				}
			}
		}
		if (!this$1.settopProducts.isAllSelected()) {
			for (i = 0; i < this$1.settopProducts.getSize(); i++) {
				if (!this$1.settopProducts.isSelected(i)) {
					this$1.cableDetail
							.cableData
							.setTierDItem(i, null, i == this$1.settopProducts
									.getSize() - 1);
				}
			}
		}
		// Fee plans also depend on the package selection: if the package is not fully selected,
		// every fee slot is cleared, even selected ones. With the package fully selected and fee
		// slots [selected, unselected], only slot 1 is cleared.
		if (!(this$1.iotFeeProducts.isAllSelected() && this$1.iotFeePackageProducts
				.isAllSelected())) {
			for (i = 0; i < this$1.iotFeeProducts.getSize(); i++) {
				if (!this$1.iotFeeProducts.isSelected(i)
						|| !this$1.iotFeePackageProducts.isAllSelected()) {
					this$1.servicePlans[i] = null;
				}
			}
		}
		if (!this$1.iotTerminalProducts.isAllSelected()) {
			for (i = 0; i < this$1.iotTerminalProducts.getSize(); i++) {
				if (!this$1.iotTerminalProducts.isSelected(i)) {
					this$1.serviceItems[i] = null;
				}
			}
		}
		if (!this$1.phoneProducts.isAllSelected()) {
			for (i = 0; i < this$1.phoneProducts.getSize(); i++) {
				if (!this$1.phoneProducts.isSelected(i)) {
					this$1.cableDetail
							.cableData
							.setTierEItem(i, null, i == this$1.phoneProducts
									.getSize() - 1);
				}
			}
		}
		if (!this$1.workstationProducts.isAllSelected()) {
			for (i = 0; i < this$1.workstationProducts.getSize(); i++) {
				if (!this$1.workstationProducts.isSelected(i)) {
					this$1.cableDetail
							.cableData
							.setTierFItem(
									i,
									null,
									i == this$1.workstationProducts.getSize() - 1);
				}
			}
		}
		if (!this$1.cardDiscounts.isAllSelected()) {
			this$1.cableDetail.cableData.setDiscount(new PlanParcel());
		}
	}
}
