package sjw.core.monkeysphone;

import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;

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
        ArrayList options = this.this$3.this$2.val$options;
        RelativeLayout[] rows = this.this$3.this$2.this$1.this$0.serviceRows;
        // Services that did not load (null) are dropped at the end, so the row that shows this
        // service is its index less the services before it that did not load.
        int row = this.val$i;
        for (int k = 0; k < Math.min(this.val$i, options.size()); k++) {
            if (options.get(k) == null) row--;
        }

        // Any failure, including a null card, clears the row's tag instead of stopping the whole
        // chain. A service that did not load has no row.
        if (this.val$i >= options.size() || options.get(this.val$i) != null) {
            try {
                rows[row].findViewById(R.id.tv_detail_service_date).setTag(card);
                ((Option2) options.get(this.val$i)).setDetailText(card.getCode());
                orderAgreementDate = LoanCalculator.formatPeriodEnd(card);
                ((Option2) options.get(this.val$i)).setSummary(orderAgreementDate);
            } catch (Exception e) {
                rows[row].findViewById(R.id.tv_detail_service_date).setTag(null);
            }
        }
        // Completion is tied to the last row's callback, so it assumes callbacks finish in row
        // order.
        if (this.val$i == rows.length - 1) {
            options.removeAll(Collections.singleton(null));
            for (int r = options.size(); r < rows.length; r++) {
                rows[r].findViewById(R.id.tv_detail_service_date).setTag(null);
            }
            this.this$3.this$2.this$1.this$0.detailData.setItems(this.this$3.this$2.val$options);
            this.this$3.this$2.this$1.usageLoaded = true;
            this.this$3.this$2.this$1.checkAllLoaded();
        }
    }
}
