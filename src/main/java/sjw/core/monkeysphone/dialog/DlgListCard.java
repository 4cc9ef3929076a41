/*
 * Builds a card-picker list dialog on top of BaseListDialog, where the mode field decides which
 * card categories appear and which benefit type goes to the server. Category views from
 * getCategoryViews mark one category selected and call search. requestList then builds a
 * CardRequest whose MODE parameter comes from cardTypeOf applied to the selected group. Tapping a
 * row opens CardDetailDialog, whose payment callback packs the chosen card into a result Intent
 * and finishes the dialog. A separate "all cards" category fetches an image through ImageRequest
 * and either shows it zoomed or reports a toast.
 */
package sjw.core.monkeysphone.dialog;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.ContactInfo;
import sjw.core.monkeysphone.model.ListMode;
import sjw.core.monkeysphone.model.PlanDetail3;
import sjw.core.monkeysphone.request.ApiRequest;
import sjw.core.monkeysphone.request.CardRequest;
import sjw.core.monkeysphone.request.ImageRequest;
import sjw.core.monkeysphone.request.ProductListRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.ResponseCallback;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

public class DlgListCard extends BaseListDialog {

    /**
     * These three labels are both the category texts shown to the user and the keys cardTypeOf
     * matches with equals, so editing a label also changes which MODE is sent.
     */
    private final String lightCardName = "라이트 할부 카드";
    private final String saveCardName = "세이브 카드";
    private final String claimCardName = "청구 할인 카드";

    /**
     * Maps a category label to the BenefitType name sent as MODE. In LIST_CARD_BEFORE only
     * lightCardName and saveCardName match, and any other label, such as claimCardName, yields "".
     * In that mode category must be non-null, since equals is called on it. LIST_CARD_MOB always
     * yields AFTERCARD_MOB whatever the category, and every other mode yields AFTERCARD.
     */
    private String cardTypeOf(String category) {
        PlanDetail3.BenefitType tierType;
        if (mode == ListMode.LIST_CARD_BEFORE) {
            if (category.equals(lightCardName)) {
                tierType = PlanDetail3.BenefitType.LIGHTCARD;
            } else if (category.equals(saveCardName)) {
                tierType = PlanDetail3.BenefitType.SAVECARD;
            } else {
                return "";
            }
        } else if (mode == ListMode.LIST_CARD_MOB){
            tierType = PlanDetail3.BenefitType.AFTERCARD_MOB;
        } else {
            tierType = PlanDetail3.BenefitType.AFTERCARD;
        }
        return tierType.name();
    }
    /**
     * True only in LIST_CARD_BEFORE; getCategoryViews uses it to offer lightCardName and
     * saveCardName, or else only claimCardName.
     */
    private boolean readIntentExtras() {
        return mode == ListMode.LIST_CARD_BEFORE;
    }
    @Override
    protected View createItemView(Object dataItem) {
        // The cast relies on the list feeding this dialog only ContactInfo objects.
        final ContactInfo item = (ContactInfo) dataItem;
        // The row shows the item's secondary email as its title, while getPrimaryName is what is
        // passed to CardDetailDialog.
        View view = View.inflate(this, R.layout.item_dlg_list, null);
        ((TextView) view.findViewById(R.id.tv_list_item_title)).setText(item.getSecondaryEmail());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument is false only for LIST_CARD_MOB. It is passed straight to
                // CardDetailDialog.
                CardDetailDialog dialog = new CardDetailDialog(DlgListCard.this, telecom, subTelecom, item.getPrimaryName(), mode != ListMode.LIST_CARD_MOB);
                // onPayment runs from the detail dialog; all seven values go back under fixed
                // keys, and type is an enum extra, so the caller must read it back as a
                // Serializable.
                dialog.setPaymentListener(new CardDetailDialog.PaymentListener() {
                    @Override
                    public void onPayment(PlanDetail3.BenefitType type, String idx, String name, int price, String condition, int halbuMonth, int monthPrice) {
                        Intent data = new Intent();
                        data.putExtra("idx", idx);
                        data.putExtra("name", name);
                        data.putExtra("price", price);
                        data.putExtra("type", type);
                        data.putExtra("condition", condition);
                        data.putExtra("halbuMonth", halbuMonth);
                        data.putExtra("monthPrice", monthPrice);
                        // setResult must come before finish so the result reaches the activity
                        // that started this dialog.
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
                dialog.show();
            }
        });

        // Every row gets the fixed height from R.dimen.all40, the same height the phone and plan
        // dialogs use.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.all40)));

        return view;
    }
    @Override
    protected ApiRequest buildMakeList(Carrier carrier, Carrier subCarrier, final ResponseCallback callback) {
        return null;
    }
    @Override
    protected void initDefaults() {
        showSortOptions = false;
        categoryTitle = "카드 유형";
        contentTitle = "카드";
        enableReset = true;
    }
    @Override
    protected ApiRequest requestList(String keyword, boolean mustRefresh, String group, final ResponseCallback callback) {
        // The anonymous override only forwards the response to the caller's callback, so parsing
        // stays with the base dialog.
        final CardRequest request = new CardRequest(DlgListCard.this, CardRequest.CardMode.CARD_LIST) {
            @Override
            public void onResponse(int code, Response response) {
                callback.onResponse(code, response);
            }
        };
        // MODE comes from cardTypeOf, so in LIST_CARD_BEFORE an unmatched group sends an empty
        // MODE; SUB_ETONG is added only for sub-brand carriers, which then need a non-null
        // subTelecom.
        request.addParam("MODE", cardTypeOf(group));
        request.addParam("ETONG", telecom.getCode());
        if (Carrier.isSubBrand(telecom)) {
            request.addParam("SUB_ETONG", subTelecom.getCode());
        }
        // The request is returned without being executed here, unlike the image request in
        // showCardOptions.
        return request;
    }
    @Override
    protected ProductListRequest.ServiceType getRequestParams() {
        return null;
    }

    /**
     * Fetches the full card image for the current carrier. A result of "Y" means the message is
     * the image URL, shown in PhotoZoomDialog with the carrier label in its title. Otherwise an
     * empty message gives a fixed toast, and any other message is itself shown as the toast text.
     */
    protected void showCardOptions(final ListMode cardMode) {
        final ImageRequest request = new ImageRequest(this, ImageRequest.ImagePage.CARD) {
            @Override
            public void onResponse(int code, Response response) {
                String url = response.getMessage();
                if (response.getResult().equals("Y")) {
                    new PhotoZoomDialog(getActivity(), "전체 카드 보기(" + telecom.getLabel() + ")", url).show();
                } else {
                    if (CommonUtils.isEmptyOrNull(url)) {
                        ToastHelper.show(getActivity(), "이미지가 등록되어있지 않습니다.");
                    } else {
                        ToastHelper.show(getActivity(), url);
                    }
                }
            }
        };
        request.addParam("ETONG", telecom.getCode());
        if (Carrier.isSubBrand(telecom)) {
            request.addParam("SUB_ETONG", subTelecom.getCode());
        }
        // Sends MOB for LIST_CARD_MOB and AFTER for LIST_CARD_AFTER. Any other mode,
        // LIST_CARD_BEFORE for example, sends BEFORE.
        request.addParam("type", cardMode.ordinal() == ListMode.LIST_CARD_MOB.ordinal() ? "MOB" : (cardMode.ordinal() == ListMode.LIST_CARD_AFTER.ordinal() ? "AFTER" : "BEFORE"));
        if (Carrier.isSubBrand(telecom)) {
            request.addParam("SUB_ETONG", subTelecom.getCode());
        }
        request.execute(true, true);
    }

    @Override
    protected String getListType() {
        // Appending "_Card" to listKeyPrefix keeps this dialog's list key apart from the "_Phone"
        // and "_Yogum" keys of the sibling dialogs.
        return listKeyPrefix + "_Card";
    }
    @Override
    protected View.OnClickListener getCategoryClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike onPayment, this result carries only an empty name, a zero price and an
                // empty type, with no idx, condition, halbuMonth or monthPrice, so callers must
                // cope with those extras being absent.
                Intent data = new Intent();
                data.putExtra("name", "");
                data.putExtra("price", 0);
                data.putExtra("type", "");
                setResult(RESULT_OK, data);
                finish();
            }
        };
    }
    /**
     * The first view, "all cards", opens the card image for the current mode instead of searching.
     * One view follows for each card label. The first label starts selected, so a category is
     * chosen before any tap.
     */
    @Override
    protected View[] getCategoryViews() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        ArrayList<View> list = new ArrayList<View>();
        View cardAll = createCategoryView(inflater, "전체 카드 보기");
        cardAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCardOptions(mode);
            }
        });
        list.add(cardAll);
        String[] cards;
        if (readIntentExtras()) {
            cards = new String[]{lightCardName, saveCardName};
        } else {
            cards = new String[]{claimCardName};
        }
        for (int i = 0 ; i < cards.length ; i++) {
            final View category = createCategoryView(inflater, cards[i]);
            if (i == 0) {
                category.setSelected(true);
            }
            category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is exclusive within the parent: each sibling, the "all cards" view
                    // included, ends up selected only if it is the tapped view. Tapping an already
                    // selected view skips this loop but still searches again.
                    if (!v.isSelected()) {
                        ViewGroup p = (ViewGroup) v.getParent();
                        for (int i = 0 ; i < p.getChildCount() ; i++) {
                            p.getChildAt(i).setSelected(v.equals(p.getChildAt(i)));
                        }
                    }
                    search("", false, false, true);
                }
            });
            list.add(category);
        }
        return list.toArray(new View[list.size()]);
    }
}
