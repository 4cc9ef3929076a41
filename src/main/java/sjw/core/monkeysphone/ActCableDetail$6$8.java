/*
 * Applies confirmed options to the stored cable choices for each product category whose selection
 * is not clean, working on the enclosing handler's state. Plan tiers have their rate and maximum
 * period rewritten in place through applyOptionStates and are stored back. IoT fee plans and
 * device items go through applyProductStates, each filled slot is replaced by a new subscription
 * object, and the tariff's page or index counters are recorded in the cable data. Each option
 * array is indexed in parallel with the slots it confirms.
 */
package sjw.core.monkeysphone;

import sjw.core.monkeysphone.model.Option;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.QuantitySubscription;
import sjw.core.monkeysphone.model.RentalSubscription;
import sjw.core.monkeysphone.model.Subscription;

class ActCableDetail$6$8 implements Runnable {
	final ActCableDetail$6 this$1;
	/**
	 * Used only when the main selection is not clean, and then the primary plan must be non-null.
	 */
	final /* synthetic */ Option val$confirmedUnionOption;
	final /* synthetic */ Option[] val$confirmedOptionsA;
	final /* synthetic */ Option[] val$confirmedOptionsB;
	final /* synthetic */ Option[] val$confirmedOptionsC;
	final /* synthetic */ Option[] val$confirmedOptionsD;
	final /* synthetic */ Option[] val$confirmedOptionsE;
	final /* synthetic */ Option[] val$confirmedOptionsG;
	final /* synthetic */ Option[] val$confirmedOptionsH;
	final /* synthetic */ Option[] val$confirmedOptionsI;

	ActCableDetail$6$8(ActCableDetail$6 outer, Option confirmedUnionOption, Option[] confirmedOptionsA,
			Option[] confirmedOptionsB, Option[] confirmedOptionsC, Option[] confirmedOptionsD,
			Option[] confirmedOptionsE, Option[] confirmedOptionsG, Option[] confirmedOptionsH,
			Option[] confirmedOptionsI) {
		this.this$1 = outer;
		this.val$confirmedUnionOption = confirmedUnionOption;
		this.val$confirmedOptionsA = confirmedOptionsA;
		this.val$confirmedOptionsB = confirmedOptionsB;
		this.val$confirmedOptionsC = confirmedOptionsC;
		this.val$confirmedOptionsD = confirmedOptionsD;
		this.val$confirmedOptionsE = confirmedOptionsE;
		this.val$confirmedOptionsG = confirmedOptionsG;
		this.val$confirmedOptionsH = confirmedOptionsH;
		this.val$confirmedOptionsI = confirmedOptionsI;
	}

	@Override
	public void run() {
		int i;
		if (!this$1.mainProducts.isClean()) {
			this$1.cableDetail.cableData.getPrimary().applyRate(
					this.val$confirmedUnionOption.toSummary(), false);
			this$1.cableDetail.cableData.getPrimary().setMaxPeriod(this.val$confirmedUnionOption.getExtraValue());
		}
		if (!this$1.internetProducts.isClean()) {
			this$1.cableDetail.cableData.setTierA(applyOptionStates(
					this$1.cableDetail.cableData.getTierA(), this.val$confirmedOptionsA), true);
			// Repeats the maximum period for each non-null tier slot, reading the option at the
			// same index without a null check. The option array must therefore be at least as long
			// as the tier and filled wherever the tier is.
			for (i = 0; i < this$1.cableDetail.cableData.getTierA().length; i++) {
				if (this$1.cableDetail.cableData.getTierA()[i] != null) {
					this$1.cableDetail.cableData.getTierA()[i]
							.setMaxPeriod(this.val$confirmedOptionsA[i]
									.getExtraValue());
				}
			}
		}
		if (!this$1.wifiProducts.isClean()) {
			this$1.cableDetail.cableData.setTierB(applyOptionStates(
					this$1.cableDetail.cableData.getTierB(), this.val$confirmedOptionsB), true);
			for (i = 0; i < this$1.cableDetail.cableData.getTierB().length; i++) {
				if (this$1.cableDetail.cableData.getTierB()[i] != null) {
					this$1.cableDetail.cableData.getTierB()[i]
							.setMaxPeriod(this.val$confirmedOptionsB[i]
									.getExtraValue());
				}
			}
		}
		if (!this$1.tvProducts.isClean()) {
			this$1.cableDetail.cableData.setTierC(applyOptionStates(
					this$1.cableDetail.cableData.getTierC(), this.val$confirmedOptionsC), true);
			for (i = 0; i < this$1.cableDetail.cableData.getTierC().length; i++) {
				if (this$1.cableDetail.cableData.getTierC()[i] != null) {
					this$1.cableDetail.cableData.getTierC()[i]
							.setMaxPeriod(this.val$confirmedOptionsC[i]
									.getExtraValue());
				}
			}
		}
		if (!this$1.settopProducts.isClean()) {
			this$1.cableDetail.cableData.setTierD(applyOptionStates(
					this$1.cableDetail.cableData.getTierD(), this.val$confirmedOptionsD), true);
			for (i = 0; i < this$1.cableDetail.cableData.getTierD().length; i++) {
				if (this$1.cableDetail.cableData.getTierD()[i] != null) {
					this$1.cableDetail.cableData.getTierD()[i]
							.setMaxPeriod(this.val$confirmedOptionsD[i]
									.getExtraValue());
				}
			}
		}
		if (!this$1.iotFeeProducts.isClean()) {
			// applyProductStates updates servicePlans in place. Each filled slot is then replaced
			// by a QuantitySubscription built from it, with its own month count carried forward.
			Subscription[] iotFeePlans = applyProductStates(
					this$1.servicePlans, this.val$confirmedOptionsE);
			// Skips empty slots; the maximum period is set only where a confirmed option exists.
			for (i = 0; i < iotFeePlans.length; i++) {
				if (iotFeePlans[i] == null) {
					continue;
				}
				this$1.servicePlans[i] = new QuantitySubscription(iotFeePlans[i]);
				this$1.servicePlans[i]
						.setMonths(this$1.servicePlans[i].getMonths());
				if (this.val$confirmedOptionsE[i] != null) {
					this$1.servicePlans[i]
							.setMaxPeriod(this.val$confirmedOptionsE[i]
									.getExtraValue());
				}
			}
			
			// Records the tariff's current and total page counters after the fee plans are
			// updated.
			this$1.cableDetail.cableData.setExtraA(this$1.tariff.getCurrentPage());
			this$1.cableDetail.cableData.setExtraB(this$1.tariff.getTotalPages());
		}
		if (!this$1.iotTerminalProducts.isClean()) {
			// Device items follow the fee plan steps with RentalSubscription, then record the
			// tariff's start and end index.
			Subscription[] iotDeviceItems = applyProductStates(
					this$1.serviceItems, this.val$confirmedOptionsG);
			for (i = 0; i < iotDeviceItems.length; i++) {
				if (iotDeviceItems[i] == null) {
					continue;
				}
				this$1.serviceItems[i] = new RentalSubscription(iotDeviceItems[i]);
				this$1.serviceItems[i]
						.setMonths(this$1.serviceItems[i].getMonths());
				if (this.val$confirmedOptionsG[i] != null) {
					this$1.serviceItems[i]
							.setMaxPeriod(this.val$confirmedOptionsG[i]
									.getExtraValue());
				}
			}
			
			this$1.cableDetail.cableData.setExtraC(this$1.tariff.getStartIndex());
			this$1.cableDetail.cableData.setExtraD(this$1.tariff.getEndIndex());
		}
		if (!this$1.phoneProducts.isClean()) {
			this$1.cableDetail.cableData.setTierE(applyOptionStates(
					this$1.cableDetail.cableData.getTierE(), this.val$confirmedOptionsH), true);
			for (i = 0; i < this$1.cableDetail.cableData.getTierE().length; i++) {
				if (this$1.cableDetail.cableData.getTierE()[i] != null) {
					this$1.cableDetail.cableData.getTierE()[i]
							.setMaxPeriod(this.val$confirmedOptionsH[i]
									.getExtraValue());
				}
			}
		}
		if (!this$1.workstationProducts.isClean()) {
			this$1.cableDetail
					.cableData
					.setTierF(
							applyOptionStates(this$1.cableDetail.cableData.getTierF(),
									this.val$confirmedOptionsI),
							true);
			for (i = 0; i < this$1.cableDetail.cableData.getTierF().length; i++) {
				if (this$1.cableDetail.cableData.getTierF()[i] != null) {
					this$1.cableDetail
							.cableData
							.getTierF()[i]
							.setMaxPeriod(this.val$confirmedOptionsI[i]
											.getExtraValue());
				}
			}
		}
	}

	/**
	 * Updates each plan in place when both it and its option are present, and returns the same
	 * array. With plans of length 3 and options [o1, null, o3], slots 0 and 2 get new rates and
	 * periods and slot 1 is left unchanged. The options array must be at least as long as plans.
	 */
	private Plan[] applyOptionStates(Plan[] plans, Option[] states) {
		for (int i = 0; i < plans.length; i++) {
			if (!(plans[i] == null || states[i] == null)) {
				plans[i].applyRate(states[i].toSummary(), false);
				plans[i].setMaxPeriod(states[i].getExtraValue());
			}
		}
		return plans;
	}

	/**
	 * Same rule for subscriptions: a slot is updated in place only where it and its option are
	 * both non-null, and the same array is returned.
	 */
	private Subscription[] applyProductStates(Subscription[] products,
			Option[] states) {
		for (int i = 0; i < products.length; i++) {
			if (!(products[i] == null || states[i] == null)) {
				products[i].applyRate(states[i].toSummary(), false);
				products[i].setMaxPeriod(states[i].getExtraValue());
			}
		}
		return products;
	}
}
