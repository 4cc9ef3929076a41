/*
 * Lets the user choose which parts of a sale to export: card details, spec view, captured screen,
 * auto-filled forms, blank forms and transmission copies. It then hands the chosen parts to a
 * PdfExportTask. Callers fill it through the setters before show(), because onStart reads those
 * values to decide which target tiles appear. Child dialogs return their item lists through
 * callbacks that tick or untick the tiles. Each tile's selected flag alone decides whether its
 * part is exported. Closing the dialog always clears the cache directory.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.PaymentInfo;
import sjw.core.monkeysphone.model.PlanBase;
import sjw.core.monkeysphone.model.PlanKind2;
import sjw.core.monkeysphone.model.PlanRules;
import sjw.core.monkeysphone.model.ProductItem;
import sjw.core.monkeysphone.model.TextStyle;
import sjw.core.monkeysphone.model.Eligibility;
import sjw.core.monkeysphone.pdf.PdfExportTask;
import sjw.core.monkeysphone.request.HistoryRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.ResponseCallback;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ToastHelper;
import sjw.core.monkeysphone.util.ViewHost;

public class PrintDialog extends Dialog {
    /**
     * Card views are passed to the export only while the card tile is selected. If either one is
     * non-null, the card tile is shown.
     */
    CardDetailDialog cardOptionA;
    CardDetailDialog cardOptionB;
    /**
     * If one of these hosts is null, refreshTargets hides its tile, and the host is never
     * exported.
     */
    ViewHost captureOption, specOption;
    CopyCountDialog transmissionDialog;
    /**
     * Holds the last form dialog opened from each tile. onStart reuses autoDialog to refetch the
     * auto form list with its saved counts.
     */
    PrintFormDialog autoDialog, normalDialog;
    /**
     * Holds the items picked per tile. In joinItemNames a priority of 0 or less counts as not
     * picked, and a priority above 1 counts as a number of copies.
     */
    ArrayList<ProductItem> autoItems, normalItems, transmissionItems;
    View cardTarget;
    View captureTarget;
    View autoTarget;
    View normalTarget;
    View transmissionTarget;
    View specTarget;
    /**
     * Set in onStart only for UMobi jobs in extended mode, and applied to printJob again just
     * before each export.
     */
    PlanKind2 printMode;
    Carrier carrier, secondaryCarrier;
    /**
     * cardChecked and captureChecked carry tile state across onStart refreshes. Both start true,
     * so those tiles begin selected.
     */
    boolean useExtendedDialog, cardChecked = true, captureChecked = true;
    PlanBase printJob;

    public PrintDialog(final Context c, Carrier carrier, Carrier secondary, boolean useExtendedDialog) {
        super(c);
        // PdfExportTask and the help dialog get their activity from getOwnerActivity, which stays
        // null for a context that is not an Activity.
        if (c instanceof Activity) {
            setOwnerActivity((Activity) c);
        }
        this.carrier = carrier;
        this.secondaryCarrier = secondary;
        this.useExtendedDialog = useExtendedDialog;
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_print);
        // Width uses the usable-height helper and height uses the content-height helper, each
        // minus the all24 margin. A transparent background leaves the framing to the layout.
        getWindow().getAttributes().width = CommonUtils.getUsableHeight(c, getWindow().getWindowManager())
                - c.getResources().getDimensionPixelOffset(R.dimen.all24);
        getWindow().getAttributes().height = CommonUtils.getContentHeight(c, getWindow().getWindowManager())
                - c.getResources().getDimensionPixelOffset(R.dimen.all24);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Joins the codes of items with priority above 0 and appends "N장" when the priority exceeds 1
     * and hasAmount is false. For example, A=2, B=0, C=1 gives "A 2장, C". Auto forms pass true, so
     * their counts are left out.
     */
    private String joinItemNames(ArrayList<ProductItem> items, boolean hasAmount) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getPriority() > 0) {
                    // Checking the builder's length keeps a separator out of the front when the
                    // leading items were skipped.
                    if (i > 0 && sb.length() > 0)
                        sb.append(", ");
                    sb.append(items.get(i).getCode());
                    if (items.get(i).getPriority() > 1 && !hasAmount) {
                        sb.append(" " + items.get(i).getPriority() + "장");
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * First reapplies the stored tier, then passes each part only if its tile is selected; an
     * unselected part goes as null. Auto and normal forms are merged into one list.
     */
    private void startPrint(int mode, TextStyle item) {
        if (printJob != null && printMode != null) {
            printJob.applyTier(printMode);
        }
        ArrayList<ProductItem> filter = null;
        // filter stays null only when all three lists are null. A transmission list on its own
        // still yields an empty merged list.
        if (autoItems != null || normalItems != null || transmissionItems != null) {
            filter = new ArrayList<>();
            if (autoItems != null)
                filter.addAll(autoItems);
            if (normalItems != null)
                filter.addAll(normalItems);
        }
        ArrayList<ProductItem> filter2 = null;
        new PdfExportTask(getOwnerActivity(), mode, printJob, item,
                cardTarget.isSelected() ? cardOptionA : null,
                cardTarget.isSelected() ? cardOptionB : null,
                specTarget.isSelected() ? specOption : null,
                captureTarget.isSelected() ? captureOption : null,
                autoTarget.isSelected() || normalTarget.isSelected() ? filter : filter2,
                transmissionTarget.isSelected() ? transmissionItems : filter2).start();
    }

    /**
     * Hides the summary view when the text is empty. Otherwise, after layout, it caps maxLines at
     * the number of whole lines that fit the measured height, so 100 px with 30 px lines allows 3.
     */
    private void setSummaryText(final View target, String summary) {
        final TextView tvSummary = target.findViewById(R.id.tv_print_target_summary);
        ((TextView) target.findViewById(R.id.tv_print_target_summary)).setText(summary);
        if (tvSummary.length() == 0) {
            tvSummary.setVisibility(View.GONE);
        } else {
            tvSummary.setVisibility(View.VISIBLE);
            tvSummary.post(() -> {
                int h = tvSummary.getHeight();
                tvSummary.getPaint().getFontMetrics();
                tvSummary.setMaxLines(h / tvSummary.getLineHeight());
            });
        }
    }

    /**
     * startPrint, buildSummary and the empty-selection check all read the selected flag; the check
     * icon only mirrors it.
     */
    private void setTargetChecked(View target, boolean checked) {
        target.setSelected(checked);
        View btn = target.findViewById(R.id.iv_print_target_check);
        btn.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    private void setupTargetClicks() {
        // Card, spec and capture tiles simply toggle. Card and capture also store their state for
        // refreshTargets, but spec does not, so every onStart re-selects spec.
        View.OnClickListener simpleClick = view -> {
            setTargetChecked(view, !view.isSelected());
            if (view.equals(captureTarget)) {
                captureChecked = view.isSelected();
            }
            if (view.equals(cardTarget)) {
                cardChecked = view.isSelected();
            }
        };
        cardTarget.setOnClickListener(simpleClick);
        specTarget.setOnClickListener(simpleClick);
        captureTarget.setOnClickListener(simpleClick);
        // Auto and normal tiles share this handler and are told apart by view id.
        View.OnClickListener dispatchClick = view -> {
            boolean formTyped = view.getId() == autoTarget.getId();
            // Auto forms need the print job's seller data, so without a job the tile only shows a
            // toast.
            if (formTyped && printJob == null) {
                ToastHelper.show(getContext(), "입력한 데이터가 없습니다.");
                return;
            }
            PrintFormDialog dlg;
            if (formTyped) {
                // Extended mode opens CashPlanPrintForm and plain mode opens
                // TypedOptionPrintDialog, and both are treated as PrintSellerDialog. The seller
                // section is hidden only when the mAutoInputApply preference is exactly "N". The
                // form type comes from the tag that the previous result stored.
                dlg = useExtendedDialog ? new CashPlanPrintForm(getContext(), carrier, secondaryCarrier, printJob) : new TypedOptionPrintDialog(getContext(), carrier, secondaryCarrier, printJob);
                ((PrintSellerDialog) dlg).setSellerInfo(printJob);
                ((PrintSellerDialog) dlg).setFormType((Eligibility) view.getTag());
                ((PrintSellerDialog) dlg).setVisible(!PrefHelper.getPref(getContext(), "mAutoInputApply").equals("N"));
            } else {
                dlg = useExtendedDialog ? new TaxPrintDialog(getContext(), carrier, secondaryCarrier) : new PlainPrintDialog(getContext(), carrier, secondaryCarrier);
            }
            dlg.setSelectedItems(formTyped ? autoItems : normalItems);
            dlg.setCallback((eligibility, items, paymentInfo) -> {
                // The returned eligibility is kept in the tile's tag, so the next open of the same
                // tile passes it back in as the form type.
                view.setTag(eligibility);
                if (formTyped) {
                    autoItems = items;
                    // printJob is non-null here because the auto path returned earlier without
                    // one.
                    printJob.setLookup(paymentInfo);
                } else {
                    normalItems = items;
                }
                // A null or empty result unticks the tile, which keeps that list out of the
                // export.
                setTargetChecked(view, items != null && items.size() > 0);
                setSummaryText(view, joinItemNames(items, formTyped));
            });
            dlg.show();
            // onStart reuses the stored auto dialog to refresh its forms when this dialog is shown
            // again.
            if (formTyped) {
                this.autoDialog = dlg;
            } else {
                this.normalDialog = dlg;
            }
        };
        autoTarget.setOnClickListener(dispatchClick);
        normalTarget.setOnClickListener(dispatchClick);

        transmissionTarget.setOnClickListener(view -> {
            CopyCountDialog dlg = new CopyCountDialog(getContext());
            if (transmissionItems != null) {
                // Prefills the copy dialog with a name-to-count map so the earlier counts show
                // again. If two items share a name, the later item's count wins.
                HashMap<String, Integer> counts = new HashMap<>();
                for (ProductItem item : transmissionItems) {
                    counts.put(item.getName(), item.getPriority());
                }
                dlg.setCountMap(counts);
            }
            dlg.setCallback((category, items, paymentInfo) -> {
                transmissionItems = items;
                if (items != null && items.size() > 0) {
                    setTargetChecked(view, true);
                } else {
                    setTargetChecked(view, false);
                }
                setSummaryText(view, joinItemNames(items, false));
            });
            dlg.show();
            this.transmissionDialog = dlg;
        });
    }

    private void setupActionClicks() {
        View.OnClickListener actionClick = view -> {
            // The drive button stops here with a not-ready toast, before any selection check.
            if (view.getId() == R.id.btn_print_drive) {
                ToastHelper.show(getContext(), "해당 기능은 현재 준비중입니다.", Gravity.BOTTOM);
                return;
            }
            // With no tile selected, the toast names the action: 미리보기 for preview, 공유 for share,
            // and 출력 for every other button.
            if (!this.cardTarget.isSelected() && !specTarget.isSelected() && !captureTarget.isSelected()
                    && !autoTarget.isSelected() && !normalTarget.isSelected() && !transmissionTarget.isSelected()) {
                String action = "출력";
                if (view.getId() == R.id.btn_print_preview) {
                    action = "미리보기";
                } else if (view.getId() == R.id.btn_print_share) {
                    action = "공유";
                }
                ToastHelper.show(getContext(), action + "하실 항목을 선택해 주세요");
                return;
            }
            buildSummary();
            // kind picks the export route: 0 preview, 1 system print, 2 cloud from either cloud
            // button, 3 drive, 4 share. It stays -1 if no id matches.
            int kind = -1;
            if (view.getId() == R.id.btn_print_preview) {
                kind = 0;
            } else if (view.getId() == R.id.btn_print_print) {
                // Below KitKat the print button builds a message dialog and returns, so no export
                // starts.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    new BasicDialog(getContext()).setMessage("이 단말기에서는 해당 기능을 지원하지 않습니다.").setOkButton((View.OnClickListener) null);
                    return;
                } else {
                    kind = 1;
                }
            } else if (view.getId() == R.id.btn_print_cloud
                    || view.getId() == R.id.outline_print_cloud) {
                kind = 2;
            } else if (view.getId() == R.id.btn_print_drive) {
                kind = 3;
            } else if (view.getId() == R.id.btn_print_share) {
                kind = 4;
            }
            // When auto forms are picked, the saved history is fetched first. Its first item
            // becomes the TextStyle if the result is "Y", and null otherwise. Without auto forms
            // the export starts at once with no style.
            if (autoItems != null && !autoItems.isEmpty()) {
                final int selectedKind = kind;
                HistoryRequest action2 = new HistoryRequest(getContext(), HistoryRequest.HistoryAction.VIEW) {
                    @Override
                    public void onResponse(int requestCode, Response response) {
                        startPrint(selectedKind, response.getResult().equals("Y") ? (TextStyle) response.getItems().get(0) : null);
                    }
                };
                action2.addParam("m_idx", PrefHelper.getIdx(getContext()));
                action2.execute(true, true);
            } else {
                startPrint(kind, null);
            }
        };
        findViewById(R.id.btn_print_preview).setOnClickListener(actionClick);
        findViewById(R.id.btn_print_print).setOnClickListener(actionClick);
        findViewById(R.id.btn_print_cloud).setOnClickListener(actionClick);
        findViewById(R.id.outline_print_cloud).setOnClickListener(actionClick);
        findViewById(R.id.btn_print_drive).setOnClickListener(actionClick);
        findViewById(R.id.btn_print_share).setOnClickListener(actionClick);

    }

    /**
     * Each selected form list reads as code(자동기입) or code(원본), depending on the item's selected
     * flag, for example "A(자동기입), B(원본)". The print job's fields are collected as labelled lines.
     */
    private void buildSummary() {
        StringBuilder sb = new StringBuilder();
        if (autoTarget.isSelected()) {
            for (int i = 0; i < autoItems.size(); i++) {
                if (i > 0)
                    sb.append(", ");
                sb.append(autoItems.get(i).getCode());
                sb.append("(");
                sb.append(autoItems.get(i).isSelected() ? "자동기입" : "원본");
                sb.append(")");
            }
        }
        StringBuilder sb2 = new StringBuilder();
        if (normalTarget.isSelected()) {
            for (int i = 0; i < normalItems.size(); i++) {
                if (i > 0)
                    sb2.append(", ");
                sb2.append(normalItems.get(i).getCode());
                sb2.append("(");
                sb2.append(normalItems.get(i).isSelected() ? "자동기입" : "원본");
                sb2.append(")");
            }
        }
        StringBuilder sb3 = new StringBuilder();
        if (printJob != null) {
            sb3.append("가입 유형 : " + printJob.getContractType() + "\n");
            sb3.append("선할인 적용 : " + printJob.isLookupFlagged() + "\n");
            sb3.append("단말기 번호 : " + printJob.getLookupSummary() + "\n");
            sb3.append("유심 번호 : " + printJob.getLookupDetail() + "\n");
            sb3.append("판매점 주소 : " + printJob.getLookupName() + "\n");
            sb3.append("이전 통신사 : " + printJob.getLookupCode() + "\n");
            sb3.append("인증 방식 : " + printJob.getLookupState() + "\n");
            sb3.append("인증 번호 : " + printJob.getLookupType() + "\n");
            sb3.append("코스 : " + printJob.getTier() + "\n");
        }
    }

    @Override
    public void dismiss() {
        // The cache directory is cleared on every dismiss, whether from the close button or
        // elsewhere.
        CommonUtils.clearCacheDir();
        super.dismiss();
    }

    /**
     * Shows each tile only when its source exists and counts the visible tiles. The row's weight
     * sum is max(3, count), so 2 visible tiles give 3 and 5 give 5.
     */
    private void refreshTargets() {
        int count = 0;
        if (cardOptionA != null || cardOptionB != null) {
            cardTarget.setVisibility(View.VISIBLE);
            cardTarget.setSelected(captureChecked);
            // setTargetChecked runs last, so the card tile ends up with cardChecked.
            setTargetChecked(cardTarget, cardChecked);
            count++;
        } else {
            cardTarget.setVisibility(View.GONE);
        }
        if (specOption != null) {
            specTarget.setVisibility(View.VISIBLE);
            setTargetChecked(specTarget, true);
            count++;
        } else {
            specTarget.setVisibility(View.GONE);
        }
        if (captureOption != null) {
            captureTarget.setVisibility(View.VISIBLE);
            captureTarget.setSelected(captureChecked);
            setTargetChecked(captureTarget, captureChecked);
            count++;
        } else {
            captureTarget.setVisibility(View.GONE);
        }
        if (printJob != null) {
            autoTarget.setVisibility(View.VISIBLE);
            count++;
        } else {
            autoTarget.setVisibility(View.GONE);
        }
        // Normal forms need only a carrier, and the transmission tile needs only extended mode.
        if (carrier != null) {
            normalTarget.setVisibility(View.VISIBLE);
            count++;
        } else {
            normalTarget.setVisibility(View.GONE);
        }
        if (useExtendedDialog) {
            transmissionTarget.setVisibility(View.VISIBLE);
            count++;
        } else {
            transmissionTarget.setVisibility(View.GONE);
        }
        LinearLayout targetLayout = (LinearLayout) findViewById(R.id.ll_print_target);
        targetLayout.setWeightSum(Math.max(3, count));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These tile lookups run in onCreate, which show() triggers before onStart. Every click
        // handler and refresh depends on them.
        cardTarget = findViewById(R.id.btn_print_target_card);
        specTarget = findViewById(R.id.btn_print_target_spec);
        captureTarget = findViewById(R.id.btn_print_target_capture);
        autoTarget = findViewById(R.id.btn_print_target_auto);
        normalTarget = findViewById(R.id.btn_print_target_normal);
        transmissionTarget = findViewById(R.id.btn_print_target_transmission);
        findViewById(R.id.btn_dlg_close).setOnClickListener(v -> PrintDialog.this.dismiss());
        findViewById(R.id.btn_print_help).setOnClickListener(v -> new PrintMoreDialog(getOwnerActivity()).show());
        setupTargetClicks();
        setupActionClicks();
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshTargets();
        // If auto forms were picked earlier, their list is refetched with the current seller data.
        // Each fetched form starts at count 1 and takes the count of a same-named earlier item, so
        // an earlier A=3 with A and B fetched gives A=3 and B=1.
        if (autoDialog != null && autoItems != null && !autoItems.isEmpty() && printJob != null) {
            ((PrintSellerDialog) autoDialog).setSellerInfo(printJob);
            autoDialog.fetchForms(new ResponseCallback() {
                @Override
                public void onResponse(int p1, Response response) {
                    ArrayList<ProductItem> items = null;
                    if (response.getResult().equals("Y")) {
                        items = response.getItems();
                        for (int i = 0; i < items.size(); i++) {
                            items.get(i).setPriority(1);
                            for (int j = 0; j < autoItems.size(); j++) {
                                // A null name would throw here; the exception is swallowed, so
                                // that item keeps count 1 and the loop goes on.
                                try {
                                    if (items.get(i).getName().equals(autoItems.get(j).getName())) {
                                        items.get(i).setPriority(autoItems.get(j).getPriority());
                                    }
                                } catch (Exception e) {
                                }
                            }

                        }
                    }
                    // The result goes through the dialog's own callback, so the tile, its tag and
                    // the summary update as if the user had picked them.
                    if (autoDialog.getCallback() != null) {
                        autoDialog.getCallback().onResult(autoDialog.getFormType(), items, autoDialog.getCategory());
                    }
                }
            }).execute(true, true);
        } else {
            // Otherwise the auto tile is unticked, and its list is dropped only when there is no
            // print job.
            setTargetChecked(autoTarget, false);
            if (printJob == null)
                autoItems = null;
        }
        if (transmissionItems == null) {
            setTargetChecked(transmissionTarget, false);
        } else {
            HashMap<String, Integer> counts = new HashMap<>();
            for (ProductItem item : transmissionItems) {
                counts.put(item.getName(), item.getPriority());
            }
            setTargetChecked(transmissionTarget, true);
            setSummaryText(transmissionTarget, joinItemNames(transmissionItems, false));
        }
        // For UMobi in extended mode the tier follows the record count: 43999 picks UMOBI_BASIC
        // and 44000 picks UMOBI_SIX. printJob must be a PlanRules for this cast.
        if (carrier == Carrier.UMobi && useExtendedDialog && printJob != null) {
            if (((PlanRules) printJob).getRecord().getCount() < 44000) {
                printMode = PlanKind2.UMOBI_BASIC;
                printJob.applyTier(PlanKind2.UMOBI_BASIC);
            } else {
                printMode = PlanKind2.UMOBI_SIX;
                printJob.applyTier(PlanKind2.UMOBI_SIX);
            }
        }
    }

    public PaymentInfo getPaymentInfo() {
        // Returns null without a print job. Otherwise it returns the lookup that the auto-form
        // callback last stored on the job.
        return printJob == null ? null : printJob.getLookup();
    }

    public void setCaptureOption(ViewHost captureOption) {
        this.captureOption = captureOption;
    }

    /**
     * A print job makes the auto tile visible and enables the UMobi tier choice in onStart.
     */
    public void setPrintJob(PlanBase printJob) {
        this.printJob = printJob;
    }

    /**
     * Items accumulate across calls in a list created on first use. Each item's priority is shown
     * as its copy count.
     */
    public void addTransmissionItem(ProductItem item) {
        if (transmissionItems == null)
            transmissionItems = new ArrayList<>();
        transmissionItems.add(item);
    }

    public void setCardOptionA(CardDetailDialog cardOptionA) {
        this.cardOptionA = cardOptionA;
    }

    public void setSpecOption(ViewHost specOption) {
        this.specOption = specOption;
    }

    public void setCardOptionB(CardDetailDialog cardOptionB) {
        this.cardOptionB = cardOptionB;
    }
}
