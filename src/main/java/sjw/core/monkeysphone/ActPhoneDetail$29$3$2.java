/*
 * Dismiss listener that marks primaryChecked before asking the stage to run its pending checks, so
 * the flag is already set when those checks are evaluated.
 */
package sjw.core.monkeysphone;

import android.content.DialogInterface;

class ActPhoneDetail$29$3$2 implements DialogInterface.OnDismissListener {
    final ActPhoneDetail$29$3 stage;
    ActPhoneDetail$29$3$2(ActPhoneDetail$29$3 stage) {
        this.stage = stage;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        stage.loader.primaryChecked = true;
        stage.runPendingChecks();
    }
}
