/*
 * Shows or hides the loading dialog; it is posted to the UI thread by setDialogVisible. The dialog
 * is created on first use and kept on the flow, so later calls reuse the same instance.
 */
package sjw.core.monkeysphone;

import sjw.core.monkeysphone.util.LoadingDialog;

class ActPhoneDetail$29$3$7$1 implements Runnable {
    final ActPhoneDetail$29$3$7 flow;
    final boolean visible;
    ActPhoneDetail$29$3$7$1(ActPhoneDetail$29$3$7 flow, boolean visible) {
        this.flow = flow;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (flow.progress == null) {
            flow.progress = new LoadingDialog(ActPhoneDetail.activity);
        }
        if (visible) {
            flow.progress.show();
        } else {
            flow.progress.dismiss();
        }
    }
}
