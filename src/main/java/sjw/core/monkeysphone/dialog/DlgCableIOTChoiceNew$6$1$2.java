/*
 * Handles the option-list reply for one package row. Each returned plan becomes a PlanInfo2 and an
 * option button on that row. The per-row callback then runs so the loader's completion counter
 * advances.
 */
package sjw.core.monkeysphone.dialog;

import android.content.Context;
import android.view.ViewGroup;

import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.PlanInfo2;
import sjw.core.monkeysphone.request.ProductRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.model.ServiceType;

class DlgCableIOTChoiceNew$6$1$2 extends ProductRequest
{
    final DlgCableIOTChoiceNew$6$1 parent;
    final Plan plan;
    final Runnable callback;

    DlgCableIOTChoiceNew$6$1$2(DlgCableIOTChoiceNew$6$1 loader, Context activity, Carrier carrier, ProductRequest.ProductMode mode, ServiceType serviceType, Plan plan, Runnable callback)
    {
        super(activity, carrier, mode, serviceType);

        this.parent = loader;
        this.plan = plan;
        this.callback = callback;
    }

    @Override
    public void onResponse(int errCode, Response response)
    {
        // Only a result of "Y" adds buttons; any other result still reaches the callback below.
        if (response.getResult().equals("Y"))
        {
            for (int i = 0; i < response.getList().size(); i++)
            {
                Plan parentPlan = (Plan)response.getList().get(i);

                // The option's title holds the plan code. Default-section rows and button tags are
                // matched against it later, and the amount starts at 1.
                PlanInfo2 option = new PlanInfo2();
                option.setTitle(parentPlan.getPlanCode());
                option.setSubtitle(parentPlan.getDisplayName());
                option.setKind(parentPlan.getCategory());
                option.setSummary(parentPlan.getNote());
                option.setAmount(1);
                option.setUnitPrice(parentPlan.getPrice());

                // The row is looked up by the package this request was sent for, not by the
                // returned plan, so all buttons from one reply land on the same package row.
                ViewGroup packageItem = (ViewGroup)DlgCableIOTChoiceNew.access$200(parent.parent.owner, parent.parent.owner.packageList, plan.getPlanCode());
                DlgCableIOTChoiceNew.access$600(parent.parent.owner, DlgCableIOTChoiceNew.access$400(parent.parent.owner, packageItem), parentPlan.getSubtitle(), option, parent.parent.owner.createItemClickListener());
            }
        }

        // The callback runs on every reply, successful or not, so the completion count still
        // reaches the row count when a reply fails.
        if (callback != null)
            callback.run();
    }
}
