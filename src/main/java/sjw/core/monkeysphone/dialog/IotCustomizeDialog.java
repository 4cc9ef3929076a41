/*
 * Shows a list of IoT terminal products from a product request and lets the user pick device
 * quantities up to a package limit. loadItems builds one row per enabled item. Each row's click,
 * its count spinner and the OK button all read and write the shared selectedItems map, which holds
 * one PlanInfo2 per chosen product. selectItem and calculateTotal enforce the limit: three units
 * in total, or two once sleep products are involved. OK runs the callback only when the selection
 * is valid, while close just dismisses.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.PlanInfo2;
import sjw.core.monkeysphone.model.RentalSubscription;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.model.Subscription;
import sjw.core.monkeysphone.request.ProductRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

public class IotCustomizeDialog extends Dialog {

    Activity activity;
    
    Carrier cableOrder;
    
    LinearLayout listContainer;
    /**
     * Runs only after the OK button passes the unit-count check; the close button dismisses
     * without it.
     */
    private Runnable okCallback;

    public void setOkCallback(Runnable callback) {
        this.okCallback = callback;
    }

    /**
     * Keyed by subscription title, so choosing the same product again replaces its entry instead
     * of adding one; each value carries the chosen amount used by every total.
     */
    HashMap<String, PlanInfo2> selectedItems = new HashMap<String, PlanInfo2>();

    public HashMap<String, PlanInfo2> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Keeps the given map itself, so later selections change the caller's map; entries already
     * present when loadItems runs are re-applied to matching rows.
     */
    public void setSelectedItems(HashMap<String, PlanInfo2> items) {
        selectedItems = items;
    }
    
    public IotCustomizeDialog(Activity context, Carrier cableOrder) {
        super(context);
        this.activity = context;
        this.cableOrder = cableOrder;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dlg_cablechoice_iot_customize);
        // Width is half the usable height, and height is the content height less the all40
        // dimension.
        this.getWindow().getAttributes().width = CommonUtils.getUsableHeight(context, context.getWindowManager()) / 2;
        this.getWindow().getAttributes().height = CommonUtils.getContentHeight(context, context.getWindowManager()) - context.getResources().getDimensionPixelSize(R.dimen.all40);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
    
    /**
     * Builds one row and wires three listeners. The row click toggles selection through
     * selectItem. The count button opens a quantity spinner that re-selects through a programmatic
     * click. The detail button opens an image dialog. The subscription's months value doubles as
     * the chosen quantity shown on the count button.
     */
    private View createItemView(final Subscription subscription) {
        
        View item = View.inflate(activity, R.layout.item_dlg_cable_cablelist_iot_new, null);
        
        TextView title = (TextView) item.findViewById(R.id.tv_iotlist_item_title);
        TextView type = (TextView) item.findViewById(R.id.btn_iotlist_item_type);
        final TextView count = (TextView) item.findViewById(R.id.btn_iotlist_item_count);
        View detail = item.findViewById(R.id.btn_iotlist_item_detail);
        TextView desc = (TextView) item.findViewById(R.id.tv_iotlist_item_info);
        
        // 제목/설명
        title.setText(subscription.getDisplayName());
        count.setText(""+subscription.getMonths());
        desc.setText(subscription.getSummary());
        
        // 종류
        if (ServiceType.isIotPackage(subscription.getCategory())) {
            // Package items hide the type label; of those, only IOT_FEE shows a count button.
            type.setVisibility(View.GONE);
            count.setVisibility(subscription.getCategory() == ServiceType.IOT_FEE ? View.VISIBLE : View.GONE);
        } else {
            type.setVisibility(View.VISIBLE);
            if (ServiceType.isIotDevice(subscription.getCategory())) {
                // The cast holds because loadItems wraps every response item as a
                // RentalSubscription before building its row.
                type.setText(((RentalSubscription) subscription).getRentalType().getLabel());
            }
        }
        
        // 할부여부
        item.findViewById(R.id.ll_iotlist_item_paytype).setVisibility(View.GONE);
        
        // 상세보기버튼
        if (detail.getLayoutParams() == null) {
            
            // Params are created only when the button has none, so the cast below always finds a
            // RelativeLayout.LayoutParams.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            detail.setLayoutParams(params);
        }
        RelativeLayout.LayoutParams detailParams = (RelativeLayout.LayoutParams) detail.getLayoutParams();
        // IOT_FEE rows collapse the detail button to zero width with no margin; other rows get
        // wrap-content width and an all05 left margin.
        detailParams.width = subscription.getCategory() == ServiceType.IOT_FEE ? 0 : RelativeLayout.LayoutParams.WRAP_CONTENT;
        detailParams.leftMargin = subscription.getCategory() != ServiceType.IOT_FEE ? activity.getResources().getDimensionPixelSize(R.dimen.all05) : 0;
        
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 이미지 보여주기
                new PhotoZoomDialog(activity, subscription.getSubtitle() + " 상세 이미지 보기", subscription.getCode()).show();
            }
        });

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A selected row is removed and its quantity reset to 0. An unselected row is
                // added with its current quantity, which is raised to at least 1 only if
                // selectItem accepts it. The view is redrawn from the quantity in either case.
                if (v.isSelected()) {
                    if (selectItem(false, subscription, 0)) {
                        subscription.setMonths(0);
                    }
                } else {
                    if (selectItem(true, subscription, subscription.getMonths())) {
                        subscription.setMonths(Math.max(subscription.getMonths(), 1));
                    }
                }
                
                updateItemView(v, subscription.getMonths());
                count.setText(""+subscription.getMonths());
            }
        });

        count.setOnClickListener(new View.OnClickListener() {

            // Receives the subtitle. Matching any of the four keyword tests yields only the option
            // "1"; every other product gets "1" and "2".
            private String[] buildCountOptions(String title) {
                boolean cctv = title.contains("CCTV") && title.contains("홈") && title.contains("미니");
                boolean alarm = title.contains("전기료") && title.contains("알리미");
                boolean plug = title.equals("플러그");
                boolean sleep = title.contains("숙면");
                
                String[] items = new String[cctv || alarm || plug || sleep ? 1 : 2];
                for (int i = 0; i < items.length; i++) {
                    items[i] = String.valueOf(i+1);
                }
                
                return items;
            }
            
            @Override
            public void onClick(View v) {

                // An already selected product matching the CCTV/미니 or 전기/알리미 keywords is capped at
                // one, so its quantity cannot be re-picked.
                if ((selectedItems.containsKey(subscription.getTitle()) &&
                        (subscription.getSubtitle().contains("CCTV") && subscription.getSubtitle().contains("미니") ||
                        subscription.getSubtitle().contains("전기") && subscription.getSubtitle().contains("알리미"))
                        )) {
                    ToastHelper.show(activity, "해당 상품은 최대 1개씩 선택 가능합니다.");
                    return;
                }
                
                // At three units only an already selected product may open the spinner, to change
                // its own quantity.
                if (getTotalCount() == 3 && !selectedItems.containsKey(subscription.getTitle())) {
                    ToastHelper.show(activity, "내맘대로 패키지 단말기는 3개까지 선택 가능합니다.");
                    return;
                }
                
                SpinnerDialog dlg = new SpinnerDialog(activity);
                final ArrayList<String> list = new ArrayList<String>(Arrays.asList(buildCountOptions(subscription.getSubtitle())));
                dlg.showItems(list);
                dlg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v2, int position, long id) {
                        int spinnerresult = Integer.parseInt(list.get(position));

                        // calculateTotal swaps in this product's pick rather than adding it. With
                        // A at 2 and B at 1, picking 1 for A gives 1 + 1 = 2, while picking 2 for
                        // a new C gives 2 + 1 + 2 = 5 and is refused.
                        int total = calculateTotal(subscription.getTitle(), spinnerresult);
                        if (total > 3) {
                            ToastHelper.show(activity, "내맘대로 패키지 단말기는 3개까지 선택 가능합니다.");
                            return;
                        }
                        
                        // countSleepSelections reads the selection before this change. A third
                        // unit is refused when one sleep item is already selected and this one is
                        // also a sleep item. The second clause rejects a total above 2
                        // whenever two sleep items are already selected.
                        if ((total == 3 && countSleepSelections() == 1 && subscription.getSubtitle().contains("숙면")) || countSleepSelections() == 2 && total > 2) {
                            ToastHelper.show(activity, "숙면등과 숙면알리미 선택 시 2개까지 선택 가능합니다.");
                            return;
                        }
                        
                        subscription.setMonths(spinnerresult);

                        // The row is deselected first so that performClick takes the selecting
                        // branch, which stores the new quantity; on a selected row it would remove
                        // the entry instead.
                        if (item.isSelected()) {
                            item.setSelected(false);
                        }
                        item.performClick();
                    } 
                });
                dlg.show();
            }
        });
        
        item.setTag(subscription);
        
        return item;
    }
    
    /**
     * Deselecting always succeeds. Selecting returns false with a toast, leaving the map
     * unchanged, when the resulting total exceeds the limit.
     */
    private boolean selectItem(boolean flag, Subscription subs, int count) {

        // 3개 이상 선택 시 토스트
        if (flag) {
            // The stored amount is at least 1, so a plain row click on a product with quantity 0
            // counts as one unit.
            PlanInfo2 plan = new PlanInfo2();
            plan.setTitle(subs.getTitle());
            plan.setSubtitle(subs.getSubtitle());
            plan.setAmount(Math.max(count, 1));
            plan.setKind(subs.getCategory());
            plan.setSummary(subs.getSummary());
            plan.setUnitPrice(subs.getPrice());

            int total = calculateTotal(plan.getTitle(), plan.getAmount());
            String message = "내맘대로 패키지 단말기는 3개까지 선택 가능합니다.";
            int limit = 3;
            // The limit drops to two when one sleep item is selected and this one is also a sleep
            // item, or when two are already selected. Example: with one sleep item at 1, adding
            // another at 1 gives a total of 2 and passes. Any further item then sees two sleep
            // selections and a total of 3, and is refused.
            if ((countSleepSelections() == 1 && subs.getSubtitle().contains("숙면")) || countSleepSelections() == 2) {
                message = "숙면등과 숙면알리미 선택 시 2개까지 선택 가능합니다.";
                limit = 2;
            }
            if (total > limit) {
                ToastHelper.show(activity, message);
                return false;
            }

            // put replaces any earlier entry for the title, which is how a re-picked quantity is
            // stored.
            selectedItems.put(subs.getTitle(), plan);
        } else {
            selectedItems.remove(subs.getTitle());
        }
        
        return true;
    }
    
    private void loadItems() {
        
        listContainer.removeAllViews();

        ProductRequest req = new ProductRequest(activity, cableOrder, ProductRequest.ProductMode.LIST, ServiceType.IOT_TER) {
            @Override
            public void onResponse(int requestCode, Response response) {
                // Any status other than "Y" adds no rows, so the empty message is shown.
                if (response.getStatus().equals("Y")) {
                    for (int i = 0; i < response.getItems().size(); i++) {
                        
                        RentalSubscription sub = new RentalSubscription((Subscription) response.getItems().get(i));
                        
                        if (sub.getEnabled()) {
                            View item = createItemView(sub);
                            if (selectedItems.containsKey(sub.getTitle())) {
                                // Re-applies a previously chosen product with its stored amount,
                                // rebuilding the entry from fresh data and marking the row
                                // selected.
                                selectItem(true, sub, selectedItems.get(sub.getTitle()).getAmount());
                                updateItemView(item, selectedItems.get(sub.getTitle()).getAmount());
                            }
                            listContainer.addView(item);
                        }
                    }
                }

                if (listContainer.getChildCount() == 0) {
                    findViewById(R.id.tv_iotlist_empty).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_iotlist_empty).setVisibility(View.GONE);
                }
            }
        };
        
        req.addParam("TYPE", ServiceType.IOT_TER.name());
        req.execute(true, true);
    }
    
    /**
     * Reads the map before the current change is stored, so callers see only earlier selections.
     */
    private int countSleepSelections() {
        int count = 0;
        for (String title : selectedItems.keySet()) {
            if (selectedItems.get(title).getSubtitle().contains("숙면")) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * Sums every stored amount, each floored at 1, after putting selectedKey with the unfloored
     * selected; a null or empty key sums the map as it is. Example: {A: 2, B: 0} with C and 1
     * gives 2 + 1 + 1 = 4.
     */
    protected int calculateTotal(String selectedKey, int selected) {
        
        HashMap<String, Integer> clone = new HashMap<String, Integer>();
            
        for (String key : selectedItems.keySet()) {
            clone.put(key, Math.max(1, selectedItems.get(key).getAmount()));
        }
        
        if (!CommonUtils.isEmptyOrNull(selectedKey)) {
            clone.put(selectedKey, selected);
        }
        
        int total = 0;
        for (String key : clone.keySet()) {
            total += clone.get(key);
        }
        
        return total;
    }
    
    /**
     * A quantity above zero marks the row selected on grey; zero clears it to white.
     */
    protected void updateItemView(View v, int selected) {
        
        boolean isSelected = selected > 0;
        v.setSelected(isSelected);
        if (isSelected) {
            v.setBackgroundColor(0xFFEAEAEA);
        } else {
            v.setBackgroundColor(0xFFFFFFFF);
        }

        TextView countBtn = (TextView) v.findViewById(R.id.btn_iotlist_item_count);
        countBtn.setText(""+selected);
    }
    
    protected int getTotalCount() {
        return calculateTotal(null, 0);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        listContainer = (LinearLayout) findViewById(R.id.ll_iotlist_list);

        // 리스트 정보 로딩
        loadItems();
        
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_iotlist_customize_ok) {
                    // Accepts only exactly three units, or two units made of two sleep selections;
                    // otherwise the toast shows and the dialog stays open.
                    if (getTotalCount() != 3 && !(countSleepSelections() == 2 && getTotalCount() == 2)) {
                        ToastHelper.show(activity, "내맘대로 패키지 단말기는 3개까지 선택 가능합니다.\n(단, 숙면등과 숙면알리미 선택 시 2개까지 선택 가능)");
                        return;
                    } else {
                        if (okCallback != null) {
                            okCallback.run();
                        }
                    }
                }
                dismiss();
            }
        };
        
        findViewById(R.id.btn_iotlist_customize_ok).setOnClickListener(listener);
        findViewById(R.id.btn_dlg_close).setOnClickListener(listener);
    }
}
