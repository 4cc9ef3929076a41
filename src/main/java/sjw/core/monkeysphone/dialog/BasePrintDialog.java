/*
 * Sets up the blank-form version of the print form picker. It sizes the window to two thirds of
 * the usable-height value, shows a per-form count selector, and hides both the message view and
 * the seller section. It asks for no category, no eligibility and no mandatory selection. Forms
 * come from a FORM_LIST request keyed on the primary carrier code, plus the secondary carrier's
 * code when one exists. Subclasses choose only whether history is supported, and that flag goes
 * straight into the request.
 */
package sjw.core.monkeysphone.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.Eligibility;
import sjw.core.monkeysphone.model.PaymentInfo;
import sjw.core.monkeysphone.request.FormRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.ResponseCallback;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;

abstract public class BasePrintDialog extends PrintFormDialog {
    public BasePrintDialog(Context context, Carrier carrier, Carrier secondaryCarrier) {
        super(context, carrier, secondaryCarrier);
        int maxWidth = CommonUtils.getUsableHeight(getContext(), getWindow().getWindowManager());
        // Java divides by 3 first and then multiplies by 2. A value of 1000 gives 1000 / 3 = 333,
        // then 666 px wide.
        getWindow().getAttributes().width = maxWidth / 3 * 2;
    }

    @Override
    protected PaymentInfo getCategory() {
        return null;
    }

    @Override
    protected boolean isSelectionRequired() {
        return false;
    }

    @Override
    protected Eligibility getFormType() {
        return null;
    }

    @Override
    protected FormRequest fetchForms(final ResponseCallback callback) {
        FormRequest request = new FormRequest(getContext(), isHistorySupported(), FormRequest.FormAction.FORM_LIST) {
            @Override
            public void onResponse(int p1, Response response) {
                // The anonymous request only forwards the raw response. With a null callback the
                // response is dropped and nothing fails.
                if (callback != null) {
                    callback.onResponse(p1, response);
                }
            }
        };
        request.addParam("etong", telecom.getCode());
        // sub_etong is added only when a secondary carrier was given, so a single-carrier request
        // gets just etong from this method.
        if (subTelecom != null) {
            request.addParam("sub_etong", subTelecom.getCode());
        }
        return request;
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter.setCountVisible(true);
        this.messageView.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        loadForms(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The seller group and the notice are toggled after the superclass has set up the content,
        // so findViewById can resolve them.
        super.onCreate(savedInstanceState);
        this.findViewById(R.id.grp_print_seller).setVisibility(View.GONE);
        this.findViewById(R.id.tv_notice_print_form).setVisibility(View.VISIBLE);
    }

    @Override
    protected String getTitle() {
        return "빈 서식지";
    }
}
