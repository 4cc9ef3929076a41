package sjw.core.monkeysphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;

import sjw.core.monkeysphone.dialog.GulhabDiscountDialog;
import sjw.core.monkeysphone.dialog.MonkeySphereDialog;
import sjw.core.monkeysphone.dialog.PrintDialog;
import sjw.core.monkeysphone.dialog.SaveDialog;
import sjw.core.monkeysphone.model.CableConsult;
import sjw.core.monkeysphone.model.CableResultItem;
import sjw.core.monkeysphone.model.Cart;
import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.GulhabRules;
import sjw.core.monkeysphone.model.LineItem;
import sjw.core.monkeysphone.model.PlanBundle2;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.PlanKind;
import sjw.core.monkeysphone.model.PlanParcel;
import sjw.core.monkeysphone.model.PlanType;
import sjw.core.monkeysphone.model.QuantitySubscription;
import sjw.core.monkeysphone.model.SavedItem;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.request.ProductRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.ui.ResultCallback;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.RequestCodes;
import sjw.core.monkeysphone.util.ToastHelper;
import sjw.core.monkeysphone.util.UserInfo;
import sjw.core.monkeysphone.util.ViewHost;

public class ActCableDetail extends BaseLoginActivity implements ViewHost {

    static Activity activity;

    View btnService;
    View btnInternet;
    View btnWifi;
    View btnPrice;
    View[] buttons;
    PlanDetail2[] lines;
    RelativeLayout leftResultLayout;
    RelativeLayout resultLayout;
    View[] userViews;
    View macroButton;
    View macroSettingButton;
    View cableView;
    CableResultItem normalUnionRow;
    CableResultItem normalCardRow;
    CableResultItem normalNetRow;
    CableResultItem saleCardRow;
    CableResultItem saleWifiRow;
    CableResultItem[] normalRows;
    CableResultItem[] saleRows;

    Cart cableData;
    DataPlan cablePresenter;
    MonkeySphereDialog cableDetailsView;
    PlanBundle2 cableDetailsData;
    GulhabDiscountDialog cableDialog;
    /**
     * 요금제를 지정할 회선 인덱스
     */
    int selectedIndex = 0;

    /**
     * 가입자 이름, 연락처, 메모
     */
    EditText customerName;
    EditText customerPhone;
    EditText memoEdit;
    TextView customerAddress;

    TextView sellerName;

    ImageView signImage;

    PrintDialog printDialog;
    SaveDialog saveDialog;
    UserFormController userFormController;

    int[] discountCounts = new int[3];
    boolean dataLoaded;
    boolean hasThirdLine;
    boolean addIotSurcharge;
    boolean addIotSurchargeExtra;

    Carrier carrier;
    Carrier subTelecom;
    HeaderController headerController;

    /**
     * 결합이 불가능한 요금제를 회선 목록에서 제거하고 안내한 뒤 화면을 갱신한다.
     */
    private void refreshTitle() {
        // The discount dialogs and combination data are dropped first because they were built for
        // the previous carrier or primary plan and would keep stale rows.
        cableDialog = null;
        cablePresenter = null;
        cableDetailsView = null;
        cableDetailsData = null;
        ArrayList<String> invalidItems = new ArrayList<String>();
        // With no primary plan, availability is checked against an empty plan name.
        String primaryType = cableData.hasPrimary() ? cableData.getPrimary().getDisplayName() : "";

        for (int i = 0; i < lines.length; i++) {
            // Empty or untitled rows are skipped, so only rows that actually hold a plan can be
            // removed and reported.
            if (lines[i] == null) continue;
            if (CommonUtils.isEmptyOrNull(lines[i].getTitle())) continue;
            if (lines[i].isAvailableFor(carrier, primaryType)) continue;

            invalidItems.add(lines[i].getSubtitleForCarrier(carrier));
            // A removed row becomes null rather than an empty PlanDetail2; the later null and
            // exception guards rely on this.
            lines[i] = null;
        }

        if (invalidItems.size() > 0) {
            // Builds a list such as "[A, B]" so all removed plans are shown in one toast.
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
        Bundle baseData = new Bundle();
        baseData.putSerializable("telecom", carrier);
        baseData.putSerializable("subTelecom", subTelecom);

        // Each line is copied so the bundle does not share mutable plan objects with this screen;
        // null rows stay null.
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
            // Transient state and listeners are cleared on the copy, leaving the live presenter
            // untouched.
            gulhab.clearTransient();
            gulhab.clearListener();
            baseData.putParcelable("dcNewGulhab", gulhab);
        }

        baseData.putParcelable("dcEasyGulhab", cableDetailsData == null ? null : new PlanBundle2(cableDetailsData));

        // Bundle keys are kept as they are because the restoring side reads these exact names; the
        // flags map to dataLoaded, hasThirdLine, addIotSurcharge and addIotSurchargeExtra in that
        // order.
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
        // The signature image path is carried in the view's tag; null means no signature.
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
        ProductRequest request = new ProductRequest(activity, carrier, ProductRequest.ProductMode.LIST, type) {
            @Override
            public void onResponse(int id, Response response) {
                // The callback fires only for result "Y"; with a null callback a success is
                // ignored silently and a failure still shows a toast.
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
        getRootView();

        // The member count is read once, before visibility changes, and used in both branches to
        // decide whether the user container is toggled.
        int validOptionCount = countActiveMembers();
        if (active) {
            //결과지
            customerName.clearFocus();
            customerPhone.clearFocus();
            memoEdit.clearFocus();

            findViewById(R.id.ll_cable_button).setVisibility(View.GONE);
            cableView.setVisibility(View.GONE);
            leftResultLayout.findViewById(R.id.btn_cable_result_promo).setVisibility(View.INVISIBLE);

            // Assumes saleRows is at least as long as normalRows, since the same index is used for
            // both.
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

            for (int i = 0; i < userViews.length; i++) {
                // A null row makes getTitle throw; the catch treats it like an untitled row and
                // hides its view.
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
                // vr and r point to the same row here, so the second setNameEnabled call repeats
                // the first.
                final CableResultItem r = normalRows[i];
                if (vr.hasServiceType()) {
                    boolean enable = false;
                    if (vr.getServiceType().equals(ServiceType.NET)) {
                        // A row's name stays editable only when its tier holds more than one item
                        // to choose between.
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
    protected CableConsult buildConsult() {
        // Dashes are stripped from the phone number before saving.
        String phone = customerPhone.getText().toString().replace("-", "");
        String signPath = signImage.getTag() == null ? "" : signImage.getTag().toString();
        // Exactly five line items are always saved, so lines must have at least five slots; null
        // rows are saved as an empty title, empty idx and price 0.
        LineItem[] lineItems = new LineItem[5];
        for (int i = 0; i < lineItems.length; i++) {
            PlanDetail2 line = lines[i];
            LineItem item = new LineItem();
            try {
                item.setTitle(line.getTitle());
            } catch (Exception e) {
                item.setTitle("");
            }
            try {
                item.setIdx(line.getIdx());
            } catch (Exception e) {
                item.setIdx("");
            }
            try {
                item.setPrice(line.getPrice());
            } catch (Exception e) {
                item.setPrice(0);
            }
            lineItems[i] = item;
        }
        SavedItem[] tierAItems = toSavedItems(cableData.getTierAItems());
        SavedItem[] tierBItems = toSavedItems(cableData.getTierBItems());
        SavedItem[] tierCItems = toSavedItems(cableData.getTierCItems());
        SavedItem[] tierDItems = toSavedItems(cableData.getTierDItems());
        SavedItem[] tierEItems = toSavedItems(cableData.getTierEItems());
        SavedItem[] tierFItems = toSavedItems(cableData.getTierFItems());
        ServiceType[] tierETypes = cableData.getTierETypes();
        ServiceType[] tierFTypes = cableData.getTierFTypes();
        CableConsult consult = new CableConsult(UserInfo.getId(activity), "", "", "", carrier, subTelecom,
                customerName.getText().toString(), phone, customerAddress.getText().toString(),
                sellerName.getText().toString(), memoEdit.getText().toString(), signPath, "",
                new SavedItem(cableData.getPrimary()), tierAItems, tierBItems, tierEItems, tierETypes, tierFItems,
                tierFTypes, tierCItems, tierDItems, cableData.getDiscount(), cableData.getPlanCode(), lineItems,
                cableData.getPromoA(), cableData.getPromoC(), cableData.getPromoB(), cableData.getPromoD(),
                dataLoaded, hasThirdLine, addIotSurcharge, addIotSurchargeExtra);
        if (cablePresenter != null) {
            consult.setGulhabMembers(cablePresenter.getMembers());
            consult.setGulhabDiscount(cablePresenter.getDiscount());
            consult.setGulhabAll(cablePresenter.getKind() == PlanKind.ALL);
            consult.setGulhabTitle(cablePresenter.getTitle());
            consult.setGulhabOptions(cablePresenter.getOptions());
            consult.setGulhabPremium(cablePresenter.getKind() == PlanKind.PREMIUM);
        }
        if (cableDetailsData != null) {
            consult.setEasyGulhab(cableDetailsData);
        }
        consult.setBundles(cableData.getBundles(), cableData.getBundlePromo(), cableData.getExtraB());
        consult.setAddons(cableData.getAddons(), cableData.getAddonPromo(), cableData.getExtraD());
        // Only the first bundle of type IOT_PACKAGE supplies the package info; a bundle that
        // throws while being read is skipped.
        for (int i = 0; i < cableData.getBundles().size(); i++) {
            try {
                if (cableData.getBundles().get(i).getServiceType() == ServiceType.IOT_PACKAGE) {
                    consult.setIotPackage(cableData.getBundles().get(i).getPackageInfo());
                    return consult;
                }
            } catch (Exception e) {}
        }
        return consult;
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
        for (int i = 0; i < lines.length; i++) {
            // Rows are reset to empty PlanDetail2 objects rather than null, so later title checks
            // find them untitled instead of throwing.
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
        // The print dialog is dropped so the next print is built from the cleared state.
        printDialog = null;

        refreshViews();
    }

    /**
     * 요금제 화면 컴포넌트 반영
     */
    protected void refreshViews() {
        // Lines are refreshed before the buttons and totals because those read the current line
        // array.
        refreshLines();
        updateButtons();
        refreshAll();
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.ll_cable_capture);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.getImagePicker().onActivityResult(requestCode, resultCode, intent);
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
        // Only RESULT_OK results are handled below; a cancelled picker leaves lines, cableData and
        // the discount state untouched.
        if (resultCode == Activity.RESULT_OK) {
            // Request codes 301 and 400 both return a selected plan; 400 also takes the target row
            // from whichever discount dialog matches the primary plan type.
            if (requestCode == 301 || requestCode == 400) {//요금제 선택 결과
                // Assumes a "type" extra is always present on these results; a missing extra
                // throws here before any state changes.
                boolean custom = intent.getStringExtra("type").equals("customize");
                PlanType planType = cableData.getPrimary() == null ? null : PlanType.fromLabel(cableData.getPrimary().getDisplayName());
                if (requestCode == 400) {
                    if (planType == PlanType.TYPE_PRICESUM) {
                        // For a price-sum primary plan the row comes from cableDialog, so
                        // cableDialog must be non-null whenever request 400 returns with that plan
                        // type.
                        selectedIndex = cableDialog.getSelectedIndex();
                    } else if (planType == PlanType.TYPE_LGEASY) {
                        // For an LG-easy primary plan the row comes from cableDetailsView, which
                        // must likewise be non-null for request 400.
                        selectedIndex = cableDetailsView.getPendingIndex();
                    }
                }
                final String sharing = intent.getStringExtra("idx");
                // A non-empty "idx" means a plan was chosen and must be loaded asynchronously; an
                // empty one means the row is being cleared to null.
                if (!CommonUtils.isEmptyOrNull(sharing)) {
                    // planType is copied into a final local so the callback sees the type that was
                    // current when the result arrived.
                    final PlanType capturedType = planType;
                    loadServiceStatus(sharing, custom, new ResultCallback() {
                        @Override
                        public void onResult(PlanDetail2 yogum) {
                            if (cableData.hasPrimary()) {
                                if (capturedType == PlanType.TYPE_PRICESUM) {
                                    // A price-sum combination needs both the carrier-level rule
                                    // and the plan's own availability to pass; either failing
                                    // rejects the plan without touching any line.
                                    if (!GulhabRules.isAllowed(carrier, cableData.getPrimary().getDisplayName(), yogum.getDetailType()) ||
                                        !yogum.isAvailableFor(carrier, cableData.getPrimary().getDisplayName())) {
                                        ToastHelper.show(activity, "결합 할인을 적용할 수 없는 요금제입니다.");
                                        return;
                                    }
                                    if (cablePresenter != null) {
                                        // 할인 다이얼로그가 열려 있지 않을 때만 프리미엄 가족결합 조건을 확인한다
                                        if ((cableDialog == null || !cableDialog.isShowing()) && cablePresenter.getKind() == PlanKind.PREMIUM && !isValidForRow(selectedIndex, yogum)) {
                                            ToastHelper.show(activity, "해당 요금제는 [프리미엄 가족결합] 결합 상품 조건이 충족되지 않습니다.");
                                            return;
                                        }
                                        // The plan is written to the presenter before the dialog,
                                        // so the dialog update below sees the presenter already
                                        // holding the new item.
                                        cablePresenter.setItemWithDetail(selectedIndex, yogum, 24);
                                        cablePresenter.onChanged();
                                    }
                                    if (cableDialog != null) {
                                        if (cableDialog.isShowing()) {
                                            cableDialog.setCurrentItem(yogum);
                                            // While the dialog is open it may move its own
                                            // selection after setCurrentItem, so selectedIndex is
                                            // re-read and lines[] is written at the dialog's row,
                                            // not the old one.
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
                            // selectedIndex can come from a dialog and exceed the five-slot line
                            // array; the bound check keeps an out-of-range row from throwing,
                            // though the dialog still keeps the plan.
                            if (selectedIndex < lines.length) {
                                lines[selectedIndex] = yogum;
                            }
                            refreshViews();
                        }
                    });
                    // Returns early so refreshViews runs only once, inside the callback, after the
                    // plan has loaded.
                    return;
                } else {
                    PlanDetail2 yogum = null;
                    if (planType == PlanType.TYPE_PRICESUM) {
                        // Clearing a row under a premium family combination is rejected when the
                        // remaining rows would no longer satisfy the premium condition.
                        if (cablePresenter != null && cablePresenter.getKind() == PlanKind.PREMIUM && !isValidForRow(selectedIndex, null)) {
                            ToastHelper.show(activity, "해당 요금제는 [프리미엄 가족결합] 결합 상품 조건이 충족되지 않습니다.");
                            return;
                        }
                        if (cableDialog != null && cableDialog.isShowing()) {
                            // Unlike the add path, a cleared row is pushed to the dialog only
                            // while it is showing; a hidden dialog keeps its old item for that
                            // row.
                            cableDialog.setItemAt(selectedIndex, yogum);
                        }
                        if (cablePresenter != null) {
                            cablePresenter.setItem(selectedIndex, yogum);
                        }
                    } else if (planType == PlanType.TYPE_LGEASY) {
                        if (cableDetailsData != null) {
                            cableDetailsData.setLine(selectedIndex, yogum);
                        }
                        if (cableDetailsView != null) {
                            cableDetailsView.setProductAt(selectedIndex, yogum);
                        }
                    }
                    // No bound check on this path, so selectedIndex must be within lines.length
                    // when a row is cleared.
                    lines[selectedIndex] = yogum;
                    if (planType == PlanType.TYPE_LGEASY && cableDetailsView != null) {
                        // For LG-easy the line array is rebuilt from the first five products in
                        // the view, or else from the stored bundle, so lines always mirrors that
                        // source instead of the single edit above.
                        lines = cableDetailsView.getProductsAt(5);
                    } else if (planType == PlanType.TYPE_LGEASY && cableDetailsData != null) {
                        lines = cableDetailsData.getFirstLines(5);
                    }
                }

                refreshViews();

            } else if (requestCode == 603) {
                // A combined discount (request 603) is applied only when at least one wired
                // product tier, bundle or add-on is selected.
                if (!cableData.hasTierA() && !cableData.hasTierB() && !cableData.hasTierC() && !cableData.hasTierD() && !cableData.hasTierE() && !cableData.hasTierF() && !cableData.hasBundles() && !cableData.hasAddons()) {
                    ToastHelper.show(activity, "유선상품을 선택해 주세요!");
                    return;
                }
                PlanParcel pc = new PlanParcel();
                // The "idx" extra is stored as the plan name and "name" as the plan code; keep
                // this mapping aligned with the screen that returns request 603.
                pc.setPlanName(intent.getStringExtra("idx"));
                pc.setPlanCode(intent.getStringExtra("name"));
                // Price is stored as text; a missing "price" extra becomes "0".
                pc.setAmount(intent.getIntExtra("price", 0) + "");
                cableData.setDiscount(pc);
                cableData.setPlanCode(intent.getStringExtra("condition"));
                updateButtons();
                refreshAll();
            } else if (requestCode == RequestCodes.PLAN_DEVICE_SELECT) {
                ArrayList<QuantitySubscription> hopString = intent.getParcelableArrayListExtra("result_yogum");
                ArrayList<QuantitySubscription> hobbyString = intent.getParcelableArrayListExtra("result_danmal");

                // A null result list clears the stored list rather than leaving the previous
                // selection in place.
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

                // Changing bundles or add-ons invalidates manually entered promotion amounts, so
                // all four extras are zeroed together; a toast appears only when extra B or D was
                // positive.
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
            // Exit confirmation is shown whenever any selection or discount exists, or any line
            // holds a plan valid for the current primary plan and carrier.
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
}
