/*
 * Runs a multi-step phone-plan search screen that swaps five fragments in one container and keeps
 * the search conditions they share: plan entries per carrier key, maker keywords, subsidy and
 * support flags, sort order and network priority. Fragments read and change this state through the
 * public getters and setters. Tab buttons and the ok button check the conditions before moving on.
 * The last fragment shows results and is reached only through the ok button. Search responses are
 * merged into entries that already exist under the same carrier key, and each entry that gets
 * updated is also recorded in changedItems.
 */
package sjw.core.monkeysphone;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.AccountManager;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ToastHelper;
import sjw.core.monkeysphone.model.DeviceType;
import sjw.core.monkeysphone.model.PlanSummary;
import sjw.core.monkeysphone.model.PriceType;
import sjw.core.monkeysphone.join.OrderTabFragment;
import sjw.core.monkeysphone.join.SearchMakerFragment;
import sjw.core.monkeysphone.join.SearchResultFragment;
import sjw.core.monkeysphone.join.SearchTelecomFragment;
import sjw.core.monkeysphone.join.TitledFragment;
import sjw.core.monkeysphone.join.YogumTabFragment;
import sjw.core.monkeysphone.dialog.WarningDialog;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.SearchRequest;
import sjw.core.monkeysphone.telecom.Carrier;

public class ActSearch extends FragmentActivity {
    /**
     * Keyed by buildKey; filled by resetState with one entry per carrier, or two for carriers that
     * ride on a host network.
     */
    private HashMap<String, PlanSummary> selectedItems = new HashMap<>();
    private HashSet<String> keywords = new HashSet<>();
    private boolean subsidyAllowed = true, supportAllowed = true, filterActive = false;
    private PriceType sortOrder;
    private boolean searchReady;
    /**
     * Sent as the TYPE parameter of each search request, using the enum constant's name.
     */
    SearchRequest.Priority networkPriority = SearchRequest.Priority.LOW;
    private FrameLayout fragmentContainer;
    private LinearLayout tabLayout;
    View okButton;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Activity activity;

    /**
     * These constants are indexes into fragments, in the order onCreate adds them; index 4, the
     * results fragment, has no constant.
     */
    private final int tabCarrier = 0, tabManufacturer = 1;
    public final int tabPlan = 2;
    private final int tabSubsidy = 3;
    int currentTab = tabCarrier;
    /**
     * Holds the same PlanSummary objects as selectedItems, but only those a search response has
     * updated since the last reset.
     */
    HashMap<String, PlanSummary> changedItems = new HashMap<>();

    /**
     * Joins the two carrier codes with a dash, or uses only the first code when to is null; codes
     * X and Y give "X-Y", and X with null gives "X".
     */
    public static String buildKey(Carrier from, Carrier to) {
        return from.getCode() + (to == null ? "" : "-" + to.getCode());
    }

    private void resetState() {
        selectedItems.clear();
        for (Carrier carrier : SearchTelecomFragment.TELECOMS) {
            // these carriers get one entry per host network
            if (carrier == Carrier.Hello || carrier == Carrier.SOne) {
                // These keys follow the same format as buildKey(carrier, SKT), so response items
                // for these carriers find their slot in mergeResult.
                selectedItems.put(carrier.getCode() + "-" + Carrier.SKT.getCode(), new PlanSummary(carrier, Carrier.SKT, ""));
                selectedItems.put(carrier.getCode() + "-" + Carrier.KT.getCode(), new PlanSummary(carrier, Carrier.KT, ""));
            } else selectedItems.put(carrier.getCode(), new PlanSummary(carrier, null, ""));
        }
        // Swaps in a fresh set rather than clearing the old one, so a set obtained earlier from
        // getKeywords is not reset.
        keywords = new HashSet<>();
        for (String maker : SearchMakerFragment.MAKER_NAMES) {
            keywords.add(maker);
        }
        networkPriority = SearchRequest.Priority.LOW;
        subsidyAllowed = true;
        supportAllowed = true;
        filterActive = false;
        sortOrder = PriceType.TOTALPRICE;
        searchReady = true;
        changedItems.clear();
    }

    /**
     * The callback runs runAfter whether or not the result is "Y"; the response items are merged
     * only when it is "Y".
     */
    public void requestSearch(final ActSearch ctx, final Runnable runAfter, boolean modalDialog) {
        SearchRequest request = new SearchRequest(ctx, SearchRequest.SearchMode.SEARCH_LIST) {
            @Override
            public void onResponse(int stateCode, Response response) {
                if (response.getResult().equals("Y") == true)
                    for (int idx = 0; idx < response.getItems().size(); idx++) {
                        // Merging into the outer instance while looking entries up in ctx means
                        // that a response only updates carriers that ctx already holds.
                        ActSearch.this.mergeResult(ctx, (PlanSummary) response.getItems().get(idx));
                    }
                if (runAfter != null)
                    runAfter.run();
            }
        };
        request.addParam("TYPE", ctx.getNetworkPriority().name());
        request.execute(true, modalDialog);
    }


    /**
     * A response item whose key has no entry is dropped, so searches can only refresh carriers
     * that resetState created. The existing object is updated in place and put back, which keeps
     * any references that fragments already hold valid.
     */
    public void mergeResult(ActSearch ctx, PlanSummary item) {

        String key = buildKey(item.getFromRange(), item.getToRange());

        PlanSummary zItem = ctx.getSelectedItems().get(key);
        if (zItem != null) {
            zItem.copyFrom(item);
            selectedItems.put(key, zItem);
            changedItems.put(key, zItem);
        }
    }

    public void setSortOrder(PriceType order) {
        this.sortOrder = order;
    }

    public void setNetworkPriority(SearchRequest.Priority priority) {
        this.networkPriority = priority;
    }

    public void setSubsidyAllowed(boolean allowed) {
        this.subsidyAllowed = allowed;
    }

    /**
     * Returns on the first match. A sub-brand is matched by substring because its keys carry a
     * host suffix: code X is found in key "X-Y". Any other carrier must equal the key exactly.
     */
    public boolean containsCarrier(Carrier carrier) {
        for (String key : selectedItems.keySet()) {
            boolean ready = false;
            if (Carrier.isSubBrand(carrier) == true) {
                if (key.contains(carrier.getCode()) == true) {
                    ready = true;
                }
            } else if (key.equals(carrier.getCode()) == true) {
                ready = true;
            }
            if (ready == true)
                return true;
        }
        return false;
    }

    public void showCarrierRequired() {
        BasicDialog dialog = new BasicDialog(activity);
        dialog.setMessage("요금제가 선택되지 않은 통신사가 있습니다.\n검색할 요금제를 선택해주세요.");
        dialog.setOkButton((View.OnClickListener) null);
        dialog.show();
        // Sends the user to the plan tab so the missing plan can be picked right after the dialog
        // appears.
        selectTab(tabPlan);
    }

    public void selectTab(int index) {
        // Every fragment in the list must implement TitledFragment, or this cast throws.
        Fragment fragment = fragments.get(index);
        String title = ((TitledFragment) fragment).getTitle();
        ((TextView) findViewById(R.id.tv_header_title)).setText(title);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            // No tab button is highlighted while the results fragment is showing, because that
            // fragment is not a regular tab.
            tabLayout.getChildAt(i).setSelected(i == index && index != fragments.size() - 1);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(fragmentContainer.getId(), fragment);
        transaction.commit();
        currentTab = index;

        // On the results page the ok button is hidden, because pressing it again would only
        // reselect the same page.
        if (index == fragments.size() - 1) {
            okButton.setVisibility(View.INVISIBLE);
        } else {
            okButton.setVisibility(View.VISIBLE);
        }
    }

    public void setSupportAllowed(boolean allowed) {
        supportAllowed = allowed;
    }

    public HashMap<String, PlanSummary> getSelectedItems() {
        return selectedItems;
    }

    public void setFilterActive(boolean active) {
        filterActive = active;
    }

    public HashSet<String> getKeywords() {
        return keywords;
    }

    public void setSearchReady(boolean ready) {
        searchReady = ready;
    }

    public SearchRequest.Priority getNetworkPriority() {
        return networkPriority;
    }

    public boolean isSubsidyAllowed() {
        return subsidyAllowed;
    }

    public boolean isSupportAllowed() {
        return supportAllowed;
    }

    public boolean isFilterActive() {
        return filterActive;
    }

    public PriceType getSortOrder() {
        return sortOrder;
    }

    public boolean isSearchReady() {
        return searchReady;
    }

    /**
     * Only entries with a non-empty label are counted, so carrier slots that exist but have no
     * chosen plan do not count.
     */
    public int countSelected() {
        int count = 0;
        for (String key : getSelectedItems().keySet()) {
            if (CommonUtils.isEmptyOrNull(getSelectedItems().get(key).getLabel()) == false)
                count++;
        }
        return count;
    }

    /**
     * Blanks every entry in place but keeps all of its keys, so mergeResult can still fill these
     * entries later.
     */
    public void clearSelections() {
        for (String key : getSelectedItems().keySet()) {
            PlanSummary item = (PlanSummary) getSelectedItems().get(key);
            (item).update("", "", "", "", DeviceType.NULL, false);
        }
    }

    public HashMap<String, PlanSummary> getChangedItems() {
        return changedItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // okButton, fragmentContainer and tabLayout must all be assigned before selectTab runs,
        // because it uses all three.
        setContentView(R.layout.act_search);
        activity = this;

        okButton = findViewById(R.id.btn_search_ok);
        resetState();

        // The order in which fragments are added must match the tab constants and the order of the
        // tab buttons in the layout.
        fragments.add(new SearchTelecomFragment());
        fragments.add(new SearchMakerFragment());
        fragments.add(new YogumTabFragment());
        fragments.add(new OrderTabFragment());
        fragments.add(new SearchResultFragment());

        fragmentContainer = (FrameLayout) findViewById(R.id.fl_search_container);
        tabLayout = (LinearLayout) findViewById(R.id.ll_search_tab);
        selectTab(tabCarrier);


        // The last tab child gets no listener, so the results page cannot be opened from the tab
        // row and the checks on the ok button cannot be skipped.
        for (int idx = 0; idx < tabLayout.getChildCount(); idx++) {
            if (idx == tabLayout.getChildCount() - 1)
                continue;
            // The loop index is copied to a final local so each anonymous listener captures the
            // index of its own button.
            final int index = idx;
            View tabButton = tabLayout.getChildAt(idx);
            tabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checks apply to the tab being left, not the tab being opened, so an
                    // incomplete step blocks moving anywhere else.
                    if (currentTab == tabCarrier && getSelectedItems().size() == 0) {
                        ToastHelper.show(activity, "통신사가 선택되지 않았습니다.");
                        return;
                    }
                    if (currentTab == tabManufacturer && getKeywords().size() == 0) {
                        ToastHelper.show(activity, "제조사가 선택되지 않았습니다.");
                        return;
                    }
                    if (currentTab == tabSubsidy && subsidyAllowed == false && supportAllowed == false) {
                        ToastHelper.show(activity, "지원금 유형이 선택되지 않았습니다.");
                        return;
                    }
                    selectTab(index);
                }
            });
        }
        View resetButton = findViewById(R.id.btn_header_reset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WarningDialog dialog = new WarningDialog(activity, true);
                dialog.setMessage("입력했던 내용을 초기화하시겠습니까?");
                dialog.setOkButton("확인", new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.show(activity,  "검색조건이 초기화되었습니다.");
                        resetState();
                        // If the carrier fragment is already showing, it is refreshed in place,
                        // because selectTab(0) would put the same fragment instance back into the
                        // container.
                        Fragment fragment = getSupportFragmentManager().findFragmentById(fragmentContainer.getId());
                        if (fragment instanceof SearchTelecomFragment)
                            ((SearchTelecomFragment) fragment).refreshSelection();
                        else
                            selectTab(0);
                    }
                });
                dialog.setCancelButton("취소", null);
                dialog.show();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in tab order, and the first one that fails opens the tab where
                // the missing choice is made.
                if (getSelectedItems().size() == 0) {
                    ToastHelper.show(activity, "통신사가 선택되지 않았습니다.");
                    selectTab(0);
                    return;
                }
                if (getKeywords().size() == 0) {
                    ToastHelper.show(activity, "제조사가 선택되지 않았습니다.");
                    selectTab(1);
                    return;
                }
                if (subsidyAllowed == false && supportAllowed == false) {
                    ToastHelper.show(activity,  "지원금 유형이 선택되지 않았습니다.");
                    selectTab(tabSubsidy);
                    return;
                }
                // The results fragment is always the last one in the list.
                selectTab(fragments.size() - 1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so an empty stored index forces a logout even if the
        // activity was only paused.
        if (CommonUtils.isEmptyOrNull(PrefHelper.getIdx(this))) {
            AccountManager.showMessageThenLogout(this, "다른 기기에서 로그인을 요청하여 현재 기기에서 로그아웃합니다.");
        }
    }
}
