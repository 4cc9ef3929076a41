package sjw.core.monkeysphone;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;

import sjw.core.monkeysphone.util.ToastHelper;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ViewHost;
import sjw.core.monkeysphone.model.AddOn;
import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.PlanBundle2;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.PlanParcel;
import sjw.core.monkeysphone.model.Subscription;
import sjw.core.monkeysphone.model.QuantitySubscription;
import sjw.core.monkeysphone.model.RentalSubscription;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.model.Cart;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.dialog.GulhabDiscountDialog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ActCableDetail extends BaseActivity implements
        ViewHost {

    private void updateYogumItems() {
        // pack the non-null lines to the front of the array
        ArrayList<PlanDetail2> filtered_yogums = new ArrayList<PlanDetail2>();
        for (int i = 0; i < lines.length; i++) {
            if (lines[i] != null)
                filtered_yogums.add(lines[i]);
            // Every slot is cleared while scanning so that after repacking, the slots past the
            // filtered count stay null. For example, {a, null, b} becomes {a, b, null}.
            lines[i] = null;
        }
        for (int i = 0; i < filtered_yogums.size(); i++) {
            lines[i] = filtered_yogums.get(i);
        }

        for (int i = 0; i < userViews.length; i++) {
            ViewGroup parent = (ViewGroup) userViews[i];
            // Assumes userViews is no longer than lines, since lines[i] is read for every view. A
            // slot that is null or has an empty plan code resets its view instead of being drawn.
            if (lines[i] == null
                    || CommonUtils.isEmptyOrNull(lines[i].getPlanCode())) {
                resetYogumView(parent);
                continue;
            }

            int max_price_size = getResources().getDimensionPixelSize(
                    R.dimen.text07);
            String name = lines[i].getDisplayName(carrier);
            fitTextSize((TextView) parent.findViewById(R.id.tv_cable_yogum_name),
                    name, itemWidth,
                    getResources().getDimensionPixelSize(
                            R.dimen.text_cable_item_title), max_price_size);
            fitTextSize(
                    (TextView) parent.findViewById(R.id.tv_cable_yogum_price),
                    CommonUtils.formatThousands("" + lines[i].getPrice()) + "원", itemWidth,
                    getResources().getDimensionPixelSize(
                            R.dimen.text_cable_item_title), max_price_size);
            parent.findViewById(R.id.tv_cable_yogum_empty)
                    .setVisibility(View.GONE);
            parent.findViewById(R.id.ll_cable_yogum_info).setVisibility(
                    View.VISIBLE);

        }

    }

    private void updateButtons() {
        boolean complete = cableData.isComplete();
        // Options A and B are only kept while the cart is complete and holds both a TV item and an
        // internet item. Otherwise they are cleared, and a dialog that exists but is not showing
        // gets its selection re-applied.
        if (!complete || !cableData.hasTvItem() || !cableData.hasInternetItem()) {
            cableData.clearOptionsA();
            cableData.clearOptionsB();
            boolean gulhabdialogshow = (cableDialog != null && !cableDialog
                    .isShowing());
            if (gulhabdialogshow)
                cableDialog.applySelection(false, true);
        }


        // On LG, a combined YO and TV product whose first TV option label contains "보급" does not
        // qualify for this discount. The plan is dropped and a notice is shown. This runs before
        // the presenter and the discount recompute below, so both see the cleared plan.
        if (carrier == Carrier.LG && cableData.hasInternetItem() && cableData.copy().formatDisplayName(true).contains("YO") && cableData.copy().formatDisplayName(true).contains("TV") && cableData.hasTvItem()
                && cableData.getTvOption(0).toDisplayString(true).contains("보급")) {
            ToastHelper.show(activity, "해당 할인은 TV보급형은 해당되지 않습니다.");
            cableData.setPlan((Plan) null);
        }

        if (cablePresenter != null)
            cablePresenter.onChanged();

        if (cableDetailsData != null)
            cableDetailsData.computeDiscounts();


        Plan plan = cableData.copy();
        PlanParcel parcel = cableData.getParcel();
        Plan[] internet = cableData.getInternet();
        Plan[] wifi = cableData.getWifi();
        Plan[] iptv = cableData.getIptv();
        Plan[] settop = cableData.getSettop();

        Subscription[] subscriptions=cableData.getSubscriptions().toArray(new Subscription[cableData.getSubscriptions().size()]);
        Subscription[] rentals=cableData.getRentals().toArray(new Subscription[cableData.getRentals().size()]);

        Plan[] phone = cableData.getPhone();
        Plan[] danmal = cableData.getDanmal();

        boolean is_empty = (plan == null) || CommonUtils.isEmptyOrNull(plan.getProductName());
        ((TextView) btnInternet.findViewById(R.id.tv_cable_button_content))
                .setText(summarizeNames(internet, cableData.getUsedAmount()));
        ((TextView) btnWifi.findViewById(R.id.tv_cable_button_content))
                .setText(summarizeNames(wifi, cableData.getBonusAmount()));
        ((TextView) btnIptv.findViewById(R.id.tv_cable_button_content))
                .setText(summarizeNames(iptv, cableData.getIptvCount()));
        ((TextView) btnSettop.findViewById(R.id.tv_cable_button_content))
                .setText(summarizeNames(settop, cableData.getSettopCount()));
        ((TextView) bottomView.findViewById(R.id.tv_cable_button_content))
                .setText(summarizeNames(subscriptions, cableData.copy2()));


        ArrayList<Plan> iots=new ArrayList<Plan>();
        iots.addAll(new ArrayList<Subscription>(Arrays.asList(rentals)));

        // move the IoT hub entry to the front
        int hub_index=-1;
        for(int i=0;i<iots.size();i++)
        {
            if(iots.get(i).getServiceType()==ServiceType.IOT_HUB)
                hub_index=i;
        }
        if(hub_index!=-1)
        {
            Plan hub=iots.get(hub_index);
            iots.add(0,hub);
            // Inserting the hub at index 0 shifts every entry right, so the old copy is now the
            // last occurrence; lastIndexOf removes that one and keeps the new front copy. If
            // several entries are IOT_HUB, only the last one found moves.
            iots.remove(iots.lastIndexOf(hub));
        }

        for(int i=0;i<subscriptions.length;i++)
        {
			if(subscriptions[i]==null)
        		continue;
			
            if(subscriptions[i].getServiceType()== ServiceType.IOT_PACKAGE)
            {
                for(AddOn m:subscriptions[i].getAddOns())
                {
                    Plan p=new Plan();
                    p.setCode(m.getCode());
                    p.setName(m.getName());
                    p.setServiceType(m.getServiceType());
                    p.setDetail(m.getDetail());

                    // The row price is unit price times quantity. For example, a unit price of
                    // 3000 with quantity 2 gives 6000.
                    p.setPrice(m.getUnitPrice() * m.getQuantity());

                    if (m.getServiceType() == ServiceType.IOT_HUB || m.getServiceType() == ServiceType.IOT_HUB_PACKAGE) {
                        // Hub add-ons are inserted at the front so they head the IoT summary,
                        // ahead of the rental hub moved earlier.
                        iots.add(0, p);
                    } else {
                        iots.add(p);
                    }
                }
                // Only the first IOT_PACKAGE subscription contributes add-ons; any later package
                // is ignored by this loop.
                break;
            }
        }
        ((TextView) btnIotDanmal.findViewById(R.id.tv_cable_button_content))
                .setText(summarizeNames(iots.toArray(new Plan[iots.size()]), iots.size()));
        ((TextView) btnPhone.findViewById(R.id.tv_cable_button_content))
                .setText(summarizeNames(phone, cableData.getDataLimit()));
        ((TextView) btnDanmal.findViewById(R.id.tv_cable_button_content))
                .setText(summarizeNames(danmal, cableData.getMemoCount()));
        // A null plan gives an empty name, which leaves the service button blank and turns its
        // icon off in the loop below.
        String productName = (plan == null) ? "" : plan.getProductName();
        if (carrier == Carrier.LG && productName.toUpperCase().contains("YO"))
            productName = "한방에Yo";

        int idx = productName.length();
        // The name is cut just before the first "(" only when the bracket is not the first
        // character. A name that starts with "(" is shown whole. For example, "Basic(24m)" shows
        // as "Basic".
        if (productName.contains("(") && productName.indexOf("(") != 0) {
            idx = productName.indexOf("(");
        }

        ((TextView) btnService.findViewById(R.id.tv_cable_button_content))
                .setText(productName.contains("(") ? productName.substring(0, idx) : productName);

        ((TextView) btnPrice.findViewById(R.id.tv_cable_button_content))
                .setText(((parcel == null) ? "" : parcel.getLabel()));


        // A button whose content text is empty loses its notice icon and padding, so only filled
        // buttons carry the marker.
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
        renderResult(leftResultLayout);
        renderResult(resultLayout);

        // Exactly one of the two result layouts is selected: the left one when there is no product
        // name, the main one otherwise.
        leftResultLayout.setSelected(is_empty);
        resultLayout.setSelected(!is_empty);

        String desc = describeCart(cableData);
        (CommonUtils.isEmptyOrNull(desc) ? (View) descText.getParent()
                : (View) descText.getParent()).setVisibility(CommonUtils
                .isEmptyOrNull(desc) ? View.GONE : View.VISIBLE);
        descText.setText(desc);

    }

    /**
     * Order matters: the info list is rebuilt before both discount sections are shown.
     */
    private void refreshAll() {
        buildInfoContainer();
        showCableDiscounts();
        showMobileDiscounts();
    }

    /**
     * Each price array is stored twice, once as the working field and once as an Arrays.copyOf
     * snapshot, so later edits to one array do not change the other.
     */
    private void computeCounts() {
        int[] discount_counts = getItemPrices(cableData.getInternet());
        int[] net_second_fee = getItemPrices(cableData.getWifi());
        int[] iptv_counts = getItemPrices(cableData.getIptv());
        int[] settop_counts = getItemPrices(cableData.getSettop());
        int[] phone_counts = getItemPrices(cableData.getPhone());
        int[] danmal_counts = getItemPrices(cableData.getDanmal());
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

        ArrayList<QuantitySubscription> mysubscriptions = cableData.getSubscriptions();

        ArrayList<RentalSubscription> myrentalsubscriptions = cableData.getRentals();

        ArrayList<Integer> counts = new ArrayList<Integer>();
        ArrayList<Integer> counts2 = new ArrayList<Integer>();
        ArrayList<Integer> counts3 = new ArrayList<Integer>();

        ArrayList<Integer> counts4 = new ArrayList<Integer>();
        ArrayList<Integer> counts5 = new ArrayList<Integer>();


        for (QuantitySubscription addon : mysubscriptions) {
            try {
                // Discounted items use the discount price. The value is multiplied by quantity in
                // int arithmetic with no overflow check. If reading one item throws, that item is
                // logged and skipped, and the rest are still counted.
                int price = (addon.isDiscounted() ? addon.getDiscountPrice() : addon.getPrice())
                        * addon.getQuantity();
                // IOT_PACKAGE subscriptions go into their own bucket. Other subscriptions are
                // split by discount flag: undiscounted into counts2, discounted into counts3.
                if (addon.getServiceType() == ServiceType.IOT_PACKAGE) {
                    counts.add(price);

                } else {
                    if (addon.isDiscounted()) {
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
                int price = (rdsd.isDiscounted() ? rdsd.getDiscountPrice() : rdsd.getPrice())
                        * rdsd.getQuantity();

                // Rentals are split the same way: undiscounted into counts4, discounted into
                // counts5.
                if (rdsd.isDiscounted()) {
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


        // These arrays replace the one-element defaults. Their length now matches the number of
        // items and can be zero.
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

    private void buildInfoContainer() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_cable_info_container);
        // The container is cleared first, so repeated calls do not stack duplicate rows.
        layout.removeAllViews();

        boolean show_info = cableData.isComplete()
                || cableData.hasWifiItem() || cableData.hasTvItem()
                || cableData.hasSettopItem() || cableData.hasSubscriptionItem()
                || cableData.hasRentalItem() || cableData.hasPhoneItem()
                || cableData.hasDanmalItem();
        if (show_info) {
            layout.getChildCount();
            addServiceViews(layout, cableData.getInternet(),
                    R.drawable.icn_cable_internet);
            addServiceViews(layout, cableData.getWifi(),
                    R.drawable.icn_cable_wifi);

            addServiceViews(layout, cableData.getIptv(),
                    R.drawable.icn_cable_iptv);
            addServiceViews(layout, cableData.getSettop(),
                    R.drawable.icn_cable_settop);

            ArrayList<Plan> combine = new ArrayList<Plan>();
            ArrayList<Plan> combine2 = new ArrayList<Plan>();

            ArrayList<Plan> combine3 = new ArrayList<Plan>();


            // Subscriptions that do not convert to a Plan are skipped. An IOT_PACKAGE is listed
            // under the package icon, and its add-ons are listed next to the rentals under the IoT
            // device icon.
            for (int k = 0; k < cableData.getSubscriptions().size(); k++) {
                Subscription q = cableData.getSubscription(k);
                Plan outgoing = Cart.fromProduct(q, k, false);
                if (outgoing == null) continue;
                if (outgoing.getServiceType() == ServiceType.IOT_PACKAGE) {
                    combine.add(outgoing);

                    for (AddOn addon : q.getAddOns()) {
                        Plan send = new Plan();
                        send.setCode(addon.getCode());

                        send.setName(addon.getName());
                        send.setDisplayName(addon.getName());
                        send.setDetail(addon.getDetail());
                        send.setServiceType(addon.getServiceType());
                        // As above, an add-on row price is unit price times quantity.
                        send.setPrice(addon.getUnitPrice() * addon.getQuantity());
                        combine3.add(send);
                    }
                } else {
                    combine2.add(outgoing);
                }
            }

            for (int j = 0; j < cableData.getRentals().size(); j++) {
                Plan outgoing = Cart.fromProduct(cableData.getRental(j), j, false);
                if (outgoing == null) continue;
                combine3.add(outgoing);
            }
            addServiceViews(layout,combine.toArray(new Plan[combine.size()]),R.drawable.icn_cable_iotpack);
            addServiceViews(layout,combine2.toArray(new Plan[combine2.size()]),R.drawable.icn_cable_iot);
            addServiceViews(layout,combine3.toArray(new Plan[combine3.size()]),R.drawable.icn_cable_iotdanmal);

            addServiceViews(layout, cableData.getPhone(),
                    R.drawable.icn_cable_phone);
            addServiceViews(layout, cableData.getDanmal(),
                    R.drawable.icn_cable_danmal);

        }
        // The whole info section is hidden when the cart holds nothing to list.
        findViewById(R.id.ll_cable_info).setVisibility(
                show_info ? View.VISIBLE : View.GONE);
    }

    static Activity activity;

    DataPlan cablePresenter;
    Cart cableData;

    RelativeLayout leftResultLayout;
    RelativeLayout resultLayout;

    View cableView;
    Carrier carrier;

    View bottomView;
    PlanDetail2[] lines;

    View[] userViews;

    PlanBundle2 cableDetailsData;

    View btnService, btnInternet, btnWifi, btnIptv, btnSettop, btnPhone,
            btnDanmal, btnPrice, btnIotDanmal;
    TextView descText;

    GulhabDiscountDialog cableDialog;


    int itemWidth;
    View[] buttons;

    /**
     * Default sizes apply until computeCounts runs; after that, each length follows whatever
     * getItemPrices returns.
     */
    int[] discountCounts = new int[3];
    int[] netSecondaryFees = new int[3];
    int[] iptvCounts = new int[5];
    int[] settopCounts = new int[5];
    int[] phoneCounts = new int[3];
    int[] danmalCounts = new int[3];

    int[] iotPackPrices = new int[1];
    int[] baseAmounts = new int[1];
    int[] iotFeeAmounts = new int[1];

    int[] iotDanmalPrices = new int[1];
    int[] iotDanmalPackPrices = new int[1];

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

}
