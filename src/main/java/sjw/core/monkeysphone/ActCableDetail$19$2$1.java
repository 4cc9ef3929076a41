/*
 * Persists the reloaded cable state and redraws the screen. The state is bundled once and written
 * both to the intent extra and to the preference store. The memo field loses focus, the scroll
 * view returns to the top, and the views are rebuilt.
 */
package sjw.core.monkeysphone;

import android.os.Bundle;

class ActCableDetail$19$2$1 implements Runnable {
	final ActCableDetail$19$2 owner;
	ActCableDetail$19$2$1(ActCableDetail$19$2 parent)
	{
		owner = parent;
	}
	@Override
	public void run() {
		Bundle data = owner.owner.cableDetail.toBundle();
		owner.owner.cableDetail.getIntent().putExtra("bCableData", data);
		owner.owner.cableDetail.preferenceStore.setCableData(data);

		owner.owner.cableDetail.memoEdit.clearFocus();
		owner.owner.cableDetail.findViewById(R.id.sv_cable).scrollTo(0, 0);

		owner.owner.cableDetail.refreshViews();
	}
}
