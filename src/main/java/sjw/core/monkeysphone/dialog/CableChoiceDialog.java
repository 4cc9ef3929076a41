/*
 * Shows a dialog with one or two lists of cable plans and reports the picked plan and sub-plan to
 * a CableSelectListener. The caller sets preselected codes, warnings and the listener before the
 * dialog is shown, because onCreate reads them. onCreate wires both RecyclerViews to
 * CableListAdapter instances and then calls loadCategories once per list. loadCategories chains
 * three requests: categories for the filter tabs, then the plan list, then, when an alternate type
 * is given, one sub-plan request per plan. The two adapters share one selection: picking a row in
 * one list clears the other list, and the OK button reads whichever side still holds a selection.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.request.ImageRequest;
import sjw.core.monkeysphone.request.ProductRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.DividerDecoration;
import sjw.core.monkeysphone.util.ToastHelper;

/**
 * Built with one main type and its alternate for a single list, or two pairs for two side-by-side
 * lists. The alternate type is what each plan's sub-plan row is loaded from.
 */
public class CableChoiceDialog extends Dialog {

    /**
     * Codes to preselect on the left (1) and right (2) lists and the warning text under each list;
     * onCreate reads them, so the setters only take effect when called before show().
     */
    String code1 = "", sub1 = "", code2 = "", sub2 = "";
    String warning1 = "", warning2 = "";
    RelativeLayout listContainer1, listContainer2;
    RecyclerView  recyclerView1, recyclerView2;
    Carrier carrier;
    /**
     * typeN is the product type listed in container N and altTypeN is the type of its sub-plans. A
     * null type2 puts the dialog in single-list mode.
     */
    ServiceType type1, altType1, type2, altType2;
    CableSelectListener listener;
    /**
     * leftAdapter backs recyclerView1/listContainer1 and rightAdapter backs
     * recyclerView2/listContainer2; many branches below pick between them by comparing a root view
     * with listContainer1.
     */
    CableListAdapter leftAdapter, rightAdapter;

    public CableChoiceDialog(Context context, Carrier carrier, ServiceType type, ServiceType altType) {
        super(context);
        // Passing null for the second pair hides the right list and switches the OK-button checks
        // to single-list mode.
        init(context, carrier, type, altType, null, null);
    }


    public CableChoiceDialog(Context context, Carrier carrier, ServiceType type1, ServiceType altType1, ServiceType type2, ServiceType altType2) {
        super(context);
        init(context, carrier, type1, altType1, type2, altType2);
    }

    /**
     * Must run before onCreate, because setContentView and requestWindowFeature have to happen
     * before the content exists; it also stores the carrier and types that onCreate and
     * loadCategories read later.
     */
    private void init(Context context, Carrier carrier, ServiceType type1, ServiceType altType1, ServiceType type2, ServiceType altType2) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_cablechoice);

        // A transparent background so only the layout's own drawing shows around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The window size comes from CommonUtils screen measurements reduced by the all100 and
        // all40 dimensions, so the dialog leaves a margin on the screen.
        this.getWindow().getAttributes().width = CommonUtils.getUsableHeight(context, getWindow().getWindowManager()) - context.getResources().getDimensionPixelSize(R.dimen.all100);
        this.getWindow().getAttributes().height = CommonUtils.getContentHeight(context, getWindow().getWindowManager()) - context.getResources().getDimensionPixelSize(R.dimen.all40);
        this.carrier = carrier;
        this.type1 = type1;
        this.altType1 = altType1;
        this.type2 = type2;
        this.altType2 = altType2;
    }

    /**
     * Only acts when a first type exists; with no type2 the right container is GONE so the left
     * list takes the space.
     */
    private void updateSecondListVisibility() {
        if (type1 != null) {
            listContainer2.setVisibility(type2 == null ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * Toggles between the list and the shared message TextView using the adapter's filtered count,
     * so it must run after every change to visibleItems. It assumes the RecyclerView's adapter is
     * a CableListAdapter and that its parent holds tv_cablelist_message.
     */
    private void showEmptyMessage(RecyclerView recyclerView) {
        boolean isEmpty = ((CableListAdapter)recyclerView.getAdapter()).getItemCount() == 0;
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        TextView tvMessage = (TextView) ((ViewGroup) recyclerView.getParent()).findViewById(R.id.tv_cablelist_message);
        tvMessage.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        tvMessage.setText("해당하는 상품이 없습니다.");
    }

    /**
     * The category row is shown only when tabs were added. Its parent, which also holds the
     * warning line, stays visible if either tabs exist or this container's warning (warning1 for
     * listContainer1, otherwise warning2) is non-empty.
     */
    private void updateCategoryVisibility(ViewGroup rootView) {
        LinearLayout filterContainer = rootView.findViewById(R.id.ll_list_category);
        boolean hasChildren = filterContainer.getChildCount() > 0, isWarningSet = !CommonUtils.isEmptyOrNull(rootView.equals(listContainer1) ? warning1 : warning2);
        filterContainer.setVisibility(hasChildren ? View.VISIBLE : View.GONE);
        ((ViewGroup)filterContainer.getParent()).setVisibility(hasChildren || isWarningSet ? View.VISIBLE : View.GONE);
    }

    /**
     * Here the parameter type2 is the alternate (sub-plan) type that onCreate passes in, not the
     * dialog's type2 field. Requests are chained: the list request is only created inside the
     * category response, so the tabs and the selected category are known before items are
     * filtered.
     */
    private void loadCategories(Carrier carrier, ServiceType type1, ServiceType type2, ViewGroup rootView) {
        // The loading text stays visible until the list response hides or replaces it.
        TextView tvMessage = rootView.findViewById(R.id.tv_cablelist_message);
        tvMessage.setText("리스트를 불러오는 중입니다.");
        tvMessage.setVisibility(View.VISIBLE);

        ProductRequest categoryRequest = new ProductRequest(getContext(), carrier, ProductRequest.ProductMode.CATEGORY, type1) {
            // Builds one filter tab; category[0] is its label and filter keyword and category[1]
            // is the warning text shown when it is picked.
            private View createCategoryView(String[] category, String selectedCategory, boolean isFirst, ViewGroup rootView) {
                TextView textView = new TextView(getContext());
                textView.setBackgroundResource(R.drawable.sbg_detail_check);
                textView.setGravity(Gravity.CENTER);
                int padding = getContext().getResources().getDimensionPixelSize(R.dimen.all10);
                textView.setPadding(padding, 0, padding, 0);
                textView.setTextColor(android.support.v4.content.res.ResourcesCompat.getColor(getContext().getResources(), R.color.stxt_detail_check, null));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getContext().getResources().getDimensionPixelSize(R.dimen.text12));
                textView.setText(category[0]);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking an already selected tab does nothing, so the list is not
                        // filtered again.
                        if (!view.isSelected()) {
                            RecyclerView recyclerView = rootView.findViewById(R.id.lv_cablelist);
                            recyclerView.scrollToPosition(0);
                            // Selects only the clicked tab among its siblings, making the tabs
                            // behave like radio buttons.
                            for (int i = 0; i < ((ViewGroup) view.getParent()).getChildCount(); i++) {
                                (((ViewGroup) view.getParent()).getChildAt(i)).setSelected(view.equals((((ViewGroup) view.getParent()).getChildAt(i))));
                            }
                            // Updates the warning with the tab's second field, then filters the
                            // adapter that belongs to this root view by the tab label.
                            TextView tvWarning = rootView.findViewById(R.id.tv_cablelist_warning);
                            tvWarning.setText("※" + category[1]);
                            ((CableListAdapter) (rootView.equals(listContainer1) ? recyclerView1 : recyclerView2).getAdapter()).filterItems(textView.getText().toString());
                        }
                    }
                });

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Every tab after the first gets a 1 px left margin as a gap between tabs.
                lp.leftMargin = isFirst ? 0 : 1;
                textView.setLayoutParams(lp);
                return textView;
            }

            @Override
            public void onResponse(int position, Response response) {
                LinearLayout filterContainer = rootView.findViewById(R.id.ll_list_category);
                // Tabs are built only when the result code is Y and the list is non-empty;
                // otherwise the row stays empty and updateCategoryVisibility hides it.
                boolean isSuccess = response.getResultCode().equals("Y") && response.getList().size() > 0;
                String selectedCategory = null;
                if (isSuccess) {
                    // The response message carries the category to select at start; it is null
                    // when the request failed.
                    selectedCategory = response.getMessage();
                    boolean isFirst = true;
                    // The list is cast through a raw ArrayList because category entries arrive as
                    // String[] pairs.
                    for (String[] category : (ArrayList<String[]>) (ArrayList) response.getList()) {
                        View categoryView = createCategoryView(category, selectedCategory, isFirst, rootView);
                        filterContainer.addView(categoryView);
                        // The tab whose label equals the server's selected category starts
                        // selected and sets the warning text; if no label matches, no tab is
                        // selected and the filter still uses that category.
                        if (selectedCategory != null && selectedCategory.equals(category[0])){
                            categoryView.setSelected(true);
                            TextView tvWarning = rootView.findViewById(R.id.tv_cablelist_warning);
                            tvWarning.setText("※" + category[1]);
                        }
                        isFirst = false;
                    }
                }

                // Runs after the tabs are added so the child count reflects this response.
                updateCategoryVisibility(rootView);

                // Copied into an effectively final local so the nested request callbacks can read
                // it.
                String finalSelectedCategory = selectedCategory;
                ProductRequest listRequest = new ProductRequest(getContext(), carrier, ProductRequest.ProductMode.LIST, type1) {
                    @Override
                    public void onResponse(int position, Response response) {
                        ArrayList<CableGroup> items = new ArrayList<>();
                        // Each entry is one main plan; with an alternate type each becomes the
                        // head of a CableGroup whose sub-plans are fetched separately.
                        final ArrayList<Plan> cables = (ArrayList<Plan>) response.getList();
                        boolean isSuccess = response.getResultCode().equals("Y");
                        if (isSuccess) {
                            // An alternate type means each plan needs its own sub-plan request
                            // before the list can be filled.
                            if (type2 != null) {
                                // With no plans the thread below has nothing to do, so the adapter
                                // is filled with the empty list here; filterItems then ends in
                                // showEmptyMessage, which replaces the loading text with the empty
                                // message.
                                if (cables.isEmpty()) {
                                    (rootView.getId() == listContainer1.getId() ? leftAdapter : rightAdapter).setItems(items, false);
                                    (rootView.getId() == listContainer1.getId() ? leftAdapter : rightAdapter).filterItems(finalSelectedCategory);
                                }
                                // The loop only issues one sub-plan request per plan; the groups
                                // are added to items from the responses.
                                new Thread(new Runnable() {
                                    // currPosition is the plan's index and max is the last index;
                                    // the adapter is filled when the response for index max
                                    // arrives. Groups are appended in the order their responses
                                    // come in, so items may not follow the plan order.
                                    private void loadSubPlans(int currPosition, Plan cable, int max) {
                                        ProductRequest request = new ProductRequest(getContext(), carrier, ProductRequest.ProductMode.LIST, type2) {
                                            @Override
                                            public void onResponse(int position, Response response) {
                                                CableGroup item = new CableGroup();
                                                item.cable = cable;
                                                try {
                                                    // An exception while reading or extending the
                                                    // sub-plan list falls back to an empty sub list, so
                                                    // the group is still added.
                                                    item.subCables = (ArrayList<Plan>) response.getList();
                                                    // For NET, NET_TELL and TELL plans that are not
                                                    // available, a placeholder sub-plan is put first.
                                                    // Its code is the plan code plus "-1", the same
                                                    // pattern onCreate uses for a default sub code and
                                                    // that validPlan turns into an empty Plan on OK.
                                                    if ((cable.getCategory().equals(ServiceType.NET) || cable.getCategory().equals(ServiceType.NET_TELL) || cable.getCategory().equals(ServiceType.TELL)) && !cable.isAvailable()) {
                                                        Plan plan = new Plan();
                                                        // The subtitle is the alternate type's label plus a
                                                        // suffix. NET_TELL and TELL use a fixed text
                                                        // instead, and NET_TELL on LG gets an extra suffix.
                                                        String subTitle = type2.getLabel() + " 미적용";
                                                        if (cable.getCategory().equals(ServiceType.NET_TELL) || cable.getCategory().equals(ServiceType.TELL)) {
                                                            subTitle = "단말기 미구매";
                                                            if (cable.getCategory().equals(ServiceType.NET_TELL) && carrier == Carrier.LG) {
                                                                subTitle += "(CPG) (1,100원)";
                                                            }
                                                        }
                                                        plan.setSubtitle(subTitle);
                                                        // Example: a plan with code "C200" gets a
                                                        // placeholder with code "C200-1".
                                                        plan.setPlanCode(cable.getPlanCode() + "-1");
                                                        item.subCables.add(0, plan);
                                                    }
                                                } catch (Exception e) {
                                                    item.subCables = new ArrayList<>();
                                                }
                                                items.add(item);
                                                if (max == currPosition) {

                                                    // The list is chosen by view id; listContainer1 and
                                                    // listContainer2 are different layouts, so the ids
                                                    // tell them apart.
                                                    if (rootView.getId() == listContainer1.getId()) {
                                                        leftAdapter.setItems(items, false);
                                                        leftAdapter.filterItems(finalSelectedCategory);
                                                    } else {
                                                        rightAdapter.setItems(items, false);
                                                        rightAdapter.filterItems(finalSelectedCategory);
                                                    }
                                                }
                                            }
                                        };
                                        // Each sub-plan request carries the alternate type and the
                                        // plan code as CABLE_IDX, which ties its response to one
                                        // plan.
                                        request.addParam("TYPE", type2.name());
                                        request.addParam("CABLE_IDX", cable.getPlanCode());
                                        request.execute(false, false);
                                    }

                                    @Override
                                    public void run() {
                                        for (int i = 0; i < cables.size(); i++) {
                                            loadSubPlans(i, cables.get(i), cables.size() - 1);
                                        }
                                    }
                                }).start();
                            }
                            else {
                                // Without an alternate type, each plan becomes a group with null
                                // subCables. bindItem then hides the sub row, and findSelectedSub
                                // returns an empty Plan, so only a plan choice is needed.
                                for(int i = 0; i < cables.size(); i++) {
                                    CableGroup item = new CableGroup();
                                    item.cable = cables.get(i);
                                    items.add(item);
                                }
                                if (rootView.getId() == listContainer1.getId()) {
                                    leftAdapter.setItems(items, false);
                                    leftAdapter.filterItems(finalSelectedCategory);
                                }
                                else {
                                    rightAdapter.setItems(items, false);
                                    rightAdapter.filterItems(finalSelectedCategory);
                                }

                                // This branch is only reached when the code is Y, so the list is
                                // shown and the message is cleared.
                                boolean isReceived = response.getResultCode().equals("Y");
                                (rootView.getId() == listContainer1.getId() ? recyclerView1 : recyclerView2).setVisibility(isReceived ? View.VISIBLE : View.GONE);
                                tvMessage.setVisibility(isReceived ? View.GONE : View.VISIBLE);
                                tvMessage.setText(isReceived ? "" : "리스트를 불러올 수 없습니다.1");
                            }
                        } else {
                            // A failed list request leaves the message visible with the error
                            // text, and the adapter keeps whatever it held before.
                            tvMessage.setText("리스트를 불러올 수 없습니다.2");
                        }
                    }
                };
                // The list request uses the main type; the category request above also sends the
                // carrier code.
                listRequest.addParam("TYPE", type1.name());
                listRequest.execute(true, true);
            }
        };
        categoryRequest.addParam("ETONG", carrier.getCode());
        categoryRequest.addParam("TYPE", type1.name());
        categoryRequest.execute(true, true);
    }

    /**
     * Setters for the preselection, listener and warnings; call them before show(), since onCreate
     * copies their values into the adapters and views.
     */
    public void setCode1(String code1) {
        this.code1 = code1;
    }
    public void setListener(CableSelectListener listener) { this.listener = listener; }
    public void setSub1(String sub1) {
        this.sub1 = sub1;
    }
    public void setCode2(String code2) {
        this.code2 = code2;
    }
    public void setSub2(String sub2) {
        this.sub2 = sub2;
    }
    public void setWarning1(String warning1) { this.warning1 = warning1; }
    public void setWarning2(String warning2) { this.warning2 = warning2; }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both containers include the same item layout, so each child view is looked up inside its
        // own container rather than on the dialog.
        listContainer1 = findViewById(R.id.rl_cablelist_list1);
        listContainer2 = findViewById(R.id.rl_cablelist_list2);
        recyclerView1 = listContainer1.findViewById(R.id.lv_cablelist);
        recyclerView2 = listContainer2.findViewById(R.id.lv_cablelist);
        recyclerView1.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView1.addItemDecoration(new DividerDecoration(0xffd7d7d7, getContext().getResources().getDimensionPixelSize(R.dimen.px01)));
        recyclerView2.addItemDecoration(new DividerDecoration(0xffd7d7d7, getContext().getResources().getDimensionPixelSize(R.dimen.px01)));

        // The flag tells each adapter which list it is, so a click can clear the opposite
        // adapter's selection.
        leftAdapter = new CableListAdapter(true);
        rightAdapter = new CableListAdapter(false);
        recyclerView1.setAdapter(leftAdapter);
        recyclerView2.setAdapter(rightAdapter);

        // A preset code without a sub code selects the plan's placeholder sub-plan; for example
        // code1 "C200" with sub1 empty gives sub1 "C200-1".
        if (!CommonUtils.isEmptyOrNull(code1) && CommonUtils.isEmptyOrNull(sub1)) {
            sub1 = code1 + "-1";
        }
        if (!CommonUtils.isEmptyOrNull(code2) && CommonUtils.isEmptyOrNull(sub2)) {
            sub2 = code2 + "-1";
        }
        leftAdapter.setSelection(code1, sub1);
        rightAdapter.setSelection(code2, sub2);

        if (type1 != null) {
            // The title uses a fixed text for the TELL type on LG and the type label plus a suffix
            // otherwise; ordinals are compared rather than the enum values.
            String title = carrier == Carrier.LG && type1.ordinal() == ServiceType.TELL.ordinal() ? "홈보이 선택" : type1.getLabel() + " 선택";
            ((TextView) listContainer1.findViewById(R.id.tv_cablelist_title)).setText(title);
        }

        if (type2 != null) {
            String title = carrier == Carrier.LG && type2.ordinal() == ServiceType.TELL.ordinal() ? "홈보이 선택" : type2.getLabel() + " 선택";
            ((TextView) listContainer2.findViewById(R.id.tv_cablelist_title)).setText(title);
        }

        // The VAT note is hidden in two-list mode and shown when only one type is listed.
        listContainer1.findViewById(R.id.tv_cablelist_vat).setVisibility(type1 != null && type2 != null ? View.GONE : View.VISIBLE);
        listContainer2.findViewById(R.id.tv_cablelist_vat).setVisibility(type1 != null && type2 != null ? View.GONE : View.VISIBLE);
        ((TextView) listContainer1.findViewById(R.id.tv_cablelist_warning)).setText(warning1);
        ((TextView) listContainer2.findViewById(R.id.tv_cablelist_warning)).setText(warning2);

        // Both adapters are still empty here, so both lists start hidden with the empty message
        // until loading replaces it.
        showEmptyMessage(recyclerView1);
        showEmptyMessage(recyclerView2);

        View okBtn = findViewById(R.id.btn_dlg_ok);
        View cancelBtn = findViewById(R.id.btn_dlg_cancel);
        View closeBtn = findViewById(R.id.btn_dlg_close);

        // Shared by cancel and close: both dismiss, but only cancel notifies the listener. The
        // Plans it sends are empty except for their category, which is set to type1 and type2.
        View.OnClickListener itemClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_dlg_cancel && listener != null) {
                    Plan cable1 = new Plan(), subCable1 = new Plan();
                    cable1.setCategory(type1);
                    subCable1.setCategory(type2);
                    listener.onCableSelected(CableChoiceDialog.this, cable1, subCable1);
                }
                dismiss();
            }
        };
        cancelBtn.setOnClickListener(itemClickListener);
        closeBtn.setOnClickListener(itemClickListener);
        okBtn.setOnClickListener(new View.OnClickListener() {

            // Placeholder plans (code ending in "-1") are replaced by an empty plan
            private Plan validPlan(Plan plan) {
                if (plan != null && plan.getPlanCode() != null && !plan.getPlanCode().contains("-1")) {
                    return plan;
                }
                return new Plan();
            }

            // For both the plan and the sub-plan the left list wins over the right. Because a
            // click in one list clears the other, usually only one side holds a selection.
            private void submitSelection() {
                Plan cable1 = null, subCable1 = null, cable2 = null, subCable2 = null;
                if (leftAdapter != null) {
                    cable1 = leftAdapter.findSelectedCable();
                    subCable1 = leftAdapter.findSelectedSub();
                }
                if (rightAdapter != null) {
                    cable2 = rightAdapter.findSelectedCable();
                    subCable2 = rightAdapter.findSelectedSub();
                }

                Plan plan1 = null, plan2 = null;
                // A plan that was filtered out by the current category tab is not found, so it
                // counts as unselected.
                if (cable1 != null) plan1 = validPlan(cable1);
                else if (cable2 != null) plan1 = validPlan(cable2);

                if (subCable1 != null) plan2 = validPlan(subCable1);
                else if (subCable2 != null) plan2 = validPlan(subCable2);

                if (listener != null) {
                    listener.onCableSelected(CableChoiceDialog.this, plan1, plan2);
                }
            }

            private void showMissingSelection(String label) {
                ToastHelper.show(getContext(), label + " 상품을 선택해 주세요.");
            }

            // Validation happens before submitSelection, and a failed check keeps the dialog open.
            // In single-list mode the left list needs a plan and then a sub-plan. In two-list mode
            // either list may hold them.
            @Override
            public void onClick(View v) {
                if (leftAdapter != null && rightAdapter != null) {
                    if (type2 == null) {
                        if (leftAdapter.findSelectedCable() == null) {
                            showMissingSelection(type1.getLabel());
                            return;
                        } else if (leftAdapter.findSelectedSub() == null) {
                            showMissingSelection(altType1.getLabel());
                            return;
                        }
                    } else {
                        // Neither list has a plan; the toast names both types as "type2/type1", or
                        // only type1 when type2's label is empty.
                        if (leftAdapter.findSelectedCable() == null && rightAdapter.findSelectedCable() == null) {
                            String label = type1.getLabel();
                            if (!CommonUtils.isEmptyOrNull(type2.getLabel())) {
                                label = type2.getLabel() + "/" + label;
                            }
                            showMissingSelection(label);
                            return;
                        } else if (leftAdapter.findSelectedSub() == null && rightAdapter.findSelectedSub() == null) {
                            if (leftAdapter.findSelectedCable() != null) {
                                showMissingSelection(altType1.getLabel());
                                return;
                            } else if (rightAdapter.findSelectedCable() != null) {
                                showMissingSelection(altType2.getLabel());
                                return;
                            } else {
                                // Unreachable in practice after the check above; it returns
                                // without submitting.
                                return;
                            }
                        }
                    }

                    // Note that OK does not dismiss the dialog here; closing it is left to the
                    // listener.
                    submitSelection();
                }
            }
        });

        // Runs before loading so the right container is already hidden in single-list mode.
        updateSecondListVisibility();

        // The left list loads type1 with altType1 as its sub-plan type, and the right list does
        // the same with the second pair.
        if (type1 != null) {
            loadCategories(carrier, type1, altType1, listContainer1);
        }

        if (type2 != null) {
            loadCategories(carrier, type2, altType2, listContainer2);
        }
    }

    /**
     * Holds the row views. The schedule button is visible only when the dialog's type1 is TV, and
     * INVISIBLE keeps its space in other rows.
     */
    private class CableViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, infoView;
        LinearLayout containerLayout;
        View buttonView;
        public CableViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.tv_cablelist_item_title);
            infoView = v.findViewById(R.id.tv_cablelist_item_info);
            containerLayout = v.findViewById(R.id.ll_cablelist_item_container);
            buttonView = v.findViewById(R.id.btn_cablelist_item);
            buttonView.setVisibility(type1.equals(ServiceType.TV) ? View.VISIBLE : View.INVISIBLE);
            // The row is inflated without a parent, so its width has to be set explicitly to fill
            // the list.
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Receives the chosen plan and sub-plan. Cancel sends empty Plans that carry only categories,
     * and OK sends plans passed through validPlan.
     */
    public interface CableSelectListener {
        void onCableSelected(Dialog dialog, Plan cable, Plan subCable);
    }

    /**
     * One main plan and its sub-plans; subCables is null when the list has no alternate type.
     */
    private class CableGroup {
        Plan cable;
        ArrayList<Plan> subCables;
    }

    /**
     * allItems is the full loaded list and visibleItems the part that matches the category filter;
     * both point to the same list when unfiltered. Selection is kept as codes, not positions, so
     * it survives filtering and reloads.
     */
    private class CableListAdapter extends RecyclerView.Adapter implements Filterable {


        private String selectedCode = "", selectedSub = "";
        private boolean isLeft = true;
        private ArrayList<CableGroup> allItems = new ArrayList<>(), visibleItems = new ArrayList<>();
        private Filter filter;
        /**
         * Captured when the adapter is attached and used by showEmptyMessage after each filter.
         */
        RecyclerView recyclerView;

        public CableListAdapter(boolean isLeftList) {
            isLeft = isLeftList;
        }

        /**
         * The first child of the inflated layout is the TextView. Both branches build the same
         * layout params; only the text size depends on two-list mode. bindItem passes idx != 0, so
         * the 1 px left margin goes on every sub view after the first.
         */
        private View createSubView(boolean isFirst, Plan cableItem) {
            RelativeLayout contentView = (RelativeLayout) View.inflate(getContext(), R.layout.item_dlg_cable_cablelist_sub, null);
            TextView textView = ((TextView) contentView.getChildAt(0));
            textView.setText(cableItem.getSubtitle());
            LinearLayout.LayoutParams lp = type2 == null ?
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1) :
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            type2 == null ? getContext().getResources().getDimensionPixelSize(R.dimen.text_cable_result_content) :
                                    getContext().getResources().getDimensionPixelSize(R.dimen.text_cable_item_title));
            lp.setMargins(isFirst ? 1 : 0, 0, 0, 0);
            contentView.setLayoutParams(lp);
            return contentView;
        }

        /**
         * Marks the whole row as chosen with a light grey background, or resets it to white.
         */
        void highlightRow(boolean shouldHighlight, View view) {
            view.setSelected(shouldHighlight);
            view.setBackgroundColor(shouldHighlight ? 0xfff1f1f1 : 0xffffffff);
        }

        /**
         * Asks for the TV schedule image for the carrier and category. On Y the message is taken
         * as the image URL and shown in a PhotoZoomDialog; otherwise the message, or a fallback
         * text if it is empty, is toasted.
         */
        private void openPlanDialog(String category) {
            ImageRequest request = new ImageRequest(getContext(), ImageRequest.ImagePage.CABLE_TV_PLAN) {
                @Override
                public void onResponse(int position, Response response) {
                    String url = response.getMessage();
                    boolean isSuccess = response.getResultCode().equals("Y");
                    if (isSuccess) {
                        String name = "TV 편성표 보기(" + carrier.getLabel() + ")";
                        new PhotoZoomDialog(getContext(), name, url).show();
                    } else {
                        if (CommonUtils.isEmptyOrNull(url)) url = "등록된 이미지가 없습니다.";
                        ToastHelper.show(getContext(), url);
                    }
                }
            };
            request.addParam("ETONG", carrier.getCode());
            request.addParam("TYPE", category);
            request.execute(true, true);
        }

        /**
         * A chosen sub view gets a dark background, a check icon and white text; the others are
         * reset, which matters because bindItem reuses recycled rows.
         */
        void styleSubItem(boolean shouldStyle, View view) {
            if (view != null) {
                view.setSelected(shouldStyle);
                view.setBackgroundColor(shouldStyle ? 0xff2f2f2f : 0xffffffff);
                TextView textView1 = view.findViewById(R.id.tv);
                textView1.setCompoundDrawablesWithIntrinsicBounds(shouldStyle ? R.drawable.check_detail : 0, 0, 0, 0);
                textView1.setTextColor(shouldStyle ? 0xffffffff : 0xff333333);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return buildViewHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindItem((CableViewHolder)viewHolder, position);
        }

        @Override
        public int getItemCount() {
            return visibleItems.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            this.recyclerView = recyclerView;
        }

        /**
         * A non-empty keyword goes through the async Filter, whose publishResults updates the
         * empty message. A null or empty keyword restores the full list right away and does the
         * same.
         */
        public void filterItems(String newKeyword) {
            if (newKeyword != null && !newKeyword.isEmpty()) {
                getFilter().filter(newKeyword);
            }
            else {
                visibleItems = allItems;
                notifyDataSetChanged();
                showEmptyMessage(recyclerView);
            }
        }

        public void setSelection(String cableCode, String subCableCode) {
            selectedCode = cableCode;
            selectedSub = subCableCode;
        }

        /**
         * Both lists point to the same data, so any previous filter is dropped until filterItems
         * runs again.
         */
        public void setItems(ArrayList<CableGroup> data, boolean shouldNotify) {
            allItems = data;
            visibleItems = data;
            if (shouldNotify) notifyDataSetChanged();
        }

        /**
         * Runs for both row clicks (index -1) and sub clicks. It clears the other adapter, then
         * stores this plan's code and the sub code at max(0, index). A row click therefore selects
         * the first sub-plan, and a plan without sub-plans stores an empty sub code. Example: a
         * row click on a plan whose subs are "C200-1" and "C210" stores ("C200", "C200-1").
         */
        protected void onSubItemClick(CableGroup cableGroup, int index) {
            (isLeft ? rightAdapter : leftAdapter).clearSelection();
            String cableCode = cableGroup.cable.getPlanCode(), subCableCode = cableGroup.subCables != null && cableGroup.subCables.size() > 0 ? cableGroup.subCables.get(Math.max(0, index)).getPlanCode() : "";
            (isLeft ? leftAdapter : rightAdapter).setSelection(cableCode, subCableCode);
            // Both adapters refresh so the old highlight disappears and the new one appears.
            leftAdapter.notifyDataSetChanged();
            rightAdapter.notifyDataSetChanged();
        }

        /**
         * The sub views are rebuilt on every bind because holders are recycled with views from
         * another group.
         */
        public void bindItem(CableViewHolder viewHolder, int position) {
            final CableGroup cableItem = visibleItems.get(position);

            viewHolder.titleView.setText(cableItem.cable.getSubtitle());
            viewHolder.infoView.setText(cableItem.cable.getNote());
            // An empty note is GONE when sub-plans fill the row but INVISIBLE otherwise, which
            // keeps the row height.
            viewHolder.infoView.setVisibility(CommonUtils.isEmptyOrNull(cableItem.cable.getNote()) ? (cableItem.subCables != null && cableItem.subCables.size() > 0 ? View.GONE : View.INVISIBLE) : View.VISIBLE);
            if (cableItem.subCables != null && cableItem.subCables.size() > 0) {
                viewHolder.containerLayout.removeAllViews();
                for (int i = 0; i < cableItem.subCables.size(); i++) {
                    final int idx = i;
                    Plan sub = cableItem.subCables.get(idx);
                    View subView = createSubView(idx != 0, sub);
                    subView.setOnClickListener(l -> onSubItemClick(cableItem, idx));
                    viewHolder.containerLayout.addView(subView);
                }
                viewHolder.containerLayout.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.containerLayout.setVisibility(View.GONE);
            }

            // Selection is matched by plan code. Every sub view is re-styled on each bind, because
            // a recycled holder may carry another row's highlight.
            if (!CommonUtils.isEmptyOrNull(selectedCode) && selectedCode.equals(cableItem.cable.getPlanCode())) {
                if (cableItem.subCables == null || cableItem.subCables.size() == 0) {
                    highlightRow(true, viewHolder.itemView);
                } else {
                    highlightRow(true, viewHolder.itemView);
                    for (int i = 0; i < viewHolder.containerLayout.getChildCount(); i++) {
                        Plan cable3 = cableItem.subCables.get(i);
                        styleSubItem(selectedSub != null && selectedSub.equals(cable3.getPlanCode()), viewHolder.containerLayout.getChildAt(i));
                    }
                }
            } else {
                highlightRow(false, viewHolder.itemView);
                for (int i = 0; i < viewHolder.containerLayout.getChildCount(); i++) {
                    styleSubItem(false, viewHolder.containerLayout.getChildAt(i));
                }
            }
        }

        /**
         * The click listeners are set once per holder and look up the group from the current
         * adapter position, so they stay correct after rebinding and filtering. NO_POSITION is
         * skipped because it occurs while the list is changing.
         */
        public CableViewHolder buildViewHolder(ViewGroup parent, int i) {
            View contentView = View.inflate(getContext(), R.layout.item_dlg_cable_cablelist, null);
            CableViewHolder viewHolder = new CableViewHolder(contentView);

            viewHolder.itemView.setOnClickListener(v -> {
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                CableGroup cableItem = visibleItems.get(viewHolder.getAdapterPosition());
                onSubItemClick(cableItem, -1);
            });
            viewHolder.buttonView.setOnClickListener(l -> {
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                CableGroup cableGroup = visibleItems.get(viewHolder.getAdapterPosition());
                String category = "";
                // On KT the schedule category comes from the plan subtitle, checking "OTV" before
                // "OTS"; other carriers send an empty category.
                if (carrier == Carrier.KT) {
                    if (cableGroup.cable.getSubtitle().contains("OTV")) category = "OTV";
                    else if (cableGroup.cable.getSubtitle().contains("OTS")) category = "OTS";
                }
                openPlanDialog(category);
            });
            return viewHolder;
        }

        /**
         * Searches only the filtered items and returns the first group whose code matches, or
         * null.
         */
        public Plan findSelectedCable() {
            for (CableGroup item : visibleItems) {
                if (selectedCode != null && selectedCode.equals(item.cable.getPlanCode())) return item.cable;
            }
            return null;
        }

        /**
         * Returns an empty Plan when the chosen plan has no sub-plan list or its sub-plan has a
         * subtitle that equals "미적용" or contains "미구매". It returns the matching sub-plan
         * otherwise, and null when no sub code matches.
         */
        public Plan findSelectedSub() {
            for (CableGroup item : visibleItems) {
                if (selectedSub != null && selectedCode.equals(item.cable.getPlanCode())) {
                    if (item.subCables == null) return new Plan();

                    for (Plan sub : item.subCables) {
                        if (selectedSub.equals(sub.getPlanCode())) {
                            if (sub.getSubtitle().equals("미적용") || sub.getSubtitle().contains("미구매")) return new Plan();
                            else return sub;
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Called on the opposite adapter when a selection is made, so only one list holds a
         * choice.
         */
        public void clearSelection() {
            selectedCode = "";
            selectedSub = "";
            notifyDataSetChanged();
        }


        /**
         * Created once and reused. Android runs performFiltering on a worker thread and
         * publishResults on the main thread, so visibleItems is swapped only on the main thread.
         */
        @Override
        public Filter getFilter() {
            if (filter == null) {
                filter = new Filter() {
                    @Override
                    protected FilterResults performFiltering(CharSequence keyword) {
                        ArrayList<CableGroup> newItems = new ArrayList<>();
                        for (int i = 0; i < allItems.size(); i++) {
                            // The keyword is matched against the plan title with a case-sensitive
                            // contains; an empty keyword keeps every item.
                            if (keyword.toString().isEmpty() || allItems.get(i).cable.getTitle().contains(keyword.toString())) {
                                newItems.add(allItems.get(i));
                            }
                        }

                        FilterResults fRes = new FilterResults();
                        fRes.values = newItems;
                        fRes.count = newItems.size();
                        return fRes;
                    }

                    @Override
                    protected void publishResults(CharSequence constraint, FilterResults results) {
                        // Swapping the list and then calling showEmptyMessage keeps the
                        // list/message toggle in step with the filtered count.
                        visibleItems = (ArrayList<CableGroup>)results.values;
                        notifyDataSetChanged();
                        showEmptyMessage(recyclerView);
                    }
                };
            }

            return filter;
        }
    }
}
