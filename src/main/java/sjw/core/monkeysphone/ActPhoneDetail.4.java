package sjw.core.monkeysphone;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sjw.core.monkeysphone.dialog.NumberInputDialog;
import sjw.core.monkeysphone.join.PhoneSpecView;
import sjw.core.monkeysphone.model.AbstractPlan;
import sjw.core.monkeysphone.model.CardInfo;
import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.DeviceType;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.model.PlanBundle;
import sjw.core.monkeysphone.model.PlanBundle2;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.PlanParcel;
import sjw.core.monkeysphone.model.SavedData;
import sjw.core.monkeysphone.model.SupportType;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.ResponseParser;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.ui.ResultCallback;
import sjw.core.monkeysphone.util.BaseStepController;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.LoanCalculator;
import sjw.core.monkeysphone.util.ToastHelper;
import sjw.core.monkeysphone.util.ViewHost;

/**
 * Phone detail screen: device selector view, price recalculation per discount mode,
 * memo area layout and initial loading from the intent extras or a saved record.
 */
public class ActPhoneDetail extends BaseLoginActivity implements ViewHost {

    static Activity activity;
    TextView titleText;
    TextView carrierText;
    TextView infoText;
    TextView totalPriceText;
    TextView accountText;
    View choiceButton;
    EditText nameEdit;
    EditText memoEdit;
    RelativeLayout addonContainer;
    AbstractPlan newGulhab;
    AbstractPlan newGulhabBackup;
    PlanBundle2 discountCalculator;
    PlanBundle2 discountInfoBackup;
    String lastId;
    String lastMakeId;
    TextView labelText;
    TextView dateTagView;
    TextView birthText;
    Carrier telecom;
    Carrier subTelecom;
    private PhoneSpecView captureController;
    // 상담모드일경우 상담모드 이전 정보를 가저오기 위한 부분.
    private PhonePriceModel mainPlanBackup;
    private PlanDetail2 addonBackup;
    private CardInfo planBackup;
    DetailHelper detailHelper;
    View headerView;
    RelativeLayout layoutPrice;
    RelativeLayout choice25Layout;
    RelativeLayout choice20Layout;
    RelativeLayout bottomLayout;
    RelativeLayout sangdamLayout;
    TextView danmalBackPriceDate;
    TextView danmalAdditional;
    PhonePriceModel detailData = new PhonePriceModel();
    boolean sangdamMode = false;
    private boolean firstRun = true;

    private void showSelectorAt(final int captureType) {
        choiceButton.setVisibility(View.GONE);
        // The 500 ms delay lets the selector view settle before its visibility and data change.
        // Meanwhile the choice button stays hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sangdamMode) {
                    captureController.setVisibility(View.VISIBLE);
                    captureController.showEmptyMessage(View.VISIBLE, "요금제 상담 모드에서는 단말기를 선택할 수 없습니다.");
                    choiceButton.setVisibility(View.GONE);
                    return;
                } else {
                    // With neither a device code nor a note, there is no device to show, so the
                    // selector is cleared and the choice button is offered instead.
                    if (CommonUtils.isEmptyOrNull(detailData.getDetailCode()) && CommonUtils.isEmptyOrNull(detailData.getDetailNote())) {
                        captureController.resetPhoneData();
                        captureController.setVisibility(View.GONE);
                        choiceButton.setVisibility(View.VISIBLE);
                    } else {
                        // The spec is reloaded only when the device changed. Otherwise only the
                        // selected index moves to captureType.
                        if (captureController.getPhoneData() == null || !detailData.getDetailCode().equals(captureController.getPhoneData().getPhoneName())) {
                            captureController.setPhoneName(detailData.getDetailCode());
                            captureController.loadSpec(true);
                        } else {
                            captureController.setSelectIndex(captureType);
                        }
                        captureController.setVisibility(View.VISIBLE);
                        choiceButton.setVisibility(View.GONE);
                    }
                }
                captureController.showEmptyMessage(View.GONE, "");
            }
        }, 500);
    }

    private void setSmallText(TextView sh, String sh1) {
        int minSize = getResources().getDimensionPixelSize(R.dimen.text08);
        setFittedTextWithMin(sh, sh1, -1, minSize);
    }


    /**
     * Applies the two promotion selections in sequence: first lastId is applied to the primary
     * slot, then lastMakeId to the secondary slot, and the product is bound only after both are
     * done. A null result also clears the matching id.
     */
    private void loadAddons(final PlanDetail2 yogumInfo) {

        if (yogumInfo == null) {
            return;
        }
        if (CommonUtils.isEmptyOrNull(yogumInfo.getPromotionInfo())) {
            return;
        }

        showPromotion(lastId, new OptionCallback() {

            @Override
            public void onResult(PlanParcel out_data) {
                if (out_data == null) {
                    lastId = null;
                }
                // applyPlan is also called with a null result. No null check happens here.
                yogumInfo.applyPlan(out_data, false, false);
                showPromotion(lastMakeId, new OptionCallback() {

                    @Override
                    public void onResult(PlanParcel out_data2) {
                        if (out_data2 == null) {
                            lastMakeId = null;
                        }
                        yogumInfo.applyPlan(out_data2, false, true);
                        bindProduct(yogumInfo);

                    }
                });
            }
        });


    }

    /**
     * Handles two transitions: entering consultation mode (sangdamMode set while sangdamLayout is
     * not yet selected) stores copies of the current state and resets it, and leaving it
     * (sangdamLayout selected while sangdamMode is off) puts the stored copies back. The leaving
     * branch is guarded by detailData.isCompany() and !layoutPrice.isSelected().
     */
    private void refreshPrice(final boolean isBackupMode) {

        // 상담모드 진입 시 현재 값을 백업하고, 상담모드 해제 시 백업한 값을 되돌린다.
        if ((sangdamMode && !sangdamLayout.isSelected()) || (detailData.isCompany() && !layoutPrice.isSelected() && sangdamLayout.isSelected() && !sangdamMode)) {
            if (sangdamMode && !sangdamLayout.isSelected()) {

                // The copy constructors detach the stored state from the live objects, so a later
                // resetState or edit does not also change what gets restored.
                mainPlanBackup = new PhonePriceModel(detailData);
                if (addonContainer.getTag() != null) {
                    addonBackup = new PlanDetail2((PlanDetail2) addonContainer.getTag());
                }
                if (dateTagView.getTag() != null) {
                    planBackup = (CardInfo) dateTagView.getTag();
                }
                if (newGulhab != null) {
                    // newGulhab is either a DataPlan or a PlanBundle. Any other subtype of
                    // AbstractPlan would fail the cast to PlanBundle here.
                    newGulhabBackup = newGulhab instanceof DataPlan ? new DataPlan((DataPlan) newGulhab) : new PlanBundle((PlanBundle) newGulhab);
                }
                if (discountCalculator != null) {
                    discountCalculator = new PlanBundle2(discountCalculator);
                }
                // Reset happens only after everything has been copied, because resetState(false,
                // false) clears the state these copies are taken from.
                resetState(false, false);
                if (isBackupMode) {
                    openYogumList("", "", 301);
                    refreshDetail();
                }

            } else if (sangdamLayout.isSelected() && !sangdamMode) {
                // If nothing was stored when entering consultation mode, there is no device to
                // return to, so the phone list opens for a new choice.
                if (mainPlanBackup == null) {
                    openPhoneList();
                } else {
                    detailData = new PhonePriceModel(mainPlanBackup);
                    // The stored copy is cleared once it is used, so a second exit from
                    // consultation mode cannot restore stale data.
                    mainPlanBackup = null;
                }

                if (addonBackup != null) {
                    // The tag can hold either the plain marker "0" or a PlanDetail2. Whether the
                    // marker is restored depends on what the stored object's toString gives.
                    addonContainer.setTag(addonBackup.toString().equals("0") ? "0" : new PlanDetail2(addonBackup));
                    addonBackup = null;
                }
                if (planBackup != null) {

                    dateTagView.setTag(planBackup);
                }
                if (newGulhabBackup != null) {
                    newGulhab = newGulhabBackup instanceof DataPlan ? new DataPlan((DataPlan) newGulhabBackup) : new PlanBundle((PlanBundle) newGulhabBackup);
                }
                if (discountInfoBackup != null) {
                    discountCalculator = new PlanBundle2(discountCalculator);
                }
                refreshDetail();
            }
        }
        showSelectorAt(captureController.getSelectIndex());
        // Contract length is fixed at 24 months when a non-company record has the price layout
        // selected, or when a company record has either choice layout selected.
        if ((detailData.isNotCompany() && layoutPrice.isSelected()) || (detailData.isCompany() && (choice25Layout.isSelected() || choice20Layout.isSelected()))) {
            detailData.setContractMonth(24);
        }

        if (detailData.isNotCompany()) {
            if (!choice25Layout.isSelected() && !choice20Layout.isSelected()) {
                detailData.setDiscountMonth(24);
            }
            // If the stored amount still equals the public-subsidy (GONGSI) installment price, it
            // was never edited by hand. In that case it is recalculated for the current discount
            // mode, and a manually entered amount is kept as is. Amount is set to 0 first so
            // calcPrice does not see the old value.
            int amout2 = detailData.getAmount();
            detailData.setAmount(0);
            // A zero amount is always kept as 0 and is never replaced by a calculated price.
            if (amout2 != 0 && amout2 == LoanCalculator.calcPrice(telecom, subTelecom, SupportType.GONGSI, detailData, LoanCalculator.PriceType.HALBU_PRICE)) {
                detailData.setAmount(LoanCalculator.calcPrice(telecom, subTelecom, detailData.getDiscountMode(), detailData, LoanCalculator.PriceType.HALBU_PRICE));
            } else {
                detailData.setAmount(amout2);
            }
            if ((layoutPrice.isSelected() || sangdamLayout.isSelected()) && !isBackupMode) {
                refreshDetail();
            }
        } else {

            detailData.setDiscountMonth(0);
            int amout2 = detailData.getAmount();
            detailData.setAmount(0);
            // This is the mirror of the branch above. An amount that matches the current-mode
            // price is switched back to the GONGSI price, and any other amount is kept.
            if (amout2 == LoanCalculator.calcPrice(telecom, subTelecom, detailData.getDiscountMode(), detailData, LoanCalculator.PriceType.HALBU_PRICE)) {
                detailData.setAmount(LoanCalculator.calcPrice(telecom, subTelecom, SupportType.GONGSI, detailData, LoanCalculator.PriceType.HALBU_PRICE));
            } else {
                detailData.setAmount(amout2);
            }

            // The installment amount is capped at the GONGSI price. For example, with a stored
            // 900000 and a GONGSI price of 850000, the amount becomes 850000.
            int newamCheck = detailData.getAmount();
            detailData.setAmount(0);
            int amcheck2 = LoanCalculator.calcPrice(telecom, subTelecom, SupportType.GONGSI, detailData, LoanCalculator.PriceType.HALBU_PRICE);
            if (newamCheck > amcheck2) {
                detailData.setAmount(amcheck2);
            } else {
                detailData.setAmount(newamCheck);
            }
            if (!isBackupMode) {
                refreshDetail();
            }

        }
        if (!detailData.isSecondaryEnabled() && bottomLayout.isSelected()) {
            // The proposed extra is 15% of getSmsTotal(), truncated and then limited by
            // capToLimit. It replaces the current extra only when the current extra equals the
            // value rounded down to a multiple of the carrier ratio after subtracting 800. For
            // example, with phonPre 10000 and ratio 100, that value is 9200.
            int phonPre = (int) (detailData.getSmsTotal() * 0.15);
            phonPre = detailData.capToLimit(phonPre);
            int percentInt = Carrier.getRatio(telecom, subTelecom);
            // The division is integer division, so Math.floor has no further effect. If getRatio
            // returns 0, this throws ArithmeticException.
            int exPercent = (int) (Math.floor((phonPre - 800) / percentInt) * percentInt);
            if (detailData.getExtra() == exPercent) {
                detailData.setExtra(phonPre);
            }
        }
        refreshModeLayouts();
        // In backup mode the detail refresh is deferred to this point, so it runs after the
        // amounts and layouts are final.
        if (isBackupMode) {
            refreshDetail();
        }
    }

    private void reloadDetail(boolean bindProduct, final boolean bindAddon) {
        bindPrices();
        bindBenefits();
        refreshPriceViews(new Runnable() {
            @Override
            public void run() {
                if (bindAddon) {
                    // When addons are bound from the record, the promotion ids are taken from
                    // detailData so that later calls to loadAddons reuse them.
                    applyDetail(detailData.asBase());
                    lastId = detailData.getPromotionId();
                    lastMakeId = detailData.getSecondPromotionId();
                } else {
                    bindProduct(addonContainer.getTag() == null ? null : (PlanDetail2) addonContainer.getTag());
                }
                bindUsage();

            }
        });
        if (bindProduct) {
            updateServiceViews();
        }
        fillEditFields();

    }

    private void showManualDiscountDialog(final PlanDetail2 yogumInfo) {
        final BasicDialog dialog = new BasicDialog(activity);
        dialog.setMessage("프로모션 할인 금액이 수동입력되었습니다.\n변경 후 요금제에도 프로모션할인을 수동입력하시겠습니까?");
        dialog.setOkButton("예", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final NumberInputDialog numberDialog = new NumberInputDialog(ActPhoneDetail.activity, 0, NumberInputDialog.InputMode.PROMOTION);
                numberDialog.setListener(new NumberInputDialog.OnNumberSelectedListener() {

                    @Override
                    public void onNumberSelected(int amount) {

                        // Both the primary (true) and secondary (false) promotion slots receive
                        // the same manual amount, with name and code cleared.
                        yogumInfo.setPromotionName("", true);

                        yogumInfo.setPromotionCode("", true);

                        yogumInfo.setPromotionAmount(amount, true);

                        yogumInfo.setPromotionManual(true, true);
                        yogumInfo.setPromotionName("", false);

                        yogumInfo.setPromotionCode("", false);

                        yogumInfo.setPromotionAmount(amount, false);

                        yogumInfo.setPromotionManual(true, false);

                    }
                });
                numberDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The product is rebound on dismiss, so it runs whether or not a number
                        // was chosen.
                        bindProduct(yogumInfo);

                    }
                });
                numberDialog.show();
            }
        });
        dialog.setCancelButton("아니요", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadAddons(yogumInfo);

            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void adjustMemoLayout(boolean isZoom) {

        View editBox = (View) memoEdit.getParent();
        View memoBox = findViewById(R.id.ll_detail_notice_container);
        RelativeLayout.LayoutParams editBoxParam = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        editBoxParam.setMargins(getResources().getDimensionPixelSize(R.dimen.all07), getResources().getDimensionPixelSize(R.dimen.margin_memo), getResources().getDimensionPixelSize(R.dimen.all07), getResources().getDimensionPixelSize(R.dimen.all07));
        RelativeLayout.LayoutParams layoutParams = buildMemoParams();
        RelativeLayout.LayoutParams lparms2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lparms2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lparms2.addRule(RelativeLayout.LEFT_OF, R.id.rl_detail_memo_container);
        memoEdit.setLayoutParams(editBoxParam);
        editBox.setLayoutParams(layoutParams);
        memoBox.setLayoutParams(lparms2);

        if (isZoom) {
            // measure(0, 0) measures with UNSPECIFIED specs, which gives the content's natural
            // height. The boxes grow only when that height is more than the notice box's current
            // height.
            memoEdit.measure(0, 0);
            editBox.measure(0, 0);
            int newHeight = editBox.getMeasuredHeight() + getResources().getDimensionPixelSize(R.dimen.all07);
            int orginHeight = memoBox.getHeight();
            if (editBox.getMeasuredHeight() > orginHeight) {
                memoEdit.getLayoutParams().height = newHeight;
                editBox.getLayoutParams().height = newHeight;
                memoBox.getLayoutParams().height = newHeight;
            }
            ((LinearLayout) memoBox).setGravity(Gravity.TOP);
        } else {
            memoEdit.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            editBox.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            memoBox.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            ((LinearLayout) memoBox).setGravity(Gravity.CENTER);
        }

        memoEdit.invalidate();
        editBox.invalidate();
        memoBox.invalidate();
    }

    private void loadFromIntent2() {
        try {
            Bundle extra = getIntent().getExtras();
            // An intent coming from BaseStepController is handled entirely by loadFromIntent.
            if (extra.getString("activity") != null && extra.getString("activity").equals(BaseStepController.class.getName())) {
                loadFromIntent();
                return;
            }
            // Without a saved-record index, the screen is built from the extras. With one, the
            // saved record is fetched from the server by ds_idx.
            if (CommonUtils.isEmptyOrNull(extra.getString("lIdx"))) {
                final Carrier telecom = (Carrier) extra.getSerializable("telecom");
                final Carrier subTelecom = (Carrier) extra.getSerializable("subTelecom");
                String phoneId = extra.getString("phoneMaker");
                String phoneCode = extra.getString("phoneName");
                String phoneNote = extra.getString("phoneModel");
                String promo = extra.getString("yogumIdx");
                // Without a maker and without a plan index there is nothing to show.
                if (CommonUtils.isEmptyOrNull(phoneId) && CommonUtils.isEmptyOrNull(promo)) {
                    return;
                } else {
                    if (telecom != null) {

                        // A sub-brand carrier requires subTelecom. Without it, loading stops.
                        if (Carrier.isSubBrand(telecom) && subTelecom == null) {
                            return;
                        }
                        applyCarrier(telecom, subTelecom);

                        // A missing or wrong-type discountModeType falls back to GONGSI.
                        try {
                            detailData.setDiscountMode((SupportType) extra.getSerializable("discountModeType"));
                        } catch (Exception e) {

                            detailData.setDiscountMode(SupportType.GONGSI);
                        }

                        detailData.setEnabled(extra.getBoolean("isAdditionalMode", false));
                        detailData.setSecondaryEnabled(false);
                        // Prices are refreshed before the device fields are set, so this pass uses
                        // the carrier and mode only.
                        refreshPrice(false);

                        if (!CommonUtils.isEmptyOrNull(phoneId) && !CommonUtils.isEmptyOrNull(phoneNote)) {
                            detailData.setDetailType((DeviceType) extra.getSerializable("modelType"));
                            detailData.setDetailName(phoneId);
                            detailData.setDetailNote(phoneNote);

                            detailData.setDataLimit(extra.getInt("halbuMonth"));
                            detailData.setDetailCode(phoneCode);
                        }
                        final boolean isCustomizeYogum = extra.getBoolean("isCustomizeYogum");
                        showOptionDialog(promo, true, sangdamMode || CommonUtils.isEmptyOrNull(phoneNote), isCustomizeYogum, new ResultCallback() {
                            @Override
                            public void onResult(PlanDetail2 yogumInfo) {
                                if (isCustomizeYogum && telecom != Carrier.KT) {
                                    String pre = extra.getString("free_sms");
                                    // A value containing "무제한" is kept as that word. Any other
                                    // value is parsed as a number and formatted with thousands
                                    // separators.
                                    yogumInfo.setSmsText(pre.contains("무제한") ? "무제한" : CommonUtils.formatThousands("" + CommonUtils.parseIntFromText(pre)) + " 건");
                                }
                                try {
                                    yogumInfo.setPeriod(extra.getInt("yakjungMonth"));
                                } catch (Exception e) {
                                    yogumInfo.setPeriod(24);
                                }

                                detailData.copyBase(yogumInfo);

                                if (detailData.isEnabled()) {
                                    detailData.setExtra(extra.getInt("additionalDiscount", 0));
                                }

                                // A data limit of 0 means the amount is calculated here, not taken
                                // from the extras.
                                if (detailData.getDataLimit() == 0) {
                                    detailData.setAmount(LoanCalculator.calcPrice(telecom, subTelecom, detailData.getDiscountMode(), detailData, LoanCalculator.PriceType.HALBU_PRICE));
                                }

                                refreshDetail();
                            }
                        });
                        overridePendingTransition(R.anim.tr_in_left, R.anim.tr_out_30_left);
                    }
                }
                return;
            } else {
                ResponseParser mParser = new ResponseParser(activity, true, ResponseParser.Mode.view) {

                    @Override
                    public void onResponse(int mTranId, Response rDTO) {
                        if (rDTO.getResult().equals("Y")) {
                            applyDetail((SavedData) rDTO.getList().get(0));


                        } else {
                            ToastHelper.show(ActPhoneDetail.activity, "해당 저장 데이터를 불러올 수 없습니다.");
                            ActPhoneDetail.this.finish();
                        }

                    }
                };

                mParser.addParam("ds_idx", extra.getString("lIdx"));
                mParser.execute(true, true);

                return;
            }
        } catch (Exception e) {

            ThrowableExtension.printStackTrace(e);
            return;
        }
    }

    private int calcColumnWidth() {
        int sumOutMargin = getResources().getDimensionPixelSize(R.dimen.fixsize_outmargin) * 2;
        int sumInMargin = getResources().getDimensionPixelSize(R.dimen.fixsize_inmargin) * 2;
        // The usable height is split into three equal rows, and each row's inner margins, title
        // and spacing are subtracted from it.
        int leftHeight = CommonUtils.getUsableHeight(activity, getWindowManager()) - sumOutMargin;
        return (leftHeight / 3) - (sumInMargin + getResources().getDimensionPixelSize(R.dimen.fixsize_title) + getResources().getDimensionPixelSize(R.dimen.all20));
    }

    private void bindMemoClick() {
        RelativeLayout.LayoutParams layoutParams = buildMemoParams();
        findViewById(R.id.rl_detail_memo_container).setLayoutParams(layoutParams);
        findViewById(R.id.rl_detail_memo_container).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                memoEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(memoEdit, 0);
            }
        });
    }

    private RelativeLayout.LayoutParams buildMemoParams() {
        // The usable height serves as the available width here. The memo takes 60% of it after the
        // margins are removed.
        int leftWidth = CommonUtils.getUsableHeight(activity, getWindowManager()) - (getResources().getDimensionPixelSize(R.dimen.all10) * 2) - getResources().getDimensionPixelSize(R.dimen.all15);
        int rightWidth = (int) (leftWidth * 0.6);

        // 메모 영역이 공지 영역과 같은 높이로 오른쪽에 붙도록 레이아웃 정보를 생성한다.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rightWidth, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.ll_detail_notice_container);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ll_detail_notice_container);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.all15), 0, 0, 0);
        return layoutParams;
    }

    private void setupSelectorLayout() {
        choiceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openPhoneList();
            }
        });
        int padding = getResources().getDimensionPixelSize(R.dimen.all10);
        int height = CommonUtils.getUsableHeight(activity, getWindowManager()) - (padding * 2);
        // The selector container takes 40% of the usable height minus the padding.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (height * 0.4));
        int margin = getResources().getDimensionPixelSize(R.dimen.all10);
        layoutParams.setMargins(margin, margin, margin, 0);
        findViewById(R.id.fl_container).setLayoutParams(layoutParams);
    }

    private void setupPhoneSelector() {
        captureController = new PhoneSpecView(activity, detailData.getDetailCode(), -1, false);
        ((FrameLayout) findViewById(R.id.fl_container)).addView(captureController);
        captureController.setActionButton("단말기 변경", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openPhoneList();
            }
        });
        captureController.loadSpec(true);
    }
}
