/*
 * Callback that forwards one loaded line detail, tagged with its slot index, to the collector that
 * gathers all of them.
 */
package sjw.core.monkeysphone;

import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.callback.ResultCallback;

class ActCableDetail$19$1$1 implements ResultCallback {
	final ActCableDetail$19$1 owner;
	final int index;
	ActCableDetail$19$1$1(ActCableDetail$19$1 parent, int index) {
		owner = parent;
		this.index = index;
	}
	@Override
	public void onResult(PlanDetail2 result) {
		// The stored index lets responses arriving in any order land in the right slot.
		owner.storeResult(index, result);
	}
}
