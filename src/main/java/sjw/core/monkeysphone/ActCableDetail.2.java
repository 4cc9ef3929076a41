package sjw.core.monkeysphone;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.ArrayList;

import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.CableDetailListener;
import sjw.core.monkeysphone.model.Cart;
import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.PlanBundle;
import sjw.core.monkeysphone.model.PlanType;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.dialog.CableChoiceDialog;
import sjw.core.monkeysphone.dialog.GulhabDiscountDialog;
import sjw.core.monkeysphone.dialog.MonkeySphereDialog;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.telecom.LgLimitTable;

public class ActCableDetail extends BaseLoginActivity implements CableDetailListener {

    Cart cableData;
    TextView customerAddress;

    View bottomView;

    DataPlan cablePresenter;
    GulhabDiscountDialog cableDialog;
    MonkeySphereDialog cableDetailsView;
    PlanBundle cableDetailsData;
    ImageView signImage;
    Carrier carrier;

    EditText memoEdit;
    static Activity activity;

    View btnService;
    View btnInternet;
    /**
     * Summarize multiple plan names with a "외 N개" suffix.
     * If the first plan has an empty planCode, the last non-empty name among the plans is used.
     * If all names are empty/null, return empty string.
     */
    private String summarizeNames(Plan[] items, int totalCount) {
        if (items.length == 0) return "";

        String name = "";
        // The first plan's display name is used as soon as its planCode is non-empty, even if that
        // display name itself is empty.
        if (items[0] != null && !CommonUtils.isEmptyOrNull(items[0].getPlanCode())) {
            name = items[0].getDisplayName();
        } else {
            // No break: a later non-empty name overwrites an earlier one
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null && !CommonUtils.isEmptyOrNull(items[i].getDisplayName())) {
                    name = items[i].getDisplayName();
                }
            }
            // Only the fallback path returns early, so a suffix is never appended to an empty name
            // found by the scan.
            if(CommonUtils.isEmptyOrNull(name)) return "";
        }


        if (totalCount > 1) {
            // With totalCount 3 and name "A" this gives "A외 2개"; no space is inserted between the
            // name and "외". totalCount 0 or 1 adds no suffix.
            name += "외 " + (totalCount - 1) + "개";
        }
        return name;
    }

    /**
     * Show a CableChoiceDialog for the given service types and texts.
     * When a valid pair is chosen, it is passed to onCableSelected with tierIndex = index
     * and the dialog is dismissed.
     */
    private void showChoiceDialog(final int index,
                                   String internetName, ServiceType catA, String curInet1,
                                   ServiceType catB, String ctmInet1,
                                   String tvName, ServiceType catC, String curTv,
                                   ServiceType catD, String ctmTv) {
        // Null display texts become "". The customer values are passed through unchanged.
        if (internetName == null) internetName = "";
        if (curInet1 == null) curInet1 = "";
        if (tvName == null) tvName = "";
        if (curTv == null) curTv = "";

        CableChoiceDialog dialog = new CableChoiceDialog(
                activity, carrier,
                catA, catB, catC, catD);
        dialog.setInternetName(internetName);
        dialog.setCurrentInternet(curInet1);
        dialog.setTvName(tvName);
        dialog.setCurrentTv(curTv);
        dialog.setCustomerInternet(ctmInet1);
        dialog.setCustomerTv(ctmTv);
        dialog.setOnSelectListener((dlg, internet, tv) -> {
            // A disallowed pair leaves the dialog open and changes nothing.
            if (isCombinationAllowed(internet, tv)) {
                onCableSelected(index, internet, tv);
                dlg.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The branch is chosen by the first plan's category. The second plan is stored as the paired
     * item of the same tier.
     */
    private void onCableSelected(int tierIndex, Plan internet, Plan tv) {
        ServiceType typeA = internet.getCategory();
        ServiceType typeB = tv.getCategory();
        // Only tier 0 internet selections are mirrored to the presenter and the discount dialog.
        if (typeA == ServiceType.NET && tierIndex == 0) {
            if (cablePresenter != null) cablePresenter.setOptions(internet, tv);
            if (cableDialog != null) cableDialog.setPlans(internet, tv);
        }

        if(carrier == Carrier.SKT || carrier == Carrier.SKB) {
            if (typeA.equals(ServiceType.NET) || typeA.equals(ServiceType.TV)) {
                if (cableData.hasPrimary()) {
                    // && binds tighter than ||. This is true when NET is picked while tier C
                    // exists without tier A, or TV is picked while tier A exists without tier C.
                    if (typeA == ServiceType.NET && !cableData.hasTierA() && cableData.hasTierC() || typeA == ServiceType.TV && cableData.hasTierA() && !cableData.hasTierC()) {
                        if (!CommonUtils.isEmptyOrNull(internet.getPlanCode())) {
                            if (PlanType.fromLabel(cableData.getPrimary().getDisplayName()) == PlanType.TYPE_PRICESUM) {
                                if(cablePresenter != null) {
                                    // -1 means no option is chosen yet. Only then is option 0
                                    // forced on, so an option the user already picked is left
                                    // alone.
                                    if (cablePresenter.getSelectedOption() == -1) {
                                        cablePresenter.setExtraEnabled(true);
                                        cablePresenter.setSelectedOption(0);
                                        cablePresenter.setShared(true);
                                        cablePresenter.onChanged();
                                    }
                                }
                            }
                            else{
                                refreshDiscountState();
                            }
                        }
                    }
                }
            }
        }

        if (typeA.equals(ServiceType.NET)) {
            // Both items are stored before applyByType, which reads the full tier arrays.
            cableData.setTierAItem(tierIndex, internet, false);
            cableData.setTierBItem(tierIndex, tv, false);
            cableData.applyByType(cableData.getTierA(), cableData.getTierB(), ServiceType.NET);
            if (cableDialog != null && tierIndex == 0)
                cableDialog.setPlans(cableData.getTierAItem(0), cableData.getTierBItem(0));
            if (cableDetailsView != null) {
                cableDetailsView.resetInternets(cableData.getTierA(), cableData.getTierB());
                if (cableDetailsData != null) {
                    cableDetailsData.setItems(cableData.getTierA());
                    cableDetailsData.setOptions(cableData.getTierB());
                }
            }
        } else if (typeA.equals(ServiceType.TV)) {
            cableData.setTierCItem(tierIndex, internet, false);
            cableData.setTierDItem(tierIndex, tv, false);
            cableData.applyByType(cableData.getTierC(), cableData.getTierD(), ServiceType.TV);
            // Extra is enabled only if at least one non-null tier C plan has a price LgLimitTable
            // accepts. Otherwise it is explicitly disabled.
            if (carrier == Carrier.LG && cableData.getPrimary() != null && PlanType.TYPE_PRICESUM == PlanType.fromLabel(cableData.hasPrimary() ? cableData.getPrimary().getDisplayName() : "")) {
                boolean enabled = false;
                for(Plan plan:cableData.getTierC()) {
                    if (plan != null && LgLimitTable.isEligible(plan.getPrice())) {
                        enabled = true;
                        break;
                    }
                }
                if(cablePresenter != null)cablePresenter.setExtraEnabled(enabled);
                if(cableDialog != null) cableDialog.applySelection(enabled, true);
            }
        } else if (typeA.equals(ServiceType.TELL) || typeA.equals(ServiceType.NET_TELL)) {
            cableData.setTierEItem(tierIndex, internet, false);

            if (!CommonUtils.isEmptyOrNull(internet.getPlanCode()) && carrier == Carrier.LG && typeA.equals(ServiceType.NET_TELL) && CommonUtils.isEmptyOrNull(tv.getPlanCode())) {
                // Load the matching CPG product and use the first one as the paired item
                fetchProducts(ServiceType.CPG, internet.getPlanCode(), new ProductCallback() {
                    @Override
                    public void onProducts(ArrayList<?> items) {
                        // This runs later than refreshViews below, so the buttons are updated here
                        // once the paired item arrives.
                        cableData.setTierFItem(tierIndex, (Plan) items.get(0), false);
                        cableData.applyByType(cableData.getTierE(), cableData.getTierF(), ServiceType.TELL);
                        updateButtons();
                    }
                });
            } else {
                cableData.setTierFItem(tierIndex, tv, false);
                cableData.applyByType(cableData.getTierE(), cableData.getTierF(), ServiceType.TELL);
            }
        }
        // Runs for every category, including the LG NET_TELL case before its products have loaded.
        refreshViews();
    }


}
