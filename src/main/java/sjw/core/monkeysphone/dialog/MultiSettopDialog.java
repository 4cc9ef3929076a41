/*
 * Base dialog that shows up to four priced groups: a main side and a sub side, each with an
 * installment (halbu) group and a one-off (direct) group. The set methods store each side's
 * service type and titles and turn the raw objects into SettopItem rows through the subclass's
 * convertItems. onCreate reads these fields when the dialog is first shown, so the set methods
 * must be called before that. It binds each group's list, total and price caption, hides empty
 * groups, and halves the window width when a side is empty.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.util.CommonUtils;

public abstract class MultiSettopDialog extends Dialog {

    /**
     * One display row: its name and price, whether the price is subtracted from the group total,
     * whether it is a bold top-level row or an indented child, and whether its price is shown.
     */
    class SettopItem {
        ServiceType type;
        String name;
        int price;
        boolean deducted;
        boolean isBold, priceVisible;

        public SettopItem() {}
    }

    ServiceType mainType, subType;
    String mainHalbuTitle, mainDirectTitle, subHalbuTitle, subDirectTitle;
    SettopItem[] mainHalbuItems, mainDirectItems, subHalbuItems, subDirectItems;
    ViewGroup mainHalbuGroup, mainDirectGroup, subHalbuGroup, subDirectGroup;

    protected abstract SettopItem[] convertItems(Object[] plans);


    public MultiSettopDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_multisettop);
        // The width is CommonUtils.getUsableHeight minus two all24 margins, and the height is 80%
        // of the content height; updateLayoutVisibility may later halve this width.
        getWindow().getAttributes().width = CommonUtils.getUsableHeight(context, getWindow().getWindowManager()) - context.getResources().getDimensionPixelSize(R.dimen.all24) * 2;
        getWindow().getAttributes().height = (int) (CommonUtils.getContentHeight(context, getWindow().getWindowManager()) * 0.8f);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Caption for a group total. Every direct group reads "일시납"; otherwise the service type picks
     * one of the monthly labels, and a null or unlisted type falls back to "합계".
     */
    private String getPriceTitle(ServiceType serviceType, boolean isDirect) {
        if (isDirect)
            return "일시납";
        if (serviceType == null)
            return "합계";
        switch (serviceType) {
            case NET: case TV: case IOT_FEE: case IOT_PACKAGE: case TELL: case NET_TELL:
                return "월 기본료";
            case WIFI: case SETTOP: case CPG:
                return "월 임대료";
            case IOT_HUB: case IOT_TER:
                return "월 분납금";
            case TELL_WORKSTATION:
                return "월 할부금";
            default:
                return "합계";
        }
    }

    /**
     * For TELL_WORKSTATION and CPG, the type is kept only if every item from index 1 onward has a
     * null type or that same type. One differing item gives null, so the caption becomes "합계": CPG
     * with item types [CPG, SETTOP] resolves to null. Other types, and a null array, pass through
     * unchanged.
     */
    private ServiceType resolveType(ServiceType currentType, SettopItem[] items) {
        if (items == null)
            return currentType;
        if (currentType == ServiceType.TELL_WORKSTATION || currentType == ServiceType.CPG) {
            boolean isSame = true;
            for (int i = 1; i < items.length; i++) {
                // A null entry throws here, and the exception is ignored without changing isSame.
                try {
                    if (items[i].type != null && currentType != items[i].type) {
                        isSame = false;
                        break;
                    }
                } catch (Exception e) {

                }
            }
            if (isSame)
                return currentType;
            else
                return null;
        } else
            return currentType;
    }

    /**
     * Hides a side when both of its groups are empty. If either side is hidden, the window width
     * is halved, and this also happens when both sides are empty.
     */
    private void updateLayoutVisibility() {
        boolean mainEmpty = isEmpty(mainHalbuItems) && isEmpty(mainDirectItems);
        boolean subEmpty = isEmpty(subHalbuItems) && isEmpty(subDirectItems);

        findViewById(R.id.ll_multisettop_main).setVisibility(mainEmpty ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_multisettop_sub).setVisibility(subEmpty ? View.GONE : View.VISIBLE);

        if (mainEmpty || subEmpty)
            getWindow().getAttributes().width = getWindow().getAttributes().width / 2;
    }


    /**
     * Fills one group view with its title, a RecyclerView of its items, the total and the caption;
     * the group is hidden when it has no items.
     */
    private void bindGroup(ViewGroup groupView, String title, ServiceType serviceType, SettopItem[] items, boolean isMain, boolean isDirect) {
        ((TextView) groupView.findViewById(R.id.tv_item_multisettop_title)).setText(title);
        // Deducted rows are subtracted: prices 10000 and 5000 with a deducted 2000 give a total of
        // 13000.
        int total = 0;
        if (items != null)
            for (int i = 0; i < items.length; i++) {
                SettopItem item = items[i];
                if (item.deducted)
                    total -= item.price;
                else
                    total += item.price;
            }
        RecyclerView listView = (RecyclerView) groupView.findViewById(R.id.lv_item_multisettop);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(new ItemAdapter(items));
        TextView priceTitle = (TextView) groupView.findViewById(R.id.tv_item_multisettop_price_title);
        TextView priceText = (TextView) groupView.findViewById(R.id.tv_item_multisettop_price);
        serviceType = resolveType(serviceType, items);
        priceTitle.setText(getPriceTitle(serviceType, isDirect));
        priceText.setText(CommonUtils.formatThousands(total + "") + "원");
        groupView.setVisibility(items == null || items.length == 0 ? View.GONE : View.VISIBLE);
    }


    private boolean isEmpty(SettopItem[] items) {
        return items == null || items != null && items.length == 0;
    }



    /**
     * Sets only the main installment group. The direct items are passed as null, which the
     * subclasses shown convert to null, so that group stays hidden.
     */
    public void setMain(ServiceType serviceType, String title, Object[] item) {
        setMainDetailed(serviceType, title, item, null, null);
    }

    /**
     * convertItems runs right away, so a subclass's casts fail here if the objects are of the
     * wrong type.
     */
    public void setMainDetailed(ServiceType serviceType, String halbuTitle, Object[] halbuItems, String directTitle, Object[] directItems) {
        mainType = serviceType;
        mainHalbuTitle = halbuTitle;
        mainHalbuItems = convertItems(halbuItems);
        mainDirectItems = convertItems(directItems);
        mainDirectTitle = directTitle;
    }


    public void setSubDetailed(ServiceType kind, String halbuTitle, Object[] halbuItems, String directTitle, Plan[] directItems) {
        subType = kind;
        subHalbuTitle = halbuTitle;
        subHalbuItems = convertItems(halbuItems);
        subDirectItems = convertItems(directItems);
        subDirectTitle = directTitle;
    }




    /**
     * Fills the sub side's installment group, with no direct items.
     */
    public void setMainOnly(ServiceType kind, String title, Object[] subscriptions ) {
        setSubDetailed(kind, title, subscriptions, null, null);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.btn_dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mainHalbuGroup = (ViewGroup) findViewById(R.id.rl_multisettop_main_halbu);
        mainDirectGroup = (ViewGroup) findViewById(R.id.rl_multisettop_main_direct);
        subHalbuGroup = (ViewGroup) findViewById(R.id.rl_multisettop_sub_halbu);
        subDirectGroup = (ViewGroup) findViewById(R.id.rl_multisettop_sub_direct);

        // Parallel arrays describe the four groups by index: 0 main halbu, 1 main direct, 2 sub
        // halbu, 3 sub direct. Both groups of a side share that side's service type.
        ViewGroup[] groups = new ViewGroup[] { mainHalbuGroup, mainDirectGroup, subHalbuGroup, subDirectGroup };
        String[] titles = new String[] { mainHalbuTitle, mainDirectTitle, subHalbuTitle, subDirectTitle };
        ServiceType[] serviceTypes = new ServiceType[] { mainType, mainType, subType, subType };
        SettopItem[][] items = new SettopItem[][] { mainHalbuItems, mainDirectItems, subHalbuItems, subDirectItems };
        boolean[] mains = new boolean[] { true, true, false, false };
        boolean[] directs = new boolean[] { false, true, false, true };
        for (int i = 0; i < groups.length; i++)
            bindGroup(groups[i], titles[i], serviceTypes[i], items[i], mains[i], directs[i]);
        // Runs after all four groups are bound, so side visibility reflects every item array.
        updateLayoutVisibility();
    }

    /**
     * Adapts the rows of one group; a null array gives zero rows.
     */
    class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        SettopItem[] items;

        public ItemAdapter(SettopItem[] items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.length;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(ItemHolder holder, int position) {
            if (items != null) {
                SettopItem item = items[position];
                holder.bind(item.name, item.price, item.isBold, item.priceVisible, item.deducted);
            } else {
                holder.bind(null, 0, false, false, false);
            }
        }


        public ItemHolder createHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getContext(), R.layout.item_multisettop_list, null);
            return new ItemHolder(view);
        }
    }

    /**
     * The price view is right-aligned in a RelativeLayout, and each row spans the full width of
     * the list.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        TextView nameView, priceView;

        ItemHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_item_multisettop_name);
            priceView = itemView.findViewById(R.id.tv_item_multisettop_price);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            priceView.setLayoutParams(params);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Bold rows use the title text size and plain names; other rows use the content size and
         * get a "└ " prefix so they read as children. Deducted prices get a leading "-". The pixel
         * sizes are applied with COMPLEX_UNIT_PX so they are not scaled a second time.
         */
        public void bind(String name, int price, boolean isBold, boolean priceVisibility, boolean deducted) {
            float textSize = isBold ? getContext().getResources().getDimensionPixelSize(R.dimen.text_cable_result_title) : getContext().getResources().getDimensionPixelSize(R.dimen.text_cable_result_content);
            nameView.setText((isBold ? "" : "└ ") + name);
            priceView.setText((deducted ? "-" : "") + CommonUtils.formatThousands(price + "") + "원");
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            priceView.setVisibility(priceVisibility ? View.VISIBLE : View.GONE);
        }
    }

}
