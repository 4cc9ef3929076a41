package sjw.core.monkeysphone;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;

import sjw.core.monkeysphone.dialog.DiscountDialog;
import sjw.core.monkeysphone.dialog.DlgListCard;
import sjw.core.monkeysphone.dialog.GulhabDiscountDialog;
import sjw.core.monkeysphone.dialog.MonkeySphereDialog;
import sjw.core.monkeysphone.dialog.PricePreviewDialog;
import sjw.core.monkeysphone.dialog.SaveDialog;
import sjw.core.monkeysphone.dialog.SpinnerDialog;
import sjw.core.monkeysphone.model.AbstractPlan;
import sjw.core.monkeysphone.model.CableResultItem;
import sjw.core.monkeysphone.model.Cart;
import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.ListMode;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.PlanBundle2;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.PlanType;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.request.ProductRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.telecom.LgLimitTable;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;
import sjw.core.monkeysphone.util.ViewHost;

/**
 * Screen for one cable bundle (internet, TV, IoT, phone) and its union discount. The state in
 * lines, cablePresenter, cableDialog, cableDetailsView and cableDetailsData belongs to the current
 * union product, and every path that drops the product also nulls or clears it.
 */
public class ActCableDetail extends BaseLoginActivity implements ViewHost {
    int selectedIndex = 0;
    RelativeLayout resultLayout;
    TextView customerName;
    ImageView signImage;
    CableResultItem normalCardRow;
    CableResultItem saleCardRow;
    CableResultItem normalIotDirectRow;
    CableResultItem saleIotDirectRow;

    Cart cableData;
    SaveDialog saveDialog;
    GulhabDiscountDialog cableDialog;
    DataPlan cablePresenter;
    MonkeySphereDialog cableDetailsView;
    PlanBundle2 cableDetailsData;

    boolean dataLoaded;
    boolean hasThirdLine;

    boolean addIotSurcharge;
    boolean addIotSurchargeExtra;
    View cableView;
    View btnPrice;
    View btnService;
    View btnInternet;
    View btnWifi;
    View btnSettop;
    View btnPhone;
    View bottomView;
    Carrier carrier;
    static Activity activity;

    int[] iotPackageCharges = new int[1];
    View[] userViews;
    PlanDetail2[] lines;

    /**
     * Wires one shared click handler to the union, card and four service buttons. The handler
     * branches on the view id, so a newly bound button has to be handled in a branch or it falls
     * to the last else.
     */
    private void bindButtonListeners() {
        View.OnClickListener mClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                                    items.add(p.getName());
                                }
                                // "미적용" is inserted at index 0 after the names are built, so
                                // spinner position N maps to entrys.get(N-1). The position == 0
                                // check below depends on this offset.
                                items.add(0, "미적용");
                                // 결합가능상품 선택 다이얼로그 호출
                                SpinnerDialog spinner = new SpinnerDialog(activity);
                                spinner.showItems(items);
                                spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Choosing "미적용" discards every kind of union state,
                                        // PriceSum as well as LG easy, and empties lines in place
                                        // rather than replacing the array.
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
                                        String typeName = entrys.get(position-1).getTypeName();
                                        PlanType type;
                                        // A type name containing "Home" but not "2" is forced to
                                        // TYPE_NORMAL instead of being parsed by fromLabel.
                                        if(typeName.contains("Home") && !typeName.contains("2"))
                                            type = PlanType.TYPE_NORMAL;
                                        else
                                            type = PlanType.fromLabel(typeName);
                                        // Only PriceSum and LG easy unions may be picked with no
                                        // member line selected. Both of those open their own
                                        // dialogs, where lines are chosen.
                                        if(countActiveMembers() == 0 && type != PlanType.TYPE_PRICESUM && type != PlanType.TYPE_LGEASY) {
                                            ToastHelper.show(activity, "좌측 회선추가에 결합회선을 선택해주세요.");
                                            return;
                                        }
                                        if(carrier == Carrier.SKT || carrier == Carrier.SKB) {
                                            // This reads lines[0] without a null check. An earlier
                                            // member-count check has only passed if some line is
                                            // active, so the code relies on slot 0 being filled
                                            // whenever that is true.
                                            if(typeName.contains("한") && typeName.contains("가족") && lines[0].getBaseAmount() < 46000) {
                                                ToastHelper.show(activity, "월정액 50,600원(순액) 이상부터 결합가능합니다.");
                                                return;
                                            }
                                        }
                                        // cnt counts slots that hold a plan code. Unlike
                                        // countActiveMembers, it is used only for the KT
                                        // single-line threshold below.
                                        int cnt = 0;
                                        for(int i = 0; i < lines.length; i++)
                                            if(lines[i] != null && !CommonUtils.isEmptyOrNull(lines[i].getPlanCode()))
                                                cnt++;
                                        if(carrier == Carrier.KT) {
                                            if(typeName.contains("인터넷") && typeName.contains("묶올")) {
                                                // The KT threshold applies only when exactly one
                                                // line carries a plan code. With two or more lines
                                                // the 36000 base-amount floor is skipped.
                                                if(lines[0].getBaseAmount() < 36000 && cnt == 1) {
                                                    ToastHelper.show(activity, "월정액 39,600원(순액) 이상부터 결합가능합니다.");
                                                    return;
                                                }
                                            }
                                        }

                                        // The previous primary is kept in p before it is
                                        // overwritten, because the LG "YO" branch restores it
                                        // before opening the price preview.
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
                                                Plan internet = cableData.getInternet(0) != null
                                                        ? new Plan(cableData.getInternet(0)) : null;
                                                // Wifi is never passed as null. An empty Plan stands
                                                // in when slot 0 has none, while internet may be
                                                // null.
                                                Plan wifi = cableData.getWifi(0) == null ? new Plan() :
                                                        new Plan(cableData.getWifi(0));
                                                cableDialog = new GulhabDiscountDialog(activity, carrier,
                                                        typeName, models, internet, wifi);
                                                // For LG, the initial selection is true only for the
                                                // LG type name with TV present and an eligible limit
                                                // key. The second argument is false here.
                                                cableDialog.applySelection(carrier== Carrier.LG && typeName.equals(
                                                        AbstractPlan.LG_TYPE_NAME) && cableData.hasTv()
                                                        && LgLimitTable.isEligible(cableData.getLimitKey()), false);
                                            } else {
                                                cableDialog = new GulhabDiscountDialog(activity, carrier,
                                                        cablePresenter);
                                            }

                                            // set options & show dialog
                                            cableDialog.setShowAll((carrier == Carrier.SKT
                                                    || carrier == Carrier.SKB) &&
                                                    cableData.hasTv());
                                            if(carrier == Carrier.SKT || carrier == Carrier.SKB) {
                                                cableDialog.setTvPlusAvailable(cableData.hasTv());

                                                // When setupWindow returns false on SKT/SKB, the
                                                // selection and premium flag are forced to follow
                                                // whether TV is present.
                                                if(!cableDialog.setupWindow()) {
                                                    if(cableData.hasTv()) {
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
                                                    // A null result from the dialog means cancel. The
                                                    // primary becomes an empty Plan rather than null,
                                                    // lines are emptied and the dialog is dropped so the
                                                    // next pick rebuilds it.
                                                    cablePresenter = (DataPlan)p;
                                                    if(p != null) {
                                                        cableData.setTierAItem(0, cablePresenter.getTierAItem(), false);
                                                        cableData.setTierBItem(0, cablePresenter.getTierBItem(), false);
                                                        // On confirm, lines is replaced by the plan's own
                                                        // array rather than copied into, so later in-place
                                                        // clears act on that array.
                                                        lines = p.getLines();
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
                                            // LG easy and PriceSum are exclusive, so the PriceSum
                                            // presenter and dialog are dropped here.
                                            cablePresenter = null;
                                            cableDialog = null;
                                            // The dialog and its listener are created once and
                                            // reused. The listener sets cableDetailsView back to
                                            // null on cancel so the next pick builds a new one.
                                            if(cableDetailsView == null) {
                                                cableDetailsView = new MonkeySphereDialog(activity);
                                                cableDetailsView.setSelfSelectable(false);
                                                cableDetailsView.setOnResultListener(new MonkeySphereDialog.OnResultListener() {
                                                    @Override
                                                    public void onResult(PlanBundle2 result) {
                                                        cableDetailsData = result;
                                                        if(result != null) {
                                                            cableData.setTierA(result.getTierA(), false);
                                                            cableData.setTierB(result.getTierB(), false);
                                                            // This copies result lines into the existing array
                                                            // index by index, so result.getLines() must be at
                                                            // least lines.length long.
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
                                            // models is sized by the dialog's product count but
                                            // filled up to lines.length. That count must be at
                                            // least lines.length.
                                            PlanDetail2[] models = new PlanDetail2[cableDetailsView.getProductCount()];
                                            for(int i = 0; i < lines.length; i++)
                                                models[i] = lines[i];
                                            cableDetailsView.setProducts(models);
                                            cableDetailsView.setInternets(cableData.getInternets(), cableData.getWifis());
                                            cableDetailsView.show();
                                        } else if((carrier == Carrier.SKT || carrier == Carrier.SKB) && cableData.hasInternet() && cableData.hasTv()) {
                                            refreshViews2();
                                        } else if(carrier == Carrier.LG && entrys.get(position-1).getLabel(true).contains("YO")) {
                                            Plan select = cableData.getPrimary();
                                            // The primary is temporarily reset to the previous
                                            // plan. The new selection in select is written back
                                            // only when a price is chosen, so closing the preview
                                            // leaves the previous primary in place.
                                            cableData.setPrimary(p);
                                            // 가격표 호출
                                            PricePreviewDialog preview = new PricePreviewDialog(activity, false, 0);
                                            if(carrier == Carrier.LG && cableData.hasTv())
                                                preview.setTvAllowed(!cableData.getTv(0).getTypeName().contains("보급"));
                                            preview.setListener(new PricePreviewDialog.OnPriceSelectedListener() {
                                                @Override
                                                public void onSelected(String name, int charge, boolean option, boolean option2) {
                                                    // The chosen name decides the flags. A name
                                                    // containing "인터넷" sets dataLoaded, and one
                                                    // containing "TV" sets hasThirdLine.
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
                    // Fetches union products for this carrier. The response lists them in the
                    // spinner when the result is "Y", and shows a toast otherwise.
                    task.execute(true, true);
                } else if(v.getId() == R.id.btn_cable_card) {
                    // 카드선택 다이얼로그 호출
                    Intent intent = new Intent(activity, DlgListCard.class);
                    intent.putExtra("telecom", carrier);
                    intent.putExtra("mode", ListMode.LIST_CARD_MOB);
                    intent.putExtra("showButton", false);
                    // Request code 603 identifies the card picker's result in onActivityResult.
                    startActivityForResult(intent, 603);
                } else {
                    // 결합상품 (인터넷, 티비, IoT, 전화) 선택 및 변경 다이얼로그 호출
                    final int count;
                    // The limit on lines per service is 3 by default, 5 for TV and 1 for IoT. IoT
                    // always has a count of 1, so it never offers an "add" row.
                    int max = 3;
                    if(v.getId() == R.id.btn_cable_set_internet) {
                        count = cableData.getInternetCount();
                    } else if(v.getId() == R.id.btn_cable_set_televi) {
                        max = 5;
                        count = cableData.getTvCount();
                    } else if(v.getId() == R.id.btn_cable_set_iot) {
                        max = 1;
                        count = 1;
                    } else {
                        count = cableData.getPhoneCount();
                    }
                    if((v.getId() == R.id.btn_cable_set_internet && cableData.hasInternet()) ||
                            (v.getId() == R.id.btn_cable_set_televi && cableData.hasTv()) ||
                            (v.getId() == R.id.btn_cable_set_iot && cableData.hasIot()) ||
                            (v.getId() == R.id.btn_cable_set_phone && cableData.hasPhone())) {
                        // 항목 변경 다이얼로그 호출
                        SpinnerDialog spinner = new SpinnerDialog(activity);
                        ArrayList<String> names = new ArrayList<>();
                        // Builds count+1 rows. Rows 0..count-1 change an existing line, and the
                        // last iteration adds "새 … 회선 추가" only while count < max, then always adds
                        // "미적용". With count=2 and max=3 the list is change 1, change 2, add, 미적용.
                        for(int i = 0; i < count + 1; i++) {
                            String title = "";
                            if(v.getId() == R.id.btn_cable_set_internet) title = "인터넷";
                            else if(v.getId() == R.id.btn_cable_set_televi) title = "TV";
                            else if(v.getId() == R.id.btn_cable_set_iot) title = getCarrierLabel(carrier);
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
                                // Rows are matched by label text, not position, because the "add"
                                // row may be missing and shift "미적용" up by one.
                                if(names.get(position).equals("미적용")) {
                                    if(v.getId() == R.id.btn_cable_set_internet) {
                                        // Removing internet also clears the wifi lines and the
                                        // internet/wifi options held by whichever union dialog or
                                        // presenter is active.
                                        cableData.clearLines(cableData.getInternets());
                                        cableData.clearLines(cableData.getWifis());
                                        if(cableDialog != null)
                                            cableDialog.setPlans(null, null);
                                        if(cablePresenter != null)
                                            cablePresenter.setOptions((Plan)null, (Plan)null);
                                        if(cableDetailsView != null)
                                            cableDetailsView.clearSelection();
                                        if(cableDetailsData != null)
                                            cableDetailsData.clearItems();
                                    } else if(v.getId() == R.id.btn_cable_set_televi) {
                                        // Removing TV also clears the set-top lines and turns off
                                        // the TV-dependent options in the union dialog and
                                        // presenter.
                                        cableData.clearLines(cableData.getTvs());
                                        cableData.clearLines(cableData.getSettops());
                                        if(cableDialog != null)
                                            cableDialog.applySelection(false, true);
                                        if(cablePresenter != null)
                                            cablePresenter.setExtraEnabled(false);
                                    } else if(v.getId() == R.id.btn_cable_set_iot) {
                                        cableData.clearIotLines(cableData.getIotItems());
                                        cableData.clearIotLines(cableData.getIotOptions());
                                    } else {
                                        cableData.clearLines(cableData.getPhones());
                                        cableData.clearLines(cableData.getPhoneOptions());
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
                                        product1 = isBlankItem(cableData.getInternet(which)) ? ""
                                                : cableData.getInternet(which).getCode();
                                        product2 = isBlankItem(cableData.getWifi(which)) ? ""
                                                : cableData.getWifi(which).getCode();
                                        product1Type = ServiceType.NET;
                                        product2Type = ServiceType.WIFI;
                                    } else if(v.getId() == R.id.btn_cable_set_televi) {
                                        product1 = isBlankItem(cableData.getTv(which)) ? ""
                                                : cableData.getTv(which).getCode();
                                        product2 = isBlankItem(cableData.getSettop(which)) ? ""
                                                : cableData.getSettop(which).getCode();
                                        // The TV-only warning is shown only for KT, and only when
                                        // editing a second or later TV line.
                                        boolean kt = carrier == Carrier.KT && which > 0;
                                        extraText = kt ? "※ TV only (TV 단독) 가입 시 다회선할인등 기타할인이 적용되지않으니 주의바랍니다." : null;
                                        product1Type = ServiceType.TV;
                                        product2Type = ServiceType.SETTOP;
                                    } else if(v.getId() == R.id.btn_cable_set_iot) {
                                        // IoT has no per-line service dialog. It always opens the
                                        // choice dialog with the current items and options.
                                        openChoiceDialog(cableData.getIotItems(), cableData.getIotOptions());
                                        return;
                                    } else {
                                        product1 = isBlankItem(cableData.getPhone(which)) ? ""
                                                : cableData.getPhone(which).getCode();
                                        product2 = isBlankItem(cableData.getPhoneOption(which)) ? ""
                                                : cableData.getPhoneOption(which).getCode();
                                        product1Type = ServiceType.NET_TELL;
                                        product2Type = ServiceType.TELL_WORKSTATION;
                                        product3 = product1;
                                        product3Type = ServiceType.TELL;
                                        // Phone sends its main code twice, once as NET_TELL and
                                        // once as TELL. A fourth workstation slot is filled only
                                        // for LG.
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
                            // New IoT sign-ups are blocked for SKB, which shows a toast instead of
                            // a dialog.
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
                        // Adding the first line of a service always uses index 0 with no
                        // preselected codes.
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

}
