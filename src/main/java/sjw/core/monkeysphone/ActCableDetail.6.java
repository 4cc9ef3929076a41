package sjw.core.monkeysphone;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;

import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.dialog.CableMultiSettopDialog;
import sjw.core.monkeysphone.dialog.IotMultiSettopDialog;
import sjw.core.monkeysphone.dialog.MultiSettopDialog;
import sjw.core.monkeysphone.model.CableResultItem;
import sjw.core.monkeysphone.model.Cart;
import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.Entry;
import sjw.core.monkeysphone.model.Option;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.QuantitySubscription;
import sjw.core.monkeysphone.model.RentalSubscription;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.model.Subscription;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;
import sjw.core.monkeysphone.util.ViewHost;

/**
 * 케이블 결합 상품 관련 클래스
 */
public class ActCableDetail extends BaseLoginActivity implements ViewHost {
    static Activity activity;

    Carrier carrier;
    DataPlan cablePresenter;
    Cart cart;
    CableResultItem resultItem;
    RelativeLayout leftResultLayout;
    RelativeLayout resultLayout;

    TextView sellerName;
    EditText memoEdit;
    View cableView;
    View cableResultLayout;

    PlanDetail2[] lines;

    boolean initialized = false;

    int[] discountCounts = new int[3];
    int[] netSecondaryFees = new int[3];
    int[] iptvCounts = new int[5];
    int[] settopCounts = new int[5];
    int[] phoneCounts = new int[3];
    int[] danmalCounts = new int[3];
    int[] group1Amounts = new int[3];
    int[] group1Counts = new int[3];
    int[] group2Amounts = new int[5];
    int[] group2Counts = new int[5];
    int[] group3Amounts = new int[3];
    int[] group3Counts = new int[3];
    int[] iotPackageCharges = new int[1];
    int[] iotFeeCharges = new int[1];
    int[] dangmalFee = new int[1];
    int[] iotTerCharges = new int[1];
    int[] iotTerSubCharges = new int[1];

    /**
     * 클릭 이벤트(상세화면 보여주기)
     *
     * @param items
     * @param rebilling
     */
    private void bindDetailClicks(CableResultItem[] items, final boolean rebilling) {
        View.OnClickListener showDetailListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clicked view is the name label, so the row is identified by its parent's id,
                // not the view's own.
                int targetId = ((View) v.getParent()).getId();

                if (targetId == R.id.rl_cable_result_iot_package || targetId == R.id.rl_cable_result_iot_halbu
                        || targetId == R.id.rl_cable_result_iot_direct || targetId == R.id.rl_cable_result_iot_danmal_halbu
                        || targetId == R.id.rl_cable_result_iot_danmal_direct) {
                    // IoT rows fill four lists: A is billed line items, C is upfront-paid ones, B
                    // is billed add-on devices and D is upfront-paid add-on devices.
                    ArrayList<Subscription> tierA = new ArrayList<>(), tierB = new ArrayList<>(), tierC = new ArrayList<>(), tierD = new ArrayList<>();
                    ArrayList<QuantitySubscription> bs = cart.getBundles();
                    ArrayList<RentalSubscription> as = cart.getAddons();
                    int activeCount = 0, normalCount = 0;
                    // Package bundles use the bundle index into iotPackageCharges, while active
                    // and normal bundles each use their own running counter into dangmalFee and
                    // iotFeeCharges. An index past any of these arrays throws, the catch drops
                    // that item, and the dialog silently shows fewer rows.
                    for (int index = 0; index < bs.size(); index++) {
                        try {
                            Subscription c = new Subscription(bs.get(index));
                            if (c.getServiceType() == ServiceType.IOT_PACKAGE) {
                                c.setCharge(iotPackageCharges[index]);
                                tierA.add(c);
                            } else if (bs.get(index).getActive()) {
                                // Only the active counter advances here, so the Nth active bundle
                                // takes the Nth upfront fee whatever its position in the bundle
                                // list.
                                c.setCharge(dangmalFee[activeCount]);
                                tierC.add(c);
                                activeCount++;
                            } else {
                                c.setFee(iotFeeCharges[normalCount]);
                                tierA.add(c);
                                normalCount++;
                            }
                        } catch (Exception e) {

                        }

                    }
                    // The counters restart for add-ons because their charge arrays are indexed
                    // separately from the bundle arrays.
                    activeCount = normalCount = 0;
                    for (int index = 0; index < as.size(); index++) {
                        try {
                            Subscription d = new Subscription(as.get(index));
                            if (as.get(index).getActive()) {
                                d.setCharge(iotTerSubCharges[activeCount]);
                                tierD.add(d);
                                activeCount++;
                            } else {
                                d.setFee(iotTerCharges[normalCount]);
                                tierB.add(d);
                                normalCount++;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    String label = carrierLabel(carrier) + " \ub2e8\ub9d0\uae30";

                    MultiSettopDialog d = new IotMultiSettopDialog(activity);
                    boolean includePackage = false;
                    for (Subscription c : cart.getBundles()) {
                        if (c.getServiceType() == ServiceType.IOT_PACKAGE) {
                            includePackage = true;
                            break;
                        }
                    }

                    // This local name hides the carrier field for the rest of this block, so the
                    // field is reached through ActCableDetail.this.
                    String carrier = carrierLabel(ActCableDetail.this.carrier);

                    d.setDetailed(ServiceType.IOT_FEE, carrier + " \uccad\uad6c \uae08\uc561 \uc0c1\uc138\ubcf4\uae30",
                            tierA.toArray(new Subscription[tierA.size()]),
                            carrier + " \uc77c\uc2dc\ub0a9 \uae08\uc561 \uc0c1\uc138\ubcf4\uae30", tierC.toArray(new Subscription[tierC.size()]));

                    // The extra label word appears only when the cart has an IoT package bundle,
                    // marking these devices as additional to the package.
                    d.setDetailed(ServiceType.IOT_TER, carrier + (includePackage ? " \ucd94\uac00 " : " ") + " \ub2e8\ub9d0\uae30"
                                    + " \uccad\uad6c \uae08\uc561 \uc0c1\uc138\ubcf4\uae30",
                            tierB.toArray(new Subscription[tierB.size()]),
                            carrier + (includePackage ? " \ucd94\uac00 " : " ") + " \ub2e8\ub9d0\uae30"
                                    + " \uc77c\uc2dc\ub0a9 \uae08\uc561 \uc0c1\uc138\ubcf4\uae30",
                            tierD.toArray(new Subscription[tierD.size()]));

                    d.show();

                    // IoT rows get their own dialog and must not fall through to the plan-tier
                    // handling below.
                    return;
                }

                // If the clicked row matches none of the ids below, data stays null and
                // data.length throws; every clickable row needs a branch here.
                Plan[] data = null, thirdData = null;
                int[] amounts = null, counts = null;
                ServiceType t = null, only = null;

                if (targetId == R.id.rl_cable_result_internet || targetId == R.id.rl_cable_result_wifi) {
                    data = cart.getTierA();
                    thirdData = cart.getTierB();

                    // Rebilling swaps in the group arrays, so each pair must be the same size as
                    // the tiers indexed with it (3 for internet and phone, 5 for TV).
                    amounts = rebilling ? group1Amounts : discountCounts;
                    counts = rebilling ? group1Counts : netSecondaryFees;
                    t = ServiceType.NET;
                    only = ServiceType.WIFI;
                } else if (targetId == R.id.rl_cable_result_televi || targetId == R.id.rl_cable_result_settop) {
                    data = cart.getTierC();
                    thirdData = cart.getTierD();

                    amounts = rebilling ? group2Amounts : iptvCounts;
                    counts = rebilling ? group2Counts : settopCounts;
                    t = ServiceType.TV;
                    only = ServiceType.SETTOP;
                } else if (targetId == R.id.rl_cable_result_phone || targetId == R.id.rl_cable_result_danmal) {
                    data = cart.getTierE();
                    thirdData = cart.getTierF();

                    amounts = rebilling ? group3Amounts : phoneCounts;
                    counts = rebilling ? group3Counts : danmalCounts;
                    t = ServiceType.TELL;
                    only = ServiceType.TELL_WORKSTATION;
                }

                // The plans are copied so the display price can be overwritten without changing
                // the cart; null slots stay null so dialog rows keep their positions.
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

        // Items without a service type get no listener, so their names stay non-clickable.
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
    private boolean meetsMinimumCount(int count, int smartLimit, int limit) {
        int sum = 0;
        // Null slots are empty lines and never count toward the minimum.
        for (int index = 0; index < lines.length; index++) {
            if (lines[index] == null)
                continue;
            if (isWithinLimit(lines[index], smartLimit, limit)) {
                sum++;
            }
        }
        // The count is inclusive, e.g. two qualifying lines meet count 2.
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
        // A copy is used so the trial item is never written into the shared cablePresenter.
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
    private boolean checkCombinationConflict(Plan bsCate, Plan agCate) {
        boolean noConflict = true;
        // LG화면 ToastMessage
        if (carrier == Carrier.LG) {
            // On LG only, a WIFI item named with "100" conflicts with a set-top named with the
            // free-tier word, and the check runs in both directions. Other carriers never
            // conflict.
            if (agCate.getCategory() == ServiceType.WIFI && agCate.getDisplayName().contains("100")) {
                // A null name list means no tier items are selected, so no conflict is possible.
                if (cart.namesOfTierD() != null) {
                    for (int index = 0; index < cart.namesOfTierD().length; index++) {
                        if (cart.namesOfTierD()[index].contains("\ud504\ub9ac")) {
                            noConflict = false;
                            break;
                        }

                    }

                    if (!noConflict) {
                        ToastHelper.show(activity, "\"WIFI100\" WIFI\uc0c1\ud488\uc740 \"U+tv \ud504\ub9ac\" \uc14b\ud0d1\uc0c1\ud488\uacfc \ub3d9\uc2dc \uccad\uc57d\uc774 \ubd88\uac00\ud569\ub2c8\ub2e4.", Toast.LENGTH_LONG);
                    }

                }
            } else if (agCate.getCategory() == ServiceType.SETTOP && agCate.getDisplayName().contains("\ud504\ub9ac")) {

                if (cart.namesOfTierB() != null) {

                    for (int index = 0; index < cart.namesOfTierB().length; index++) {
                        if (cart.namesOfTierB()[index].contains("100")) {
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
        // Smart lines are compared against smartLimit, all others against limit, and both
        // comparisons are inclusive.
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

    private Option[] toViewModels(Plan[] items) {
        Option[] clones = new Option[items.length];
        for (int i = 0; i < items.length; i++) {
            // Every slot gets an Option, and an empty Option stands for a null plan or one with no
            // plan code, so the output length always equals the input length.
            clones[i] = new Option();
            Plan model = items[i];
            if (model == null || CommonUtils.isEmptyOrNull(model.getPlanCode()))
                clones[i] = new Option();
            else
                clones[i] = new Option(model);
        }
        return clones;
    }

    /**
     * Returns the first line available for this carrier and name. When nothing matches it returns
     * 0, which the caller cannot tell apart from a match at index 0.
     */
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
        int sum = 0;
        for (ArrayList<Entry> group : groups) {
            for (Entry entry : group) {
                // Only entries that are both enabled and visible count; hidden selections are
                // ignored.
                if (!(entry.isEnabled() && entry.isVisible()))
                    continue;
                sum += entry.getCount();
            }
        }
        return sum;
    }

    /**
     * Returns a static reference shared by the dialogs. It holds whichever instance set it last.
     */
    public static Activity getActivity() {
        return activity;
    }

    /**
     * Clears the name and price and shows the empty placeholder in place of the info block.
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

        final RelativeLayout[] layouts = {leftResultLayout, resultLayout};

        LinearLayout.LayoutParams params2 = null;
        if (isScroll) {
            params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            // Without scrolling, the container is fitted to the screen: the measured height minus
            // the action bar and two fixed margins. This only works after layout, since getHeight
            // is 0 before then.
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
            // The scroll child's current height plus one margin per visible row becomes the
            // content height the scroll mode needs.
            int minSize = scrollView.getChildAt(0).getHeight();
            for (int j = 0; j < scrollResult.getChildCount(); j++) {
                View textOrDivider = scrollResult.getChildAt(j);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textOrDivider.getLayoutParams();
                if (params == null) {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                }
                if (isScroll) {
                    // In scroll mode rows drop their weight and take a fixed bottom margin. In fit
                    // mode they share the space evenly with no margin.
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
            // Heights are stored by side, left in slot 0 and right in slot 1, so both tables can
            // later share the taller one.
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

                // Both tables take the larger height so the left and right results stay aligned.
                params.height = Math.max(preferredHeights[0], preferredHeights[1]);

                // Rules are cleared with 0 when switching modes, because layout params are reused
                // and a stale ABOVE or BOTTOM rule would fight the new one.
                params.addRule(RelativeLayout.ABOVE, 0);

                params1.addRule(RelativeLayout.BELOW, temp.getId());

                params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

                params2_layout.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else {
                // Fit to screen
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                // In fit mode the list ends above the price block, which is pinned to the bottom.
                params.addRule(RelativeLayout.ABOVE, temp2.getId());

                params1.addRule(RelativeLayout.BELOW, 0);

                params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                params2_layout.height = LinearLayout.LayoutParams.MATCH_PARENT;
            }

            temp.setLayoutParams(params);
            layout.setLayoutParams(params2_layout);

        }

    }

    private int[] getItemPrices(Plan[] choices) {
        int[] prices = new int[choices.length];
        for (int i = 0; i < choices.length; i++) {
            // A null or failing choice contributes a price of 0, so the output length always
            // equals the input length.
            int price = 0;
            try {
                price = choices[i].getPrice();
            } catch (Exception exception) {

            }
            prices[i] = price;
        }
        return prices;
    }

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
        // The memo module fills the space left of the memo container.
        parentParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        parentParams2.addRule(RelativeLayout.LEFT_OF, R.id.rl_detail_memo_container);
        memoEdit.setLayoutParams(memoParams);
        wrapView.setLayoutParams(parentParams1);
        memoModuleContainer.setLayoutParams(parentParams2);

        if (fullLineMode) {
            // The memo is measured unconstrained to learn its natural height.
            memoEdit.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            wrapView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            int deltaY = getResources().getDimensionPixelSize(R.dimen.all07);
            int sizeToSet = wrapView.getMeasuredHeight() + deltaY;
            int previousSizeToSet = memoModuleContainer.getHeight();
            // Heights grow only when the content is taller than the current container; the memo
            // never shrinks in this mode.
            if (wrapView.getMeasuredHeight() > previousSizeToSet) {
                memoEdit.getLayoutParams().height = sizeToSet;
                wrapView.getLayoutParams().height = sizeToSet;
                memoModuleContainer.getLayoutParams().height = sizeToSet;
            }
            ((LinearLayout) memoModuleContainer).setGravity(Gravity.TOP);

        } else {
            // Outside full-line mode the memo fills its wrapper and the module wraps content,
            // centered.
            memoEdit.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            wrapView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            memoModuleContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((LinearLayout) memoModuleContainer).setGravity(Gravity.CENTER);
        }

        memoEdit.invalidate();
        wrapView.invalidate();
        memoModuleContainer.invalidate();
    }

}
