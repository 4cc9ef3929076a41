/*
 * Applies a freshly fetched promotion parcel to a plan. It then marks the matching slot as loaded
 * and changed: main card, main data, compare card or compare data. It also clears that slot's
 * stored parcel and reports the plan to ActPhoneDetail$29.access$300 with isMain.
 */
package sjw.core.monkeysphone;

import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.PlanParcel;

class ActPhoneDetail$29$8 implements OptionCallback {
    final /* synthetic */ boolean val$isCard;
    final /* synthetic */ boolean val$isMain;
    final /* synthetic */ PlanDetail2 val$plan;
    final /* synthetic */ ActPhoneDetail$29 this$1;

    ActPhoneDetail$29$8(ActPhoneDetail$29 this$1, PlanDetail2 planDetail2, boolean z, boolean z2) {
        this.this$1 = this$1;
        this.val$plan = planDetail2;
        this.val$isCard = z;
        this.val$isMain = z2;
    }

    @Override
    public void onOption(PlanParcel parcel) {
        // The third argument is true for the data slots and false for the card slots.
        this.val$plan.applyPlan(parcel, false, !this.val$isCard);

        if (this.val$isMain) {
            if (this.val$isCard) {
                this.this$1.cardLoaded = true;
                this.this$1.cardPromoChanged = true;
                // The parcel kept by ActPhoneDetail$29$9 for this slot is dropped once the fetched
                // one is applied.
                this.this$1.cardParcel = null;
            } else {
                this.this$1.dataLoaded = true;
                this.this$1.planPromoChanged = true;
                this.this$1.dataParcel = null;
            }
        } else {
            if (this.val$isCard) {
                this.this$1.cardAddonLoaded = true;
                this.this$1.comparePromoChanged = true;

                this.this$1.cardPromoParcel = null;
            } else {
                this.this$1.dataAddonLoaded = true;
                this.this$1.comparePlanPromoChanged = true;
                this.this$1.dataPromoParcel = null;
            }
        }

        ActPhoneDetail$29.access$300(this.this$1, this.val$isMain, this.val$plan);
    }
}
