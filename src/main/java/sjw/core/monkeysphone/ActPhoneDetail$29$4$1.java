/*
 * Receives the card picked in a compare-plan preview dialog and stores it as dateTagView's tag. It
 * then sets cardPicked and calls ActPhoneDetail$29.access$500 twice on the same plan, with true
 * and then false as the third argument.
 */
package sjw.core.monkeysphone;

import sjw.core.monkeysphone.model.CardInfo;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.callback.ChoiceCallback;

class ActPhoneDetail$29$4$1 implements ChoiceCallback {
    final /* synthetic */ ActPhoneDetail$29$4 this$2;
    final /* synthetic */ PlanDetail2 val$plan;

    ActPhoneDetail$29$4$1(ActPhoneDetail$29$4 this$2, PlanDetail2 planDetail2) {
        this.this$2 = this$2;
        this.val$plan = planDetail2;
    }

    @Override
    public void onChoice(CardInfo card) {
        this.this$2.this$1.this$0.dateTagView.setTag(card);

        this.this$2.this$1.cardPicked = true;
        ActPhoneDetail$29.access$500(this.this$2.this$1, false, true, val$plan);
        ActPhoneDetail$29.access$500(this.this$2.this$1, false, false, val$plan);
    }
}
