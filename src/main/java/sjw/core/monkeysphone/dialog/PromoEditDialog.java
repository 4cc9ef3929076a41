/*
 * Lets the user enter a promotional discount for each service in a Cart and returns the entries
 * through OnSaveListener. addRows builds one row per tier the cart has, tagging it with its
 * ServiceType and pre-filling a starting amount. The OK handler walks those rows and turns each
 * chosen or free-offer row into a PlanParcel. It then passes that map and the toggle state of
 * gulhabButton to the callback. Close and cancel dismiss without saving.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.Cart;
import sjw.core.monkeysphone.model.PlanParcel;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

public class PromoEditDialog extends Dialog {

    LinearLayout container;
    Carrier cableOrder;
    Cart cableInfo;
    HashMap<ServiceType, PlanParcel> discounts = new HashMap<ServiceType, PlanParcel>();
    
    View gulhabButton;
    
    private OnSaveListener callback;

    public void setCallback(OnSaveListener callback) {
        this.callback = callback;
    }

    public PromoEditDialog(Context context, Carrier cableOrder, Cart cable) {
        super(context);
        this.cableInfo = cable;
        this.cableOrder = cableOrder;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dlg_cable_editpromo);
        // Width is the usable height divided by 1.5, and height is the content height less the
        // all24 dimension.
        this.getWindow().getAttributes().width = (int) (CommonUtils.getUsableHeight(context, getWindow().getWindowManager()) / 1.5f);
        this.getWindow().getAttributes().height = CommonUtils.getContentHeight(context, getWindow().getWindowManager()) - context.getResources().getDimensionPixelSize(R.dimen.all24);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
    
    /**
     * A positive discount starts the row selected with its price field enabled and filled; zero
     * leaves it unselected. The ServiceType tag is what the OK handler reads back to key the
     * result.
     */
    private View createRow(ServiceType service, int discount) {
        
        View item = View.inflate(getContext(), R.layout.item_dlg_editpromo, null);
        item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView name = (TextView) item.findViewById(R.id.tv_item_editpromo_name);
        name.setText(service.getLabelFor(cableOrder));

        if (discount > 0) {
            item.setSelected(true);
            item.findViewById(R.id.et_item_editpromo_price).setEnabled(true);
            EditText discountAmount = (EditText) item.findViewById(R.id.et_item_editpromo_price);
            discountAmount.setText(discount+"");
        }
        
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips selection, enables the field only while selected and clears its
                // text, so a re-selected row always starts empty.
                view.setSelected(!view.isSelected());
                view.findViewById(R.id.et_item_editpromo_price).setEnabled(view.isSelected());
                ((EditText) view.findViewById(R.id.et_item_editpromo_price)).requestFocus();
                ((EditText) view.findViewById(R.id.et_item_editpromo_price)).setText("");
            }
        });
        
        item.setTag(service);

        return item;
    }
    
    private void addRows() {
        
        if (cableInfo.hasTierA()) {
            
            // The starting amount is 0 when the tier's first item has a memo, otherwise its data
            // limit; only item 0 of each tier is read.
            container.addView(createRow(ServiceType.NET, !CommonUtils.isEmptyOrNull(cableInfo.getTierAItem(0).getMemo()) ? 0 : cableInfo.getTierAItem(0).getDataLimit()));
        } // NET
        
        if (cableInfo.hasTierB()) {
            
            container.addView(createRow(ServiceType.WIFI, !CommonUtils.isEmptyOrNull(cableInfo.getTierBItem(0).getMemo()) ? 0 : cableInfo.getTierBItem(0).getDataLimit()));
        } // WIFI
        
        if (cableInfo.hasTierC()) {
            
            container.addView(createRow(ServiceType.TV, !CommonUtils.isEmptyOrNull(cableInfo.getTierCItem(0).getMemo()) ? 0 : cableInfo.getTierCItem(0).getDataLimit()));
        } // TV
        
        if (cableInfo.hasTierD()) {
            
            container.addView(createRow(ServiceType.SETTOP, !CommonUtils.isEmptyOrNull(cableInfo.getTierDItem(0).getMemo()) ? 0 : cableInfo.getTierDItem(0).getDataLimit()));
        } // SETTOP
        
        if (cableInfo.hasBundles()) {
            
            // IoT fee and IoT terminal rows take their starting amounts from getExtraB and
            // getExtraD instead of from a tier item.
            container.addView(createRow(ServiceType.IOT_FEE, cableInfo.getExtraB()));
        } // IOT_FEE
        
        if (cableInfo.hasAddons()) {
            
            container.addView(createRow(ServiceType.IOT_TER, cableInfo.getExtraD()));
        } // IOT_TER
        
        if (cableInfo.hasTierE()) {
            
            container.addView(createRow(ServiceType.TELL, !CommonUtils.isEmptyOrNull(cableInfo.getTierEItem(0).getMemo()) ? 0 : cableInfo.getTierEItem(0).getDataLimit()));
        } // TELL
        
        if (cableInfo.hasTierF()) {
            
            container.addView(createRow(ServiceType.TELL_WORKSTATION, !CommonUtils.isEmptyOrNull(cableInfo.getTierFItem(0).getMemo()) ? 0 : cableInfo.getTierFItem(0).getDataLimit()));
        } // TELL_WORKSTATION
    }
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        container = (LinearLayout) findViewById(R.id.ll_editpromo_container);
        gulhabButton = findViewById(R.id.btn_editpromo_onlygulhab);
        
        addRows();
        
        gulhabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips the selected state; the OK handler reads it when saving.
                v.setSelected(!v.isSelected());
            }
        });
        
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // addRows adds at most one row per ServiceType, so keying by tag never overwrites
                // an entry.
                if (v.getId() == R.id.btn_dlg_ok) {

                    HashMap<ServiceType, PlanParcel> result = new HashMap<ServiceType, PlanParcel>();
                    
                    for (int i = 0; i < container.getChildCount(); i++) {
                        
                        View row = container.getChildAt(i);
                        ServiceType type = (ServiceType) row.getTag();
                        String price = "";
                        
                        // 체크된 폼은
                        if (row.isSelected()) {
                            // 입력값 을 그대로 넣어줌
                            price = ((EditText) row.findViewById(R.id.et_item_editpromo_price)).getText().toString();
                            // A selected row with an empty field is saved as "0" rather than
                            // skipped.
                            if (CommonUtils.isEmptyOrNull(price)) {
                                price = "0";
                            }
                        } else {
                            // 아닌 경우에는 각 서비스 종류별로 무료여부 체크 및 0으로 채움
                            if (false
                                    || (type == ServiceType.NET && cableInfo.getTierAItem(0).isFreeOffer())
                                    || (type == ServiceType.WIFI && cableInfo.getTierBItem(0).isFreeOffer())
                                    || (type == ServiceType.TV && cableInfo.getTierCItem(0).isFreeOffer())
                                    || (type == ServiceType.SETTOP && cableInfo.getTierDItem(0).isFreeOffer())
                                    || (type == ServiceType.IOT_FEE && cableInfo.getExtraB() > 0)
                                    || (type == ServiceType.IOT_TER && cableInfo.getExtraD() > 0)
                                    || (type == ServiceType.TELL && cableInfo.getTierEItem(0).isFreeOffer())
                                    || (type == ServiceType.TELL_WORKSTATION && cableInfo.getTierFItem(0).isFreeOffer())
                                    ) {
                                // An unselected row is still saved as "0" when its tier item is a
                                // free offer or its IoT extra is positive. Other unselected rows
                                // keep the empty price and are left out. Each tier lookup runs
                                // only for a row type that addRows created, which required that
                                // tier to exist.
                                price = "0";
                            }
                        }
                        
                        // 이체크 된 이후 단계에서 
                        if (!CommonUtils.isEmptyOrNull(price)) {
                            // 프로모션 항목들만 리스트에 포함시킴
                            PlanParcel seg = new PlanParcel("", "프로모션 할인", price);
                            // Example: a selected NET row holding "5000" saves "5000". An
                            // unselected free-offer TV row saves "0". An unselected WIFI row
                            // without a free offer is omitted.
                            result.put((ServiceType) row.getTag(), seg);
                        }
                    }
                    

                    // An empty result keeps the dialog open with a toast asking for a product and
                    // an amount.
                    if (result.isEmpty()) {
                        ToastHelper.show(getContext(), "프로모션 값이 입력되지 않았습니다. 상품을 선택하고 프로모션 할인액을 입력해 주세요.");
                        return;
                    }
                    
                    // 완료된 데이터로 콜백 실행
                    if (callback != null) {
                        // The second argument is the gulhab button's selected state.
                        callback.onSave(result, gulhabButton.isSelected());
                    }
                }
                // Close and cancel reach here directly; OK reaches here only with a non-empty
                // result.
                dismiss();
            }
        };
        
        findViewById(R.id.btn_dlg_close).setOnClickListener(listener);
        findViewById(R.id.btn_dlg_cancel).setOnClickListener(listener);
        findViewById(R.id.btn_dlg_ok).setOnClickListener(listener);
        
        // The toggle is usable only when cableInfo.hasPrimary() is true, and is drawn at 30%
        // opacity otherwise.
        gulhabButton.setEnabled(cableInfo.hasPrimary());
        gulhabButton.setAlpha(cableInfo.hasPrimary() ? 1 : 0.3f);
    }
    
    /**
     * Receives the per-service promotion entries, plus the gulhab toggle state as appliedOnce.
     */
    public static interface OnSaveListener {
        public void onSave(HashMap<ServiceType, PlanParcel> result, boolean appliedOnce);
    }
}
