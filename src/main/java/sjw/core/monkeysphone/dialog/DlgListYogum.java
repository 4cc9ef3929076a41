/*
 * Rate-plan picker list built on BaseListDialog. In LIST_YOGUM_SANGDAM it queries the plan server
 * by carrier and returns full plan details. Other modes query by the make and model from the
 * starting Intent and return only the plan title. buildMakeList loads plan groups as categories,
 * getItemAction selects the group named in the Intent and searches, and requestList loads that
 * group's plans with an optional text filter. For a major carrier on a category holding both "LTE"
 * and "성인", two header rows launch DlgYogumCustomize with startActivityForResult.
 */
package sjw.core.monkeysphone.dialog;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sjw.core.monkeysphone.ActCompareYogum;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.ListMode;
import sjw.core.monkeysphone.model.PhonePlan;
import sjw.core.monkeysphone.request.ApiRequest;
import sjw.core.monkeysphone.request.ProductListRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.ResponseCallback;
import sjw.core.monkeysphone.request.YogumRequest;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ServerUrls;

public class DlgListYogum extends BaseListDialog {

    /**
     * The label depends on whether telecom is SKT, and isInternal replaces the base label
     * entirely.
     */
    private View createYogumView(final String cate, final Carrier telecom, final boolean isInternal) {
        String name = cate + " " + (telecom == Carrier.SKT ? "맞춤" : "순 선택") + "형 요금제";
        if (isInternal) {
            name = telecom == Carrier.SKT ? cate + " NEW T끼리 맞춤형 요금제" : cate + " 순 망내무한 선택형 요금제";
        }
        View view = View.inflate(this, R.layout.item_dlg_list, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_list_item_title);
        tvTitle.setText(name);
        // The unit is COMPLEX_UNIT_PX because getDimensionPixelSize already returns pixels; the
        // default sp unit would scale the size a second time.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text11));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DlgListYogum.this, DlgYogumCustomize.class);
                intent.putExtra("telecom", telecom);
                intent.putExtra("cate", cate);
                intent.putExtra("isInternal", isInternal);
                // getRealName is copied from this dialog's own starting Intent, defaulting to
                // false when absent.
                intent.putExtra("getRealName", getIntent().getBooleanExtra("getRealName", false));
                startActivityForResult(intent, requestCode);
            }
        });

        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.all40)));

        return view;
    }
    /**
     * True only in LIST_YOGUM_SANGDAM; it selects the server URL, the request parameters and how
     * much detail a result carries.
     */
    private boolean readIntentExtras() {
        return mode == ListMode.LIST_YOGUM_SANGDAM;
    }
    @Override
    protected View.OnClickListener getCategoryClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // type is "normal" only in LIST_YOGUM_SANGDAM and empty otherwise; idx is always
                // empty.
                data.putExtra("type", readIntentExtras() ? "normal" : "");
                data.putExtra("idx", "");
                setResult(RESULT_OK, data);
                finish();
            }
        };
    }
    @Override
    protected View[] getHeaderViews() {
        // Both headers use the category "LTE" and differ only in isInternal.
        View view1 = createYogumView("LTE", telecom, false);
        View view2  = createYogumView("LTE", telecom, true);

        return new View[]{view1, view2};
    }
    @Override
    protected boolean shouldShowHeader() {
        // getSelectedCategory must not be null. Both substrings must be present: "LTE 성인" shows
        // the headers, but "LTE" alone does not. Carrier.isMajor must also hold.
        String category = getSelectedCategory();
        return Carrier.isMajor(telecom) && category.contains("LTE") && category.contains("성인");
    }
    @Override
    protected View createItemView(Object dataItem) {
        final PhonePlan item = (PhonePlan) dataItem;
        View view = View.inflate(this, R.layout.item_dlg_list_yogum, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_list_item_title);
        TextView tvVoice = (TextView) view.findViewById(R.id.tv_list_item_voice);
        TextView tvSms = (TextView) view.findViewById(R.id.tv_list_item_sms);
        TextView tvData = (TextView) view.findViewById(R.id.tv_list_item_data);
        TextView tvValue = (TextView) view.findViewById(R.id.tv_list_item_price);
        final ImageView icFavorite = (ImageView) view.findViewById(R.id.iv_list_item_like);

        tvTitle.setText(item.getSubtitle());
        tvVoice.setText(item.getFormattedVoice());
        tvSms.setText(item.getFormattedSms());
        tvData.setText(item.getFormattedData());
        // The price adds a tenth of getCount and truncates to a multiple of ten. For example,
        // 33005 becomes 33005 + 3300 = 36305, then 3630 after dividing by ten, then 36300 shown.
        tvValue.setText(CommonUtils.formatThousands((int) (Math.floor((item.getCount() + item.getCount() / 10) / 10) * 10) + "") + "원");

        // Favorites are keyed by getTitle, the same value returned as idx.
        icFavorite.setSelected(isFavorite(item.getTitle()));

        icFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite(ProductListRequest.ServiceType.YOGUM, item.getTitle(), v);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // LIST_YOGUM_SANGDAM returns the tier's enum name, the allowance texts and both
                // carriers; other modes return only type and idx.
                if (readIntentExtras()) {
                    data.putExtra("type", "normal");
                    data.putExtra("idx", item.getTitle());
                    data.putExtra("yogumType", item.getTier().name());
                    data.putExtra("yogumName", item.getSubtitle());
                    data.putExtra("free_voice", item.getFormattedVoice());
                    data.putExtra("free_sms", item.getFormattedSms());
                    data.putExtra("free_data", item.getFormattedData());
                    data.putExtra("telecom", telecom);
                    data.putExtra("subTelecom", subTelecom);
                } else {
                    data.putExtra("type", "normal");
                    data.putExtra("idx", item.getTitle());
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });

        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.all40)));

        return view;
    }
    @Override
    protected ApiRequest requestList(String name, boolean mustRefresh, String group, final ResponseCallback callback) {
        // LIST_YOGUM_SANGDAM uses the plan URL; other modes use telecom.getLogoUrl.
        String url = readIntentExtras() ? ServerUrls.getYogumUrl(getActivity()) : telecom.getLogoUrl(getActivity());
        YogumRequest request = new YogumRequest(this, url, YogumRequest.YogumMode.YOGUM_LIST) {
            @Override
            public void onResponse(int code, Response response) {
                callback.onResponse(code, response);
            }
        };
        // LIST_YOGUM_SANGDAM identifies the carrier through ETONG and SUB_ETONG with MODE "title".
        // Other modes send the make and model from the starting Intent, and ETONG then carries the
        // subTelecom code only for sub-brand carriers.
        if (readIntentExtras()) {
            request.addParam("ETONG", telecom.getCode());
            if (Carrier.isSubBrand(telecom)) {
                request.addParam("SUB_ETONG", subTelecom.getCode());
            }
            request.addParam("MODE", "title");
        } else {
            request.addParam("MAKE", getIntent().getStringExtra("make"));
            request.addParam("NAME", getIntent().getStringExtra("model"));
            if (Carrier.isSubBrand(telecom)) {
                request.addParam("ETONG", subTelecom.getCode());
            }
        }
        // The group travels under GROUP in LIST_YOGUM_SANGDAM and under FIND_GROUP otherwise.
        request.addParam(readIntentExtras() ? "GROUP" : "FIND_GROUP", group);
        // FIND_DATA is skipped when the text is null, empty, or still equal to defaultSearchText,
        // so the placeholder is never sent as a filter.
        if (!CommonUtils.isEmptyOrNull(name) && !name.equals(defaultSearchText)) {
            request.addParam("FIND_DATA", name);
        }
        return request;
    }
    @Override
    protected ApiRequest buildMakeList(Carrier carrier, Carrier subCarrier, final ResponseCallback callback) {
        // Groups always come from the group URL with MODE set to GROUP_LIST, whatever the dialog's
        // mode.
        YogumRequest request = new YogumRequest(this, ServerUrls.getYogumGroupUrl(getActivity()), YogumRequest.YogumMode.GROUP_LIST) {
            @Override
            public void onResponse(int code, Response response) {
                callback.onResponse(code, response);
            }
        };
        request.addParam("MODE", YogumRequest.YogumMode.GROUP_LIST.name());
        request.addParam("ETONG", carrier.getCode());
        if (Carrier.isSubBrand(carrier)) {
            request.addParam("SUB_ETONG", subCarrier.getCode());
        }
        return request;
    }
    @Override
    protected void initDefaults() {
        categoryTitle = "요금제 그룹";
        contentTitle = "요금제";
        searchEnabled = true;
        showSortOptions = true;
        orderByCategoryEnabled = true;
        showModelFilter = true;
        showMakeFilter = true;
        showCompareTab = false;
        showListSummary = true;
        compareTitle = "요금제비교";
        compareActivityName = ActCompareYogum.class.getSimpleName();
    }
    /**
     * The Runnable deselects every category and remembers the index whose text equals the Intent's
     * "group" extra. If several match, the last one wins. Every child of categoryLayout must be a
     * TextView for the cast to hold.
     */
    @Override
    protected Runnable getItemAction(String sortKey) {
        return new Runnable() {
            @Override
            public void run() {
                String group = getIntent().getStringExtra("group");
                int index = -1;
                for (int i = 0 ; i < categoryLayout.getChildCount() ; i++) {
                    if (((TextView) categoryLayout.getChildAt(i)).getText().toString().equals(group)) {
                        index = i;
                    }
                    categoryLayout.getChildAt(i).setSelected(false);
                }
                // With no match, or a null group, the fallback is index 1 when enableReset is true
                // and index 0 otherwise; that child must exist.
                index = index == -1 ? (enableReset ? 1 : 0) : index;
                categoryLayout.getChildAt(index).setSelected(true);
                search("", false, false, true);
            }
        };
    }
    @Override
    protected void setupOrderButtons() {
        super.setupOrderButtons();
        priceAscButton.setText("월정액 높은순");
        priceDescButton.setText("월정액 낮은순");
    }
    @Override
    protected String getListType() {
        // Appending "_Yogum" keeps this key apart from the card and phone dialogs' keys.
        return listKeyPrefix + "_Yogum";
    }
    @Override
    protected ProductListRequest.ServiceType getRequestParams() {
        return ProductListRequest.ServiceType.YOGUM;
    }
}
