/*
 * Marks the main step ready when its dialog is dismissed, then asks the handler to finish if it
 * can.
 */
package sjw.core.monkeysphone;

import android.content.DialogInterface;

class ActCableDetail$6$7 implements DialogInterface.OnDismissListener {
	final ActCableDetail$6 this$1;

	ActCableDetail$6$7(ActCableDetail$6 outer) {
		this.this$1 = outer;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this$1.mainReady = true;
		this$1.finishIfReady();
	}
}
