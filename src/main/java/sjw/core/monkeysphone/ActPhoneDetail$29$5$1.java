/*
 * Receives the card picked in the benefit preview dialog and tags btnBohumDate with it. A non-null
 * card also copies its code and formatted period end into detailData. A null card still sets
 * benefitLoaded and calls checkAllLoaded.
 */
package sjw.core.monkeysphone;

import sjw.core.monkeysphone.model.CardInfo;
import sjw.core.monkeysphone.callback.ChoiceCallback;
import sjw.core.monkeysphone.util.LoanCalculator;

class ActPhoneDetail$29$5$1 implements ChoiceCallback {
    final /* synthetic */ ActPhoneDetail$29$5 this$2;

    ActPhoneDetail$29$5$1(ActPhoneDetail$29$5 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void onChoice(CardInfo card) {
        this.this$2.this$1.this$0.btnBohumDate.setTag(card);
        if (card != null) {
            this.this$2.this$1.this$0.detailData.setInfoSub(card.getCode());
            String period = LoanCalculator.formatPeriodEnd(card);
            this.this$2.this$1.this$0.detailData.getInfo().setSummary(period);
        }
        this.this$2.this$1.benefitLoaded = true;
        this.this$2.this$1.checkAllLoaded();
    }
}
