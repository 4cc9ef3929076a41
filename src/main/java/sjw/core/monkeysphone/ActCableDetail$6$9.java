/*
 * Marks the change step ready when its dialog is dismissed, then asks the handler to finish if it
 * can.
 */
package sjw.core.monkeysphone;

import android.content.DialogInterface;

class ActCableDetail$6$9 implements DialogInterface.OnDismissListener {
	final ActCableDetail$6 this$1;

	ActCableDetail$6$9(ActCableDetail$6 outer) {
		this.this$1 = outer;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this$1.changeReady = true;
		this$1.finishIfReady();
	}
}
