/*
 * Shows or dismisses loadingDialog, depending on val$show.
 */
package sjw.core.monkeysphone;

class ActPhoneDetail$29$7 implements Runnable {
    final /* synthetic */ ActPhoneDetail$29 this$1;
    final /* synthetic */ boolean val$show;

    ActPhoneDetail$29$7(ActPhoneDetail$29 this$1, boolean z) {
        this.this$1 = this$1;
        this.val$show = z;
    }

    @Override
    public void run() {
        // Does nothing while no loading dialog exists.
        if (this.this$1.loadingDialog != null) {
            if (this.val$show) {
                this.this$1.loadingDialog.show();
            } else {
                this.this$1.loadingDialog.dismiss();
            }
        }
    }
}
