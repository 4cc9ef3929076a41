package sjw.core.monkeysphone.callback;

import sjw.core.monkeysphone.model.PlanDetail;

/**
 * Implemented by callers that want the PlanDetail once it has loaded.
 */
public interface ResultCallback {
	public void onLoaded(PlanDetail planDetail);
}
