package sjw.core.monkeysphone.callback;

import sjw.core.monkeysphone.model.PlanDetail2;

/**
 * Implemented by callers that want the PlanDetail2 once it has loaded.
 */
public interface ResultCallback {
	public void onResult(PlanDetail2 planDetail);
}
