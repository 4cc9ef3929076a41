/*
 * Builds the screen that shows search results for the carriers the user picked. loadResults turns
 * the selected plan summaries held by the host search activity into comma-joined request
 * parameters and sends one search request. On response it attaches each group's matching summary,
 * sorts its plans and inflates one card per group into a scrolling container. Each card holds a
 * RecyclerView driven by ResultAdapter, whose holders draw a subsidy (gongsi) row and a choice row
 * for each plan. Sort order, subsidy/support flags and the filter flag are read from the activity
 * on every sort and bind, and the month picker stores the month in the button tag, pushes it to
 * every adapter and re-sorts.
 */
package sjw.core.monkeysphone.join;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import sjw.core.monkeysphone.ActPhoneDetail;
import sjw.core.monkeysphone.ActSearch;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.dialog.SpinnerDialog;
import sjw.core.monkeysphone.model.PlanGroup;
import sjw.core.monkeysphone.model.PlanSummary;
import sjw.core.monkeysphone.model.PricePlan;
import sjw.core.monkeysphone.model.PriceType;
import sjw.core.monkeysphone.model.SupportType;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.SearchRequest;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.DividerDecoration;
import sjw.core.monkeysphone.util.ToastHelper;

/**
 * SearchResultFragment displays the search result.
 *
 */
public class SearchResultFragment extends TitledFragment {

    /**
     * Represents the search activity {@link ActSearch}.
     */
    ActSearch searchActivity;

    /**
     * Represents the root view of the fragment.
     */
    View rootView;

    /**
     * Represents the selected months button.
     */
    TextView monthButton;

    /**
     * Represents the result container.
     */
    LinearLayout resultContainer;

    /**
     * Loads the search results.
     * If the number of selected items is not equal to the number of search items, it will request the search again.
     */
    private void loadResults() {
        // The activity keeps a count of chosen carriers and a map of summaries already loaded for
        // them; when the two differ, some choice still lacks its summary, so the result request
        // cannot be built yet.
        if (searchActivity.countSelected() != searchActivity.getSelectedItems().size()) {
            // In manual priority mode the carrier must be picked by the user, so a prompt is shown
            // instead of a search and nothing loads until loadResults runs again.
            if (searchActivity.getNetworkPriority() == SearchRequest.Priority.MANUAL) {
                searchActivity.showCarrierRequired();
            } else {
                ((ActSearch) getActivity()).requestSearch(searchActivity, new Runnable() {
                    // Runs after the preliminary search and calls loadResults again; if the counts
                    // still differ, the same path repeats, so loading waits until the map is
                    // complete.
                    @Override
                    public void run() {
                        loadResults();
                    }
                }, true);
            }
            // Returning here keeps the request below from being built from a partial map.
            return;
        }

        HashMap<String, PlanSummary> selected = searchActivity.getSelectedItems();
        // keySet().toString() gives a form like "[A, B]"; stripping brackets and spaces leaves
        // "A,B". This and the loop below walk the same key set of an unchanged HashMap, so the nth
        // ETONG entry matches the nth entry of every other list.
        String etong = selected.keySet().toString().replace("[", "").replace("]", "").replace(" ", "");
        // Keywords get the same bracket and space stripping, so a list printing as "[x, y]" is
        // sent as "x,y".
        String makes = searchActivity.getKeywords().toString().replace("[", "").replace("]", "").replace(" ", "");

        // One builder per request parameter; each receives one entry per selected summary, in key
        // order.
        StringBuilder fees = new StringBuilder("");
        StringBuilder min = new StringBuilder("");
        StringBuilder lte = new StringBuilder("");
        StringBuilder sms = new StringBuilder("");
        StringBuilder types = new StringBuilder("");

        int count = 0;

        Iterator<String> it = selected.keySet().iterator();
        while (it.hasNext()) {
            StringBuilder header = new StringBuilder();

            final String key = it.next();
            PlanSummary selectedItem = selected.get(key);
            // Each entry starts with "from-to=": for a sub-brand the second code is the to-range
            // code, otherwise the from code is repeated, so a plain carrier with code X yields
            // "X-X=".
            header.append(selectedItem.getFromRange().getCode()).append("-")
                    .append(Carrier.isSubBrand(selectedItem.getFromRange()) ? selectedItem.getToRange().getCode() : selectedItem.getFromRange().getCode()).append("=");

            fees.append(header);
            min.append(header);
            lte.append(header);
            sms.append(header);
            types.append(header);

            fees.append(selectedItem.getLabel());
            // Thousands separators are removed so plain digits are sent, e.g. "1,000" becomes
            // "1000".
            min.append(selectedItem.getMinutes().replace(",", ""));
            lte.append(selectedItem.getSms().replace(",", ""));
            // formatCount may lower the count for one carrier before its commas are stripped.
            sms.append(formatCount(selectedItem.getFromRange(), selectedItem.getCount(), selectedItem.isSelectable()).replace(",", ""));
            types.append(selectedItem.getKind().getCode());

            // A separator follows every entry but the last: with three keys, count is 0 and 1 for
            // the first two, both below size-1 = 2, so the result reads "a, b, c" with no trailing
            // comma.
            if (count < selected.size() - 1) {
                fees.append(", ");
                min.append(", ");
                lte.append(", ");
                sms.append(", ");
                types.append(", ");
            }

            count++;
        }

        SearchRequest request = new SearchRequest(searchActivity, SearchRequest.SearchMode.SEARCH) {
            @Override
            public void onResponse(int dataId, final Response _resp) {
                final ArrayList<PlanGroup> planGroups = _resp.getList();
                // A null list means no groups came back; a toast asks the user to retry and the
                // existing views are left as they are.
                if (planGroups == null) {
                    ToastHelper.show(SearchResultFragment.this.getActivity(), "데이터를 불러오는 중 문제가 발생하였습니다. 다시 시도해주세요.");
                    return;
                }

                // assign the selected product and sort plans
                for (PlanGroup group : planGroups) {
                    // Rebuilds the map key as the carrier code alone, or "carrier-owner" for a
                    // sub-brand; it must match the activity's keys for the lookup below to find
                    // the summary.
                    String searchKey = group.getCarrier().getCode();
                    if (Carrier.isSubBrand(group.getCarrier())) {
                        searchKey += "-" + group.getOwnerCarrier().getCode();
                    }

                    // HashMap.get returns null for an absent key, so a group with no matching
                    // selection gets a null product.
                    group.setProduct((PlanSummary) searchActivity.getSelectedItems().get(searchKey));

                    // Plans are sorted in place before showResults, so each adapter receives a
                    // list already in display order.
                    sortItems(group.getCarrier(), group.getOwnerCarrier(), group.getPlans());
                }

                showResults(planGroups);
            }
        };

        // Each parameter is one comma-separated list whose nth entry belongs to the nth selected
        // key.
        request.addParam("ETONG", etong);
        request.addParam("MAKE", makes);
        request.addParam("FEE", fees.toString());
        request.addParam("TEL", min.toString());
        request.addParam("SMS", sms.toString());
        request.addParam("LTE", lte.toString());
        request.addParam("TYPE", types.toString());
        request.execute(true, true);
    }

    /**
     * Formats the count of the data provided.
     *
     * @param carrier    The carrier {@link Carrier}
     * @param count      The count representation in String
     * @param isSelected Represents a value if it is selected.
     * @return String representation of the formatted count.
     */
    private String formatCount(Carrier carrier, String count, boolean isSelected) {
        // Only selectable SKT summaries with a count other than the unlimited marker are changed;
        // every other input is returned as given.
        String quota = count;
        if (!quota.equals("무제한") && carrier == Carrier.SKT && isSelected) {
            // The count must read "<number> 건"; any other text that is not the unlimited marker
            // makes parseInt throw NumberFormatException.
            int value = Integer.parseInt(quota.replace(" 건", ""));
            // Counts above 50 lose 50, e.g. "80 건" becomes "30 건"; 50 or less is kept, so "40 건"
            // stays "40 건".
            if (value > 50) {
                value -= 50;
            }
            quota = value + " 건";
        }

        return quota;
    }

    /**
     * Shows the results.
     *
     * @param groups Contains the search result with {@link PlanGroup}
     */
    private void showResults(ArrayList<PlanGroup> groups) {
        // Removes cards from a previous load so a reload does not stack duplicate cards.
        if (resultContainer.getChildCount() > 0) {
            resultContainer.removeAllViews();
        }

        for (int i = 0; i < groups.size(); i++) {
            PlanGroup group = groups.get(i);
            // Inflated with no parent; its layout params are set by hand further down.
            View itemView = View.inflate(searchActivity, R.layout.item_search05_result, null);

            // search result list
            RecyclerView rv = findResultList(itemView);

            // set logos
            int drawableResId = SearchTelecomFragment.telecomIconRes(group.getCarrier());

            ImageView networkLogo = (ImageView) itemView.findViewById(R.id.iv_search_05_item_telecom);
            networkLogo.setImageResource(drawableResId);

            ImageView subLogo = (ImageView) itemView.findViewById(R.id.iv_search_05_item_subtelecom);
            // Sub-brand cards also show the owner's small logo: an SKT owner gets the SKT logo,
            // any other owner the KT logo.
            if (Carrier.isSubBrand(group.getCarrier())) {
                int res = group.getOwnerCarrier() == Carrier.SKT ? R.drawable.img_sublogo_skt : R.drawable.img_sublogo_kt;
                subLogo.setImageResource(res);
                subLogo.setVisibility(View.VISIBLE);
            } else {
                subLogo.setVisibility(View.GONE);
            }

            TextView title = (TextView) itemView.findViewById(R.id.tv_search_05_item_yogum);
            title.setText(CommonUtils.isEmptyOrNull(group.getDescription()) ? "" : group.getDescription());

            // Headers are recoloured only when the group has plans; the column matching the
            // current sort order turns pink, the others black.
            if (group.getPlans().size() > 0) {
                int activeColor = searchActivity.getResources().getColor(R.color.pink);
                TextView firstPriceHeader = (TextView) itemView.findViewById(R.id.tv_search_05_item_list_header_firstprice);
                firstPriceHeader.setTextColor(searchActivity.getSortOrder().ordinal() == PriceType.FIRSTPRICE.ordinal() ? activeColor : Color.BLACK);

                TextView discountHeader = (TextView) itemView.findViewById(R.id.tv_search_05_item_list_header_discount);
                discountHeader.setTextColor(searchActivity.getSortOrder().ordinal() == PriceType.DISCOUNT.ordinal() ? activeColor : Color.BLACK);

                TextView halbuHeader = (TextView) itemView.findViewById(R.id.tv_search_05_item_list_header_halbuprice);
                halbuHeader.setTextColor(searchActivity.getSortOrder().ordinal() == PriceType.HALBUPRICE.ordinal() ? activeColor : Color.BLACK);

                TextView totalHeader = (TextView) itemView.findViewById(R.id.tv_search_05_item_list_header_total);
                totalHeader.setTextColor(searchActivity.getSortOrder().ordinal() == PriceType.TOTALPRICE.ordinal() ? activeColor : Color.BLACK);
            }

            // set list
            rv.setVisibility(group.getPlans().size() > 0 ? View.VISIBLE : View.GONE);

            // An empty group shows its empty message in place of the hidden list.
            View emptyView = itemView.findViewById(R.id.tv_search_05_item_list_empty);
            emptyView.setVisibility(group.getPlans().size() > 0 ? View.GONE : View.VISIBLE);

            // Adds a vertical layout manager unless the inflated layout already supplied one.
            if (rv.getLayoutManager() == null) {
                rv.setLayoutManager(new LinearLayoutManager(searchActivity));
            }

            rv.addItemDecoration(new DividerDecoration(0xffd7d7d7, getResources().getDimensionPixelSize(R.dimen.px01)));

            // Each card gets its own adapter over the group's plan list; setItems keeps that same
            // list, so later month changes re-sort the group's list itself.
            ResultAdapter ad = new ResultAdapter();
            ad.setItems(group.getCarrier(), group.getOwnerCarrier(), group.getPlans());
            rv.setAdapter(ad);

            // manual size
            int toolbarHeight = searchActivity.getResources().getDimensionPixelSize(R.dimen.actbar_height);

            // Space left for content: window content height minus two toolbar heights, two all07
            // gaps and one all30 row.
            int rrowHeight = CommonUtils.getContentHeight(searchActivity, searchActivity.getWindowManager()) -
                    (toolbarHeight * 2) - searchActivity.getResources().getDimensionPixelSize(R.dimen.all07) * 2 - searchActivity.getResources().getDimensionPixelSize(R.dimen.all30);

            // With two or more groups each card is 5.5 all30 rows tall; a single group takes 90%
            // of the space above. Example: content 1600 px, toolbar 100, all07 10, all30 60 gives
            // 1600-200-20-60 = 1320, so a lone card is 1188 px.
            int itemHeight = groups.size() >= 2 ?
                    (int)(searchActivity.getResources().getDimensionPixelSize(R.dimen.all30) * 5.5f) : (int)(rrowHeight * 0.9);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
            // Only cards after the first get a top margin, spacing them apart with no gap above
            // the first.
            if (i > 0) {
                params.topMargin = searchActivity.getResources().getDimensionPixelSize(R.dimen.all10);
            }
            itemView.setLayoutParams(params);

            // set list touch clash listener
            rv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Relies on resultContainer's direct parent being a ScrollView, as
                    // onCreateView also assumes.
                    ScrollView sv = (ScrollView) resultContainer.getParent();
                    sv.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            resultContainer.addView(itemView);
        }
    }

    /**
     * Sorts plans in place, ascending by a key chosen from the activity's sort order and allowance
     * flags, then reverses to descending when the activity is not search-ready. Example: keys 300,
     * 100, 200 sort to 100, 200, 300 and become 300, 200, 100 when reversed.
     */
    private void sortItems(final Carrier carrier, final Carrier ownerCarrier, ArrayList<PricePlan> plans) {
        // Raw Comparator: compare casts both elements to PricePlan and delegates to compareItems.
        Collections.sort(plans, new Comparator() {
            public int compareItems(PricePlan info1, PricePlan info2) {
                int a = 0, b = 0;

                // First-price order compares premiums directly and ignores the allowance flags.
                if (searchActivity.getSortOrder().ordinal() == PriceType.FIRSTPRICE.ordinal()) {
                    a = info1.getPremium();
                    b = info2.getPremium();
                } else if (searchActivity.getSortOrder() == PriceType.TOTALPRICE || (!searchActivity.isSubsidyAllowed() && searchActivity.isSupportAllowed())) {
                    // This branch also catches support-only mode for every order except first
                    // price, so with subsidy off and support on, discount and halbu orders sort by
                    // total too. Each plan gets a subsidised total (honouring the filter) and a
                    // plain one.
                    int subsidyA = info1.calculateTotal(carrier, ownerCarrier, true, searchActivity.isFilterActive(), true);
                    a = info1.calculateTotal(carrier, ownerCarrier, false, false, true);

                    int subsidyB = info2.calculateTotal(carrier, ownerCarrier, true, searchActivity.isFilterActive(), true);
                    b = info2.calculateTotal(carrier, ownerCarrier, false, false, true);

                    // Both allowed: ready takes the lower total, not ready the higher, e.g.
                    // subsidised 900 and plain 1000 give 900 or 1000. Subsidy only uses the
                    // subsidised total, support only keeps the plain one, and neither gives 0 for
                    // every plan, which the stable sort leaves in original order.
                    if (searchActivity.isSubsidyAllowed() && searchActivity.isSupportAllowed()) {
                        if (!searchActivity.isSearchReady()) {
                            a = Math.max(subsidyA, a);
                            b = Math.max(subsidyB, b);
                        } else {
                            a = Math.min(subsidyA, a);
                            b = Math.min(subsidyB, b);
                        }
                    } else if (searchActivity.isSubsidyAllowed()) {
                        a = subsidyA;
                        b = subsidyB;
                    } else if (!searchActivity.isSupportAllowed()) {
                        a = 0;
                        b = 0;
                    }
                } else if (searchActivity.getSortOrder().ordinal() == PriceType.DISCOUNT.ordinal()) {
                    // The subsidy value is the smaller of premium and taxed price, the support
                    // value is the monthly limit; they are then combined by the same rules as the
                    // totals.
                    int subsidyA = Math.min(info1.getPremium(), info1.getPriceWithTax(searchActivity.isFilterActive()));
                    int subsidyB = Math.min(info2.getPremium(), info2.getPriceWithTax(searchActivity.isFilterActive()));

                    a = info1.getMonthlyLimit();
                    b = info2.getMonthlyLimit();

                    if (searchActivity.isSubsidyAllowed() && searchActivity.isSupportAllowed()) {
                        if (!searchActivity.isSearchReady()) {
                            a = Math.max(subsidyA, a);
                            b = Math.max(subsidyB, b);
                        } else {
                            a = Math.min(subsidyA, a);
                            b = Math.min(subsidyB, b);
                        }
                    } else if (searchActivity.isSubsidyAllowed()) {
                        a = subsidyA;
                        b = subsidyB;
                    } else if (!searchActivity.isSupportAllowed()) {
                        a = 0;
                        b = 0;
                    }
                } else if (searchActivity.getSortOrder().ordinal() == PriceType.HALBUPRICE.ordinal()) {
                    // When both are allowed and the activity is not ready, remainders are taken
                    // without subsidy; otherwise with subsidy and the current filter.
                    if (searchActivity.isSubsidyAllowed() && searchActivity.isSupportAllowed() && !searchActivity.isSearchReady()) {
                        a = info1.getRemainder(false, false);
                        b = info2.getRemainder(false, false);
                    } else {
                        a = info1.getRemainder(true, searchActivity.isFilterActive());
                        b = info2.getRemainder(true, searchActivity.isFilterActive());
                    }
                }

                // Returning only the sign avoids the overflow that subtracting two large ints
                // could cause.
                if (a > b) {
                    return 1;
                } else if (a < b) {
                    return -1;
                } else {
                    return 0;
                }
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareItems((PricePlan) o1, (PricePlan) o2);
            }
        });

        // The reversal also flips the order of plans with equal keys.
        if (!searchActivity.isSearchReady()) {
            Collections.reverse(plans);
        }
    }

    /**
     * Returns the number of months selected.
     *
     * @return int representation of the selected months.
     */
    private int selectedMonths() {
        // The tag holds the month count as digits: onCreateView sets "24" and setMonthFilter
        // stores only the numeric part, so the parse succeeds.
        return Integer.parseInt(monthButton.getTag().toString());
    }

    /**
     * Sets the month filter.
     *
     * @param month String representation of the selected month.
     */
    private void setMonthFilter(String month) {
        // The button shows the unit again while the tag keeps the bare number, e.g. "18" is shown
        // as "18개월" with tag "18".
        monthButton.setText(month + "개월");
        monthButton.setTag(month);

        // Every child must be a card built by showResults whose list has a ResultAdapter;
        // setMonths updates, re-sorts and redraws that card.
        for (int c = 0; c < resultContainer.getChildCount(); c++) {
            RecyclerView rv = findResultList(resultContainer.getChildAt(c));
            ResultAdapter ad = (ResultAdapter) rv.getAdapter();
            ad.setMonths(Integer.parseInt(month));
        }
    }

    /**
     * Finds the the child View in {@link #rootView} with the matching id {@code idRes}.
     *
     * @param idRes The id of the view
     * @return {@code rootView.findViewById(idRes)}
     */
    private View findViewInRoot(int idRes) {
        return rootView.findViewById(idRes);
    }

    @Override
    public View onCreateView(LayoutInflater il, ViewGroup vg, Bundle b) {
        // Inflated without a parent; the fragment framework attaches the returned view.
        rootView = il.inflate(R.layout.frg_search05_result, null);

        // Cached first, since loadResults, the sort and every holder read the activity through
        // this field.
        searchActivity = (ActSearch) getActivity();

        monthButton = (TextView) findViewInRoot(R.id.btn_search_05_month);
        // The period starts at 24 months until the user picks another.
        monthButton.setTag("24");
        resultContainer = (LinearLayout) findViewInRoot(R.id.ll_search_05_container);

        ScrollView sv = (ScrollView) resultContainer.getParent();
        // Clears any disallow-intercept request so the outer ScrollView starts out handling drags;
        // each list sets it again on touch.
        sv.requestDisallowInterceptTouchEvent(false);

        monthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpinnerDialog dialog = new SpinnerDialog(searchActivity);

                // The chosen label minus its unit is passed on, e.g. the third entry gives "24".
                final String months[] = new String[]{"12개월", "18개월", "24개월", "30개월", "36개월"};
                dialog.showItems(new ArrayList<String>(Arrays.asList(months)));

                dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        setMonthFilter(months[position].replace("개월", ""));
                    }
                });

                dialog.show();
            }
        });

        // Starts the load before the view is returned; cards are added later from the response
        // callback.
        loadResults();

        return rootView;
    }

    @Override
    public String getTitle() {
        // Title shown by the host for this step.
        return "검색 결과";
    }

    /**
     * Finds the plan list inside one card; used both when cards are built and when the month
     * changes.
     */
    public RecyclerView findResultList(View view) {
        return (RecyclerView) view.findViewById(R.id.lv_search_05_item_list);
    }

    /**
     * It is the {@link android.support.v7.widget.RecyclerView.ViewHolder} object that describes a view to the {@link RecyclerView}
     */
    private class ResultItemHolder extends RecyclerView.ViewHolder {
        /**
         * Represents the plan type.
         */
        SupportType planType = SupportType.GONGSI;

        /**
         * Represents the name view.
         */
        TextView nameView;

        /**
         * Represents the first price view.
         */
        TextView firstPriceView;

        /**
         * Represents the {@code detailButton}.
         */
        TextView detailButton;

        /**
         * Represents the gongsi container.
         */
        LinearLayout gongsiContainer;

        /**
         * Represents the choice container.
         */
        LinearLayout choiceContainer;

        /**
         * Creates a new Result item view holder.
         *
         * @param itemView the view to be shown to the recyclerview.
         */
        public ResultItemHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.tv_search_05_item_list_name);
            firstPriceView = (TextView) itemView.findViewById(R.id.tv_search_05_item_list_firstprice);
            detailButton = (TextView) itemView.findViewById(R.id.btn_search_05_item_list_detail);

            gongsiContainer = (LinearLayout) itemView.findViewById(R.id.ll_search_05_item_list_gongsi_container);
            choiceContainer = (LinearLayout) itemView.findViewById(R.id.ll_search_05_item_list_choice_container);

            // The first-price value is pink only while sorting by first price.
            firstPriceView.setTextColor(searchActivity.getSortOrder().ordinal() == PriceType.FIRSTPRICE.ordinal() ?
                    SearchResultFragment.this.getResources().getColor(R.color.pink) : Color.BLACK);

            // Each row appears only for its allowed mode: the gongsi row with subsidy, the choice
            // row with support.
            gongsiContainer.setVisibility(searchActivity.isSubsidyAllowed() ? View.VISIBLE : View.GONE);
            choiceContainer.setVisibility(searchActivity.isSupportAllowed() ? View.VISIBLE : View.GONE);

            // Subsidy only gives GONGSI and support only gives CHOICE25; with both or neither the
            // default GONGSI stays until bindRow changes it.
            if (searchActivity.isSubsidyAllowed() && !searchActivity.isSupportAllowed()) {
                planType = SupportType.GONGSI;
            } else if (!searchActivity.isSubsidyAllowed() && searchActivity.isSupportAllowed()) {
                planType = SupportType.CHOICE25;
            }
        }

        /**
         * Read by the detail button at click time, so it reflects the last bindRow on this holder.
         */
        public SupportType getPlanType() {
            return planType;
        }

        /**
         * Binds a row with the specified information.
         *
         * @param carrier     A specific carrier.
         * @param ownerLogo   The owner carrier of the carrier.
         * @param month       The month value.
         * @param item        The price item to be processed.
         * @param container   The parent layout of the row containing the multiple price types that will be displayed.
         * @param addsPrice   The additional price for this row.
         * @param equipCond   The amount added to the net amount.
         * @param hasDiscount Whether a tenth is added to the net amount.
         */
        public void bindRow(Carrier carrier, Carrier ownerLogo, int month, final PricePlan item, final LinearLayout container, int addsPrice, int equipCond, boolean hasDiscount) {
            // The row kind comes from which container was passed: the gongsi container id means
            // the subsidy row, anything else the choice row.
            boolean isGongsi = container.getId() == gongsiContainer.getId();

            TextView discountPrice = (TextView) container.findViewById(R.id.tv_search_05_item_list_discount);
            TextView halbuPrice = (TextView) container.findViewById(R.id.tv_search_05_item_list_halbuprice);
            TextView monthPrice = (TextView) container.findViewById(R.id.tv_search_05_item_list_month);
            TextView yogumNap = (TextView) container.findViewById(R.id.tv_search_05_item_list_yogum);
            TextView total = (TextView) container.findViewById(R.id.tv_search_05_item_list_total);

            // One text size is used when both rows share the card, another when only one row
            // shows.
            int appliedSize = searchActivity.isSubsidyAllowed() && searchActivity.isSupportAllowed() ?
                    searchActivity.getResources().getDimensionPixelSize(R.dimen.text_pay_payinfo) :
                    searchActivity.getResources().getDimensionPixelSize(R.dimen.text_search_item_title);

            TextView discountTitle = (TextView) container.findViewById(R.id.tv_search_05_item_list_discount_title);
            discountTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, appliedSize);
            discountPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, appliedSize);
            halbuPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, appliedSize);
            total.setTextSize(TypedValue.COMPLEX_UNIT_PX, appliedSize);
            monthPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, appliedSize);
            yogumNap.setTextSize(TypedValue.COMPLEX_UNIT_PX, appliedSize);

            Typeface tfBold = Typeface.defaultFromStyle(Typeface.BOLD);
            Typeface tfNormal = Typeface.defaultFromStyle(Typeface.NORMAL);

            // When both rows show, the row whose value the current sort uses is made bold.
            if (searchActivity.isSubsidyAllowed() && searchActivity.isSupportAllowed()) {
                if (searchActivity.getSortOrder().ordinal() == PriceType.DISCOUNT.ordinal()) {
                    boolean firstCond = false;
                    int a = item.getPriceWithTax(searchActivity.isFilterActive());
                    int b = item.getMonthlyLimit();
                    // Ready marks the lower value: gongsi when taxed price <= monthly limit,
                    // choice when the limit is strictly lower; not ready marks the higher. Ties go
                    // to gongsi, so exactly one row is bold. Example a=300, b=200, ready: choice
                    // is bold.
                    if (searchActivity.isSearchReady()) {
                        firstCond = (isGongsi && a <= b) || (!isGongsi && b < a);
                    } else {
                        firstCond = (isGongsi && a >= b) || (!isGongsi && b > a);
                    }

                    discountPrice.setTypeface(firstCond ? tfBold : tfNormal);
                } else if (searchActivity.getSortOrder().ordinal() == PriceType.HALBUPRICE.ordinal()) {
                    // For halbu order the gongsi row is bold when ready and the choice row when
                    // not.
                    halbuPrice.setTypeface(searchActivity.isSearchReady() ?
                            isGongsi ? tfBold : tfNormal : isGongsi ? tfNormal : tfBold);
                } else if (searchActivity.getSortOrder().ordinal() == PriceType.TOTALPRICE.ordinal()) {
                    // Same comparison as the discount case, using the subsidised total as a and
                    // the plain total as b.
                    int a = item.calculateTotal(carrier, ownerLogo, true, searchActivity.isFilterActive(), true);
                    int b = item.calculateTotal(carrier, ownerLogo, false, false, true);
                    boolean firstCond = false;

                    if (searchActivity.isSearchReady()) {
                        firstCond = (isGongsi && a <= b) || (!isGongsi && b < a);
                    } else {
                        firstCond = (isGongsi && a >= b) || (!isGongsi && b > a);
                    }
                    total.setTypeface(firstCond ? tfBold : tfNormal);
                }
            }

            // Text is grey by default when both rows show, black when only one does.
            int defaultTextColor = searchActivity.isSubsidyAllowed() && searchActivity.isSupportAllowed() ?
                    0xFF999999 : Color.BLACK;

            if (searchActivity.isSubsidyAllowed() && searchActivity.isSupportAllowed()) {
                // A bold value, or the gongsi row under first-price order, marks this row as the
                // chosen one: its text turns black and planType takes its kind. bindItem binds
                // gongsi then choice, so if both qualify the choice type remains.
                if (discountPrice.getTypeface() == tfBold || halbuPrice.getTypeface() == tfBold || total.getTypeface() == tfBold
                        || (isGongsi && (searchActivity.getSortOrder().ordinal() == PriceType.FIRSTPRICE.ordinal()))) {
                    defaultTextColor = Color.BLACK;

                    planType = isGongsi ? SupportType.GONGSI : SupportType.CHOICE25;
                }
            }

            TextView discountTitleLabel = (TextView) container.findViewById(R.id.tv_search_05_item_list_discount_title);
            discountTitleLabel.setTextColor(defaultTextColor);

            // The sorted column is pink, overriding the row colour.
            discountPrice.setTextColor(searchActivity.getSortOrder().ordinal() == PriceType.DISCOUNT.ordinal() ?
                    SearchResultFragment.this.getResources().getColor(R.color.pink) : defaultTextColor);
            halbuPrice.setTextColor(searchActivity.getSortOrder().ordinal() == PriceType.HALBUPRICE.ordinal() ?
                    SearchResultFragment.this.getResources().getColor(R.color.pink) : defaultTextColor);
            total.setTextColor(searchActivity.getSortOrder().ordinal() == PriceType.TOTALPRICE.ordinal() ?
                    SearchResultFragment.this.getResources().getColor(R.color.pink) : defaultTextColor);
            monthPrice.setTextColor(defaultTextColor);
            yogumNap.setTextColor(defaultTextColor);

            // For gongsi rows this is the plan's base price; for choice rows it is getYears, as
            // bindItem passes them.
            int basePrice = addsPrice;

            int disPrice = 0;
            if (isGongsi) {
                disPrice = basePrice;
                if (searchActivity.isFilterActive()) {
                    // The filter adds 15%, truncated: 100000 becomes 115000; the cap below then
                    // limits it to the premium, so with premium 110000 the row shows 110000.
                    disPrice = (int) (disPrice + 0.15 * disPrice);
                }

                disPrice = Math.min(item.getPremium(), disPrice);
            } else {
                // Choice rows multiply by 24 and add a tenth with integer division, e.g. 10000
                // gives 240000 and then 264000.
                disPrice = basePrice * 24;
                disPrice += disPrice / 10;
            }

            discountPrice.setText(CommonUtils.formatThousands("" + disPrice));
            halbuPrice.setText(CommonUtils.formatThousands("" + item.getRemainder(isGongsi, searchActivity.isFilterActive())));

            // The monthly deduction depends on the row kind and the filter, as computed by the
            // plan.
            int monthDeduct = item.calculateMonthly(carrier, ownerLogo, isGongsi, searchActivity.isFilterActive());

            monthPrice.setText(CommonUtils.formatThousands("" + monthDeduct));
            // equipCond is added to the net amount; with hasDiscount a tenth is added, e.g. 50000
            // becomes 55000.
            int totalNap = item.getNetAmount(isGongsi, false) + equipCond;

            if (hasDiscount) {
                totalNap += totalNap / 10;
            }
            yogumNap.setText(CommonUtils.formatThousands("" + (Math.ceil(totalNap / 10) * 10)));

            // The total column combines the monthly deduction with the fee total computed above.
            total.setText(CommonUtils.formatThousands("" + (Math.ceil((monthDeduct + totalNap) / 10) * 10)));
        }
    }

    /**
     * {@code ResultAdapter} is the link between a set of {@link PricePlan} data objects and a {@link RecyclerView}.
     */
    private class ResultAdapter extends RecyclerView.Adapter {
        /**
         * Contains a collection of {@code items}.
         */
        ArrayList<PricePlan> items = new ArrayList<>();

        /**
         * Represents the carrier {@link Carrier}.
         */
        Carrier carrier;

        /**
         * Represents the sub carrier {@link Carrier}.
         */
        Carrier subCarrier;

        /**
         * Represents the number of months. Default value is {@code 0}.
         */
        int monthCount = 0;

        @Override
        public int getItemCount() {
            // Counts the list given to setItems; it is empty until then.
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
            // Only ResultItemHolder instances are created, which makes the cast in
            // onBindViewHolder hold.
            return createHolder(group, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            bindItem((ResultItemHolder) holder, i);
        }

        /**
         * Binds an item row with the specified information.
         *
         * @param holder   The view holder for {@code position}.
         * @param position The item to be shown.
         */
        public void bindItem(final ResultItemHolder holder, int position) {
            final PricePlan item = getItem(position);

            // Both rows are redrawn on every bind, gongsi first, with the selected months,
            // monthCount as the added amount and hasDiscount true.
            holder.bindRow(carrier, subCarrier, selectedMonths(), item, holder.gongsiContainer, item.getBasePrice(), monthCount, true);
            holder.bindRow(carrier, subCarrier, selectedMonths(), item, holder.choiceContainer, item.getYears(), monthCount, true);

            holder.nameView.setText(item.getTitle());
            // The first-price column shows the plan's premium with thousands separators.
            holder.firstPriceView.setText(CommonUtils.formatThousands("" + item.getPremium()));
        }

        /**
         * Replaces the carriers and the items of the adapter.
         *
         * @param carrier    The carrier.
         * @param subCarrier The sub carrier.
         * @param items      The items to show.
         */
        public void setItems(Carrier carrier, Carrier subCarrier, ArrayList<PricePlan> items) {
            this.carrier = carrier;
            this.subCarrier = subCarrier;
            // Keeps the caller's list itself, so sorting or month changes act on the group's list.
            this.items = items;

            notifyDataSetChanged();
        }

        /**
         * Inflates the xml item layout and create the item view holder.
         *
         * @param gr the ViewGroup root of the item.
         * @param i  the view type of the new View.
         * @return an item view holder.
         */
        public ResultItemHolder createHolder(ViewGroup gr, int i) {
            // Inflated against the parent without attaching, then given full width and wrapped
            // height.
            final View itemView = LayoutInflater.from(gr.getContext()).inflate(R.layout.item_search05_result_yogum, gr, false);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            final ResultItemHolder holder = new ResultItemHolder(itemView);
            // Set once per holder; position and plan are read at click time, so a recycled holder
            // opens the plan it currently shows.
            holder.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder no longer maps to an item, so the click is
                    // ignored.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    SupportType planType = holder.getPlanType();

                    // Finds this card's summary by the key ActSearch builds from both carriers;
                    // its selectable flag and count feed the detail screen.
                    final PlanSummary selectedInfo = (PlanSummary) searchActivity.getSelectedItems().get(ActSearch.buildKey(carrier, subCarrier));
                    PricePlan plan = getItem(holder.getAdapterPosition());

                    // The filter flag is sent only for GONGSI; 15% of the base price is truncated,
                    // e.g. 100000 gives 15000; the count is sent only when selectable, else "0".
                    Intent intent = ActPhoneDetail.newIntent(searchActivity, carrier, subCarrier, plan.getCode(), plan.getName(), plan.getTitle(),
                            plan.getCategory(), selectedMonths(), planType, planType == SupportType.GONGSI ? searchActivity.isFilterActive() : false,
                            (int) (plan.getBasePrice() * 0.15), selectedInfo.isSelectable(), plan.getNote(), selectedInfo.isSelectable() ? selectedInfo.getCount() : "0", 24);
                    startActivity(intent);
                }
            });
            return holder;
        }

        /**
         * Sets the month value.
         *
         * @param months The months in int.
         */
        public void setMonths(int months) {
            // Each plan gets the new month count before re-sorting, since sort keys may depend on
            // it; the notify then redraws every row.
            for (PricePlan item : items) {
                item.setMonths(months);
            }

            sortItems(carrier, subCarrier, items);
            notifyDataSetChanged();
        }

        /**
         * Retrieves the item at the specified {@code position}.
         *
         * @param position The position of the item in the data set.
         * @return The item at {@code position}.
         */
        public PricePlan getItem(int position) {
            // An out-of-range position throws IndexOutOfBoundsException from the list.
            return items.get(position);
        }
    }
}
