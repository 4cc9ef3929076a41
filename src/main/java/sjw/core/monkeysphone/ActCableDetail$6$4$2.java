/*
 * Starts one product lookup for each sub-plan of an IoT fee package. Each lookup gets its slot
 * index. completedCount is shared with the response handlers, which use it to detect the last
 * answer. With an empty array no request is sent, so the completion step never runs.
 */
package sjw.core.monkeysphone;

import sjw.core.monkeysphone.model.PlanInfo2;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.request.ProductRequest;

class ActCableDetail$6$4$2 implements Runnable {
	final ActCableDetail$6$4 owner;
	final PlanInfo2[] planInfos;
	/**
	 * Incremented by each response handler; compared with planInfos.length to find the final one.
	 */
	int completedCount;
	ActCableDetail$6$4$2(ActCableDetail$6$4 parent, PlanInfo2[] data)
	{
		owner = parent;
		planInfos = data;
		completedCount = 0;
	}
	@Override
	public void run() {
		for(int i=0; i<planInfos.length; ++i) {
			final PlanInfo2 planInfo = planInfos[i];
			ProductRequest request = new ActCableDetail$6$4$2$1(this, ActCableDetail.activity, owner.this$1.tariff.getCarrier(), ProductRequest.ProductMode.VIEW, planInfo.getKind(), planInfo, i);
			request.addParam("IDX", planInfo.getTitle());
			// Terminal sub-plans are requested as "MAIN" and every other kind as "SUB".
			request.addParam("TYPE", planInfo.getKind() == ServiceType.IOT_TER ? "MAIN" : "SUB");
			request.execute(false, false);
		}
	}
}
