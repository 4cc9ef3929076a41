/*
 * First step of the option reload, handling the primary plan's response. A "Y" result sets that
 * plan as the sole option and, when a secondary plan exists, chains a WIFI request for it whose
 * callback finishes the flow. Any other result shows the server message.
 */
package sjw.core.monkeysphone;

import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.ResponseCallback;
import sjw.core.monkeysphone.util.ToastHelper;

class ActPhoneDetail$29$3$7$2 implements ResponseCallback {
    final ActPhoneDetail$29$3$7 flow;
    final Plan plan;
    ActPhoneDetail$29$3$7$2(ActPhoneDetail$29$3$7 flow, Plan plan) {
        this.flow = flow;
        this.plan = plan;
    }

    @Override
    public void onResponse(int requestCode, Response response) {
        if (response.getResult().equals("Y")) {
            Plan selected = (Plan) response.getData().get(0);
            ((DataPlan) flow.stage.loader.page.newGulhab).setOptions(selected, null);
            // Also load the secondary option before finishing
            if (plan != null) {
                // Returns here so the flow is finished only by the chained callback and not a
                // second time.
                flow.requestData(ServiceType.WIFI, plan.getPlanCode(), true, new ActPhoneDetail$29$3$7$2$1(this, selected));
                return;
            }
        } else {
            ToastHelper.show(ActPhoneDetail.activity, response.getMessage());
        }
        // Reached on a failed result or when there is no secondary plan to load.
        flow.dismissAndRunNext();
    }
}
