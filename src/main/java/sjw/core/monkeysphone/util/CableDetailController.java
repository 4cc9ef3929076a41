/*
 * Decides, when the cable-detail step is left, whether the phone plan saved earlier should be
 * linked into the next step. buildStateBundle calls hasChanges to compare the plan in the intent's
 * "bPhoneData" bundle with the one in phoneData. A changed plan of a linkable kind gets a
 * ConnectDialog; any other outcome goes to resetSelection. Confirming, cancelling and the
 * no-change path all end in goNext after setting the inherited connected flag, and confirming may
 * also reset position. getPhoneExtras reads the "bCableData" extra and getCableExtras reads
 * "bPhoneData", so the carrier checks below use the "telecom" entry of "bCableData".
 */
package sjw.core.monkeysphone.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import sjw.core.monkeysphone.ActCableDetail;
import sjw.core.monkeysphone.dialog.ConnectDialog;
import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.PlanDetail;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.model.PlanType;
import sjw.core.monkeysphone.telecom.Carrier;

/**
 * Works on state inherited from BaseStepController: activity, phoneData, cableData, position and
 * connected, plus goNext and showTelecomPicker.
 */
public class CableDetailController extends BaseStepController {
    public CableDetailController(Activity activity) {
        super(activity);
    }

    @Override
    public Class<?> getNextActivityClass() {
        return ActCableDetail.class;
    }

    @Override
    public Activity getCurrentActivity() {
        return ActCableDetail.getActivity();
    }

    @Override
    public Bundle getPhoneExtras() {
        // Returns the "bCableData" bundle, whose "telecom" entry buildStateBundle compares with
        // the old plan's carrier.
        return activity.getIntent().getBundleExtra("bCableData");
    }

    @Override
    public Bundle getCableExtras() {
        return activity.getIntent().getBundleExtra("bPhoneData");
    }

    /**
     * Asks the user whether to carry a changed, linkable phone plan into the next step, and
     * otherwise drops the link through resetSelection.
     */
    public void buildStateBundle() {
        // With no phoneData a fresh PhonePriceModel is used, so the getter calls below still have
        // an object.
        final PhonePriceModel oldPrice = phoneData == null ? new PhonePriceModel() : (PhonePriceModel) phoneData.getParcelable("dpMainData");
        final boolean isChanged = hasChanges();
        // True when there is no extras bundle, when the old carrier is SKT or SKB and the extras
        // carrier is neither, or when the old carrier is outside that pair and differs from the
        // extras carrier. Example: old KT with extras LG gives true; old SKB with extras SKT gives
        // false, because SKT and SKB are treated as one group.
        final boolean newPlanToEdit = getPhoneExtras() == null
                || (oldPrice.getCarrier() == Carrier.SKT || oldPrice.getCarrier() == Carrier.SKB) && (!((Carrier)getPhoneExtras().getSerializable("telecom") == Carrier.SKT || getPhoneExtras().getSerializable("telecom") == Carrier.SKB))
                || (!(oldPrice.getCarrier() == Carrier.SKT || oldPrice.getCarrier() == Carrier.SKB) && (!(oldPrice.getCarrier() == getPhoneExtras().getSerializable("telecom"))));
        if (isChanged) {
            final String plan = oldPrice.getPlan();
            // A label with both "온" and "할인", or with "프리", counts as an SKT-group promotion;
            // "HOME2" or "YO", in any case, counts as an LG one.
            final boolean isSKTPromoted = (plan.contains("온") && plan.contains("할인")) || plan.contains("프리");
            final boolean isLgHome2 = plan.toUpperCase().contains("HOME2") || plan.toUpperCase().contains("YO");
            // Only price-sum plans and these promotion labels can be linked, so any other changed
            // plan drops the link.
            if (!((PlanType.fromLabel(plan) == PlanType.TYPE_PRICESUM) || isSKTPromoted || isLgHome2)) {
                resetSelection();
                return;
            }

            // The dialog gets one line, built from the old plan by asBase, and the line picker is
            // hidden below.
            final PlanDetail2[] selectedDetails = new PlanDetail2[1];
            selectedDetails[0] = oldPrice.asBase();
            final ConnectDialog dialog = new ConnectDialog(activity);

            final Carrier[] telecoms;
            if (newPlanToEdit) {
                // A new link in the SKT/SKB group lets the user choose either carrier, and the
                // chooser is shown only when two carriers are offered.
                telecoms = (oldPrice.getCarrier() == Carrier.SKT || oldPrice.getCarrier() == Carrier.SKB) ? new Carrier[]{Carrier.SKT, Carrier.SKB} : new Carrier[]{oldPrice.getCarrier()};
            } else {
                // Otherwise the carrier is fixed to the one stored in the extras bundle.
                telecoms = new Carrier[]{(Carrier) getPhoneExtras().getSerializable("telecom")};
            }
            dialog.setMessage(newPlanToEdit ? "결합 정보가 확인됩니다.\n연동하여 상담하시겠습니까?" : "연동한 결합 정보가 변경되었습니다.\n변경된 내용을 반영하시겠습니까?");
            dialog.setTelecoms(telecoms);
            dialog.setShowTelecom(telecoms.length > 1);
            dialog.setLines(selectedDetails);
            // Takes the intent's "bPosition" when present and keeps the current value otherwise.
            position = activity.getIntent().getIntExtra("bPosition", position);
            dialog.setShowLine(false);
            dialog.setConfirmListener(new ConnectDialog.OnSelectListener() {
                @Override
                public void onSelect(Carrier selected, int position) {
                    // With no "bPosition" in the intent, the linked line index is forced to 0.
                    if (activity.getIntent().getIntExtra("bPosition", -1) == -1) {
                        CableDetailController.this.position = 0;
                    }
                    connected = true;
                    Carrier carrier;
                    // The choice is kept when it equals the old carrier or is SKB; otherwise the
                    // old carrier is used. Example: old SKT with SKB chosen gives SKB; old SKB
                    // with SKT chosen gives SKB.
                    if (selected == oldPrice.getCarrier() || selected == Carrier.SKB) {
                        carrier = selected;
                    } else carrier = oldPrice.getCarrier();
                    goNext(carrier, null);
                }
            });
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetSelection();
                }
            });
            dialog.show();
        } else {
            resetSelection();
        }
    }

    /**
     * Returns true at the first difference between the intent's "bPhoneData" plan and the plan in
     * phoneData. It checks usage and option type, then both-empty labels, then label, discount
     * and, for price-sum plans, the data plan options and items. A failed read is printed and
     * leaves the defaults (empty strings, zero), so a missing bundle compares as empty.
     */
    private boolean hasChanges() {
        Bundle phoneExtras = activity.getIntent().getBundleExtra("bPhoneData");
        Bundle selected = phoneData;
        // 요금제 비교
        String newPlan = "";
        int newDiscount = 0;
        int oldUsage = 0;
        String oldOptionType = "";
        // Values from the intent side; a null bundle or parcel throws here and leaves the
        // defaults.
        try {
            final PhonePriceModel newSelection = phoneExtras.getParcelable("dpMainData");
            newPlan = newSelection.getPlan();
            newDiscount = newSelection.calcDiscount(false);
            oldUsage = newSelection.getUsage();
            oldOptionType = newSelection.getOptionType();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        String oldPlan = "";
        int oldDiscount = 0;
        int newUsage = 0;
        String newOptionType = "";
        try {
            PhonePriceModel oldSelection = selected.getParcelable("dpMainData");
            oldPlan = oldSelection.getPlan();
            oldDiscount = oldSelection.calcDiscount(false);
            newUsage = oldSelection.getUsage();
            newOptionType = oldSelection.getOptionType();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }


        // Usage counts only when the intent side is non-zero, and option type only when it is
        // non-empty, so an unset intent value never reports a change. Example: intent usage 0
        // against stored usage 5 is not a change here.
        if ((oldUsage != 0 && oldUsage != newUsage) || (!CommonUtils.isEmptyOrNull(oldOptionType) && !oldOptionType.equals(newOptionType)) ) {
            return true;
        }
        if (CommonUtils.isEmptyOrNull(oldPlan) && CommonUtils.isEmptyOrNull(newPlan)) {
            return false;
        }
        if (!newPlan.equals(oldPlan)) {
            return true;
        } else if (oldDiscount != newDiscount) {
            return true;
        } else if (PlanType.fromLabel(oldPlan) == PlanType.TYPE_PRICESUM) {
            // 데이터 요금제 비교
            List<PlanDetail> oldGulhab = new ArrayList<PlanDetail>();
            // For price-sum plans the "dpNewGulhab" data plans of both sides are compared: primary
            // option name, then secondary, then items slot by slot.
            List<PlanDetail> newGulhab = new ArrayList<PlanDetail>();
            String oldOp1 = "";
            String newOp1 = "";
            String oldOp2 = "";
            String newOp2 = "";
            try {
                DataPlan data = phoneExtras.getParcelable("dpNewGulhab");
                oldGulhab = new ArrayList<PlanDetail>(Arrays.asList(data.getItems()));
                oldOp1 = data.getPrimaryOption().getDisplayName();
                // A missing secondary option is caught on its own, so the items and primary name
                // already read are kept.
                try {
                    oldOp2 = data.getSecondaryOption().getDisplayName();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            try {
                DataPlan data = selected.getParcelable("dpNewGulhab");
                newGulhab = new ArrayList<PlanDetail>(Arrays.asList(data.getItems()));
                newOp1 = data.getPrimaryOption().getDisplayName();
                try {
                    newOp2 = data.getSecondaryOption().getDisplayName();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            // Null names become empty so that equals can run and two absent options match.
            if (oldOp1 == null) oldOp1 = "";
            if (newOp1 == null) newOp1 = "";
            if (oldOp2 == null) oldOp2 = "";
            if (newOp2 == null) newOp2 = "";
            if (!oldOp1.equals(newOp1)) {
                return true;
            } else if (!oldOp2.equals(newOp2)) {
                return true;
            } else {
                // Both arrays get the larger size, so the shorter list ends in nulls and the null
                // check flags a length difference. Example: 2 items against 3 gives null on one
                // side only at index 2, so true.
                PlanDetail[] oldGulhabs = oldGulhab.toArray(new PlanDetail[Math.max(oldGulhab.size(), newGulhab.size())]);
                PlanDetail[] newGulhabs = newGulhab.toArray(new PlanDetail[Math.max(oldGulhab.size(), newGulhab.size())]);
                for (int i = 0; i < oldGulhabs.length; i++) {
                    if ((oldGulhabs[i] == null) ^ (newGulhabs[i] == null)) {
                        return true;
                    }
                    if (oldGulhabs[i] != null && newGulhabs[i] != null) {
                        // Items match only when code, label and net amount all match.
                        if (!oldGulhabs[i].getCode().equals(newGulhabs[i].getCode())
                                || !oldGulhabs[i].getLabel().equals(newGulhabs[i].getLabel())
                                || (oldGulhabs[i].getNetAmount() != newGulhabs[i].getNetAmount())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Drops the link and continues with the cable carriers, or asks for the carriers when there is
     * no cable data.
     */
    protected void resetSelection() {
        connected = false;
        if (cableData == null) {
            showTelecomPicker();
            return;
        }
        goNext((Carrier) cableData.getSerializable("telecom"),
                (Carrier) cableData.getSerializable("subTelecom"));
    }

}
