/*
 * Resets the form inputs, then schedules the save-and-redraw step 500 ms later on the same
 * thread's looper.
 */
package sjw.core.monkeysphone;

import android.os.Handler;

class ActCableDetail$19$2 implements Runnable {
	final ActCableDetail$19 owner;
	ActCableDetail$19$2(ActCableDetail$19 parent)
	{
		owner = parent;
	}
	@Override
	public void run() {
		owner.cableDetail.resetInputs();
		// Created inside a runOnUiThread task, so the handler is bound to the main looper.
		final Handler handler = new Handler();
		handler.postDelayed(new ActCableDetail$19$2$1(this), 500);
	}
}
