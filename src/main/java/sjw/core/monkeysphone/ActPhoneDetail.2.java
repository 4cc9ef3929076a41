package sjw.core.monkeysphone;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import sjw.core.monkeysphone.dialog.DiscountDialog;
import sjw.core.monkeysphone.dialog.GulhabDiscountDialog;
import sjw.core.monkeysphone.dialog.GulhabNewDialog;
import sjw.core.monkeysphone.model.AbstractPlan;
import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.DeviceType;
import sjw.core.monkeysphone.model.PlanBundle;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.PlanParcel;
import sjw.core.monkeysphone.model.PlanType;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.model.SupportType;
import sjw.core.monkeysphone.model.TariffDetail;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.ServiceRequest;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.ui.ResultCallback;
import sjw.core.monkeysphone.util.AppConfig;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ToastHelper;
import sjw.core.monkeysphone.util.ViewHost;

public class ActPhoneDetail extends BaseActivity implements ViewHost {

    boolean sangdamMode = false;
    EditText customerNameEdit;
    EditText customerPhoneEdit;
    EditText memoEdit;
    HeaderController carrierNotifier;
    TextView titleText;
    TextView carrierText;
    TextView dateText;
    TextView amountText;
    TextView btnService;
    TextView amountText2;
    TextView sellerNameText;
    ImageView signImage;

    static Activity activity;

    TextView labelText;

    View contentView;

    private String formatWon(int value, boolean negate) {
        // Zero returns "0원" directly and skips formatThousands.
        if (value == 0) return "0원";
        String formatted = CommonUtils.formatThousands(String.valueOf(value));
        // The minus sign is added only when negate is set and the value is positive. A negative
        // value keeps whatever sign formatThousands gives it, and when negate is false no sign is
        // added.
        String sign = negate ? (value > 0 ? "-" : "") : "";
        return sign + formatted + "원";
    }

    private void showDatePicker(DatePickerDialog.OnDateSetListener callback) {
        Calendar today = Calendar.getInstance();
        // The picker starts at today. The month here is zero-based, as Calendar.MONTH is.
        new DatePickerDialog(
                activity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        Calendar selected = Calendar.getInstance();
                        selected.set(year, month, day);
                        // Calendar.getInstance() also holds the current time of day, so the
                        // selected day is set with that same time. A pick of today is not before
                        // today and is accepted, while any earlier day is refused.
                        if (!selected.before(today)) {
                            callback.onDateSet(view, year, month, day);
                            return;
                        }
                        ToastHelper.show(activity, "이전 날짜로 설정할 수 없습니다. 다시 설정해 주세요.");
                        // A refused date opens a new picker with the same callback, so the user is
                        // asked again until the date is today or later. The callback only ever
                        // gets a date that is not in the past.
                        showDatePicker(callback);
                    }
                },
                today.get(Calendar.YEAR),
                today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH)
        ).show();
    }

    private void restoreSavedState(Bundle state) {
        if (state == null) return;
        // The seller name for the header comes from preferences and not from the bundle, while the
        // seller phone comes from the bundle. The bundled "bSellerName" only fills the name text
        // view.
        String seller = PrefHelper.getPref(activity, "mName");
        String sellerPhone = state.getString("bSellerPhone");
        carrierNotifier.setInfo(seller, sellerPhone);
        sellerNameText.setText(state.getString("bSellerName"));
        customerPhoneEdit.setText(state.getString("bCustomerPhone"));
        customerNameEdit.setText(state.getString("bCustomer"));

        String signPath = state.getString("bSignPath");
        if (signPath != null) {
            // The tag holds the trimmed path, but the image is loaded from the untrimmed path. The
            // tag is what records where the signature file lives.
            signImage.setTag(signPath.trim());
            // The old bitmap is cleared before Picasso loads the file.
            signImage.setImageBitmap(null);
            Picasso.get().load(new File(signPath)).into(signImage);
        }
    }

    private void setLayoutChecked(RelativeLayout layout, boolean checked) {
        layout.setSelected(checked);
        // The layout's first child is assumed to be a TextView; any other child type makes this
        // cast throw. A check mark shows only while the layout is checked.
        TextView tv = (TextView) layout.getChildAt(0);
        tv.setCompoundDrawablesWithIntrinsicBounds(checked ? R.drawable.check_detail : 0, 0, 0, 0);
    }

    private void setFittedText(TextView target, String text, int minSize) {
        setFittedTextWithMin(target, text, -1, minSize);
    }

    // Shrinks the text so it fits maxWidth (maxTextWidth when negative), never below minSize pixels.
    private void setFittedTextWithMin(TextView target, String text, int maxWidth, int minSize) {
        int defaultSize = getResources().getDimensionPixelSize(R.dimen.text14);
        if (CommonUtils.isEmptyOrNull(text)) {
            target.setText("");
            // Empty or null text still resets the size to the default, so a view that was shrunk
            // earlier does not keep its small size.
            target.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonUtils.pxToDp(getWindowManager(), defaultSize));
            return;
        }
        // The size is reset to the default before measuring, because getTextBounds uses the
        // paint's current size. The ratio below is only right when the measurement was taken at
        // the default size.
        target.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonUtils.pxToDp(getWindowManager(), defaultSize));
        Rect bounds = new Rect();
        target.getPaint().getTextBounds(text, 0, text.length(), bounds);

        int textWidth = bounds.width();
        // A negative maxWidth falls back to the maxTextWidth field.
        int limit = (maxWidth >= 0) ? maxWidth : maxTextWidth;
        if (textWidth > limit) {
            // The size scales down in proportion to the width over the limit. For example, a limit
            // of 300 px, a text width of 400 px and a default of 40 px give 30 px.
            float newSize = (float) limit / (float) textWidth * defaultSize;
            // The size can never grow above the default.
            if (newSize >= defaultSize) {
                target.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize);
            } else if (newSize < minSize) {
                target.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSize);
            } else {
                target.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            }
        } else {
            target.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize);
        }
        target.setText(text);
    }

    TextView modelNameText;
    RelativeLayout layoutPrice;
    TextView keepVoice;
    TextView keepSms;
    TextView baseAmountText;
    TextView keepInfo;
    TextView keepTotal;
    PhonePriceModel detailData = new PhonePriceModel();
    DiscountDialog pickerDialog;
    TextView contractText;
    TextView btnBohumDate;
    TextView discountText;
    TextView addressText;
    TextView birthText;
    AbstractPlan newGulhab;

    private void refreshPriceViews(Runnable callback) {
        findViewById(R.id.sv_detail).requestFocus();
        keepVoice.setText(detailData.getVoiceText());
        keepSms.setText(detailData.getSmsText());
        baseAmountText.setText(detailData.getBaseAmountText());
        keepInfo.setText(detailData.getInfoText());

        int total = detailData.calcBasePrice(isNew, firstRun);
        if (total < 0) {
            total = 0;
        } else {
            // Integer division in total / 10 already drops the last digit, so the floor changes
            // nothing; the total is truncated down to a multiple of 10, e.g. 45,678 becomes
            // 45,670. A negative total is shown as 0 and is never rounded.
            total = (int) (Math.floor(total / 10) * 10);
        }
        keepTotal.setText(formatWon(total, false));

        if (callback != null) callback.run();
    }

    private void showPriceDialog(final String type) {
        if (PlanType.TYPE_PRICESUM.ordinal() == PlanType.fromLabel(type).ordinal()) {
            if (!DataPlan.isAvailableFor(this.telecom, this.detailData.asBase().getPlanCode())) {
                showPriceChangeWarning(true, type);
                return;
            }
            // For SKT and SKB, the dialog uses the partner plan's carrier when the current plan
            // has one. In every other case it uses the activity's carrier.
            final Carrier effectiveCarrier = (this.telecom == Carrier.SKT || this.telecom == Carrier.SKB)
                    && this.newGulhab != null && ((DataPlan) this.newGulhab).getPartnerPlan() != null && ((DataPlan) this.newGulhab).getPartnerPlan().getCarrier() != null
                    ? ((DataPlan) this.newGulhab).getPartnerPlan().getCarrier()
                    : this.telecom;
            // A new dialog built from the base plan is used when there is no plan yet, when the
            // plan belongs to a different carrier (SKT and SKB are exempt from this check), when
            // the plan's name differs from type, or when the open dialog is of another class.
            // Otherwise the dialog reopens with the existing plan.
            if (this.newGulhab == null || !((this.newGulhab == null) || this.telecom == Carrier.SKT || this.telecom == Carrier.SKB || this.newGulhab.getCarrier() == this.telecom) || (!((this.newGulhab == null) || type.equals(this.newGulhab.getName())) || this.pickerDialog != null && !(this.pickerDialog instanceof GulhabDiscountDialog))) {
                PlanDetail2 base = new PlanDetail2();
                if (this.detailData.asBase() != null) {
                    base = new PlanDetail2(this.detailData.asBase());
                }
                this.pickerDialog = new GulhabDiscountDialog(activity, effectiveCarrier, type, base, this.detailData.getDiscountMode(), 0);
            } else {
                this.pickerDialog = new GulhabDiscountDialog(activity, effectiveCarrier, this.newGulhab);
            }

            // Keep-open is set only while no rate plan is chosen, and then it is always true. Once
            // a rate plan exists, the dialog's own setting is left as it is.
            if (CommonUtils.isEmptyOrNull(this.detailData.getRatePlan()))
                this.pickerDialog.setKeepOpen(CommonUtils.isEmptyOrNull(this.detailData.getRatePlan()));

            this.pickerDialog.setShowAll(false);
            this.pickerDialog.setListener(new DiscountDialog.OnConfirmListener() {
                @Override
                public void onConfirm(AbstractPlan plan) {
                    if (isEditable()) {
                        ToastHelper.show(activity, "단말기를 선택해 주세요!");
                    } else if (CommonUtils.isEmptyOrNull(detailData.getRatePlan())) {
                        ToastHelper.show(activity, "요금제를 선택해 주세요!");
                    } else {
                        newGulhab = plan;
                        String name = "";
                        int value = 0;
                        if (newGulhab != null) {
                            name = newGulhab.getName();
                            // The discount rate is the plan's price at its selected index; that
                            // index must lie inside getPrices().
                            value = newGulhab.getPrices()[plan.getSelectedIndex()];
                        }
                        detailData.setPlan(name);
                        detailData.setPriceType("PRICE");
                        detailData.setDiscountRate(value);

                        // After a plan is picked, the warning is shown again when the add-on held
                        // in addonContainer's tag is not available for this carrier. The plan is
                        // still applied.
                        if (addonContainer.getTag() != null && !DataPlan.isAvailableFor(telecom, ((PlanDetail2) addonContainer.getTag()).getPlanCode())) {
                            showPriceChangeWarning(false, type);
                        }

                        refreshDetail();
                    }
                }
            });
        } else if (PlanType.TYPE_LGFAMILY.ordinal() == PlanType.fromLabel(type).ordinal()) {
            if (!PlanBundle.isSupported(this.telecom, this.detailData.asBase().getPlanCode())) {
                showPriceChangeWarning(true, type);
                return;
            }
            // A new bundle dialog is built when there is no plan, when the plan belongs to another
            // carrier, when the plan is not a PlanBundle, or when the open dialog is of another
            // class.
            if (this.newGulhab == null || this.newGulhab.getCarrier() != this.telecom || !(this.newGulhab instanceof PlanBundle) || this.pickerDialog != null && !(this.pickerDialog instanceof GulhabNewDialog)) {
                PlanDetail2 base2 = new PlanDetail2();
                if (this.detailData.asBase() != null) {
                    base2 = new PlanDetail2(this.detailData.asBase());
                }
                this.pickerDialog = new GulhabNewDialog(activity, this.telecom, type, base2, this.detailData.getDiscountMode(), 0);
            } else {
                this.pickerDialog = new GulhabNewDialog(activity, this.telecom, this.newGulhab);
            }

            if (CommonUtils.isEmptyOrNull(this.detailData.getRatePlan()))
                this.pickerDialog.setKeepOpen(CommonUtils.isEmptyOrNull(this.detailData.getRatePlan()));

            this.pickerDialog.setListener(new DiscountDialog.OnConfirmListener() {
                @Override
                public void onConfirm(AbstractPlan plan) {
                    if (isEditable()) {
                        ToastHelper.show(activity, "단말기를 선택해 주세요!");
                    } else if (CommonUtils.isEmptyOrNull(detailData.getRatePlan())) {
                        ToastHelper.show(activity, "요금제를 선택해 주세요!");
                    } else {
                        newGulhab = plan;
                        String name = "";
                        int value = 0;
                        if (newGulhab != null) {
                            name = newGulhab.getName();
                            value = newGulhab.getPrices()[plan.getSelectedIndex()];
                        }
                        detailData.setPlan(name);
                        detailData.setPriceType("PRICE");
                        detailData.setDiscountRate(value);

                        if (addonContainer.getTag() != null && !PlanBundle.isSupported(telecom, ((PlanDetail2) addonContainer.getTag()).getPlanCode())) {
                            showPriceChangeWarning(false, type);
                        }

                        refreshDetail();
                    }
                }
            });
        }

        // This toast only appears when the type matches neither plan type and no earlier dialog
        // exists; otherwise the last dialog is shown again.
        if (this.pickerDialog == null) {
            ToastHelper.show(activity, type + " 팝업을 불러올 수 없습니다.");
        } else {
            this.pickerDialog.show();
        }
    }

    RelativeLayout addonContainer;
    int maxTextWidth;

    private void showPromotion(String promoIdx, final OptionCallback listener) {
        // An empty, null or "0" promotion index skips the request, and the listener gets an empty
        // PlanParcel.
        if (!CommonUtils.isEmptyOrNull(promoIdx) && !promoIdx.equals("0")) {
            ServiceRequest req = new ServiceRequest(ActPhoneDetail.activity, ServiceRequest.ServiceMode.MOB_PROMOTION_VIEW) {
                @Override
                public void onResponse(int code, Response response) {
                    PlanParcel promo = new PlanParcel();
                    // Only a "Y" result takes the first entry of the list; any other result hands
                    // back an empty PlanParcel.
                    if (response.getResultCode().equals("Y")) {
                        promo = (PlanParcel) response.getDataList().get(0);
                    }
                    if (listener != null) listener.onLoaded(promo);
                }
            };
            req.addParam("etong", telecom.getCode());
            req.addParam("prm_idx", promoIdx);
            req.execute(true, false);
        } else {
            if (listener != null) listener.onLoaded(new PlanParcel());
        }
    }

    private void showOptionDialog(String code, boolean flag1, boolean flag2, boolean flag3, ResultCallback cb) {
        this.requestProductDetail(false, code, flag1, flag2, flag3, cb);
    }

    RelativeLayout choice25Layout;
    RelativeLayout choice20Layout;
    RelativeLayout additionalLayout;
    RelativeLayout bottomLayout;
    RelativeLayout sangdamLayout;
    TextView danmalOwnPrice;
    TextView danmalIncludeFee;
    TextView danmalBackPriceDate;
    TextView danmalAdditional;
    TextView danmalBeforeCard;
    TextView monthlyTotalText;
    TextView planNameText;
    TextView noticeText;
    TextView totalPriceText;
    TextView installmentText;
    Carrier telecom;
    Carrier subTelecom;
    private boolean firstRun = true;
    private boolean isNew = false;

    private void applyDetail(final TariffDetail detail) {
        // State is reset before any field is applied, so values left from a previous detail do not
        // mix in.
        this.resetState(true, true);

        this.carrierNotifier.setCarriers(detail.getCarrier(), this.subTelecom);

        // The mode defaults to GONGSI when none of the flags is set. GONGSI wins over CHOICE20,
        // and CHOICE20 wins over CHOICE25.
        SupportType type = SupportType.GONGSI;
        if (detail.isGongsi()) {
            type = SupportType.GONGSI;
        } else if (detail.isChoice20()) {
            type = SupportType.CHOICE20;
        } else if (detail.isChoice25()) {
            type = SupportType.CHOICE25;
        }
        this.detailData.setDiscountMode(type);
        this.detailData.setSecondaryEnabled(detail.isSecondaryEnabled());
        this.detailData.setEnabled(detail.isEnabled());
        this.sangdamMode = detail.isSangdam();

        this.refreshModeLayouts();

        applyCarriers(detail.getCarrier(), detail.getSubCarrier());

        this.detailData.setDataLimit(detail.getDataLimit());
        this.detailData.setProductName(detail.getProductName());
        this.detailData.setContractName(detail.getContractName());
        this.detailData.setPromotion(detail.getPromotion());
        this.detailData.setMemo3(detail.getMemo3());
        this.detailData.setDiscountRate(detail.getDiscountRate());
        this.detailData.setPromoRate(detail.getPromoRate());
        this.detailData.setRate(detail.getRate());
        this.detailData.setSubtitle2(detail.getSubtitle2());
        this.detailData.setBaseFee(detail.getBaseFee());
        // The later calls overwrite the earlier ones, so the second base fee, the second plan
        // code, the plan discount rate, the plan promo rate and the plan name are what stay set.
        this.detailData.setPlanCode(detail.getPlanCode());
        this.detailData.setBaseFee(detail.getSecondBaseFee());
        this.detailData.setPlanCode(detail.getSecondPlanCode());
        this.detailData.setDiscountAmount(detail.getDiscountAmount());
        this.detailData.setDeviceName(detail.getDeviceName());
        // The usage lookup uses detail.getPlan(), even though the plan field is replaced further
        // down by the plan name.
        this.detailData.setUsage(this.lookupGulhabIdx(detail.getPlan()));
        this.detailData.setPlan(detail.getPlan());
        this.detailData.setPriceType(detail.getPriceType());
        this.detailData.setDiscountRate(detail.getPlanDiscountRate());
        this.detailData.setOption(detail.getOption());
        this.detailData.setOptionType(detail.getOptionType());
        this.detailData.setPromoRate(detail.getPlanPromoRate());
        this.detailData.setPlan(detail.getPlanName());
        this.detailData.setDetailName(detail.getDetailName());
        this.detailData.setDetailNote(detail.getDetailNote());
        this.detailData.setDetailType(DeviceType.fromCode(detail.getDetailTypeCode()));
        this.detailData.setDetailCode(detail.getDetailCode());
        this.detailData.setInfoTitle(detail.getInfoTitle());
        this.detailData.setInfoCount(detail.getInfoCount());

        this.customerNameEdit.setText(detail.getCustomerName());
        this.customerPhoneEdit.setText(detail.getCustomerPhone());
        this.sellerNameText.setText(detail.getSellerName());
        this.memoEdit.setText(detail.getMemo());
        if (CommonUtils.isEmptyOrNull(detail.getSignUrl())) {
            ((ImageView) this.findViewById(R.id.iv_userform_sign)).setImageBitmap((Bitmap) null);
        } else {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Bitmap bitmap = Picasso.get()
                                .load(detail.getSignUrl())
                                .memoryPolicy(MemoryPolicy.NO_CACHE,
                                MemoryPolicy.NO_STORE)
                                .get();
                        CommonUtils.saveBitmapScaled(bitmap, "sign.png", 100);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                signImage.setImageBitmap(bitmap);
                                signImage.setTag(AppConfig.storageDir + "sign.png");
                            }
                        });
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }))
                    .start();
        }

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);
        // The month is zero-based and is padded after adding one; for example, a month of 2 with
        // day 5 gives "-03-05".
        this.amountText2.setText(year + "-" + (month < 9 ? "0" + (month + 1) : month + 1) + "-" + (day < 10 ? "0" + day : day));

        this.loadAddons(detail.getRank());

        (new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshPriceViews((Runnable) null);
                    }
                });
            }
        }))
                .start();
    }
}
