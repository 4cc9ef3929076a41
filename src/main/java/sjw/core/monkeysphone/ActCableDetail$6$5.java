/*
 * Shows or dismisses the handler's loading dialog according to the captured flag, and does nothing
 * when no dialog exists.
 */
package sjw.core.monkeysphone;

class ActCableDetail$6$5 implements Runnable {
	final ActCableDetail$6 this$1;
	final /* synthetic */ boolean val$show;

	ActCableDetail$6$5(ActCableDetail$6 outer, boolean show) {
		this.this$1 = outer;
		this.val$show = show;
	}

	@Override
	public void run() {
		if (this$1.loadingDialog != null) {
			if (this.val$show) {
				this$1.loadingDialog.show();
			} else {
				this$1.loadingDialog.dismiss();
			}
		}
	}
}
