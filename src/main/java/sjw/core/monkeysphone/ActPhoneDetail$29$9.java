/*
 * Receives the parcel for one of four slots (main or compare, card or data) and decides whether
 * that slot's promotion changed. The parcel is always stored in the slot's field first. An empty
 * code applies no parcel and marks the slot changed. A code that differs from savedCode starts a
 * fetch and hands off to ActPhoneDetail$29$9$1. A matching code compares the saved index with the
 * parcel amount.
 */
package sjw.core.monkeysphone;

import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.PlanParcel;
import sjw.core.monkeysphone.util.CommonUtils;

class ActPhoneDetail$29$9 implements OptionCallback {
    final /* synthetic */ String val$code;
    final /* synthetic */ int val$index;
    final /* synthetic */ boolean val$isCard;
    final /* synthetic */ boolean val$isMain;
    final /* synthetic */ PlanDetail2 val$plan;
    final /* synthetic */ String val$savedCode;
    final /* synthetic */ ActPhoneDetail$29 this$1;

    ActPhoneDetail$29$9(ActPhoneDetail$29 this$1, boolean z, boolean z2, String str, PlanDetail2 planDetail2, String str2, int i) {
        this.this$1 = this$1;
        this.val$isMain = z;
        this.val$isCard = z2;
        this.val$code = str;
        this.val$plan = planDetail2;
        this.val$savedCode = str2;
        this.val$index = i;
    }

    @Override
    public void onOption(PlanParcel parcel) {
        if (this.val$isMain) {
            if (this.val$isCard) {
                this.this$1.cardParcel = parcel;
            } else {
                this.this$1.dataParcel = parcel;
            }
        } else {
            if (this.val$isCard) {
                this.this$1.cardPromoParcel = parcel;
            } else {
                this.this$1.dataPromoParcel = parcel;
            }
        }

        // A null or empty code counts as a change, and the plan is applied with no parcel.
        if (CommonUtils.isEmptyOrNull(this.val$code)) {
            this.val$plan.applyPlan(null, false, !this.val$isCard);

            if (this.val$isMain) {
                if (this.val$isCard) {
                    this.this$1.cardLoaded = true;
                    this.this$1.cardPromoChanged = true;
                } else {
                    this.this$1.dataLoaded = true;
                    this.this$1.planPromoChanged = true;
                }
            } else {
                if (this.val$isCard) {
                    this.this$1.cardAddonLoaded = true;
                    this.this$1.comparePromoChanged = true;
                } else {
                    this.this$1.dataAddonLoaded = true;
                    this.this$1.comparePlanPromoChanged = true;
                }
            }
        } else {
            // On a new code, loading and reporting are left to ActPhoneDetail$29$9$1 after
            // ActPhoneDetail.access$1100 returns a parcel. The early return skips the report
            // below.
            if (!this.val$code.equals(this.val$savedCode)) {
                ActPhoneDetail.access$1100(this.this$1.this$0, this.val$code, new ActPhoneDetail$29$9$1(this));
                return;
            }

            // The parcel must be non-null here, with a numeric amount. For example, index 2 and
            // amount "2" mean unchanged, while amount "3" marks the slot changed.
            boolean isSameDiscount = this.val$index == Integer.parseInt(parcel.getAmount());

            if (this.val$isMain) {
                if (this.val$isCard) {
                    this.this$1.cardLoaded = true;
                    this.this$1.cardPromoChanged = !isSameDiscount;
                } else {
                    this.this$1.dataLoaded = true;
                    this.this$1.planPromoChanged = !isSameDiscount;
                }
            } else {
                if (this.val$isCard) {
                    this.this$1.cardAddonLoaded = true;
                    this.this$1.comparePromoChanged = !isSameDiscount;
                } else {
                    this.this$1.dataAddonLoaded = true;
                    this.this$1.comparePlanPromoChanged = !isSameDiscount;
                }
            }
        }

        // Reached only on the empty-code and same-code paths.
        ActPhoneDetail$29.access$300(this.this$1, this.val$isMain, this.val$plan);
    }
}
