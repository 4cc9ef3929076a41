/*
 * Second step of the option reload. On a "Y" result it stores the plan from the first step as the
 * primary option and the returned plan as the secondary one. Every result then dismisses the
 * dialog and continues.
 */
package sjw.core.monkeysphone;

import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.ResponseCallback;

class ActPhoneDetail$29$3$7$2$1 implements ResponseCallback {
    final ActPhoneDetail$29$3$7$2 handler;
    final Plan plan;
    ActPhoneDetail$29$3$7$2$1(ActPhoneDetail$29$3$7$2 handler, Plan plan) {
        this.handler = handler;
        this.plan = plan;
    }

    @Override
    public void onResponse(int requestCode, Response response) {
        // On any other result the options keep the primary-only value set by the previous step.
        if (response.getResult().equals("Y")) {
            Plan selected = (Plan) response.getData().get(0);
            ((DataPlan) handler.flow.stage.loader.page.newGulhab).setOptions(plan, selected);
        }
        handler.flow.dismissAndRunNext();
    }
}
