package sjw.core.monkeysphone.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.ListMode;
import sjw.core.monkeysphone.model.PlanSummary2;
import sjw.core.monkeysphone.request.ApiRequest;
import sjw.core.monkeysphone.request.ProductListRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.ResponseCallback;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ToastHelper;

/**
 * Picker screen shared by the phone, rate plan and card lists: a category bar, an optional search
 * box and price order buttons, and the list of rows built by the subclass. Favourites are kept on
 * the server (url_favorite). The screen answers through setResult and finish.
 *
 * Extras: "mode" (ListMode), "telecom", "subTelecom", "enableReset" (a reset entry heads the
 * category bar) and "showButton" (the compare button may show).
 */
public abstract class BaseListDialog extends BaseDialog {

    /**
     * Stored values of the price order; "" in the preference means no order is chosen.
     */
    static final String ORDER_HIGH = "high", ORDER_LOW = "low";

    protected Carrier telecom, subTelecom;
    protected ListMode mode;
    // Request code of the screens this list opens itself; their RESULT_OK is passed on as its own.
    protected int requestCode = 100;

    // Preference key prefix of the stored price order; getListType appends the list's name.
    protected String listKeyPrefix = "mListOrder";
    /**
     * These titles and flags are set by initDefaults, which onCreate calls after reading the
     * extras and before building the views.
     */
    protected String categoryTitle = "", contentTitle = "", compareTitle = "", compareActivityName = "";
    protected String defaultSearchText = "검색어를 입력하세요";
    protected boolean showSortOptions, enableReset, searchEnabled, orderByCategoryEnabled, showModelFilter, showMakeFilter, showCompareTab, showListSummary;

    protected TextView priceAscButton, priceDescButton;
    protected ViewGroup categoryLayout;

    ViewGroup itemLayout, headerLayout;
    TextView messageView, summaryView;
    EditText searchEdit;

    /**
     * items keeps the rows in the server's order. showItems sorts a copy, so clearing the order
     * buttons brings the server's order back without a request.
     */
    ArrayList<Object> items = new ArrayList<>();
    /**
     * Replaced whole on each favourite load, and changed one entry at a time by toggleFavorite.
     */
    HashSet<String> favoriteIds = new HashSet<>();

    protected abstract View createItemView(Object item);

    /**
     * May return null, in which case search sends nothing.
     */
    protected abstract ApiRequest requestList(String keyword, boolean mustRefresh, String group, ResponseCallback callback);

    // The category list request; null when the subclass builds its categories in getCategoryViews.
    protected abstract ApiRequest buildMakeList(Carrier carrier, Carrier subCarrier, ResponseCallback callback);

    /**
     * Runs before the views are looked up, so it may only set fields, not touch views.
     */
    protected abstract void initDefaults();

    /**
     * Preference key under which this list's price order is stored and read.
     */
    protected abstract String getListType();

    // Click of the reset entry.
    protected abstract View.OnClickListener getCategoryClickListener();

    // Favourite kind of the rows; null for lists without favourites.
    protected abstract ProductListRequest.ServiceType getRequestParams();

    // Categories built by the subclass itself; null to load them with buildMakeList.
    protected View[] getCategoryViews() {
        return null;
    }

    // Lets the subclass reorder the loaded categories.
    protected void onCategoriesLoaded(ArrayList<String> categories) {
    }

    protected View[] getHeaderViews() {
        return null;
    }

    protected boolean shouldShowHeader() {
        return false;
    }

    /**
     * First action once the categories stand: applies the stored price order, selects the first
     * category when none is selected yet, and loads the list.
     */
    protected Runnable getItemAction(final String sortKey) {
        return new Runnable() {
            @Override
            public void run() {
                // A stored "high" selects priceAscButton, "low" selects priceDescButton, and ""
                // selects neither.
                priceAscButton.setSelected(ORDER_HIGH.equals(sortKey));
                priceDescButton.setSelected(ORDER_LOW.equals(sortKey));
                // With a reset entry at index 0 the first real category is at 1. When no category
                // follows it, none is selected and the list loads with group "".
                int first = enableReset ? 1 : 0;
                if (getSelectedCategory().length() == 0 && categoryLayout.getChildCount() > first) {
                    categoryLayout.getChildAt(first).setSelected(true);
                }
                search("", false, false, true);
            }
        };
    }

    /**
     * priceAscButton lists the highest totals first and priceDescButton the lowest, as the lists
     * label them; a second tap returns to the server's order. The choice is stored under
     * getListType().
     */
    protected void setupOrderButtons() {
        priceAscButton.setText("가격 높은순");
        priceDescButton.setText("가격 낮은순");
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected button clears both buttons. Tapping the other one selects
                // it alone.
                boolean select = !v.isSelected();
                priceAscButton.setSelected(select && v == priceAscButton);
                priceDescButton.setSelected(select && v == priceDescButton);
                // "" is stored when the choice is cleared, which getItemAction reads as no order.
                PrefHelper.setPref(getActivity(), getListType(), !select ? "" : v == priceAscButton ? ORDER_HIGH : ORDER_LOW);
                // The rows are only re-sorted; no new request is sent.
                showItems();
            }
        };
        priceAscButton.setOnClickListener(listener);
        priceDescButton.setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_list);

        getWindow().getAttributes().width = CommonUtils.getUsableHeight(activity, getWindowManager()) - getResources().getDimensionPixelSize(R.dimen.all100);
        getWindow().getAttributes().height = CommonUtils.getContentHeight(activity, getWindowManager()) - getResources().getDimensionPixelSize(R.dimen.all40);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The extras are read before initDefaults so that it can use mode and the carriers.
        mode = (ListMode) getIntent().getSerializableExtra("mode");
        telecom = (Carrier) getIntent().getSerializableExtra("telecom");
        subTelecom = (Carrier) getIntent().getSerializableExtra("subTelecom");
        enableReset = getIntent().getBooleanExtra("enableReset", false);
        boolean showButton = getIntent().getBooleanExtra("showButton", true);
        initDefaults();

        categoryLayout = (ViewGroup) findViewById(R.id.ll_list_category);
        itemLayout = (ViewGroup) findViewById(R.id.ll_dlg_list_items);
        headerLayout = (ViewGroup) findViewById(R.id.ll_dlg_list_header);
        messageView = (TextView) findViewById(R.id.tv_dlg_list_message);
        summaryView = (TextView) findViewById(R.id.tv_dlg_list_summary);
        searchEdit = (EditText) findViewById(R.id.et_dlg_list_search);
        priceAscButton = (TextView) findViewById(R.id.tv_dlg_list_order_high);
        priceDescButton = (TextView) findViewById(R.id.tv_dlg_list_order_low);
        // Must run after both buttons are found; it also replaces their layout labels.
        setupOrderButtons();

        ((TextView) findViewById(R.id.tv_dlg_list_category_title)).setText(categoryTitle);
        ((TextView) findViewById(R.id.tv_dlg_list_content_title)).setText(contentTitle);
        findViewById(R.id.ll_dlg_list_order).setVisibility(showSortOptions ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_dlg_list_search).setVisibility(searchEnabled ? View.VISIBLE : View.GONE);
        summaryView.setVisibility(showListSummary ? View.VISIBLE : View.GONE);
        searchEdit.setHint(defaultSearchText);
        findViewById(R.id.btn_dlg_list_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchEdit.getText().toString().trim(), true, false, true);
            }
        });
        // The make and model this list is filtered by (the "make" and "model" extras).
        showFilter((TextView) findViewById(R.id.tv_dlg_list_make), showMakeFilter, getIntent().getStringExtra("make"));
        showFilter((TextView) findViewById(R.id.tv_dlg_list_model), showModelFilter, getIntent().getStringExtra("model"));

        TextView compareButton = (TextView) findViewById(R.id.btn_dlg_list_compare);
        compareButton.setText(compareTitle);
        compareButton.setVisibility(showCompareTab && showButton ? View.VISIBLE : View.GONE);
        compareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The compare button answers RESULT_OK with the "activity" extra naming the
                // compare screen, and the caller acts on it.
                Intent data = new Intent();
                data.putExtra("activity", compareActivityName);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.btn_dlg_list_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set here, so the caller receives RESULT_CANCELED.
                finish();
            }
        });

        // Both loads are asynchronous and may finish in either order. Favourites that arrive later
        // redraw the rows through showItems.
        loadFavorites();
        loadCategories();
    }

    private void showFilter(TextView view, boolean show, String value) {
        view.setText(value);
        // A filter shows only when the subclass enables it and a non-empty value was passed.
        view.setVisibility(show && !CommonUtils.isEmptyOrNull(value) ? View.VISIBLE : View.GONE);
    }

    private void loadCategories() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        // The reset entry is added first so that it sits at index 0, the entry getItemAction
        // skips.
        if (enableReset) {
            View reset = createCategoryView(inflater, "선택 안함");
            reset.setOnClickListener(getCategoryClickListener());
            categoryLayout.addView(reset);
        }
        // The stored order is read once here. action runs exactly once on each path below.
        final Runnable action = getItemAction(PrefHelper.getPref(this, getListType()));
        View[] views = getCategoryViews();
        if (views != null) {
            for (View view : views) {
                categoryLayout.addView(view);
            }
            action.run();
            return;
        }
        ApiRequest request = buildMakeList(telecom, subTelecom, new ResponseCallback() {
            @Override
            public void onResponse(int code, Response response) {
                ArrayList<String> categories = response.getList();
                // On a failed result or a null list the bar keeps only the reset entry, and the
                // list still loads.
                if (response.getResult().equals("Y") && categories != null) {
                    if (orderByCategoryEnabled) {
                        onCategoriesLoaded(categories);
                    }
                    for (String category : categories) {
                        categoryLayout.addView(createCategoryView(inflater, category));
                    }
                }
                action.run();
            }
        });
        if (request == null) {
            action.run();
        } else {
            request.execute(true, false);
        }
    }

    private void loadFavorites() {
        // A null kind means this list has no favourites, so no request is sent.
        if (getRequestParams() == null) return;
        new ProductListRequest(this, ProductListRequest.ListAction.LIST, getRequestParams()) {
            @Override
            public void onResponse(int code, Response response) {
                ArrayList<String> ids = response.getList();
                // A null answer keeps the previous set.
                if (ids != null) {
                    favoriteIds = new HashSet<>(ids);
                    showItems();
                }
            }
        }.execute(true, false);
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Label of the selected category, "" when none is selected. The reset entry is never selected.
     */
    protected String getSelectedCategory() {
        for (int i = 0; i < categoryLayout.getChildCount(); i++) {
            View child = categoryLayout.getChildAt(i);
            if (child.isSelected()) {
                // Each child must be a TextView. A selected non-TextView from getCategoryViews
                // would throw ClassCastException here.
                return ((TextView) child).getText().toString();
            }
        }
        return "";
    }

    /**
     * A category entry; a tap selects it alone and reloads the list.
     */
    protected View createCategoryView(LayoutInflater inflater, String label) {
        TextView view = (TextView) inflater.inflate(R.layout.item_dlg_list_category, categoryLayout, false);
        view.setText(label);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < categoryLayout.getChildCount(); i++) {
                    // Only the tapped entry stays selected.
                    categoryLayout.getChildAt(i).setSelected(v.equals(categoryLayout.getChildAt(i)));
                }
                // A category tap drops any typed keyword and clears the current rows.
                search("", false, false, true);
            }
        });
        return view;
    }

    /**
     * Loads the rows of the selected category. mustRefresh is handed to requestList, showProgress
     * shows the loading dialog, and clear empties the list while it loads.
     */
    protected void search(String keyword, boolean mustRefresh, boolean showProgress, boolean clear) {
        // Without clear, the old rows stay on screen until the answer replaces them.
        if (clear) {
            items.clear();
            itemLayout.removeAllViews();
            headerLayout.removeAllViews();
        }
        messageView.setText("리스트를 불러오는 중입니다.");
        messageView.setVisibility(View.VISIBLE);
        ApiRequest request = requestList(keyword, mustRefresh, getSelectedCategory(), new ResponseCallback() {
            @Override
            public void onResponse(int code, Response response) {
                ArrayList<Object> list = response.getList();
                // A null list becomes empty, so the "no items" message shows.
                items = list != null ? list : new ArrayList<>();
                showItems();
                // showItems sets the message first; on failure the server's message replaces it.
                if (!response.getResult().equals("Y")) {
                    messageView.setText(response.getMessage());
                    messageView.setVisibility(View.VISIBLE);
                }
            }
        });
        if (request != null) {
            request.execute(true, showProgress);
        }
    }

    /**
     * Rebuilds the rows in the chosen price order (the server's order when none is chosen). Only
     * rows that carry a total (PlanSummary2) are ordered.
     */
    void showItems() {
        ArrayList<Object> rows = new ArrayList<>(items);
        // priceAscButton gives -1, which puts the highest total first: totals 30000 and 50000 list
        // as 50000, then 30000. priceDescButton gives 1, the lowest first.
        final int direction = priceAscButton.isSelected() ? -1 : priceDescButton.isSelected() ? 1 : 0;
        if (direction != 0) {
            Collections.sort(rows, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {
                    // A row without a total compares equal. A list with no PlanSummary2 at all
                    // therefore keeps the server's order, because Collections.sort is stable.
                    if (!(o1 instanceof PlanSummary2) || !(o2 instanceof PlanSummary2)) return 0;
                    // Integer.compare avoids the overflow a plain subtraction of totals could
                    // give.
                    return direction * Integer.compare(((PlanSummary2) o1).getTotal(), ((PlanSummary2) o2).getTotal());
                }
            });
        }
        headerLayout.removeAllViews();
        View[] headers = getHeaderViews();
        // Headers are shown only when the subclass gives them and shouldShowHeader agrees.
        if (headers != null && shouldShowHeader()) {
            for (View header : headers) {
                headerLayout.addView(header);
            }
        }
        itemLayout.removeAllViews();
        for (Object item : rows) {
            itemLayout.addView(createItemView(item));
        }
        summaryView.setText(contentTitle + " " + rows.size() + "개");
        // The text is always set but shows only for an empty list.
        messageView.setText("해당하는 항목이 없습니다.");
        messageView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected boolean isFavorite(String name) {
        return favoriteIds.contains(name);
    }

    /**
     * Adds or removes a favourite on the server; the star follows once the server answers "Y".
     */
    protected void toggleFavorite(ProductListRequest.ServiceType type, final String name, final View star) {
        // Adding or removing is decided from the local set at tap time. A second tap before the
        // answer sends the same action again.
        final boolean adding = !isFavorite(name);
        ProductListRequest request = new ProductListRequest(this, adding ? ProductListRequest.ListAction.INSERT : ProductListRequest.ListAction.DELETE, type) {
            @Override
            public void onResponse(int code, Response response) {
                if (response.getResult().equals("Y")) {
                    if (adding) {
                        ToastHelper.show(getActivity(), "즐겨찾기에 추가되었습니다.");
                        favoriteIds.add(name);
                    } else {
                        ToastHelper.show(getActivity(), "즐겨찾기에서 해제되었습니다.");
                        favoriteIds.remove(name);
                    }
                    // The star and the set change only on "Y". On failure the server's message is
                    // shown and both stay as they were.
                    star.setSelected(adding);
                } else {
                    ToastHelper.show(getActivity(), response.getMessage());
                }
            }
        };
        // The server key is the same string isFavorite looks up.
        request.addParam("productIdx", name);
        request.execute(true, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of screens started with this.requestCode are handled. Their RESULT_OK
        // closes this list too and hands their data to its caller.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
