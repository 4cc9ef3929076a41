package sjw.core.monkeysphone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;

import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.LoanCalculator;
import sjw.core.monkeysphone.util.ToastHelper;
import sjw.core.monkeysphone.util.ViewHost;
import sjw.core.monkeysphone.model.CardInfo;
import sjw.core.monkeysphone.model.Option2;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.model.PlanParcel;
import sjw.core.monkeysphone.callback.ChoiceCallback;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.dialog.DlgBuga;
import sjw.core.monkeysphone.dialog.DlgInsurance;
import sjw.core.monkeysphone.dialog.SpinnerDialog;
import sjw.core.monkeysphone.request.ItemListRequest;
import sjw.core.monkeysphone.request.NoticeRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.ServiceRequest;

public class ActPhoneDetail extends BaseLoginActivity implements ViewHost {

    TextView addressText, birthText, btnBohumDate;
    TextView btnGaip;
    RelativeLayout[] serviceRows;
    LinearLayout innerLinearLayout;

    TextView carrierText, installmentText, discountText;

    TextView danmalTotal, danmalMonth, danmalOwnPrice, danmalOwnPriceTitle, danmalHalbuFee, danmalIncludeFee,
            danmalMoney;

    TextView dateText, titleText, totalPriceText, amountText;

    TextView danmalFirstPrice, danmalBackPrice, danmalBackPriceDate, danmalAdditional;
    static Activity activity;

    RelativeLayout bottomLayout;
    RelativeLayout sangdamLayout;
    RelativeLayout layoutPrice;
    RelativeLayout choice20Layout;
    RelativeLayout additionalLayout;

    TextView tvDataBonus, tvDataDetail, tvCallBonus, tvAddFee, titleView, tvCallPlan, tvFreeCharge,
            tvSmsBonus;

    TextView tvOtherYogum;

    TextView tvContractMonths;
    TextView tvBenefitMonths;
    TextView tvDanmalHalbu;
    TextView tvNotice;

    TextView danmalConsult;

    TextView labelAf, labelAc;
    TextView danmalPointDiscount, danmalBeforeCard;

    TextView thisVoice;

    TextView tvGift, tvSupport;

    PhonePriceModel detailData = new PhonePriceModel();
    Carrier telecom, subTelecom;
    boolean sangdamMode = false;

    private boolean _1St = true;
    private boolean isNew = false;

    TextView btnService;

    int maxTextWidth;


    private void bindClickListeners() {
        btnService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DlgBuga.class);
                intent.putExtra("type", "service");
                intent.putExtra("list", detailData.getItems());
                intent.putExtra("telecom", telecom);

                startActivityForResult(intent, 601);
            }
        });

        for (int i = 0; i < serviceRows.length; i++) {
            final int index = i;
            serviceRows[i].findViewById(R.id.tv_detail_service_date)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(final View view) {
                            try {
                                // get(index) throws when fewer services are selected than there
                                // are rows, and the catch below turns that into a prompt to pick a
                                // service first. A null entry at that index does nothing.
                                if (detailData.getItems().get(index) != null) {
                                    createDiscountClickListener(new ChoiceCallback() {
                                        @Override
                                        public void onChoice(CardInfo coupon) {
                                            view.setTag(coupon);

                                            ((Option2) detailData.getItems().get(index))
                                                    .setDetailText(coupon.getCode());

                                            // 코드가 없으면 선택값으로 바로 표시, 있으면 서버에서 조회
                                            if (CommonUtils.isEmptyOrNull(coupon.getCode())) {
                                                String _temp = LoanCalculator.formatPeriodEnd(coupon);

                                                ((Option2) detailData.getItems().get(index)).setSummary(_temp);

                                                updateServiceViews();
                                            } else {
                                                openList(index, coupon.getCode());
                                            }
                                        }

                                        private void openList(final int position, final String cd) {
                                            ItemListRequest req = new ItemListRequest(activity,
                                                    ItemListRequest.ListMode.VIEW) {

                                                @Override
                                                public void onResponse(int current, Response resp) {

                                                    String _temp = "";

                                                    // A failed lookup clears the summary to "" rather
                                                    // than keeping the old text. A success reads only
                                                    // the first list entry.
                                                    if (resp.getResult().equals("Y")) {
                                                        _temp = LoanCalculator
                                                                .formatPeriodEnd((CardInfo) resp.getList().get(0));
                                                    }

                                                    ((Option2) detailData.getItems().get(position)).setSummary(_temp);

                                                    updateServiceViews();
                                                }
                                            };

                                            req.addParam("pd_idx", cd);

                                            req.execute(true, false);
                                        }
                                    });
                                    return;
                                }
                            } catch (IndexOutOfBoundsException e) {
                                ToastHelper.show(activity,
                                        "부가서비스를 선택해 주세요.");
                            }
                        }
                    });
        }

        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int id = view.getId();
                // This listener is shared by four views. The join and USIM ids are the first two
                // checked; the click also comes in from addressText and birthText, so their view
                // ids decide which branch runs.
                if (id == R.id.tv_detail_etc_gaip
                        || id == R.id.tv_detail_etc_usim) {
                    ServiceRequest req = new ServiceRequest(activity,
                            id == R.id.tv_detail_etc_gaip ? ServiceRequest.ServiceMode.JOIN
                                    : ServiceRequest.ServiceMode.USIM) {
                        @Override
                        public void onResponse(int code, Response resp) {
                            if (resp.getResult().equals("Y")) {
                                final ArrayList<PlanParcel> list = (ArrayList<PlanParcel>) resp.getList();
                                ArrayList<String> newList = new ArrayList<String>();
                                // Position 0 in the dialog is the "not applied" choice, so every
                                // plan sits one position lower than its place in the list; the
                                // handler subtracts 1 to get it back.
                                newList.add("미적용");

                                for (PlanParcel plan : list) {
                                    newList.add(plan.getName());
                                }

                                final SpinnerDialog dlg = new SpinnerDialog(activity);
                                dlg.showItems(newList);
                                dlg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View itemView, int position,
                                                            long rowId) {
                                        // Choosing "not applied" clears both the name and the
                                        // price for whichever button opened the dialog.
                                        if (position == 0) {
                                            if (id != R.id.tv_detail_etc_gaip) {
                                                detailData.setUsimName("");
                                                detailData.setUsimPrice("");
                                            } else {
                                                detailData.setJoinName("");
                                                detailData.setJoinPrice("");
                                            }
                                        } else {
                                            PlanParcel plan = list.get(position - 1);

                                            if (id != R.id.tv_detail_etc_gaip) {
                                                detailData.setUsimName(plan.getName());
                                                detailData.setUsimPrice(plan.getPrice());
                                            } else {
                                                detailData.setJoinName(plan.getName());
                                                detailData.setJoinPrice(plan.getPrice());
                                            }
                                        }

                                        updateServiceViews();
                                    }
                                });

                                dlg.show();
                            } else {
                                ToastHelper.show(activity, resp.getMessage());
                            }
                        }
                    };

                    req.addParam("etong", telecom.getCode());

                    // sub_etong is sent only when a sub carrier is set.
                    if (subTelecom != null) {
                        req.addParam("sub_etong", subTelecom.getCode());
                    }

                    req.execute(true, true);
                } else if (view.getId() == R.id.tv_detail_etc_bohum) {
                    Intent intent = new Intent(activity, DlgInsurance.class);
                    intent.putExtra("telecom", telecom);
                    intent.putExtra("subTelecom", subTelecom);
                    startActivityForResult(intent, 508);
                } else if (view.getId() == R.id.tv_detail_etc_bohum_date) {
                    // A coverage period can only be picked after an insurance product has been
                    // chosen.
                    if (CommonUtils.isEmptyOrNull(detailData.getInsurance())) {
                        ToastHelper.show(activity, "휴대폰 보험을 선택해주세요");
                        return;
                    }

                    createDiscountClickListener(new ChoiceCallback() {
                        @Override
                        public void onChoice(CardInfo choice) {
                            btnBohumDate.setTag(choice);
                            detailData.setInsurancePeriodCode(choice.getCode());

                            String _temp = LoanCalculator.formatPeriodEnd(choice);

                            detailData.setInsurancePeriodText(_temp);
                            updateServiceViews();
                        }
                    });
                }
            }
        };

        btnGaip.setOnClickListener(l);
        addressText.setOnClickListener(l);
        birthText.setOnClickListener(l);
        btnBohumDate.setOnClickListener(l);
    }

    private void loadNotices() {
        // Old notices are removed before the request, so the notice area stays empty if the
        // request fails.
        innerLinearLayout.removeAllViews();

        new NoticeRequest(activity, NoticeRequest.NoticeType.phone_notice) {

            @Override
            public void onResponse(int id, Response resp) {
                if (resp.getResult().equals("Y")) {
                    for (int j = 0; j < resp.getList().size(); j++) {
                        View view = buildNoticeView(resp.getList().get(j).toString());

                        innerLinearLayout.addView(view);
                    }
                } else {
                    ToastHelper.show(activity, resp.getMessage());
                }
            }

            private View buildNoticeView(String notice) {
                ViewGroup layout = (ViewGroup) View.inflate(activity, R.layout.item_detail_notice, null);
                ((TextView) layout.findViewById(R.id.tv_notice_content)).setText(notice);
                layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                return layout;
            }
        }.execute(true, true);
    }

    final void refreshDetail() {
        reloadDetail(true, false);
    }

    private void bindPrices() {
        // Focus goes to the scroll view before the labels are refilled. bindBenefits and bindUsage
        // below make the same call.
        findViewById(R.id.sv_detail).requestFocus();

        // 상담 모드일 때만 상담정보 버튼 표시
        if (sangdamMode) {
            danmalConsult.setVisibility(View.VISIBLE);
        } else {
            danmalConsult.setVisibility(View.GONE);
        }

        danmalFirstPrice.setText(formatWon(detailData.getFirstPrice(), false));

        if (detailData.isSupportExcluded()) {
            danmalBackPrice.setText(formatWon(0, false));
            danmalAdditional.setText(formatWon(0, false));
            danmalBackPriceDate.setText("");
        } else {
            try {
                // The server date is expected to look like yyyy-mm-dd...; characters 2 to 10 give
                // yy/mm/dd, e.g. "2024-03-15" gives "24/03/15". A shorter or null value throws,
                // and the catch below then clears the date label.
                String date = detailData.getBackPriceDate().substring(2, 10).replace("-", "/");

                // An all-zero date means no change date was set, so this jumps to the same
                // fallback used for a missing or short date.
                if (date.equals("00/00/00")) {
                    throw new Exception("no date");
                }

                danmalBackPriceDate.setText("(" + date + "\n변경됨)");

                // The date label steals width from the amount label next to it. The space left for
                // the amount is maxTextWidth minus 1.2 times the measured date width, after
                // subtracting the all10 padding.
                int textWidth = measureTextWidth(danmalBackPriceDate, date) - getResources().getDimensionPixelSize(R.dimen.all10);

                setFittedTextWithMin(danmalBackPrice, formatWon(detailData.getBackPrice(), true), (int) (maxTextWidth - textWidth * 1.2f), getResources().getDimensionPixelSize(R.dimen.text08));
            } catch (Exception e) {
                danmalBackPriceDate.setText("");
                setSmallText(danmalBackPrice, formatWon(detailData.getBackPrice(), true));
            }

            if (detailData.hasAdditionalLimit()) {
                // The additional payment is lowered by 800 only while it still equals the value
                // computed from 15% of the back price. Once it has been lowered it no longer
                // matches, so the 800 is not taken off again on later refreshes.
                if (detailData.getAdditionalPayment() == detailData.calcAdditionalPayment((int) (detailData.getBackPrice() * 0.15)))
                    detailData.setAdditionalPayment(detailData.getAdditionalPayment() - 800);
            }

            danmalAdditional.setText(formatWon(detailData.getAdditionalPayment(), true));

            // A nonzero additional payment forces its row into the checked state. A zero value
            // leaves the current check state unchanged.
            if (detailData.getAdditionalPayment() != 0) {
                detailData.setAdditionalChecked(true);

                setLayoutChecked(additionalLayout, true);
            }
        }

        danmalPointDiscount.setText(formatWon(detailData.getPointDiscount(), true));
        dateText.setText((detailData.getHalbuMonths() == 0 ? "미적용" : detailData.getHalbuMonths() + "개월"));

        setSmallText(danmalBeforeCard, detailData.getCardName());

        titleText.setText(formatWon(detailData.getCardDiscount(), true));
        int tmp = LoanCalculator.calcPrice(telecom, subTelecom, detailData.getModelCode(), detailData,
                LoanCalculator.PriceType.HALBU_PRICE);
        int halbu = tmp >= 0 ? tmp : 0;

        // With no installment months the halbu price is reset to 0 before HALBU_PRICE is computed
        // again. The earlier result in halbu is not used on this path, and the value stored after
        // this reset is the one the model keeps.
        if (detailData.getHalbuMonths() == 0) {
            detailData.setHalbuPrice(0);
            tmp = LoanCalculator.calcPrice(telecom, subTelecom, detailData.getModelCode(), detailData,
                    LoanCalculator.PriceType.HALBU_PRICE);

            detailData.setHalbuPrice(tmp);
        }

        // This check also keeps the divisions by getHalbuMonths() in the else branch from ever
        // running with zero months.
        if (detailData.getHalbuMonths() == 0) {
            danmalOwnPrice.setText(formatWon(0, false));
            danmalHalbuFee.setText(formatWon(0, false));
            danmalIncludeFee.setText(formatWon(0, false));
            danmalMonth.setText("0원" + "+" + "0원");

            danmalTotal.setText(formatWon(0, false));
            danmalMoney.setText(formatWon(detailData.getDeposit(), false));

            detailData.setMonthlyHalbu(0);
        } else {
            int susu = LoanCalculator.calcPrice(telecom, subTelecom, detailData.getModelCode(), detailData,
                    LoanCalculator.PriceType.SUSU);
            int monthHalbu = LoanCalculator.calcPrice(telecom, subTelecom, detailData.getModelCode(), detailData,
                    LoanCalculator.PriceType.MONTH_HALBU);
            // The halbu price from HALBU_PRICE is spread evenly over the chosen months with
            // integer division, e.g. 1,000,000 over 24 gives 41,666. The remainder is dropped, and
            // the MONTH_HALBU figure minus this share becomes the second part of the split.
            int monthSusu = halbu / detailData.getHalbuMonths();
            int susuHelbuGap = monthHalbu - monthSusu;
            int allHalbuPrice = halbu + susu;

            monthHalbu = monthHalbu >= 0 ? monthHalbu : 0;
            detailData.setMonthlyHalbu(monthHalbu);
            danmalOwnPrice.setText(formatWon(halbu, false));
            TextView tv = (TextView) findViewById(R.id.tv_detail_danmal_susudetail);

            String value = tv.getText().toString();
            // The label is assumed to contain a line break; only its first line is measured.
            // Without a "\n", substring(0, -1) throws.
            int textWidth = measureTextWidth(tv, value.substring(0, value.indexOf("\n")));

            setFittedTextWithMin(danmalHalbuFee, formatWon(susu, false), maxTextWidth - textWidth, getResources().getDimensionPixelSize(R.dimen.text08));

            danmalIncludeFee.setText(formatWon(allHalbuPrice, false));

            // When both the per-month price and the per-month fee round down to 0, a fixed "0원+0원"
            // is shown instead of the computed split.
            if ((halbu / detailData.getHalbuMonths()) == 0 && (susu / detailData.getHalbuMonths()) == 0) {
                danmalMonth.setText("0원" + "+" + "0원");
            } else {
                setFittedText(danmalMonth, formatWon(monthSusu, false) + "+" + formatWon(susuHelbuGap, false), getResources().getDimensionPixelSize(R.dimen.text12));
            }

            danmalMoney.setText(formatWon(detailData.getDeposit(), false));

            int yogum = detailData.getMonthlyTotal();
            // Integer division already drops the last digit, so Math.floor does nothing here; the
            // total is cut down to a multiple of 10, e.g. 45,678 becomes 45,670.
            yogum = (int) (Math.floor(yogum / 10) * 10);

            danmalTotal.setText(formatWon(yogum, false));
        }

        // Each title is pink when its amount is above zero and dark gray otherwise.
        danmalOwnPriceTitle.setTextColor(detailData.getMonthlyTotal() > 0 ? getResources().getColor(R.color.pink)
                : getResources().getColor(R.color.gray333));
        carrierText.setTextColor(detailData.getDeposit() > 0 ? getResources().getColor(R.color.pink)
                : getResources().getColor(R.color.gray333));
    }

    private void bindBenefits() {
        findViewById(R.id.sv_detail).requestFocus();

        String tmp = detailData.getPlanName(telecom);

        if (detailData.isPlanFeeShown()) {

            tmp += "(" + formatWon(detailData.getPlanFee(), false) + ")";

        }

        setFittedText(tvOtherYogum, tmp, getResources().getDimensionPixelSize(R.dimen.text08));

        if (detailData.getPlanFeeFlag() == 0) {
            tvDataDetail.setText("");
            setSmallText(tvDataBonus, "0");
        } else {
            // The shown amount is the fee plus one tenth, the same fee + fee/10 pattern used for
            // the other discounts below; the tenth is truncated by integer division.
            int sum = detailData.getPlanFee() + (int) (detailData.getPlanFee() / 10);
            // The plan fee plus one tenth is cut down to a multiple of 10 by integer division,
            // e.g. 33,000 + 3,300 = 36,300, and 36,305 would become 36,300.
            sum = (int) (Math.floor(sum / 10) * 10);

            tvDataDetail.setText("(" + CommonUtils.formatThousands(detailData.getPlanFee() + "") + "+"
                    + CommonUtils.formatThousands((int) (detailData.getPlanFee() / 10) + "") + ")");

            int textWidth = measureTextWidth(tvDataDetail, tvDataDetail.getText().toString())
                    - getResources().getDimensionPixelSize(R.dimen.all10);

            setFittedTextWithMin(tvDataBonus, formatWon(sum, false), maxTextWidth - textWidth, getResources().getDimensionPixelSize(R.dimen.text08));
        }

        tvContractMonths.setText(detailData.getContractMonths() == 0 ? "무약정" : detailData.getContractMonths() + "개월");

        int tmp1;
        // A nonzero discount shows its base and tenth split in the side label, which then narrows
        // the space left for the amount.
        tmp1 = detailData.getContractDiscount(false);

        if (tmp1 > 0) {
            tvDanmalHalbu.setText("(" + CommonUtils.formatThousands("" + tmp1) + "+"
                    + CommonUtils.formatThousands("" + (int) (tmp1 / 10)) + ")");

            int textWidth = measureTextWidth(tvDanmalHalbu, tvDanmalHalbu.getText().toString())
                    - getResources().getDimensionPixelSize(R.dimen.all10);

            setFittedTextWithMin(tvSmsBonus, formatWon(detailData.getContractDiscount(true), true), maxTextWidth - textWidth,
                    getResources().getDimensionPixelSize(R.dimen.text08));
        } else {
            tvDanmalHalbu.setText("");
            setSmallText(tvSmsBonus, formatWon(detailData.getContractDiscount(true), true));
        }

        tvBenefitMonths.setText(detailData.getBenefitMonths() == 0 ? "무약정" : (detailData.getBenefitMonths() + "개월"));

        tmp1 = detailData.getBenefitDiscount();

        if (tmp1 > 0) {
            titleView.setText("(" + CommonUtils.formatThousands("" + tmp1) + "+"
                    + CommonUtils.formatThousands("" + (int) (tmp1 / 10)) + ")");

            int textWidth = measureTextWidth(titleView, titleView.getText().toString())
                    - getResources().getDimensionPixelSize(R.dimen.all10);
            setFittedTextWithMin(tvCallBonus, formatWon(tmp1 + tmp1 / 10, true), maxTextWidth - textWidth,
                    getResources().getDimensionPixelSize(R.dimen.text08));
        } else {
            titleView.setText("");

            setSmallText(tvCallBonus, formatWon(tmp1 + tmp1 / 10, true));
        }

        if (CommonUtils.isEmptyOrNull(detailData.getPromotionCode(detailData.isSupportExcluded()))) {
            tvCallPlan.setText("프로모션");
            tvCallPlan.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                    CommonUtils.pxToDp(getWindowManager(), getResources().getDimensionPixelSize(R.dimen.text12)));
        } else {
            String str = detailData.getPromotionName(detailData.isSupportExcluded());

            tvCallPlan.setText(str);

            // 긴 이름은 제목 폭에 맞게 글자 크기를 줄임
            if (str.length() > 4) {
                int size = getResources().getDimensionPixelSize(R.dimen.text12);

                tvCallPlan.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        CommonUtils.pxToDp(getWindowManager(), size));

                Rect bounds = new Rect();

                TextPaint paint = tvCallPlan.getPaint();

                paint.getTextBounds(str, 0, str.length(), bounds);

                int width = bounds.width();

                int defaultWidth = getResources().getDimensionPixelSize(R.dimen.fixsize_title);

                if (width > defaultWidth) {
                    // The size is scaled by the ratio of the title width to the measured width,
                    // with 20% slack. For example, a 200px title, a 300px text and a 36px size
                    // give 200 * 1.2 / 300 * 36 = 28.8px.
                    float calcSize = defaultWidth * 1.2f / width * size;

                    if (calcSize < size) {
                        // The result is converted to sp through scaledDensity; below 10sp the
                        // all10 dimension is used instead, so the text never shrinks past that
                        // floor.
                        if ((calcSize / getResources().getDisplayMetrics().scaledDensity < 10)) {
                            calcSize = getResources().getDimensionPixelSize(R.dimen.all10);

                            tvCallPlan.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                                    CommonUtils.pxToDp(getWindowManager(), (int) calcSize));
                        } else {
                            tvCallPlan.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                                    CommonUtils.pxToDp(getWindowManager(), (int) calcSize));
                        }
                    } else {
                        tvCallPlan.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                                CommonUtils.pxToDp(getWindowManager(), size));
                    }
                } else {
                    tvCallPlan.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            CommonUtils.pxToDp(getWindowManager(), size));
                }
            }
        }

        // getFreeCharge(false) is only checked against zero; the shown amount comes from
        // getFreeCharge(true).
        if (detailData.getFreeCharge(false) == 0) {
            tvFreeCharge.setText("0원");
        } else {
            tvFreeCharge.setText(formatWon(detailData.getFreeCharge(true), true));
        }

        setFittedText(tvNotice, detailData.getNotice(), getResources().getDimensionPixelSize(R.dimen.text08));

        int addFee = detailData.getAddFee(true);

        tvAddFee.setText(formatWon(addFee, true));

        String totalMoey = detailData.getWelfareName();
        if (detailData.getWelfareDiscount() > 0) {
            // These welfare groups get fixed description text chosen by matching the name; every
            // other group shows the stored discount amount.
            if (totalMoey.contains("차상위") || totalMoey.contains("주거/교육")) {
                totalMoey = totalMoey + "(12,100원+35%, 최대 23,650원)";
            } else if (totalMoey.contains("연금")) {
                totalMoey = totalMoey + "(50%, 최대 12,100원)";
            } else {
                tmp1 = detailData.getWelfareDiscount();
                String extraText = "원";
                // A percent discount is shown as is. An amount in won is shown with one tenth
                // added, e.g. 10,000 shows as 11,000원.
                if (detailData.getWelfareUnit().equals("PERCENT")) {
                    tmp1 = detailData.getWelfareDiscount();
                    extraText = "%";
                } else {
                    tmp1 += detailData.getWelfareDiscount() / 10;
                }
                totalMoey += "(" + CommonUtils.formatThousands(tmp1 + "") + extraText + ")";
            }
        }

        setSmallText(totalPriceText, totalMoey);

        int amount = detailData.getAmount(true);
        amountText.setText(formatWon(amount, true));

        setSmallText(tvGift, detailData.getGift());
        tvSupport.setText(formatWon(detailData.getSupport(), true));

        int total = detailData.getDeviceTotal(_1St);
        labelAc.setText(formatWon(total, false));
    }

    private void bindUsage() {
        findViewById(R.id.sv_detail).requestFocus();
        int tmp;

        if (CommonUtils.isEmptyOrNull(detailData.getVoiceUsage()) || detailData.getVoiceUsage().equals("0")) {
            thisVoice.setText("0 분");
        } else {
            thisVoice.setText(detailData.getVoiceUsageText());
        }
        if (CommonUtils.isEmptyOrNull(detailData.getSmsUsage()) || detailData.getSmsUsage().equals("0")) {
            installmentText.setText("0 건");
        } else {
            installmentText.setText(detailData.getSmsUsageText());
        }
        if (CommonUtils.isEmptyOrNull(detailData.getDataUsage()) || detailData.getDataUsage().equals("0")) {
            labelAf.setText("0 MB");
        } else {
            labelAf.setText(detailData.getDataUsageText());
        }

        tmp = detailData.getDiscountTotal(isNew, _1St);

        if (tmp < 0) {
            tmp = 0;
        } else {
            // Only totals of zero or more are cut down to a multiple of 10, e.g. 12,345 shows as
            // 12,340; a negative total is shown as 0 instead.
            tmp = (int) (Math.floor(tmp / 10) * 10);
        }

        discountText.setText(formatWon(tmp, false));
    }
}
