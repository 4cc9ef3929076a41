/*
 * Phone-model picker list built on BaseListDialog. In LIST_PHONE_SPEC it reads models from the
 * spec server and returns only a name; in LIST_PHONE it also shows a price and returns the model's
 * details. buildMakeList fetches the manufacturer categories, onCategoriesLoaded reorders them,
 * and requestList loads the models of the chosen manufacturer with an optional text search. Each
 * row opens a spec dialog from its image, toggles a favorite, and on tap finishes with the chosen
 * model. getRequestParams supplies the service type for favorites: DANMAL_SPEC in spec mode and
 * DANMAL otherwise.
 */
package sjw.core.monkeysphone.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import sjw.core.monkeysphone.ActCompareSpec;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.Customer;
import sjw.core.monkeysphone.model.ListMode;
import sjw.core.monkeysphone.request.ApiRequest;
import sjw.core.monkeysphone.request.PhoneRequest;
import sjw.core.monkeysphone.request.ProductListRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.ResponseCallback;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ServerUrls;

public class DlgListPhone extends BaseListDialog {

    @Override
    protected View createItemView(Object dataItem) {
        final Customer item = (Customer) dataItem;
        View view = View.inflate(this, R.layout.item_dlg_list_spec, null);
        ImageView icImage = (ImageView) view.findViewById(R.id.iv_list_item_spec);
        TextView tvName = (TextView) view.findViewById(R.id.tv_list_item_name);
        TextView tvModel = (TextView) view.findViewById(R.id.tv_list_item_model);
        TextView tvValue = (TextView) view.findViewById(R.id.tv_list_item_price);
        final ImageView icFavorite = (ImageView) view.findViewById(R.id.iv_list_item_like);

        tvName.setText(item.getEmailAddress());
        tvModel.setText(item.getAltEmail());
        // getRankCode is the value used as the price; the same int is also returned under the
        // "price" extra.
        tvValue.setText(CommonUtils.formatThousands(item.getRankCode() + "") + "원");
        // INVISIBLE rather than GONE keeps the price column's space in other modes, so the columns
        // line up in every mode.
        tvValue.setVisibility(mode == ListMode.LIST_PHONE ? View.VISIBLE : View.INVISIBLE);

        // Favorite state is keyed by getDisplayName, the same key toggleFavorite receives, while
        // the visible name comes from getEmailAddress.
        icFavorite.setSelected(isFavorite(item.getDisplayName()));

        icImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spec dialog is looked up by getEmailAddress, the same value shown as the row
                // name.
                PhoneSpecDialog dlgPhoneSpec = new PhoneSpecDialog(getActivity(), telecom, subTelecom, item.getEmailAddress());
                dlgPhoneSpec.show();
            }
        });

        icFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getRequestParams makes spec mode and phone mode pass different service types
                // with the favorite.
                toggleFavorite(getRequestParams(), item.getDisplayName(), v);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "name" is always returned; make, model, default, modelType and price are added
                // only in LIST_PHONE.
                Intent data = new Intent();
                data.putExtra("name", item.getEmailAddress());
                if (mode.ordinal() == ListMode.LIST_PHONE.ordinal()) {
                    data.putExtra("make", item.getPhone());
                    data.putExtra("model", item.getAltEmail());
                    data.putExtra("default", item.getMemoText());
                    data.putExtra("modelType", item.getGender());
                    data.putExtra("price", item.getRankCode());
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });

        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.all40)));

        return view;
    }
    @Override
    protected ApiRequest requestList(String name, boolean mustRefresh, String make, final ResponseCallback callback) {
        // certainSpec picks both the endpoint and the list mode: the spec URL with SPEC_LIST, or
        // telecom.getLogoUrl with PHONE_LIST.
        boolean certainSpec = mode.ordinal() == ListMode.LIST_PHONE_SPEC.ordinal();
        PhoneRequest request = new PhoneRequest(this, certainSpec ? ServerUrls.getPhoneSpecUrl(getActivity()) : telecom.getLogoUrl(getActivity()), certainSpec ? PhoneRequest.ListMode.SPEC_LIST : PhoneRequest.ListMode.PHONE_LIST) {
            @Override
            public void onResponse(int code, Response response) {
                callback.onResponse(code, response);
            }
        };
        // The group argument, named make here, is the selected manufacturer category. Outside spec
        // mode, ETONG carries the subTelecom code, and only for sub-brand carriers.
        request.addParam("MAKE", make);
        if (mode.ordinal() != ListMode.LIST_PHONE_SPEC.ordinal() && Carrier.isSubBrand(telecom)) {
            request.addParam("ETONG", subTelecom.getCode());
        }
        // The same text is sent as both FIND_NAME and FIND_MODEL; a null or empty name sends
        // neither, so the whole manufacturer list is returned.
        if (!CommonUtils.isEmptyOrNull(name)) {
            request.addParam("FIND_NAME", name);
            request.addParam("FIND_MODEL", name);
        }
        return request;
    }
    @Override
    protected ApiRequest buildMakeList(Carrier carrier, Carrier subCarrier, final ResponseCallback callback) {
        // Mirrors requestList, except that it uses the carrier passed in, picks SPEC_MAKE_LIST or
        // MAKE_LIST, and sends no MAKE.
        boolean certainSpec = mode == ListMode.LIST_PHONE_SPEC;
        PhoneRequest request = new PhoneRequest(this, certainSpec ? ServerUrls.getPhoneSpecUrl(getActivity()) : carrier.getLogoUrl(getActivity()), certainSpec ? PhoneRequest.ListMode.SPEC_MAKE_LIST : PhoneRequest.ListMode.MAKE_LIST) {
            @Override
            public void onResponse(int code, Response response) {
                callback.onResponse(code, response);
            }
        };
        if (!certainSpec && Carrier.isSubBrand(carrier)) {
            request.addParam("ETONG", subCarrier.getCode());
        }
        return request;
    }
    @Override
    protected void initDefaults() {
        categoryTitle = "제조사";
        contentTitle = "모델";
        searchEnabled = true;
        showSortOptions = true;
        orderByCategoryEnabled = true;
        // The model and make filters are hidden only in LIST_PHONE_SPEC.
        showModelFilter = mode != ListMode.LIST_PHONE_SPEC;
        showMakeFilter = mode != ListMode.LIST_PHONE_SPEC;
        showCompareTab = true;
        showListSummary = false;
        compareTitle = "스펙비교";
        compareActivityName = ActCompareSpec.class.getSimpleName();
    }
    @Override
    protected void setupOrderButtons() {
        // super runs first so the order buttons exist before they are relabelled.
        super.setupOrderButtons();
        priceAscButton.setText("출고가 높은순");
        priceDescButton.setText("출고가 낮은순");
    }
    @Override
    protected void onCategoriesLoaded(ArrayList<String> categories) {
        if (categories.contains("엘지")) {
            categories.remove("엘지");
            categories.add(0, "엘지");
        }
        if (categories.contains("삼성")) {
            categories.remove("삼성");
            categories.add(0, "삼성");
        }
        if (categories.contains("기타")) {
            categories.remove("기타");
            categories.add(categories.size(), "기타");
        }
    }
    @Override
    protected String getListType() {
        return listKeyPrefix + "_Phone";
    }
    @Override
    protected View.OnClickListener getCategoryClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK with an Intent that has no extras at all, so the caller gets
                // no name.
                Intent data = new Intent();
                setResult(RESULT_OK, data);
                finish();
            }
        };
    }
    @Override
    protected ProductListRequest.ServiceType getRequestParams() {
        return mode == ListMode.LIST_PHONE_SPEC ? ProductListRequest.ServiceType.DANMAL_SPEC : ProductListRequest.ServiceType.DANMAL;
    }
}
