/*
 * Decides, when the phone-detail step is left, whether the cable (Cart) selection should be linked
 * into the next step. buildStateBundle works out whether the carrier situation changed and calls
 * hasChanges, which compares the intent's "bCableData" bundle with cableData. A changed, linkable
 * plan gets a ConnectDialog listing the "dcYogumList" lines; confirming runs selectTelecom, while
 * cancelling or no change runs resetSelection, which continues with phoneData's carriers.
 * getPhoneExtras reads "bPhoneData" and getCableExtras reads "bCableData".
 */
package sjw.core.monkeysphone.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import sjw.core.monkeysphone.ActPhoneDetail;
import sjw.core.monkeysphone.dialog.ConnectDialog;
import sjw.core.monkeysphone.model.Cart;
import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.PlanType;
import sjw.core.monkeysphone.telecom.Carrier;

public class PhoneDetailController extends BaseStepController {

    public PhoneDetailController(Activity activity) {
        super(activity);
    }

    /**
     * Records the chosen line and the link, and sends SKB on as SKT. Example: choosing SKB calls
     * goNext(SKT, null).
     */
    protected void selectTelecom(Carrier carrier, int position) {
        this.position = position;
        connected = true;
        goNext(carrier == Carrier.SKB ? Carrier.SKT : carrier, null);
    }

    @Override
    public Class<?> getNextActivityClass() {
        return ActPhoneDetail.class;
    }

    @Override
    public Activity getCurrentActivity() {
        return ActPhoneDetail.getActivity();
    }

    @Override
    public Bundle getPhoneExtras() {
        return activity.getIntent().getBundleExtra("bPhoneData");
    }

    @Override
    public Bundle getCableExtras() {
        return activity.getIntent().getBundleExtra("bCableData");
    }

    /**
     * Asks the user whether to carry a changed, linkable cable plan into the next step, choosing
     * the dialog text and whether to show the line picker from the carrier situation.
     */
    public void buildStateBundle() {
        // 현재 요금제와 이전에 선택한 요금제를 비교
        final Cart newPlan = (Cart) (cableData == null ? null : cableData.getParcelable("dcMainData"));
        // cableData is read directly here and further down, so it must be set before this method
        // is called.
        final Carrier selectedCarrier = (Carrier) cableData.getSerializable("telecom");
        final Carrier phoneCarrier = getPhoneExtras() == null ? null : (Carrier) getPhoneExtras().getSerializable("telecom");
        // SKB counts as part of the SKT group.
        final boolean toSKT = selectedCarrier == Carrier.SKT || selectedCarrier == Carrier.SKB;
        final boolean isChanged = hasChanges();
        // 통신사가 변경되었으면, 이전에 선택한 통신사와 동일한 통신사의 요금제인지 체크
        boolean availTelecomChanged;
        try {
            // True when either extras bundle is missing, when their "telecom" entries differ, or
            // when the selected carrier differs from the phone carrier. The one exception is SKB
            // selected against an SKT phone. Example: selected SKB with phone SKT does not trip
            // this last term.
            if (getCableExtras() == null
                    || getPhoneExtras() == null
                    || getCableExtras().getSerializable("telecom") != getPhoneExtras().getSerializable("telecom")
                    || (selectedCarrier != phoneCarrier && !(selectedCarrier == Carrier.SKB && phoneCarrier == Carrier.SKT))
                ) {
                availTelecomChanged = true;
            } else {
                // Otherwise it depends on the cart in the cable extras. No cart gives false, and
                // false also holds when that cart's primary plan is already a promoted offer or
                // the new plan is not one. It is true only when the new plan is promoted and the
                // old one is not.
                final Cart phoneDetailPlan = getCableExtras().getParcelable("dcMainData");
                if (phoneDetailPlan == null) {
                    availTelecomChanged = false;
                } else {
                    final Carrier phoneDetailTelecom = (Carrier) getCableExtras().getSerializable("telecom");
                    final Plan primary = phoneDetailPlan.getPrimary();
                    if ((isPromotedOffer(phoneDetailTelecom, (primary == null ? "" : primary.getDisplayName()))) || !((isPromotedOffer(selectedCarrier, (newPlan.hasPrimary() ? newPlan.getPrimary().getDisplayName() : ""))))) {
                        availTelecomChanged = false;
                    } else {
                        availTelecomChanged = true;
                    }
                }
            }
        } catch (final Exception e) {
            // Any failure while checking counts as no carrier change.
            availTelecomChanged = false;
        }

        if (isChanged) {
            final String plan = newPlan.hasPrimary() ? newPlan.getPrimary().getDisplayName() : "";
            final boolean isSKTPromoted = isPromotedOffer(Carrier.SKT, plan) || isPromotedOffer(Carrier.SKB, plan);
            final boolean isLgPromoted = isPromotedOffer(Carrier.LG, plan);

            // Linkable plans are price-sum labels not ending in "E" (in any case) and SKT-group or
            // LG promotions; anything else drops the link.
            if (!((PlanType.fromLabel(plan) == PlanType.TYPE_PRICESUM && !plan.toUpperCase().endsWith("E")) || isSKTPromoted || isLgPromoted)) {
                resetSelection();
                return;
            }
            final Parcelable[] parcelables = cableData.getParcelableArray("dcYogumList");
            final PlanDetail2[] selectedDetails = new PlanDetail2[parcelables.length];
            for (int i = 0; i < parcelables.length; i++) {
                selectedDetails[i] = (PlanDetail2) parcelables[i];
            }

            final ConnectDialog dialog = new ConnectDialog(activity);
            if (availTelecomChanged) {
                // In the SKT group a plan containing "프리" links without the line picker; otherwise
                // the user must pick a line.
                if (toSKT && plan.contains("프리")) {
                    dialog.setMessage("결합 정보가 확인됩니다.\n연동하여 상담하시겠습니까?");
                    dialog.setShowLine(false);
                } else {
                    dialog.setMessage("결합 정보가 확인됩니다.\n연동하여 상담하시려면 연동할 회선의 요금제를 선택해 주세요.");
                    dialog.setShowLine(true);
                }
            } else {
                // Indexes with position before it is refreshed from "bPosition". An empty slot
                // forces the line picker; otherwise the picker shows only when the selected
                // carrier differs from the intent's "telecom" extra.
                final boolean isNewDetail = selectedDetails[position] == null;
                dialog.setMessage("연동한 결합 정보가 변경되었습니다.\n변경된 내용을 반영하시겠습니까?");
                dialog.setShowLine(isNewDetail ? true : selectedCarrier != activity.getIntent().getSerializableExtra("telecom"));
            }
            position = activity.getIntent().getIntExtra("bPosition", position);
            // Only the selected carrier is offered, so the carrier chooser stays hidden.
            dialog.setTelecoms(new Carrier[]{selectedCarrier});
            dialog.setShowTelecom(false);
            dialog.setLines(selectedDetails);
            dialog.setConfirmListener(new ConnectDialog.OnSelectListener() {
                @Override
                public void onSelect(final Carrier selected, final int pos) {
                    selectTelecom(selected, pos);
                }
            });
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    resetSelection();
                }
            });
            dialog.show();
        } else {
            resetSelection();
        }
    }

    /**
     * Tests plan labels by keyword per carrier: "온" with "할인", "프리" or "플랜" for SKT and SKB; "총액"
     * for KT; "HOME2" or "YO" in any case, or two fixed labels, for LG. A null plan or any other
     * carrier gives false.
     */
    private boolean isPromotedOffer(final Carrier carrier, final String plan) {
        if (plan == null) {
            return false;
        }
        if (carrier == Carrier.SKT || carrier == Carrier.SKB) {
            return ((plan.contains("온") && plan.contains("할인")) || plan.contains("프리") || plan.contains("플랜"));
        } else if (carrier == Carrier.KT) {
            return plan.contains("총액");
        } else if (carrier == Carrier.LG) {
            return plan.toUpperCase().contains("HOME2") || plan.toUpperCase().contains("YO") || plan.contains("사랑(유무선)") || plan.contains("쉬운 가족 결합");
        }
        return false;
    }

    /**
     * Returns true at the first difference between the intent's "bCableData" bundle and cableData.
     * It checks the primary plan name, then either the price-sum data plan or the LG "YO" flags,
     * then the line list. Failed reads are printed and keep the defaults.
     */
    private boolean hasChanges() {
        Bundle phoneExtras = activity.getIntent().getBundleExtra("bCableData");
        Bundle selected = cableData;
        // 요금제 비교
        String oldPlan = "";
        String newPlan;
        try {
            // A null anywhere in this chain leaves oldPlan empty; the matching read below sets
            // newPlan to empty in its catch.
            oldPlan = ((Cart) phoneExtras.getParcelable("dcMainData")).getPrimary().getDisplayName();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            newPlan = ((Cart) selected.getParcelable("dcMainData")).getPrimary().getDisplayName();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            newPlan = "";
        }
        if (CommonUtils.isEmptyOrNull(oldPlan) && CommonUtils.isEmptyOrNull(newPlan)) {
            return false;
        }
        if (!newPlan.equals(oldPlan)) {
            return true;
        }
        if (PlanType.fromLabel(newPlan) == PlanType.TYPE_PRICESUM) {
            // 데이터 요금제 비교
            DataPlan oldGulhab = null;
            DataPlan newGulhab = null;
            try {
                oldGulhab = phoneExtras.getParcelable("dcNewGulhab");
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            try {
                newGulhab = selected.getParcelable("dcNewGulhab");
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            // Both data plans must be present here, since their valid item counts are compared
            // first.
            if (oldGulhab.countValidItems() != newGulhab.countValidItems()) {
                return true;
            }

            // Each option name is read in its own try, so a missing primary does not skip reading
            // the secondary.
            String oldOp1 = "";
            String newOp1 = "";
            try {
                oldOp1 = oldGulhab.getPrimaryOption().getDisplayName();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            try {
                newOp1 = newGulhab.getPrimaryOption().getDisplayName();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            String oldOp2 = "";
            String newOp2 = "";
            try {
                oldOp2 = oldGulhab.getSecondaryOption().getDisplayName();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            try {
                newOp2 = newGulhab.getSecondaryOption().getDisplayName();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            if (oldOp1 == null) oldOp1 = "";
            if (newOp1 == null) newOp1 = "";
            if (oldOp2 == null) oldOp2 = "";
            if (newOp2 == null) newOp2 = "";
            // A differing name returns true; when all names match, the method goes on to compare
            // the line lists.
            if (!(oldOp1.equals(newOp1) && oldOp2.equals(newOp2))) {
                return !oldOp1.equals(newOp1) || !oldOp2.equals(newOp2);
            }
        } else if (selected.getSerializable("telecom") == Carrier.LG) {
            if (newPlan.toUpperCase().contains("YO")) {
                boolean oldInternet = false;
                boolean oldTv = false;
                boolean oldDaepyo = false;
                boolean oldGiga = false;
                try {
                    oldInternet = phoneExtras.getBoolean("dcLGYoInternet");
                    oldTv = phoneExtras.getBoolean("dcLGYoTV");
                    oldDaepyo = phoneExtras.getBoolean("dcLGYoDaepyo");
                    oldGiga = phoneExtras.getBoolean("dcLGYoGiga");
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                boolean newInternet = false;
                boolean newTv = false;
                boolean newDaepyo = false;
                boolean newGiga = false;
                try {
                    newInternet = selected.getBoolean("dcLGYoInternet");
                    newTv = selected.getBoolean("dcLGYoTV");
                    newDaepyo = selected.getBoolean("dcLGYoDaepyo");
                    newGiga = selected.getBoolean("dcLGYoGiga");
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                if (oldInternet != newInternet || oldTv != newTv || oldDaepyo != newDaepyo || oldGiga != newGiga) {
                    return true;
                }
            }
        }

        // 결합 리스트 비교
        if (!CommonUtils.isEmptyOrNull(newPlan)) {
            // Each side keeps a one-element array holding null when its "dcYogumList" cannot be
            // read.
            PlanDetail2[] oldLines = new PlanDetail2[1];
            PlanDetail2[] newLines = new PlanDetail2[1];
            try {
                final Parcelable[] oldLinesParcels = phoneExtras.getParcelableArray("dcYogumList");
                oldLines = new PlanDetail2[oldLinesParcels.length];
                for (int i = 0; i < oldLinesParcels.length; i++) {
                    oldLines[i] = (PlanDetail2) oldLinesParcels[i];
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            try {
                final Parcelable[] newLinesParcels = selected.getParcelableArray("dcYogumList");
                newLines = new PlanDetail2[newLinesParcels.length];
                for (int i = 0; i < newLinesParcels.length; i++) {
                    newLines[i] = (PlanDetail2) newLinesParcels[i];
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            // Walks the old list's length and indexes the new list with the same index. A slot set
            // on only one side counts as a change; otherwise title, subtitle and count must match.
            // Example: old [A, B] against new [A, null] returns true at index 1.
            for (int i = 0; i < oldLines.length; i++) {
                final PlanDetail2 old = oldLines[i];
                final PlanDetail2 newLine = newLines[i];
                if ((old == null) ^ (newLine == null)) {
                    return true;
                }
                if (old != null && newLine != null) {
                    if (!old.getTitle().equals(newLine.getTitle())
                        || !old.getSubtitle().equals(newLine.getSubtitle())
                        || old.getCount() != newLine.getCount()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Drops the link and continues with the phone's own carriers, or asks for the carriers when
     * there is no phone data.
     */
    protected void resetSelection() {
        connected = false;
        if (phoneData == null) {
            showTelecomPicker();
            return;
        }
        goNext((Carrier) phoneData.get("telecom"), (Carrier) phoneData.get("subTelecom"));
    }

}
