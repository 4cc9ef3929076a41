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
import sjw.core.monkeysphone.util.PreferenceStore;
import sjw.core.monkeysphone.util.ViewHost;
import sjw.core.monkeysphone.model.CableItem;
import sjw.core.monkeysphone.model.Cart;
import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.Entry;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.PlanBundle2;
import sjw.core.monkeysphone.model.PlanType;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.SubTelecomInfo;
import sjw.core.monkeysphone.dialog.GulhabDiscountDialog;
import sjw.core.monkeysphone.dialog.MonkeySphereDialog;
import sjw.core.monkeysphone.dialog.PrintDialog;
import sjw.core.monkeysphone.dialog.SaveDialog;
import sjw.core.monkeysphone.request.ProductRequest;
import sjw.core.monkeysphone.telecom.Carrier;

public class ActCableDetail extends BaseLoginActivity implements ViewHost {
    static Activity activity;
    EditText etName;
    EditText etPhone;
    EditText etMemo;
    TextView tvTitle;
    TextView tvSubtitle;
    ImageView ivIcon;
    RelativeLayout rlHeader;
    RelativeLayout rlFooter;
    CableItem netItem1;
    CableItem netItem2;
    CableItem netItem3;
    CableItem wifiItem1;
    CableItem wifiItem2;
    CableItem wifiItem3;
    CableItem tvItem1;
    CableItem tvItem2;
    CableItem tvItem3;
    CableItem tvItem4;
    CableItem tvItem5;
    CableItem settopItem1;
    CableItem settopItem2;
    CableItem settopItem3;
    CableItem settopItem4;
    CableItem settopItem5;
    CableItem tellItem1;
    CableItem tellItem2;
    CableItem tellItem3;
    CableItem workstationItem1;
    CableItem workstationItem2;
    CableItem workstationItem3;
    CableItem iotPackageItem;
    CableItem iotFeeItem;
    CableItem iotHubItem;
    CableItem iotTerItem;
    CableItem[] primaryItems;
    CableItem[] secondaryItems;
    TextView tvTotalPrice;
    Cart cableData;
    int currentIndex;
    SaveDialog dlgSave;
    GulhabDiscountDialog dlgCableDetail;
    DataPlan newGulhab;
    MonkeySphereDialog dlgMonkeySphere;
    PlanBundle2 easyGulhab;
    PrintDialog dlgPrint;
    CableSummary cableSummary;
    boolean dcLGYoInternet;
    boolean dcLGYoTV;
    boolean dcLGYoDaepyo;
    boolean dcLGYoGiga;
    HeaderController mHeader;
    View vTopPanel;
    View vMiddlePanel;
    View vBottomPanel;
    String sSellerName;
    String sSellerPhone;
    PreferenceStore preferenceStore;
    Carrier mTelecom;
    Carrier subTelecom;
    View[] tvComboViews;
    SubTelecomInfo[] dcYogumList;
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
    View[] serviceButtons;
    int mStep = 0;
    boolean mhasFocus = false;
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
    int[] netCharges = new int[3];
    int[] wifiCharges = new int[3];
    int[] tvCharges = new int[5];
    int[] settopCharges = new int[5];
    int[] tellCharges = new int[3];
    int[] workstationCharges = new int[3];
    int[] iotPackageCharges = new int[1];
    int[] iotFeeCharges = new int[1];
    int[] iotOptionCharges = new int[1];
    int[] iotTerCharges = new int[1];
    int[] iotEtcCharges = new int[1];
    ArrayList<ArrayList<Entry>> discountEntryGroups = new ArrayList<>();
    ArrayList<Entry> totalEntries = new ArrayList<>();
    ArrayList<ArrayList<Entry>> netEntries = new ArrayList<>(3);
    ArrayList<ArrayList<Entry>> wifiEntries = new ArrayList<>(3);
    ArrayList<ArrayList<Entry>> tvEntries = new ArrayList<>(5);
    ArrayList<ArrayList<Entry>> settopEntries = new ArrayList<>(5);
    ArrayList<ArrayList<Entry>> tellEntries = new ArrayList<>(3);
    ArrayList<ArrayList<Entry>> workstationEntries = new ArrayList<>(3);
    ArrayList<ArrayList<Entry>> iotPackageEntries = new ArrayList<>(3);
    ArrayList<ArrayList<Entry>> iotFeeEntries = new ArrayList<>(3);
    ArrayList<ArrayList<Entry>> iotTerEntries = new ArrayList<>(3);

    private void loadIntentData() {
        Carrier telecom = (Carrier) getIntent().getSerializableExtra("telecom");
        setTelecom(telecom, (Carrier) getIntent().getSerializableExtra("subTelecom"));

        mHeader.setCarrier(telecom);

        preferenceStore.onBeforeNavigate();

        Bundle bcableBundle = preferenceStore.getCableExtras();

        boolean bConnect = getIntent().getBooleanExtra("bConnect", false);

        // Cart data is restored only when the saved cable extras were stored for the same carrier
        // as the current screen; otherwise the form starts from the fields' defaults.
        if (bcableBundle != null && mTelecom == bcableBundle.getSerializable("telecom")) {
            Parcelable[] pList = bcableBundle.getParcelableArray("dcYogumList");

            if (pList != null) {
                // Slots that were null in the saved array stay null here, so the list keeps its
                // original length and positions.
                dcYogumList = new SubTelecomInfo[pList.length];

                for (int i = 0; i < pList.length; i++) {
                    if (pList[i] == null) {
                        dcYogumList[i] = null;
                    } else {
                        dcYogumList[i] = new SubTelecomInfo((SubTelecomInfo) pList[i]);
                    }
                }
            }

            Cart savedCart = (Cart) bcableBundle.getParcelable("dcMainData");
            // A missing saved cart falls back to an empty Cart, so cableData is never left null on
            // this path.
            Cart cartItems = savedCart == null ? new Cart() : savedCart;

            cableData = new Cart(cartItems);

            newGulhab = new DataPlan((DataPlan) bcableBundle.getParcelable("dcNewGulhab"));
            easyGulhab = new PlanBundle2((PlanBundle2) bcableBundle.getParcelable("dcEasyGulhab"));

            dcLGYoInternet = bcableBundle.getBoolean("dcLGYoInternet");
            dcLGYoTV = bcableBundle.getBoolean("dcLGYoTV");
            dcLGYoDaepyo = bcableBundle.getBoolean("dcLGYoDaepyo");
            dcLGYoGiga = bcableBundle.getBoolean("dcLGYoGiga");

            etMemo.setText(bcableBundle.getString("dcMemo"));

            restoreFormState(bcableBundle.getBundle("bSeller"));
        }

        // When connected from the phone screen, the phone extras run after the cable restore and
        // overwrite newGulhab and easyGulhab, and the seller form is restored a second time from
        // the phone bundle.
        if (bConnect) {
            Bundle bundle = preferenceStore.getPhoneExtras();
            // getPhoneExtras() and its "dpMainData" entry are dereferenced without a null check,
            // so this path requires the phone screen to have stored both.
            final PhonePriceModel phoneData = (PhonePriceModel) bundle.getParcelable("dpMainData");
            newGulhab = (DataPlan) bundle.getParcelable("dpNewGulhab");
            easyGulhab = (PlanBundle2) bundle.getParcelable("dpEasyGulhab");

            final String planType = phoneData.getPlan();

            final PlanType yogumType = PlanType.fromLabel(planType);

            String gulhab = phoneData.getCategory();
            if (!CommonUtils.isEmptyOrNull(gulhab)) {
                // SKT 결합 인덱스를 SKB 인덱스로 변환
                if (bundle.getSerializable("telecom") == Carrier.SKT && mTelecom == Carrier.SKB) {
                    String[] skt_gulhab_idx_list = getResources().getStringArray(R.array.gulhab_idx_skt);
                    String[] skb_gulhab_idx_list = getResources().getStringArray(R.array.gulhab_idx_skb);

                    // The two arrays are matched by position: an SKT index at position i maps to
                    // the SKB index at the same i, so both resources must keep the same length and
                    // order. The loop does not stop at a match, so the last matching position
                    // wins.
                    for (int i = 0; i < skt_gulhab_idx_list.length; i++) {
                        if (skt_gulhab_idx_list[i].equals(gulhab)) {
                            gulhab = skb_gulhab_idx_list[i];
                        }
                    }
                }
                final DataPlan dpNewGulhab = (DataPlan) bundle.getParcelable("dpNewGulhab");
                PlanBundle2 dpEasyGulhab = (PlanBundle2) bundle.getParcelable("dpEasyGulhab");

                if (dpNewGulhab != null) {
                    final Plan primaryOption = dpNewGulhab.getPrimaryOption();
                    final Plan secondaryOption = dpNewGulhab.getSecondaryOption();
                    // The SKT net plan codes have to be looked up again in the SKB NET list before
                    // they are placed in the cart. For any other carrier pair, the saved plans are
                    // used as they are.
                    if (primaryOption != null && !CommonUtils.isEmptyOrNull(primaryOption.getPlanCode())
                            && bundle.getSerializable("telecom") == Carrier.SKT
                            && mTelecom == Carrier.SKB) {
                        ProductRequest request = new ProductRequest(activity, mTelecom, ProductRequest.ProductMode.LIST, ServiceType.NET) {
                            @Override
                            protected void onCompleted(boolean isList, ArrayList<Plan> listA, ArrayList<Plan> listD) {
                                // These start as the saved plans, so a code with no match in the
                                // fetched list keeps the original plan rather than becoming null.
                                Plan primary = dpNewGulhab.getPrimaryOption();
                                Plan secondary = dpNewGulhab.getSecondaryOption();

                                if (listA != null) {
                                    for (Plan item : listA) {
                                        // This has no break, unlike the secondary search, so if a
                                        // code appears twice the last match in listA is used.
                                        if (item.getPlanCode().equals(primaryOption.getPlanCode())) {
                                            primary = item;
                                        }
                                    }
                                }

                                if (listD != null && secondaryOption != null) {
                                    for (Plan item : listD) {
                                        if (item.getPlanCode().equals(secondaryOption.getPlanCode())) {
                                            secondary = item;
                                            break;
                                        }
                                    }
                                }

                                // The cart is filled only after the asynchronous list arrives,
                                // which is why refreshViews() is called again here.
                                cableData.setTierAItem(0, primary, false);
                                cableData.setTierBItem(0, secondary, false);

                                refreshViews();
                            }

                            @Override
                            protected void onEmpty() {

                            }
                        };
                        request.addParam("TYPE", ServiceType.NET.name());
                        request.execute(true, true);
                    } else {
                        cableData.setTierAItem(0, dpNewGulhab.getPrimaryOption(), false);
                        cableData.setTierBItem(0, dpNewGulhab.getSecondaryOption(), false);
                    }
                }

                // The main bundle request is keyed by the (possibly converted) bundle index. It
                // only triggers a redraw once the response arrives.
                ProductRequest requestmain = new ProductRequest(activity, mTelecom, ProductRequest.ProductMode.VIEW, ServiceType.UNION) {
                    @Override
                    protected void onCompleted(boolean isList, ArrayList<Plan> listA, ArrayList<Plan> listD) {
                        refreshViews();
                    }

                    @Override
                    protected void onEmpty() {

                    }
                };

                requestmain.addParam("IDX", gulhab);
                requestmain.addParam("TYPE", "MAIN");

                requestmain.execute(true, true);
            }

            restoreFormState(bundle.getBundle("bSeller"));

        } else {
            // The delay gives the restored layout time to be laid out before focus is cleared, the
            // scroll view is reset to the top and the views are redrawn. The notice is checked at
            // this point as well.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    showLgWifiNotice();
                    etMemo.clearFocus();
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
        if (mTelecom == Carrier.LG) {
            boolean blgWiFi100 = false;
            boolean blgTVPre = false;

            // namesOfTierB() is called on every check; entries may be null and are skipped.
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


            // The warning appears only when both conditions hold at once: a tier B name containing
            // "100" and a tier D name containing "프리".
            if (blgWiFi100 && blgTVPre) {
                new BasicDialog(activity).setMessage("\"WIFI100\" WIFI상품은 \"U+tv 프리\" 셋탑상품과 동시 청약이 불가합니다.\n상담 하실 때 유의해주세요.")
                        .setOkButton((View.OnClickListener) null)
                        .show();
            }
        }
    }

    // 유효한 상품 금액 합산 (capByLimit 이면 limits 값을 넘지 않게, addTax 이면 10% 가산)
    private int sumPlanAmounts(boolean usePrimaryAmount, boolean addTax, boolean capByLimit, int[] limits, ServiceType serviceType, Plan... planList) {
        int count = 0;
        for (int i = 0; i < planList.length; i++) {
            if (planList[i] != null && !CommonUtils.isEmptyOrNull(planList[i].getPlanCode())) {
                // usePrimaryAmount picks getDataLimit(); otherwise getMaxPeriod() is summed. Plans
                // that are null or have an empty code contribute nothing.
                int amount = usePrimaryAmount ? planList[i].getDataLimit() : planList[i].getMaxPeriod();

                // limits is indexed in step with planList, so it must be at least as long whenever
                // capByLimit is set. For example, amount 12000 against limit 10000 counts as
                // 10000.
                if (capByLimit && limits[i] - amount < 0) {
                    amount = limits[i];
                }
                count += amount;
            }
        }
        // Tax is added with integer division on the total. For example, 12345 becomes 12345 + 1234
        // = 13579.
        return addTax ? count + count / 10 : count;
    }

    private int sumOf(int[] values) {
        int total = 0;
        for (int value : values) {
            total += value;
        }
        return total;
    }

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

        // Values that are already multiples of 5 are left unrounded. For example, 1234 becomes
        // 1230, 1236 becomes 1240, and 1235 stays 1235.
        if (totalAmount % 5 != 0) {
            totalAmount = (int) (Math.round(totalAmount / 10.0d) * 10L);
        }
        String content = CommonUtils.formatThousands("" + totalAmount);

        // price 가 -1 이면 금액 없이 제목만 회색으로 표시
        boolean bisEmpty = price == -1;
        View layout = View.inflate(activity, R.layout.item_cable_discountinfo_price, null);
        ((TextView) layout.findViewById(R.id.tv_cable_discountinfo_info_title)).setText(title);
        // Pink is used only for discount lines that are also plan lines; an empty line is grey no
        // matter what the other flags say.
        int highlightColor = bisEmpty ? 0xFFAAAAAA : (isDiscount && isPlan ? getResources().getColor(R.color.pink) : Color.BLACK);
        ((TextView) layout.findViewById(R.id.tv_cable_discountinfo_info_title)).setTextColor(highlightColor);
        ((TextView) layout.findViewById(R.id.tv_cable_discountinfo_info_content)).setText((isDiscount ? "-" : "") + content + "원");
        ((TextView) layout.findViewById(R.id.tv_cable_discountinfo_info_content)).setTextColor(highlightColor);
        ((TextView) layout.findViewById(R.id.tv_cable_discountinfo_info_content)).setVisibility(bisEmpty ? View.GONE : View.VISIBLE);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private View createInfoView(String title, String content, int resId, boolean divider) {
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
            // The 1px top margin lets the background show through as a thin divider between rows.
            params.setMargins(0, 1, 0, 0);
        }
        layout.setLayoutParams(params);
        return layout;
    }

    private View createDiscountItemView(ServiceType prev, ServiceType type, int item, String alias, ArrayList<Entry> amounts, boolean isMultiple) {
        /**
         * Monkey discount title
         */
        View layout = View.inflate(activity, R.layout.item_cable_discountinfo_item, null);
        // The number is 1-based: item 0 shows as alias + "1". Single items get no suffix.
        alias += (isMultiple ? item + 1 : "");
        ((TextView) layout.findViewById(R.id.tv_cable_discountinfo_item_title)).setText(alias);

        final LinearLayout container = (LinearLayout) layout.findViewById(R.id.ll_cable_discountinfo_item_container);
        for (int idx = 0; idx < amounts.size(); idx++) {
            int price = amounts.get(idx).getPrice();

            // 업무폰, IOT 항목은 10% 가산 안 함
            boolean a10PercentProc = !type.equals(ServiceType.TELL_WORKSTATION)
                    && !type.equals(ServiceType.IOT_PACKAGE) && !type.equals(ServiceType.IOT_FEE) && !type.equals(ServiceType.IOT_TER);

            container.addView(createDiscountPriceView(amounts.get(idx).getTitle(), price, amounts.get(idx).isDiscount(), amounts.get(idx).isPlan(), a10PercentProc));
        }

        LinearLayout layoutTitle = (LinearLayout) layout.findViewById(R.id.ll_cable_discountinfo_item_total);
        ((TextView) layoutTitle.findViewById(R.id.tv_cable_discountinfo_info_title)).setText("최종 금액");

        int totalPrice;

        if (type.equals(ServiceType.TELL_WORKSTATION)) {
            // The tier F item at this index must be non-null here, as must the tier A–E items in
            // the branches below; the charge at the same index minus the item's data limit gives
            // the net amount.
            totalPrice = workstationCharges[item] - cableData.getTierFItem(item).getDataLimit();
        } else if (!type.equals(ServiceType.IOT_FEE) && !type.equals(ServiceType.IOT_PACKAGE)
                && !type.equals(ServiceType.IOT_TER) && !type.equals(ServiceType.IOT_HUB)) {
            int grandTotal;
            if (type.equals(ServiceType.NET)) {
                grandTotal = netCharges[item] - cableData.getTierAItem(item).getDataLimit();
            } else if (type.equals(ServiceType.WIFI)) {
                grandTotal = wifiCharges[item] - cableData.getTierBItem(item).getDataLimit();
            } else if (type.equals(ServiceType.TV)) {
                grandTotal = tvCharges[item] - cableData.getTierCItem(item).getDataLimit();
            } else if (type.equals(ServiceType.SETTOP)) {
                grandTotal = settopCharges[item] - cableData.getTierDItem(item).getDataLimit();
            } else if (!type.equals(ServiceType.TELL) && !type.equals(ServiceType.NET_TELL)) {
                // Service types that are not handled here and are not telephone types show a final
                // amount of 0.
                grandTotal = 0;
            } else {
                grandTotal = tellCharges[item] - cableData.getTierEItem(item).getDataLimit();
            }
            // As in the price rows, tax is added with integer division. For example, 20000 becomes
            // 22000. The work phone branch above gets no tax.
            totalPrice = grandTotal + grandTotal / 10;
        } else {
            int[] amountsIot;
            if (type == ServiceType.IOT_FEE) {
                amountsIot = iotFeeCharges;
            } else if (type == ServiceType.IOT_PACKAGE) {
                amountsIot = iotPackageCharges;
            } else {
                // IOT_HUB ends up here too and uses the terminal charges.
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
            // The charges are summed without tax, but the bundle or add-on discount is subtracted
            // with 10% added. For example, charges of 11000 and a discount of 5000 give 11000 -
            // 5500 = 5500.
            totalPrice = grandTotal - (discount + discount / 10);
        }

        // The final amount is clamped so discounts never show a negative total.
        totalPrice = Math.max(0, totalPrice);

        // 총액 10원 단위 반올림
        if (totalPrice % 5 != 0) {
            totalPrice = (int) (Math.round(totalPrice / 10.0d) * 10L);
        }

        ((TextView) layoutTitle.findViewById(R.id.tv_cable_discountinfo_info_content)).setText(CommonUtils.formatThousands("" + totalPrice) + "원");
        return layout;
    }

    private String getHubInstallInfo(Cart cart) {
        int internetAmount = 0, wifiAmount = 0, tvAmount = 0, iotAmount = 0, tellAmount = 0;
        // Only the null check on cart is done; the amounts are read from cableData, not from the
        // cart passed in.
        if (cart != null) {

            if (cableData.hasTierA()) {
                internetAmount = cableData.totalTierA(mTelecom);
            }

            if (cableData.hasTierB()) {
                wifiAmount = cableData.totalTierB(mTelecom);
            }

            if (cableData.hasTierC()) {
                tvAmount = cableData.totalTierC(mTelecom);
            }

            if (cableData.hasBundles()) {
                // Add-on charges are counted only when the cart has bundles. Without bundles,
                // add-ons add nothing to the IOT line.
                iotAmount = cableData.totalBundles(mTelecom) + cableData.totalAddons(mTelecom);
            }

            if (cableData.hasTierF()) {
                tellAmount = cableData.totalTierF(mTelecom);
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
            items.add(getGroupLabel(mTelecom) + " 설치비 " + CommonUtils.formatThousands("" + iotAmount) + "원");
        }

        if (tellAmount > 0) {
            items.add("전화 설치비 " + CommonUtils.formatThousands("" + tellAmount) + "원");
        }

        // The method returns an empty string when there is no installation charge, so callers can
        // test for empty.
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

    public static String getGroupLabel(Carrier telecom) {
        // SKT and SKB share the "스마트홈" label; every other carrier, including null, gets "IOT".
        if (telecom == Carrier.SKT || telecom == Carrier.SKB) {
            return "스마트홈";
        }
        return "IOT";
    }

    private String getTypeLabel(Carrier telecom, ServiceType type) {
        try {
            // LG telephone service gets its own label. The catch returns the same call it retried,
            // so an exception thrown by getLabel() still propagates.
            if (telecom == Carrier.LG && type == ServiceType.TELL) {
                return "홈보이";
            }
            return type.getLabel();
        } catch (Exception e) {
            return type.getLabel();
        }
    }

}
