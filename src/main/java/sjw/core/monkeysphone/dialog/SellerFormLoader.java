/*
 * Loads, on a worker thread, the two things the seller dialog needs before its history can be
 * restored: the form-type tabs (skipped when tabs already exist) and the guide text style. Each
 * response handler sets one flag and calls tryFinish. Only when both flags are set does tryFinish
 * hide the loading dialog. It then either dismisses the owner with a toast when no tabs exist, or
 * calls loadHistory when a form type is preset.
 */
package sjw.core.monkeysphone.dialog;

import android.os.Handler;
import android.os.Looper;

import sjw.core.monkeysphone.request.FormRequest;
import sjw.core.monkeysphone.request.HistoryRequest;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.LoadingDialog;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ToastHelper;

class SellerFormLoader extends Thread {

    final PrintSellerDialog owner;
    boolean formDone, groupDone;
    LoadingDialog dialog;

    SellerFormLoader(PrintSellerDialog dialog) {
        owner = dialog;
        // If tabs remain from an earlier load, the form-type request is skipped and that half
        // counts as done.
        formDone = owner.formTypeLayout.getChildCount() > 0;
        groupDone = false;
    }

    /**
     * Called by both response handlers, and it acts only after the second one has arrived.
     */
    final void tryFinish() {
        if (formDone && groupDone) {
            showProgress(false);
            if (owner.formTypeLayout.getChildCount() == 0) {
                ToastHelper.show(owner.getContext(), "서식지 유형을 불러올 수 없습니다.");
                owner.dismiss();
                return;
            }
            if (owner.selectedFormType == null) {
                return;
            }
            owner.loadHistory();
        }
    }

    void showProgress(final boolean show) {
        // The loading dialog is created and toggled on the main looper, because run() executes on
        // this worker thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (dialog == null) {
                dialog = new LoadingDialog(owner.getContext());
            }
            if (show) {
                dialog.show();
            } else {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void run() {
        showProgress(true);
        if (!formDone) {
            FormGroupLoader groupLoader = new FormGroupLoader(
                    this, owner.getContext(),
                    owner.isHistorySupported(),
                    FormRequest.FormAction.FORM_GROUP);
            groupLoader.addParam("etong", owner.sellerInfo.getCarrier().getCode());
            // Sub-brand carriers also send their base carrier's code.
            if (Carrier.isSubBrand(owner.sellerInfo.getCarrier())) {
                groupLoader.addParam("sub_etong", owner.sellerInfo.getBaseCarrier().getCode());
            }
            groupLoader.execute(false, false);
        }
        FormViewLoader viewLoader = new FormViewLoader(
                this, owner.getContext(),
                HistoryRequest.HistoryAction.VIEW);
        viewLoader.addParam("m_idx", PrefHelper.getIdx(owner.getContext()));
        viewLoader.execute(true, true);
    }
}
