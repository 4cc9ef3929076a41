package sjw.core.monkeysphone;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import sjw.core.monkeysphone.dialog.DiscountDialog;
import sjw.core.monkeysphone.dialog.MonkeySphereDialog;
import sjw.core.monkeysphone.dialog.PrintDialog;
import sjw.core.monkeysphone.dialog.SpinnerDialog;
import sjw.core.monkeysphone.model.AbstractPlan;
import sjw.core.monkeysphone.model.CardInfo;
import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.PlanBundle;
import sjw.core.monkeysphone.model.PlanBundle2;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.PlanKind;
import sjw.core.monkeysphone.model.PlanType;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.request.ItemListRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.YogumRequest;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.ui.ChoiceCallback;
import sjw.core.monkeysphone.ui.ResultCallback;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.CableDetailListener;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.LoanCalculator;
import sjw.core.monkeysphone.util.ServerUrls;
import sjw.core.monkeysphone.util.ToastHelper;

/*
 * 폰 상세정보화면
 */
public class ActPhoneDetail extends BaseLoginActivity implements CableDetailListener {

    /**
     * The activity is kept static so that dialogs and callbacks can reach the current screen
     * through getActivity().
     */
    static Activity activity;
    // 기기 가격 정보 관련 Model
    PhonePriceModel detailData = new PhonePriceModel();
    // 이동전화사
    Carrier telecom;
    Carrier subTelecom;
    // 이동전화사 표시 관리 클래스
    HeaderController carrierNotifier;

    // 공시금액 계산 옵션
    private boolean firstRun = true;
    private boolean flagSecondary = false;

    // 최초생성 및 이동전화사 변경시 요금제 상세정보
    private void bindProduct(PlanDetail2 plan) {
        addonContainer.setTag(plan);
        findViewById(R.id.sv_detail).requestFocus();

        // An empty PlanDetail2 stands in for a missing plan, so the code below can read it without
        // null checks. Its empty discount also sends the view down the blank branch. The cached
        // keys are cleared so the next lookup is not skipped.
        if (plan == null) {
            plan = new PlanDetail2();
            lastTelecomKey = null;
            lastMakeKey = null;
        }

        // Work on a copy so that previewing a plan leaves detailData unchanged. Only the period
        // and free tether are taken from the current model; the other fields come from the plan.
        PhonePriceModel base = new PhonePriceModel(detailData);
        base.copyBase(plan);
        base.setPeriod(detailData.getPeriod());
        base.setFreeTether(detailData.getFreeTether());

        if (CommonUtils.isEmptyOrNull(base.getDiscount())) {
            // 요금제 정보가 없으면 빈 정보 보여준다.
            setFittedText(planNameView, "", getResources().getDimensionPixelSize(R.dimen.text10));
            monthlyPriceView.setText("");
            discountView.setText("");
            optionText.setText("");
            otherInfo.setText("");
            feeView.setText("0원"); // 0원
            diffView.setText("0원"); // 0원
            contractText.setText("");
            dateTagView.setTag(null);

            if (!detailData.isCompany()) {
                diffView.setVisibility(View.INVISIBLE);
                contractText.setVisibility(View.INVISIBLE);
                findViewById(R.id.tv_detail_total_other_diff_title).setVisibility(View.INVISIBLE);
            } else {
                diffView.setVisibility(View.VISIBLE);
                contractText.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_detail_total_other_diff_title).setVisibility(View.VISIBLE);
            }
        } else {
            // With no combined plan selected, the model is set to TYPE_NONE with a 0% rate. It is
            // set on detailData, not on the preview copy.
            if (CommonUtils.isEmptyOrNull(detailData.getPlan())) {
                detailData.setPriceType(PlanType.TYPE_NONE.name());
                detailData.setDiscountRate(0);
            } else {
                PlanType type = PlanType.fromLabel(detailData.getPlan());
                if (PlanType.TYPE_PRICESUM == type) {
                    int percent = 0;
                    if (DataPlan.isAvailableFor(telecom, plan.getPlanCode())) {
                        // Build a copy of the bundle for the preview. Calling setItemWithDetail on
                        // newGulhab itself would change the bundle that is shared with the request
                        // path.
                        DataPlan tmp = new DataPlan((DataPlan) newGulhab);
                        tmp.setItemWithDetail(tmp.getSelectedIndex(), plan, base.getPeriod());
                        tmp.onChanged();
                        // A PREMIUM bundle with no premium item gives 0%. Otherwise the rate is
                        // the one at the selected index.
                        percent = tmp.getKind() != PlanKind.PREMIUM || tmp.hasPremiumItem() ? tmp.getDiscountRates()[tmp.getSelectedIndex()] : 0;
                    }
                    base.setDiscountRate(percent);
                } else if (PlanType.TYPE_LGFAMILY == type) {
                    int percent = 0;
                    if (PlanBundle.isSupported(telecom, plan.getPlanCode())) {
                        PlanBundle tmp = new PlanBundle((PlanBundle) newGulhab);
                        tmp.setItemWithDetail(tmp.getSelectedIndex(), plan, base.getPeriod());
                        tmp.onChanged();
                        percent = tmp.getDiscountRates()[tmp.getSelectedIndex()];
                    } else {
                        showPriceChangeWarning(false, base.getPlan());
                    }
                    base.setDiscountRate(percent);
                } else if (PlanType.TYPE_LGEASY == type) {
                    int percent = 0;
                    if (PlanBundle2.isEligibleLine(plan)) {
                        // The calculator is wrapped in a new PlanBundle2, so the stored
                        // discountCalculator keeps its own lines while this rate is computed.
                        PlanBundle2 tmp = new PlanBundle2(discountCalculator);
                        tmp.setLine(tmp.getLineIndex(), plan);
                        tmp.computeDiscounts();
                        percent = tmp.getDiscounts()[tmp.getLineIndex()];
                    } else {
                        showPriceChangeWarning(false, base.getPlan());
                    }
                    base.setDiscountRate(percent);
                } else {
                    // For other plan types, a plan that is not offered for this carrier and plan
                    // code gets a warning and a 0% rate. An offered plan keeps the rate already
                    // copied into base.
                    if (!plan.isAvailableFor(telecom, base.getPlan())) {
                        showPriceChangeWarning(false, base.getPlan());
                        base.setDiscountRate(0);
                    }
                }
            }

            String sTitle = plan.getSubtitleForCarrier(telecom);
            if (plan.isKidsEnabled()) {
                sTitle = sTitle + "(" + formatWon(plan.getKidsPrice(), false) + ")";
            }
            setFittedText(planNameView, sTitle, getResources().getDimensionPixelSize(R.dimen.text10));
            monthlyPriceView.setText(base.getMonthlyPriceText());
            discountView.setText(base.getDiscountText());
            optionText.setText(base.getOptionText());
            otherInfo.setText(base.getOtherInfoText());
            addonContainer.setTag(plan);

            // 공시금액이 음수일 경우 0으로 표시하고, 아니면 10원 단위로 내린다
            int amount = base.calcBasePrice(flagSecondary, firstRun);
            // Integer division already drops the last digit, so 12,345 becomes 12,340. A negative
            // amount, such as one where the discounts exceed the price, is shown as 0 and never
            // reaches the formatter.
            amount = amount < 0 ? 0 : (int) (Math.floor(amount / 10) * 10);
            feeView.setText(formatWon(amount, false)); // 금액 설정
            if (!detailData.isCompany()) {
                diffView.setText("0원");
                diffView.setVisibility(View.INVISIBLE);
                contractText.setVisibility(View.INVISIBLE);
                findViewById(R.id.tv_detail_total_other_diff_title).setVisibility(View.INVISIBLE);
            } else {
                if (!CommonUtils.isEmptyOrNull(plan.getDiscount())) {
                    // 기존 금액과 변경 금액의 차액
                    int nDiff = detailData.getSmsTotal() - base.getSmsTotal();
                    if (nDiff < 0) nDiff = 0; // 음수일 경우에는 0으로 처리한다
                    diffView.setText(formatWon(nDiff, false));
                } else {
                    diffView.setText("0원");
                }
                if (telecom == Carrier.SKT) {
                    contractText.setText("※프리미엄 패스 충족 시 위약금 미부과\n(단, 월정액이 0원인 요금제로 변경 시 위약금 발생)");
                } else if (telecom == Carrier.KT) {
                    contractText.setText("※심플코스 충족 시 위약금 미부과");
                } else if (telecom == Carrier.LG) {
                    contractText.setText("※식스플랜 충족 시 위약금 미부과(단, 지원금 제공 대상이 아닌 요금제로 변경시 위약금발생)");
                } else if (telecom == Carrier.UMobi) {
                    contractText.setText("※ 식스플랜(약정할인 후 월정액 44,000원 이상 가입가능) 충족 시 위약금 미부과 (단, 지원금 제공 대상이 아닌 요금제로 변경시 위약금발생)");
                } else {
                    contractText.setText("");
                }
                diffView.setVisibility(View.VISIBLE);
                contractText.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_detail_total_other_diff_title).setVisibility(View.VISIBLE);
            }
        }

        // 요금제 정보가 없으면 변경 가능일 영역을 숨긴다
        RelativeLayout.LayoutParams dtParam;
        // A height of 0 keeps the view in the RelativeLayout, so anything laid out below it stays
        // anchored, while the date row is hidden.
        if (CommonUtils.isEmptyOrNull(plan.getDiscount())) {
            dtParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
        } else {
            dtParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        int margin = getResources().getDimensionPixelSize(R.dimen.all03);
        dtParam.addRule(RelativeLayout.BELOW, R.id.tv_detail_total_other_yogum);
        dtParam.setMargins(margin, 0, margin, margin);
        dateTagView.setLayoutParams(dtParam);
        if (dateTagView.getTag() != null) {
            String dateString;
            CardInfo card = (CardInfo) dateTagView.getTag();
            // A card with an empty code comes from the date picker and counts its days from today.
            // A card with a code takes its end date from LoanCalculator.
            if (CommonUtils.isEmptyOrNull(card.getCode())) {
                Calendar rightNow = Calendar.getInstance();
                rightNow.add(Calendar.DAY_OF_YEAR, card.getDays());

                String formatString = "MM월 dd일";
                // The year is added only when the date falls in another calendar year. For
                // example, 20 days after December 25 shows as "yy년 MM월 dd일".
                if (rightNow.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR)) {
                    formatString = "yy년 MM월 dd일";
                }
                SimpleDateFormat sdf = new SimpleDateFormat(formatString);
                dateString = sdf.format(new Date(rightNow.getTimeInMillis()));
            } else {
                dateString = LoanCalculator.formatPeriodEnd(card);
            }
            // "-1" is the marker for no end date and is shown as "유지". Any other value gets the
            // "이후 변경 가능" suffix.
            if (dateString.equals("-1")) {
                dateString = "유지";
            } else {
                dateString = dateString + " 이후 변경 가능";
            }
            dateTagView.setText(dateString);
        } else {
            dateTagView.setText("");
        }
    }

    // 변경 가능일 선택 Spinner
    private void createDiscountClickListener(final ChoiceCallback callback) {
        ItemListRequest request = new ItemListRequest(activity, ItemListRequest.ListMode.LIST) {

            @Override
            public void onResponse(int httpCode, Response res) {
                // Any result other than "Y" shows the server message and closes this screen. The
                // user cannot pick a date without the list.
                if (res.getResult().equals("Y")) {
                    @SuppressWarnings ("unchecked") final ArrayList<CardInfo> users = (ArrayList<CardInfo>) res.getItems();
                    ArrayList<String> items = new ArrayList<String>();
                    // This fixed first entry shifts every server item down by one position.
                    items.add("직접 설정하기");
                    for (CardInfo card : users) {
                        items.add(card.getName());
                    }
                    SpinnerDialog dlgSpinner = new SpinnerDialog(ActPhoneDetail.activity);
                    dlgSpinner.showItems(items);
                    dlgSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                            if (callback != null) {
                                if (arg2 == 0) {
                                    ActPhoneDetail.this.showDatePicker(new DatePickerDialog.OnDateSetListener() {

                                        @Override
                                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                            Calendar dateCalendar = Calendar.getInstance();
                                            // Only the date fields are set, so the time of day is
                                            // still the current time. The difference is therefore
                                            // close to a whole number of days.
                                            dateCalendar.set(year, monthOfYear, dayOfMonth);
                                            long today = Calendar.getInstance().getTimeInMillis();
                                            long compare = dateCalendar.getTimeInMillis() - today;
                                            // The difference in milliseconds is divided into whole
                                            // days and truncated toward zero. A date in the past
                                            // gives a negative day count.
                                            compare /= (24 * 60 * 60 * 1000);

                                            CardInfo card = new CardInfo();
                                            card.setCode("");
                                            card.setName("사용자 설정");
                                            // A period of -1 and an empty code mark this as a card
                                            // the user set by hand, which bindProduct reads as
                                            // days from today.
                                            card.setPeriod(-1);
                                            card.setDays((int) compare);

                                            if (callback != null) {
                                                callback.onChoice(card);
                                            }
                                        }
                                    });
                                } else {
                                    if (callback != null) {
                                        // Item 0 is the "직접 설정하기" entry, so list position n maps
                                        // to users[n - 1].
                                        callback.onChoice(users.get(arg2 - 1));
                                    }
                                }
                            }
                        }
                    });
                    dlgSpinner.show();
                } else {
                    ToastHelper.show(ActPhoneDetail.activity, res.getMessage());
                    ActPhoneDetail.this.finish();
                }
            }
        };

        // The list depends on the carrier, so telecom must be set before this is called.
        request.addParam("ETONG", telecom.getCode());
        request.execute(true, true);
    }

    /**
     * 이동전화사를 변경한다
     *
     * @param telecom
     */
    private void applyCarrier(final Carrier telecom, Carrier sub) {
        this.telecom = telecom;
        detailData.setCarrier(telecom);
        this.subTelecom = sub;
        detailData.setSubCarrier(sub);

        // 메인 아이템 재 설정
        carrierNotifier.setCarriers(telecom, sub);

        // 단말 할부 수수료 안내
        TextView susuDetail = (TextView) findViewById(R.id.tv_detail_danmal_susudetail);
        susuDetail.setText("(원리금균등 \n 연5.9%)");

        // 가입비 면제 대상 이동전화사
        TextView gaipPrice = (TextView) findViewById(R.id.tv_detail_etc_gaip);
        // Carriers on this list get "면제" with the field disabled. The others get an empty,
        // editable field.
        if (telecom == Carrier.SKT || telecom == Carrier.KT || telecom == Carrier.LG || telecom == Carrier.UMobi || telecom == Carrier.SOne || telecom == Carrier.Telink) {
            gaipPrice.setEnabled(false);
            gaipPrice.setText("면제");
            detailData.setProductName("가입비 면제");
            detailData.setContractName("면제");
        } else {
            gaipPrice.setEnabled(true);
            gaipPrice.setText("");
            detailData.setProductName("");
            detailData.setContractName("");
        }

        LinearLayout modeContainer = (LinearLayout) findViewById(R.id.ll_detail_mode_container);
        // Default weight parameters are set so the casts below can assume
        // LinearLayout.LayoutParams.
        if (modeContainer.getLayoutParams() == null) {
            modeContainer.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3f));
        }

        // A major carrier gets a tab weight of 3 out of a sum of 6 and shows the 25% tab. The
        // others get 2.5 out of 5 with one tab.
        if (Carrier.isMajor(telecom)) {
            // 선택약정25% 탭 노출
            ((LinearLayout.LayoutParams) modeContainer.getLayoutParams()).weight = 3;
            ((TextView) (choice20Layout.findViewById(R.id.tv_detail_tab_title))).setText("선택약정25%");
            choice25Layout.setVisibility(View.VISIBLE);
            modeContainer.setWeightSum(6);
        } else {
            // 선택약정 탭만 노출
            ((LinearLayout.LayoutParams) modeContainer.getLayoutParams()).weight = 2.5f;
            ((TextView) (choice20Layout.findViewById(R.id.tv_detail_tab_title))).setText("선택약정");
            choice25Layout.setVisibility(View.GONE);
            modeContainer.setWeightSum(5);
        }
    }

    /* Async Methods */

    final void requestProductDetail(final boolean priceOnly, final String detailIdx, final boolean execute, final boolean hasSangdam, final boolean kidsEnabled, final ResultCallback cb) {
        final String url;
        final YogumRequest.YogumMode mode;
        // The consultation mode sends the carrier code. The view mode sends the model title and
        // note instead, as shown below.
        if (hasSangdam) {
            url = ServerUrls.getYogumUrl(activity);
            mode = YogumRequest.YogumMode.YOGUM_SANGDAM;
        } else {
            url = telecom.getLogoUrl(activity);
            mode = YogumRequest.YogumMode.YOGUM_VIEW;
        }

        // With no detail index, no request is sent and the empty plan view is bound at once
        // through the same callback path.
        if (CommonUtils.isEmptyOrNull(detailIdx)) {
            // 상세정보를 가져올 수 없다.
            applyPriceItem(null, cb, execute);
            return;
        }

        YogumRequest req = new YogumRequest(activity, url, mode) {
            @Override
            public void onResponse(int httpCode, Response res) {
                PlanDetail2 plan = null;
                if (res.getResult().equals("Y")) {
                    // The free tether value is read before setDetail can replace parts of the
                    // model, then copied onto the plan.
                    int tether = detailData.getFreeTether();

                    plan = (PlanDetail2) res.getItems().get(0);
                    // Only an executing request writes the plan detail back into detailData. Other
                    // requests just preview the plan.
                    if (execute) {
                        detailData.setDetail(plan.getDetail());
                    }

                    // 요금제 기간을 설정한다.
                    plan.setPeriod(detailData.getPeriod());
                    plan.setFreeTether(tether);
                    plan.setKidsEnabled(kidsEnabled);

                    // 추가지원금이 설정되어 있으면 요금제 쪽 값은 0으로 둔다
                    if (detailData.isEnabled() && detailData.getExtra() > 0 && execute) {
                        plan.setExtra(0);
                    }

                    // 결합 할인 유형이면 할인율을 다시 계산한다
                    if (newGulhab != null && ((PlanType.TYPE_PRICESUM.ordinal() == PlanType.fromLabel(detailData.getPlan()).ordinal()) || (PlanType.TYPE_LGFAMILY.ordinal() == PlanType.fromLabel(detailData.getPlan()).ordinal()))) {
                        if (execute) {
                            if (newGulhab.getKind() == PlanKind.PREMIUM) {
                                // The premium check runs on a copy. newGulhab is replaced only
                                // when the condition is met.
                                DataPlan premium = new DataPlan((DataPlan) newGulhab);
                                premium.setItemWithDetail(premium.getSelectedIndex(), plan, plan.getPeriod());
                                if (premium.hasPremiumItem()) {
                                    newGulhab = premium;
                                } else {
                                    BasicDialog dialog = new BasicDialog(ActPhoneDetail.activity);
                                    dialog.setMessage("프리미엄 가족결합 조건이 충족되지 않았습니다. 요금제를 확인해주세요.\n※ 65.8이상 요금제가 베이스회선 포함 최소 2회선 선택 필수");
                                    dialog.setOkButton(null);
                                    dialog.show();

                                    // When the premium condition fails, the combined plan
                                    // selection and its rate are cleared.
                                    if (execute) {
                                        detailData.setPlan("");
                                        detailData.setPriceType("PRICE");
                                        detailData.setDiscountRate(0);
                                        newGulhab = null;
                                    }
                                }
                            } else {
                                newGulhab.setItemWithDetail(newGulhab.getSelectedIndex(), plan, plan.getPeriod());
                            }
                            // A failure in addItem sets the rate to 0 and does not abort the
                            // response. The plan is still applied below.
                            try {
                                detailData.setDiscountRate(newGulhab.addItem(plan, detailData.getPeriod()));
                            } catch (Exception e) {
                                detailData.setDiscountRate(0);
                            }
                        }
                    }

                    // The LG easy calculator runs after the bundle step, so its line rate replaces
                    // any rate set above.
                    if (discountCalculator != null && execute) {
                        discountCalculator.setLine(discountCalculator.getLineIndex(), plan);
                        discountCalculator.computeDiscounts();
                        detailData.setDiscountRate(discountCalculator.getDiscounts()[discountCalculator.getLineIndex()]);
                    }
                } else {
                    // Only the connection failure message is shown. Other failure messages are
                    // dropped, and a null plan is applied.
                    if (res.getMessage().equals("서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.")) {
                        ToastHelper.show(ActPhoneDetail.activity, res.getMessage());
                    }
                }
                // This runs on both success and failure, so the callback always fires.
                applyPriceItem(plan, cb, execute);
            }
        }; // end request

        if (hasSangdam) {
            req.addParam("ETONG", telecom.getCode());
        } else {
            req.addParam("MAKE", detailData.getDetailTitle());
            req.addParam("NAME", detailData.getDetailNote());
        }
        req.addParam("IDX", detailIdx);
        req.execute(true, true);
    }

    /* end async */

    /* etc */

    // 플랜 및 기타 정보 초기화
    private void resetState(boolean isGongsi, boolean initProduct) {
        if (isGongsi) {
            resetToGongsi();
        }

        // A new model is created before applyCarrier, so the carrier and fee-exempt fields are
        // written into the fresh model.
        detailData = new PhonePriceModel();
        // 이통사 초기화
        applyCarrier(telecom, subTelecom);

        // 전역변수 클리어
        addonContainer.setTag(null);
        dateTagView.setTag(null);
        newGulhab = null;
        pickerDialog = null;
        discountCalculator = null;
        lgEasyDialog = null;
        lastTelecomKey = null;
        lastMakeKey = null;
        dateDialog = null;
        refreshDetail();

        if (initProduct) {
            showSelectorAt(0);
        }
    }

    /**
     * This is the same as cancelBenefits with the toast turned on.
     */
    private void cancelBenefitsNotify(boolean initPrice, boolean hasPlan, boolean hasCash, boolean hasPoint) {
        cancelBenefits(initPrice, hasPlan, hasCash, hasPoint, true);
    }

    // 혜택변경... 토스트메시지 보여주기
    private void cancelBenefits(boolean initPrice, boolean hasPlan, boolean hasCash, boolean hasPoint, boolean isToast) {
        if (initPrice) {
            // 추가지원금 초기화
            if (hasPlan) {
                // The extra subsidy fields are cleared only when hasPlan is set. refreshPrice
                // still runs whenever initPrice is true.
                detailData.setExtra(0);
                detailData.setEnabled(false);
                detailData.setSecondaryEnabled(false);
            }
            refreshPrice(false);
        }

        // 토스트메시지 출력
        StringBuilder msg = new StringBuilder();
        if (hasPlan) {
            msg.append("추가지원금");
        }
        if (hasCash) {
            // Names are joined with commas. For example, plan and cash give "추가지원금, 현금 납부액이
            // 해제되었습니다."
            if (msg.length() != 0) {
                msg.append(", ");
            }
            msg.append("현금 납부액");
        }
        if (hasPoint) {
            if (msg.length() != 0) {
                msg.append(", ");
            }
            msg.append("포인트 할인액");
        }
        // No toast is shown when nothing was released or when isToast is false.
        if (msg.length() != 0 && isToast) {
            msg.append("이 해제되었습니다.");
            ToastHelper.show(activity, msg.toString());
        }
    }

    /**
     * 현재 상세화면 activity 리턴
     */
    public static Activity getActivity() {
        return activity;
    }

    private String lookupGulhabIdx(String name) {
        String[] idxes = null, names = null;
        if (telecom == Carrier.SKT) {
            idxes = getResources().getStringArray(R.array.gulhab_idx_skt);
            names = getResources().getStringArray(R.array.gulhab_name_skt);
        } else if (telecom == Carrier.KT) {
            idxes = getResources().getStringArray(R.array.gulhab_idx_kt);
            names = getResources().getStringArray(R.array.gulhab_name_kt);
        } else if (telecom == Carrier.LG) {
            idxes = getResources().getStringArray(R.array.gulhab_idx_lg);
            names = getResources().getStringArray(R.array.gulhab_name_lg);
        } else if (telecom == Carrier.Hello) {
            idxes = getResources().getStringArray(R.array.gulhab_idx_hello);
            names = getResources().getStringArray(R.array.gulhab_name_hello);
        }

        // Carriers without a resource array return "". An empty return also means no match.
        if (idxes == null || names == null) {
            return "";
        } else {
            for (int i = 0; i < names.length; i++) {
                // Only the first word of the name is matched. After the first pass the name has no
                // spaces, so later iterations leave it unchanged.
                if (name.contains(" ")) name = name.substring(0, name.indexOf(" "));
                // This is a substring match, and the first array entry that contains the word
                // wins.
                if (names[i].contains(name)) {
                    return idxes[i];
                }
            }
        }
        return "";
    }

    TextView titleView;
    TextView amountText;
    TextView monthlyPriceView, discountView, optionText, planNameView, feeView, tvAddFee, contractText, diffView;
    TextView dateTagView, otherInfo;
    TextView addressText;
    TextView subTitleView;
    RelativeLayout[] serviceRows;
    RelativeLayout choice20Layout, choice25Layout, sangdamLayout;
    RelativeLayout bottomLayout;
    RelativeLayout addonContainer;
    View contentView;

    DiscountDialog pickerDialog;
    // 결합 할인 정보
    AbstractPlan newGulhab;
    PlanBundle2 discountCalculator;
    MonkeySphereDialog lgEasyDialog;

    PrintDialog dateDialog;
    String lastTelecomKey;
    String lastMakeKey;
}
