package sjw.core.monkeysphone;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ViewHost;
import sjw.core.monkeysphone.model.Cart;
import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.Entry;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.PlanBundle2;
import sjw.core.monkeysphone.model.PlanType;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.dialog.GulhabDiscountDialog;
import sjw.core.monkeysphone.dialog.MonkeySphereDialog;
import sjw.core.monkeysphone.dialog.PrintDialog;
import sjw.core.monkeysphone.dialog.SaveDialog;
import sjw.core.monkeysphone.request.ProductRequest;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.model.PlanBundle;
import sjw.core.monkeysphone.dialog.CableChoiceDialog;
import sjw.core.monkeysphone.telecom.LgLimitTable;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.squareup.picasso.Picasso;
import java.io.File;
import java.util.Locale;
import sjw.core.monkeysphone.model.QuantitySubscription;
import sjw.core.monkeysphone.model.ServiceOption;
import sjw.core.monkeysphone.util.PrefHelper;
import android.annotation.SuppressLint;
import sjw.core.monkeysphone.model.CableResultItem;
import sjw.core.monkeysphone.model.PlanConstants;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.PlanParcel;
import sjw.core.monkeysphone.model.Subscription;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import com.squareup.picasso.MemoryPolicy;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashSet;
import sjw.core.monkeysphone.util.AppConfig;
import sjw.core.monkeysphone.util.ServerUrls;
import sjw.core.monkeysphone.util.ToastHelper;
import sjw.core.monkeysphone.model.RentalSubscription;
import sjw.core.monkeysphone.model.Tariff;
import sjw.core.monkeysphone.callback.ResultCallback;
import sjw.core.monkeysphone.dialog.DlgCableIOTChoiceNew;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.YogumRequest;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.Toast;
import sjw.core.monkeysphone.dialog.CableMultiSettopDialog;
import sjw.core.monkeysphone.dialog.IotMultiSettopDialog;
import sjw.core.monkeysphone.dialog.MultiSettopDialog;
import sjw.core.monkeysphone.model.Option;
import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import sjw.core.monkeysphone.dialog.DlgListYogum;
import sjw.core.monkeysphone.model.ListMode;
import sjw.core.monkeysphone.request.NoticeRequest;
import sjw.core.monkeysphone.util.PhoneDetailController;
import android.widget.AdapterView;
import sjw.core.monkeysphone.dialog.DiscountDialog;
import sjw.core.monkeysphone.dialog.DlgListCard;
import sjw.core.monkeysphone.dialog.PricePreviewDialog;
import sjw.core.monkeysphone.dialog.SpinnerDialog;
import sjw.core.monkeysphone.model.AbstractPlan;
import java.util.Arrays;
import sjw.core.monkeysphone.model.PlanInfo2;
import sjw.core.monkeysphone.dialog.TvPlusDialog;
import sjw.core.monkeysphone.model.PhonePlan;
import sjw.core.monkeysphone.model.PlanKind;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.WindowManager;
import java.util.HashMap;
import sjw.core.monkeysphone.dialog.CardDetailDialog;
import sjw.core.monkeysphone.dialog.EtongMoreDialog;
import sjw.core.monkeysphone.dialog.InputFormDialog;
import sjw.core.monkeysphone.dialog.LoadDialog;
import sjw.core.monkeysphone.dialog.MacroDialog;
import sjw.core.monkeysphone.dialog.PenaltyCableDialog;
import sjw.core.monkeysphone.dialog.PromoEditDialog;
import sjw.core.monkeysphone.dialog.TelecomChoiceDialog;
import sjw.core.monkeysphone.model.Plan2;
import sjw.core.monkeysphone.model.PaymentInfo;
import sjw.core.monkeysphone.model.PlanBase;
import sjw.core.monkeysphone.request.ResponseParser;
import sjw.core.monkeysphone.util.BaseStepController;

/**
 * 케이블 결합 상품 관련 클래스
 * <p>
 * Screen that builds a wired-service quote, showing the bill before and after bundling side by
 * side, with up to five customer lines, and that saves, loads, prints and computes penalties for
 * it.
 * <p>
 * Screen for one cable bundle (internet, TV, IoT, phone) and its union discount. The state in
 * lines, cablePresenter, cableDialog, cableDetailsView and cableDetailsData belongs to the current
 * union product, and every path that drops the product also nulls or clears it.
 * <p>
 * This screen shows cable and internet bundle details. It holds per-line price arrays sized to the
 * maximum number of lines per service: 3 for internet and phone, 5 for TV and set-top, and 1 for
 * each IoT slot.
 * <p>
 * Activity that renders the cable bundle billing result; renderResult fills either the normal or
 * the sale result panel from the same field state.
 */
public class ActCableDetail extends BaseLoginActivity implements ViewHost {
    /**
     * Set to this screen in onCreate and used as the Context for the dialogs, requests and toasts
     * below; being static, getActivity() returns whichever instance ran onCreate last.
     */
    static Activity activity;
    TextView tvTitle;
    TextView tvSubtitle;
    ImageView ivIcon;
    RelativeLayout rlHeader;
    RelativeLayout rlFooter;
    TextView tvTotalPrice;
    /**
     * The wired-service cart: tier A internet, B WiFi, C TV, D set-top, E phone and F phone
     * terminal, plus the IoT bundle and add-on lists, the primary union product, the card discount
     * and the manual promotion extras A to D. loadFromPhoneStep replaces it as a whole and reset
     * empties it.
     */
    Cart cableData;
    View vTopPanel;
    View vMiddlePanel;
    View vBottomPanel;
    String sSellerName;
    String sSellerPhone;
    View[] tvComboViews;
    View applyOption1Btn;
    View applyOption2Btn;
    View naeInsaServiceBtn;
    View cableOption1Btn;
    View cableOption2Btn;
    View cableServiceGroupBtn;
    View bundleOption2Button;
    View addOption2Button;
    View iotOption2Button;
    View podongyongBtn;
    int mStep = 0;
    int[] netAmounts = new int[3];
    int[] wifiAmounts = new int[3];
    int[] tvAmounts = new int[5];
    int[] settopAmounts = new int[5];
    int[] tellAmounts = new int[3];
    int[] workstationAmounts = new int[3];
    int[] iotPackageAmounts = new int[1];
    int[] iotFeeAmounts = new int[1];
    int[] iotOptionAmounts = new int[1];
    int[] iotTerAmounts = new int[1];
    int[] iotEtcAmounts = new int[1];
    /**
     * IoT counterparts of the group arrays: computeCounts fills iotPackageCharges, iotFeeCharges
     * and iotTerCharges with amount × months per subscription, applyDiscounts lowers them, and
     * renderResult and createItemView sum them.
     */
    int[] iotPackageCharges = new int[1];
    int[] iotFeeCharges = new int[1];
    int[] iotOptionCharges = new int[1];
    int[] iotTerCharges = new int[1];
    int[] iotEtcCharges = new int[1];
    ArrayList<Entry> totalEntries = new ArrayList<>();

    /**
     * Price-sum union bundle returned by GulhabDiscountDialog. On the after panel renderResult
     * reads its per-line quantities, its used and bonus amounts and its TV-plus line choice from
     * it.
     */
    DataPlan cablePresenter;
    /**
     * The price-sum dialog, kept between opens so that later plan picks (request 400) and tier
     * changes can be pushed into it; refreshTitle, reset and the 미적용 choice null it.
     */
    GulhabDiscountDialog cableDialog;
    /**
     * Dialog for the easy union type; its result is copied into cableDetailsData and lines, and
     * the same instance is reused while this field stays set.
     */
    MonkeySphereDialog cableDetailsView;
    ImageView signImage;
    HeaderController headerController;
    /**
     * Per-line internet price from computeCounts, lowered only by the carrier options in
     * applyDiscounts. group1Amounts starts as a separate copy and also takes the union-bundle
     * reductions. The before panel's detail dialog shows these count arrays, the after panel's the
     * group arrays.
     */
    int[] discountCounts = new int[3];
    /**
     * WiFi counterpart of discountCounts; it starts with 3 slots and computeCounts resizes it to
     * the tier length.
     */
    int[] netSecondaryFees = new int[3];
    /**
     * TV, set-top and phone counterparts of discountCounts (5, 5 and 3 slots to begin with),
     * resized by computeCounts to the length of the tier they mirror.
     */
    int[] iptvCounts = new int[5];
    int[] settopCounts = new int[5];
    int[] phoneCounts = new int[3];
    /**
     * computeCounts fills iotPackPrices, baseAmounts and iotFeeAmounts with the IoT package,
     * normal fee and active fee amounts. dangmalFee is the active-fee working copy that
     * applyDiscounts lowers and renderResult sums.
     */
    int[] iotPackPrices = new int[1];
    int[] baseAmounts = new int[1];
    int[] dangmalFee = new int[1];
    /**
     * Discount entry lists for the IoT package and fee cards. They are indexed by bundle position,
     * and addServiceWith rebuilds them with three slots when a slot is missing.
     */
    ArrayList<ArrayList<Entry>> iotPackageItems = new ArrayList<>(3);
    ArrayList<ArrayList<Entry>> iotFeeItems = new ArrayList<>(3);

	/**
	 * Easy union result: its items and options fill the internet and WiFi tiers, its lines fill
	 * lines, and renderResult takes per-line base counts and internet support amounts from it.
	 */
	PlanBundle2 cableDetailsData;
	/**
	 * One PlanDetail2 per customer mobile line, with five slots from onCreate; a null entry or one
	 * with an empty title is an empty slot. refreshLines packs filled entries to the front, and
	 * loops over lines, lineItems and userViews index them in step.
	 */
	PlanDetail2[] lines;

	boolean dataLoaded;
	boolean hasThirdLine;
	boolean addIotSurcharge;
	boolean addIotSurchargeExtra;
	/**
	 * Per-line phone terminal prices from computeCounts; the before panel's phone detail dialog
	 * shows them.
	 */
	int[] danmalCounts = new int[3];
	/**
	 * Terminal add-on amounts split by the active flag. iotTerSubCharges is the active working
	 * copy that renderResult sums for the one-time terminal row.
	 */
	int[] iotDanmalPrices = new int[1];
	int[] iotDanmalPackPrices = new int[1];
	int[] iotTerSubCharges = new int[1];

	/**
	 * Per mobile line discount entries shown in the mobile table. onCreate adds one list per slot;
	 * renderResult clears them and refills them on the after panel.
	 */
	ArrayList<ArrayList<Entry>> lineItems = new ArrayList<>();
	ArrayList<ArrayList<Entry>> iotTerItems = new ArrayList<>(3);

    View cableView;

    /**
     * Text width budget for the line slots, set in onCreate to one seventh of the usable size
     * after the margins; fitTextSize falls back to it for a negative width.
     */
    int itemWidth;
    /**
     * Kept between prints so that its PaymentInfo survives; reset nulls it so the next print
     * builds a fresh dialog.
     */
    PrintDialog printDialog;
    UserFormController userFormController;
    CableResultItem saleInternetRow;
    View[] buttons;

    /**
     * Cards per row in the cable discount table. Each row is a horizontal LinearLayout with this
     * weight sum and is followed by a divider view.
     */
    static final int spanCount = 5;
    CableResultItem resultItem;
    View cableResultLayout;

    boolean initialized = false;
	/**
	 * The five line slot views; their count fixes lines.length and the number of lists in
	 * lineItems.
	 */
	View[] userViews;
	/**
	 * 요금제를 지정할 회선 인덱스
	 */
	int selectedIndex = 0;
    /**
     * onActivityResult checks this first, so image picks started from the save dialog go back to
     * it.
     */
    SaveDialog saveDialog;
    /**
     * Install-fee notice text from describeCart; updateButtons hides its parent when the text is
     * empty.
     */
    TextView descText;
	/**
	 * 가입자 이름, 연락처, 메모
	 */
	EditText customerName, customerPhone, memoEdit;
	/**
	 * customerAddress is the date field (tv_userform_date), which bindDetail fills with today's
	 * date; sellerName is the seller text field.
	 */
	TextView customerAddress, sellerName;
	RelativeLayout leftResultLayout, resultLayout;
	CableResultItem normalUnionRow, normalCardRow, normalNetRow, normalWifiRow, normalTvRow, normalSettopRow, normalPhoneRow, normalDanmalRow,
			saleBaseRow, saleCardRow, saleNetRow, saleWifiRow, saleTvRow, saleSettopRow, salePhoneRow, saleDanmalRow;
	CableResultItem normalIotPackageRow, normalIotHalbuRow, normalIotDirectRow, normalIotDanmalHalbuRow, normalIotDanmalDirectRow, saleIotPackageRow,
			saleIotFeeRow, saleIotDirectRow, saleIotDanmalHalbuRow, saleIotDanmalDirectRow;
	/**
	 * The same 13 rows in the same order for each panel, so setActive can walk both arrays by
	 * index and bindDetailClicks can bind each panel in one call.
	 */
	CableResultItem[] normalRows, saleRows;
	View macroSettingButton, macroButton;
	/**
	 * Name and phone last chosen in the user form; buildPlan uses them for printing.
	 */
	String customerName2, customerPhone2;
	/**
	 * Holds the cable and phone screen bundles handed between screens; loadFromPhoneStep reads
	 * both, and onCreate checks whether either exists.
	 */
	BaseStepController preferenceStore;
	Carrier carrier, subTelecom;
	View btnService, btnInternet, btnWifi, btnIptv, btnSettop, btnPhone, btnDanmal, btnPrice, bottomView, btnIotDanmal;
	/**
	 * Lets initMemo run on the first window focus only.
	 */
	boolean focusHandled = false;
	/**
	 * Per-line working amounts after all discounts: group1 internet and WiFi, group2 TV and
	 * set-top, group3 phone and terminal. renderResult subtracts the union discounts,
	 * applyDiscounts the carrier options, and the after panel bills what remains.
	 */
	int[] group1Amounts = new int[3], group1Counts = new int[3];
	int[] group2Amounts = new int[5], group2Counts = new int[5];
	int[] group3Amounts = new int[3], group3Counts = new int[3];
	/**
	 * Per-line discount entries for each wired service. The outer list has one slot per line (3,
	 * or 5 for TV and set-top once addServiceWith has built it), and each inner list holds named
	 * Entry amounts shown on one discount card.
	 */
	ArrayList<ArrayList<Entry>> netItems = new ArrayList<ArrayList<Entry>>(3), wifiItems = new ArrayList<ArrayList<Entry>>(3),
			tvItems = new ArrayList<ArrayList<Entry>>(5), settopItems = new ArrayList<ArrayList<Entry>>(5),
			tellItems = new ArrayList<ArrayList<Entry>>(3), tellWorkstationItems = new ArrayList<ArrayList<Entry>>(3);

    /**
     * Restores the screen when it is opened from the phone step. The carrier comes from the
     * intent, and the cable bundle saved by toBundle is applied only if it was saved for the same
     * carrier. When bConnect is set, the phone screen's bundle and its union product are brought
     * over through server requests.
     */
    private void loadFromPhoneStep() {
        Carrier telecom = (Carrier) getIntent().getSerializableExtra("telecom");
        setTelecom(telecom, (Carrier) getIntent().getSerializableExtra("subTelecom"));

        headerController.setCarrier(telecom);

        preferenceStore.onBeforeNavigate();

        Bundle bcableBundle = preferenceStore.getCableExtras();

        boolean bConnect = getIntent().getBooleanExtra("bConnect", false);

        // Only a bundle saved for the current carrier is restored; otherwise the screen keeps its
        // empty cart apart from the phone data handled below.
        if (bcableBundle != null && carrier == bcableBundle.getSerializable("telecom")) {
            Parcelable[] pList = bcableBundle.getParcelableArray("dcYogumList");

            if (pList != null) {
                // Rebuilds the line array at the saved length, passing each entry through the
                // PlanDetail2 constructor; null slots stay null.
                lines = new PlanDetail2[pList.length];

                for (int i = 0; i < pList.length; i++) {
                    if (pList[i] == null) {
                        lines[i] = null;
                    } else {
                        lines[i] = new PlanDetail2((PlanDetail2) pList[i]);
                    }
                }
            }

            Cart savedCart = (Cart) bcableBundle.getParcelable("dcMainData");
            // A missing cart parcel falls back to an empty Cart, so cableData is never null after
            // the restore.
            Cart cartItems = savedCart == null ? new Cart() : savedCart;

            cableData = new Cart(cartItems);

            cablePresenter = new DataPlan((DataPlan) bcableBundle.getParcelable("dcNewGulhab"));
            cableDetailsData = new PlanBundle2((PlanBundle2) bcableBundle.getParcelable("dcEasyGulhab"));

            // The dcLGYo keys are the ones toBundle writes for the four LG YO flags.
            dataLoaded = bcableBundle.getBoolean("dcLGYoInternet");
            hasThirdLine = bcableBundle.getBoolean("dcLGYoTV");
            addIotSurcharge = bcableBundle.getBoolean("dcLGYoDaepyo");
            addIotSurchargeExtra = bcableBundle.getBoolean("dcLGYoGiga");

            memoEdit.setText(bcableBundle.getString("dcMemo"));

            // Seller, customer and sign fields come from the nested bSeller bundle.
            restoreFormState(bcableBundle.getBundle("bSeller"));
        }

        // When connected from the phone screen, the phone extras run after the cable restore and
        // overwrite cablePresenter and cableDetailsData, and the seller form is restored a second time from
        // the phone bundle.
        if (bConnect) {
            Bundle bundle = preferenceStore.getPhoneExtras();
            final PhonePriceModel phoneData = (PhonePriceModel) bundle.getParcelable("dpMainData");
            // The phone screen saves its bundle, a DataPlan or an easy bundle, under "dpNewGulhab".
            final Object savedGulhab = bundle.getParcelable("dpNewGulhab");
            cablePresenter = savedGulhab instanceof DataPlan ? (DataPlan) savedGulhab : null;
            cableDetailsData = savedGulhab instanceof PlanBundle2 ? (PlanBundle2) savedGulhab : null;

            // The phone plan text picks the PlanType that is handed to the main bundle request.
            final String planType = phoneData.getPlan();

            final PlanType yogumType = PlanType.fromLabel(planType);

            // The phone screen's bundle index; without it no bundle request is made and only the
            // seller form is restored.
            String gulhab = phoneData.getCategory();
            if (!CommonUtils.isEmptyOrNull(gulhab)) {
                // SKT 결합 인덱스를 SKB 인덱스로 변환
                if (bundle.getSerializable("telecom") == Carrier.SKT && carrier == Carrier.SKB) {
                    String[] skt_gulhab_idx_list = getResources().getStringArray(R.array.gulhab_idx_skt);
                    String[] skb_gulhab_idx_list = getResources().getStringArray(R.array.gulhab_idx_skb);

                    // The two resource arrays are parallel: a value found at position i of the SKT
                    // list is replaced by the entry at the same position of the SKB list.
                    for (int i = 0; i < skt_gulhab_idx_list.length; i++) {
                        if (skt_gulhab_idx_list[i].equals(gulhab)) {
                            gulhab = skb_gulhab_idx_list[i];
                        }
                    }
                }
                // When the phone screen saved an easy bundle, cablePresenter is null here and the
                // tier fill below is skipped.
                final DataPlan dpNewGulhab = cablePresenter;
                PlanBundle2 dpEasyGulhab = (PlanBundle2) bundle.getParcelable("dpEasyGulhab");

                if (dpNewGulhab != null) {
                    final Plan primaryOption = dpNewGulhab.getPrimaryOption();
                    final Plan secondaryOption = dpNewGulhab.getSecondaryOption();
                    // The SKT net plans have to be looked up again in the SKB NET list before
                    // they are placed in the cart. For any other carrier pair, the saved plans are
                    // used as they are.
                    if (primaryOption != null && !CommonUtils.isEmptyOrNull(primaryOption.getPlanCode())
                            && bundle.getSerializable("telecom") == Carrier.SKT
                            && carrier == Carrier.SKB) {
                        ProductRequest request = new ActCableDetail$18(this, activity, carrier, ProductRequest.ProductMode.LIST, ServiceType.NET, primaryOption, secondaryOption, dpNewGulhab);
                        request.addParam("TYPE", ServiceType.NET.name());
                        request.execute(true, true);
                    } else {
                        cableData.setTierAItem(0, dpNewGulhab.getPrimaryOption(), false);
                        cableData.setTierBItem(0, dpNewGulhab.getSecondaryOption(), false);
                    }
                }

                // The main bundle request is keyed by the (possibly converted) bundle index. It
                // redraws once the response arrives.
                ProductRequest requestmain = new ActCableDetail$19(this, activity, carrier, ProductRequest.ProductMode.VIEW, ServiceType.UNION, yogumType, dpNewGulhab, phoneData, planType);

                // IDX carries the bundle index after any SKT to SKB conversion above.
                requestmain.addParam("IDX", gulhab);
                requestmain.addParam("TYPE", "MAIN");

                requestmain.execute(true, true);
            }

            restoreFormState(bundle.getBundle("bSeller"));

        } else {
            // Without the phone link the screen is drawn 500 ms later through a Handler on this
            // thread: the LG WiFi/set-top notice, the memo losing focus, a scroll to the top, and
            // refreshViews.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    showLgWifiNotice();
                    memoEdit.clearFocus();
                    findViewById(R.id.sv_cable).scrollTo(0, 0);
                    refreshViews();
                }
            }, 500L);
        }
    }

    /**
     * 안내사항 출력 (팝업) : WIFI100 상품과 U+tv 프리 상품 동시 선택시 안내 메시지
     */
    final void showLgWifiNotice() {
        // Only Carrier.LG is checked: a WiFi name containing "100" together with a set-top name
        // containing "프리" shows the notice. Null names are skipped, and one match in each tier is
        // enough.
        if (carrier == Carrier.LG) {
            boolean blgWiFi100 = false;
            boolean blgTVPre = false;

            for (int i = 0; i < cableData.namesOfTierB().length; i++) {
                if (cableData.namesOfTierB()[i] != null && cableData.namesOfTierB()[i].contains("100")) {
                    blgWiFi100 = true;
                    break;
                }
            }

            for (int i = 0; i < cableData.namesOfTierD().length; i++) {

                if (cableData.namesOfTierD()[i] != null && cableData.namesOfTierD()[i].contains("프리")) {
                    blgTVPre = true;
                    break;
                }
            }


            if (blgWiFi100 && blgTVPre) {
                new BasicDialog(activity).setMessage("\"WIFI100\" WIFI상품은 \"U+tv 프리\" 셋탑상품과 동시 청약이 불가합니다.\n상담 하실 때 유의해주세요.")
                        .setOkButton((View.OnClickListener) null)
                        .show();
            }
        }
    }

    // 유효한 상품 금액 합산 (capByLimit 이면 limits 값을 넘지 않게, addTax 이면 10% 가산)
    private int calculateDiscount(boolean usePrimaryAmount, boolean addTax, boolean capByLimit, int[] limits, ServiceType serviceType, Plan... planList) {
        // Only plans with a plan code count. usePrimaryAmount reads getDataLimit(), otherwise
        // getMaxPeriod(); renderResult passes isSale, so the after panel uses the first and the
        // before panel the second. With capByLimit each amount is limited to limits[i] at the same
        // index. Example: amounts 11000 and 4000 with limits 10000 and 5000 → 10000 + 4000 =
        // 14000, plus 1400 = 15400.
        int count = 0;
        for (int i = 0; i < planList.length; i++) {
            if (planList[i] != null && !CommonUtils.isEmptyOrNull(planList[i].getPlanCode())) {
                int amount = usePrimaryAmount ? planList[i].getDataLimit() : planList[i].getMaxPeriod();

                // The test is the same as amount > limits[i]; a line whose remaining amount is 0
                // caps its figure at 0.
                if (capByLimit && limits[i] - amount < 0) {
                    amount = limits[i];
                }
                count += amount;
            }
        }
        // Tax is added in integer tenths: 14005 → 14005 + 1400 = 15405.
        return addTax ? count + count / 10 : count;
    }

    /**
     * Plain sum of the array; renderResult uses it for the remaining total of each group.
     */
    private int sumValues(int[] values) {
        int total = 0;
        for (int value : values) {
            total += value;
        }
        return total;
    }

    /**
     * Inflates one notice row for initNotice with the message as its text, at full width.
     */
    private View createNoticeView(String message) {
        ViewGroup view = (ViewGroup) View.inflate(activity, R.layout.item_detail_notice, null);
        ((TextView) view.findViewById(R.id.tv_notice_content)).setText(message);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Monkey Detail Item Price Info View
     */
    private View createDiscountPriceView(String title, int price, boolean isDiscount, boolean isPlan, boolean apply10Percent) {
        // 10% 가산 후 10원 단위 반올림
        int totalAmount = (apply10Percent ? price / 10 : 0) + price;

        // Multiples of 5 are kept and everything else rounds to the nearest 10. Example: 12345
        // with the 10% flag → 1234 + 12345 = 13579 → 13580; 13575 stays 13575.
        if (totalAmount % 5 != 0) {
            totalAmount = (int) (Math.round(totalAmount / 10.0d) * 10L);
        }
        String content = CommonUtils.formatThousands("" + totalAmount);

        // price 가 -1 이면 금액 없이 제목만 회색으로 표시
        boolean bisEmpty = price == -1;
        View layout = View.inflate(activity, R.layout.item_cable_discountinfo_price, null);
        ((TextView) layout.findViewById(R.id.tv_cable_discountinfo_info_title)).setText(title);
        // Grey for the -1 marker, pink when the entry is both a discount and highlighted, black
        // otherwise; title and amount get the same color, and discount amounts get a leading "-".
        int highlightColor = bisEmpty ? 0xFFAAAAAA : (isDiscount && isPlan ? getResources().getColor(R.color.pink) : Color.BLACK);
        ((TextView) layout.findViewById(R.id.tv_cable_discountinfo_info_title)).setTextColor(highlightColor);
        ((TextView) layout.findViewById(R.id.tv_cable_discountinfo_info_content)).setText((isDiscount ? "-" : "") + content + "원");
        ((TextView) layout.findViewById(R.id.tv_cable_discountinfo_info_content)).setTextColor(highlightColor);
        ((TextView) layout.findViewById(R.id.tv_cable_discountinfo_info_content)).setVisibility(bisEmpty ? View.GONE : View.VISIBLE);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * Builds one row of the selected-products list: the icon from resId, the plan name and the
     * subtitle. Each newline in the subtitle is followed by an ideographic space, which indents
     * continuation lines. divider adds a 1 px top margin, and addServiceViews sets it for every
     * row after the first.
     */
    private View createServiceView(String title, String content, int resId, boolean divider) {
        /**
         * Monkey Detail Item Content Info View
         */
        ViewGroup layout = (ViewGroup) View.inflate(activity, R.layout.item_cable_info, null);
        ((ImageView) layout.findViewById(R.id.iv_cable_info_icn)).setImageResource(resId);
        ((TextView) layout.findViewById(R.id.tv_cable_info_title)).setText(title);
        if (content == null) content = "";
        ((TextView) layout.findViewById(R.id.tv_cable_info_memo)).setText(content.replace("\n", "\n\u3000"));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (divider) {
            params.setMargins(0, 1, 0, 0);
        }
        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * Builds one discount card: the alias, plus the 1-based line number when isMultiple, one row
     * per Entry, and a final amount. item is the line index, since callers pass their loop index
     * in the itemWidth slot. Terminal and IoT entries are shown without the 10% addition; the
     * others with it.
     */
    private View createItemView(ServiceType prev, ServiceType type, int item, String alias, ArrayList<Entry> amounts, boolean isMultiple) {
        /**
         * Monkey discount title
         */
        View layout = View.inflate(activity, R.layout.item_cable_discountinfo_item, null);
        alias += (isMultiple ? item + 1 : "");
        ((TextView) layout.findViewById(R.id.tv_cable_discountinfo_item_title)).setText(alias);

        final LinearLayout container = (LinearLayout) layout.findViewById(R.id.ll_cable_discountinfo_item_container);
        for (int idx = 0; idx < amounts.size(); idx++) {
            int price = amounts.get(idx).getCount();

            // 업무폰, IOT 항목은 10% 가산 안 함
            boolean a10PercentProc = !type.equals(ServiceType.TELL_WORKSTATION)
                    && !type.equals(ServiceType.IOT_PACKAGE) && !type.equals(ServiceType.IOT_FEE) && !type.equals(ServiceType.IOT_TER);

            container.addView(createDiscountPriceView(amounts.get(idx).getName(), price, amounts.get(idx).isEnabled(), amounts.get(idx).isVisible(), a10PercentProc));
        }

        LinearLayout layoutTitle = (LinearLayout) layout.findViewById(R.id.ll_cable_discountinfo_item_total);
        ((TextView) layoutTitle.findViewById(R.id.tv_cable_discountinfo_info_title)).setText("최종 금액");

        int totalPrice;

        if (type.equals(ServiceType.TELL_WORKSTATION)) {
            // Terminal final amount: the remaining terminal amount less the tier F item's
            // getDataLimit() figure, with no tax added.
            totalPrice = group3Counts[item] - cableData.getTierFItem(item).getDataLimit();
        } else if (!type.equals(ServiceType.IOT_FEE) && !type.equals(ServiceType.IOT_PACKAGE)
                && !type.equals(ServiceType.IOT_TER) && !type.equals(ServiceType.IOT_HUB)) {
            int grandTotal;
            if (type.equals(ServiceType.NET)) {
                grandTotal = group1Amounts[item] - cableData.getTierAItem(item).getDataLimit();
            } else if (type.equals(ServiceType.WIFI)) {
                grandTotal = group1Counts[item] - cableData.getTierBItem(item).getDataLimit();
            } else if (type.equals(ServiceType.TV)) {
                grandTotal = group2Amounts[item] - cableData.getTierCItem(item).getDataLimit();
            } else if (type.equals(ServiceType.SETTOP)) {
                grandTotal = group2Counts[item] - cableData.getTierDItem(item).getDataLimit();
            } else if (!type.equals(ServiceType.TELL) && !type.equals(ServiceType.NET_TELL)) {
                // Types that are neither wired services with a group array nor IoT get 0.
                grandTotal = 0;
            } else {
                grandTotal = group3Amounts[item] - cableData.getTierEItem(item).getDataLimit();
            }
            totalPrice = grandTotal + grandTotal / 10;
        } else {
            // IoT cards total the whole category array, not one line: IOT_FEE uses iotFeeCharges,
            // IOT_PACKAGE uses iotPackageCharges, and every other IoT type uses iotTerCharges.
            int[] amountsIot;
            if (type == ServiceType.IOT_FEE) {
                amountsIot = iotFeeCharges;
            } else if (type == ServiceType.IOT_PACKAGE) {
                amountsIot = iotPackageCharges;
            } else {
                amountsIot = iotTerCharges;
            }

            int grandTotal = 0;
            for (int j = 0; j < amountsIot.length; ++j) {
                grandTotal += amountsIot[j];
            }

            int discount;
            if (ServiceType.isIotPackage(type)) {
                discount = cableData.bundleValue(true, false);
            } else {
                discount = cableData.addonValue(true, false);
            }
            // The cart's bundle or add-on value comes off with its own 10%. Example: charges of
            // 16500 and a value of 5000 → 16500 − 5500 = 11000.
            totalPrice = grandTotal - (discount + discount / 10);
        }

        // A negative result shows as 0 and then gets the same multiple-of-5 rounding as the entry
        // rows.
        totalPrice = Math.max(0, totalPrice);

        // 총액 10원 단위 반올림
        if (totalPrice % 5 != 0) {
            totalPrice = (int) (Math.round(totalPrice / 10.0d) * 10L);
        }

        ((TextView) layoutTitle.findViewById(R.id.tv_cable_discountinfo_info_content)).setText(CommonUtils.formatThousands("" + totalPrice) + "원");
        return layout;
    }

    /**
     * Builds the one-time install fee notice. Each service's total comes from the cart's totals
     * for the carrier, only when that tier has items, and gets 10% added. Example: internet 30000
     * and TV 20000 → entries for 33000 and 22000 in one 설치비(…) 1회 청구됩니다. sentence. Nothing
     * selected gives "", and updateButtons then hides the notice.
     */
    private String describeCart(Cart cart) {
        int internetAmount = 0, wifiAmount = 0, tvAmount = 0, iotAmount = 0, tellAmount = 0;
        if (cart != null) {

            if (cableData.hasTierA()) {
                internetAmount = cableData.totalTierA(carrier);
            }

            if (cableData.hasTierB()) {
                wifiAmount = cableData.totalTierB(carrier);
            }

            if (cableData.hasTierC()) {
                tvAmount = cableData.totalTierC(carrier);
            }

            if (cableData.hasBundles()) {
                // The IoT line of the notice combines bundle and add-on install totals and is
                // labelled with getCarrierName.
                iotAmount = cableData.totalBundles(carrier) + cableData.totalAddons(carrier);
            }

            if (cableData.hasTierE()) {
                tellAmount = cableData.totalTierE(carrier);
            }
        }
        //Add 10percentage
        internetAmount = internetAmount + (internetAmount / 10);
        wifiAmount = wifiAmount + (wifiAmount / 10);
        tvAmount = tvAmount + (tvAmount / 10);
        iotAmount = iotAmount + (iotAmount / 10);
        tellAmount = tellAmount + (tellAmount / 10);

        ArrayList items = new ArrayList<String>();
        if (internetAmount > 0) {
            items.add("인터넷 설치비 " + CommonUtils.formatThousands("" + internetAmount) + "원");
        }

        if (wifiAmount > 0) {
            items.add("WiFi 설치비 " + CommonUtils.formatThousands("" + wifiAmount) + "원");
        }

        if (tvAmount > 0) {
            items.add("TV 설치비 " + CommonUtils.formatThousands("" + tvAmount) + "원");
        }

        if (iotAmount > 0) {
            items.add(getCarrierName(carrier) + " 설치비 " + CommonUtils.formatThousands("" + iotAmount) + "원");
        }

        if (tellAmount > 0) {
            items.add("전화 설치비 " + CommonUtils.formatThousands("" + tellAmount) + "원");
        }

        if (internetAmount > 0 || wifiAmount > 0 || tvAmount > 0 || iotAmount > 0 || tellAmount > 0) {
            String inst = "설치비(";
            for (int i = 0; i < items.size(); i++) {
                if (i > 0) {
                    inst += ", ";
                }
                inst += (String) items.get(i);
            }

            inst += ") 1회 청구됩니다.";
            return inst;
        }
        return "";
    }

    /**
     * IoT label for the carrier: SKT and SKB get "스마트홈", every other carrier "IOT". Button titles,
     * row names and section headings use it.
     */
    public static String getCarrierName(Carrier telecom) {
        if (telecom == Carrier.SKT || telecom == Carrier.SKB) {
            return "스마트홈";
        }
        return "IOT";
    }

    /**
     * Only LG's TELL lines get the label "홈보이"; every other case uses the ServiceType label.
     */
    private String labelFor(Carrier telecom, ServiceType type) {
        try {
            if (telecom == Carrier.LG && type == ServiceType.TELL) {
                return "홈보이";
            }
            return type.getLabel();
        } catch (Exception e) {
            return type.getLabel();
        }
    }
    /**
     * Summarize multiple plan names with a "외 N개" suffix.
     * If the first plan has an empty planCode, the last non-empty name among the plans is used.
     * If all names are empty/null, return empty string.
     */
    private String summarizeNames(Plan[] items, int totalCount) {
        if (items.length == 0) return "";

        String name = "";
        if (items[0] != null && !CommonUtils.isEmptyOrNull(items[0].getPlanCode())) {
            name = items[0].getDisplayName();
        } else {
            // No break: a later non-empty name overwrites an earlier one
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null && !CommonUtils.isEmptyOrNull(items[i].getDisplayName())) {
                    name = items[i].getDisplayName();
                }
            }
            if(CommonUtils.isEmptyOrNull(name)) return "";
        }


        // Example: three internet plans, the first named "A" → "A외 2개", with no space before 외.
        // totalCount is the caller's tier count, not items.length.
        if (totalCount > 1) {
            name += "외 " + (totalCount - 1) + "개";
        }
        return name;
    }

    /**
     * Show a CableChoiceDialog for the given service types and texts.
     * When a valid pair is chosen, it is passed to onCableSelected with tierIndex = index
     * and the dialog is dismissed.
     */
    void openServiceDialog(final int index,
                                   String internetName, ServiceType catA, String curInet1,
                                   ServiceType catB, String ctmInet1,
                                   String tvName, ServiceType catC, String curTv,
                                   ServiceType catD, String ctmTv) {
        // Arguments are positional: initProductButtons passes code 1, type 1, code 2, type 2, a
        // warning text, code 3, type 3, code 4, type 4 and null, in that order. Null codes become
        // empty strings so the dialog starts with no current selection.
        if (internetName == null) internetName = "";
        if (curInet1 == null) curInet1 = "";
        if (tvName == null) tvName = "";
        if (curTv == null) curTv = "";

        CableChoiceDialog dialog = new CableChoiceDialog(
                activity, carrier,
                catA, catB, catC, catD);
        dialog.setCode1(internetName);
        dialog.setSub1(curInet1);
        dialog.setCode2(tvName);
        dialog.setSub2(curTv);
        dialog.setWarning1(ctmInet1);
        dialog.setWarning2(ctmTv);
        // When isCombinationAllowed rejects the pair it has already shown a toast, and the dialog
        // stays open; an accepted pair is applied at the same index and the dialog closes.
        dialog.setListener((dlg, internet, tv) -> {
            if (isCombinationAllowed(internet, tv)) {
                onCableSelected(index, internet, tv);
                dlg.dismiss();
            }
        });
        dialog.show();
    }

    private void onCableSelected(int tierIndex, Plan internet, Plan tv) {
        ServiceType typeA = internet.getCategory();
        ServiceType typeB = tv.getCategory();
        if (typeA == ServiceType.NET && tierIndex == 0) {
            if (cablePresenter != null) cablePresenter.setOptions(internet, tv);
            if (cableDialog != null) cableDialog.setPlans(internet, tv);
        }

        if(carrier == Carrier.SKT || carrier == Carrier.SKB) {
            if (typeA.equals(ServiceType.NET) || typeA.equals(ServiceType.TV)) {
                if (cableData.hasPrimary()) {
                    // Checked before the new plan is written below, so it is true exactly when
                    // this choice completes the internet + TV pair: internet added to a cart that
                    // has TV and no internet, or TV added to one that has internet and no TV.
                    if (typeA == ServiceType.NET && !cableData.hasTierA() && cableData.hasTierC() || typeA == ServiceType.TV && cableData.hasTierA() && !cableData.hasTierC()) {
                        if (!CommonUtils.isEmptyOrNull(internet.getPlanCode())) {
                            if (PlanType.fromLabel(cableData.getPrimary().getDisplayName()) == PlanType.TYPE_PRICESUM) {
                                if(cablePresenter != null) {
                                    if (cablePresenter.getSelectedIndex2() == -1) {
                                        cablePresenter.setExtraEnabled(true);
                                        cablePresenter.setSelectedIndex2(0);
                                        cablePresenter.setShared(true);
                                        cablePresenter.onChanged();
                                    }
                                }
                            }
                            else{
                                showTvPlusDialog();
                            }
                        }
                    }
                }
            }
        }

        if (typeA.equals(ServiceType.NET)) {
            cableData.setTierAItem(tierIndex, internet, false);
            cableData.setTierBItem(tierIndex, tv, false);
            // applyByType gets both tier arrays and the service type after each write; the same
            // call follows the TV and phone writes.
            cableData.applyByType(cableData.getTierA(), cableData.getTierB(), ServiceType.NET);
            if (cableDialog != null && tierIndex == 0)
                cableDialog.setPlans(cableData.getTierAItem(0), cableData.getTierBItem(0));
            if (cableDetailsView != null) {
                // The easy bundle dialog and its result are refreshed with the whole internet and
                // WiFi arrays, not just this line.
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
            // For LG price-sum bundles, the TV-plus extra is enabled when any TV plan's price
            // passes LgLimitTable.isEligible, and the dialog selection follows it.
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

            // LG NET_TELL with a code and no terminal chosen: the terminal is fetched from the CPG
            // list by this plan's code. The request is asynchronous, so refreshViews below runs
            // first; the callback later sets tier F and calls updateButtons, which redraws the
            // buttons and result panels but not the info list or discount tables.
            if (!CommonUtils.isEmptyOrNull(internet.getPlanCode()) && carrier == Carrier.LG && typeA.equals(ServiceType.NET_TELL) && CommonUtils.isEmptyOrNull(tv.getPlanCode())) {
                // Load the matching CPG product and use the first one as the paired item
                fetchProducts(ServiceType.CPG, internet.getPlanCode(), new ProductCallback() {
                    @Override
                    public void onProducts(ArrayList<?> items) {
                        // Takes the first product of the response as the paired terminal.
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
        refreshViews();
    }

    // Applies the carrier-specific bundle discounts to every line of the cart and records them per service.
    private void applyDiscounts(int IPTVPlusSubsidy,
                                Cart cart, boolean isUhdMobile) {
        Plan[] netPlans = cart.getTierA();
        Plan[] iptvPlans = cart.getTierB();
        Plan[] phonePlans = cart.getTierE();
        cart.getTierF();
        Plan[] tvPlans = cart.getTierC();
        Plan[] setTopPlans = cart.getTierD();
        String[] settopNames = cart.namesOfTierD();
        // renderResult passes its counted line number as IPTVPlusSubsidy, so any counted mobile
        // line, or a primary product, turns on the mobile-combined rules. isUhdMobile receives
        // renderResult's isSale flag.
        boolean mobileCombined = cart.hasPrimary() || IPTVPlusSubsidy > 0;

        // Three carrier blocks follow: KT, then LG, then SKT/SKB in the final else. Each block
        // walks a tier line by line, starts pricePlan_cart at the list price, swaps in an option
        // price when a rule matches, and takes price − option as the discount, which is subtracted
        // from both the group array and the count array and added as an entry. Null plans and zero
        // prices give 0.
        if (carrier != Carrier.SKT && carrier != Carrier.SKB) {
            if (carrier == Carrier.KT) {
                if (cart.hasTierA()) {
                    for (int i = 0; i < netPlans.length; i++) {
                        Plan netPlan = netPlans[i];
                        int pricePlan_cart;
                        int discountPrice;
                        String CATEGORY = "";
                        if (netPlan != null) {
                            pricePlan_cart = netPlan.getPrice();
                            if (i == 0) {
                                if (cart.hasTierC()) {
                                    pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV);
                                    CATEGORY = ServiceOption.OPTION_TV.getLabel();
                                }
                                // Each later rule applies only while the price is still unchanged,
                                // that is, when the earlier option gave nothing; the mobile
                                // options need the mobile-combined state.
                                if (pricePlan_cart == netPlan.getPrice() && mobileCombined) {
                                    if (cart.hasTierC()) {
                                        pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV_MOBILE);
                                        CATEGORY = ServiceOption.OPTION_TV_MOBILE.getLabel();
                                    } else {
                                        pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_MOBILE);
                                        CATEGORY = ServiceOption.OPTION_MOBILE.getLabel();
                                    }
                                }
                                // The phone options need a phone line, no earlier discount and no
                                // mobile combination; which one applies depends on whether tier F
                                // holds a TELL-type item.
                                if (cart.hasTierE() && pricePlan_cart == netPlan.getPrice() && !mobileCombined) {
                                    if (cart.hasTierFType(ServiceType.TELL)) {
                                        pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TELL);
                                        CATEGORY = ServiceOption.OPTION_TELL.getLabel();
                                    } else {
                                        pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_NETTELL);
                                        CATEGORY = ServiceOption.OPTION_NETTELL.getLabel();
                                    }
                                }
                            }
                        } else {
                            pricePlan_cart = 0;
                        }

                        // Example: list price 22000 and OPTION_TV price 16500 → discount 5500, so
                        // group1Amounts[0] and discountCounts[0] both drop by 5500 and a 5500
                        // entry named after the option is added. A discount of 0 adds no entry.
                        int amount = netPlan == null ? 0 : netPlan.getPrice();
                        discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;

                        group1Amounts[i] -= discountPrice;
                        discountCounts[i] -= discountPrice;
                        addService(netItems, ServiceType.NET, i, CATEGORY, discountPrice);
                    }
                }

                if (cart.hasTierB()) {
                    for (int i = 0; i < iptvPlans.length; i++) {
                        int pricePlan_cart, discountPrice;
                        String CATEGORY;
                        Plan netTvPlan = iptvPlans[i];
                        if (netTvPlan != null) {
                            pricePlan_cart = netTvPlan.getPrice();
                            if (i == 0) {
                                // Giga is judged from the internet plan on the same index, by
                                // "GIGA" or the fragment written beside it; the set-top names set
                                // the uhdCount and genieCount flags. The branches below then pick
                                // a mobile, UHD or genie option price.
                                boolean isGigaPlan = cart.hasTierA() && cart.hasTierB() &&
                                        (netPlans[i].formatDisplayName(true).contains("GIGA")
                                                || netPlans[i].formatDisplayName(true).contains("\uae30\uac00"));
                                boolean uhdCount = false;
                                boolean genieCount = false;
                                // Every set-top name is scanned, and one match sets each flag.
                                for (String settopName : settopNames) {
                                    if (settopName.toUpperCase(Locale.getDefault()).contains("UHD")) {
                                        uhdCount = true;
                                    }
                                    if (settopName.contains("\uc9c0\ub2c8")) {
                                        genieCount = true;
                                    }
                                }

                                if (isGigaPlan) {
                                    if (uhdCount || genieCount) {
                                        if (mobileCombined && isUhdMobile) {
                                            if (uhdCount) {
                                                pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_UHD_MOBILE);
                                                CATEGORY = ServiceOption.OPTION_NET_UHD_MOBILE.getLabel();
                                            } else {
                                                pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_GENIE_MOBILE);
                                                CATEGORY = ServiceOption.OPTION_NET_GENIE_MOBILE.getLabel();
                                            }
                                        } else if (uhdCount) {
                                            pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_UHD);
                                            CATEGORY = ServiceOption.OPTION_NET_UHD.getLabel();
                                        } else {
                                            pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_GENIE);
                                            CATEGORY = ServiceOption.OPTION_NET_GENIE.getLabel();
                                        }
                                    } else if (!mobileCombined || !isUhdMobile) {
                                        CATEGORY = "";
                                    } else {
                                        pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_MOBILE1);
                                        CATEGORY = ServiceOption.OPTION_NET_MOBILE1.getLabel();
                                    }
                                } else if (!mobileCombined) {
                                    if (uhdCount) {
                                        pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_UHD);
                                        CATEGORY = ServiceOption.OPTION_UHD.getLabel();
                                        if (pricePlan_cart == netTvPlan.getPrice()) {
                                            pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_UHD);
                                            CATEGORY = ServiceOption.OPTION_NET_UHD.getLabel();
                                        }
                                    } else if (genieCount) {
                                        pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_GENIE);
                                        CATEGORY = ServiceOption.OPTION_GENIE.getLabel();
                                        if (pricePlan_cart == netTvPlan.getPrice()) {
                                            pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_GENIE);
                                            CATEGORY = ServiceOption.OPTION_NET_GENIE.getLabel();
                                        }
                                    } else {
                                        CATEGORY = "";
                                    }
                                } else if (uhdCount || genieCount) {
                                    if (isUhdMobile) {
                                        if (uhdCount) {
                                            pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_UHD_MOBILE1);
                                            CATEGORY = ServiceOption.OPTION_UHD_MOBILE1.getLabel();
                                            if (pricePlan_cart == netTvPlan.getPrice()) {
                                                pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_UHD_MOBILE);
                                                CATEGORY = ServiceOption.OPTION_NET_UHD_MOBILE.getLabel();
                                            }
                                        } else {
                                            pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_GENIE_MOBILE1);
                                            CATEGORY = ServiceOption.OPTION_GENIE_MOBILE1.getLabel();
                                            if (pricePlan_cart == netTvPlan.getPrice()) {
                                                pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_UHD_MOBILE);
                                                CATEGORY = ServiceOption.OPTION_NET_UHD_MOBILE.getLabel();
                                            }
                                        }
                                    } else if (uhdCount) {
                                        pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_UHD);
                                        CATEGORY = ServiceOption.OPTION_UHD.getLabel();
                                        if (pricePlan_cart == netTvPlan.getPrice()) {
                                            pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_UHD);
                                            CATEGORY = ServiceOption.OPTION_NET_UHD.getLabel();
                                        }
                                    } else {
                                        pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_GENIE);
                                        CATEGORY = ServiceOption.OPTION_GENIE.getLabel();
                                        if (pricePlan_cart == netTvPlan.getPrice()) {
                                            pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_GENIE);
                                            CATEGORY = ServiceOption.OPTION_NET_GENIE.getLabel();
                                        }
                                    }
                                } else if (!isUhdMobile) {
                                    CATEGORY = "";
                                } else {
                                    pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_MOBILE1);
                                    CATEGORY = ServiceOption.OPTION_MOBILE1.getLabel();
                                    if (pricePlan_cart == netTvPlan.getPrice()) {
                                        pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_MOBILE1);
                                        CATEGORY = ServiceOption.OPTION_NET_MOBILE1.getLabel();
                                    }
                                }
                                // no combined discount applied: fall back to the plain internet discount
                                if (pricePlan_cart == netTvPlan.getPrice()) {
                                    pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET);
                                    CATEGORY = ServiceOption.OPTION_NET.getLabel();
                                }
                            } else {
                                CATEGORY = "";
                            }
                        } else {
                            CATEGORY = "";
                            pricePlan_cart = 0;
                        }

                        int amount = netTvPlan == null ? 0 : netTvPlan.getPrice();
                        discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;

                        group1Counts[i] -= discountPrice;
                        netSecondaryFees[i] -= discountPrice;
                        addService(wifiItems, ServiceType.WIFI, i, CATEGORY, discountPrice);
                    }
                }

                if (cart.hasTierC()) {
                    for (int i = 0; i < tvPlans.length; i++) {
                        int pricePlan_cart;
                        int discountPrice;
                        String CATEGORY = "";
                        Plan tvPlan = tvPlans[i];
                        if (tvPlan == null) {
                            CATEGORY = "";
                            pricePlan_cart = 0;
                        } else if (i == 0) {
                            pricePlan_cart = tvPlan.getPrice();
                            if (cart.hasTierA()) {
                                pricePlan_cart = tvPlan.getOptionPrice(ServiceOption.OPTION_NET);
                                CATEGORY = ServiceOption.OPTION_NET.getLabel();
                            }
                        } else {
                            // Second and later KT TV lines always take the multi-line price
                            // option.
                            pricePlan_cart = tvPlan.getOptionPrice(ServiceOption.OPTION_MULTI_PRICE);
                            CATEGORY = ServiceOption.OPTION_MULTI_PRICE.getLabel();
                        }
                        int amount = tvPlan == null ? 0 : tvPlan.getPrice();
                        discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;

                        group2Amounts[i] -= discountPrice;
                        iptvCounts[i] -= discountPrice;
                        addService(tvItems, ServiceType.TV, i, CATEGORY, discountPrice);
                    }
                }

                if (cart.hasTierD()) {
                    for (int i = 0; i < setTopPlans.length; i++) {
                        int pricePlan_cart, discountPrice;
                        String CATEGORY = "";
                        Plan settopPlan = setTopPlans[i];
                        if (settopPlan == null) {
                            CATEGORY = "";
                            pricePlan_cart = 0;
                        } else {
                            pricePlan_cart = settopPlan.getPrice();
                            if (i == 0) {
                                if (cart.hasTierA() && cart.matchesTierA(new String[]{"\uae30\uac00", "GIGA"})
                                        && !cart.matchesTierA(new String[]{"\ucf64\ud329\ud2b8"})) {
                                    pricePlan_cart = settopPlan.getOptionPrice(ServiceOption.OPTION_NET_GIGA);
                                    CATEGORY = ServiceOption.OPTION_NET_GIGA.getLabel();
                                }
                                if (pricePlan_cart == settopPlan.getPrice() && settopPlan.getDisplayName().contains("\uc9c0\ub2c8")) {
                                    pricePlan_cart = settopPlan.getOptionPrice(ServiceOption.OPTION_GENIE);
                                    CATEGORY = "\uae30\uac00\uc9c0\ub2c82 \ucf5c\ub77c\ubcf4";
                                }
                            } else if (pricePlan_cart == settopPlan.getPrice() && pricePlan_cart != 0) {
                                pricePlan_cart = settopPlan.getOptionPrice(ServiceOption.OPTION_MULTI_PRICE);
                                CATEGORY = ServiceOption.OPTION_MULTI_PRICE.getLabel();
                            }
                        }
                        int amount = settopPlan == null ? 0 : settopPlan.getPrice();
                        discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;

                        group2Counts[i] -= discountPrice;
                        settopCounts[i] -= discountPrice;
                        addService(settopItems, ServiceType.SETTOP, i, CATEGORY, discountPrice);
                    }
                }

                if (cart.hasTierE()) {
                    for (int i = 0; i < phonePlans.length; i++) {
                        int pricePlan_cart, discountPrice;
                        String CATEGORY = "";
                        Plan phonePlan = phonePlans[i];
                        if (phonePlan != null) {
                            pricePlan_cart = phonePlan.getPrice();
                            // TELL lines with internet use NET_TV when there is TV and the name
                            // has the listed fragment, otherwise NET; NET_TELL lines get
                            // OPTION_NET only at indexes 0 and 1.
                            if (phonePlan.getCategory().equals(ServiceType.TELL)) {
                                if (cart.hasTierA()) {
                                    if (cart.hasTierC() && phonePlan.getDisplayName().contains("\uae30\ubcf8")) {
                                        pricePlan_cart = phonePlan.getOptionPrice(ServiceOption.OPTION_NET_TV);
                                        CATEGORY = ServiceOption.OPTION_NET_TV.getLabel();
                                    } else {
                                        pricePlan_cart = phonePlan.getOptionPrice(ServiceOption.OPTION_NET);
                                        CATEGORY = ServiceOption.OPTION_NET.getLabel();
                                    }
                                }
                            } else if (phonePlan.getCategory().equals(ServiceType.NET_TELL) && i < 2 && cart.hasTierA()) {
                                pricePlan_cart = phonePlan.getOptionPrice(ServiceOption.OPTION_NET);
                                CATEGORY = ServiceOption.OPTION_NET.getLabel();
                            }
                        } else {
                            CATEGORY = "";
                            pricePlan_cart = 0;
                        }

                        int amount = phonePlan == null ? 0 : phonePlan.getPrice();
                        discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;

                        group3Amounts[i] -= discountPrice;
                        phoneCounts[i] -= discountPrice;
                        addService(tellItems, ServiceType.TELL, i, CATEGORY, discountPrice);
                    }
                    if (cart.hasTierA()) {
                        // basic internet phone lines share an extra 1,000 discount when a regular phone line is present
                        ArrayList<Integer> basicLines = new ArrayList<>();
                        boolean hasTell = false;
                        for (int i = 0; i < cart.getTierE().length; i++) {
                            Plan phonePlan = cart.getTierE()[i];
                            if (phonePlan != null) {
                                if (phonePlan.getCategory() == ServiceType.TELL) {
                                    hasTell = true;
                                } else if (phonePlan.getCategory() == ServiceType.NET_TELL
                                        && phonePlan.getDisplayName().contains("\uae30\ubcf8")) {
                                    basicLines.add(Integer.valueOf(i));
                                }
                            }
                        }
                        if (hasTell && basicLines.size() > 0) {
                            // Integer share of 1000 across the matching lines: two lines get 500
                            // each, three get 333 each (999 in total). Only indexes below
                            // countTierE() are visited.
                            int discount = 1000 / basicLines.size();
                            for (int i = 0; i < cart.countTierE(); i++) {
                                if (basicLines.contains(i)) {
                                    group3Amounts[i] -= discount;
                                    phoneCounts[i] -= discount;
                                    addService(tellItems, ServiceType.TELL, i,
                                            "\ub2e4\ud68c\uc120 \ucd94\uac00\ud560\uc778", discount);
                                }
                            }
                        }
                    }
                }

                if (cart.hasBundles()) {
                    ArrayList<Integer> charges = new ArrayList<Integer>();
                    ArrayList<Integer> packPrice = new ArrayList<Integer>();
                    ArrayList<Integer> iotFee2 = new ArrayList<Integer>();
                    ArrayList<Integer> iotPrice = new ArrayList<Integer>();
                    ArrayList<Integer> iotFee = new ArrayList<Integer>();
                    ArrayList<Integer> iotFeeMint = new ArrayList<Integer>();

                    for (int i = 0; i < cart.getBundles().size(); i++) {
                        QuantitySubscription iot = (QuantitySubscription) cart.getBundles().get(i);
                        String CATEGORY;
                        int discountPrice;
                        int amount;
                        if (iot == null) {
                            CATEGORY = "";
                            discountPrice = 0;
                            amount = 0;
                        } else {
                            // total is price × months; each IoT amount written here replaces what
                            // computeCounts stored for that slot.
                            int total = iot.getPrice() * iot.getMonths();
                            if (iot.getCategory() == ServiceType.IOT_FEE && iot.getNote().contains("\ud648\ucea0")) {
                                // half of the monthly fee is waived for every month after the first
                                discountPrice = (iot.getMonths() - 1) * (iot.getPrice() / 2);
                                // Example: price 5500 over 3 months → total 16500, discount 2 ×
                                // 2750 = 5500, amount 11000; the discount is capped at the total.
                                amount = total - discountPrice;
                                CATEGORY = "\uae30\ubcf8\ub8cc \ud560\uc778";
                            } else {
                                CATEGORY = "";
                                amount = total;
                                discountPrice = 0;
                            }
                            if (discountPrice > total) {
                                discountPrice = total;
                            }
                        }
                        amount = Math.max(0, amount);

                        // Amounts are filed by kind (packages, active fees, normal fees) into
                        // separate lists, which are copied into the arrays position by position.
                        // computeCounts sized those arrays by the same split, so position j
                        // exists.
                        if (iot.getCategory() == ServiceType.IOT_PACKAGE) {
                            packPrice.add(amount);
                            charges.add(amount);
                        } else if (iot.getActive()) {
                            iotFeeMint.add(amount);
                            iotFee.add(amount);
                        } else {
                            iotPrice.add(amount);
                            iotFee2.add(amount);
                        }

                        for (int j = 0; j < packPrice.size(); j++) {
                            iotPackageCharges[j] = packPrice.get(j);
                            iotPackPrices[j] = charges.get(j);
                        }

                        for (int j = 0; j < iotPrice.size(); j++) {
                            iotFeeCharges[j] = iotPrice.get(j);
                            baseAmounts[j] = iotFee2.get(j);
                        }

                        for (int j = 0; j < iotFeeMint.size(); j++) {
                            dangmalFee[j] = iotFeeMint.get(j);
                            iotFeeAmounts[j] = iotFee.get(j);
                        }

                        // The discount entry is filed by bundle position i, so the IoT entry lists
                        // follow bundle order rather than per-kind position.
                        if (iot.getCategory() == ServiceType.IOT_FEE) {
                            addService(iotFeeItems, ServiceType.IOT_FEE, i, CATEGORY, discountPrice);
                        } else {
                            addService(iotPackageItems, ServiceType.IOT_PACKAGE, i, CATEGORY, discountPrice);
                        }
                    }
                }
            } else if (carrier == Carrier.LG) {
                // LG block. bDlgHigh needs both WiFi and TV and is set by any TV plan priced at
                // 16000 or more: the name test is OR-ed with that same price test and then AND-ed
                // with it, so the price alone decides. Null TV slots throw inside the try and are
                // skipped.
                boolean bDlgHigh = false;

                if (cart.hasTierB() && cart.hasTierC()) {
                    for (int i = 0; i < tvPlans.length; i++) {
                        try {
                            if ((tvPlans[i].formatDisplayName(true).contains("\uc6b0\ud37c")
                                    || tvPlans[i].getPrice() >= 16000)
                                    && tvPlans[i].getPrice() >= 16000) {
                                bDlgHigh = true;
                            }
                        } catch (Exception e) {
                        }
                    }
                    for (int i = 0; i < settopNames.length; i++) {
                        try {
                            if (!settopNames[i].contains("uhd")) {
                                settopNames[i].contains("UHD");
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                cart.matchesTierA(new String[]{"19"});
                // bGiga drives the extra IoT and TV discounts below: internet present and a name
                // matching "GIGA" or the listed fragment.
                boolean bGiga = cart.hasTierA() && cart.matchesTierA(new String[]{"\uae30\uac00", "GIGA"});

                if (cart.hasTierA()) {
                    for (int i = 0; i < netPlans.length; i++) {
                        int pricePlan_cart, discountPrice;
                        Plan netPlan = netPlans[i];
                        String CATEGORY;
                        if (netPlan != null) {
                            pricePlan_cart = netPlan.getPrice();
                            if (i == 0) {
                                if (bGiga) {
                                    if (cart.hasTierC()) {
                                        if (cart.hasTierE() && cart.hasTierFType(ServiceType.NET_TELL)) {
                                            pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV_NETTELL);
                                            CATEGORY = ServiceOption.OPTION_TV_NETTELL.getLabel();
                                        } else {
                                            pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV);
                                            CATEGORY = ServiceOption.OPTION_TV.getLabel();
                                        }
                                    } else {
                                        CATEGORY = "";
                                    }
                                    if (cart.hasBundles()) {
                                        boolean isSlim = netPlan.formatDisplayName(true).contains("SLIM")
                                                || netPlan.getDisplayName().contains("\uc2ac\ub9bc");
                                        int iotDiscount = 3000;
                                        if (cart.hasTierC()) {
                                            if (isSlim) {
                                                iotDiscount = 1000;
                                            }
                                        } else if (!isSlim) {
                                            iotDiscount = 5000;
                                        }
                                        group1Amounts[i] -= iotDiscount;
                                        discountCounts[i] -= iotDiscount;
                                        addService(netItems, ServiceType.NET, i, "IOT \uacb0\ud569\uc2dc", iotDiscount);
                                    }
                                } else if (cart.hasTierC()) {
                                    pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV);
                                    CATEGORY = ServiceOption.OPTION_TV.getLabel();
                                } else {
                                    CATEGORY = "";
                                }
                            } else {
                                CATEGORY = "";
                            }
                        } else {
                            CATEGORY = "";
                            pricePlan_cart = 0;
                        }

                        int amount = netPlan == null ? 0 : netPlan.getPrice();
                        discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;
                        group1Amounts[i] -= discountPrice;
                        discountCounts[i] -= discountPrice;
                        addService(netItems, ServiceType.NET, i, CATEGORY, discountPrice);
                    }
                }

                if (cart.hasTierB()) {
                    for (int i = 0; i < iptvPlans.length; i++) {
                        int pricePlan_cart, discountPrice;
                        String CATEGORY = "";
                        Plan netTvPlan = iptvPlans[i];
                        if (netTvPlan != null) {
                            pricePlan_cart = netTvPlan.getPrice();
                            if (i == 0 && cart.hasTierA() && cart.hasTierC()) {
                                if (cart.maxValueTierC() >= 11900) {
                                    pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_TV_G);
                                    CATEGORY = ServiceOption.OPTION_TV_G.getLabel();
                                }
                                if (bDlgHigh && pricePlan_cart == netTvPlan.getPrice()) {
                                    pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_TV_G14);
                                    CATEGORY = ServiceOption.OPTION_NET_TV_G14.getLabel();
                                }
                            }
                        } else {
                            CATEGORY = "";
                            pricePlan_cart = 0;
                        }

                        int amount = netTvPlan == null ? 0 : netTvPlan.getPrice();
                        discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;

                        group1Counts[i] -= discountPrice;
                        netSecondaryFees[i] -= discountPrice;
                        addService(wifiItems, ServiceType.WIFI, i, CATEGORY, discountPrice);
                    }
                }

                if (cart.hasTierC()) {
                    for (int i = 0; i < tvPlans.length; i++) {
                        int pricePlan_cart, discountPrice;
                        String CATEGORY = "";
                        Plan tvPlan = tvPlans[i];
                        if (tvPlan == null) {
                            CATEGORY = "";
                            pricePlan_cart = 0;
                        } else if (i == 0) {
                            pricePlan_cart = tvPlan.getPrice();
                            if (cart.hasTierA()) {
                                pricePlan_cart = tvPlan.getOptionPrice(ServiceOption.OPTION_NET);
                                CATEGORY = ServiceOption.OPTION_NET.getLabel();
                                if (bGiga && cart.hasBundles() && tvPlan.getPrice() >= 17000) {
                                    group2Amounts[i] -= 1000;
                                    iptvCounts[i] -= 1000;
                                    addService(tvItems, ServiceType.TV, i, "IOT \uacb0\ud569\uc2dc", 1000);
                                }
                            }
                        } else {
                            pricePlan_cart = tvPlan.getOptionPrice(ServiceOption.OPTION_MULTI_PRICE);
                            CATEGORY = ServiceOption.OPTION_MULTI_PRICE.getLabel();
                            try {
                                ArrayList<Entry> entries = tvItems.get(0);
                                int count = 0;
                                for (int j = 0; j < entries.size(); j++) {
                                    if (entries.get(j).isEnabled()) {
                                        count += entries.get(j).getCount();
                                    }
                                }
                                if (count > 0) {
                                    int discount;
                                    if (cart.getTierCItem(0).getDisplayName().contains("\ub137\ud50c\ub9ad\uc2a4")
                                            && !tvPlan.getDisplayName().contains("\ub137\ud50c\ub9ad\uc2a4")) {
                                        discount = 1000;
                                    } else {
                                        discount = (int) (count * 0.5f);
                                    }
                                    pricePlan_cart -= discount;
                                }
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                        int amount = tvPlan == null ? 0 : tvPlan.getPrice();
                        discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;

                        group2Amounts[i] -= discountPrice;
                        iptvCounts[i] -= discountPrice;
                        addService(tvItems, ServiceType.TV, i, CATEGORY, discountPrice);
                    }
                }

                if (cart.hasTierD()) {
                    for (int i = 0; i < setTopPlans.length; i++) {
                        int pricePlan_cart, discountPrice;
                        String CATEGORY = "";
                        Plan settopPlan = setTopPlans[i];
                        if (settopPlan != null) {
                            if (i == 0) {
                                pricePlan_cart = settopPlan.getPrice();
                                if (cart.hasTierA()) {
                                    if (cart.matchesTierA("\uae30\uac00", "GIGA", "1G", "500M")) {
                                        if (cart.matchesTierA("\uc2ac\ub9bc", "SLIM", "500M")) {
                                            pricePlan_cart = settopPlan.getOptionPrice(ServiceOption.OPTION_SETTOP_FREE1);
                                            CATEGORY = ServiceOption.OPTION_SETTOP_FREE1.getLabel();
                                        } else {
                                            pricePlan_cart = settopPlan.getOptionPrice(ServiceOption.OPTION_SETTOP_FREE2);
                                            CATEGORY = ServiceOption.OPTION_SETTOP_FREE2.getLabel();
                                        }
                                        if (pricePlan_cart == settopPlan.getPrice()) {
                                            pricePlan_cart = settopPlan.getOptionPrice(ServiceOption.OPTION_NET_GIGA);
                                            CATEGORY = ServiceOption.OPTION_NET_GIGA.getLabel();
                                        }
                                    } else if (cart.matchesTierA(new String[]{"\uc778\ud130\ub137", "100"})) {
                                        pricePlan_cart = settopPlan.getOptionPrice(ServiceOption.OPTION_NET_NORMAL);
                                        CATEGORY = ServiceOption.OPTION_NET_NORMAL.getLabel();
                                    } else {
                                        CATEGORY = "";
                                    }
                                } else {
                                    CATEGORY = "";
                                }
                                if (pricePlan_cart == settopPlan.getPrice() && cart.hasTierC() && cart.maxValueTierC() >= 11900) {
                                    pricePlan_cart = settopPlan.getOptionPrice(ServiceOption.OPTION_TV_G);
                                    CATEGORY = ServiceOption.OPTION_TV_G.getLabel();
                                }
                            } else if (cart.getTierDItem(0).getDisplayName().toUpperCase().contains("UHD")
                                    && settopPlan.getDisplayName().contains("\uc77c\ubc18")) {
                                CATEGORY = "\uc77c\ubc18\uc14b\ud1b1\ud560\uc778";
                                pricePlan_cart = 0;
                            } else {
                                pricePlan_cart = settopPlan.getOptionPrice(ServiceOption.OPTION_MULTI_PRICE);
                                CATEGORY = ServiceOption.OPTION_MULTI_PRICE.getLabel();
                            }
                        } else {
                            pricePlan_cart = 0;
                        }
                        int amount = settopPlan == null ? 0 : settopPlan.getPrice();
                        discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;

                        group2Counts[i] -= discountPrice;
                        settopCounts[i] -= discountPrice;
                        addService(settopItems, ServiceType.SETTOP, i, CATEGORY, discountPrice);
                    }
                }

                if (cart.hasBundles()) {
                    for (int i = 0; i < cart.getBundles().size(); i++) {
                        QuantitySubscription iot = (QuantitySubscription) cart.getBundles().get(i);
                        // Only the first IoT subscription, with giga internet, gets 1100 off. The
                        // active flag sends it to the one-time arrays (dangmalFee, iotFeeAmounts)
                        // instead of the monthly ones (iotFeeCharges, baseAmounts).
                        if (iot != null && i == 0 && cart.hasTierA() && bGiga) {
                            if (iot.getCategory() == ServiceType.IOT_PACKAGE) {
                                iotPackageCharges[i] -= 1100;
                                iotPackPrices[i] -= 1100;
                                addService(iotPackageItems, ServiceType.IOT_PACKAGE, i, "IOT \uacb0\ud569\uc2dc", 1100);
                            } else {
                                if (iot.getActive()) {
                                    dangmalFee[i] -= 1100;
                                    iotFeeAmounts[i] -= 1100;
                                } else {
                                    iotFeeCharges[i] -= 1100;
                                    baseAmounts[i] -= 1100;
                                }
                                addService(iotFeeItems, ServiceType.IOT_FEE, i, "IOT \uacb0\ud569\uc2dc", 1100);
                            }
                        }
                    }
                }

                if (cart.hasTierE()) {
                    for (int i = 0; i < phonePlans.length; i++) {
                        int pricePlan_cart, discountPrice;
                        String CATEGORY = "";
                        Plan phonePlan = phonePlans[i];
                        if (phonePlan != null) {
                            pricePlan_cart = phonePlan.getPrice();
                            if (i == 0 && cart.hasTierA() && (phonePlan.getCategory().equals(ServiceType.TELL)
                                    || phonePlan.getDisplayName().contains("\ud45c\uc900")
                                    && (phonePlan.getDisplayName().contains("\ud50c\ub7ec\uc2a4")
                                    || phonePlan.getDisplayName().contains("+")))) {
                                pricePlan_cart = phonePlan.getOptionPrice(ServiceOption.OPTION_NET);
                                CATEGORY = ServiceOption.OPTION_NET.getLabel();
                            }
                        } else {
                            CATEGORY = "";
                            pricePlan_cart = 0;
                        }

                        int amount = phonePlan == null ? 0 : phonePlan.getPrice();
                        discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;

                        group3Amounts[i] -= discountPrice;
                        phoneCounts[i] -= discountPrice;
                        addService(tellItems, ServiceType.TELL, i, CATEGORY, discountPrice);
                    }
                }
            }
        } else {
            // SKT/SKB block.
            if (cart.hasTierA()) {
                for (int i = 0; i < netPlans.length; i++) {
                    int pricePlan_cart, discountPrice;
                    Plan netPlan = netPlans[i];
                    String CATEGORY = "";
                    if (netPlan == null) {
                        CATEGORY = "";
                        pricePlan_cart = 0;
                    } else {
                        pricePlan_cart = netPlan.getPrice();
                        if (i == 0) {
                            if (cart.hasTierC()) {
                                if (cart.matchesTierC(new String[]{"\ud504\ub77c\uc784", "\uce90\uce58\uc628"})) {
                                    if (mobileCombined) {
                                        if (netPlan.formatDisplayName(true).contains("GIGA") || netPlan.formatDisplayName(true).contains("\uae30\uac00")) {
                                            pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_CORE_ONLY);
                                            CATEGORY = ServiceOption.OPTION_CORE_ONLY.getLabel();
                                        }
                                    } else {
                                        if (cart.matchesTierC(new String[]{"\uce90\uce58\uc628"})) {
                                            pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV_CATCH);
                                            CATEGORY = ServiceOption.OPTION_TV_CATCH.getLabel();
                                        } else if (cart.matchesTierC(new String[]{"\ud504\ub77c\uc784"})) {
                                            pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV_PRIME);
                                            CATEGORY = ServiceOption.OPTION_TV_PRIME.getLabel();
                                        }
                                        if (pricePlan_cart == netPlan.getPrice()) {
                                            pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV);
                                            CATEGORY = ServiceOption.OPTION_TV.getLabel();
                                        }
                                    }
                                } else if (!mobileCombined) {
                                    if (cart.matchesTierC(new String[]{"\uc120\ud0dd"})) {
                                        pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV_CHOICE);
                                        CATEGORY = ServiceOption.OPTION_TV_CHOICE.getLabel();
                                    } else if (cart.matchesTierC(new String[]{"\ubca0\uc774\uc9c1"})) {
                                        pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV_BASIC);
                                        CATEGORY = ServiceOption.OPTION_TV_BASIC.getLabel();
                                    } else if (cart.matchesTierC(new String[]{"\uc2a4\ub9c8\ud2b8"})) {
                                        if (cart.matchesTierC(new String[]{"PLUS"}) || cart.matchesTierC(new String[]{"\ud50c\ub7ec\uc2a4"})) {
                                            pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV_SMARTPLUS);
                                            CATEGORY = ServiceOption.OPTION_TV_SMARTPLUS.getLabel();
                                        } else {
                                            pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV_SMART);
                                            CATEGORY = ServiceOption.OPTION_TV_SMART.getLabel();
                                        }
                                    } else {
                                        CATEGORY = "";
                                    }
                                    if (pricePlan_cart == netPlan.getPrice()) {
                                        pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV);
                                        CATEGORY = ServiceOption.OPTION_TV.getLabel();
                                    }
                                }
                            } else if (cart.hasTierE() && !mobileCombined) {
                                if (cart.hasTierFType(ServiceType.TELL)) {
                                    pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TELL);
                                    CATEGORY = ServiceOption.OPTION_TELL.getLabel();
                                } else {
                                    pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_NETTELL);
                                    CATEGORY = ServiceOption.OPTION_NETTELL.getLabel();
                                }
                            }
                        }
                    }

                    int amount = netPlan == null ? 0 : netPlan.getPrice();
                    discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;
                    group1Amounts[i] -= discountPrice;
                    discountCounts[i] -= discountPrice;
                    addService(netItems, ServiceType.NET, i, CATEGORY, discountPrice);

                    // extra internet discount when a NUGU set-top is in the cart
                    if (i == 0 && cart.hasTierD() && cart.matchesTierD(new String[]{"NUGU"})) {
                        int nuguDiscount = netPlan.getPrice() - netPlan.getOptionPrice(ServiceOption.OPTION_SK_NUGU);
                        group1Amounts[i] -= nuguDiscount;
                        discountCounts[i] -= nuguDiscount;
                        addService(netItems, ServiceType.NET, i, ServiceOption.OPTION_SK_NUGU.getLabel(), nuguDiscount);
                    }
                }
            }

            if (cart.hasTierB()) {
                for (int i = 0; i < iptvPlans.length; i++) {
                    int pricePlan_cart;
                    int discountPrice;
                    String CATEGORY = "";
                    Plan wifiPlan = iptvPlans[i];
                    if (wifiPlan == null) {
                        CATEGORY = "";
                        pricePlan_cart = 0;
                    } else {
                        pricePlan_cart = wifiPlan.getPrice();
                        if (i == 0 && cart.hasTierA()) {
                            if (cart.hasTierC()) {
                                String tvName;
                                if (cart.getTierCItem(0) != null) {
                                    tvName = cart.getTierCItem(0).formatDisplayName(true);
                                } else {
                                    tvName = "";
                                }
                                if (tvName.contains("\uc120\ud0dd")) {
                                    pricePlan_cart = wifiPlan.getOptionPrice(ServiceOption.OPTION_NET_TV_CHOICE);
                                    CATEGORY = ServiceOption.OPTION_NET_TV_CHOICE.getLabel();
                                } else if (tvName.contains("\ubca0\uc774\uc9c1")) {
                                    pricePlan_cart = wifiPlan.getOptionPrice(ServiceOption.OPTION_NET_TV_BASIC);
                                    CATEGORY = ServiceOption.OPTION_NET_TV_BASIC.getLabel();
                                } else if (tvName.contains("\uc2a4\ub9c8\ud2b8")) {
                                    if (!tvName.contains("PLUS") && !tvName.contains("\ud50c\ub7ec\uc2a4")) {
                                        pricePlan_cart = wifiPlan.getOptionPrice(ServiceOption.OPTION_NET_TV_SMART);
                                        CATEGORY = ServiceOption.OPTION_NET_TV_SMART.getLabel();
                                    } else {
                                        pricePlan_cart = wifiPlan.getOptionPrice(ServiceOption.OPTION_NET_TV_SMARTPLUS);
                                        CATEGORY = ServiceOption.OPTION_NET_TV_SMARTPLUS.getLabel();
                                    }
                                } else if (tvName.contains("\uce90\uce58\uc628")) {
                                    pricePlan_cart = wifiPlan.getOptionPrice(ServiceOption.OPTION_NET_TV_CATCH);
                                    CATEGORY = ServiceOption.OPTION_NET_TV_CATCH.getLabel();
                                } else if (!tvName.contains("\ud504\ub77c\uc784")) {
                                    CATEGORY = "";
                                } else {
                                    pricePlan_cart = wifiPlan.getOptionPrice(ServiceOption.OPTION_NET_TV_PRIME);
                                    CATEGORY = ServiceOption.OPTION_NET_TV_PRIME.getLabel();
                                }
                            } else {
                                pricePlan_cart = wifiPlan.getOptionPrice(ServiceOption.OPTION_NET);
                                CATEGORY = ServiceOption.OPTION_NET.getLabel();
                            }
                        }
                    }

                    int amount = wifiPlan == null ? 0 : wifiPlan.getPrice();
                    discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;
                    group1Counts[i] -= discountPrice;
                    netSecondaryFees[i] -= discountPrice;
                    addService(wifiItems, ServiceType.WIFI, i, CATEGORY, discountPrice);
                }
            }

            if (cart.hasTierC()) {
                for (int i = 0; i < tvPlans.length; i++) {
                    int pricePlan_cart;
                    int discountPrice;
                    String CATEGORY = "";
                    Plan iptvPlan = tvPlans[i];
                    if (iptvPlan == null) {
                        CATEGORY = "";
                        pricePlan_cart = 0;
                    } else if (i == 0) {
                        pricePlan_cart = iptvPlan.getPrice();
                        if (cart.hasTierA()) {
                            if (cart.matchesTierA(new String[]{"GIGA", "\uae30\uac00"})) {
                                pricePlan_cart = iptvPlan.getOptionPrice(ServiceOption.OPTION_NET_GIGA);
                                CATEGORY = ServiceOption.OPTION_NET_GIGA.getLabel();
                            }
                            if (pricePlan_cart == iptvPlan.getPrice()) {
                                pricePlan_cart = iptvPlan.getOptionPrice(ServiceOption.OPTION_NET);
                                CATEGORY = ServiceOption.OPTION_NET.getLabel();
                            }
                        }
                    } else {
                        pricePlan_cart = iptvPlan.getOptionPrice(ServiceOption.OPTION_MULTI_PRICE);
                        CATEGORY = ServiceOption.OPTION_MULTI_PRICE.getLabel();
                    }

                    int amount = iptvPlan == null ? 0 : iptvPlan.getPrice();
                    discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;

                    group2Amounts[i] -= discountPrice;
                    iptvCounts[i] -= discountPrice;
                    addService(tvItems, ServiceType.TV, i, CATEGORY, discountPrice);
                }
            }

            if (cart.hasTierD()) {
                for (int i = 0; i < setTopPlans.length; i++) {
                    int pricePlan_cart, discountPrice;
                    String CATEGORY = "";
                    Plan settopPlan = setTopPlans[i];
                    if (settopPlan == null) {
                        CATEGORY = "";
                        pricePlan_cart = 0;
                    } else if (i == 0) {
                        pricePlan_cart = settopPlan.getPrice();
                        if (cart.hasTierA() && cart.hasTierC() && cart.matchesTierA(new String[]{"GIGA", "\uae30\uac00"})
                                && cart.matchesTierC(new String[]{"\ud504\ub77c\uc784", "\uce90\uce58\uc628"})) {
                            pricePlan_cart = settopPlan.getOptionPrice(ServiceOption.OPTION_CORE_ONLY);
                            CATEGORY = ServiceOption.OPTION_CORE_ONLY.getLabel();
                        }
                        if (carrier == Carrier.SKT && pricePlan_cart == settopPlan.getPrice()
                                && settopPlan.getDisplayName().contains("UHD")) {
                            CATEGORY = "UHD\uc14b\ud1b1\ud560\uc778";
                            pricePlan_cart = settopPlan.getPrice() - 2000;
                        }
                    } else {
                        pricePlan_cart = settopPlan.getOptionPrice(ServiceOption.OPTION_MULTI_PRICE);
                        CATEGORY = ServiceOption.OPTION_MULTI_PRICE.getLabel();
                    }
                    int amount = settopPlan == null ? 0 : settopPlan.getPrice();
                    discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;

                    group2Counts[i] -= discountPrice;
                    settopCounts[i] -= discountPrice;
                    addService(settopItems, ServiceType.SETTOP, i, CATEGORY, discountPrice);
                }
            }

            if (cart.hasTierE()) {
                for (int i = 0; i < phonePlans.length; i++) {
                    int pricePlan_cart, discountPrice;
                    String CATEGORY = "";
                    Plan phonePlan = phonePlans[i];
                    if (phonePlan != null) {
                        if (i == 0) {
                            pricePlan_cart = phonePlan.getPrice();
                            if (phonePlan.formatDisplayName(true).contains("\ubb34\uc81c\ud55c")
                                    || (carrier == Carrier.SKB && phonePlan.formatDisplayName(true).contains("\ud504\ub9ac"))) {
                                if (cart.hasTierA()) {
                                    if (cart.hasTierC()) {
                                        pricePlan_cart = phonePlan.getOptionPrice(ServiceOption.OPTION_NET_TV);
                                        CATEGORY = ServiceOption.OPTION_NET_TV.getLabel();
                                    } else {
                                        pricePlan_cart = phonePlan.getOptionPrice(ServiceOption.OPTION_NET);
                                        CATEGORY = ServiceOption.OPTION_NET.getLabel();
                                    }
                                }
                            } else if (phonePlan.formatDisplayName(true).contains("\uae30\ubcf8")
                                    && phonePlan.getCategory().equals(ServiceType.NET_TELL)
                                    && !cart.hasPrimary() && cart.hasTierA()
                                    && (cart.matchesTierA(new String[]{"BAND"}) || cart.matchesTierA(new String[]{"\ubc34\ub4dc"}))
                                    && (cart.matchesTierA(new String[]{"GIGA"}) || cart.matchesTierA(new String[]{"\uae30\uac00"}))
                                    && !cart.matchesTierA(new String[]{"LIGHT"})
                                    && !cart.matchesTierA(new String[]{"\ub77c\uc774\ud2b8"})) {
                                pricePlan_cart = phonePlan.getOptionPrice(ServiceOption.OPTION_NET_GIGA);
                                CATEGORY = ServiceOption.OPTION_NET_GIGA.getLabel();
                            }
                        } else {
                            pricePlan_cart = phonePlan.getPrice();
                        }
                    } else {
                        CATEGORY = "";
                        pricePlan_cart = 0;
                    }

                    int amount = phonePlan == null ? 0 : phonePlan.getPrice();
                    discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;

                    group3Amounts[i] -= discountPrice;
                    phoneCounts[i] -= discountPrice;
                    addService(tellItems, ServiceType.TELL, i, CATEGORY, discountPrice);
                }
            }
        }
    }

    /**
     * Fills the header, seller, customer and sign fields from a bSeller bundle written by
     * toBundle; null does nothing. The header name comes from the stored preference, not from the
     * bundle.
     */
    private void restoreFormState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            headerController.setInfo(PrefHelper.getPref(activity, "mName"), savedInstanceState.getString("bSellerPhone"));
            sellerName.setText(savedInstanceState.getString("bSellerName"));
            customerPhone.setText(savedInstanceState.getString("bCustomerPhone"));
            customerName.setText(savedInstanceState.getString("bCustomer"));
            String mImagePath = savedInstanceState.getString("bSignPath");
            if (mImagePath != null) {
                // The trimmed path goes into the tag because toBundle and buildOrderRequest read
                // the sign path back from signImage.getTag().
                signImage.setTag(mImagePath.trim());
                File imgFile = new File(mImagePath);
                Picasso.get().load(imgFile).into(signImage);
            }
        }
    }

	/**
	 * Recomputes and fills one result panel: leftResultLayout (before bundling) or resultLayout
	 * (after bundling, isSale). updateButtons calls it for the left panel and then the right. Each
	 * call clears and refills the shared entry lists and working arrays, so afterwards they hold
	 * the right panel's state when a primary product exists and the left panel's otherwise, and
	 * the tables drawn next read that state.
	 */
	@SuppressLint("DefaultLocale")
	private void renderResult(ViewGroup host) {
		PlanParcel disc = cableData.getDiscount();
		final TextView total = (TextView) host.findViewById(R.id.tv_cable_result);
		boolean isSale = host.getId() == R.id.rl_cable_result_sale;
		int normalCard = 0, activeCard = 0, iotPackage = 0;
		
		// Sums getMonths() per IoT kind (packages, active fees, normal fees) and per add-on kind
		// (active, normal). These sums label the IoT rows, decide their visibility and size the
		// IoT arrays until computeCounts replaces them. Null entries throw and are skipped.
		for(int i = 0; i < cableData.getBundles().size(); i++) {
			Subscription plan = cableData.getBundles().get(i);
			try{
				if(plan.getCategory() == ServiceType.IOT_PACKAGE) {
					iotPackage += plan.getMonths();
				} else if(plan.getActive()) {
					activeCard += plan.getMonths();
				} else {
					normalCard += plan.getMonths();
				}
			}catch(Exception e) {
				
			}
		}
		
		int normalSet = 0, activeSet = 0;

		for(int i = 0; i < cableData.getAddons().size(); i++) {
			Subscription plan = cableData.getAddons().get(i);
			try{
				if(plan.getActive()) {
					activeSet += plan.getMonths();
				} else {
					normalSet += plan.getMonths();
				}
			}catch(Exception e) {
			}
		}
		
		// Rows are picked by panel; r1 is the union product row and r13 the card discount row.
		CableResultItem r1 = isSale? saleBaseRow: normalUnionRow;
		CableResultItem r2 = isSale? saleNetRow: normalNetRow;
		CableResultItem r3 = isSale? saleWifiRow: normalWifiRow;
		CableResultItem r4 = isSale? saleTvRow: normalTvRow;
		CableResultItem r5 = isSale? saleSettopRow: normalSettopRow;
		CableResultItem r6 = isSale? saleIotPackageRow: normalIotPackageRow;
		CableResultItem r7 = isSale? saleIotFeeRow: normalIotHalbuRow;
		CableResultItem r8 = isSale? saleIotDirectRow: normalIotDirectRow;
		CableResultItem r9 = isSale? saleIotDanmalHalbuRow: normalIotDanmalHalbuRow;
		CableResultItem r10 = isSale? saleIotDanmalDirectRow: normalIotDanmalDirectRow;
		CableResultItem r11 = isSale? salePhoneRow: normalPhoneRow;
		CableResultItem r12 = isSale? saleDanmalRow: normalDanmalRow;
		CableResultItem r13 = isSale? saleCardRow: normalCardRow;
		
		setLabelText(r2, cableData.countTierA(), ServiceType.NET);
		setLabelText(r3, cableData.countTierB(), ServiceType.WIFI);
		setLabelText(r4, cableData.countTierC(), ServiceType.TV);
		setLabelText(r5, cableData.countTierD(), ServiceType.SETTOP);
		setLabelText(r11, cableData.countTierE(), ServiceType.TELL);
		setLabelText(r12, cableData.countTierF(), ServiceType.TELL_WORKSTATION);

		// IoT row names are enabled whenever the cart has any bundle; r8 and r10 carry the
		// one-time flag, which adds "(일시납)" to their names.
		boolean hasAny = cableData.bundleTotal() > 0;
		setLabelTextWith(r6, iotPackage, ServiceType.IOT_PACKAGE, false, hasAny);
		setLabelTextWith(r7, normalCard, ServiceType.IOT_FEE, false, hasAny);
		setLabelTextWith(r8, activeCard, ServiceType.IOT_FEE, true, hasAny);
		setLabelTextWith(r9, normalSet, ServiceType.IOT_TER, false, hasAny);
		setLabelTextWith(r10, activeSet, ServiceType.IOT_TER, true, hasAny);
		
		r1.clearNotes();
		r2.clearNotes();
		r3.clearNotes();
		r4.clearNotes();
		r5.clearNotes();
		r6.clearNotes();
		r7.clearNotes();
		r8.clearNotes();
		r9.clearNotes();
		r10.clearNotes();
		r11.clearNotes();
		r12.clearNotes();
		r13.clearNotes();
		
		// The left panel is always computed; the right one only when a primary product exists,
		// otherwise it falls through to the zeroed display below.
		if(cableData.hasPrimary() || host.getId() != resultLayout.getId()) {
			for(ArrayList<Entry> array : lineItems)
				array.clear();

			netItems.clear();
			wifiItems.clear();
			tvItems.clear();
			settopItems.clear();
			iotPackageItems.clear();
			iotFeeItems.clear();
			iotTerItems.clear();
			tellItems.clear();
			tellWorkstationItems.clear();
			
			discountCounts = new int[3];
			netSecondaryFees = new int[3];

			iptvCounts = new int[5];
			settopCounts = new int[5];
			
			phoneCounts = new int[3];
			danmalCounts = new int[3];
			
			// These sizes are provisional: computeCounts below reassigns every count and group
			// array and the IoT arrays from the cart.
			iotPackPrices = new int[iotPackage];
			baseAmounts = new int[normalCard];
			iotFeeAmounts = new int[activeCard];
			iotDanmalPrices = new int[normalSet];
			iotDanmalPackPrices = new int[activeSet];
			
			group1Amounts = new int[3];
			group1Counts = new int[3];
		
			group2Amounts = new int[5];
			group2Counts = new int[5];

			group3Amounts = new int[3];
			group3Counts = new int[3];

			// Nulled here and rebuilt by computeCounts before anything reads them.
			iotPackageCharges = null;
			iotFeeCharges = null;
			dangmalFee = null;
			iotTerCharges = null;
			iotTerSubCharges = null;

			// lineCount comes from CommonUtils.countValidPlans for the primary's name over lines;
			// it drives the per-line-count tables below and is passed to applyDiscounts.
			int lineCount = CommonUtils.countValidPlans(carrier, cableData.hasPrimary()? cableData.getPrimary().getDisplayName(): "", lines, true);

			computeCounts();
			
			if(isSale) {
				// The union-bundle rules run only on the after panel, which already requires a
				// primary product; mainName is its formatted display name.
				String mainName = cableData.getPrimary().formatDisplayName(true);

				if(PlanType.TYPE_PRICESUM == PlanType.fromLabel(mainName) && cablePresenter != null) {
					if(mainName.equals(PlanConstants.PLANTXT_PRICESUM)) {
						// The standard price-sum name loses its parenthesised suffix for the entry
						// labels.
						mainName = mainName.substring(0, mainName.indexOf("("));
					}

					cableData.setBaseCount(0);
					cableData.setNoteA("");
					cableData.setBonusCount(0);
					cableData.setNoteA("");

					// Per-line quantities from the price-sum bundle become line entries. For SK
					// carriers with TV-plus on, the selected line's quantity is split: the rebate
					// (1000 when shared, 2000 otherwise) moves to a separate TV플러스 entry. Example:
					// quantity 5000, shared → 4000 under the bundle name and 1000 under TV플러스.
					int[] baseCounts = cablePresenter.getQuantities();
					int settopRebate = cablePresenter.isShared() ? 1000 : 2000;

					if(baseCounts != null) {
						if((carrier == Carrier.SKT || carrier == Carrier.SKB) && cablePresenter.isExtraEnabled()) {
							int index = cablePresenter.getSelectedIndex2();
							if(index != -1) {
								baseCounts[index] -= settopRebate;
							}
						}

						for(int idx = 0; idx < baseCounts.length; idx++) {
							if(baseCounts[idx] != 0) {
								lineItems.get(idx).add(new Entry(mainName, baseCounts[idx], true, true));
							}
						}

						if((carrier == Carrier.SKT || carrier == Carrier.SKB) && cablePresenter.isExtraEnabled()) {
							int index = cablePresenter.getSelectedIndex2();
							if(index != -1) {
								lineItems.get(index).add(new Entry("TV플러스", settopRebate, true, true));
							}
						}
					}

					int gigaDiscount = Math.max(0, group1Amounts[0] - cablePresenter.getUsedAmount());
					group1Amounts[0] = gigaDiscount;
					addServiceWith(netItems, ServiceType.NET, 0, mainName, Math.min(group1Amounts[0], cablePresenter.getUsedAmount()), true, true);

					if((carrier == Carrier.SKT || carrier == Carrier.SKB) && cableData.nameAt(0, false).contains("광랜") && lineCount > 3) {
						Plan secondPlan = cableData.getTierAItem(1);
						if(secondPlan != null && !CommonUtils.isEmptyOrNull(secondPlan.getPlanCode())) {
							String secondName = secondPlan.formatDisplayName(true);
							if(secondName.contains("광랜")) {
								group1Amounts[1] = Math.max(0, group1Amounts[1] - 10000);
								addServiceWith(netItems, ServiceType.NET, 1, mainName, Math.min(group1Amounts[1], 10000), true, true);
							}
						}
					}

					int settopPrice = Math.max(0, group2Amounts[0] - cablePresenter.getBonusAmount());
					group2Amounts[0] = settopPrice;

					if(carrier == Carrier.SKT || carrier == Carrier.SKB) {
						addServiceWith(tvItems, ServiceType.TV, 0, "TV플러스", Math.min(group2Amounts[0], cablePresenter.getBonusAmount()), true, true);

						if(cableData.getBaseCount() > 0) {
							lineItems.get(findIndexByName(mainName)).add(new Entry(cableData.getNoteA(), cableData.getBaseCount(), true, true));
						}
					}
				} else if(PlanType.fromLabel(mainName) == PlanType.TYPE_LGEASY) {
					cableData.setBaseCount(0);
					cableData.setNoteA("");
					cableData.setBonusCount(0);
					cableData.setNoteA("");

					int[] baseCounts;
					int[] discounts;

					// Easy bundle: base counts and internet support amounts come from the saved
					// result or, without one, from the open dialog. Each support amount comes off
					// its own internet line, floored at 0, and is recorded as min(remaining,
					// support).
					if(cableDetailsData != null) {
						baseCounts = cableDetailsData.getFirstDiscounts(5);
						discounts = cableDetailsData.getSupportAmounts();
					} else {
						baseCounts = cableDetailsView.getCountsAt(5);
						discounts = cableDetailsView.getSelectionCounts();
					}

					for(int idx = 0; idx < baseCounts.length; idx++) {
						if(baseCounts[idx] != 0) {
							lineItems.get(idx).add(new Entry(mainName, baseCounts[idx], true, true));
						}
					}
					
					for(int idx = 0; idx < discounts.length; idx++) {
						if(discounts[idx] != 0) {
							group1Amounts[idx] = Math.max(0, group1Amounts[idx] - discounts[idx]);
							addServiceWith(netItems, ServiceType.NET, idx, mainName, Math.min(group1Amounts[idx], discounts[idx]), true, true);
						}
					}
				} else {
					// Other bundle types: internetDiscount and phoneDiscount start as the
					// remaining line-0 amounts, not as discount amounts. The rules below lower
					// them; at the end the drop from the original price is recorded as an entry
					// and the group slots are set to them.
					int internetDiscount = group1Amounts[0];
					int phoneDiscount = group3Amounts[0];

					if(carrier == Carrier.SKT || carrier == Carrier.SKB) {
						if(mainName.contains("한가족") && mainName.contains("할인")) {
							boolean hasOpticalTier = cableData.hasTierA() && cableData.getTierAItem(0).getDisplayName().contains("광랜");
							if(hasOpticalTier) {
								// The loop repeats the same check, so one line reaching 47000
								// (smart lines) or 62000 (others) is enough for the 8000
								// reduction.
								for(int t = 0; t < lineCount; t++) {
									if(meetsFeeRange(1, 47000, 62000)) {
										internetDiscount = Math.max(0, group1Amounts[0] - 8000);
										break;
									}
								}
							}
						} else if(mainName.contains("온") && mainName.contains("가족") && mainName.contains("무료")) {
							if(cableData.hasTierE() && cableData.matchesTierE(new String[] { "250" }) && cableData.hasPrimary()
									&& (cableData.hasTierA() ? lineCount >= 4 && cableData.matchesTierA(new String[] { "광랜" }) : lineCount >= 2)) {
								phoneDiscount = 0;
							}

							// Internet reduction by plan kind and counted lines: "광랜" takes 20000
							// for three or more, and 20000 or 10000 for two depending on a line
							// reaching 59000/75000; giga light 15000/25000/30000 for 2/3/4+; other
							// giga 15000 to 35000 for 2 to 5 lines. These subtractions are not
							// floored at zero here.
							if(cableData.nameAt(0, false).contains("광랜")) {
								if(lineCount >= 3) {
									internetDiscount -= 20000;
								} else if(lineCount == 2) {
									if(meetsFeeRange(1, 59000, 75000)) {
										internetDiscount -= 20000;
									} else {
										internetDiscount -= 10000;
									}
								}
							} else if((cableData.nameAt(0, true).contains("기가") || cableData.nameAt(0, true).contains("GIGA"))
								&& (cableData.nameAt(0, false).contains("라이트"))) {
								if(lineCount >= 4) {
									internetDiscount -= 30000;
								} else if(lineCount == 3) {
									internetDiscount -= 25000;
								} else if(lineCount == 2) {
									internetDiscount -= 15000;
								}
							} else if((cableData.nameAt(0, true).contains("기가") || cableData.nameAt(0, true).contains("GIGA"))) {
								if(lineCount == 5) {
									internetDiscount -= 35000;
								} else if(lineCount == 4) {
									internetDiscount -= 30000;
								} else if(lineCount == 3) {
									internetDiscount -= 25000;
								} else if(lineCount == 2) {
									internetDiscount -= 15000;
								}
							}
						} else if(mainName.contains("온") && mainName.contains("가족") && mainName.contains("프리")) {
							if(lineCount > 0 && cableData.hasTierA()) {
								// A fixed 7000 (3000 for "광랜") plus 1000 per counted line beyond
								// the first, with the count capped at the slot count. Example:
								// giga with 3 lines → 9000 off internet; a 3000 entry goes to the
								// first line available for this product.
								int securityDiscount = 7000;

								if(cableData.nameAt(0, true).contains("광랜")) {
									securityDiscount = 3000;
								}

								securityDiscount += (Math.min(lineCount, lines.length) - 1) * 1000;

								internetDiscount = Math.max(0, group1Amounts[0] - securityDiscount);

								int index = findIndexByName(mainName);
								lineItems.get(index).add(new Entry(mainName, 3000, true, true));
							}
						} else if(mainName.contains("온") && mainName.contains("가족") && mainName.contains("할인")) {
							// The rate comes from the primary's subtitle (10, 20, 30 or 50%), and
							// internet keeps price × (1 − rate). Smart lines get a lower rate: 0
							// below 30%, 10% at 30%, 30% at 50%. Example at 30%: internet 33000 →
							// 23100, and a smart line with base 50000 gets a 5000 온가족할인 entry.
							float discountRate = 0F;

							if(cableData.getPrimary().getSubtitle().contains("10%"))discountRate = 0.1F;
							else if(cableData.getPrimary().getSubtitle().contains("20%"))discountRate = 0.2F;
							else if(cableData.getPrimary().getSubtitle().contains("30%"))discountRate = 0.3F;
							else if(cableData.getPrimary().getSubtitle().contains("50%"))discountRate = 0.5F;

							internetDiscount = (int) (((float) group1Amounts[0]) - ((float) group1Amounts[0] * discountRate));

							for(int idx = 0; idx < lineItems.size(); idx++) {
								if(lines[idx] != null) {
									float lineDiscount = discountRate;

									if(lines[idx].isSmartEnabled()) {
										if(discountRate < 0.3F) {
											lineDiscount = 0.0F;
										} else if(discountRate == 0.3F) {
											lineDiscount = 0.1F;
										} else if(discountRate == 0.5F) {
											lineDiscount = 0.3F;
										}
									}

									if(lineDiscount > 0.0F) {
										lineItems.get(idx).add(new Entry("온가족할인", (int) (((float) lines[idx].getBaseAmount()) * lineDiscount), true, true));
									}
								}
							}

							// The internet and phone entries recorded at the end of this branch
							// use 온가족할인 as their name.
							mainName = "온가족할인";
						}
					} else if(carrier == Carrier.KT) {
						// KT: the table depends on the internet name ("100", "10기가", other giga,
						// "콤팩트"/"500M") and on counted lines, with thresholds checked by
						// meetsFeeRange (smart limit, then regular limit). Example: giga, neither
						// 콤팩트 nor 10기가, with three lines → 20000; one line with a smart line at
						// 59900 or more → 10000.
						if(mainName.contains("인터넷") && mainName.contains("뭉올")) {
							boolean hasHundred = cableData.nameAt(0, false).contains("100");
							boolean isGiga = cableData.nameAt(0, false).contains("기가") || cableData.nameAt(0, true).contains("GIGA");

							int discount = 0;

							if(!hasHundred) {
								if(isGiga && !cableData.nameAt(0, false).contains("콤팩트")) {
									if(cableData.nameAt(0, true).contains("10기가")) {
										if(lineCount == 5) {
											discount = 30000;
										} else if(lineCount == 4) {
											discount = 25000;
										} else if(lineCount == 3) {
											discount = 20000;
										} else if(lineCount == 2) {
											// minFee is computed here but never read
											int minFee = 0;
											for(int idx = 0; idx < lines.length; idx++) {
												if(lines[idx] != null && !CommonUtils.isEmptyOrNull(lines[idx].getPlanName())
														&& (minFee == 0 || minFee != 0 && minFee < lines[idx].getCount())) {
													minFee = Math.min(minFee, lines[idx].getCount());
												}
											}

											if(meetsFeeRange(1, 59900, 79000) || meetsFeeRange(2, 49900, 67000)) {
												discount = 20000;
											} else if(meetsFeeRange(2, 36000, 52000)) {
												discount = 12500;
											} else if(meetsFeeRange(2, 20000, 20000)) {
												discount = 7500;
											}
										} else if(lineCount == 1) {
											if(meetsFeeRange(1, 59900, 79000)) {
												discount = 10000;
											} else if(meetsFeeRange(1, 49900, 67000)) {
												discount = 7500;
											} else if(meetsFeeRange(1, 36000, 52000)) {
												discount = 2500;
											} else if(meetsFeeRange(1, 20000, 20000)) {
												discount = 0;
											}
										}
									} else {
										if(lineCount == 5) {
											discount = 30000;
										} else if(lineCount == 4) {
											discount = 25000;
										} else if(lineCount == 3) {
											discount = 20000;
										} else if(lineCount == 2) {
											if(meetsFeeRange(1, 59900, 79000)) {
												discount = 20000;
											} else if(meetsFeeRange(2, 36000, 52000)) {
												discount = 12500;
											} else if(meetsFeeRange(2, 20000, 20000)) {
												discount = 7500;
											}
										} else if(lineCount == 1) {
											if(meetsFeeRange(1, 59900, 79000)) {
												discount = 10000;
											} else if(meetsFeeRange(1, 49900, 67000)) {
												discount = 7500;
											} else if(meetsFeeRange(1, 36000, 52000)) {
												discount = 2500;
											} else if(meetsFeeRange(1, 20000, 20000)) {
												discount = 0;
											}
										}
									}
								} else if(isGiga && (cableData.nameAt(0, false).contains("콤팩트") || cableData.nameAt(0, false).contains("500M"))) {
									if(lineCount >= 4) {
										discount = 25000;
									} else if(lineCount == 3) {
										discount = 20000;
									} else if(lineCount == 2) {
										if(meetsFeeRange(1, 59900, 79000) || meetsFeeRange(2, 49900, 67000)) {
											discount = 20000;
										} else if(meetsFeeRange(2, 36000, 52000)) {
											discount = 12500;
										} else if(meetsFeeRange(2, 20000, 20000)) {
											discount = 7500;
										}
									} else if(lineCount == 1) {
										if(meetsFeeRange(1, 59900, 79000)) {
											discount = 10000;
										} else if(meetsFeeRange(1, 49900, 67000)) {
											discount = 7500;
										} else if(meetsFeeRange(1, 36000, 52000)) {
											discount = 2500;
										} else if(meetsFeeRange(1, 20000, 20000)) {
											discount = 0;
										}
									}
								}
							} else {
								if(lineCount >= 3) {
									discount = 20000;
								} else if(lineCount == 2) {
									if(meetsFeeRange(1, 59900, 79000) || meetsFeeRange(2, 49900, 67000)) {
										discount = 20000;
									} else if(meetsFeeRange(2, 36000, 52000)) {
										discount = 12500;
									} else if(meetsFeeRange(2, 20000, 20000)) {
										discount = 7500;
									}
								} else if(lineCount == 1) {
									if(meetsFeeRange(1, 59900, 79000)) {
										discount = 10000;
									} else if(meetsFeeRange(1, 49900, 67000)) {
										discount = 7500;
									} else if(meetsFeeRange(1, 36000, 52000)) {
										discount = 2500;
									} else if(meetsFeeRange(1, 20000, 20000)) {
										discount = 0;
									}
								}
							}

							// Floored at zero, unlike the SK reductions above.
							internetDiscount = Math.max(0, group1Amounts[0] - discount);
						}
					} else if(mainName.contains("한방에") && mainName.contains("HOME")) {
						int discount = 0;

						// One line: 8000 when a line reaches 44000/62000, 10000 when the top TV
						// price is also eligible. Two or more: 19000, cut to 10000 for exactly two
						// without a 59900/80000 line, plus 4000 for giga internet with such a
						// line. Example: two lines, one qualifying, giga → 23000.
						if(lineCount == 1) {
							if(meetsFeeRange(1, 44000, 62000)) {
								discount = 8000;

								if(cableData.hasTierC() && LgLimitTable.isEligible(cableData.maxValueTierC())) {
									discount = 10000;
								}
							}
						} else if(lineCount >= 2) {
							discount = 19000;

							if(lineCount == 2 && !meetsFeeRange(1, 59900, 80000)) {
								discount = 10000;
							}

							if(cableData.nameAt(0, true).contains("GIGA") || cableData.nameAt(0, false).contains("기가")) {
								boolean ss = false;

								for(int t = 0; t < lineCount; t++) {
									if(meetsFeeRange(1, 59900, 80000)) {
										ss = true;
										break;
									}
								}

								if(ss) discount += 4000;
							}
						}

						internetDiscount = Math.max(0, group1Amounts[0] - discount);
					} else if(mainName.toUpperCase().contains("YO")) {
						if(dataLoaded || hasThirdLine) {
							for(int idx = 0; idx < lines.length; idx++) {
								if(lines[idx] != null) {
									String categoryKey = "";
									
									if(idx == 0) {
										if(dataLoaded && hasThirdLine) {
											categoryKey = LgLimitTable.ALL_CODE;
										} else if(dataLoaded && !hasThirdLine) {
											categoryKey = LgLimitTable.INTERNET_CODE;
										} else if(!dataLoaded && hasThirdLine) {
											categoryKey = LgLimitTable.TV_CODE;
										}
									} else {
										if(dataLoaded) {
											categoryKey = LgLimitTable.INTERNET_CODE;
										}
									}

									if(!CommonUtils.isEmptyOrNull(categoryKey)) {
										boolean eligibleFlag = lines[idx].isSmartEnabled() || lines[idx].isKidsEnabled();

										int monthlyFee = lines[idx].isKidsEnabled()? lines[idx].getBaseAmount(): lines[idx].getCount();

										int limitValue = LgLimitTable.getLgLimit(categoryKey, eligibleFlag, monthlyFee);

										if(idx == 0) {
											if(addIotSurcharge) limitValue += 3000;
											if(addIotSurchargeExtra) limitValue += 4000;
										}

										lineItems.get(idx).add(new Entry("한방에YO", limitValue, true, true));
									}
								}
							}
						}
					}

					if(cableData.getBonusCount() > 0) {
						if(countActiveMembers() > 0) {
							addServiceWith(tvItems, ServiceType.TV, 0, cableData.getNoteB(), cableData.getBonusCount(), true, true);
							// Computed from iptvCounts[0], the TV price set by computeCounts,
							// minus the bonus.
							group2Amounts[0] = iptvCounts[0] - cableData.getBonusCount();
						}
					}

					if(cableData.getBaseCount() > 0) {
						if(lines[0] != null) {
							lineItems.get(0).add(new Entry(cableData.getNoteA(), cableData.getBaseCount(), true, true));
						}
					}

					// Only a real reduction is recorded: price 33000 and internetDiscount 13000 →
					// a 20000 entry under the product name.
					if(internetDiscount < discountCounts[0]) {
						addServiceWith(netItems, ServiceType.NET, 0, mainName, discountCounts[0] - internetDiscount, true, true);
					}

					if(phoneDiscount < phoneCounts[0]) {
						addServiceWith(tellItems, ServiceType.TELL, 0, mainName, phoneCounts[0] - phoneDiscount, true, true);
					}

					group1Amounts[0] = internetDiscount;
					group3Amounts[0] = phoneDiscount;
				}
			}

			// Carrier option discounts come after the union rules, so they are taken from amounts
			// the union rules have already lowered.
			applyDiscounts(lineCount, cableData, isSale);

			int totalGroup1 = sumValues(group1Amounts);
			int totalGroup1Adjusted = sumValues(group1Counts);
			int totalGroup2 = sumValues(group2Amounts);
			int totalGroup2Adjusted = sumValues(group2Counts);
			int totalIotPackage = sumValues(iotPackageCharges);
			int totalIotFee = sumValues(iotFeeCharges);
			int totalDangmal = sumValues(dangmalFee);
			int totalIotTer = sumValues(iotTerCharges);
			int totalIotTerSub = sumValues(iotTerSubCharges);
			int totalGroup3 = sumValues(group3Amounts);
			int totalGroup3Adjusted = sumValues(group3Counts);

			if(isSale) {
				TextView baseLabel = (TextView) host.findViewById(R.id.tv_cable_result_title);
				baseLabel.setText("결합 후 청구금액");
			} else {
				TextView baseLabel = (TextView) host.findViewById(R.id.tv_cable_result_title);
				baseLabel.setText("결합 전 청구금액");
			}

			// Row discount figures: calculateDiscount reads getDataLimit() on the after panel and
			// getMaxPeriod() on the before panel, caps each line at its remaining amount and adds
			// 10%. The union row is not capped.
			int baseTotal = calculateDiscount(isSale, true, false, new int[] { 0 }, null, cableData.getPrimary());
			int internetTotal = calculateDiscount(isSale, true, true, group1Amounts, ServiceType.NET, cableData.getTierA());
			int wifiTotal = calculateDiscount(isSale, true, true, group1Counts, ServiceType.WIFI, cableData.getTierB());
			int tvTotal = calculateDiscount(isSale, true, true, group2Amounts, ServiceType.TV, cableData.getTierC());
			int settopTotal = calculateDiscount(isSale, true, true, group2Counts, ServiceType.SETTOP, cableData.getTierD());
			int phoneTotal = calculateDiscount(isSale, true, true, group3Amounts, ServiceType.TELL, cableData.getTierE());
			int danmalTotal = calculateDiscount(isSale, true, true, group3Counts, ServiceType.TELL_WORKSTATION, cableData.getTierF());

			ArrayList<Subscription> iotPackageSubs = new ArrayList<>();
			ArrayList<Subscription> iotFeeSubs = new ArrayList<>();
			ArrayList<Subscription> iotActiveFeeSubs = new ArrayList<>();
			ArrayList<Subscription> iotTerSubs = new ArrayList<>();
			ArrayList<Subscription> iotActiveTerSubs = new ArrayList<>();

			for(Subscription plan : cableData.getBundles()) {
				try {
					if(plan.getCategory() == ServiceType.IOT_PACKAGE) {
						iotPackageSubs.add(plan);
					} else if(plan.getActive()) {
						iotActiveFeeSubs.add(plan);
					} else {
						iotFeeSubs.add(plan);
					}
				} catch (NullPointerException e) {
					;
				}
			}

			for(Subscription plan : cableData.getAddons()) {
				try {
					if (plan.getActive()) {
						iotActiveTerSubs.add(plan);
					} else {
						iotTerSubs.add(plan);
					}
				} catch (NullPointerException e) {
					;
				}
			}

			// IoT figures add the manual promotion extra (B on the after panel, A before, for
			// subscriptions; D/C for terminals) and are capped by the category total; the active
			// categories get no extra.
			int iotPackageTotal = Math.min(totalIotPackage, calculateDiscount(isSale, true, true,
				iotPackageCharges, ServiceType.IOT_PACKAGE, iotPackageSubs.toArray(new Subscription[iotPackageSubs.size()])) + (isSale
					? cableData.getExtraB()
					: cableData.getExtraA()));
			int iotFeeTotal = Math.min(totalIotFee, calculateDiscount(isSale, true, true,
				iotFeeCharges, ServiceType.IOT_FEE, iotFeeSubs.toArray(new Subscription[iotFeeSubs.size()])) + (isSale ? cableData.getExtraB() : cableData.getExtraA()));
			int iotActiveFeeTotal = Math.min(totalDangmal, calculateDiscount(isSale, true, true,
				dangmalFee, ServiceType.IOT_FEE, iotActiveFeeSubs.toArray(new Subscription[iotActiveFeeSubs.size()])));
			int iotTerTotal = Math.min(totalIotTer, calculateDiscount(isSale, true, true,
				iotTerCharges, ServiceType.IOT_FEE, iotTerSubs.toArray(new Subscription[iotTerSubs.size()])) + (isSale ? cableData.getExtraD() : cableData.getExtraC()));
			int iotActiveTerTotal = Math.min(totalIotTerSub, calculateDiscount(isSale, true, true,
				iotTerSubCharges, ServiceType.IOT_FEE, iotActiveTerSubs.toArray(new Subscription[iotActiveTerSubs.size()])));

			// Card deduction parsed from the card parcel's amount string; an empty amount means 0.
			int billingDeduction = 0;
			if(disc != null && !CommonUtils.isEmptyOrNull(disc.getAmount())) {
				billingDeduction = Integer.parseInt(disc.getAmount());
			}

			r1.setDiscount(baseTotal, false);
			r2.setDiscount(internetTotal, false);
			r3.setDiscount(wifiTotal, false);
			r4.setDiscount(tvTotal, false);
			r5.setDiscount(settopTotal, false);
			r11.setDiscount(phoneTotal, false);
			r12.setDiscount(danmalTotal, false);

			r6.setDiscount(iotPackageTotal, false);
			r7.setDiscount(iotFeeTotal, false);
			r8.setDiscount(iotActiveFeeTotal, false);
			r9.setDiscount(iotTerTotal, false);
			r10.setDiscount(iotActiveTerTotal, false);

			// uTotal sums the row discounts that reduce the bill; the active IoT totals appear on
			// their rows but are not part of it.
			int uTotal = baseTotal + internetTotal + wifiTotal;
			uTotal += tvTotal + settopTotal + phoneTotal + danmalTotal;
			uTotal += iotPackageTotal + iotFeeTotal + iotTerTotal;

			int dTotal = Math.max(0, totalGroup1);
			int dTotal2 = Math.max(0, totalGroup1Adjusted);
			int dTotal3 = Math.max(0, totalGroup2);
			int dTotal4 = Math.max(0, totalGroup2Adjusted);
			int dTotal5 = Math.max(0, totalIotPackage);
			int dTotal6 = Math.max(0, totalIotFee);
			int dTotal7 = Math.max(0, totalDangmal);
			int dTotal8 = Math.max(0, totalIotTer);
			int dTotal9 = Math.max(0, totalIotTerSub);

			int tTotal = Math.max(0, totalGroup3);
			int tTotal2 = Math.max(0, totalGroup3Adjusted);

			// Billing: the five wired remainders, each floored at 0, take 10% in integer tenths;
			// then the terminal remainder and the IoT package, fee and terminal totals are added
			// without tax. Example: internet 22000, TV 11000, set-top 4400 → 37400 + 3740 = 41140.
			int billedTotal = dTotal + dTotal2 + dTotal3 + dTotal4 + tTotal;

			int extra10 = (billedTotal / 10);
			billedTotal += extra10;
			billedTotal += tTotal2;

			billedTotal += dTotal5 + dTotal6 + dTotal8;

			// The deduction can never exceed the billed amount
			if(billedTotal - billingDeduction < 0) {
				billingDeduction = billedTotal;
			}

			// Shown amount: billed total minus card deduction minus row discounts, floored at 0,
			// then rounded to 10 unless it is a multiple of 5.
			int amountPreview = Math.max(0, billedTotal - billingDeduction - uTotal);
			r1.setPriceText(cableData.hasPrimary()? cableData.getPrimary().getDisplayName(): "");

			r2.setPriceDetail(dTotal, true, false, cableData.hasTierA());
			r3.setPriceDetail(dTotal2, true, false, cableData.hasTierB());
			r4.setPriceDetail(dTotal3, true, false, cableData.hasTierC());
			r5.setPriceDetail(dTotal4, true, false, cableData.hasTierD());
			r11.setPriceDetail(tTotal, true, false, cableData.hasTierE());
			r12.setPriceDetail(tTotal2, false, false, cableData.hasTierF());

			r13.setPriceDetail(billingDeduction, false, true, false);

			r6.setPriceDetail(dTotal5, false, false, iotPackage > 0);
			r7.setPriceDetail(dTotal6, false, false, normalCard > 0);
			r8.setPriceDetail(dTotal7, false, false, activeCard > 0);

			r9.setPriceDetail(dTotal8, false, false, normalSet > 0);
			r10.setPriceDetail(dTotal9, false, false, activeSet > 0);

			r3.setVisibility(cableData.hasTierB() ? View.VISIBLE : View.GONE);
			r5.setVisibility(cableData.hasTierD() ? View.VISIBLE : View.GONE);
			r12.setVisibility(cableData.hasTierF() ? View.VISIBLE : View.GONE);

			r6.setVisibility(iotPackage > 0? View.VISIBLE: View.GONE);
			// The normal IoT fee row also shows when the cart has no IoT items at all.
			r7.setVisibility((iotPackage == 0 && normalCard == 0 && activeCard == 0) || normalCard > 0? View.VISIBLE: View.GONE);
			r8.setVisibility(activeCard > 0? View.VISIBLE: View.GONE);
			r9.setVisibility(normalSet > 0? View.VISIBLE: View.GONE);
			r10.setVisibility(activeSet > 0? View.VISIBLE: View.GONE);
			r13.setVisibility((cableData.hasDiscount() ? View.VISIBLE : View.GONE));

			String totalText;
			// The total reads 무료 only when all eight listed rows report 무료 as their price text.
			if(r2.getPriceText().equals("무료") && r3.getPriceText().equals("무료") && r4.getPriceText().equals("무료") && r5.getPriceText().equals("무료") 
			&& r7.getPriceText().equals("무료") && r8.getPriceText().equals("무료") && r11.getPriceText().equals("무료") && r12.getPriceText().equals("무료")) {
				totalText = "무료";
			} else {
				String valueText = CommonUtils.formatThousands("" + (amountPreview % 5 != 0 ? (int) (Math.round(amountPreview / 10.0) * 10) : amountPreview)) + "원";
				totalText = valueText;
			}
			
			total.setText(totalText);
		} else {
			// Without a primary bundle the normal result panel shows zeroed rows
			r1.setNameEnabled(false);
			r2.setNameEnabled(false);
			r3.setNameEnabled(false);
			r4.setNameEnabled(false);
			r5.setNameEnabled(false);
			r6.setNameEnabled(false);
			r7.setNameEnabled(false);
			r8.setNameEnabled(false);
			r9.setNameEnabled(false);
			r10.setNameEnabled(false);
			r11.setNameEnabled(false);
			r12.setNameEnabled(false);
			r13.setNameEnabled(false);
			
			r1.setPriceText("");
			r1.setVisibility(View.GONE);

			r2.setPrice(0, false, false);
			r3.setPrice(0, false, false);
			r4.setPrice(0, false, false);
			r5.setPrice(0, false, false);
			r6.setPrice(0, false, false);
			r7.setPrice(0, false, false);
			r8.setPrice(0, false, false);
			r9.setPrice(0, false, false);
			r10.setPrice(0, false, false);
			r11.setPrice(0, false, false);
			r12.setPrice(0, false, false);
			r13.setPrice(0, false, false);

			r1.setDiscount(0, false);
			r2.setDiscount(0, false);
			r3.setDiscount(0, false);
			r4.setDiscount(0, false);
			r5.setDiscount(0, false);
			r6.setDiscount(0, false);
			r7.setDiscount(0, false);
			r8.setDiscount(0, false);
			r9.setDiscount(0, false);
			r10.setDiscount(0, false);
			r11.setDiscount(0, false);
			r12.setDiscount(0, false);
			r13.setDiscount(0, false);

			total.setText("0원");

			r3.setVisibility(cableData.hasTierB() ? View.VISIBLE : View.GONE);
			r5.setVisibility(cableData.hasTierD() ? View.VISIBLE : View.GONE);
			
			r6.setVisibility(iotPackage > 0? View.VISIBLE: View.GONE);
			r7.setVisibility((iotPackage == 0 && normalCard == 0 && activeCard == 0) || normalCard > 0? View.VISIBLE: View.GONE);
			r8.setVisibility(activeCard > 0? View.VISIBLE: View.GONE);
			r9.setVisibility(normalSet > 0? View.VISIBLE: View.GONE);
			r10.setVisibility(activeSet > 0? View.VISIBLE: View.GONE);
						
			r12.setVisibility(cableData.hasTierF() ? View.VISIBLE : View.GONE);
			r13.setVisibility((cableData.hasDiscount() ? View.VISIBLE : View.GONE));
		}
	}

    /**
     * Appends one info row per distinct plan name that has a plan code; the third argument is the
     * icon resource. IoT hub items are inserted at the child count the group had when this call
     * began, so they come before the items this call adds but after views from earlier calls.
     * Example: group with 4 rows, this call adds A and then hub H → H at 4, A at 5.
     */
    private void addServiceViews(ViewGroup group, Plan[] itemList, int spanCount) {
        int header = group.getChildCount();
        if (itemList != null && itemList.length != 0) {
            HashSet<String> existed = new HashSet<>();
            for (Plan planInfo : itemList) {
                if (planInfo != null && !CommonUtils.isEmptyOrNull(planInfo.getPlanCode())) {
                    if (!existed.contains(planInfo.getDisplayName())) {
                        existed.add(planInfo.getDisplayName());
                        // IoT hub items go in front of the views the group already had
                        int addPos;
                        if (planInfo.getCategory() == ServiceType.IOT_HUB || planInfo.getCategory() == ServiceType.IOT_HUB_PACKAGE)
                            addPos = header;
                        else
                            addPos = group.getChildCount();

                        // The divider flag is on for every row after the group's first.
                        View v = createServiceView(planInfo.getDisplayName(), planInfo.getSubtitle(), spanCount, group.getChildCount() > 0);
                        group.addView(v, addPos);
                    }
                }
            }
        }
    }



    /**
     * Sets the text and shrinks it to fit maxWidth, or itemWidth when maxWidth is negative. The
     * width is measured at the original size, then the size is scaled down in pixels and floored
     * at the minimum. Example: original 30 px, measured 300, max 200 → 20 px; with a 24 px minimum
     * → 24 px. Empty text clears the view at the original size.
     */
    private void fitTextSize(TextView textView, String text, int maxWidth, int originTextSizePx, int minimumTextSizePx) {
        if (CommonUtils.isEmptyOrNull(text)) {
            textView.setText("");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonUtils.pxToDp(getWindowManager(), originTextSizePx));
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonUtils.pxToDp(getWindowManager(), originTextSizePx));
            Rect bounds = new Rect();
            Paint textPaint = textView.getPaint();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            int width = bounds.width();
            float textSize;
            if (maxWidth < 0) {
                maxWidth = this.itemWidth;
            }
            if (width > maxWidth) {
                textSize = (float) maxWidth / width * originTextSizePx;
                if (textSize < originTextSizePx) {
                    if (textSize < minimumTextSizePx) {
                        textSize = minimumTextSizePx;
                    }
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originTextSizePx);
                }
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originTextSizePx);
            }
            textView.setText(text);
        }
    }

    /**
     * The table alternates row LinearLayouts and divider ImageViews, so the last row is the
     * second-to-last child. A new row starts when the table is empty, when the last row holds a
     * multiple of spanCount cards, or when forceNewLine is set with one slot left. Callers pass
     * "the paired card follows" as forceNewLine, so a pair is not split. Example: row with 4
     * cards, internet with WiFi next → new row.
     */
    private void addRowIfNeeded(String title, ViewGroup parent, int spanCount, boolean forceNewLine) {
        int lastLineItemCount = -1;
        if (parent.getChildCount() > 0) {
            ViewGroup lastLine = (ViewGroup) parent.getChildAt(parent.getChildCount() - 2);
            lastLineItemCount = lastLine.getChildCount() % spanCount;
        }
        if (parent.getChildCount() == 0 || lastLineItemCount == 0 || (forceNewLine && spanCount - lastLineItemCount == 1)) {
            int pad10dp = getResources().getDimensionPixelSize(R.dimen.all10);
            LinearLayout newContent = new LinearLayout(activity);
            newContent.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The small top margin depends on the total child count, which includes the dividers.
            if (parent.getChildCount() % spanCount > 0) {
                contentParam.setMargins(0, pad10dp / 3, 0, 0);
            }
            newContent.setLayoutParams(contentParam);
            newContent.setPadding(pad10dp, pad10dp / 2, pad10dp, getResources().getDimensionPixelSize(R.dimen.all07));
            // A weight sum of spanCount lets each card of weight 1 take one fifth of the row.
            newContent.setWeightSum(spanCount);
            parent.addView(newContent);
            ImageView newDivider = new ImageView(activity);
            newDivider.setBackgroundColor(0xffeaeaea);
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.all03));
            dividerParams.topMargin = pad10dp / 3;
            dividerParams.leftMargin = pad10dp;
            dividerParams.rightMargin = pad10dp;
            newDivider.setLayoutParams(dividerParams);
            parent.addView(newDivider);
        }
    }

    /**
     * Single-type wrapper that passes type for both type arguments.
     */
    private void addServiceSection(String title, String subTitle, LinearLayout parentLayout, ServiceType type, ArrayList<Entry> entryList, int itemWidth, boolean needBottomDivider, boolean needSubTitle, boolean isLast) {
        addServiceSectionPair(title, subTitle, parentLayout, type, type, entryList, itemWidth, needBottomDivider, needSubTitle, isLast);
    }

    /**
     * Adds a discount card to the last row only when the entry list is non-empty. The card numbers
     * its title when isLast or needBottomDivider is set, which callers use for "more than one
     * line".
     */
    private void addServiceSectionPair(String title, String subTitle, LinearLayout parentLayout, ServiceType optionalTVPlanType, ServiceType type, ArrayList<Entry> entryList, int itemWidth, boolean needBottomDivider, boolean needSubTitle, boolean isLast) {
        if (entryList.size() > 0) {
            addRowIfNeeded(title, parentLayout, spanCount, needSubTitle);

            ViewGroup lastLine = (ViewGroup) parentLayout.getChildAt(parentLayout.getChildCount() - 2);
            View newView = createItemView(optionalTVPlanType, type, itemWidth, subTitle, entryList, isLast || needBottomDivider);
            LinearLayout.LayoutParams newViewParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            // Cards at positions 0 to 3 of a row get a right margin, the fifth none.
            if (lastLine.getChildCount() % spanCount < 4) {
                newViewParam.rightMargin = getResources().getDimensionPixelSize(R.dimen.all07);
            } else
                newViewParam.rightMargin = 0;
            newView.setLayoutParams(newViewParam);
            lastLine.addView(newView);
        }
    }


    /**
     * Plan detail lookup with the force and cache flags both on.
     */
    private void loadServiceStatus(String etong, final boolean alt, ResultCallback cb) {
        loadServiceStatusWith(etong, alt, cb, true, true);
    }

    /**
     * Requests the plan detail for idx; SKB queries with the SKT code. On success the first item
     * gets its kids flag from iotFee, which onActivityResult sets from the "customize" type. On
     * failure only the network-failure message is toasted, and the callback still runs with null;
     * an exception in the callback ends in the not-applicable toast.
     */
    void loadServiceStatusWith(String idx, final boolean iotFee, ResultCallback cb, boolean force, boolean useCache) {
        YogumRequest request = new YogumRequest(activity, ServerUrls.getYogumUrl(activity), YogumRequest.YogumMode.YOGUM_SANGDAM) {
            @Override
            public void onResponse(int requestID, Response response) {
                PlanDetail2 detail2 = null;
                if (response.getResult().equals("Y")) {
                    detail2 = (PlanDetail2) response.getItems().get(0);
                    detail2.setKidsEnabled(iotFee);
                } else {
                    if (response.getMessage().equals("서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.")) {
                        ToastHelper.show(activity, response.getMessage());
                    }
                }
                if (cb != null) {
                    try {
                        cb.onResult(detail2);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        ToastHelper.show(activity, "해당 단말기에 적용할 수 없는 요금제입니다.");
                    }
                }
            }
        };
        request.addParam("ETONG", carrier == Carrier.SKB ? Carrier.SKT.getCode() : carrier.getCode());

        request.addParam("IDX", idx);
        request.execute(force, useCache);
    }

    /**
     * Opens the IoT choice screen with the current subscriptions and rentals (null for a first
     * pick); the result comes back in onActivityResult under AppConfig.requestCodeAlt.
     */
    private void openChoiceDialog(ArrayList<QuantitySubscription> items1, ArrayList<RentalSubscription> items2) {
        Intent intent1 = new Intent(activity, DlgCableIOTChoiceNew.class);
        intent1.putExtra("default_yogum", items1);
        intent1.putExtra("default_danmal", items2);
        intent1.putExtra("telecom", carrier);
        startActivityForResult(intent1, AppConfig.requestCodeAlt);
    }

    /**
     * With these flags an entry is recorded only when discount > 0, and it merges with an entry of
     * the same name.
     */
    private void addService(ArrayList<ArrayList<Entry>> optionalTVPlanEntries, ServiceType type, int labelDefaultResId, String displayName, int discount) {
        addServiceWith(optionalTVPlanEntries, type, labelDefaultResId, displayName, discount, true, false);
    }


    /**
     * Adds or merges one entry in the slot of line labelDefaultResId. With dontEnumerate the
     * amount must be positive; without it, the name must be non-empty, so base-fee rows are kept
     * even at 0. 기본료, 할부금 and 임대료 always go to the front; other names add to an existing entry of
     * the same name. Example on an empty netItems: adding "X" 500 at 1 fails both get and set, so
     * the outer list becomes three empty slots and slot 1 gets [X 500].
     */
    private void addServiceWith(ArrayList<ArrayList<Entry>> optionalTVPlanEntries, ServiceType type, int labelDefaultResId, String displayName, int discount, boolean dontEnumerate, boolean dontSpecifyType) {
        if ((discount > 0 && dontEnumerate) || (!dontEnumerate && !CommonUtils.isEmptyOrNull(displayName)))
        {
            ArrayList<Entry> entryList = null;
            try {
                entryList = optionalTVPlanEntries.get(labelDefaultResId);
            } catch (Exception e) {
                entryList = new ArrayList<>();
            }
            if (displayName.equals("기본료") || displayName.contains("할부금") || displayName.contains("임대료")) {
                entryList.add(0, new Entry(type, labelDefaultResId, displayName, discount, dontEnumerate, dontSpecifyType));
            } else {
                boolean had = false;
                for (int i = 0; i < entryList.size(); i++) {
                    // Every entry with this name is updated, with counts summed: 3000 + 2000 =
                    // 5000.
                    if (entryList.get(i).getName().equals(displayName)) {
                        Entry entry = entryList.get(i);
                        entry.setCount(entry.getCount() + discount);
                        entryList.set(i, entry);
                        had = true;
                    }
                }
                if (!had) {
                    entryList.add(new Entry(type, labelDefaultResId, displayName, discount, dontEnumerate, dontSpecifyType));
                }
            }
            try {
                optionalTVPlanEntries.set(labelDefaultResId, entryList);
            } catch (Exception e) {
                // the outer list had no slot for this label: rebuild it with one empty slot per label
                optionalTVPlanEntries.removeAll(optionalTVPlanEntries);
                // TV and set-top lists get five slots, all others three.
                int labels = (type.equals(ServiceType.TV) || type.equals(ServiceType.SETTOP)) ? 5 : 3;
                int labelIndex = 0;
                while (labelIndex < labels) {
                    labelIndex++;
                    optionalTVPlanEntries.add(new ArrayList<Entry>());
                }
                optionalTVPlanEntries.set(labelDefaultResId, entryList);
            }
        }
    }

    /**
     * Loads a saved consultation. reset clears and redraws first, then the carriers, memo and form
     * fields are set: getStartDate and getEndDate fill the customer name and phone,
     * getContactEmail the seller field, and the date field gets today's date. The rest runs on a
     * background thread in ActCableDetail$6.
     */
    private void bindDetail(final Tariff data) {
        reset();
        carrier = (data.getCarrier());
        subTelecom = (data.getPreviousCarrier());
        headerController.setCarrier(carrier);
        memoEdit.setText(data.getMemoValue());

        customerName.setText(data.getStartDate());
        customerPhone.setText(data.getEndDate());
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so month + 1 is printed and both parts are padded: month
        // 2, day 5 → "-03-05".
        customerAddress.setText(year + "-" + (month < 9 ? "0" + (month + 1) : month + 1) + "-" + (day < 10 ? "0" + (day) : day));
        sellerName.setText(data.getContactEmail());

        if (CommonUtils.isEmptyOrNull(data.getExtra())) {
            ImageView imageView = (ImageView) findViewById(R.id.iv_userform_sign);
            imageView.setImageBitmap(null);
        } else {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Bitmap bitmap = Picasso.get().load(data.getExtra()).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).get();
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
            })).start();
        }

        // LG YO flags from the record.
        dataLoaded = data.isPremium();
        hasThirdLine = data.isRoaming();
        addIotSurcharge = data.isFamilyShare();
        addIotSurchargeExtra = data.isUnlimited();
        new Thread(new ActCableDetail$6(this, data)).start();
    }

    /**
     * Wired rows: the name is enabled when the tier has more than one line.
     */
    private void setLabelText(CableResultItem item, int firstCount, ServiceType type) {
        setLabelTextWith(item, firstCount, type, false, firstCount > 1);
    }

    /**
     * Builds a row name with an optional " N대" count. For TELL, the first phone line's type picks
     * the label; for LG with several phone lines, any line of another type adds " 외" and lowers
     * the count by one. Example: LG TELL + NET_TELL → "홈보이 외" with no count; with three lines →
     * "홈보이 외 2대". IoT rows read "IOT 추가 …" when a package exists and use the carrier's IoT name
     * otherwise.
     */
    private void setLabelTextWith(CableResultItem cableItem, int firstCount, ServiceType type, boolean tellNeedCount, boolean tellPlanHeader) {
        String title;
        boolean isMain = tellPlanHeader || firstCount > 1;
        if (type == ServiceType.TELL) {
            if (cableData.countTierE() == 0)
                title = ServiceType.TELL.getLabel();
            else
                title = labelFor(carrier, cableData.typeOfTierE(0) == null ? type : cableData.typeOfTierE(0));
            if (carrier == Carrier.LG) {
                int skyCount = 0;
                if (cableData.countTierE() > 1) {
                    for (int i = 0; i < cableData.countTierE(); i++) {
                        if (cableData.getTierEItem(i).getCategory() != type)
                            skyCount++;
                    }
                }
                if (skyCount > 0) {
                    title += " 외";
                    firstCount--;
                }
            }
        } else if (type == ServiceType.IOT_FEE) {
            if (cableData.hasIotPackage())
                title = "IOT 추가 요금제";
            else
                title = getCarrierName(carrier);
        } else if (type == ServiceType.IOT_TER) {
            if (cableData.hasIotPackage())
                title = "IOT 추가 단말기";
            else
                title = getCarrierName(carrier) + " 단말기";
        } else if (type == ServiceType.TELL_WORKSTATION){
            title = "단말기";
        } else
            title = type.getLabel();
        if (tellNeedCount)
            title = title + "(일시납)";
        cableItem.setName(title + (firstCount > 1 ? " " + firstCount + "대" : ""));
        // isMain is true when tellPlanHeader is set or the count is above 1.
        cableItem.setNameEnabled(isMain);
    }

    /**
     * Sets both carriers and renames the labels that depend on the carrier: the before panel's two
     * IoT fee rows and the IoT button title.
     */
    private void setTelecom(Carrier telecom, Carrier previous) {
        carrier = telecom;
        subTelecom = previous;
        if (normalIotHalbuRow != null) {
            normalIotHalbuRow.setName(getCarrierName(telecom));
        }
        if (normalIotDirectRow != null) {
            normalIotDirectRow.setName(getCarrierName(telecom));
        }
        if (bottomView != null) {
            TextView tw = (TextView) bottomView.findViewById(R.id.tv_cable_button_title);
            tw.setText(getCarrierName(telecom));
        }
    }

    /**
     * 클릭 이벤트(상세화면 보여주기)
     *
     * @param items
     * @param rebilling
     */
    private void bindDetailClicks(CableResultItem[] items, final boolean rebilling) {
        // One listener serves all rows of a panel; the clicked name's parent view id identifies
        // the row.
        View.OnClickListener showDetailListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int targetId = ((View) v.getParent()).getId();

                if (targetId == R.id.rl_cable_result_iot_package || targetId == R.id.rl_cable_result_iot_halbu
                        || targetId == R.id.rl_cable_result_iot_direct || targetId == R.id.rl_cable_result_iot_danmal_halbu
                        || targetId == R.id.rl_cable_result_iot_danmal_direct) {
                    // IoT rows: each subscription is copied and given its remaining amount as base
                    // price. Packages use iotPackageCharges at the bundle position, active fees a
                    // running counter into dangmalFee, normal fees another counter into
                    // iotFeeCharges; add-ons likewise use iotTerSubCharges and iotTerCharges. An
                    // index past an array's end throws, and that item is left out.
                    ArrayList<Subscription> tierA = new ArrayList<>(), tierB = new ArrayList<>(), tierC = new ArrayList<>(), tierD = new ArrayList<>();
                    ArrayList<QuantitySubscription> bs = cableData.getBundles();
                    ArrayList<RentalSubscription> as = cableData.getAddons();
                    int activeCount = 0, normalCount = 0;
                    for (int index = 0; index < bs.size(); index++) {
                        try {
                            Subscription c = new Subscription(bs.get(index));
                            if (c.getCategory() == ServiceType.IOT_PACKAGE) {
                                c.setBasePrice(iotPackageCharges[index]);
                                tierA.add(c);
                            } else if (bs.get(index).getActive()) {
                                c.setBasePrice(dangmalFee[activeCount]);
                                tierC.add(c);
                                activeCount++;
                            } else {
                                c.setBasePrice(iotFeeCharges[normalCount]);
                                tierA.add(c);
                                normalCount++;
                            }
                        } catch (Exception e) {

                        }

                    }
                    activeCount = normalCount = 0;
                    for (int index = 0; index < as.size(); index++) {
                        try {
                            Subscription d = new Subscription(as.get(index));
                            if (as.get(index).getActive()) {
                                d.setBasePrice(iotTerSubCharges[activeCount]);
                                tierD.add(d);
                                activeCount++;
                            } else {
                                d.setBasePrice(iotTerCharges[normalCount]);
                                tierB.add(d);
                                normalCount++;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    String label = getCarrierName(carrier) + " \ub2e8\ub9d0\uae30";

                    MultiSettopDialog d = new IotMultiSettopDialog(activity);
                    boolean includePackage = false;
                    for (Subscription c : cableData.getBundles()) {
                        if (c.getCategory() == ServiceType.IOT_PACKAGE) {
                            includePackage = true;
                            break;
                        }
                    }

                    // This local string named carrier shadows the field, so the field is reached
                    // as ActCableDetail.this.carrier.
                    String carrier = getCarrierName(ActCableDetail.this.carrier);

                    d.setMainDetailed(ServiceType.IOT_FEE, carrier + " \uccad\uad6c \uae08\uc561 \uc0c1\uc138\ubcf4\uae30",
                            tierA.toArray(new Subscription[tierA.size()]),
                            carrier + " \uc77c\uc2dc\ub0a9 \uae08\uc561 \uc0c1\uc138\ubcf4\uae30", tierC.toArray(new Subscription[tierC.size()]));

                    // The terminal titles are built from the carrier's IoT name, with an extra
                    // word inserted when the cart has a package.
                    d.setSubDetailed(ServiceType.IOT_TER, carrier + (includePackage ? " \ucd94\uac00 " : " ") + " \ub2e8\ub9d0\uae30"
                                    + " \uccad\uad6c \uae08\uc561 \uc0c1\uc138\ubcf4\uae30",
                            tierB.toArray(new Subscription[tierB.size()]),
                            carrier + (includePackage ? " \ucd94\uac00 " : " ") + " \ub2e8\ub9d0\uae30"
                                    + " \uc77c\uc2dc\ub0a9 \uae08\uc561 \uc0c1\uc138\ubcf4\uae30",
                            tierD.toArray(new Subscription[tierD.size()]));

                    d.show();

                    return;
                }

                Plan[] data = null, thirdData = null;
                int[] amounts = null, counts = null;
                ServiceType t = null, only = null;

                if (targetId == R.id.rl_cable_result_internet || targetId == R.id.rl_cable_result_wifi) {
                    data = cableData.getTierA();
                    thirdData = cableData.getTierB();

                    // The after panel (rebilling) shows the group arrays, after union and option
                    // discounts; the before panel shows the count arrays, after option discounts
                    // only.
                    amounts = rebilling ? group1Amounts : discountCounts;
                    counts = rebilling ? group1Counts : netSecondaryFees;
                    t = ServiceType.NET;
                    only = ServiceType.WIFI;
                } else if (targetId == R.id.rl_cable_result_televi || targetId == R.id.rl_cable_result_settop) {
                    data = cableData.getTierC();
                    thirdData = cableData.getTierD();

                    amounts = rebilling ? group2Amounts : iptvCounts;
                    counts = rebilling ? group2Counts : settopCounts;
                    t = ServiceType.TV;
                    only = ServiceType.SETTOP;
                } else if (targetId == R.id.rl_cable_result_phone || targetId == R.id.rl_cable_result_danmal) {
                    data = cableData.getTierE();
                    thirdData = cableData.getTierF();

                    amounts = rebilling ? group3Amounts : phoneCounts;
                    counts = rebilling ? group3Counts : danmalCounts;
                    t = ServiceType.TELL;
                    only = ServiceType.TELL_WORKSTATION;
                }

                // Each plan is copied and its base price replaced by that line's amount, so the
                // dialog shows per-line amounts and the cart is left untouched.
                Plan[] cloned = new Plan[data.length], mainOnlyCloned = new Plan[thirdData.length];

                for (int i = 0; i < data.length; i++) {
                    if (data[i] == null) {
                        cloned[i] = null;
                        continue;
                    }
                    cloned[i] = new Plan(data[i]);
                    cloned[i].setBasePrice(amounts[i]);
                }

                for (int i = 0; i < thirdData.length; i++) {
                    if (thirdData[i] == null) {
                        mainOnlyCloned[i] = null;
                        continue;
                    }
                    mainOnlyCloned[i] = new Plan(thirdData[i]);
                    mainOnlyCloned[i].setBasePrice(counts[i]);
                }

                MultiSettopDialog d = new CableMultiSettopDialog(activity);
                d.setMain(t, t.getLabel() + "\uccad\uad6c \uae08\uc561 \uc0c1\uc138 \ubcf4\uae30", cloned);
                d.setMainOnly(only, only.getLabel() + "\uccad\uad6c \uae08\uc561 \uc0c1\uc138 \ubcf4\uae30", mainOnlyCloned);
                d.show();

            }
        };

        // Rows without a service type get no listener.
        for (CableResultItem item : items) {
            if (!item.hasServiceType())
                continue;

            item.setNameClickListener(showDetailListener);

        }
    }

    /**
     * 기준 금액 이상인 회선 수가 count 보다 같거나 크면 true, 아니면 false를 반환하는 함수
     *
     * @param count
     * @param smartLimit
     * @param limit
     * @return
     */
    private boolean meetsFeeRange(int count, int smartLimit, int limit) {
        // Counts non-null lines whose base amount reaches smartLimit (smart lines) or limit (other
        // lines). Example: a smart line at 60000 and a regular line at 70000 with (1, 59900,
        // 79000) → one match → true; with count 2 → false.
        int sum = 0;
        for (int index = 0; index < lines.length; index++) {
            if (lines[index] == null)
                continue;
            if (isWithinLimit(lines[index], smartLimit, limit)) {
                sum++;
            }
        }
        return sum >= count;
    }

    /**
     * 그룹에서 상품이 유효하면 true 아니면 false
     *
     * @param groupResourceId
     * @param element
     * @return
     */
    private boolean isValidForRow(int groupResourceId, PlanDetail2 element) {
        // Tests a candidate line without touching cablePresenter: a new DataPlan is built from it,
        // the detail is placed at the row with 24 (the value onActivityResult also uses), and
        // hasPremiumItem gives the answer.
        DataPlan p = new DataPlan(cablePresenter);
        p.setItemWithDetail(groupResourceId, element, 24);
        return p.hasPremiumItem();
    }

    /**
     * 결합상품에 아이템이 있는지 없는지 검사하는 함수 null 이면 아이템이 없다고 판단.
     *
     * @param group
     * @return
     */
    private boolean isBlankItem(Plan group) {
        return group == null || CommonUtils.isEmptyOrNull(group.getPlanCode());
    }

    /***
     * 입력한 두개의 결합조합을 검사해서 충돌하면 ToastMessage 출력.
     *
     * @param bsCate
     * @param agCate
     */
    private boolean isCombinationAllowed(Plan bsCate, Plan agCate) {
        // Only LG pairs are checked: a WiFi whose name has "100" conflicts with any set-top name
        // holding the listed fragment, and the reverse. The toast explains the conflict, and false
        // keeps the choice dialog open.
        boolean noConflict = true;
        // LG화면 ToastMessage
        if (carrier == Carrier.LG) {
            if (agCate.getCategory() == ServiceType.WIFI && agCate.getDisplayName().contains("100")) {
                if (cableData.namesOfTierD() != null) {
                    for (int index = 0; index < cableData.namesOfTierD().length; index++) {
                        if (cableData.namesOfTierD()[index].contains("\ud504\ub9ac")) {
                            noConflict = false;
                            break;
                        }

                    }

                    if (!noConflict) {
                        ToastHelper.show(activity, "\"WIFI100\" WIFI\uc0c1\ud488\uc740 \"U+tv \ud504\ub9ac\" \uc14b\ud0d1\uc0c1\ud488\uacfc \ub3d9\uc2dc \uccad\uc57d\uc774 \ubd88\uac00\ud569\ub2c8\ub2e4.", Toast.LENGTH_LONG);
                    }

                }
            } else if (agCate.getCategory() == ServiceType.SETTOP && agCate.getDisplayName().contains("\ud504\ub9ac")) {

                if (cableData.namesOfTierB() != null) {

                    for (int index = 0; index < cableData.namesOfTierB().length; index++) {
                        if (cableData.namesOfTierB()[index].contains("100")) {
                            noConflict = false;
                            break;
                        }

                    }

                    if (!noConflict) {
                        ToastHelper.show(activity, "\"U+tv \ud504\ub9ac\" \uc14b\ud0d1\uc0c1\ud488\uc740 \"WIFI100\" WIFI\uc0c1\ud488\uacfc \ub3d9\uc2dc \uccad\uc57d\uc774 \ubd88\uac00\ud569\ub2c8\ub2e4.", Toast.LENGTH_LONG);
                    }
                }
            }

        }

        return noConflict;

    }

    /**
     * 회선의 금액이 기준 금액보다 같거나 크면 true, 아니면 false를 반환하는 함수 (스마트 회선은 smartLimit 기준)
     *
     * @param syncItem
     * @param smartLimit
     * @param limit
     * @return
     */
    private boolean isWithinLimit(PlanDetail2 syncItem, int smartLimit, int limit) {
        // Thresholds are inclusive: a smart line at exactly 59900 passes (59900, 79000).
        if (syncItem.isSmartEnabled()) {
            if (syncItem.getBaseAmount() >= smartLimit)
                return true;
        } else {
            if (syncItem.getBaseAmount() >= limit)
                return true;
        }

        return false;
    }

    /*
     * -----------------------------------------------------------------------
     * Common Functions
     * ---------------------------------------------------------------------
     */
    private int[] toIntArray(ArrayList<Integer> list) {
        int[] arr = new int[list.size()];
        for (int index = 0; index < list.size(); index++)
            arr[index] = list.get(index);
        return arr;
    }

    private Option[] toSavedItems(Plan[] items) {
        // Keeps the tier length so that saved indexes line up with the slots; blank slots become
        // empty Options.
        Option[] clones = new Option[items.length];
        for (int i = 0; i < items.length; i++) {
            clones[i] = new Option();
            Plan model = items[i];
            if (model == null || CommonUtils.isEmptyOrNull(model.getPlanCode()))
                clones[i] = new Option();
            else
                clones[i] = new Option(model);
        }
        return clones;
    }

    private int findIndexByName(String name) {
        for (int index = 0; index < lines.length; index++) {
            if (lines[index] == null)
                continue;
            if (lines[index].isAvailableFor(carrier, name))
                return index;
        }
        return 0;
    }

    /**
     * 활성화되어 보이는 항목들의 개수 합계
     *
     * @return
     */
    private int sumSelectedAmounts(ArrayList<ArrayList<Entry>> groups) {
        // Totals only entries that are both enabled and visible, across every line;
        // showCableDiscounts uses it for the table total.
        int sum = 0;
        for (ArrayList<Entry> group : groups) {
            for (Entry entry : group) {
                if (!(entry.isEnabled() && entry.isVisible()))
                    continue;
                sum += entry.getCount();
            }
        }
        return sum;
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Empties a line slot view and shows its placeholder.
     */
    private void resetYogumView(ViewGroup group) {
        ((TextView) group.findViewById(R.id.tv_cable_yogum_name)).setText("");
        ((TextView) group.findViewById(R.id.tv_cable_yogum_price)).setText("");
        group.findViewById(R.id.tv_cable_yogum_empty).setVisibility(View.VISIBLE);
        group.findViewById(R.id.ll_cable_yogum_info).setVisibility(View.GONE);
    }

    /**
     * 결과 표 크기와 결과표 내부에 텍스트뷰와 버튼뷰들을 화면에서 꽉차게 만드는 함수
     *
     * @param isScroll
     */
    private void applyResultLayout(boolean isScroll) {

        // Switches both result panels between scroll mode (result view and capture) and
        // fit-to-screen mode (editing).
        final RelativeLayout[] layouts = {leftResultLayout, resultLayout};

        LinearLayout.LayoutParams params2 = null;
        if (isScroll) {
            params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            // Fit mode: the height is the check view's measured height minus the action bar and
            // two fixed dimensions. This needs laid-out views, and the first call comes from
            // initMemo on the first window focus.
            int heightSize = findViewById(R.id.tv_checksize).getHeight()
                    - getResources().getDimensionPixelSize(R.dimen.actbar_height)
                    - getResources().getDimensionPixelSize(R.dimen.all40)
                    - getResources().getDimensionPixelSize(R.dimen.all07);
            params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    heightSize);
        }
        findViewById(R.id.ll_cable_container).setLayoutParams(params2);

        int[] preferredHeights = new int[]{0, 0};
        for (RelativeLayout layout : layouts) {
            ScrollView scrollView = (ScrollView) layout.findViewById(R.id.sv_cable_result_scrollview);
            ViewGroup scrollResult = (ViewGroup) scrollView.getChildAt(0);
            int minSize = scrollView.getChildAt(0).getHeight();
            // Scroll mode drops row weights and gives visible rows a bottom margin (all20) that is
            // added to minSize; fit mode gives weight 1 and no margin, spreading the rows over the
            // height.
            for (int j = 0; j < scrollResult.getChildCount(); j++) {
                View textOrDivider = scrollResult.getChildAt(j);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textOrDivider.getLayoutParams();
                if (params == null) {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                }
                if (isScroll) {
                    params.weight = 0f;

                    if (textOrDivider.getVisibility() == View.VISIBLE) {
                        int newTopArg = getResources().getDimensionPixelSize(R.dimen.all20);
                        minSize += newTopArg;
                        params.bottomMargin = newTopArg;
                    }
                } else {
                    params.weight = 1.0f;
                    params.bottomMargin = 0;
                }
            }
            // Each panel's preferred height is the larger of its current scroll height and its
            // content estimate; in scroll mode both panels take the larger of the two so they line
            // up.
            preferredHeights[layout.getId() == leftResultLayout.getId() ? 0 : 1] = Math.max(
                    scrollView.getHeight(), minSize);

        }

        for (RelativeLayout layout : layouts) {

            ScrollView temp = (ScrollView) layout.findViewById(R.id.sv_cable_result_scrollview);
            RelativeLayout temp2 = (RelativeLayout) layout.findViewById(R.id.rl_cable_result_price);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) temp.getLayoutParams();
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) temp2.getLayoutParams();
            LinearLayout.LayoutParams params2_layout = (LinearLayout.LayoutParams) layout.getLayoutParams();

            if (params == null) {
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.BELOW, R.id.tv_cable_result_notice);
            }

            if (params1 == null) {
                params1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            }

            if (params2_layout == null) {
                params2_layout = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 2f);
            }

            if (isScroll) {

                params.height = Math.max(preferredHeights[0], preferredHeights[1]);

                // addRule with 0 clears the rule, so in scroll mode the price block moves from
                // bottom-aligned to directly below the list.
                params.addRule(RelativeLayout.ABOVE, 0);

                params1.addRule(RelativeLayout.BELOW, temp.getId());

                params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

                params2_layout.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else {
                // Fit to screen
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.addRule(RelativeLayout.ABOVE, temp2.getId());

                params1.addRule(RelativeLayout.BELOW, 0);

                params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                params2_layout.height = LinearLayout.LayoutParams.MATCH_PARENT;
            }

            temp.setLayoutParams(params);
            layout.setLayoutParams(params2_layout);

        }

    }

    /**
     * Price per slot; null slots throw inside the try and read 0. Example: [plan at 22000, null,
     * null] → [22000, 0, 0].
     */
    private int[] getItemPrices(Plan[] choices) {
        int[] prices = new int[choices.length];
        for (int i = 0; i < choices.length; i++) {
            int price = 0;
            try {
                price = choices[i].getPrice();
            } catch (Exception exception) {

            }
            prices[i] = price;
        }
        return prices;
    }

    /**
     * Memo sizing for the two modes. Full-line mode measures the wrapper unconstrained and, when
     * that is taller than the notice container, sets memo, wrapper and container to the measured
     * height plus all07. Otherwise the memo fills its wrapper and the notice container wraps its
     * content, centered.
     */
    private void applyMemoLayout(boolean fullLineMode) {
        RelativeLayout.LayoutParams memoParams = null;
        RelativeLayout.LayoutParams parentParams1 = null;
        RelativeLayout.LayoutParams parentParams2 = null;

        View wrapView = (View) memoEdit.getParent();
        View memoModuleContainer = findViewById(R.id.ll_detail_notice_container);
        memoParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        memoParams.setMargins(
                getResources().getDimensionPixelSize(R.dimen.all07),
                getResources().getDimensionPixelSize(R.dimen.all30),
                getResources().getDimensionPixelSize(R.dimen.all07),
                getResources().getDimensionPixelSize(R.dimen.all07));
        parentParams1 = (RelativeLayout.LayoutParams) createMemoLayoutParams();
        parentParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        parentParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        parentParams2.addRule(RelativeLayout.LEFT_OF, R.id.rl_detail_memo_container);
        memoEdit.setLayoutParams(memoParams);
        wrapView.setLayoutParams(parentParams1);
        memoModuleContainer.setLayoutParams(parentParams2);

        if (fullLineMode) {
            memoEdit.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            wrapView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            int deltaY = getResources().getDimensionPixelSize(R.dimen.all07);
            int sizeToSet = wrapView.getMeasuredHeight() + deltaY;
            int previousSizeToSet = memoModuleContainer.getHeight();
            if (wrapView.getMeasuredHeight() > previousSizeToSet) {
                memoEdit.getLayoutParams().height = sizeToSet;
                wrapView.getLayoutParams().height = sizeToSet;
                memoModuleContainer.getLayoutParams().height = sizeToSet;
            }
            ((LinearLayout) memoModuleContainer).setGravity(Gravity.TOP);

        } else {
            memoEdit.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            wrapView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            memoModuleContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((LinearLayout) memoModuleContainer).setGravity(Gravity.CENTER);
        }

        memoEdit.invalidate();
        wrapView.invalidate();
        memoModuleContainer.invalidate();
    }
	
	/**
	 * Floating menu: the menu button toggles two buttons with a slide-and-fade, 150 ms apart and
	 * 300 ms each, and hiding ends in GONE from the animation listener. The calculator button
	 * starts the overlay; the phone button hands the intent's phone bundle and this screen's
	 * toBundle() to PhoneDetailController.
	 */
	private void initPromoArea(){
		View.OnClickListener floatHandler = new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (v.getId() == R.id.btn_detail_float_menu) {
					v.setSelected(!v.isSelected());
					final View[] arrBtn = new View[] {
							findViewById(R.id.btn_detail_float_calculator),
							findViewById(R.id.btn_detail_float_phone) };
					for (int i = 0; i < arrBtn.length; i++) {
						final View target = arrBtn[i];
						AnimationSet animationSet = new AnimationSet(
								true);

						float xFrom = -0.5f;
						float xTo = 0;
						float alphaForm = 0;
						float alphaTo = 1;

						if (v.isSelected()) {
							target.setVisibility(View.VISIBLE);
						} else {
							xFrom = 0;
							xTo = -0.5f;
							alphaForm = 1;
							alphaTo = 0;
							animationSet.setAnimationListener(new Animation.AnimationListener() {

										@Override
										public void onAnimationStart(
												Animation animation) {
										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {
										}

										@Override
										public void onAnimationEnd(
												Animation animation) {
											target.setVisibility(View.GONE);
										}
									});
						}

						// Offsets are fractions of each button's own width: −0.5 is half a width
						// to the left.
						Animation translate = new TranslateAnimation(
								TranslateAnimation.RELATIVE_TO_SELF, xFrom,
								TranslateAnimation.RELATIVE_TO_SELF, xTo,
								TranslateAnimation.RELATIVE_TO_SELF, 0,
								TranslateAnimation.RELATIVE_TO_SELF, 0);

						Animation alpha = new AlphaAnimation(alphaForm,
								alphaTo);
						animationSet.addAnimation(translate);
						animationSet.addAnimation(alpha);
						animationSet.setStartOffset(i * 150);
						animationSet.setDuration(300);
						target.setAnimation(animationSet);
						target.startAnimation(animationSet);
					}
				} else if (v.getId() == R.id.btn_detail_float_calculator) {
					CalculatorSerivce.startOverlay(activity);
				} else if (v.getId() == R.id.btn_detail_float_phone) {
					

					// The LG easy-family notice is informational only; the link continues
					// afterwards.
					if(carrier == Carrier.LG && cableData.hasPrimary()) {
						if(cableData.getPrimary().getDisplayName().contains("쉬운") && cableData.getPrimary().getDisplayName().contains("가족")) {
							ToastHelper.show(activity, "참 쉬운 가족 결합 관련 연동 기능은 현재 준비중입니다.");
						}
					
					}
					
					PhoneDetailController con = new PhoneDetailController(
							activity);
					Bundle bPhoneData = getIntent().getBundleExtra(
							"bPhoneData");
					con.setPhoneData(bPhoneData);
					con.setCableData(toBundle());
					con.buildStateBundle();
				}
			}
		};
		findViewById(R.id.btn_detail_float_menu).setOnClickListener(floatHandler);
		findViewById(R.id.btn_detail_float_calculator).setOnClickListener(floatHandler);
		findViewById(R.id.btn_detail_float_phone).setOnClickListener(floatHandler);
	}
	

	/**
	 * Sizes the user container and wires the five line slots: a tap picks the index to fill and
	 * opens the plan list (request 301).
	 */
	private void initUserContainer(){
		
		LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(0, -1, 1);
		lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.all07);
		findViewById(R.id.ll_cable_user_container).setLayoutParams(lp);
		
		for (int i = 0; i < userViews.length; i++) {
			final int j = i;
			userViews[i].setOnClickListener(new View.OnClickListener() {

				// Keeps a filled slot; otherwise picks the first empty one
				private int getEmptyIdx(int i){
					
					// A slot that already has a plan keeps its index; otherwise the first null or
					// empty slot is used, so new lines fill from the front. Example: lines [A,
					// null, …], tapping the fourth slot → index 1.
					if(lines[i] != null && !CommonUtils.isEmptyOrNull(lines[i].getSubtitle())){
						return i;
					} else {
						for(int j=0; j<lines.length; j++){
							if(lines[j] == null){
								return j;
							}
							if(CommonUtils.isEmptyOrNull(lines[j].getSubtitle())){
								return j;
							}
						}
					}
					return i;
				}
				
				private void openYogumListActivity(){
					Intent i = new Intent(activity, DlgListYogum.class);
					i.putExtra("mode", ListMode.LIST_YOGUM_SANGDAM);
					// The plan list is queried as SKT when the cable carrier is SKB.
					i.putExtra("telecom", carrier == Carrier.SKB ? Carrier.SKT : carrier);
					i.putExtra("subTelecom", subTelecom);
					i.putExtra("enableReset", true);
					i.putExtra("showButton", true);
					startActivityForResult(i, 301);
				}
				
				@Override
				public void onClick(View v) {
					selectedIndex = getEmptyIdx(j);
					openYogumListActivity();
				}
			});
		}

		LinearLayout ll  = (LinearLayout) findViewById(R.id.ll_cable_discountinfo_mobile);
		for(int i=0; i<lines.length; i++){
			try {
				View li = ll.getChildAt(i);
				TextView tvTitle = (TextView) li.findViewById(R.id.tv_cable_discountinfo_item_title);
				tvTitle.setText(i == 0 ? "대표자" : "가족" + i);
			} catch (Exception e) {
				
			}
		}
		
		
	}

	/**
	 * Clears and reloads the cable notices; when status is Y, each item becomes a notice row in
	 * response order.
	 */
	private void initNotice(){
		final LinearLayout ll = (LinearLayout) findViewById(R.id.ll_detail_notice);
		ll.removeAllViews();
		NoticeRequest nr = new NoticeRequest(activity, NoticeRequest.NoticeType.cable_notice) {
			@Override
			public void onResponse(int tag, Response docRoot) {
				if(docRoot.getStatus().equals("Y") ){
					for(int i = 0; i < docRoot.getItems().size(); i++) {
						View v = createNoticeView(docRoot.getItems().get(i).toString());
						ll.addView(v);
					}
				}
			}
		};
		nr.execute(true, true);
	}
	
	
	
	
	
	/**
	 * applyResultLayout(false) and the memo width read measured sizes, so this runs once from
	 * onWindowFocusChanged. Tapping the memo container focuses the memo and opens the keyboard.
	 */
	private void initMemo(){
		applyResultLayout(false);
		findViewById(R.id.rl_detail_memo_container).setLayoutParams(createMemoLayoutParams());
		findViewById(R.id.rl_detail_memo_container).requestFocus();
		
		findViewById(R.id.rl_detail_memo_container).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				memoEdit.requestFocus();
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(memoEdit, 0);
			}
		});
		memoEdit.clearFocus();
	}
	
	
	/**
	 * Memo box: calcMemoWidth wide, aligned to the notice container's top and bottom, at the
	 * parent's right with an all10 left margin.
	 */
	private ViewGroup.LayoutParams createMemoLayoutParams(){
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(calcMemoWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		l.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ll_detail_notice_container);
		l.addRule(RelativeLayout.ALIGN_TOP, R.id.ll_detail_notice_container);
		l.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		l.leftMargin = getResources().getDimensionPixelSize(R.dimen.all10);
		return l;
	}
	
	
	/**
	 * 60% of the size from CommonUtils.getUsableHeight after two all10 margins. Example: 1200 with
	 * a 20 px margin → 1160 × 0.6 = 696.
	 */
	private int calcMemoWidth(){
		int uh = CommonUtils.getUsableHeight(activity, getWindowManager());
		return (int) ((uh - getResources().getDimensionPixelSize(R.dimen.all10) * 2) * 0.6);
	}
	
	/**
	 * Counts lines with a non-empty subtitle; the empty PlanDetail2 objects that reset writes
	 * count as inactive.
	 */
	private int countActiveMembers(){
		int count = 0;
		for(PlanDetail2 pd : lines){
			if(pd != null && !CommonUtils.isEmptyOrNull(pd.getSubtitle()))
				count++;
		}
		return count;
	}

    /**
     * Wires the union product, card and tier buttons.
     */
    private void initProductButtons() {
        View.OnClickListener mClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Union product: the union list is fetched and shown with 미적용 first.
                if(v.getId() == R.id.btn_cable_gulhab) {
                    // 결합가능상품 조회 및 다이얼로그 호출
                    ProductRequest task = new ProductRequest(activity, carrier,
                            ProductRequest.ProductMode.LIST, ServiceType.UNION) {
                        @Override
                        public void onResponse(int index, Response data) {
                            ArrayList<Plan> entrys = data.getList();
                            if(data.getResult().equals("Y")) {
                                ArrayList<String> items = new ArrayList<String>();
                                for(Plan p : entrys) {
                                    items.add(p.getDisplayName());
                                }
                                items.add(0, "미적용");
                                // 결합가능상품 선택 다이얼로그 호출
                                SpinnerDialog spinner = new SpinnerDialog(activity);
                                spinner.showItems(items);
                                spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // 미적용 drops the primary, both bundle states and every
                                        // line.
                                        if(position == 0) {
                                            cableData.setPrimary((Plan)null);
                                            cablePresenter = null;
                                            cableDialog = null;
                                            cableDetailsData = null;
                                            cableDetailsView = null;
                                            for(int i = 0; i < lines.length; i++) {
                                                lines[i] = null;
                                            }
                                            refreshViews();
                                            return;
                                        }
                                        String typeName = entrys.get(position-1).getDisplayName();
                                        PlanType type;
                                        // Names with "Home" and no "2" are treated as the normal
                                        // type; others are classified by PlanType.fromLabel.
                                        if(typeName.contains("Home") && !typeName.contains("2"))
                                            type = PlanType.TYPE_NORMAL;
                                        else
                                            type = PlanType.fromLabel(typeName);
                                        // Types other than price-sum and easy need a line already
                                        // chosen; those two types receive the lines in their own
                                        // dialogs.
                                        if(countActiveMembers() == 0 && type != PlanType.TYPE_PRICESUM && type != PlanType.TYPE_LGEASY) {
                                            ToastHelper.show(activity, "좌측 회선추가에 결합회선을 선택해주세요.");
                                            return;
                                        }
                                        if(carrier == Carrier.SKT || carrier == Carrier.SKB) {
                                            // Minimum line-0 base for SK family bundles: 46000,
                                            // which is 50600 with 10% added, as the message
                                            // states.
                                            if(typeName.contains("한") && typeName.contains("가족") && lines[0].getBaseAmount() < 46000) {
                                                ToastHelper.show(activity, "월정액 50,600원(순액) 이상부터 결합가능합니다.");
                                                return;
                                            }
                                        }
                                        int cnt = 0;
                                        for(int i = 0; i < lines.length; i++)
                                            if(lines[i] != null && !CommonUtils.isEmptyOrNull(lines[i].getTitle()))
                                                cnt++;
                                        if(carrier == Carrier.KT) {
                                            if(typeName.contains("인터넷") && typeName.contains("묶올")) {
                                                // KT: a single titled line with a base below 36000
                                                // (39600 with 10%) blocks this bundle.
                                                if(lines[0].getBaseAmount() < 36000 && cnt == 1) {
                                                    ToastHelper.show(activity, "월정액 39,600원(순액) 이상부터 결합가능합니다.");
                                                    return;
                                                }
                                            }
                                        }

                                        // The previous primary is kept in p for the LG YO branch,
                                        // which puts it back until a price is picked.
                                        Plan p = cableData.getPrimary();
                                        cableData.setPrimary(entrys.get(position-1));

                                        if(type == PlanType.TYPE_PRICESUM) {
                                            // 선택한 결합상품이 프라이스썸일 경우, 다이얼로그 호출
                                            if(cablePresenter == null || cablePresenter.getCarrier() != carrier ||
                                                    !cablePresenter.getTitle().equals(typeName)) {
                                                // if newly selected
                                                cablePresenter = null;
                                                PlanDetail2[] models = new PlanDetail2[lines.length];
                                                for(int i = 0; i < models.length; i++) {
                                                    models[i] = lines[i] == null ? null :
                                                            new PlanDetail2(lines[i]);
                                                }
                                                Plan internet = cableData.getTierAItem(0) != null
                                                        ? new Plan(cableData.getTierAItem(0)) : null;
                                                Plan wifi = cableData.getTierBItem(0) == null ? new Plan() :
                                                        new Plan(cableData.getTierBItem(0));
                                                cableDialog = new GulhabDiscountDialog(activity, carrier,
                                                        typeName, models, internet, wifi);
                                                // For LG, the TV-plus selection starts on only for
                                                // the LG_TYPE_NAME product with an eligible TV
                                                // price.
                                                cableDialog.applySelection(carrier== Carrier.LG && typeName.equals(
                                                        AbstractPlan.LG_TYPE_NAME) && cableData.hasTierC()
                                                        && LgLimitTable.isEligible(cableData.maxValueTierC()), false);
                                            } else {
                                                cableDialog = new GulhabDiscountDialog(activity, carrier,
                                                        cablePresenter);
                                            }

                                            // set options & show dialog
                                            cableDialog.setShowAll((carrier == Carrier.SKT
                                                    || carrier == Carrier.SKB) &&
                                                    cableData.hasTierC());
                                            if(carrier == Carrier.SKT || carrier == Carrier.SKB) {
                                                cableDialog.setTvPlusAvailable(cableData.hasTierC());

                                                // When setupWindow returns false, the TV-plus
                                                // selection and premium flag follow whether TV is
                                                // present.
                                                if(!cableDialog.setupWindow()) {
                                                    if(cableData.hasTierC()) {
                                                        cableDialog.applySelection(true, false);
                                                        cableDialog.setPremiumFlag(true);
                                                    } else {
                                                        cableDialog.applySelection(false, false);
                                                        cableDialog.setPremiumFlag(false);
                                                    }
                                                }
                                            } else {
                                                cableDialog.setTvPlusAvailable(true);
                                            }
                                            cableDialog.setListener(new DiscountDialog.OnConfirmListener() {
                                                @Override
                                                public void onConfirm(AbstractPlan p) {
                                                    cablePresenter = (DataPlan)p;
                                                    if(p != null) {
                                                        cableData.setTierAItem(0, cablePresenter.getPrimaryOption(), false);
                                                        cableData.setTierBItem(0, cablePresenter.getSecondaryOption(), false);
                                                        lines = p.getItemDetails();
                                                    } else {
                                                        cableData.setPrimary(new Plan());
                                                        for(int i = 0; i < lines.length; i++)
                                                            lines[i] = null;
                                                        cableDialog = null;
                                                    }
                                                    refreshViews();
                                                }
                                            });
                                            cableDialog.show();
                                        } else if(type == PlanType.TYPE_LGEASY) {
                                            cablePresenter = null;
                                            cableDialog = null;
                                            // The easy dialog is created once and reused while
                                            // cableDetailsView stays set; its result fills
                                            // internet, WiFi and lines, and a null result clears
                                            // them.
                                            if(cableDetailsView == null) {
                                                cableDetailsView = new MonkeySphereDialog(activity);
                                                cableDetailsView.setSelfSelectable(false);
                                                cableDetailsView.setOnResultListener(new MonkeySphereDialog.OnResultListener() {
                                                    @Override
                                                    public void onResult(PlanBundle2 result) {
                                                        cableDetailsData = result;
                                                        if(result != null) {
                                                            cableData.setTierA(result.getItems(), false);
                                                            cableData.setTierB(result.getOptions(), false);
                                                            for (int i = 0; i < lines.length; i++) {
                                                                lines[i] = result.getLines()[i];
                                                            }
                                                        } else {
                                                            cableData.setPrimary(new Plan());
                                                            for(int i = 0; i < lines.length; i++)
                                                                lines[i] = null;
                                                            cableDetailsView = null;
                                                        }
                                                        refreshViews();
                                                    }
                                                });
                                            }
                                            // The dialog receives the current lines in an array of
                                            // its own product count.
                                            PlanDetail2[] models = new PlanDetail2[cableDetailsView.getProductCount()];
                                            for(int i = 0; i < lines.length; i++)
                                                models[i] = lines[i];
                                            cableDetailsView.setProducts(models);
                                            cableDetailsView.setInternets(cableData.getTierA(), cableData.getTierB());
                                            cableDetailsView.show();
                                        } else if((carrier == Carrier.SKT || carrier == Carrier.SKB) && cableData.hasTierA() && cableData.hasTierC()) {
                                            showTvPlusDialog();
                                        } else if(carrier == Carrier.LG && entrys.get(position-1).formatDisplayName(true).contains("YO")) {
                                            // LG YO: the previous primary is put back while the
                                            // price preview is open. Only a picked price installs
                                            // the selected product under the picked name and sets
                                            // the four YO flags: 인터넷 or TV in the name, plus the
                                            // two options.
                                            Plan select = cableData.getPrimary();
                                            cableData.setPrimary(p);
                                            // 가격표 호출
                                            PricePreviewDialog preview = new PricePreviewDialog(activity, false, 0);
                                            if(carrier == Carrier.LG && cableData.hasTierC())
                                                preview.setTvAllowed(!cableData.getTierCItem(0).getDisplayName().contains("보급"));
                                            preview.setListener(new PricePreviewDialog.OnPriceSelectedListener() {
                                                @Override
                                                public void onSelected(String name, int charge, boolean option, boolean option2) {
                                                    dataLoaded = name.contains("인터넷");
                                                    hasThirdLine = name.contains("TV");
                                                    addIotSurcharge = option;
                                                    addIotSurchargeExtra = option2;
                                                    select.setDisplayName(name);
                                                    cableData.setPrimary(select);
                                                    refreshTitle();
                                                }
                                            });
                                            preview.show();
                                        } else {
                                            // Any other product goes through refreshTitle, which
                                            // drops the lines not allowed for it.
                                            refreshTitle();
                                        }
                                    }
                                });
                                spinner.show();
                            } else {
                                ToastHelper.show(activity, "등록된 결합 상품이 없습니다.");
                            }
                        }
                    };
                    task.addParam("TYPE", ServiceType.UNION.name());
                    task.execute(true, true);
                } else if(v.getId() == R.id.btn_cable_card) {
                    // 카드선택 다이얼로그 호출
                    Intent intent = new Intent(activity, DlgListCard.class);
                    intent.putExtra("telecom", carrier);
                    intent.putExtra("mode", ListMode.LIST_CARD_MOB);
                    intent.putExtra("showButton", false);
                    startActivityForResult(intent, 603);
                } else {
                    // 결합상품 (인터넷, 티비, IoT, 전화) 선택 및 변경 다이얼로그 호출
                    final int count;
                    // Line limits per tier: 3 for internet and phone, 5 for TV, 1 for IoT, whose
                    // count is fixed at 1.
                    int max = 3;
                    if(v.getId() == R.id.btn_cable_set_internet) {
                        count = cableData.countTierA();
                    } else if(v.getId() == R.id.btn_cable_set_televi) {
                        max = 5;
                        count = cableData.countTierC();
                    } else if(v.getId() == R.id.btn_cable_set_iot) {
                        max = 1;
                        count = 1;
                    } else {
                        count = cableData.countTierE();
                    }
                    // A tier that already has items gets a spinner of per-line actions; an empty
                    // tier opens the choice dialog directly at index 0.
                    if((v.getId() == R.id.btn_cable_set_internet && cableData.hasTierA()) ||
                            (v.getId() == R.id.btn_cable_set_televi && cableData.hasTierC()) ||
                            (v.getId() == R.id.btn_cable_set_iot && cableData.hasBundles()) ||
                            (v.getId() == R.id.btn_cable_set_phone && cableData.hasTierE())) {
                        // 항목 변경 다이얼로그 호출
                        SpinnerDialog spinner = new SpinnerDialog(activity);
                        ArrayList<String> names = new ArrayList<>();
                        // Spinner entries: one change item per existing line, then an add item
                        // while below the limit, then 미적용. Example: two internet lines → 1회선 and
                        // 2회선 change, 새 인터넷 회선 추가, 미적용; three lines → no add item; one line → 선택한
                        // 인터넷 상품 변경.
                        for(int i = 0; i < count + 1; i++) {
                            String title = "";
                            if(v.getId() == R.id.btn_cable_set_internet) title = "인터넷";
                            else if(v.getId() == R.id.btn_cable_set_televi) title = "TV";
                            else if(v.getId() == R.id.btn_cable_set_iot) title = getCarrierName(carrier);
                            else if(v.getId() == R.id.btn_cable_set_phone) title = "전화";
                            if(i == count) {
                                if(i < max)
                                    names.add("새 " + title + " 회선 추가");
                                names.add("미적용");
                            } else {
                                String name = count == 1 ? "선택한 " + title + " 상품 변경"
                                        : (i + 1) + "회선 " + title + " 상품 변경";
                                names.add(name);
                            }
                        }
                        spinner.showItems(names);
                        final int selected = count;
                        spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // 미적용 clears both tiers of the group and the mirrored bundle
                                // state; updateButtons and refreshAll then redraw without
                                // refreshLines.
                                if(names.get(position).equals("미적용")) {
                                    if(v.getId() == R.id.btn_cable_set_internet) {
                                        cableData.clearArray(cableData.getTierA());
                                        cableData.clearArray(cableData.getTierB());
                                        if(cableDialog != null)
                                            cableDialog.setPlans(null, null);
                                        if(cablePresenter != null)
                                            cablePresenter.setOptions((Plan)null, (Plan)null);
                                        if(cableDetailsView != null)
                                            cableDetailsView.clearSelection();
                                        if(cableDetailsData != null)
                                            cableDetailsData.clearItems();
                                    } else if(v.getId() == R.id.btn_cable_set_televi) {
                                        cableData.clearArray(cableData.getTierC());
                                        cableData.clearArray(cableData.getTierD());
                                        if(cableDialog != null)
                                            cableDialog.applySelection(false, true);
                                        if(cablePresenter != null)
                                            cablePresenter.setExtraEnabled(false);
                                    } else if(v.getId() == R.id.btn_cable_set_iot) {
                                        cableData.clearList(cableData.getBundles());
                                        cableData.clearList(cableData.getAddons());
                                    } else {
                                        cableData.clearArray(cableData.getTierE());
                                        cableData.clearArray(cableData.getTierF());
                                    }
                                    updateButtons();
                                    refreshAll();
                                } else {
                                    // 서비스 다이얼로그
                                    int which = names.get(position).contains("추가") ? selected : position;
                                    String product1 = null;
                                    String product2 = null;
                                    String extraText = null;
                                    ServiceType product1Type = null;
                                    ServiceType product2Type = null;
                                    ServiceType product3Type = null;
                                    String product3 = null;
                                    String product4 = null;
                                    ServiceType product4Type = null;
                                    if(v.getId() == R.id.btn_cable_set_internet) {
                                        product1 = isBlankItem(cableData.getTierAItem(which)) ? ""
                                                : cableData.getTierAItem(which).getPlanCode();
                                        product2 = isBlankItem(cableData.getTierBItem(which)) ? ""
                                                : cableData.getTierBItem(which).getPlanCode();
                                        product1Type = ServiceType.NET;
                                        product2Type = ServiceType.WIFI;
                                    } else if(v.getId() == R.id.btn_cable_set_televi) {
                                        product1 = isBlankItem(cableData.getTierCItem(which)) ? ""
                                                : cableData.getTierCItem(which).getPlanCode();
                                        product2 = isBlankItem(cableData.getTierDItem(which)) ? ""
                                                : cableData.getTierDItem(which).getPlanCode();
                                        // KT shows a warning text in the dialog for TV lines after
                                        // the first.
                                        boolean kt = carrier == Carrier.KT && which > 0;
                                        extraText = kt ? "※ TV only (TV 단독) 가입 시 다회선할인등 기타할인이 적용되지않으니 주의바랍니다." : null;
                                        product1Type = ServiceType.TV;
                                        product2Type = ServiceType.SETTOP;
                                    } else if(v.getId() == R.id.btn_cable_set_iot) {
                                        openChoiceDialog(cableData.getBundles(), cableData.getAddons());
                                        return;
                                    } else {
                                        product1 = isBlankItem(cableData.getTierEItem(which)) ? ""
                                                : cableData.getTierEItem(which).getPlanCode();
                                        product2 = isBlankItem(cableData.getTierFItem(which)) ? ""
                                                : cableData.getTierFItem(which).getPlanCode();
                                        product1Type = ServiceType.NET_TELL;
                                        product2Type = ServiceType.TELL_WORKSTATION;
                                        // The phone dialog offers NET_TELL with a terminal plus
                                        // TELL on the same code; LG also gets a terminal slot for
                                        // TELL.
                                        product3 = product1;
                                        product3Type = ServiceType.TELL;
                                        product4 = carrier == Carrier.LG ? product2 : null;
                                        product4Type = carrier == Carrier.LG ? ServiceType.TELL_WORKSTATION
                                                : null;
                                        openServiceDialog(which, product1, product1Type, product2, product2Type,
                                                extraText, product3, product3Type, product4, product4Type,
                                                null);
                                        return;
                                    }
                                    openServiceDialog(which, product1, product1Type, product2, product2Type,
                                            extraText, product3, product3Type, product4, product4Type,
                                            null);
                                }
                            }
                        });
                        spinner.show();
                    } else {
                        ServiceType type1;
                        ServiceType type2;
                        ServiceType type3;
                        ServiceType type4;
                        if(v.getId() == R.id.btn_cable_set_internet) {
                            type1 = ServiceType.NET;
                            type2 = ServiceType.WIFI;
                            type3 = null;
                            type4 = null;
                        } else if(v.getId() == R.id.btn_cable_set_televi) {
                            type1 = ServiceType.TV;
                            type2 = ServiceType.SETTOP;
                            type3 = null;
                            type4 = null;
                        } else if(v.getId() == R.id.btn_cable_set_iot) {
                            // SKB IoT cannot be added here; the toast says so.
                            if(carrier == Carrier.SKB) {
                                ToastHelper.show(activity, "고객센터(106)를 통해서만 가입가능합니다.");
                                return;
                            }
                            openChoiceDialog((ArrayList)null, (ArrayList)null);
                            return;
                        } else if(v.getId() == R.id.btn_cable_set_phone) {
                            type1 = ServiceType.NET_TELL;
                            type2 = ServiceType.TELL_WORKSTATION;
                            type3 = ServiceType.TELL;
                            type4 = carrier == Carrier.LG ? ServiceType.TELL_WORKSTATION : null;
                        } else {
                            return;
                        }
                        openServiceDialog(0, null, type1, null, type2, null, null, type3, null, type4, null);
                    }
                }
            }
        };

        btnPrice.setOnClickListener(mClick);
        btnService.setOnClickListener(mClick);
        findViewById(R.id.btn_cable_set_internet).setOnClickListener(mClick);
        findViewById(R.id.btn_cable_set_televi).setOnClickListener(mClick);
        findViewById(R.id.btn_cable_set_iot).setOnClickListener(mClick);
        findViewById(R.id.btn_cable_set_phone).setOnClickListener(mClick);
    }


    /**
     * Packs lines to the front and redraws the five slots. Example: [A, null, B, null, null] → [A,
     * B, null, null, null]. Slots with null or an empty title show the placeholder; the others
     * show the carrier-specific name and the price, each shrunk to itemWidth with text07 as the
     * smallest size.
     */
    private void refreshLines() {
        // pack the non-null lines to the front of the array
        ArrayList<PlanDetail2> filtered_yogums = new ArrayList<PlanDetail2>();
        for (int i = 0; i < lines.length; i++) {
            if (lines[i] != null)
                filtered_yogums.add(lines[i]);
            lines[i] = null;
        }
        for (int i = 0; i < filtered_yogums.size(); i++) {
            lines[i] = filtered_yogums.get(i);
        }

        for (int i = 0; i < userViews.length; i++) {
            ViewGroup parent = (ViewGroup) userViews[i];
            if (lines[i] == null
                    || CommonUtils.isEmptyOrNull(lines[i].getTitle())) {
                resetYogumView(parent);
                continue;
            }

            int max_price_size = getResources().getDimensionPixelSize(
                    R.dimen.text07);
            String name = lines[i].getSubtitleForCarrier(carrier);
            fitTextSize((TextView) parent.findViewById(R.id.tv_cable_yogum_name),
                    name, itemWidth,
                    getResources().getDimensionPixelSize(
                            R.dimen.text_cable_item_title), max_price_size);
            fitTextSize(
                    (TextView) parent.findViewById(R.id.tv_cable_yogum_price),
                    CommonUtils.formatThousands("" + lines[i].getCount()) + "원", itemWidth,
                    getResources().getDimensionPixelSize(
                            R.dimen.text_cable_item_title), max_price_size);
            parent.findViewById(R.id.tv_cable_yogum_empty)
                    .setVisibility(View.GONE);
            parent.findViewById(R.id.ll_cable_yogum_info).setVisibility(
                    View.VISIBLE);

        }

    }

    /**
     * Checks the cart against the bundle, refreshes the button summaries and re-renders both
     * result panels. Without both internet and TV, the TV-plus notes are cleared and a closed
     * price-sum dialog loses its TV-plus selection.
     */
    private void updateButtons() {
        boolean complete = cableData.hasTierA();
        if (!complete || !cableData.hasTierC() || !cableData.hasTierA()) {
            cableData.clearNoteA();
            cableData.clearNoteB();
            boolean gulhabdialogshow = (cableDialog != null && !cableDialog
                    .isShowing());
            if (gulhabdialogshow)
                cableDialog.applySelection(false, true);
        }


        if (carrier == Carrier.LG && cableData.hasTierA() && cableData.hasPrimary() && cableData.getPrimary().formatDisplayName(true).contains("YO") && cableData.getPrimary().formatDisplayName(true).contains("TV") && cableData.hasTierC()
                && cableData.getTierCItem(0).formatDisplayName(true).contains("보급")) {
            ToastHelper.show(activity, "해당 할인은 TV보급형은 해당되지 않습니다.");
            cableData.setPrimary((Plan) null);
        }

        // The bundle objects are recomputed from the current cart before renderResult reads their
        // amounts.
        if (cablePresenter != null)
            cablePresenter.onChanged();

        if (cableDetailsData != null)
            cableDetailsData.computeDiscounts();


        Plan plan = cableData.getPrimary();
        PlanParcel parcel = cableData.getDiscount();
        Plan[] internet = cableData.getTierA();
        Plan[] wifi = cableData.getTierB();
        Plan[] iptv = cableData.getTierC();
        Plan[] settop = cableData.getTierD();

        Subscription[] subscriptions=cableData.getBundles().toArray(new Subscription[cableData.getBundles().size()]);
        Subscription[] rentals=cableData.getAddons().toArray(new Subscription[cableData.getAddons().size()]);

        Plan[] phone = cableData.getTierE();
        Plan[] danmal = cableData.getTierF();

        boolean is_empty = (plan == null) || CommonUtils.isEmptyOrNull(plan.getDisplayName());
        ((TextView) btnInternet.findViewById(R.id.tv_cable_button_content))
                .setText(summarizeNames(internet, cableData.countTierA()));
        ((TextView) btnWifi.findViewById(R.id.tv_cable_button_content))
                .setText(summarizeNames(wifi, cableData.countTierB()));
        ((TextView) btnIptv.findViewById(R.id.tv_cable_button_content))
                .setText(summarizeNames(iptv, cableData.countTierC()));
        ((TextView) btnSettop.findViewById(R.id.tv_cable_button_content))
                .setText(summarizeNames(settop, cableData.countTierD()));
        ((TextView) bottomView.findViewById(R.id.tv_cable_button_content))
                .setText(summarizeNames(subscriptions, cableData.bundleTotal()));


        // IoT terminal summary: rentals with the hub item moved to the front, then the items of
        // the first IoT package, with hub items prepended. Example of the move: [X, H, Y] → H
        // added at 0 → [H, X, H, Y] → last H removed → [H, X, Y].
        ArrayList<Plan> iots=new ArrayList<Plan>();
        iots.addAll(new ArrayList<Subscription>(Arrays.asList(rentals)));

        // move the IoT hub entry to the front
        int hub_index=-1;
        for(int i=0;i<iots.size();i++)
        {
            if(iots.get(i).getCategory()==ServiceType.IOT_HUB)
                hub_index=i;
        }
        if(hub_index!=-1)
        {
            Plan hub=iots.get(hub_index);
            iots.add(0,hub);
            iots.remove(iots.lastIndexOf(hub));
        }

        for(int i=0;i<subscriptions.length;i++)
        {
			if(subscriptions[i]==null)
        		continue;
			
            if(subscriptions[i].getCategory()== ServiceType.IOT_PACKAGE)
            {
                for(PlanInfo2 m:subscriptions[i].getItems())
                {
                    Plan p=new Plan();
                    p.setPlanCode(m.getTitle());
                    p.setDisplayName(m.getSubtitle());
                    p.setCategory(m.getKind());
                    p.setSummary(m.getSummary());

                    p.setBasePrice(m.getUnitPrice() * m.getAmount());

                    if (m.getKind() == ServiceType.IOT_HUB || m.getKind() == ServiceType.IOT_HUB_PACKAGE) {
                        iots.add(0, p);
                    } else {
                        iots.add(p);
                    }
                }
                break;
            }
        }
        ((TextView) btnIotDanmal.findViewById(R.id.tv_cable_button_content))
                .setText(summarizeNames(iots.toArray(new Plan[iots.size()]), iots.size()));
        ((TextView) btnPhone.findViewById(R.id.tv_cable_button_content))
                .setText(summarizeNames(phone, cableData.countTierE()));
        ((TextView) btnDanmal.findViewById(R.id.tv_cable_button_content))
                .setText(summarizeNames(danmal, cableData.countTierF()));
        String productName = (plan == null) ? "" : plan.getDisplayName();
        if (carrier == Carrier.LG && productName.toUpperCase().contains("YO"))
            productName = "한방에Yo";

        // The text is cut before the first "(" unless the name starts with it. Example: "Plan(A)"
        // → "Plan".
        int idx = productName.length();
        if (productName.contains("(") && productName.indexOf("(") != 0) {
            idx = productName.indexOf("(");
        }

        ((TextView) btnService.findViewById(R.id.tv_cable_button_content))
                .setText(productName.contains("(") ? productName.substring(0, idx) : productName);

        ((TextView) btnPrice.findViewById(R.id.tv_cable_button_content))
                .setText(((parcel == null) ? "" : parcel.getPlanCode()));


        // Buttons with content get the notice icon and padding; empty ones lose them.
        for (int i = 0; i < buttons.length; i++) {
            TextView t = (TextView) buttons[i].findViewById(R.id.tv_cable_button_content);
            if (CommonUtils.isEmptyOrNull(t.getText().toString())) {
                t.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                t.setCompoundDrawablePadding(0);
            } else {
                t.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.notice_img_on, 0, 0, 0);
                t.setCompoundDrawablePadding(getResources()
                        .getDimensionPixelSize(R.dimen.px03));
            }
        }
        // Left panel first, then right, so the shared entry lists end with the after panel's state
        // when a primary exists.
        renderResult(leftResultLayout);
        renderResult(resultLayout);

        // The left panel is highlighted when there is no union product, the right one otherwise.
        leftResultLayout.setSelected(is_empty);
        resultLayout.setSelected(!is_empty);

        // The notice's parent is hidden when describeCart returns an empty text.
        String desc = describeCart(cableData);
        (CommonUtils.isEmptyOrNull(desc) ? (View) descText.getParent()
                : (View) descText.getParent()).setVisibility(CommonUtils
                .isEmptyOrNull(desc) ? View.GONE : View.VISIBLE);
        descText.setText(desc);

    }

    /**
     * Rebuilds the info list and both discount tables from the cart and the entry lists left by
     * the last renderResult, so it has to run after updateButtons.
     */
    private void refreshAll() {
        buildInfoContainer();
        showCableDiscounts();
        showMobileDiscounts();
    }

    /**
     * Starts a render from list prices: count arrays and group arrays get the same per-slot prices
     * as separate arrays, so later steps can lower them independently. IoT amounts are (coupon
     * discount when active, price otherwise) × months, split into package, normal fee and active
     * fee, with add-ons split into normal and active. Example: inactive fee 5500 for 2 months →
     * 11000 in baseAmounts and iotFeeCharges. Null entries are logged and skipped.
     */
    private void computeCounts() {
        int[] discount_counts = getItemPrices(cableData.getTierA());
        int[] net_second_fee = getItemPrices(cableData.getTierB());
        int[] iptv_counts = getItemPrices(cableData.getTierC());
        int[] settop_counts = getItemPrices(cableData.getTierD());
        int[] phone_counts = getItemPrices(cableData.getTierE());
        int[] danmal_counts = getItemPrices(cableData.getTierF());
        this.discountCounts = discount_counts;
        this.netSecondaryFees = net_second_fee;
        this.iptvCounts = iptv_counts;
        this.settopCounts = settop_counts;
        this.phoneCounts = phone_counts;
        this.danmalCounts = danmal_counts;
        this.group1Amounts = Arrays.copyOf(discount_counts,
                discount_counts.length);
        this.group1Counts = Arrays.copyOf(net_second_fee,
                net_second_fee.length);
        this.group2Amounts = Arrays.copyOf(iptv_counts,
                iptv_counts.length);
        this.group2Counts = Arrays
                .copyOf(settop_counts, settop_counts.length);
        this.group3Amounts = Arrays.copyOf(phone_counts,
                phone_counts.length);
        this.group3Counts = Arrays.copyOf(danmal_counts,
                danmal_counts.length);

        ArrayList<QuantitySubscription> mysubscriptions = cableData.getBundles();

        ArrayList<RentalSubscription> myrentalsubscriptions = cableData.getAddons();

        ArrayList<Integer> counts = new ArrayList<Integer>();
        ArrayList<Integer> counts2 = new ArrayList<Integer>();
        ArrayList<Integer> counts3 = new ArrayList<Integer>();

        ArrayList<Integer> counts4 = new ArrayList<Integer>();
        ArrayList<Integer> counts5 = new ArrayList<Integer>();


        for (QuantitySubscription addon : mysubscriptions) {
            try {
                int price = (addon.getActive() ? addon.getCouponDiscount() : addon.getPrice())
                        * addon.getMonths();
                if (addon.getCategory() == ServiceType.IOT_PACKAGE) {
                    counts.add(price);

                } else {
                    if (addon.getActive()) {
                        counts3.add(price);
                    } else
                        counts2.add(price);
                }
            } catch (Exception e) {

                ThrowableExtension.printStackTrace(e);
            }
        }

        for (RentalSubscription rdsd : myrentalsubscriptions) {

            try {
                int price = (rdsd.getActive() ? rdsd.getCouponDiscount() : rdsd.getPrice())
                        * rdsd.getMonths();

                if (rdsd.getActive()) {
                    counts5.add(price);
                } else
                    counts4.add(price);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

        }

        int[] p = toIntArray(counts);
        int[] p2 = toIntArray(counts2);
        int[] p3 = toIntArray(counts3);

        int[] p4 = toIntArray(counts4);
        int[] p5 = toIntArray(counts5);


        this.iotPackPrices = p;
        this.baseAmounts = p2;
        this.iotFeeAmounts = p3;
        this.iotDanmalPrices = p4;
        this.iotDanmalPackPrices = p5;


        this.iotPackageCharges = Arrays.copyOf(p, p.length);
        this.iotFeeCharges = Arrays.copyOf(p2, p2.length);
        this.dangmalFee = Arrays.copyOf(p3, p3.length);

        this.iotTerCharges = Arrays.copyOf(p4, p4.length);
        this.iotTerSubCharges = Arrays.copyOf(p5, p5.length);


    }

    /**
     * Rebuilds the selected-products list in this order: internet, WiFi, TV, set-top, IoT
     * packages, IoT fees, IoT terminals (package contents and add-ons), phone, terminals. The list
     * is hidden when nothing is selected.
     */
    private void buildInfoContainer() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_cable_info_container);
        layout.removeAllViews();

        boolean show_info = cableData.hasTierA()
                || cableData.hasTierB() || cableData.hasTierC()
                || cableData.hasTierD() || cableData.hasBundles()
                || cableData.hasAddons() || cableData.hasTierE()
                || cableData.hasTierF();
        if (show_info) {
            layout.getChildCount();
            addServiceViews(layout, cableData.getTierA(),
                    R.drawable.icn_cable_internet);
            addServiceViews(layout, cableData.getTierB(),
                    R.drawable.icn_cable_wifi);

            addServiceViews(layout, cableData.getTierC(),
                    R.drawable.icn_cable_iptv);
            addServiceViews(layout, cableData.getTierD(),
                    R.drawable.icn_cable_settop);

            ArrayList<Plan> combine = new ArrayList<Plan>();
            ArrayList<Plan> combine2 = new ArrayList<Plan>();

            ArrayList<Plan> combine3 = new ArrayList<Plan>();


            for (int k = 0; k < cableData.getBundles().size(); k++) {
                Subscription q = cableData.getBundle(k);
                // A null from Cart.fromProduct skips the subscription.
                Plan outgoing = Cart.fromProduct(q, k, false);
                if (outgoing == null) continue;
                if (outgoing.getCategory() == ServiceType.IOT_PACKAGE) {
                    combine.add(outgoing);

                    for (PlanInfo2 addon : q.getItems()) {
                        Plan send = new Plan();
                        send.setPlanCode(addon.getTitle());

                        send.setDisplayName(addon.getSubtitle());
                        send.setDisplayName(addon.getSubtitle());
                        send.setSummary(addon.getSummary());
                        send.setCategory(addon.getKind());
                        // Package contents are listed at unit price × amount.
                        send.setBasePrice(addon.getUnitPrice() * addon.getAmount());
                        combine3.add(send);
                    }
                } else {
                    combine2.add(outgoing);
                }
            }

            for (int j = 0; j < cableData.getAddons().size(); j++) {
                Plan outgoing = Cart.fromProduct(cableData.getAddon(j), j, false);
                if (outgoing == null) continue;
                combine3.add(outgoing);
            }
            addServiceViews(layout,combine.toArray(new Plan[combine.size()]),R.drawable.icn_cable_iotpack);
            addServiceViews(layout,combine2.toArray(new Plan[combine2.size()]),R.drawable.icn_cable_iot);
            addServiceViews(layout,combine3.toArray(new Plan[combine3.size()]),R.drawable.icn_cable_iotdanmal);

            addServiceViews(layout, cableData.getTierE(),
                    R.drawable.icn_cable_phone);
            addServiceViews(layout, cableData.getTierF(),
                    R.drawable.icn_cable_danmal);

        }
        findViewById(R.id.ll_cable_info).setVisibility(
                show_info ? View.VISIBLE : View.GONE);
    }
	
    /**
     * Builds the cable discount table. It adds base-fee and promotion entries to the lists
     * renderResult filled, lays out one card per line and service, and shows the total of the
     * highlighted discounts. 기본료 entries are never merged, so each call needs lists freshly
     * cleared by renderResult.
     */
    private void showCableDiscounts() {
		Cart cable = cableData;
		LinearLayout llI = (LinearLayout) findViewById(R.id.ll_cable_discountinfo_cable);
		llI.removeAllViews();

		// Per line: a base-fee entry at the front (임대료 for CPG terminals, 할부금 for other
		// terminals), then a promotion entry named by the plan's getExtra() with its
		// getDataLimit() amount; blank slots add nothing.
		for (int i = 0; i < 3; i++) {
			addServiceWith(netItems, ServiceType.NET, i, isBlankItem(cable.getTierAItem(i)) ? "" : "기본료",
					isBlankItem(cable.getTierAItem(i))? 0 : cable.getTierAItem(i).getPrice(), false, false);
			addServiceWith(wifiItems, ServiceType.WIFI, i, isBlankItem(cable.getTierBItem(i)) ? "" : "기본료",
					isBlankItem(cable.getTierBItem(i)) ? 0 : cable.getTierBItem(i).getPrice(), false, false);
			addServiceWith(tellItems, ServiceType.TELL, i, isBlankItem(cable.getTierEItem(i)) ? "" : "기본료",
					isBlankItem(cable.getTierEItem(i)) ? 0 : cable.getTierEItem(i).getPrice(), false, false);
			
			addServiceWith(tellWorkstationItems, ServiceType.TELL_WORKSTATION, i, isBlankItem(cable.getTierFItem(i)) ? "" :
					cable.getTierFItem(i).getCategory().equals(ServiceType.CPG) ? "임대료" : "할부금" ,
					isBlankItem(cable.getTierFItem(i))? 0 : cable.getTierFItem(i).getPrice(), false, false);
			
			addService(netItems, ServiceType.NET, i, isBlankItem(cable.getTierAItem(i)) ? "" : cable.getTierAItem(i)
					.getExtra(), isBlankItem(cable.getTierAItem(i)) ? 0 : cable.getTierAItem(i).getDataLimit());
			addService(wifiItems, ServiceType.WIFI, i, isBlankItem(cable.getTierBItem(i)) ? "" : cable.getTierBItem(i)
					.getExtra(), isBlankItem(cable.getTierBItem(i)) ? 0 : cable.getTierBItem(i).getDataLimit());
			addService(tellItems, ServiceType.TELL, i, isBlankItem(cable.getTierEItem(i)) ? "" : cable.getTierEItem(i)
					.getExtra(), isBlankItem(cable.getTierEItem(i)) ? 0 : cable.getTierEItem(i).getDataLimit());
			
			addService(tellWorkstationItems, ServiceType.TELL_WORKSTATION, i, isBlankItem(cable.getTierFItem(i)) ? "" : cable.getTierFItem(i).getExtra(),
					isBlankItem(cable.getTierFItem(i)) ? 0 : cable.getTierFItem(i).getDataLimit());
		}
		for (int i = 0; i < 5; i++) {
			addServiceWith(tvItems, ServiceType.TV, i, isBlankItem(cable.getTierCItem(i)) ? "" : "기본료", 
					isBlankItem(cable.getTierCItem(i)) ? 0 : cable.getTierCItem(i).getPrice(), false, false);
			boolean isuhd = false;
			String settopStr = cable.getTierDItem(i) == null ? "" : cable.getTierDItem(i).formatDisplayName(true); 
			// LG set-tops whose name contains 프리 or SOUNDBAR show their price as 할부금 instead of
			// 기본료.
			if (carrier == Carrier.LG && (settopStr.contains("프리") || settopStr.contains("SOUNDBAR"))) {
				isuhd = true;
			}
			addServiceWith(settopItems, ServiceType.SETTOP, i,isBlankItem(cable.getTierDItem(i)) ? ""
					:isuhd? "할부금" : "기본료",
							isBlankItem(cable.getTierDItem(i)) ? 0 : cable.getTierDItem(i).getPrice(), false, false);
			addService(tvItems, ServiceType.TV, i, isBlankItem(cable.getTierCItem(i)) ? "" : cable.getTierCItem(i)
					.getExtra(), isBlankItem(cable.getTierCItem(i)) ? 0 : cable.getTierCItem(i).getDataLimit());
			addService(settopItems, ServiceType.SETTOP, i,  isBlankItem(cable.getTierDItem(i)) ? "" :cable.getTierDItem(i)
					.getExtra(), isBlankItem(cable.getTierDItem(i)) ? 0 : cable.getTierDItem(i).getDataLimit());

		}
		
		//Iot
		int presentiotfee =0;
		int presentiotpck =0;
		int orgiotfee =0;
		int orgiotpck = 0;
		Subscription sub;
		// IoT base is price × months of the non-active subscriptions of each kind; the promotion
		// figure is getDataLimit() × months over all of them, plus extra B for fees. The promotion
		// shown is min(base, figure + 10%). Example: base 11000 and figure 5000 → 5500.
		for (int i = 0; i < cable.getBundles().size(); i++) {
			sub = cable.getBundle(i);
			if (sub != null) {
				if(!sub.getActive()) {
					if(sub.getCategory() ==ServiceType.IOT_FEE) {
						presentiotfee  = presentiotfee + (sub.getPrice() * sub.getMonths());
					}
					else {
						presentiotpck  = presentiotpck + (sub.getPrice() * sub.getMonths() );
					}
				}
				if(sub.getCategory() ==ServiceType.IOT_FEE) {
					orgiotfee  = orgiotfee + (sub.getDataLimit() * sub.getMonths());				
				}
				else {
					orgiotpck  = orgiotpck+ (sub.getDataLimit() * sub.getMonths());
				}
				
			}
		}
		orgiotfee =orgiotfee +cable.getExtraB();
		//iot요금제
		if(presentiotfee >0)
		addServiceWith(iotFeeItems, ServiceType.IOT_FEE, 0, "기본료", presentiotfee,false, false);
		addService(iotFeeItems, ServiceType.IOT_FEE, 0, orgiotfee ==0 ? "" : "프로모션 할인",
				orgiotfee ==0 ? 0 : Math.min(presentiotfee, orgiotfee + orgiotfee / 10));
		
		//iot 팩키지
		if(presentiotpck >0)
		addServiceWith(iotPackageItems, ServiceType.IOT_PACKAGE, 0, "기본료", presentiotpck,false, false);
		addService(iotPackageItems, ServiceType.IOT_PACKAGE, 0, orgiotpck ==0 ? "" : "프로모션 할인",
				orgiotpck ==0? 0 : Math.min(presentiotpck, orgiotpck + orgiotpck / 10));
		
		//iot 단말기
		int present = 0;
		int origin =0;
		for (int i = 0; i < cable.getAddons().size(); i++) {
			sub = cable.getAddon(i);
			if (sub != null) {
				if(!sub.getActive()) {
					present = present + (sub.getPrice() * sub.getMonths());
				}
				origin = origin + (sub.getDataLimit() * sub.getMonths());
			}
		}
		origin =origin + cable.getExtraD();
		// The terminal base entry is added even at 0, since its name is non-empty.
		addServiceWith(iotTerItems, ServiceType.IOT_TER, 0, "기본료", present,
				false, false);
		addService(iotTerItems, ServiceType.IOT_TER, 0, origin ==0? "" : "프로모션 할인",
				Math.min(present, origin + origin / 10));

		// Internet and WiFi cards alternate per line; a WiFi that follows an internet card forces
		// a new row when only one slot is left.
		for (int i = 0; i < netItems.size(); i++) {
			/* 인터넷 */
			if (cable.hasTierA()) addServiceSection("internet" + i, ServiceType.NET.getLabel(), llI, ServiceType.NET,
                    netItems.get(i), i, false, !isBlankItem(cable.getTierBItem(i)), cable.countTierA() > 1);
			
			/* 와이파이 */
			if (cable.hasTierB()) addServiceSectionPair("wifi" + i, ServiceType.WIFI.getLabel(), llI, ServiceType.NET,
                    ServiceType.WIFI, wifiItems.get(i), i, cable.countTierA() > 1, false,
                    cable.countTierB() > 1);
		}
		for (int i = 0; i < tvItems.size(); i++) {
			try {
				/* TV */
				if (cable.hasTierC()) addServiceSection("televi" + i, ServiceType.TV.getLabel(), llI, ServiceType.TV,
                        tvItems.get(i), i, false, !isBlankItem(cable.getTierDItem(i)), cable.countTierC() > 1);
			} catch (Exception e) {
			}
			/* 셋탑 */
			try {
				if (cable.hasTierD()) {
					addServiceSectionPair("settop" + i, ServiceType.SETTOP.getLabel(), llI, ServiceType.TV,
							ServiceType.SETTOP, settopItems.get(i), i, cable.countTierC() > 1, false,
							cable.countTierD() > 1);
				}
			}
			catch (Exception e) {
			}
		}
		/* IOT */
		boolean isIot = false;
		if (cable.hasBundles()) {
			for (int i = 0; i < iotPackageItems.size(); i++) {
				try {
					/* iot */
					addServiceSection("iot_pack" + i, ServiceType.IOT_PACKAGE.getLabel(), llI,
                            ServiceType.IOT_PACKAGE, iotPackageItems.get(i), i, false, cable.hasAddons(), false);
				} catch (Exception e) {}
				// isIot is set whenever iotPackageItems has an entry, even if adding the section threw,
				// and it picks the headings of the fee and terminal sections below.
				isIot = true;
			}
		}
		/* IOT 추가 */
		if (cable.hasBundles()) {
			String str = "";
			if(isIot) {
				str = "IOT 추가 요금제";	
			}
			else {
				str =getCarrierName(carrier);
			}
			for (int i = 0; i < iotFeeItems.size(); i++) {
				try {
					addServiceSection("iot" + i,str, llI,
							ServiceType.IOT_FEE, iotFeeItems.get(i), i, false, cable.hasAddons(), false);
				} catch (Exception e) {
				}
			}
		}
		if (cable.hasAddons()) {
			for (int i = 0; i < iotTerItems.size(); i++) {
				String str = "";
				if(isIot) {
					str = "IOT 추가 단말기";	
				}
				else {
					str =getCarrierName(carrier)+" 단말기";
				}
				try {
					/* 단말기 */
					addServiceSection("iotDanmal" + i, str, llI, ServiceType.IOT_TER,
							iotTerItems.get(i), i, false, false, false);
				}
				catch (Exception e) {
				}
			}
		}
		
		if (carrier == Carrier.LG) {
			ArrayList<ArrayList<Entry>> homeboyItems = new ArrayList<ArrayList<Entry>>();
			ArrayList<ArrayList<Entry>> netInternetItems = new ArrayList<ArrayList<Entry>>();
			
			ArrayList<ArrayList<Entry>> homeboyDanmalItems = new ArrayList<ArrayList<Entry>>();
			ArrayList<ArrayList<Entry>> netInternetDanmalItems = new ArrayList<ArrayList<Entry>>();
			
			// LG splits phone lines into TELL lines (홈보이) and others; each group is numbered on
			// its own, with its terminal card beside it.
			for (int i = 0; i < cable.countTierE(); i++) {
				if (cable.getTierEItem(i).getCategory() == ServiceType.TELL) {
					homeboyItems.add(tellItems.get(i));
					try {
						homeboyDanmalItems.add(tellWorkstationItems.get(i));
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				} else {
					netInternetItems.add(tellItems.get(i));
					try {
						netInternetDanmalItems.add(tellWorkstationItems.get(i));
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			}
			for (int i = 0; i < homeboyItems.size(); i++) {
				try {
					if (cable.hasTierE()) addServiceSection("phone_homeboy" + i, "홈보이", llI, ServiceType.TELL,
							homeboyItems.get(i), i, false, !isBlankItem(cable.getTierFItem(i)),
							homeboyItems.size() > 1);
				} catch (Exception e) {}
				try {
					if (cable.hasTierF()) addServiceSectionPair("danmal_homeboy" + i, "홈보이 단말기", llI, ServiceType.TELL,
                            ServiceType.TELL_WORKSTATION, homeboyDanmalItems.get(i), i, homeboyItems.size() > 1, false,
                            homeboyDanmalItems.size() > 1);
				} catch (Exception e) {}
			}
			for (int i = 0; i < netInternetItems.size(); i++) {
				try {
					if (cable.hasTierE()) addServiceSection("phone" + i, ServiceType.NET_TELL.getLabel(), llI,
							ServiceType.NET_TELL, netInternetItems.get(i), i, false,
							!isBlankItem(cable.getTierFItem(i)), netInternetItems.size() > 1);
				} catch (Exception e) {}
				
				try {
					if (cable.hasTierF()) addServiceSectionPair("danmal" + i, ServiceType.NET_TELL.getLabel(), llI,
                            ServiceType.NET_TELL, ServiceType.TELL_WORKSTATION, netInternetDanmalItems.get(i), i,
                            netInternetItems.size() > 1, false, netInternetDanmalItems.size() > 1);
				} catch (Exception e) {}
			}
		}
		else {
			for (int i = 0; i < tellItems.size(); i++) {
				try {
					if (cable.hasTierE())
						addServiceSection("phone" + i, ServiceType.TELL.getLabel(), llI, ServiceType.TELL,
								tellItems.get(i), i, false, !isBlankItem(cable.getTierFItem(i)),
								cable.countTierE() > 1);
				} catch (Exception e) {}
				/* 단말기 */
				try {
					if (cable.hasTierF()) {
						addServiceSectionPair("danmal" + i, ServiceType.TELL_WORKSTATION.getLabel(), llI, ServiceType.TELL,
                                ServiceType.TELL_WORKSTATION, tellWorkstationItems.get(i), i, cable.countTierE() > 1, false,
                                cable.countTierF() > 1);
					}
				} catch (Exception e) {
				}
			}
		}
		
		// The total counts only enabled and visible entries, plus 10%.
		int discount = sumSelectedAmounts(netItems) + 0 + sumSelectedAmounts(wifiItems) + sumSelectedAmounts(tvItems)
                + sumSelectedAmounts(settopItems)
				+sumSelectedAmounts(iotPackageItems) + sumSelectedAmounts(iotFeeItems) +sumSelectedAmounts(iotTerItems) + sumSelectedAmounts(tellItems) +sumSelectedAmounts(tellWorkstationItems);

		discount = discount + discount / 10;

		View layoutcable = findViewById(R.id.ll_cable_discountinfo_cable_root);
		if (llI.getChildCount() > 0) {
			layoutcable.setVisibility(View.VISIBLE);
		} else {

			layoutcable.setVisibility(View.GONE);

		}

		TextView tv_totaldis = (TextView) findViewById(R.id.tv_cable_discountinfo_totaldis);
		tv_totaldis.setText(CommonUtils.formatThousands("" + discount) + "원");
	}
	
	/**
	 * Fills the five mobile line cards from lineItems. Each shows its rounded base, every entry
	 * (with 10% added in the row view) and a final amount of base minus all entries plus 10%,
	 * floored at 0. Example: base 55000 and entries of 10000 → 55000 − 11000 = 44000. The section
	 * total sums visible entries only, plus 10%.
	 */
	private void showMobileDiscounts() {
		Cart cable = cableData;
		LinearLayout llM = (LinearLayout) findViewById(R.id.ll_cable_discountinfo_mobile);
		int sum = 0;
		int dsum = 0;
		for (int i = 0; i < lines.length; i++) {
			LinearLayout linear = (LinearLayout) llM.getChildAt(i)
					.findViewById(R.id.ll_cable_discountinfo_item_container);
			linear.removeAllViews();

			// Lines without a description hide their card but keep its place.
			if (lines[i] == null || CommonUtils.isEmptyOrNull(lines[i].getDescription())) {
				llM.getChildAt(i).setVisibility(View.INVISIBLE);
				TextView tv_totaldis = (TextView) findViewById(R.id.tv_mobile_discountinfo_totaldis);
				tv_totaldis.setText(CommonUtils.formatThousands("" + (dsum / 10 + dsum)) + "원");
				continue;
			} else {
				sum = lines[i].getRoundedCount();
				llM.getChildAt(i).setVisibility(View.VISIBLE);
				ArrayList<Entry> discounts = lineItems.get(i);
				int scount = discounts.size();
				linear.addView(createDiscountPriceView("기본료", sum, false, false, false));
				int dis = 0;
				int selDis = 0;

				if (discounts.size() == 0) {
				}
				else {
					for (int j = 0; j < discounts.size(); j++) {
						dis += discounts.get(j).getCount();
						if (discounts.get(j).isVisible()) {
							selDis += discounts.get(j).getCount();
						}
						linear.addView(createDiscountPriceView(discounts.get(j).getName(), discounts.get(j).getCount(),
								discounts.get(j).isEnabled(), discounts.get(j).isVisible(), true));
					}
				}

				dsum += selDis;
				dis = dis + dis / 10;
				int result = sum - dis;
				if (result < 0) result = 0;

				TextView textview = (TextView) llM.getChildAt(i).findViewById(R.id.ll_cable_discountinfo_item_total)
						.findViewById(R.id.tv_cable_discountinfo_info_title);

				textview.setText("최종 금액");

				textview = (TextView) llM.getChildAt(i).findViewById(R.id.ll_cable_discountinfo_item_total)
						.findViewById(R.id.tv_cable_discountinfo_info_content);
				textview.setText(CommonUtils.formatThousands("" + result) + "원");
			}

			TextView tv_totaldis = (TextView) findViewById(R.id.tv_mobile_discountinfo_totaldis);
			tv_totaldis.setText(CommonUtils.formatThousands("" + (dsum / 10 + dsum)) + "원");
		}
		
		View layoutmobile = findViewById(R.id.ll_cable_discountinfo_mobile_root);
		boolean show =false;
		if(cable.hasPrimary()) {
			String pri = cable.getPrimary().formatDisplayName(true);
			PlanType type1 = PlanType.fromLabel(pri);
			if( (PlanType.TYPE_PRICESUM == type1) || (PlanType.TYPE_LGEASY == type1 )||
					((carrier == Carrier.SKT || carrier == Carrier.SKB) && pri.contains("프리")) ||
					((carrier == Carrier.SKT || carrier == Carrier.SKB) && pri.contains("온")&& pri.contains("할인")) ||
					(carrier ==Carrier.LG && pri.toUpperCase().contains("YO"))
			) {
				if(countActiveMembers() >0){
					show = true;
				}
			}
			else {
				if(cable.getBaseCount() >0) {
					if(lines[0] != null) {
						if(lines[0].getCount() >0) {
							show = true;
						}
					}
				}
			}
		}
		else {
			if(cable.getBaseCount() >0) {
				if(lines[0] != null) {
					if(lines[0].getCount() >0) {
						show = true;
					}
				}
			}
		}
		
		if(show) {
			layoutmobile.setVisibility(View.VISIBLE);
		}
		else {
			layoutmobile.setVisibility(View.GONE);
		}

	}
	private void showExitConfirm() {
		new BasicDialog(activity)
				.setMessage("이전 페이지로 돌아가시겠습니까?")
				.setOkButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				finish();
			}
		}).setCancelButton(null).show();
	}

	private void showTvPlusDialog() {
		TvPlusDialog tvPlusDialog = new TvPlusDialog(activity);
		tvPlusDialog.setOnSelectedListener((first, second) -> {
			PlanType ptype = PlanType.fromLabel(cableData.getPrimary().getDisplayName());
			if(ptype == PlanType.TYPE_PRICESUM ||ptype == PlanType.TYPE_LGFAMILY) {
				if(cablePresenter != null){
					cablePresenter.setExtraEnabled(first >0 && second>0);
				if(first ==-1 && second ==-1) {
					cablePresenter.setExtraEnabled(false);
					cablePresenter.setSelectedIndex2(-1);
				}
				else {
					cablePresenter.setExtraEnabled(true);
					cablePresenter.setSelectedIndex2(0);
					cablePresenter.setShared(first == 1000);
				}
					cablePresenter.onChanged();
					refreshViews();
				}
			}
			else {
				cableData.setBaseCount(first  == -1 ? 0 : first);
				cableData.setNoteA("TV플러스");
				cableData.setBonusCount(second == -1 ? 0 : second);
				cableData.setNoteB("TV플러스");
				refreshTitle();
			}
		});
        
        tvPlusDialog.show();
	}

    /**
     * 결합이 불가능한 요금제를 회선 목록에서 제거하고 안내한 뒤 화면을 갱신한다.
     */
    private void refreshTitle() {
        // Drops the bundle dialogs and results, removes lines that are not available for the
        // current primary, lists them in one toast, and redraws. Example: two removed lines → "[A,
        // B] 요금제는 해당 결합이 불가능합니다."
        cableDialog = null;
        cablePresenter = null;
        cableDetailsView = null;
        cableDetailsData = null;
        ArrayList<String> invalidItems = new ArrayList<String>();
        String primaryType = cableData.hasPrimary() ? cableData.getPrimary().getDisplayName() : "";

        for (int i = 0; i < lines.length; i++) {
            if (lines[i] == null) continue;
            if (CommonUtils.isEmptyOrNull(lines[i].getTitle())) continue;
            if (lines[i].isAvailableFor(carrier, primaryType)) continue;

            invalidItems.add(lines[i].getSubtitleForCarrier(carrier));
            lines[i] = null;
        }

        if (invalidItems.size() > 0) {
            String desc = "[";
            for (int i = 0; i < invalidItems.size(); i++) {
                if (i > 0) {
                    desc += ", ";
                }
                desc += invalidItems.get(i);
            }
            desc += "] 요금제는 해당 결합이 불가능합니다.";
            ToastHelper.show(activity, desc);
        }
        refreshViews();
    }

    /**
     * 현재 화면 상태를 번들에 담는다.
     *
     * @return 번들 객체. {@link DataPlan}. {@link Cart}.
     */
    final Bundle toBundle() {
        // Keys match loadFromPhoneStep and restoreFormState: dc* for the cable state and bSeller
        // for the nested seller bundle. Lines, cart and easy bundle pass through their
        // constructors.
        Bundle baseData = new Bundle();
        baseData.putSerializable("telecom", carrier);
        baseData.putSerializable("subTelecom", subTelecom);

        PlanDetail2[] yogumList = new PlanDetail2[lines.length];
        for (int i = 0; i < lines.length; i++) {
            yogumList[i] = lines[i] == null ? null : new PlanDetail2(lines[i]);
        }
        baseData.putParcelableArray("dcYogumList", yogumList);

        baseData.putParcelable("dcMainData", new Cart(cableData));
        if (cablePresenter == null) {
            baseData.putParcelable("dcNewGulhab", null);
        } else {
            DataPlan gulhab = new DataPlan(cablePresenter);
            // The copy takes its internet part from the cart and is recomputed, leaving the live presenter
            // untouched.
            gulhab.setEnabled(false);
            gulhab.onChanged();
            baseData.putParcelable("dcNewGulhab", gulhab);
        }

        baseData.putParcelable("dcEasyGulhab", cableDetailsData == null ? null : new PlanBundle2(cableDetailsData));

        baseData.putBoolean("dcLGYoInternet", dataLoaded);
        baseData.putBoolean("dcLGYoTV", hasThirdLine);
        baseData.putBoolean("dcLGYoDaepyo", addIotSurcharge);
        baseData.putBoolean("dcLGYoGiga", addIotSurchargeExtra);

        baseData.putString("dcMemo", memoEdit.getText().toString());

        Bundle sellerData = new Bundle();
        sellerData.putString("bSellerName", sellerName.getText().toString());
        sellerData.putString("bSellerPhone", headerController.getPhone());
        sellerData.putString("bCustomer", customerName.getText().toString());
        sellerData.putString("bCustomerPhone", customerPhone.getText().toString());
        sellerData.putString("bSignPath", signImage.getTag() != null ? signImage.getTag().toString() : null);

        baseData.putBundle("bSeller", sellerData);

        return baseData;
    }

    /**
     * API 통신을 통해 상품 목록을 받아온다.
     *
     * @param type     상품 타입. 부가서비스, 인터넷, 와이파이...
     * @param planCode CABLE_IDX 값
     * @param callback 결과값 콜백
     */
    protected void fetchProducts(final ServiceType type, String planCode, final ProductCallback callback) {
        // On success the callback gets the response data, and with no callback nothing happens; on
        // failure a toast names the type.
        ProductRequest request = new ProductRequest(activity, carrier, ProductRequest.ProductMode.LIST, type) {
            @Override
            public void onResponse(int id, Response response) {
                if (response.getResult().equals("Y")) {
                    if (callback != null) {
                        callback.onProducts(response.getData());
                        return;
                    }
                } else {
                    ToastHelper.show(ActCableDetail.activity, type.getLabel() + " 상품 데이터를 받아올 수 없습니다.");
                }
            }
        };
        request.addParam("TYPE", type.name());
        request.addParam("CABLE_IDX", planCode);
        request.execute(true, true);
    }

    /**
     * 결과지 모드(active)와 편집 모드 사이에서 화면 구성 요소의 표시 상태를 전환한다.
     */
    @Override
    public void setActive(boolean active) {
        // Result mode hides the editing controls, disables row names, hides empty line slots and
        // switches to the scroll layout; edit mode shows them again and enables row names only for
        // tiers with more than one line.
        getRootView();

        int validOptionCount = countActiveMembers();
        if (active) {
            //결과지
            customerName.clearFocus();
            customerPhone.clearFocus();
            memoEdit.clearFocus();

            findViewById(R.id.ll_cable_button).setVisibility(View.GONE);
            cableView.setVisibility(View.GONE);
            leftResultLayout.findViewById(R.id.btn_cable_result_promo).setVisibility(View.INVISIBLE);

            for (int i = 0; i < normalRows.length; i++) {
                final CableResultItem vr = normalRows[i];
                if (vr.hasServiceType()) {
                    vr.setNameEnabled(false);
                }
                final CableResultItem r = saleRows[i];
                if (r.hasServiceType()) {
                    r.setNameEnabled(false);
                }
            }
            if (validOptionCount == 0) {
                findViewById(R.id.ll_cable_user_container).setVisibility(View.GONE);
            }

            // A null line throws, and its slot is hidden like an empty one.
            for (int i = 0; i < userViews.length; i++) {
                try {
                    if (CommonUtils.isEmptyOrNull(lines[i].getTitle())) {
                        userViews[i].setVisibility(View.INVISIBLE);
                    } else {
                        userViews[i].setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    userViews[i].setVisibility(View.INVISIBLE);
                }
            }
            macroButton.setVisibility(View.INVISIBLE);
            macroSettingButton.setVisibility(View.INVISIBLE);

            applyResultLayout(true);
            applyMemoLayout(true);
        } else {
            //편집

            for (int i = 0; i < userViews.length; i++) {
                userViews[i].setVisibility(View.VISIBLE);
            }

            findViewById(R.id.ll_cable_button).setVisibility(View.VISIBLE);
            cableView.setVisibility(View.VISIBLE);

            for (int i = 0; i < normalRows.length; i++) {
                final CableResultItem vr = normalRows[i];
                final CableResultItem r = normalRows[i];
                if (vr.hasServiceType()) {
                    boolean enable = false;
                    if (vr.getServiceType().equals(ServiceType.NET)) {
                        enable = cableData.countTierA() > 1;
                    } else if (vr.getServiceType().equals(ServiceType.WIFI)) {
                        enable = cableData.countTierB() > 1;
                    } else if (vr.getServiceType().equals(ServiceType.TV)) {
                        enable = cableData.countTierC() > 1;
                    } else if (vr.getServiceType().equals(ServiceType.SETTOP)) {
                        enable = cableData.countTierD() > 1;
                    } else if (vr.getServiceType().equals(ServiceType.TELL)) {
                        enable = cableData.countTierE() > 1;
                    } else if (vr.getServiceType().equals(ServiceType.TELL_WORKSTATION)) {
                        enable = cableData.countTierF() > 1;
                    }
                    vr.setNameEnabled(enable);
                    r.setNameEnabled(enable);
                }
            }
            for (int i = 0; i < saleRows.length; i++) {
                final CableResultItem vr = saleRows[i];
                final CableResultItem r = saleRows[i];
                if (vr.hasServiceType()) {
                    boolean enable = false;
                    if (vr.getServiceType().equals(ServiceType.NET)) {
                        enable = cableData.countTierA() > 1;
                    } else if (vr.getServiceType().equals(ServiceType.WIFI)) {
                        enable = cableData.countTierB() > 1;
                    } else if (vr.getServiceType().equals(ServiceType.TV)) {
                        enable = cableData.countTierC() > 1;
                    } else if (vr.getServiceType().equals(ServiceType.SETTOP)) {
                        enable = cableData.countTierD() > 1;
                    } else if (vr.getServiceType().equals(ServiceType.TELL)) {
                        enable = cableData.countTierE() > 1;
                    } else if (vr.getServiceType().equals(ServiceType.TELL_WORKSTATION)) {
                        enable = cableData.countTierF() > 1;
                    }
                    vr.setNameEnabled(enable);
                    r.setNameEnabled(enable);
                }
            }

            if (validOptionCount == 0) {
                findViewById(R.id.ll_cable_user_container).setVisibility(View.VISIBLE);
            }

            macroButton.setVisibility(View.VISIBLE);
            macroSettingButton.setVisibility(View.VISIBLE);

            leftResultLayout.findViewById(R.id.btn_cable_result_promo).setVisibility(View.VISIBLE);

            applyResultLayout(false);
            applyMemoLayout(false);
        }
    }

    /**
     * 현재 입력 내용으로 상담 저장용 데이터를 만든다.
     */
    protected Tariff buildOrderRequest() {
        // Builds the Tariff that SaveDialog stores: five phone plans from lines (null lines give
        // empty fields through the caught exceptions), each tier as Options, and the bundle, YO
        // flags, TV-plus counts and card data. Price-sum selection state is added when a presenter
        // exists, the easy bundle when set, and the sub-items of the first IoT package. Hyphens
        // are stripped from the phone number.
        String phone = customerPhone.getText().toString().replace("-", "");
        String signPath = signImage.getTag() == null ? "" : signImage.getTag().toString();
        PhonePlan[] lineItems = new PhonePlan[5];
        for (int i = 0; i < lineItems.length; i++) {
            PlanDetail2 line = lines[i];
            PhonePlan item = new PhonePlan();
            try {
                item.setTitle(line.getTitle());
            } catch (Exception e) {
                item.setTitle("");
            }
            try {
                item.setSubtitle(line.getSubtitle());
            } catch (Exception e) {
                item.setSubtitle("");
            }
            try {
                item.setCount(line.getCount());
            } catch (Exception e) {
                item.setCount(0);
            }
            lineItems[i] = item;
        }
        Option[] tierAItems = toSavedItems(cableData.getTierA());
        Option[] tierBItems = toSavedItems(cableData.getTierB());
        Option[] tierCItems = toSavedItems(cableData.getTierC());
        Option[] tierDItems = toSavedItems(cableData.getTierD());
        Option[] tierEItems = toSavedItems(cableData.getTierE());
        Option[] tierFItems = toSavedItems(cableData.getTierF());
        ServiceType[] tierETypes = cableData.typesOfTierE();
        ServiceType[] tierFTypes = cableData.typesOfTierF();
        Tariff consult = new Tariff(PrefHelper.getIdx(activity), "", "", "", carrier, subTelecom,
                customerName.getText().toString(), phone, customerAddress.getText().toString(),
                sellerName.getText().toString(), memoEdit.getText().toString(), signPath, "",
                new Option(cableData.getPrimary()), tierAItems, tierBItems, tierEItems, tierETypes, tierFItems,
                tierFTypes, tierCItems, tierDItems, cableData.getDiscount(), cableData.getPlanCode(), lineItems,
                cableData.getBaseCount(), cableData.getNoteA(), cableData.getBonusCount(), cableData.getNoteB(),
                dataLoaded, hasThirdLine, addIotSurcharge, addIotSurchargeExtra);
        if (cablePresenter != null) {
            consult.setSelectedIndexes(cablePresenter.getChoiceIndexes());
            consult.setSelectedIndex(cablePresenter.getSelectedIndex2());
            consult.setEditable(cablePresenter.getSelectionMode() == PlanKind.ALL);
            consult.setLoaded(cablePresenter.isExtraEnabled());
            consult.setVisible(cablePresenter.isShared());
            consult.setFinished(cablePresenter.getSelectionMode() == PlanKind.PREMIUM);
        }
        if (cableDetailsData != null) {
            consult.setEasyGulhab(cableDetailsData);
        }
        consult.loadOptionsFromList(cableData.getBundles(), cableData.getExtraA(), cableData.getExtraB());
        consult.loadExtraOptionsFromList(cableData.getAddons(), cableData.getExtraC(), cableData.getExtraD());
        for (int i = 0; i < cableData.getBundles().size(); i++) {
            try {
                if (cableData.getBundles().get(i).getCategory() == ServiceType.IOT_PACKAGE) {
                    consult.setSubItems(cableData.getBundles().get(i).getItems());
                    return consult;
                }
            } catch (Exception e) {}
        }
        return consult;
    }

    /**
     * Takes the focus off the customer and memo inputs, as the result view does, before the linked
     * state is saved and the screen redrawn.
     */
    void resetInputs() {
        customerName.clearFocus();
        customerPhone.clearFocus();
        memoEdit.clearFocus();
    }

    /**
     * <ul>
     * <li>회선 목록 초기화</li>
     * <li>cableData 초기화</li>
     * <li>cablePresenter 초기화</li>
     * <li>cableDetailsData 초기화</li>
     * <li>cableDialog 초기화</li>
     * <li>dataLoaded, hasThirdLine, addIotSurcharge, addIotSurchargeExtra 변수 초기화</li>
     * <li>printDialog 초기화</li>
     * </ul>
     * 를 진행한 뒤 화면을 갱신한다.
     */
    protected void reset() {
        // Lines become empty PlanDetail2 objects rather than null, so refreshLines keeps them in
        // place and shows empty slots.
        for (int i = 0; i < lines.length; i++) {
            lines[i] = new PlanDetail2();
        }

        cableData.reset();
        cablePresenter = null;
        cableDialog = null;
        cableDetailsData = null;
        cableDetailsView = null;
        dataLoaded = false;
        hasThirdLine = false;
        addIotSurcharge = false;
        addIotSurchargeExtra = false;
        printDialog = null;

        refreshViews();
    }

    /**
     * 요금제 화면 컴포넌트 반영
     */
    protected void refreshViews() {
        // Redraw order: lines first, since packing can move entries; then buttons and result
        // panels; then the tables that read the panels' entry lists.
        refreshLines();
        updateButtons();
        refreshAll();
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.ll_cable_capture);
    }

    /**
     * Image picks go to an open save dialog first; a result naming ActCompareYogum reopens that
     * screen with CLEAR_TOP. Otherwise successful results are dispatched: 301/400 plan picks, 603
     * card, requestCodeAlt IoT.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.getImagePicker().handleResult(requestCode, resultCode, intent);
            return;
        } else if (intent != null && intent.getStringExtra("activity") != null) {
            Intent ts = null;
            if (intent.getStringExtra("activity").equals(ActCompareYogum.class.getSimpleName())) {
                ts = new Intent(activity, ActCompareYogum.class);
            }
            if (ts != null) {
                ts.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(ts);
                return;
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 301 || requestCode == 400) {//요금제 선택 결과
                // custom is true when the plan list reports the "customize" type; it becomes the
                // plan's kids flag.
                boolean custom = intent.getStringExtra("type").equals("customize");
                PlanType planType = cableData.getPrimary() == null ? null : PlanType.fromLabel(cableData.getPrimary().getDisplayName());
                // Request 400 comes from a bundle dialog, so the target line index is read from
                // that dialog.
                if (requestCode == 400) {
                    if (planType == PlanType.TYPE_PRICESUM) {
                        selectedIndex = cableDialog.getSelectedIndex();
                    } else if (planType == PlanType.TYPE_LGEASY) {
                        selectedIndex = cableDetailsView.getPendingIndex();
                    }
                }
                final String sharing = intent.getStringExtra("idx");
                // A plan index starts an asynchronous lookup; the checks then run against the
                // primary type captured at this point.
                if (!CommonUtils.isEmptyOrNull(sharing)) {
                    final PlanType capturedType = planType;
                    loadServiceStatus(sharing, custom, new ResultCallback() {
                        @Override
                        public void onResult(PlanDetail2 yogum) {
                            if (cableData.hasPrimary()) {
                                if (capturedType == PlanType.TYPE_PRICESUM) {
                                    if (!AbstractPlan.isEligible(carrier, cableData.getPrimary().getDisplayName(), yogum.getTier()) ||
                                        !yogum.isAvailableFor(carrier, cableData.getPrimary().getDisplayName())) {
                                        ToastHelper.show(activity, "결합 할인을 적용할 수 없는 요금제입니다.");
                                        return;
                                    }
                                    if (cablePresenter != null) {
                                        // 할인 다이얼로그가 열려 있지 않을 때만 프리미엄 가족결합 조건을 확인한다
                                        if ((cableDialog == null || !cableDialog.isShowing()) && cablePresenter.getSelectionMode() == PlanKind.PREMIUM && !isValidForRow(selectedIndex, yogum)) {
                                            ToastHelper.show(activity, "해당 요금제는 [프리미엄 가족결합] 결합 상품 조건이 충족되지 않습니다.");
                                            return;
                                        }
                                        // The detail is placed with 24, the same value
                                        // isValidForRow uses.
                                        cablePresenter.setItemWithDetail(selectedIndex, yogum, 24);
                                        cablePresenter.onChanged();
                                    }
                                    if (cableDialog != null) {
                                        if (cableDialog.isShowing()) {
                                            cableDialog.setCurrentItem(yogum);
                                            selectedIndex = cableDialog.getSelectedIndex();
                                        } else {
                                            cableDialog.setItemAt(selectedIndex, yogum);
                                        }
                                    }
                                } else if (capturedType == PlanType.TYPE_LGEASY) {
                                    if (!PlanBundle2.isEligibleLine(yogum)) {
                                        ToastHelper.show(activity, "결합 할인을 적용할 수 없는 요금제입니다.");
                                        return;
                                    }

                                    if (cableDetailsData != null) {
                                        cableDetailsData.setLine(selectedIndex, yogum);
                                    }
                                    if (cableDetailsView != null) {
                                        cableDetailsView.setProductAt(selectedIndex, yogum);
                                    }
                                } else if (!yogum.isAvailableFor(carrier, cableData.hasPrimary() ? cableData.getPrimary().getDisplayName() : "")) {
                                    ToastHelper.show(activity, "결합 할인을 적용할 수 없는 요금제입니다.");
                                    return;
                                }
                            }
                            // An out-of-range index is not written to lines, though the bundle
                            // objects above have already received the plan.
                            if (selectedIndex < lines.length) {
                                lines[selectedIndex] = yogum;
                            }
                            refreshViews();
                        }
                    });
                    return;
                } else {
                    PlanDetail2 yogum = null;
                    if (planType == PlanType.TYPE_PRICESUM) {
                        if (cablePresenter != null && cablePresenter.getSelectionMode() == PlanKind.PREMIUM && !isValidForRow(selectedIndex, null)) {
                            ToastHelper.show(activity, "해당 요금제는 [프리미엄 가족결합] 결합 상품 조건이 충족되지 않습니다.");
                            return;
                        }
                        if (cableDialog != null && cableDialog.isShowing()) {
                            cableDialog.setItemAt(selectedIndex, yogum);
                        }
                        if (cablePresenter != null) {
                            cablePresenter.setItemWithDetail(selectedIndex, yogum, yogum.getPeriod());
                        }
                    } else if (planType == PlanType.TYPE_LGEASY) {
                        if (cableDetailsData != null) {
                            cableDetailsData.setLine(selectedIndex, yogum);
                        }
                        if (cableDetailsView != null) {
                            cableDetailsView.setProductAt(selectedIndex, yogum);
                        }
                    }
                    lines[selectedIndex] = yogum;
                    if (planType == PlanType.TYPE_LGEASY && cableDetailsView != null) {
                        lines = cableDetailsView.getProductsAt(5);
                    } else if (planType == PlanType.TYPE_LGEASY && cableDetailsData != null) {
                        lines = cableDetailsData.getFirstLines(5);
                    }
                }

                refreshViews();

            } else if (requestCode == 603) {
                if (!cableData.hasTierA() && !cableData.hasTierB() && !cableData.hasTierC() && !cableData.hasTierD() && !cableData.hasTierE() && !cableData.hasTierF() && !cableData.hasBundles() && !cableData.hasAddons()) {
                    ToastHelper.show(activity, "유선상품을 선택해 주세요!");
                    return;
                }
                PlanParcel pc = new PlanParcel();
                pc.setPlanName(intent.getStringExtra("idx"));
                pc.setPlanCode(intent.getStringExtra("name"));
                pc.setAmount(intent.getIntExtra("price", 0) + "");
                cableData.setDiscount(pc);
                cableData.setPlanCode(intent.getStringExtra("condition"));
                updateButtons();
                refreshAll();
            } else if (requestCode == AppConfig.requestCodeAlt) {
                ArrayList<QuantitySubscription> hopString = intent.getParcelableArrayListExtra("result_yogum");
                ArrayList<RentalSubscription> hobbyString = intent.getParcelableArrayListExtra("result_danmal");

                if (hopString == null) {
                    cableData.clearList(cableData.getBundles());
                } else {
                    cableData.setBundles(hopString);
                }

                if (hobbyString == null) {
                    cableData.clearList(cableData.getAddons());
                } else {
                    cableData.setAddons(hobbyString);
                }

                if (cableData.getExtraB() > 0 || cableData.getExtraD() > 0) {
                    ToastHelper.show(activity, "수동입력된 프로모션할인이 초기화되었습니다. 재설정해주세요.");
                    cableData.setExtraA(0);
                    cableData.setExtraB(0);
                    cableData.setExtraC(0);
                    cableData.setExtraD(0);
                }

                refreshViews();
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (cableData.hasPrimary() || cableData.hasTierA() || cableData.hasTierB() || cableData.hasTierC() || cableData.hasTierD() || cableData.hasBundles() || cableData.hasAddons() || cableData.hasTierE() || cableData.hasTierF() || cableData.hasDiscount() || (cableData.getPrimary() != null && CommonUtils.countValidPlans(carrier, cableData.getPrimary().getDisplayName(), lines, false) > 0)) {
                showExitConfirm();
            } else {
                finish();
            }
        } catch (Exception e) {
            //safe exit on exception.
            finish();
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View.OnClickListener buttonClickListener = new View.OnClickListener() {

			private Plan2 buildPlan() {
				String phone = customerPhone2;
				String sellerPhone = CommonUtils.isEmptyOrNull(phone) ? PrefHelper.getPref(activity, "mPhone") : phone;
				return new Plan2(carrier, subTelecom, PrefHelper.getPref(activity, "mName"), customerName2, sellerPhone,
						customerAddress.getText().toString(), cableData, cablePresenter, cableDetailsData, group1Amounts, netItems,
						group1Counts, wifiItems, group2Amounts, tvItems, group2Counts, settopItems, group3Amounts, tellItems,
						group3Counts, tellWorkstationItems, lines, lineItems);
			}

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_cable_location) {
					String url = "";
					if (carrier == Carrier.SKT || carrier == Carrier.SKB)
						url = "http://www.tworld.co.kr/wire.do?serviceId=S_ETC_0035&viewId=V_WIRE7701&VIEW_TYPE=POPUP&uCode=14";
					else if (carrier == Carrier.KT)
						url = "http://help.kt.com/serviceinfo/SearchHomePhone.do";
					else if (carrier == Carrier.LG)
						url = "http://www.uplus.co.kr/ent/scve/vodc/RetrieveServiceArea.hpi";

					if (!CommonUtils.isEmptyOrNull(url))
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					else
						ToastHelper.show(activity, "해당 페이지를 열 수 없습니다.");
				} else if (v.getId() == R.id.btn_cable_save) {
					if (carrier == Carrier.LG && cableData.hasPrimary() && cableData.getPrimary().getDisplayName().contains("쉬운")
							&& cableData.getPrimary().getDisplayName().contains("가족"))
						ToastHelper.show(activity, "참 쉬운 가족 결합 관련 저장/불러오기 기능은 현재 준비중입니다.");

					saveDialog = new SaveDialog(activity, false);
					saveDialog.setCbData(buildOrderRequest());
					saveDialog.show();
				} else if (v.getId() == R.id.btn_cable_load) {
					if (carrier == Carrier.LG && cableData.hasPrimary() && cableData.getPrimary().getDisplayName().contains("쉬운")
							&& cableData.getPrimary().getDisplayName().contains("가족"))
						ToastHelper.show(activity, "참 쉬운 가족 결합 관련 저장/불러오기 기능은 현재 준비중입니다.");

					LoadDialog loadDialog = new LoadDialog(activity, false);
					loadDialog.setOnPickListener(new LoadDialog.OnPickListener() {

						@Override
						public void onPicked(Object dataInfo) {
							bindDetail((Tariff) dataInfo);
						}
					});
					loadDialog.show();
				} else if (v.getId() == R.id.btn_cable_print) {
					PlanBase item = null;
					if (cableData.hasTierA() || cableData.hasTierC() || cableData.hasTierE() || cableData.hasBundles())
						item = buildPlan();

					findViewById(R.id.ll_detail_container);
					boolean existsDiscount = (cableData.getDiscount() != null && !CommonUtils.isEmptyOrNull(cableData.getDiscount().getPlanName()));

					CardDetailDialog c = null;
					if (existsDiscount) {
						c = new CardDetailDialog(activity, carrier, subTelecom, cableData.getDiscount().getPlanName(), false);
						c.setDiscountLabel(cableData.getPlanCode());
						c.setMonth(0);
						c.setPrice(0);
						c.setRate(Integer.parseInt(cableData.getDiscount().getAmount()));
					}

					if (printDialog == null)
						printDialog = new PrintDialog(activity, carrier, null, false);

					PaymentInfo pr = printDialog.getPaymentInfo();
					if (item != null)
						item.setLookup(pr);

					boolean emptyQ = true;
					for (int i = 0; i < lines.length; i++) {
						if (lines[i] != null && !CommonUtils.isEmptyOrNull(lines[i].getLabel())) {
							emptyQ = false;
							break;
						}
					}
					if (cableData.isEmpty() && emptyQ)
						printDialog.setCaptureOption((ViewHost) null);
					else
						printDialog.setCaptureOption(ActCableDetail.this);

					printDialog.setPrintJob(item);
					printDialog.setCardOptionB(c);
					printDialog.show();
				} else if (v.getId() == R.id.btn_cable_penalty) {
					if (cableData.hasTierA() || cableData.hasTierC() || cableData.hasTierE()) {
						int[] gulhab = new int[group1Amounts.length], intertvTv = new int[group2Amounts.length],
								inteIptv = new int[group3Amounts.length];

						for (int i = 0; i < gulhab.length; i++) {
							int plusC = 0;
							if (netItems.size() > 0)
								for (Entry m : netItems.get(i)) {
									if (m.isVisible() && m.isEnabled())
										plusC += m.getCount();
								}

							gulhab[i] = group1Amounts[i] + plusC;
						}

						for (int i = 0; i < intertvTv.length; i++) {
							int plusIntertv = 0;
							if (tvItems.size() > 0)
								for (Entry m : tvItems.get(i)) {
									if (m.isVisible() && m.isEnabled())
										plusIntertv += m.getCount();
								}

							intertvTv[i] = group2Amounts[i] + plusIntertv;
						}

						for (int i = 0; i < inteIptv.length; i++) {
							int plusCounter = 0;
							if (tellItems.size() > 0)
								for (Entry m : tellItems.get(i)) {
									if (m.isVisible() && m.isEnabled())
										plusCounter += m.getCount();
								}

							inteIptv[i] = group3Amounts[i] + plusCounter;
						}

						new PenaltyCableDialog(activity, carrier, cableData, gulhab, group1Counts, intertvTv, group2Counts, inteIptv, group3Counts)
								.show();
					} else
						ToastHelper.show(activity, "데이터가 입력되지 않았습니다.\n상품을 선택해 주세요.");
				} else if (v.getId() == R.id.btn_cable_more) {
					new EtongMoreDialog(activity, carrier, subTelecom, false).show();
				}
			}
		};

		setContentView(R.layout.act_detail_cable);
		activity = this;
		itemWidth = (CommonUtils.getUsableHeight(activity, getWindowManager()) - getResources().getDimensionPixelSize(R.dimen.all10) * 2 - getResources()
				.getDimensionPixelSize(R.dimen.all07) * 2) / 7;
		if (PrefHelper.getPref(activity, "mAlwaysOn").equals("Y"))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		carrier = (Carrier) getIntent().getSerializableExtra("telecom");
		subTelecom = (Carrier) getIntent().getSerializableExtra("subTelecom");

		userViews = new View[] { findViewById(R.id.ll_cable_user1), findViewById(R.id.ll_cable_user2), findViewById(R.id.ll_cable_user3),
				findViewById(R.id.ll_cable_user4), findViewById(R.id.ll_cable_user5) };
		lines = new PlanDetail2[userViews.length];

		headerController = new HeaderController(activity, findViewById(R.id.header), false);
		headerController.setup();
		headerController.setResetAction(new Runnable() {

			@Override
			public void run() {
				reset();
				memoEdit.setText("");
				memoEdit.clearFocus();
				userFormController.clear();
			}
		});
		headerController.setCarrierChangeListener(new TelecomChoiceDialog.Listener() {

			@Override
			public void onSelected(DialogInterface dialog, Carrier telecom, Carrier subtelecom) {
				if (dialog != null)
					dialog.dismiss();

				applyChoice(telecom, subtelecom);
			}

			private void applyChoice(Carrier c, Carrier st) {
				if (signImage.getTag() != null) {
					File f = new File(signImage.getTag().toString());
					if (f.exists())
						f.delete();
				}

				setTelecom(c, st);
				headerController.setCarrier(c);
				reset();
				refreshViews();
			}
		});

		cableView = findViewById(R.id.ll_detail_float_menu);
		macroButton = findViewById(R.id.btn_detail_macro);
		macroSettingButton = findViewById(R.id.btn_detail_macrosetting);
		btnService = findViewById(R.id.btn_cable_gulhab);
		btnInternet = findViewById(R.id.btn_cable_internet);
		btnWifi = findViewById(R.id.btn_cable_wifi);
		btnIptv = findViewById(R.id.btn_cable_televi);
		btnSettop = findViewById(R.id.btn_cable_settop);
		bottomView = findViewById(R.id.btn_cable_iot);
		btnIotDanmal = findViewById(R.id.btn_cable_iotdanmal);
		btnPhone = findViewById(R.id.btn_cable_phone);
		btnDanmal = findViewById(R.id.btn_cable_danmal);
		btnPrice = findViewById(R.id.btn_cable_card);
		customerName = (EditText) findViewById(R.id.et_userform_customer);
		customerPhone = (EditText) findViewById(R.id.et_userform_customer_phone);

		memoEdit = (EditText) findViewById(R.id.et_detail_customer_memo);

		customerAddress = (TextView) findViewById(R.id.tv_userform_date);
		sellerName = (TextView) findViewById(R.id.tv_userform_seller);
		descText = (TextView) findViewById(R.id.rl_cable_notice_install).findViewById(R.id.tv_notice_content);

		signImage = (ImageView) findViewById(R.id.iv_userform_sign);

		leftResultLayout = (RelativeLayout) findViewById(R.id.rl_cable_result_normal);
		normalUnionRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_gulhab), ServiceType.UNION);
		normalNetRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_internet), ServiceType.NET);
		normalWifiRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_wifi), ServiceType.WIFI);
		normalTvRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_televi), ServiceType.TV);
		normalSettopRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_settop), ServiceType.SETTOP);
		normalIotPackageRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_iot_package), ServiceType.IOT_PACKAGE);
		normalIotHalbuRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_iot_halbu), this.getCarrierName(carrier),
				ServiceType.IOT_FEE);
		normalIotDirectRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_iot_direct), this.getCarrierName(carrier),
				ServiceType.IOT_FEE, true);
		normalIotDanmalHalbuRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_iot_danmal_halbu), ServiceType.IOT_TER);
		normalIotDanmalDirectRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_iot_danmal_direct),
				ServiceType.IOT_TER.getLabel(), ServiceType.IOT_TER, true);
		normalPhoneRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_phone), "전화", ServiceType.TELL);
		normalDanmalRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_danmal), ServiceType.TELL_WORKSTATION);
		normalCardRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_card), "카드 할인", null);
		normalRows = new CableResultItem[] { normalUnionRow, normalNetRow, normalWifiRow, normalTvRow, normalSettopRow, normalIotPackageRow,
				normalIotHalbuRow, normalIotDirectRow, normalIotDanmalHalbuRow, normalIotDanmalDirectRow, normalPhoneRow, normalDanmalRow,
				normalCardRow };

		resultLayout = (RelativeLayout) findViewById(R.id.rl_cable_result_sale);
		saleBaseRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_gulhab), ServiceType.UNION);
		saleNetRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_internet), ServiceType.NET);
		saleWifiRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_wifi), ServiceType.WIFI);
		saleTvRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_televi), ServiceType.TV);
		saleSettopRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_settop), ServiceType.SETTOP);
		saleIotPackageRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_iot_package), ServiceType.IOT_PACKAGE);
		saleIotFeeRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_iot_halbu), this.getCarrierName(carrier), ServiceType.IOT_FEE);
		saleIotDirectRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_iot_direct), this.getCarrierName(carrier), ServiceType.IOT_FEE,
				true);
		saleIotDanmalHalbuRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_iot_danmal_halbu), ServiceType.IOT_TER);
		saleIotDanmalDirectRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_iot_danmal_direct), ServiceType.IOT_TER.getLabel(),
				ServiceType.IOT_TER, true);
		salePhoneRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_phone), "전화", ServiceType.TELL);
		saleDanmalRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_danmal), ServiceType.TELL_WORKSTATION);
		saleCardRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_card), "카드 할인", null);
		saleRows = new CableResultItem[] { saleBaseRow, saleNetRow, saleWifiRow, saleTvRow, saleSettopRow, saleIotPackageRow, saleIotFeeRow, saleIotDirectRow,
				saleIotDanmalHalbuRow, saleIotDanmalDirectRow, salePhoneRow, saleDanmalRow, saleCardRow };

		leftResultLayout.findViewById(R.id.btn_cable_result_promo).setVisibility(View.VISIBLE);
		resultLayout.findViewById(R.id.btn_cable_result_promo).setVisibility(View.INVISIBLE);

		((ScrollView) findViewById(R.id.sv_cable)).requestDisallowInterceptTouchEvent(false);
		leftResultLayout.findViewById(R.id.sv_cable_result_scrollview).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				((ScrollView) findViewById(R.id.sv_cable)).requestDisallowInterceptTouchEvent(((ViewGroup) v)
						.getChildAt(0).getHeight() > v.getHeight()); // boolean값 설정을 통해 부모 스크롤 뷰 이벤트 처리 ( true : 자식 스크롤 뷰 사용 / false : 부모 스크롤
																		// 뷰 사용)
				return false;
			}
		});
		resultLayout.findViewById(R.id.sv_cable_result_scrollview).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				((ScrollView) findViewById(R.id.sv_cable)).requestDisallowInterceptTouchEvent(((ViewGroup) v)
						.getChildAt(0).getHeight() > v.getHeight()); // boolean값 설정을 통해 부모 스크롤 뷰 이벤트 처리 ( true : 자식 스크롤 뷰 사용 / false : 부모 스크롤
																		// 뷰 사용)
				return false;
			}
		});

		for (int i = 0; i < lines.length; i++)
			lineItems.add(new ArrayList<Entry>());

		bindDetailClicks(normalRows, false);
		bindDetailClicks(saleRows, true);

		buttons = new View[] { btnService, btnInternet, btnWifi, btnIptv, btnSettop, bottomView, btnIotDanmal, btnPhone, btnDanmal, btnPrice };

		((TextView) findViewById(R.id.tv_userform_date_title)).setText("청약일");

		cableData = new Cart();
		initProductButtons();

		findViewById(R.id.btn_cable_location).setOnClickListener(buttonClickListener);
		findViewById(R.id.btn_cable_save).setOnClickListener(buttonClickListener);
		findViewById(R.id.btn_cable_load).setOnClickListener(buttonClickListener);
		findViewById(R.id.btn_cable_print).setOnClickListener(buttonClickListener);
		findViewById(R.id.btn_cable_penalty).setOnClickListener(buttonClickListener);
		findViewById(R.id.btn_cable_more).setOnClickListener(buttonClickListener);

		memoEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (memoEdit.getLineHeight() * memoEdit.getLineCount() > memoEdit.getHeight()) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					if (event.getAction() == MotionEvent.ACTION_UP)
						v.getParent().requestDisallowInterceptTouchEvent(false);
				}
				return false;
			}
		});

		View.OnClickListener macroButtonClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MacroDialog m = new MacroDialog(activity, (v.getId() == R.id.btn_detail_macrosetting ? true : false));
				m.setMacroListener(new InputFormDialog.OnConfirmListener() {

					@Override
					public void onConfirm(Dialog parent, String[] results) {
						String oldContent = memoEdit.getText().toString();
						memoEdit.setText(oldContent + (CommonUtils.isEmptyOrNull(oldContent) ? "" : "\n") + results[0]);
						parent.dismiss();
					}
				});
				m.show();
			}
		};
		macroButton.setOnClickListener(macroButtonClickListener);
		macroSettingButton.setOnClickListener(macroButtonClickListener);

		for (int i = 0; i < userViews.length; i++) {
			((TextView) userViews[i].findViewById(R.id.tv_cable_yogum_idx)).setText((i + 1) + "회선");

			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.topMargin = getResources().getDimensionPixelSize(R.dimen.all03) * (-1);

			userViews[i].findViewById(R.id.tv_cable_yogum_name).setLayoutParams(lp);
			userViews[i].findViewById(R.id.tv_cable_yogum_price).setLayoutParams(lp);
		}
		for (int i = 0; i < buttons.length; i++) {
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			buttons[i].findViewById(R.id.tv_cable_button_content).setLayoutParams(lp);
		}

		((TextView) btnService.findViewById(R.id.tv_cable_button_title)).setText("결합 상품");
		((TextView) btnInternet.findViewById(R.id.tv_cable_button_title)).setText("인터넷");
		((TextView) btnWifi.findViewById(R.id.tv_cable_button_title)).setText("와이파이");
		((TextView) btnIptv.findViewById(R.id.tv_cable_button_title)).setText("TV");
		((TextView) btnSettop.findViewById(R.id.tv_cable_button_title)).setText("셋톱박스");
		((TextView) bottomView.findViewById(R.id.tv_cable_button_title)).setText(this.getCarrierName(carrier));
		((TextView) btnIotDanmal.findViewById(R.id.tv_cable_button_title)).setText("단말기");
		((TextView) btnPhone.findViewById(R.id.tv_cable_button_title)).setText("전화");
		((TextView) btnDanmal.findViewById(R.id.tv_cable_button_title)).setText("단말기");
		((TextView) btnPrice.findViewById(R.id.tv_cable_button_title)).setText("청구할인카드");

		((TextView) leftResultLayout.findViewById(R.id.tv_cable_result_title)).setText("결합 전 청구금액");
		((TextView) resultLayout.findViewById(R.id.tv_cable_result_title)).setText("결합 후 청구금액");
		((View) descText.getParent()).setVisibility(View.GONE);

		descText.setText("");

		leftResultLayout.setSelected(true);
		headerController.setCarrier(carrier);

		initUserContainer();
		initPromoArea();
		initNotice();

		userFormController = new UserFormController(activity);
		userFormController.bindViews(findViewById(R.id.ll_detail_userform));
		userFormController.initialize();

		preferenceStore = new PhoneDetailController(activity);
		if (preferenceStore.getCableExtras() == null && preferenceStore.getPhoneExtras() == null)
			userFormController.initialize();

		userFormController.setSelectionListener(new UserFormController.OnFormChangeListener() {

			@Override
			public void onSelected(String name, String phone) {
				headerController.setInfo(PrefHelper.getPref(activity, "mName"), phone);
				customerName2 = name;
				customerPhone2 = phone;
			}
		});

		try {
			String idx = getIntent().getStringExtra("lIdx");
			if (!CommonUtils.isEmptyOrNull(idx)) {
				ResponseParser rp = new ResponseParser(activity, false, ResponseParser.Mode.view) {

					@Override
					public void onResponse(int tag, Response res) {
						if (res.getResultCode().equals("Y"))
							bindDetail(((Tariff) res.getItems().get(0)));
						else {
							ToastHelper.show(activity, "해당 저장 데이터를 불러올 수 없습니다.");
							finish();
						}
					}
				};
				rp.addParam("cb_idx", idx);
				rp.execute(true, true);
			}
		} catch (Exception e) {

		}

		leftResultLayout.findViewById(R.id.btn_cable_result_promo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!cableData.hasTierA() && !cableData.hasTierB() && !cableData.hasTierC() && !cableData.hasTierD() && !cableData.hasBundles()
						&& !cableData.hasAddons() && !cableData.hasTierE()) {
					ToastHelper.show(activity, "입력된 데이터가 없습니다.");
					return;
				}

				PromoEditDialog p = new PromoEditDialog(activity, carrier, cableData);
				p.setCallback(new PromoEditDialog.OnSaveListener() {

					@Override
					public void onSave(HashMap<ServiceType, PlanParcel> items, boolean isClear) {
						Plan line;

						for (ServiceType t : items.keySet()) {
							PlanParcel l = items.get(t);
							if (l.getAmount().equals("0"))
								isClear = false;

							int price = 0;
							try {
								price = Integer.parseInt(l.getAmount());
							} catch (NumberFormatException e) {
								ToastHelper.show(activity, "유효하지 않은 입력값입니다.");
								return;
							}

							if (t == ServiceType.NET)
								line = cableData.getTierAItem(0);
							else if (t == ServiceType.WIFI)
								line = cableData.getTierBItem(0);
							else if (t == ServiceType.TV)
								line = cableData.getTierCItem(0);
							else if (t == ServiceType.SETTOP)
								line = cableData.getTierDItem(0);
							else if (ServiceType.isIotPackage(t)) {

								cableData.setExtraA(!(isClear) ? price : 0);
								cableData.setExtraB(Integer.parseInt(l.getAmount()));
								continue;
							} else if (ServiceType.isIotDevice(t)) {

								cableData.setExtraC(!(isClear) ? price : 0);
								cableData.setExtraD(Integer.parseInt(l.getAmount()));
								continue;
							} else if (t == ServiceType.TELL || t == ServiceType.NET_TELL)
								line = cableData.getTierEItem(0);
							else if (t == ServiceType.TELL_WORKSTATION || t == ServiceType.CPG)
								line = cableData.getTierFItem(0);
							else
								continue;

							line.applyRate(l, isClear);
						}
						renderResult(leftResultLayout);
						renderResult(resultLayout);
						refreshAll();
					}
				});
				p.show();
			}
		});

		// 불러오기
		if (getIntent().getExtras().getString("activity") != null
				&& getIntent().getExtras().getString("activity").equals(BaseStepController.class.getName()))
			loadFromPhoneStep();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus && !focusHandled) {
			initMemo();
			focusHandled = true;
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
