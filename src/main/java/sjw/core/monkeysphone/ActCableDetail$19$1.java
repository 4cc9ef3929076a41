/*
 * Loads the status of every line in a price-sum plan and refreshes the screen once all of them are
 * known. run starts one lookup per detail. Each result, or a null for a detail without a code,
 * goes to storeResult, which counts completions.
 */
package sjw.core.monkeysphone;

import sjw.core.monkeysphone.model.PlanDetail;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.util.CommonUtils;

class ActCableDetail$19$1 implements Runnable {
	final ActCableDetail$19 owner;
	PlanDetail2[] results;
	int completedCount;
	final PlanDetail[] details;
	ActCableDetail$19$1(ActCableDetail$19 parent, PlanDetail[] planDetails)
	{
		owner = parent;
		details = planDetails;
		completedCount = 0;
		results = new PlanDetail2[details.length];
	}
	/**
	 * Publishes the array and refreshes only when the count reaches details.length. With an empty
	 * details array this is never called, so no refresh follows.
	 */
	final void storeResult(int index, PlanDetail2 detail) {
		results[index] = detail;
		++completedCount;
		if(completedCount != details.length) return;
		
		owner.cableDetail.lines = results;
		owner.refreshAfterLoad();
	}

	@Override
	public void run() {
		for(int i=0; i<details.length; ++i) {
			// A missing detail or one with an empty code still counts as completed, with a null
			// result, so the total can be reached.
			if(details[i] == null || CommonUtils.isEmptyOrNull(details[i].getCode())){
				storeResult(i, null);
				continue;
			}
			owner.cableDetail.loadServiceStatusWith(details[i].getCode(), details[i].isVisible(), new ActCableDetail$19$1$1(this, i), false, false);
		}
	}
}
