/*
 * Shows one card, fetched from the server by its id, in a full-screen dialog and turns the user's
 * picks of discount tier, contract months and amount into a payment callback. The constructor sets
 * the layout, onCreate binds the views and gives the inputs default tags, and onStart loads the
 * card, which fills the images and labels and copies in any preset values. The running numbers
 * live in view tags, not fields: countField holds the total or rate, monthText the months,
 * thisPriceText the monthly price and discountText the picked tier value. The click handlers and a
 * text watcher keep these tags in step. When an upload target is set, the loaded dialog switches
 * to a layout without controls, saves a screenshot, hands the files on and dismisses itself.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.PlanDetail3;
import sjw.core.monkeysphone.request.CardRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ScreenCapture;
import sjw.core.monkeysphone.util.ToastHelper;
import sjw.core.monkeysphone.util.ViewHost;

/**
 * Acts as the click listener for every bound control and as a ViewHost; captureAndSend uses both
 * ViewHost methods, setActive to toggle the capture layout and getRootView as the view handed to
 * ScreenCapture.
 */
public class CardDetailDialog extends Dialog implements View.OnClickListener, ViewHost {

    /**
     * Called by the OK button with the card's benefit type, its primary name as the id, its
     * secondary email field as the display name, the amount from countField's tag, the tier label
     * text, the months (24 when none can be parsed) and the monthly price parsed back from its
     * formatted text.
     */
    public interface PaymentListener {
        public void onPayment(PlanDetail3.BenefitType type, String cardId, String cardName, int price, String discountLabel, int month, int setDiscountPrice);
    }

    protected Activity activity;
    private ImageView imageView, image2View, resetButton;
    private ImageView closeButton;
    private TextView typeText, nameText, joinTypeText, benefitText, plusBenefitText, moneyText, monthlyText;
    private TextView okButton, cancelButton;
    private TextView monthText, countField, discountText, thisPriceText;
    /**
     * bindViews replaces this with a blank PlanDetail3 so getters can be called before the request
     * returns; loadCard swaps in the fetched card.
     */
    private PlanDetail3 card;
    /**
     * Neither carrier is read here; both are passed on to PrintDialog and to the capture copy
     * built in onClick.
     */
    Carrier userInfo, userAccount;
    private View captureButton, joinButton;
    /**
     * When true, the next gain of window focus reapplies the interactive layout once and then
     * clears the flag.
     */
    boolean needsLayoutRefresh = false;
    /**
     * discountLabel, together with month, price and rate, is preset on a capture copy through the
     * setters and written into the views once the card has loaded.
     */
    String discountLabel = "", cardId;
    PaymentListener listener;
    /**
     * A rate of -1 means nothing was preset, so loadCard keeps the default tags; any other value,
     * including 0, makes it apply all four presets.
     */
    int price, rate = -1, month;
    /**
     * hasUploadTarget makes onStart capture after loading, and makes captureAndSend's completion
     * dismiss the dialog.
     */
    boolean allowEdit = true, hasUploadTarget = false;
    ScreenCapture.CaptureMode config;
    ScreenCapture.FilesReadyListener uploadListener = null;

    /**
     * Delegates with every reference null and editing allowed.
     */
    public CardDetailDialog() {
        this(null, null, null, null, true);
    }

    /**
     * The content view is set here, before onCreate, so bindViews can find the views; the window
     * is then made to fill the screen both ways with a transparent background.
     */
    public CardDetailDialog(final Activity activity, final Carrier userInfo, final Carrier userAccount, final String cardId, boolean allowEdit) {
        super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.cardId = cardId;
        this.allowEdit = allowEdit;
        this.userInfo = userInfo;
        this.userAccount = userAccount;
        setContentView(R.layout.dlg_card_detail);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Fits a label to a box by shrinking its font. It starts at the text12 size, measures the
     * label's pixel width with the view's paint, and when the label is wider than the box it
     * scales the size by box/text, falling back to minSize below that floor. An empty or null
     * label clears the text and uses the larger text14 size.
     */
    private void setFittedText(final TextView textview, final String label, int minSize) {
        if (CommonUtils.isEmptyOrNull(label)) {
            textview.setText("");
            textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonUtils.pxToDp(getWindow().getWindowManager(), activity.getResources().getDimensionPixelSize(R.dimen.text14)));
        }
        else {
            int textSize = activity.getResources().getDimensionPixelSize(R.dimen.text12);
            // Pixel dimensions go through pxToDp because the size is set in DIP units; the size
            // must be set before measuring, since getPaint reflects it.
            textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonUtils.pxToDp(getWindow().getWindowManager(), textSize));
            Rect textRect = new Rect();
            textview.getPaint().getTextBounds(label, 0, label.length(), textRect);
            int textWidth = textRect.width();
            // The box width comes from the window's usable height, not its width: minus one all40
            // and three all10 gaps, halved, then minus all70.
            int boxWidth = (CommonUtils.getUsableHeight(activity, getWindow().getWindowManager()) - activity.getResources().getDimensionPixelSize(R.dimen.all40) - activity.getResources().getDimensionPixelSize(R.dimen.all10) * 3) / 2 - activity.getResources().getDimensionPixelSize(R.dimen.all70);
            if (textWidth > boxWidth) {
                // 필요한 글자 사이즈를 조정.
                float ratioedSize = (float)textSize * ((float)boxWidth / (float)textWidth);
                if (ratioedSize < textSize) {
                    // The scaled pixel size is divided by scaledDensity before it is compared with
                    // minSize; below that floor, minSize is applied instead of the ratio.
                    if (ratioedSize / activity.getResources().getDisplayMetrics().scaledDensity < minSize) {
                        textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonUtils.pxToDp(getWindow().getWindowManager(), minSize));
                    } else {
                        textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonUtils.pxToDp(getWindow().getWindowManager(), (int) ratioedSize));
                    }
                } else {
                    textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonUtils.pxToDp(getWindow().getWindowManager(), textSize));
                }
            }
            else {
                textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonUtils.pxToDp(getWindow().getWindowManager(), textSize));
            }
            textview.setText(label);
        }
    }

    /**
     * Requests the card in CARD_VIEW mode with MODE=CARD and IDX=cardId. A "Y" result fills every
     * view; any other result shows the server message and closes the dialog. The callback runs
     * only after filling, and only for an upload target, so a capture sees loaded content.
     */
    private void loadCard(final String cardId, final Runnable callback) {
        CardRequest req = new CardRequest(activity, CardRequest.CardMode.CARD_VIEW) {
            @Override
            public void onResponse(int reqCode, Response response) {
                if (response.getResultCode().equals("Y")) {
                    // Only the first returned item is used.
                    card = (PlanDetail3)response.getItems().get(0);
                    // 데이터 채우기.
                    setCardType(card.getBenefit());
                    if (!CommonUtils.isEmptyOrNull(card.getSubtitle())) {
                        // Posted so the image view has been measured; its size bounds the Picasso
                        // request, with 300px as the minimum in each direction when it is small or
                        // still unmeasured.
                        imageView.post(() -> {
                            Target target = new Target() {
                                @Override
                                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                                    imageView.setImageBitmap(bitmap);
                                    // Once the bitmap is in, fitImageLayout resizes the view to
                                    // the bitmap's proportions.
                                    fitImageLayout(bitmap);
                                }

                                @Override
                                public void onBitmapFailed(Exception e, Drawable errorDrawable) { imageView.setImageResource(R.drawable.img_error); com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e); }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    imageView.setImageDrawable(placeHolderDrawable);
                                }
                            };
                            // Picasso keeps only a weak reference to a Target; the tag holds it
                            // strongly so it is not collected before the bitmap arrives.
                            imageView.setTag(target);
                            Picasso.get().load(card.getSubtitle()).resize(Math.max(300, imageView.getWidth()), Math.max(300, imageView.getHeight())).centerInside().into(target);
                        });
                    }
                    // The detail URL is the QR image; without it the QR view, its bar and its
                    // title are hidden, and with it the image is loaded at 300x200.
                    if (CommonUtils.isEmptyOrNull(card.getDetail())) {
                        image2View.setVisibility(View.GONE);
                        findViewById(R.id.bar).setVisibility(View.GONE);
                        findViewById(R.id.tv_dlg_card_re_img2_title).setVisibility(View.GONE);
                    }
                    else {
                        // detail 은 qr코드
                        Picasso.get().load(card.getDetail()).resize(300, 200).into(image2View);
                        image2View.setVisibility(View.VISIBLE);
                        findViewById(R.id.bar).setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_dlg_card_re_img2_title).setVisibility(View.VISIBLE);
                    }
                    if (rate != -1) {
                        // Example: an empty label with rate 5000 shows the fixed custom-entry
                        // label, while an empty label with rate 0 shows nothing.
                        discountText.setText(CommonUtils.isEmptyOrNull(discountLabel) && rate != 0 ? "사용자 정의" : discountLabel);
                        discountText.setTag(rate);
                        // monthText's tag is set before countField's text, so the watcher, which
                        // for SAVECARD divides by that tag, uses the preset months.
                        monthText.setText(month + "개월");
                        monthText.setTag(month);
                        thisPriceText.setText(CommonUtils.formatThousands("" + price));
                        thisPriceText.setTag(price);
                        countField.setText(CommonUtils.formatThousands("" + rate));
                        countField.setTag(rate);
                    }
                    setFittedText(typeText, card.getBenefit().getLabel(), activity.getResources().getDimensionPixelSize(R.dimen.text10));
                    setFittedText(nameText, card.getSecondaryEmail(), activity.getResources().getDimensionPixelSize(R.dimen.text10));
                    // The join-method line joins the available methods with " | ": the price text,
                    // a QR mention when a detail URL exists, and online issuance when a remark URL
                    // exists. All three give "<price> | QR코드 | 온라인발급", and a remark alone gives
                    // "온라인발급".
                    StringBuilder joinTypeBuilder = new StringBuilder();
                    // The phone icon follows the price field: it is shown only when that field has
                    // text.
                    findViewById(R.id.iv_dlg_card_re_join_phone).setVisibility(CommonUtils.isEmptyOrNull(card.getPrice()) ? View.GONE : View.VISIBLE);
                    if (!CommonUtils.isEmptyOrNull(card.getPrice())) {
                        joinTypeBuilder.append(card.getPrice());
                    }
                    if (!CommonUtils.isEmptyOrNull(card.getDetail())) {
                        if (joinTypeBuilder.length() > 0) {
                            joinTypeBuilder.append(" | ");
                        }
                        joinTypeBuilder.append("QR코드");
                    }
                    // The remark doubles as the join button's link, opened by the join click
                    // below, so the button is shown only when a remark exists.
                    if (CommonUtils.isEmptyOrNull(card.getRemark())) {
                        joinButton.setVisibility(View.GONE);
                    }
                    else {
                        joinButton.setVisibility(View.VISIBLE);
                        if (joinTypeBuilder.length() > 0) {
                            joinTypeBuilder.append(" | ");
                        }
                        joinTypeBuilder.append("온라인발급");
                    }
                    joinTypeText.setText(joinTypeBuilder.toString());
                    setFittedText(moneyText, card.getStartDate(), activity.getResources().getDimensionPixelSize(R.dimen.text10));
                    setFittedText(monthlyText, card.getEndDate(), activity.getResources().getDimensionPixelSize(R.dimen.text10));
                    benefitText.setText(card.getUnit());
                    plusBenefitText.setText(card.getPeriod());
                    if (hasUploadTarget && callback != null)
                        callback.run();
                }
                else {
                    ToastHelper.show(activity, response.getMessage());
                    CardDetailDialog.this.dismiss();
                }
            }
        };
        req.addParam("MODE", "CARD");
        req.addParam("IDX", cardId);
        req.execute(true, true);
    }

    /**
     * Shows a progress dialog, switches to the capture layout, then waits 500ms for the relayout
     * before ScreenCapture saves the root container under fileName in the configured mode. The
     * completion closes the progress dialog, restores the interactive layout and, for an upload
     * target, dismisses this dialog. The files listener is optional.
     */
    private void captureAndSend(final String fileName, ScreenCapture.FilesReadyListener listener) {
        // 화면을 캡처함.
        BasicDialog diag = new BasicDialog(getContext());
        diag.setMessage("화면을 캡쳐중입니다.");
        diag.show();
        setActive(true);
        new Handler().postDelayed(() -> {
            ScreenCapture screenCapture = new ScreenCapture(activity);
            screenCapture.setMode(config);
            if (listener != null)
                screenCapture.setFilesReadyListener(listener);
            screenCapture.captureView(fileName, getRootView(), true, new Runnable() {
                @Override
                public void run() {
                    diag.dismiss();
                    setActive(false);
                    // 화면을 캡쳐할 경우 자동 닫힘처리
                    if (hasUploadTarget) {
                        dismiss();
                    }
                }
            });
        }, 500);
    }

    /**
     * SAVECARD amounts are points and get "pt"; every other type is shown in won.
     */
    private String unitLabel(PlanDetail3.BenefitType benefit) {
        if (benefit.equals(PlanDetail3.BenefitType.SAVECARD)) {
            return "pt";
        }
        return "원";
    }

    /**
     * After 100ms it sizes the image view to the bitmap's proportions. It first scales to the
     * image view's current height; if the resulting width is wider than the card container (or 75%
     * of it when a QR image is shown), it scales again to that width. Any exception is swallowed,
     * leaving width and height at the values they had reached, 0 if reading the bitmap failed.
     */
    private void fitImageLayout(final Bitmap bitmap) {
        // 이미지 사이즈에 맞게 레이아웃을 조정.
        new Handler().postDelayed(() -> {
            int width = 0, height = 0;
            try {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                // Height is passed before width, and the code reads s[0] as the height and s[1] as
                // the width.
                int[] s = CommonUtils.scaleSize(getContext(), height, width, imageView.getHeight());
                float ratioStart = 1.0f;
                // QR 코드가 있으면 이미지 폭을 줄임.
                if (!CommonUtils.isEmptyOrNull(card.getDetail())) {
                    ratioStart = 0.75f;
                }
                // Example: an 800px container with a QR image gives a 600px limit, so a scaled
                // width of 700 is rescaled, this time with the width passed first, so s2[0] is
                // read as the width.
                if (s[1] > findViewById(R.id.cl_dlg_card_re_card).getWidth() * ratioStart) {
                    int[] s2 = CommonUtils.scaleSize(getContext(), s[1], s[0], (int)((float)findViewById(R.id.cl_dlg_card_re_card).getWidth() * ratioStart));
                    width = s2[0];
                    height = s2[1];
                }
                else {
                    width = s[1];
                    height = s[0];
                }
            }
            catch(Exception e) {}
            ConstraintLayout view = (ConstraintLayout)findViewById(R.id.cl_dlg_card_re_card);
            ConstraintSet cs = new ConstraintSet();
            cs.clone(view);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(width, height);
            imageView.setLayoutParams(lp);
            cs.constrainWidth(imageView.getId(), width);
            // In a ConstraintSet a height of 0 means match constraints, so the layout's vertical
            // constraints decide the height while the width is fixed.
            cs.constrainHeight(imageView.getId(), 0);
            cs.applyTo(view);
        }, 100);
    }

    /**
     * true makes the root's second child wrap its content (capture layout); false gives it a fixed
     * height, the check view's measured height minus all40. That height is only meaningful after
     * layout has run.
     */
    private void applyLayoutMode(boolean once) {
        // 레이어아웃 재조절 필요할 때 실행.
        LinearLayout parent = (LinearLayout)getRootView();
        LinearLayout child = (LinearLayout)parent.getChildAt(1);
        LinearLayout.LayoutParams lp = once ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, findViewById(R.id.check).getHeight() - activity.getResources().getDimensionPixelSize(R.dimen.all40));
        child.setLayoutParams(lp);
    }

    private void bindViews() {
        // Blank card so getRemark, getDetail and getBenefit calls are made on an object rather
        // than null before loading.
        card = new PlanDetail3();
        imageView = (ImageView)findViewById(R.id.iv_dlg_card_re_img);
        image2View = (ImageView)findViewById(R.id.iv_dlg_card_re_img2);
        resetButton = (ImageView)findViewById(R.id.iv_dlg_card_re_reset);
        typeText = (TextView)findViewById(R.id.tv_dlg_card_re_type);
        nameText = (TextView)findViewById(R.id.tv_dlg_card_re_name);
        joinTypeText = (TextView)findViewById(R.id.tv_dlg_card_re_jointype);
        benefitText = (TextView)findViewById(R.id.tv_dlg_card_re_benefit);
        plusBenefitText = (TextView)findViewById(R.id.tv_dlg_card_re_plus_benefit);
        moneyText = (TextView)findViewById(R.id.tv_dlg_card_re_money);
        monthlyText = (TextView)findViewById(R.id.tv_dlg_card_re_monthly);
        okButton = (TextView)findViewById(R.id.tv_dlg_card_re_ok);
        cancelButton = (TextView)findViewById(R.id.tv_dlg_card_re_cancel);
        closeButton = (ImageView)findViewById(R.id.iv_dlg_card_re_close);
        countField = (TextView)findViewById(R.id.tv_dlg_card_num);
        discountText = (TextView)findViewById(R.id.tv_dlg_card_re);
        monthText = (TextView)findViewById(R.id.tv_dlg_card_month);
        thisPriceText = (TextView)findViewById(R.id.tv_dlg_card_this_price);
        captureButton = findViewById(R.id.btn_dlg_card_capture);
        joinButton = findViewById(R.id.btn_dlg_card_re_join);
        // Default tags: amounts 0 and 24 months, the same 24 that the OK and capture handlers fall
        // back to when no month number can be parsed.
        countField.setTag(0);
        monthText.setTag(24);
        discountText.setTag(0);
        countField.setTag(0);
        thisPriceText.setTag(0);
        monthText.setTag(24);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        discountText.setOnClickListener(this);
        monthText.setOnClickListener(this);
        countField.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        image2View.setOnClickListener(this);
        // Posted so typeText has a measured width; the join-type text is capped at that width
        // minus all20 and all07.
        typeText.post(() -> {
            joinTypeText.setMaxWidth(typeText.getWidth() - activity.getResources().getDimensionPixelSize(R.dimen.all20) - activity.getResources().getDimensionPixelSize(R.dimen.all07));
        });
    }

    /**
     * Prefix for the capture file name: "before" for LIGHTCARD and SAVECARD and "after" for every
     * other type, so onStart saves "beforecard" or "aftercard".
     */
    protected String getTimingCode() {
        return (card.getBenefit().ordinal() == PlanDetail3.BenefitType.LIGHTCARD.ordinal() || card.getBenefit().ordinal() == PlanDetail3.BenefitType.SAVECARD.ordinal()) ? "before" : "after";
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDiscountLabel(String label) {
        this.discountLabel = label;
    }

    /**
     * Turns this dialog into a capture copy: onStart captures in the given mode after loading,
     * passes the saved files to the listener, then dismisses.
     */
    public void setUploadTarget(ScreenCapture.CaptureMode config, ScreenCapture.FilesReadyListener listener) {
        this.hasUploadTarget = true;
        this.config = config;
        this.uploadListener = listener;
    }

    /**
     * Adjusts labels and inputs by type. AFTERCARD hides the monthly row, the month picker and the
     * reset icon, and disables countField so only the tier picker fills it. SAVECARD hides the
     * tier picker, because points are entered directly and divided by the months. Other types show
     * both pickers and use amount labels.
     */
    protected void setCardType(PlanDetail3.BenefitType type) {
        TextView textLabel1 = (TextView)findViewById(R.id.tv_dlg_card_this_title);
        TextView textLabel2 = (TextView)findViewById(R.id.tv_dlg_card_total_title);
        TextView textLabel3 = (TextView)findViewById(R.id.tv_dlg_card_total_won);
        TextView textLabel4 = (TextView)findViewById(R.id.tv_dlg_card_this_won);
        for(TextView view : new TextView[] {
                textLabel1, thisPriceText, textLabel4
        })
            view.setVisibility(type.equals(PlanDetail3.BenefitType.AFTERCARD) ? View.GONE : View.VISIBLE);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.all07);
        if (type.equals(PlanDetail3.BenefitType.AFTERCARD)) {
            resetButton.setVisibility(View.GONE);
            monthText.setVisibility(View.GONE);
            countField.setPadding(padding, 0, padding, 0);
            countField.setHint("0");
            countField.setEnabled(false);
            textLabel2.setText("월 예상 할인금액");
        } else {
            monthText.setVisibility(View.VISIBLE);
            resetButton.setVisibility(View.VISIBLE);
            countField.setEnabled(true);
            countField.setPadding(padding, 0, activity.getResources().getDimensionPixelSize(R.dimen.all30), 0);
            if (type.equals(PlanDetail3.BenefitType.SAVECARD)) {
                discountText.setVisibility(View.GONE);
                countField.setHint("0");
                textLabel1.setText("월 예상 할인포인트");
                textLabel2.setText("총 예상 할인포인트");
            } else {
                countField.setHint("0");
                textLabel1.setText("월 예상 할인금액");
                textLabel2.setText("총 예상 할인금액");
            }
        }
        textLabel3.setText(unitLabel(type));
        textLabel4.setText(unitLabel(type));
        // AFTERCARD gets no watcher; its tag is set by the tier picker instead.
        if (!type.equals(PlanDetail3.BenefitType.AFTERCARD)) {
            // Keeps countField's tag in sync with its formatted text by stripping commas, and for
            // SAVECARD also derives the monthly points. Example: "120,000" with a month tag of 24
            // gives tag 120000 and a monthly price of 5,000; integer division drops any remainder,
            // so 100,000 over 30 gives 3,333.
            countField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int j, int k) {
                }

                @Override
                public void onTextChanged(CharSequence s, int i, int j, int k) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String stringText = s.toString().replace(",", "");
                    // Empty text counts as 0, and a 0 total shows "0" instead of being divided.
                    int priceNumber = (stringText.equals("") ? 0 : Integer.parseInt(stringText));
                    countField.setTag(priceNumber);
                    if (type.equals(PlanDetail3.BenefitType.SAVECARD)) {
                        if (CommonUtils.isEmptyOrNull(stringText)) {
                            priceNumber = 0;
                        }
                        if (priceNumber == 0) {
                            thisPriceText.setText("0");
                            thisPriceText.setTag(0);
                        } else {
                            int monthlyPrice = priceNumber / (int)monthText.getTag();
                            thisPriceText.setText(CommonUtils.formatThousands(String.valueOf(priceNumber / (int)monthText.getTag())));
                            thisPriceText.setTag(monthlyPrice);
                        }
                    }
                }
            });
        }
    }

    public void setPaymentListener(PaymentListener listener) {
        this.listener = listener;
    }

    /**
     * active true means the capture layout. It hides the controls, shows the QR summary only when
     * capturing and a detail URL exists, and brings the join button back only when not capturing
     * and a remark exists.
     */
    @Override
    public void setActive(boolean active) {
        captureButton.setVisibility(active ? View.GONE : View.VISIBLE);
        findViewById(R.id.iv_dlg_card_re_close).setVisibility(active ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_card_detail_button).setVisibility(active ? View.GONE : View.VISIBLE);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.all30);
        // The right padding is all05 while capturing and all30 otherwise; the left padding is
        // all30 in both cases.
        countField.setPadding(padding, 0, active ? activity.getResources().getDimensionPixelSize(R.dimen.all05) : padding, 0);
        findViewById(R.id.iv_dlg_card_re_reset).setVisibility(active ? View.GONE : View.VISIBLE);
        joinButton.setVisibility(!active && !CommonUtils.isEmptyOrNull(card.getRemark()) ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_dlg_card_re_img2_summary).setVisibility(active && !CommonUtils.isEmptyOrNull(card.getDetail()) ? View.VISIBLE : View.GONE);
        ViewGroup llBox = (ViewGroup)findViewById(R.id.ll_card_detail_benefit);
        ScrollView scrollView1 = ((ScrollView)findViewById(R.id.sv_card_detail_basic)), scrollView2 = ((ScrollView)findViewById(R.id.sv_card_detail_additinal));
        LinearLayout.LayoutParams lp, llp;
        LinearLayout.LayoutParams sp;
        LinearLayout.LayoutParams spp;
        // Capturing uses wrap_content so both scroll views expand to their full content and all of
        // it is in the image; the interactive mode uses weights and match_parent so the panes
        // share the screen and scroll.
        if (active) {
            int scrollHeight1 = scrollView1.getChildAt(0).getHeight();
            int margin1 = scrollView1.getPaddingTop() + scrollView1.getPaddingBottom();
            int scrollHeight2 = scrollView2.getChildAt(0).getHeight();
            int margin2 = scrollView2.getPaddingTop() + scrollView2.getPaddingBottom();
            lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            sp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            spp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        } else {
            lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
            sp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            spp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        }
        lp.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.all10), 0, 0, 0);
        ((View)llBox.getParent()).setLayoutParams(lp);
        llBox.setLayoutParams(llp);
        scrollView1.setLayoutParams(sp);
        scrollView2.setLayoutParams(sp);
        ((View)scrollView1.getParent()).setLayoutParams(spp);
        ((View)scrollView2.getParent()).setLayoutParams(spp);
        LinearLayout parent = (LinearLayout) ((LinearLayout) getRootView()).getChildAt(1);
        // Finishes by resizing the root's second child to match the mode.
        applyLayoutMode(active);
    }

    /**
     * Stores the monthly price preset for a capture copy; loadCard writes it into thisPriceText.
     */
    public void setPrice(int rate) {
        this.price = rate;
    }

    /**
     * Any value other than -1 makes loadCard apply all presets.
     */
    public void setRate(int rate) {
        this.rate = rate;
    }

    /**
     * ll_container is both the capture source and the root that setActive and applyLayoutMode cast
     * to LinearLayout.
     */
    @Override
    public View getRootView() {
        return (View)findViewById(R.id.ll_container);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_dlg_card_re_ok) {
            // 확인 클릭시
            String count = "" + countField.getTag();
            if (CommonUtils.isEmptyOrNull(count) || count.equals("0")) {
                ToastHelper.show(activity, "할인금액이 입력되지 않았습니다.");
                return;
            }
            if (listener != null) {
                String monthTimesText = monthText.getText().toString();
                int month = CommonUtils.parseIntFromText(monthTimesText);
                listener.onPayment(card.getBenefit(), card.getPrimaryName(), card.getSecondaryEmail(), Integer.parseInt(count), discountText.getText().toString(), month == -1 ? 24 : month, CommonUtils.parseIntFromText(thisPriceText.getText().toString()));
            }
            dismiss();
        }
        else if (view.getId() == R.id.tv_dlg_card_re_cancel || view.getId() == R.id.iv_dlg_card_re_close) {
            // 취소 클릭시
            dismiss();
        }
        else if (view.getId() == R.id.tv_dlg_card_re) {
            if (card == null) {
                ToastHelper.show(activity, "리스트를 불러오고 있습니다. 잠시 후 다시 시도해 주세요.");
                return;
            }
            // lines holds the spend thresholds and extraLines the benefit at each threshold; both
            // are read by the same index. An empty list shows a message chosen by type instead of
            // a picker.
            if (card.getLines().size() <= 0) {
                String message = card.getBenefit().equals(PlanDetail3.BenefitType.AFTERCARD) ? "등록된 할인 정보가 없습니다." : "초기 사용가능 금액이 설정되지 않았습니다.\n직접 입력해 주세요.";
                ToastHelper.show(activity, message);
                return;
            } else {
                int index = 0;
                ArrayList<String> items = new ArrayList<>();
                ArrayList<String> linesList = card.getLines();
                ArrayList<String> extraLinesList = card.getExtraLines();
                while(index < linesList.size()) {
                    // Example: threshold "300000" with benefit "10000" on a won card reads
                    // "300,000원 이상 10,000원".
                    items.add(CommonUtils.formatThousands(linesList.get(index)) + "원 이상 " + CommonUtils.formatThousands(extraLinesList.get(index)) + unitLabel(card.getBenefit()));
                    index++;
                }
                SpinnerDialog diag = new SpinnerDialog(activity);
                diag.showItems(items);
                diag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String price = extraLinesList.get(position);
                        // The tier value is stored as a String; the month picker compares it
                        // through toString, so both this and the initial Integer 0 work against
                        // "0".
                        discountText.setTag(price);
                        // For AFTERCARD the monthly amount is the tier value itself, so the total
                        // and the monthly price are the same number.
                        if (card.getBenefit().equals(PlanDetail3.BenefitType.AFTERCARD)) {
                            countField.setText(CommonUtils.formatThousands(extraLinesList.get(position)));
                            countField.setTag(Integer.parseInt(price));
                            thisPriceText.setText(CommonUtils.formatThousands(extraLinesList.get(position)));
                        }
                        else {
                            // Otherwise the total spans the months, e.g. 24 * 10000 = 240,000
                            // shown in countField. setText fires the watcher, which writes the
                            // parsed total; the tag set afterwards wins, keeping the total for
                            // LIGHTCARD and the per-month tier for other types.
                            int total = (int)monthText.getTag() * Integer.parseInt(price);
                            countField.setText(CommonUtils.formatThousands("" + total));
                            thisPriceText.setText(CommonUtils.formatThousands("" + price));
                            countField.setTag(card.getBenefit().equals(PlanDetail3.BenefitType.LIGHTCARD) ? (Integer.parseInt(price) * (int)monthText.getTag()) : Integer.parseInt(price));

                        }
                        discountText.setText(items.get(position));
                    }
                });
                diag.show();
            }
        }
        else if (view.getId() == R.id.tv_dlg_card_month) {
            final String months[] = {"18개월", "24개월", "30개월", "36개월"};
            SpinnerDialog dlg = new SpinnerDialog(activity);
            ArrayList<String> monthArray = new ArrayList<>(Arrays.asList(months));
            dlg.showItems(monthArray);
            dlg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The first two characters give the months, "18개월" becoming 18; all four
                    // options start with two digits.
                    String selected = months[position], selectedNumber = selected.substring(0, 2);
                    int MonthTimes = Integer.parseInt(selectedNumber);
                    monthText.setText(selected);
                    monthText.setTag(MonthTimes);
                    // SAVECARD spreads the entered total over the new months, e.g. 120000 / 30 =
                    // 4,000 a month.
                    if (card.getBenefit().equals(PlanDetail3.BenefitType.SAVECARD)) {
                        int price = ((int)countField.getTag()) / MonthTimes;
                        thisPriceText.setText(CommonUtils.formatThousands("" + (int)(((int)countField.getTag()) / MonthTimes)));
                        thisPriceText.setTag(price);
                    }
                    else if (card.getBenefit().equals(PlanDetail3.BenefitType.LIGHTCARD) && !discountText.getTag().toString().equals("0")) {
                        int price = Integer.parseInt(discountText.getTag().toString());
                        countField.setText(CommonUtils.formatThousands("" + (MonthTimes * price)));
                        countField.setTag(MonthTimes * price);
                        thisPriceText.setText(CommonUtils.formatThousands("" + price));
                        thisPriceText.setTag(price);
                    }
                }
            });
            dlg.show();
        }
        else if (view.getId() == R.id.iv_dlg_card_re_reset) {
            // Goes through the watcher, which resets the tag to 0 and, for SAVECARD, the monthly
            // price.
            countField.setText("0");
        }
        else if (view.getId() == R.id.tv_dlg_card_num) {
            NumberInputDialog dlg = new NumberInputDialog(activity, 0, NumberInputDialog.InputMode.NORMAL);
            dlg.setListener(new NumberInputDialog.OnNumberSelectedListener() {
                @Override
                public void onNumberSelected(int selected) {
                    // Only the formatted text is set here; the watcher parses it back into the
                    // tag.
                    countField.setText(CommonUtils.formatThousands("" + selected));
                }
            });
            dlg.show();
        }
        else if (view.getId() == R.id.btn_dlg_card_capture) {
            // 캡쳐하고자 하는 내용
            String monthTimesText = monthText.getText().toString();
            int monthTimes = CommonUtils.parseIntFromText(monthTimesText);
            PrintDialog dlg = new PrintDialog(activity, userInfo, userAccount, allowEdit);
            CardDetailDialog detail = new CardDetailDialog(activity, userInfo, userAccount, cardId, allowEdit);
            detail.setDiscountLabel(discountText.getText().toString());
            detail.setMonth(monthTimes == -1 ? 24 : monthTimes);
            detail.setPrice(CommonUtils.parseIntFromText(thisPriceText.getText().toString()));
            if (countField != null)
                detail.setRate(Integer.parseInt(countField.getTag().toString()));
            if (card.getBenefit() == PlanDetail3.BenefitType.AFTERCARD || card.getBenefit() == PlanDetail3.BenefitType.AFTERCARD_MOB)
                dlg.setCardOptionB(detail);
            else
                dlg.setCardOptionA(detail);
            dlg.show();
        }
        else if (view.getId() == R.id.iv_dlg_card_re_img2) {
            // The title is the card's secondary email field followed by a QR label, and the image
            // is the detail URL shown fitted at half scale.
            PhotoZoomDialog dlg = new PhotoZoomDialog(getContext(), card.getSecondaryEmail() + " QR코드보기", card.getDetail());
            dlg.setFitToScreen(true);
            dlg.setScale(0.5f);
            dlg.show();
        }
        else if (view.getId() == R.id.btn_dlg_card_re_join) {
            // The remark is parsed as a URI and opened by whatever activity handles ACTION_VIEW.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(card.getRemark()));
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes after super, using the content view set in the constructor.
        bindViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The capture runs as the callback of a load, so it happens after the views are filled.
        Runnable callback = null;
        if (hasUploadTarget) {
            callback = () -> {
                // A further 100ms wait before capturing, with the file name built from the timing
                // prefix plus "card".
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 잠시 기다린 후 캡쳐 실행.
                        captureAndSend(getTimingCode() + "card", new ScreenCapture.FilesReadyListener() {
                            @Override
                            public void onFilesReady(File... paths) {
                                if (uploadListener != null)
                                    uploadListener.onFilesReady(paths);
                                // The files go to the upload listener first, then the dialog
                                // closes.
                                dismiss();
                            }
                        });
                    }
                }, 100);
            };
        }
        // Runs on every start; when the current card's primary name already equals cardId, the
        // request is skipped and only the capture callback, if any, runs.
        if (card != null && cardId.equals(card.getPrimaryName())) {
            // 동일 카드일 경우 loadCard를 다시 호출하지 않는다.
            if (callback != null) {
                callback.run();
            }
        } else {
            loadCard(cardId, callback);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is cleared after one refresh, so later focus changes leave the layout alone.
        if (hasFocus && needsLayoutRefresh) {
            applyLayoutMode(false);
            needsLayoutRefresh = false;
        }
    }
}
