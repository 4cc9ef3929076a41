/*
 * Seller-info form dialog for plain mode. Before submission it turns the plan's line types and
 * carrier options into request flags, each "1" when its condition holds and empty otherwise.
 * History, card and course sections are off. The option section appears only for SKT or SKB plans.
 */
package sjw.core.monkeysphone.dialog;

import android.content.Context;

import sjw.core.monkeysphone.model.Plan2;
import sjw.core.monkeysphone.model.PlanBase;
import sjw.core.monkeysphone.request.FormRequest;
import sjw.core.monkeysphone.telecom.Carrier;

class TypedOptionPrintDialog extends PrintSellerDialog {
    public TypedOptionPrintDialog(Context context, Carrier carrier, Carrier secondaryCarrier, PlanBase sellerInfo) {
        super(context, carrier, secondaryCarrier, sellerInfo);
    }

    @Override
    protected FormRequest submitForm(FormRequest request) {
        // sellerInfo must be a Plan2; any other PlanBase throws ClassCastException here.
        Plan2 plan = (Plan2) sellerInfo;
        request.addParam("TYPE_NET", setCertSectionVisible(plan.hasInternetLines()));
        request.addParam("TYPE_TV", setCertSectionVisible(plan.hasTvLines()));
        request.addParam("TYPE_PHONE", setCertSectionVisible(plan.hasPhoneLines()));
        boolean visible = plan.hasIotPackage();
        // TYPE_IOT is left empty when the rental list has exactly one entry and the plan has an
        // SKT list item, even if it has an IoT package.
        boolean isIot = plan.getRentalList().size() == 1 && plan.hasSktListItem();
        request.addParam("TYPE_IOT", setCertSectionVisible(visible && !isIot));
        request.addParam("OPTION1", plan.isSktOther() ? "1" : "");
        request.addParam("OPTION2", plan.hasSktListItem() ? "1" : "");
        request.addParam("OPTION3", plan.isLgDefault() ? "1" : "");
        request.addParam("OPTION4", plan.isLgBasic() ? "1" : "");
        request.addParam("OPTION5", plan.isLgHome() ? "1" : "");
        request.addParam("OPTION6", plan.hasSktListItem() ? "1" : "");
        request.addParam("OPTION7", plan.isLgFamily() ? "1" : "");
        return request;
    }

    @Override
    protected boolean isHistorySupported() {
        return false;
    }

    @Override
    protected boolean isCardSupported() {
        return false;
    }

    @Override
    protected boolean isOptionShown() {
        return sellerInfo.getCarrier() == Carrier.SKT || sellerInfo.getCarrier() == Carrier.SKB;
    }

    @Override
    protected boolean isCourseShown() {
        return false;
    }

    /**
     * Despite its name, it only maps true to "1" and false to an empty string.
     */
    private String setCertSectionVisible(boolean visible) {
        return visible ? "1" : "";
    }
}
