package sjw.core.monkeysphone;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.LoanCalculator;
import sjw.core.monkeysphone.util.ToastHelper;
import sjw.core.monkeysphone.util.ViewHost;
import sjw.core.monkeysphone.model.ListMode;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.CardInfo;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.model.SupportType;
import sjw.core.monkeysphone.model.PlanType;
import sjw.core.monkeysphone.model.AbstractPlan;
import sjw.core.monkeysphone.model.PlanBundle2;
import sjw.core.monkeysphone.callback.ChoiceCallback;
import sjw.core.monkeysphone.dialog.DlgListCard;
import sjw.core.monkeysphone.dialog.DiscountDialog;
import sjw.core.monkeysphone.dialog.NumberInputDialog;
import sjw.core.monkeysphone.dialog.PricePreviewDialog;
import sjw.core.monkeysphone.dialog.SaveDialog;
import sjw.core.monkeysphone.dialog.SelectDialog;
import sjw.core.monkeysphone.dialog.SpinnerDialog;
import sjw.core.monkeysphone.dialog.TvPlusDialog;
import sjw.core.monkeysphone.dialog.MonkeySphereDialog;
import sjw.core.monkeysphone.telecom.Carrier;

/**
 * Detail screen for one phone and plan quote. Most fields open a picker dialog, write the choice
 * into detailData and then call refreshDetail() to redraw.
 */
public class ActPhoneDetail extends BaseActivity implements ViewHost {
    static Activity activity;
    private boolean firstRun = true;

    Carrier telecom;
    Carrier subTelecom;
    boolean sangdamMode = false;

    TextView titleText, dateText, danmalFirstPrice, danmalBackPrice, danmalOwnPrice, danmalOwnPriceTitle, tvContractMonths,
            danmalAdditional, danmalPointDiscount, danmalBeforeCard, danmalMoney, tvOtherYogum, tvYogumPromo,
            danmalBackPriceDate, tvCallPlan, tvFreeCharge, tvNotice, tvAddFee, tvDanmalHalbu, totalPriceText, amountText,
            tvGift, subLabel, discountText, priceLabel, dateTagView, otherInfo;

    View contentView;

    RelativeLayout addonContainer, additionalLayout, choice20Layout, bottomLayout, layoutPrice, sangdamLayout;

    PhonePriceModel detailData = new PhonePriceModel();

    MonkeySphereDialog lgEasyDialog;

    PlanBundle2 discountCalculator;

    AbstractPlan newGulhab;

    SaveDialog calcBaseDialog;

    DiscountDialog pickerDialog;

    HeaderController carrierNotifier;

    /**
     * Every clickable view shares one listener that branches on the view id. The plan, card and
     * bundle-discount branches run before the common "phone selected / plan selected" checks, so
     * those branches do their own checks.
     */
    private void setupClickListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plan list can only open once a phone is chosen. isEditable() returning true
                // means no phone has been picked yet, which is why the else branch asks for a
                // model.
                if (v.getId() == R.id.tv_detail_yogum_name
                        || v.getId() == R.id.tv_detail_total_other_yogum) {
                    if (!isEditable()) {
                        // The request code tells the result handler which field the plan list was
                        // opened for. 555 is the other-plan total; otherwise 301 in consultation
                        // mode and 502 in normal mode.
                        int requestCode = 0;
                        if (v.getId() == R.id.tv_detail_total_other_yogum) {
                            requestCode = 555;
                        } else if (sangdamMode) {
                            requestCode = 301;
                        } else {
                            requestCode = 502;
                        }

                        openYogumList(detailData.getDetailNote(), detailData.getDetailTitle(), requestCode);
                    } else {
                        ToastHelper.show(activity, "구입 모델을 선택해 주세요!");
                    }
                } else if (v.getId() == R.id.tv_detail_danmal_beforecard) {
                    // The card lists for before-card (604) and after-card (603) differ only in
                    // ListMode and request code. Both pass the main and sub carrier so the list
                    // can filter cards.
                    Intent intent = new Intent(activity, DlgListCard.class);
                    intent.putExtra("telecom", telecom);
                    intent.putExtra("subTelecom", subTelecom);
                    intent.putExtra("mode", ListMode.LIST_CARD_BEFORE);
                    intent.putExtra("showButton", false);
                    startActivityForResult(intent, 604);
                    return;
                } else if (v.getId() == R.id.tv_detail_yogum_aftercard) {
                    Intent intent = new Intent(activity, DlgListCard.class);
                    intent.putExtra("telecom", telecom);
                    intent.putExtra("subTelecom", subTelecom);
                    intent.putExtra("mode", ListMode.LIST_CARD_AFTER);
                    intent.putExtra("showButton", false);
                    startActivityForResult(intent, 603);
                    return;
                } else if (v.getId() == R.id.tv_detail_yogum_gulhabdis) {
                    // A Hello line is treated like KT here only when its sub-carrier is KT. LG has
                    // its own branch below, and every other carrier gets the "unsupported" toast.
                    if (telecom == Carrier.SKT || telecom == Carrier.KT || (telecom == Carrier.Hello && subTelecom == Carrier.KT)) {
                        int idx_id = -1;
                        int name_id = -1;
                        int type_id = -1;
                        int value_id = -1;
                        switch (telecom) {
                            case SKT:
                            case SKB:
                                idx_id = R.array.gulhab_idx_skt;
                                name_id = R.array.gulhab_name_skt;
                                type_id = R.array.gulhab_type_skt;
                                value_id = R.array.gulhab_value_skt;
                                break;
                            case KT:
                                idx_id = R.array.gulhab_idx_kt;
                                name_id = R.array.gulhab_name_kt;
                                type_id = R.array.gulhab_type_kt;
                                value_id = R.array.gulhab_value_kt;
                                break;
                            default:
                                idx_id = R.array.gulhab_idx_hello;
                                name_id = R.array.gulhab_name_hello;
                                type_id = R.array.gulhab_type_hello;
                                value_id = R.array.gulhab_value_hello;
                                break;
                        }

                        // With the switch above, idx_id is always set, so idxArr is non-null here.
                        // The null case matters only if a carrier without an index array is routed
                        // into this branch.
                        final String[] idxArr = idx_id == -1 ? null : getResources().getStringArray(idx_id);
                        final String[] nameArr = getResources().getStringArray(name_id);
                        final String[] typeArr = getResources().getStringArray(type_id);
                        final String[] valueArr = getResources().getStringArray(value_id);
                        // Only the SKT labels get the rate text (for example "…10년" becomes
                        // "…10년10% (BAND계열 0%)"). The labels shown in the list therefore differ
                        // from the raw resource strings.
                        if (name_id == R.array.gulhab_name_skt) {
                            for (int i = 0; i < nameArr.length; i++) {
                                String name = nameArr[i];

                                if (name.contains("10년")) {
                                    name += "10% (BAND계열 0%)";
                                } else if (name.contains("20년")) {
                                    name += "20% (BAND계열 0%)";
                                } else if (name.contains("30년")) {
                                    if (name.contains("미만")) {
                                        name += "30% (BAND계열 10%)";
                                    } else {
                                        name += "50% (BAND계열 30%)";
                                    }
                                }

                                nameArr[i] = name;
                            }
                        }
                        final SpinnerDialog spinnerDialog = new SpinnerDialog(activity);
                        spinnerDialog.showItems(new ArrayList<String>(Arrays.asList(nameArr)));
                        spinnerDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                                // For SKT the raw resource label is read again, because nameArr
                                // now carries the appended rate text. Without this,
                                // PlanType.fromLabel and the stored plan name would see the
                                // decorated label instead of the one the lookups expect.
                                String planName = telecom == Carrier.SKT ?
                                        getResources().getStringArray(R.array.gulhab_name_skt)[i] : nameArr[i];
                                String priceType = typeArr[i];
                                // valueArr entries must be plain integers; a non-numeric entry
                                // throws NumberFormatException inside the click handler.
                                int amount = Integer.valueOf(valueArr[i]);
                                String category = "";
                                if (idxArr != null) {
                                    category = idxArr[i];
                                }

                                // Sum-of-prices and LG-family bundles are set up through the price
                                // dialog instead of a fixed amount. Any calculator left from the
                                // LG easy-bundle flow is dropped first, so the two never apply
                                // together.
                                PlanType type = PlanType.fromLabel(planName);
                                if (type == PlanType.TYPE_PRICESUM
                                        || type == PlanType.TYPE_LGFAMILY) {
                                    discountCalculator = null;
                                    lgEasyDialog = null;

                                    detailData.setCategory(category);
                                    showPriceDialog(planName);
                                    return;
                                } else {
                                    if (isEditable()) {
                                        ToastHelper.show(activity, "단말기를 선택해 주세요!");
                                        return;
                                    }

                                    // A fixed bundle discount needs a plan already chosen, shown
                                    // by a non-empty promo rate. The one exception is "미적용", which
                                    // clears the discount and is allowed even without a plan.
                                    if (!CommonUtils.isEmptyOrNull(detailData.getPromoRate())
                                            || planName.equals("미적용")) {
                                        // All other bundle sources are cleared before one is
                                        // applied, so only one bundle discount is active at a
                                        // time.
                                        newGulhab = null;
                                        pickerDialog = null;
                                        lgEasyDialog = null;
                                        discountCalculator = null;

                                        if (planName.equals("미적용")) {
                                            resetSelection();
                                        } else {
                                            // Before anything is stored, the base model is checked
                                            // against this carrier. If it is not available, a
                                            // notice is shown and detailData keeps its previous
                                            // plan.
                                            if (!detailData.asBase().isAvailableFor(telecom, planName)) {
                                                showUnavailableNotice(true, planName);
                                                return;
                                            }
                                            detailData.setCategory(category);

                                            // The TV-plus bundle takes its rate from a second
                                            // dialog, so the plain amount below is not applied for
                                            // it. The function returns early, and refreshDetail
                                            // runs from that dialog's callback instead.
                                            if (planName.contains("TV") && planName.contains("플러스")) {
                                                if (!detailData.asBase().isAvailableFor(Carrier.SKT, planName)) {
                                                    return;
                                                }
                                                TvPlusDialog tvPlusDialog = new TvPlusDialog(activity);
                                                tvPlusDialog.setOnSelectedListener(new TvPlusDialog.OnSelectedListener() {
                                                    @Override
                                                    public void onSelected(int range, int promo) {
                                                        if (range != -1 && promo != -1) {
                                                            detailData.setPlan(planName);
                                                            detailData.setPriceType(priceType);
                                                            // For "프리" variants the stored rate is 3000 plus the
                                                            // chosen range, so range 2 becomes 3002. Other
                                                            // variants store the range as it is. Readers of the
                                                            // discount rate must tell these two encodings apart.
                                                            detailData.setDiscountRate(planName.contains("프리") ? 3000 + range : range);
                                                        } else {
                                                            // A cancelled TV-plus dialog reports -1 and clears
                                                            // the selection instead of keeping a partly applied
                                                            // discount.
                                                            resetSelection();
                                                        }

                                                        refreshDetail();
                                                    }
                                                });
                                                tvPlusDialog.show();
                                                return;
                                            }

                                            detailData.setPlan(planName);
                                            detailData.setPriceType(priceType);
                                            detailData.setDiscountRate(amount);

                                            // The KT legacy family discount is still applied, but
                                            // the user is warned that it only applies to existing
                                            // bundle subscribers.
                                            if (telecom == Carrier.KT
                                                    && planName.contains("구 가족")) {
                                                BasicDialog dialog = new BasicDialog(activity);
                                                dialog.setMessage("해당 할인은 신규 가입이 불가능하며, 기존 결합 가입자만 할인 가능합니다.");
                                                dialog.setOkButton((View.OnClickListener) null);
                                                dialog.show();
                                            }
                                        }
                                    } else {
                                        ToastHelper.show(activity, "요금제를 선택해 주세요!");
                                        return;
                                    }
                                }

                                refreshDetail();
                            }
                        });
                        spinnerDialog.show();
                    } else if (telecom == Carrier.LG) {
                        final String[] idxArr = getResources().getStringArray(R.array.gulhab_idx_lg);
                        final String[] nameArr = getResources().getStringArray(R.array.gulhab_name_lg);
                        final SpinnerDialog spinnerDialog = new SpinnerDialog(activity);
                        spinnerDialog.showItems(new ArrayList<String>(Arrays.asList(nameArr)));
                        spinnerDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                String name = nameArr[i];
                                String category = idxArr[i];

                                detailData.setCategory(category);

                                // Home2 labels carry a bracketed note. That note is cut off so
                                // PlanType.fromLabel sees the bare name.
                                if (name.contains("Home2") && name.contains("(")) {
                                    name = name.substring(0, name.indexOf("("));
                                }
                                PlanType type = PlanType.fromLabel(name);

                                // The first LG entry means "no bundle". It clears every bundle
                                // source and the selection.
                                if (i == 0) {
                                    newGulhab = null;
                                    pickerDialog = null;
                                    discountCalculator = null;
                                    lgEasyDialog = null;
                                    resetSelection();
                                    refreshDetail();
                                } else if (type == PlanType.TYPE_PRICESUM
                                        || type == PlanType.TYPE_LGFAMILY) {
                                    discountCalculator = null;
                                    lgEasyDialog = null;

                                    if (name.contains("(")) {
                                        name.substring(0, name.indexOf("("));
                                    }
                                    showPriceDialog(name);
                                } else if (type == PlanType.TYPE_LGEASY) {
                                    // The LG easy bundle needs this line to qualify. The check is
                                    // made before the dialog is built or reused.
                                    if (!PlanBundle2.isEligibleLine(detailData)) {
                                        showUnavailableNotice(true, PlanBundle2.getFamilyPlanName());
                                        return;
                                    }
                                    newGulhab = null;
                                    pickerDialog = null;
                                    // The dialog is kept between clicks so the other lines entered
                                    // earlier are kept. On reuse, only this phone's own slot is
                                    // refreshed with the current detailData.
                                    if (lgEasyDialog == null) {
                                        lgEasyDialog = new MonkeySphereDialog(activity);
                                        // Slot 0 of the product array is this phone. The remaining
                                        // slots stay null until the user fills them in the dialog.
                                        PlanDetail2[] arr = new PlanDetail2[lgEasyDialog.getProductCount()];
                                        arr[0] = detailData;
                                        lgEasyDialog.setProducts(arr);
                                        lgEasyDialog.setSelfSelectable(true);
                                        lgEasyDialog.setOnResultListener(new MonkeySphereDialog.OnResultListener() {
                                            @Override
                                            public void onResult(PlanBundle2 calculator) {
                                                // The phone and plan are checked again when the
                                                // result arrives, because they may have changed
                                                // while the reused dialog was open. On failure the
                                                // dialog is dropped so the next click starts fresh.
                                                if (isEditable() || CommonUtils.isEmptyOrNull(detailData.getPromoRate())) {
                                                    if (isEditable()) {
                                                        ToastHelper.show(activity, "단말기를 선택해주세요!");
                                                    } else {
                                                        ToastHelper.show(activity, "요금제를 선택해주세요!");
                                                    }
                                                    lgEasyDialog = null;
                                                    discountCalculator = null;
                                                    return;
                                                }

                                                discountCalculator = calculator;
                                                if (discountCalculator == null) {
                                                    resetSelection();
                                                } else {
                                                    String name = PlanBundle2.getFamilyPlanName();
                                                    // The calculator keeps one discount per line count.
                                                    // The entry at index getCount() is the amount for
                                                    // the current number of lines.
                                                    int amount = discountCalculator.getDiscounts()[calculator.getCount()];
                                                    detailData.setPlan(name);
                                                    detailData.setPriceType("PRICE");
                                                    detailData.setDiscountRate(amount);
                                                }
                                                refreshDetail();
                                            }
                                        });
                                    } else {
                                        lgEasyDialog.setProductAt(lgEasyDialog.getSelfIndex(), detailData);
                                    }
                                    lgEasyDialog.show();
                                } else {
                                    newGulhab = null;
                                    pickerDialog = null;
                                    discountCalculator = null;
                                    lgEasyDialog = null;

                                    // Only "Yo" bundles go through the price preview. For other LG
                                    // entries that reach this branch, the bundle fields have
                                    // already been cleared and no discount is set.
                                    if (name.contains("Yo")) {
                                        // The availability check applies only once a plan is
                                        // chosen. With no plan, the preview still opens, and its
                                        // callback shows the plan toast.
                                        if (!CommonUtils.isEmptyOrNull(detailData.getPromoRate())
                                                && (!detailData.isAvailable() || !detailData.asBase().isAvailableFor(telecom, name))) {
                                            showUnavailableNotice(true, name);
                                            return;
                                        }

                                        PricePreviewDialog dlg = new PricePreviewDialog(activity,
                                                detailData.isSmartEnabled() || detailData.isKidsEnabled(), detailData.getUsageDetail());
                                        dlg.setListener((planName, amount, smartDeviceAvailable, smartDeviceEnabled) -> {
                                            if (isEditable()) {
                                                ToastHelper.show(activity, "단말기를 선택해 주세요!");
                                            } else {
                                                if (!CommonUtils.isEmptyOrNull(detailData.getPromoRate())) {
                                                    detailData.setCategory(category);
                                                    detailData.setPlan(planName);
                                                    detailData.setPriceType("PRICE");
                                                    detailData.setDiscountRate(amount);
                                                    refreshDetail();
                                                } else {
                                                    ToastHelper.show(activity, "요금제를 선택해 주세요!");
                                                }
                                            }
                                        });
                                        dlg.show();
                                        return;
                                    }
                                }
                            }
                        });
                        spinnerDialog.show();
                    } else {
                        ToastHelper.show(activity, "지원되지 않는 할인입니다.");
                    }
                } else if (v.getId() == R.id.tv_detail_yogum_bokjidis) {
                    if (Carrier.isMajor(telecom)) {
                        String[] nameArr = getResources().getStringArray(R.array.bokji_name);
                        String[] typeArr = getResources().getStringArray(R.array.bokji_type);
                        String[] valueArr = getResources().getStringArray(R.array.bokji_value);

                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < nameArr.length; i++) {
                            String value = CommonUtils.formatThousands(valueArr[i]);
                            int rate = 0;
                            if (typeArr[i].equals("PERCENT")) {
                                value += "%";
                            } else {
                                // Fixed welfare amounts are shown with 10% added. For example,
                                // 11,000 becomes 11,000 + 1,100 = 12,100 before formatting.
                                rate = CommonUtils.parseIntFromText(value);
                                rate += rate / 10;
                                value = getCurrentPriceText(rate, false);
                            }

                            String name = nameArr[i];
                            // The first entry is shown without an amount suffix
                            if (i != 0) {
                                // These welfare groups have composite rules that a single resource
                                // value cannot express, so their label text is written out here.
                                if (!name.contains("차상위") && !name.contains("주거/교육")) {
                                    if (!name.contains("연금")) {
                                        name += "(" + value + ")";
                                    } else {
                                        name += "(50%, 최대 12,100원)";
                                    }
                                } else {
                                    name += "(12,100원+35%, 최대 23,650원)";
                                }
                            }

                            list.add(name);
                        }
                        SpinnerDialog dialog = new SpinnerDialog(activity);
                        dialog.showItems(list);
                        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                if (isEditable()) {
                                    ToastHelper.show(activity, "단말기를 선택해 주세요!");
                                } else {
                                    if (!CommonUtils.isEmptyOrNull(detailData.getPromoRate())) {
                                        int amount = 0;
                                        String name = "";
                                        String type = "PRICE";
                                        // Index 0 clears the welfare option: empty name, type
                                        // PRICE, amount 0.
                                        if (i != 0) {
                                            amount = Integer.parseInt(valueArr[i]);
                                            type = typeArr[i];
                                            name = nameArr[i];
                                        }
                                        detailData.setOption(name);
                                        detailData.setOptionType(type);
                                        detailData.setFreeTether(amount);
                                        refreshDetail();
                                    } else {
                                        ToastHelper.show(activity, "요금제를 선택해 주세요!");
                                    }
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        ToastHelper.show(activity, "지원되지 않는 할인입니다.");
                    }
                } else if (isEditable()) {
                    // All remaining views need a selected phone and plan first
                    ToastHelper.show(activity, "단말기를 선택해 주세요!");
                } else if (CommonUtils.isEmptyOrNull(detailData.getPromoRate())) {
                    ToastHelper.show(activity, "요금제를 선택해 주세요!");
                } else if (v.getId() == R.id.tv_detail_danmal_firstprice
                        || v.getId() == R.id.rl_detail_danmal_backprice
                        || v.getId() == R.id.tv_detail_danmal_pointdis
                        || v.getId() == R.id.tv_detail_danmal_beforecard_price
                        || v.getId() == R.id.tv_detail_yogum_promodis) {
                    // These checks stop edits that the current mode forbids before the number
                    // dialog opens. The point-discount check blocks input when
                    // isAdditionalOverCap() is false.
                    if (v.getId() == R.id.tv_detail_danmal_firstprice
                            && sangdamMode) {
                        ToastHelper.show(activity, "현재 모드에서는 설정할 수 없습니다.");
                        return;
                    } else if (v.getId() == R.id.rl_detail_danmal_backprice) {
                        if (detailData.isNotCompany() || sangdamMode) {
                            ToastHelper.show(activity, "현재 모드에서는 설정할 수 없습니다.");
                            return;
                        }
                    } else if (v.getId() == R.id.tv_detail_danmal_beforecard_price) {
                        if (CommonUtils.isEmptyOrNull(detailData.getDescription2())) {
                            ToastHelper.show(activity, "카드가 선택되지 않았습니다. 카드를 선택해 주세요.");
                            return;
                        }
                    } else if (v.getId() == R.id.tv_detail_danmal_pointdis
                            && !isAdditionalOverCap()) {
                        ToastHelper.show(activity, "더 이상 추가할 수 없습니다.");
                        return;
                    } else if (v.getId() == R.id.tv_detail_yogum_promodis) {
                        // New-semester promotions have a fixed amount, so manual entry is refused.
                        String text = detailData.getPromoDetailOrExtra(detailData.isNotCompany());
                        if (text.contains("새학기")) {
                            ToastHelper.show(activity, "해당 프로모션은 할인액 설정이 불가능합니다.");
                            return;
                        }
                    }

                    // On KT, the point-price dialog starts from the remaining price. That is the
                    // plain first price when isNotCompany(); otherwise it is the first price minus
                    // the discount and the additional support.
                    int value = 0;
                    if (telecom == Carrier.KT) {
                        if (v.getId() == R.id.tv_detail_danmal_pointdis) {
                            value = detailData.isNotCompany() ? detailData.getVoiceMinutes() :
                                    detailData.getVoiceMinutes() - detailData.getDiscountAmount() - detailData.getExtra();
                        }
                    }
                    NumberInputDialog.InputMode mode = NumberInputDialog.InputMode.NORMAL;
                    if (v.getId() == R.id.tv_detail_danmal_pointdis) {
                        if (telecom == Carrier.KT) {
                            mode = NumberInputDialog.InputMode.POINT_PRICE;
                        }
                    } else if (v.getId() == R.id.tv_detail_yogum_promodis) {
                        mode = NumberInputDialog.InputMode.PROMOTION;
                    }
                    NumberInputDialog dlg = new NumberInputDialog(activity, value, mode);
                    dlg.setListener(new NumberInputDialog.OnNumberSelectedListener() {
                        @Override
                        public void onNumberSelected(int number) {
                            if (v.getId() == R.id.tv_detail_danmal_firstprice) {
                                // The warning flags are worked out from the current values before
                                // the fields below are reset. Doing it in the other order would
                                // always report nothing to warn about.
                                showPriceChangeWarning(true, number <= detailData.getDiscountAmount() + detailData.getUsage(),
                                        detailData.getDataLimit() != 0 && detailData.getAmount() > 0,
                                        detailData.getUsage() > 0, false);
                                // A new first price clears the instalment principal (unless the
                                // phone is paid in full, where the data limit is 0) and the point
                                // discount, because both were based on the old price.
                                if (detailData.getDataLimit() != 0) {
                                    detailData.setAmount(0);
                                }
                                detailData.setUsage(0);
                                detailData.setVoiceMinutes(number);

                            } else if (v.getId() == R.id.rl_detail_danmal_backprice) {
                                showBackPriceChangeWarning(true, detailData.isEnabled() && detailData.getExtra() > 0,
                                        detailData.getDataLimit() != 0 && detailData.getAmount() > 0,
                                        detailData.getUsage() > 0);
                                // A new back price clears the additional support when it was
                                // enabled, since that support was sized against the old value.
                                detailData.setSmsCount(number);
                                if (detailData.isEnabled()) {
                                    detailData.setExtra(0);
                                }

                            } else if (v.getId() == R.id.tv_detail_danmal_pointdis) {
                                detailData.setUsage(number);

                            } else if (v.getId() == R.id.tv_detail_danmal_beforecard_price) {
                                // A manually entered card amount clears the card's subtitle, so
                                // the label no longer claims the card's own rate.
                                detailData.setRate(number);
                                detailData.setSubtitle2("");

                            } else if (v.getId() == R.id.tv_detail_yogum_promodis) {
                                // The promotion amount is written to both the true and false
                                // variants, and both are enabled, so the two stay equal.
                                detailData.applyAmount(number, true);
                                detailData.applyAmount(number, false);
                                detailData.setDataOrVoiceEnabled(true, true);
                                detailData.setDataOrVoiceEnabled(true, false);
                                // If another plan is attached to the addon container and has a
                                // promotion, its discount dialog is shown so it can be adjusted to
                                // match.
                                if (addonContainer.getTag() != null) {
                                    if (!CommonUtils.isEmptyOrNull(((PlanDetail2) addonContainer.getTag()).getPromoOrMemo())) {
                                        showManualDiscountDialog((PlanDetail2) addonContainer.getTag());
                                    }
                                }
                            }

                            refreshDetail();
                        }
                    });
                    dlg.show();
                } else if (v.getId() == R.id.tv_detail_danmal_additional) {
                    if (detailData.isCompany()) {

                        // Additional support can only be added while isAdditionalOverCap() allows
                        // it, and only with company (public) support.
                        if (isAdditionalOverCap()) {
                            SelectDialog dialog = new SelectDialog(activity, new int[]{
                                    R.drawable.btn_cal_sel01,
                                    R.drawable.btn_cal_sel02,
                            });
                            dialog.setClickListeners(new View.OnClickListener[]{
                                    createDiscountClickListener(NumberInputDialog.InputMode.PLUS_PRICE),
                                    createDiscountClickListener(NumberInputDialog.InputMode.PLUS_PERCENT),
                            }, true);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    // Once the dialog closes, the enabled state comes only from
                                    // whether any additional amount was entered, so an empty input
                                    // switches it off.
                                    boolean isEnabled = detailData.getExtra() > 0;
                                    detailData.setEnabled(isEnabled);
                                    setLayoutChecked(additionalLayout, detailData.isEnabled());
                                    setLayoutChecked(bottomLayout, detailData.isSecondaryEnabled());
                                }
                            });
                            dialog.show();
                        } else {
                            ToastHelper.show(activity, "더 이상 추가 할 수 없습니다.");
                        }
                    } else {
                        ToastHelper.show(activity, "공시지원일 때만 가능합니다.");
                    }

                } else if (v.getId() == R.id.tv_detail_danmal_halbumonth) {
                    // The instalment months list depends on the carrier. Carriers not named here
                    // use the MMO list.
                    int resId = telecom == Carrier.SKT || telecom == Carrier.LG ? R.array.month_halbu_skt : telecom == Carrier.KT ? R.array.month_halbu_kt : telecom == Carrier.Hello || telecom == Carrier.Telink || telecom == Carrier.UMobi || telecom == Carrier.SOne ? R.array.month_halbu_hello : R.array.month_halbu_mmo;
                    final String[] arr = getResources().getStringArray(resId);
                    ArrayList<String> list = new ArrayList<String>(Arrays.asList(arr));
                    for (int i = 0; i < list.size(); i += 1) {
                        list.set(i, list.get(i));
                    }
                    SpinnerDialog dialog = new SpinnerDialog(activity);
                    dialog.showItems(list);
                    dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            String value = arr[i];
                            // A data limit of 0 marks a full cash payment (see applyHalbuPrice).
                            // Picking a month count clears that cash amount before switching back
                            // to instalments.
                            if (detailData.getDataLimit() == 0) {
                                detailData.setAmount(0);
                            }
                            // Entries look like "24개월"; stripping the unit gives 24.
                            detailData.setDataLimit(Integer.parseInt(value.replace("개월", "")));
                            refreshDetail();
                        }
                    });
                    dialog.show();

                } else if (v.getId() == R.id.tv_detail_danmal_money) {
                    final SpinnerDialog dialog = new SpinnerDialog(activity);
                    dialog.showItems(new ArrayList<String>(Arrays.asList(new String[]{
                            "미적용", "현금완납", "직접입력하기",
                    })));
                    dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        // Reverts to instalments. If the term was 0 (cash), it falls back to 24
                        // months.
                        private void clearHalbu() {
                            detailData.setAmount(0);
                            if (detailData.getDataLimit() == 0) {
                                detailData.setDataLimit(24);
                            }
                        }

                        // The amount is set to 0 before calculating, so calcPrice works from the
                        // full price rather than a stale prepaid amount. The term is then set to 0
                        // to mark a full cash payment.
                        private void applyHalbuPrice() {
                            detailData.setAmount(0);
                            int value = LoanCalculator.calcPrice(telecom, subTelecom, detailData.getDiscountMode(), detailData, LoanCalculator.PriceType.HALBU_PRICE);
                            detailData.setAmount(value);
                            detailData.setCount2(0);
                            detailData.setDataLimit(0);
                            refreshDetail();
                        }

                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            if (i == 0) {
                                clearHalbu();

                                refreshDetail();
                            } else if (i == 1) {
                                applyHalbuPrice();
                            } else if (i == 2) {
                                clearHalbu();

                                // Before input, count2 holds the full instalment price. After
                                // input it holds what is left to finance.
                                final int amount = LoanCalculator.calcPrice(telecom, subTelecom, detailData.getDiscountMode(), detailData, LoanCalculator.PriceType.HALBU_PRICE);
                                detailData.setCount2(amount);
                                final NumberInputDialog dlg = new NumberInputDialog(activity, amount, NumberInputDialog.InputMode.PRE_PAY);
                                dlg.setListener(new NumberInputDialog.OnNumberSelectedListener() {
                                    @Override
                                    public void onNumberSelected(int number) {
                                        // Entering the whole price is treated as a full cash
                                        // payment, not as a prepayment with 0 left.
                                        if (number == amount) {
                                            applyHalbuPrice();
                                        } else {
                                            detailData.setAmount(number);
                                            // The remainder is financed. For example, a price of
                                            // 500,000 with 200,000 paid up front leaves a count2
                                            // of 300,000.
                                            detailData.setCount2(amount - number);
                                        }
                                    }
                                });
                                // The screen is redrawn on dismiss, so it also updates after a
                                // cancel, once clearHalbu has already changed the fields.
                                dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        refreshDetail();
                                    }
                                });
                                dlg.show();
                            }
                        }
                    });
                    dialog.show();
                } else if (v.getId() == R.id.tv_detail_yogum_yakjungmonth) {
                    List<String> list;
                    if (telecom == Carrier.MMobile
                            || telecom == Carrier.Hello
                            || telecom == Carrier.SOne) {
                        list = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.month_yakjung_mmocjs1)));
                    } else {
                        list = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.month_yakjung)));
                    }
                    // "무약정" is put at index 0, so index 0 maps to period 0. Every other index has
                    // a "N개월" entry to parse.
                    list.add(0, "무약정");
                    final SpinnerDialog dialog = new SpinnerDialog(activity);
                    dialog.showItems(list);
                    final List<String> monthItems = list;
                    dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            if (i == 0) {
                                detailData.setPeriod(0);
                            } else {
                                String value = monthItems.get(i);
                                detailData.setPeriod(Integer.parseInt(value.replace("개월", "")));
                            }

                            refreshDetail();
                        }
                    });
                    dialog.show();
                } else if (v.getId() == R.id.tv_detail_yogum_choicemonth) {
                    // Outside consultation mode, choice-rate months cannot be combined with
                    // company (public) support.
                    if (detailData.isCompany() && !sangdamMode) {
                        ToastHelper.show(activity, "공시지원과 동시할인이 불가능합니다.");
                        return;
                    }
                    final List<String> list;

                    list = new ArrayList<String>(Arrays.asList(new String[]{
                            "무약정", "12개월", "24개월",
                    }));
                    final SpinnerDialog dialog = new SpinnerDialog(activity);
                    dialog.showItems(list);
                    dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            if (i == 0) {
                                detailData.setChoiceMonths(0);
                            } else {
                                String value = list.get(i);
                                detailData.setChoiceMonths(Integer.parseInt(value.replace("개월", "")));

                                // In consultation mode, choosing months also switches the support
                                // type to the 25% choice discount. The price is recalculated
                                // before the redraw.
                                if (sangdamMode) {
                                    detailData.setDiscountMode(SupportType.CHOICE25);

                                    refreshPrice(false);
                                }
                            }
                            refreshDetail();
                        }
                    });
                    dialog.show();
                } else if (v.getId() == R.id.tv_detail_total_other_date) {
                    if (addonContainer.getTag() != null) {
                        showDatePicker(new ChoiceCallback() {
                            @Override
                            public void onChoice(CardInfo cardInfo) {
                                // The chosen card is kept on the view's tag, and the attached plan
                                // is bound again so its totals use that card.
                                dateTagView.setTag(cardInfo);
                                bindProduct(((PlanDetail2) addonContainer.getTag()));
                            }
                        });
                    } else {
                        ToastHelper.show(activity, "변경하실 요금제를 선택해 주세요.");
                    }
                }
            }
        };
        tvOtherYogum.setOnClickListener(clickListener);
        danmalFirstPrice.setOnClickListener(clickListener);
        danmalBackPrice.setOnClickListener(clickListener);
        findViewById(R.id.rl_detail_danmal_backprice).setOnClickListener(clickListener);
        final View backPriceView = findViewById(R.id.rl_detail_danmal_backprice);
        backPriceView.setOnClickListener(clickListener);
        // Touches on the back-price text are also passed to its container, so the container's
        // pressed state follows. Returning false lets the text view handle the touch as usual.
        danmalBackPrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                backPriceView.onTouchEvent(motionEvent);

                return false;
            }
        });
        danmalAdditional.setOnClickListener(clickListener);
        danmalPointDiscount.setOnClickListener(clickListener);
        danmalBeforeCard.setOnClickListener(clickListener);
        titleText.setOnClickListener(clickListener);
        dateText.setOnClickListener(clickListener);
        danmalMoney.setOnClickListener(clickListener);
        tvContractMonths.setOnClickListener(clickListener);
        tvYogumPromo.setOnClickListener(clickListener);
        tvFreeCharge.setOnClickListener(clickListener);
        tvNotice.setOnClickListener(clickListener);
        totalPriceText.setOnClickListener(clickListener);
        tvGift.setOnClickListener(clickListener);
        dateTagView.setOnClickListener(clickListener);
        priceLabel.setOnClickListener(clickListener);
    }
}
