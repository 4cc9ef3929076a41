/*
 * Handles the parcel fetched when a slot's code differs from its saved code. It applies the
 * parcel, marks the slot as loaded and changed, and reports to ActPhoneDetail$29.access$300. It
 * differs from ActPhoneDetail$29$8 in that the stored parcels are kept.
 */
package sjw.core.monkeysphone;

import sjw.core.monkeysphone.model.PlanParcel;

class ActPhoneDetail$29$9$1 implements OptionCallback {
    final /* synthetic */ ActPhoneDetail$29$9 this$2;

    ActPhoneDetail$29$9$1(ActPhoneDetail$29$9 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void onOption(PlanParcel parcel2) {
        // Card slots pass false and data slots pass true as the third argument.
        this.this$2.val$plan.applyPlan(parcel2, false, !this.this$2.val$isCard);

        if (this.this$2.val$isMain) {
            if (this.this$2.val$isCard) {
                this.this$2.this$1.cardLoaded = true;
                this.this$2.this$1.cardPromoChanged = true;
            } else {
                this.this$2.this$1.dataLoaded = true;
                this.this$2.this$1.planPromoChanged = true;
            }
        } else {
            if (this.this$2.val$isCard) {
                this.this$2.this$1.cardAddonLoaded = true;
                this.this$2.this$1.comparePromoChanged = true;
            } else {
                this.this$2.this$1.dataAddonLoaded = true;
                this.this$2.this$1.comparePlanPromoChanged = true;
            }
        }

        ActPhoneDetail$29.access$300(this.this$2.this$1, this.this$2.val$isMain, this.this$2.val$plan);
    }
}
