package sjw.core.monkeysphone;

import sjw.core.monkeysphone.model.Option2;
import sjw.core.monkeysphone.model.CardInfo;
import sjw.core.monkeysphone.callback.ChoiceCallback;
import sjw.core.monkeysphone.util.LoanCalculator;

/**
 * Stores the card chosen for service row val$i; the last row also commits the options and marks
 * usage as loaded.
 */
class ActPhoneDetail$29$6$1$1 implements ChoiceCallback {
    final /* synthetic */ ActPhoneDetail$29$6$1 this$3;
    final /* synthetic */ int val$i;

    ActPhoneDetail$29$6$1$1(ActPhoneDetail$29$6$1 this$3, int i) {
        this.this$3 = this$3;
        this.val$i = i;
    }

    @Override
    public void onChoice(CardInfo card) {
        String orderAgreementDate;

        // Any failure, including a null card, clears the row's tag instead of stopping the whole
        // chain.
        try {
            this.this$3.this$2.this$1.this$0.serviceRows[this.val$i].findViewById(R.id.tv_detail_service_date).setTag(card);
            ((Option2) this.this$3.this$2.val$options.get(this.val$i)).setDetailText(card.getCode());
            orderAgreementDate = LoanCalculator.formatPeriodEnd(card);
            ((Option2) this.this$3.this$2.val$options.get(this.val$i)).setSummary(orderAgreementDate);
        } catch (Exception e) {
            this.this$3.this$2.this$1.this$0.serviceRows[this.val$i].findViewById(R.id.tv_detail_service_date).setTag(null);
        }
        // Completion is tied to the last row's callback, so it assumes callbacks finish in row
        // order.
        if (this.val$i == this.this$3.this$2.this$1.this$0.serviceRows.length - 1) {
            this.this$3.this$2.this$1.this$0.detailData.setItems(this.this$3.this$2.val$options);
            this.this$3.this$2.this$1.usageLoaded = true;
            this.this$3.this$2.this$1.checkAllLoaded();
        }
    }
}
