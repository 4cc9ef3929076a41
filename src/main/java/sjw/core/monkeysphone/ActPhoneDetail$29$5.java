/*
 * Handles the benefit option. A null option marks benefitLoaded at once. Otherwise the option is
 * stored on detailData, and the loaded mark waits for ActPhoneDetail$29$5$1 to receive the dialog
 * choice.
 */
package sjw.core.monkeysphone;

import sjw.core.monkeysphone.model.Option2;

class ActPhoneDetail$29$5 implements DataCallback {
    final /* synthetic */ ActPhoneDetail$29 this$1;

    ActPhoneDetail$29$5(ActPhoneDetail$29 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onData(Option2 option) {
        if (option == null) {
            this.this$1.benefitLoaded = true;
            this.this$1.checkAllLoaded();
        } else {
            this.this$1.this$0.detailData.setInfo(option);
            this.this$1.showPreviewDialog(true, this.this$1.val$detail.isActive(), this.this$1.val$detail.getBannerUrl(), this.this$1.val$detail.getMaxCount(), new ActPhoneDetail$29$5$1(this));
        }
    }
}
