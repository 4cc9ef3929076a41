/*
 * Handles the compare-plan result and records its memo and promo keys on the activity, or null
 * when there is no plan.
 */
package sjw.core.monkeysphone;

import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.callback.ResultCallback;

class ActPhoneDetail$29$4 implements ResultCallback {
    final /* synthetic */ ActPhoneDetail$29 this$1;

    ActPhoneDetail$29$4(ActPhoneDetail$29 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onResult(final PlanDetail2 plan) {
        this.this$1.this$0.lastTelecomKey = plan == null ? null : plan.getMemo();
        this.this$1.this$0.lastMakeKey = plan == null ? null : plan.getPromo();

        // With no plan, both compare slots count as loaded and unchanged, and access$300 is told
        // so with false and null.
        if (plan == null) {
            this.this$1.cardAddonLoaded = true;
            this.this$1.dataAddonLoaded = true;
            this.this$1.comparePromoChanged = false;
            this.this$1.comparePlanPromoChanged = false;
            ActPhoneDetail$29.access$300(this.this$1, false, null);
        } else {
            final boolean kidsEnabled;

            // kidsEnabled just mirrors isVisible. When it is false, the plan keeps its own kids
            // flag and discount.
            if (this.this$1.val$detail.isVisible()) {
                kidsEnabled = true;
            } else {
                kidsEnabled = false;
            }

            if (kidsEnabled) {
                plan.setKidsEnabled(kidsEnabled);
                plan.setDiscount(this.this$1.val$detail.getExtraIndex());
            }
            // The choice made in this dialog goes to ActPhoneDetail$29$4$1, which carries the same
            // plan.
            this.this$1.showPreviewDialog(true, this.this$1.val$detail.isPromoted(), this.this$1.val$detail.getTag(), this.this$1.val$detail.getSortIndex(), new ActPhoneDetail$29$4$1(this, plan));
        }
    }
}
