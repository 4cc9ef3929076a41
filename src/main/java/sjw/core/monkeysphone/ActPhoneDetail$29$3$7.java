/*
 * Runnable that, before handing control to afterDone, refreshes the tariff owner's plan with the
 * page's current detail. For a DataPlan with a named primary option, it also reloads that plan's
 * options from the server. The reload is a chain of requests, primary (NET) first and then
 * secondary (WIFI), that ends in dismissAndRunNext. dismissAndRunNext posts afterDone and hides
 * the loading dialog. A path that starts no request calls dismissAndRunNext directly, so each path
 * finishes the flow once.
 */
package sjw.core.monkeysphone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sjw.core.monkeysphone.model.AbstractPlan;
import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.PlanDetail;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.request.ProductRequest;
import sjw.core.monkeysphone.request.ResponseCallback;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.LoadingDialog;
import sjw.core.monkeysphone.util.ToastHelper;

class ActPhoneDetail$29$3$7 implements Runnable {
    /**
     * Loading dialog, created lazily by the show/hide runnable and reused across calls.
     */
    LoadingDialog progress;
    final ActPhoneDetail$29$3 stage;
    /**
     * Continuation posted to the UI thread when the flow finishes; when it is null, finishing does
     * nothing.
     */
    final Runnable afterDone;
    ActPhoneDetail$29$3$7(ActPhoneDetail$29$3 stage, Runnable afterDone) {
        this.stage = stage;
        this.afterDone = afterDone;
    }

    /**
     * Builds a VIEW product request for the page's carrier, with IDX set to the plan code and TYPE
     * set to "MAIN" for NET or "SUB" for any other service type. It then executes the request,
     * passing visible as the first argument.
     */
    final void requestData(ServiceType serviceType, String idx, boolean visible, ResponseCallback callback) {
        ProductRequest request = new ActPhoneDetail$29$3$7$3(this, ActPhoneDetail.activity, stage.loader.page.telecom, ProductRequest.ProductMode.VIEW, serviceType, callback);
        request.addParam("IDX", idx);
        request.addParam("TYPE", serviceType == ServiceType.NET ? "MAIN" : "SUB");
        request.execute(visible, false);
    }

    @Override
    public void run() {
        if (stage.loader.tariff.getOwner() != null || stage.loader.tariff.getSavedItems() != null) {
            if (stage.loader.tariff.getOwner() != null) {
                AbstractPlan plan = stage.loader.tariff.getOwner();
                // Replace the selected item with the current amount and period
                List<PlanDetail> items = new ArrayList<>(Arrays.asList(plan.getItems()));
                // Copying into an ArrayList lets one slot be replaced; the selected index must lie
                // within the item array.
                items.set(plan.getSelectedIndex(), new PlanDetail(plan.getCarrier(), stage.loader.page.detailData.asBase(), stage.loader.page.detailData.getPeriod(), plan.isUnlimited()));
                plan.setItems(items.toArray(new PlanDetail[items.size()]));
                stage.loader.page.newGulhab = plan;
                stage.loader.page.newGulhab.onChanged();
                if (stage.loader.page.newGulhab != null && stage.loader.page.newGulhab instanceof DataPlan) {
                    Plan primary = ((DataPlan)stage.loader.page.newGulhab).getPrimaryOption();
                    Plan secondary = ((DataPlan)stage.loader.page.newGulhab).getSecondaryOption();
                    // A primary option with an empty or null display name skips the reload and
                    // finishes immediately.
                    if (primary != null && !CommonUtils.isEmptyOrNull(primary.getDisplayName())) {
                        setDialogVisible(true);
                        // The loading dialog shown above stays up until dismissAndRunNext runs at
                        // the end of the request chain.
                        requestData(ServiceType.NET, primary.getPlanCode(), false, new ActPhoneDetail$29$3$7$2(this,
                                secondary));
                        return;
                    }
                }
            } else if (stage.loader.tariff.getSavedItems() != null) {
                // Saved items only show a toast and then finish without changing the plan.
                ToastHelper.show(ActPhoneDetail.activity, "참 쉬운 결합 저장한 내용 불러오기");
            } else {
                return;
            }
        }
        // Reached when neither owner nor saved items exist, or when no option reload was started.
        dismissAndRunNext();
    }

    public void dismissAndRunNext() {
        if (afterDone != null) {
            // afterDone is posted before the dialog is hidden; both go through runOnUiThread, so
            // this may be called from a request callback.
            stage.loader.page.runOnUiThread(afterDone);
            setDialogVisible(false);
        }
    }

    public void setDialogVisible(boolean visible) {
        stage.loader.page.runOnUiThread(new ActPhoneDetail$29$3$7$1(this, visible));
    }
}
