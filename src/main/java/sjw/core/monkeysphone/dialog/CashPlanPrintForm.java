/*
 * A print-form dialog for a cash or installment plan. It reports history and option support as
 * always on, ties the card option and the course section to the plan record, and fills a
 * FormRequest for submission. submitForm writes PRICE_TYPE, PAY_TYPE and a run of OPTIONn flags,
 * each read from a PlanRules predicate. Every flag is "1" when its predicate holds and an empty
 * string otherwise.
 */
package sjw.core.monkeysphone.dialog;

import android.content.Context;

import sjw.core.monkeysphone.model.PlanBase;
import sjw.core.monkeysphone.model.PlanRules;
import sjw.core.monkeysphone.request.FormRequest;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;

/**
 * Each override casts sellerInfo to PlanRules, so building this dialog with a PlanBase that is not
 * a PlanRules makes these methods throw ClassCastException.
 */
class CashPlanPrintForm extends PrintSellerDialog {
    /**
     * Hands every argument to the parent unchanged; this class adds no state of its own.
     */
    public CashPlanPrintForm(Context context, Carrier telecom, Carrier subTelecom, PlanBase planInfo) {
        super(context, telecom, subTelecom, planInfo);
    }

    @Override
    protected boolean isHistorySupported() {
        return true;
    }

    @Override
    protected boolean isCardSupported() {
        // The card option is offered only when the record carries a non-empty card code.
        return !CommonUtils.isEmptyOrNull(((PlanRules)sellerInfo).getRecord().getTitle2());
    }

    @Override
    protected boolean isOptionShown() {
        return true;
    }

    /**
     * The course section follows the record's enabled flag, so it can differ from one plan record
     * to the next.
     */
    @Override
    protected boolean isCourseShown() {
        return ((PlanRules)sellerInfo).getRecord().isEnabled();
    }

    /**
     * Mutates the caller's request and returns that same instance. Apart from OPTION29 and
     * OPTION30, every parameter is added on every call, so the server always receives each key,
     * with "" standing for false.
     */
    @Override
    protected FormRequest submitForm(FormRequest request) {
        PlanRules planInfo = (PlanRules)sellerInfo;
        // Sends the enum constant's name() as the value, so renaming a constant changes what is
        // sent.
        request.addParam("PRICE_TYPE", planInfo.getAction().name());
        // Zero installment months map to CASH; any other value is sent as PLAN.
        request.addParam("PAY_TYPE", planInfo.getRecord().getDataLimit() == 0 ? "CASH" : "PLAN");
        // The option numbers are not contiguous: numbers such as 4, 14, 15, 19 and 20 are never
        // sent by this method.
        request.addParam("OPTION1", planInfo.isSktOksusu() ? "1" : "");
        request.addParam("OPTION2", planInfo.isKtNormal() ? "1" : "");
        request.addParam("OPTION3", planInfo.hasLgInfoTitle() ? "1" : "");
        // OPTION5 and OPTION6 both come from hasLgOption, so they always carry the same value.
        request.addParam("OPTION5", planInfo.hasLgOption() ? "1" : "");
        request.addParam("OPTION6", planInfo.hasLgOption() ? "1" : "");
        request.addParam("OPTION7", planInfo.isLgStandardPlan() ? "1" : "");
        request.addParam("OPTION8", planInfo.isLgFamilyUnlimited() ? "1" : "");
        request.addParam("OPTION9", planInfo.isSktIphoneRecord() ? "1" : "");
        request.addParam("OPTION10", planInfo.isSktSignature() ? "1" : "");
        request.addParam("OPTION11", planInfo.isKtChangeUpOrNote() ? "1" : "");
        request.addParam("OPTION12", planInfo.isSktChakchakDiscount() ? "1" : "");
        request.addParam("OPTION13", planInfo.isLgUsedWarranty12() ? "1" : "");
        request.addParam("OPTION16", planInfo.isSktTablet() ? "1" : "");
        request.addParam("OPTION17", planInfo.isSktDiscount() ? "1" : "");
        request.addParam("OPTION18", planInfo.isHelloKtPlan() ? "1" : "");
        request.addParam("OPTION21", planInfo.isUMobiBenefit() ? "1" : "");
        request.addParam("OPTION22", planInfo.hasKtCount() ? "1" : "");
        request.addParam("OPTION23", planInfo.isLgNamedPlan() ? "1" : "");
        // OPTION24 and OPTION25 both come from isSktWithInfoTitle and are always equal.
        request.addParam("OPTION24", planInfo.isSktWithInfoTitle() ? "1" : "");
        request.addParam("OPTION25", planInfo.isSktWithInfoTitle() ? "1" : "");
        request.addParam("OPTION28", planInfo.hasLgCount() ? "1" : "");

        // OPTION29 and OPTION30 are added only for KT. For any other carrier both keys are left
        // out entirely rather than sent empty.
        if (sellerInfo.getCarrier() == Carrier.KT) {
            request.addParam("OPTION29", planInfo.isKtNotEmpty() ? "1" : "");
            // This is the inverse of OPTION29, so for KT exactly one of the pair is "1" and the
            // other is "".
            request.addParam("OPTION30", planInfo.isKtNotEmpty() ? "" : "1");
        }

        request.addParam("OPTION31", planInfo.isKtCardOrPad() ? "1" : "");
        request.addParam("OPTION33", planInfo.isSktPremium2() ? "1" : "");
        request.addParam("OPTION35", planInfo.isKtPremiumUpgrade() ? "1" : "");
        request.addParam("OPTION41", planInfo.isLgAppleMusic() ? "1" : "");
        request.addParam("OPTION42", planInfo.isSktSpecialChar() ? "1" : "");
        request.addParam("OPTION43", planInfo.isUMobiPlan() ? "1" : "");
        request.addParam("OPTION44", planInfo.isSktIndie() ? "1" : "");
        request.addParam("OPTION45", planInfo.isSktPremium3() ? "1" : "");
        request.addParam("OPTION46", planInfo.isLgV40Device() ? "1" : "");
        request.addParam("OPTION47", planInfo.isSktV40Class2() ? "1" : "");
        request.addParam("OPTION48", planInfo.isLgWarranty18V40() ? "1" : "");
        request.addParam("OPTION49", planInfo.isLgWarranty24V40() ? "1" : "");
        request.addParam("OPTION50", planInfo.isKtChainV40() ? "1" : "");
        request.addParam("OPTION51", planInfo.isLgYoungFamily() ? "1" : "");
        request.addParam("OPTION52", planInfo.isLgWarranty12() ? "1" : "");
        request.addParam("OPTION53", planInfo.isLgWarranty18() ? "1" : "");
        request.addParam("OPTION54", planInfo.isLgWarranty24() ? "1" : "");
        request.addParam("OPTION55", planInfo.isSktIphone12() ? "1" : "");
        request.addParam("OPTION56", planInfo.isSktIphone24() ? "1" : "");
        request.addParam("OPTION57", planInfo.isKtIphone() ? "1" : "");
        request.addParam("OPTION58", planInfo.isLgAppleWatch4() ? "1" : "");
        request.addParam("OPTION59", planInfo.isSktIphone18() ? "1" : "");
        // Returning the same object lets the caller keep chaining on the request it passed in.
        return request;
    }
}
