/*
 * Shows and edits the settings for a bundled-subscription discount on top of DiscountDialog, with
 * a PlanBundle as the rules object. Two toggle buttons pick at most one tier, OVER15 or OVER30.
 * Each click writes the discounted flag and the tier into the PlanBundle and then calls refresh.
 * refresh fills each visible row and the summary fields with VAT-added amounts.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.AbstractPlan;
import sjw.core.monkeysphone.model.PlanBundle;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

/**
 * 신규버전 결합가입 할인 설정 다이얼로그
 */
public class GulhabNewDialog extends DiscountDialog {

    public GulhabNewDialog(Activity activity, Carrier type, String title, PlanDetail2 plans, int industryType, int groupingType) {
        super(activity, type, title, plans, industryType, groupingType);
        // The cast holds because createRules below always builds a PlanBundle. A dialog built this
        // way starts with no discount.
        PlanBundle plan = (PlanBundle) getRules();
        plan.setDiscounted(false);
    }

    /**
     * Unlike the constructor above, this one leaves the discounted flag of discountPlan as it was
     * passed in.
     */
    public GulhabNewDialog(Activity activity, Carrier type, AbstractPlan discountPlan) {
        super(activity, type, discountPlan);
    }

    @Override
    protected AbstractPlan createRules(Carrier type, String title, int[] carrierIds, PlanDetail2[] plans) {
        return new PlanBundle(type, title, carrierIds, plans);
    }

    @Override
    protected void bindCell(int i, PlanDetail2 plan) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_gulhab_new_gamusa;
    }

    @Override
    protected void bindViews() {
        // updateTitle and setupListeners dereference these three views, so they must be bound
        // before either of those runs.
        fifteenDayButton = findViewById(R.id.btn_gulhab_long15);
        thirtyDayButton = findViewById(R.id.btn_gulhab_long30);
        titleFrame = findViewById(R.id.fl_gulhab_title);
    }

    @Override
    protected void updateTitle() {
        super.updateTitle();
        // 안쓰는거 감추기..

        for (int i = 0; i < cellRows.length; i++) {
            TableRow row = cellRows[i];
            row.findViewById(R.id.btn_gulhab_cell_me).setVisibility(View.VISIBLE);
            row.findViewById(R.id.btn_gulhab_cell_dis).setVisibility(View.VISIBLE);
            // The name headers are looked up on the dialog, not on the row, so each pass of the
            // loop touches the same header view.
            findViewById(R.id.tv_gulhab_cell_disname).setVisibility(View.VISIBLE);

            row.findViewById(R.id.tv_gulhab_cell_price).setVisibility(View.GONE);
            findViewById(R.id.tv_gulhab_cell_pricename).setVisibility(View.GONE);
            row.findViewById(R.id.btn_gulhab_cell_tvplus).setVisibility(View.GONE);
            findViewById(R.id.tv_gulhab_cell_tvplusname).setVisibility(View.GONE);
        }

        int rowCount = cellRows.length;
        for (int i = 0; i < rowCount; i++) {
            // Only rows 0 to 3 stay visible. With six rows, for example, rows 4 and 5 are hidden.
            if (i > 3) {
                cellRows[i].setVisibility(View.GONE);
            }
        }

        // The buttons are synced from the rules only when a discount is set. Otherwise their
        // current state is kept.
        if (((PlanBundle) getRules()).isDiscounted()) {
            fifteenDayButton.setSelected(((PlanBundle) getRules()).getTier() == PlanBundle.DiscountTier.OVER15);
            thirtyDayButton.setSelected(((PlanBundle) getRules()).getTier() == PlanBundle.DiscountTier.OVER30);
        }

        // For example, a content width of 660 gives 100 plus the frame's left and right padding.
        int width = (int) (getContentWidth() / 6.6) + titleFrame.getPaddingLeft() + titleFrame.getPaddingRight();

        titleFrame.setLayoutParams(new TableRow.LayoutParams(width, getContext().getResources().getDimensionPixelSize(R.dimen.all20), 0));
        ((View) titleFrame.getParent()).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_gulhab_title)).setText(getRules().getTitle());
        ((TextView) findViewById(R.id.tv_gulhab_title)).setVisibility(View.VISIBLE);

    }

    @Override
    protected void refreshCells() {
        super.refreshCells();

    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a selected button clears it, which leaves no tier. Clicking the other
                // button selects it alone, so the two are never both selected.
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    fifteenDayButton.setSelected(v.equals(fifteenDayButton));
                    thirtyDayButton.setSelected(v.equals(thirtyDayButton));
                }

                ((PlanBundle) getRules()).setDiscounted(fifteenDayButton.isSelected() || thirtyDayButton.isSelected());
                ((PlanBundle) getRules()).setTier(fifteenDayButton.isSelected() ?
                        PlanBundle.DiscountTier.OVER15 :
                        thirtyDayButton.isSelected() ? PlanBundle.DiscountTier.OVER30 : PlanBundle.DiscountTier.NONE);

                refresh();
            }
        };

        fifteenDayButton.setOnClickListener(listener);
        thirtyDayButton.setOnClickListener(listener);

    }

    View fifteenDayButton;
    View thirtyDayButton;
    View titleFrame;

    @Override
    protected void openSelectedGroup() {
        // When keepOpen is false, the group stays closed and a toast says the user's own plan data
        // cannot be edited.
        if (keepOpen) {
            super.openSelectedGroup();
        }else{
            ToastHelper.show(activity,"본인의 요금제 데이터는 수정할 수 없습니다.");
        }

    }

    @Override
    protected void refresh() {
        super.refresh();

        int lineDiscount = ((PlanBundle) getRules()).getSlotCount();
        int totalDiscount = ((PlanBundle) getRules()).getCount();

        for (int i = 0; i < cellRows.length; i++) {
            int onePriceDiscount = 0;
            try {
                // If the quantities array is null or shorter than the row list, the exception is
                // swallowed and the row shows 0원.
                onePriceDiscount = Math.round(getRules().getQuantities()[i]);
            } catch (Exception e) {
            }

            ((TextView) cellRows[i].findViewById(R.id.tv_gulhab_cell_discount)).setText(CommonUtils.formatThousands(addVat(onePriceDiscount) + "") + "원");
            // The amount is replaced by "결합불가" only when the item is unavailable and PlanBundle
            // also rejects its type for this carrier and title.
            if (!getRules().isItemAvailable(i) && !PlanBundle.isEligible(getTelecom(), getRules().getTitle(), getRules().getItem(i).getType())) {
                ((TextView) cellRows[i].findViewById(R.id.tv_gulhab_cell_discount)).setText("결합불가");
            }

        }
        mobileTextView.setText(CommonUtils.formatThousands(addVat(lineDiscount) + "") + "원");
        totalTextView.setText(CommonUtils.formatThousands(addVat(totalDiscount) + "") + "원");

        // The yearly figures multiply the monthly total before VAT is added. For example, a total
        // of 10000 becomes addVat(120000) for one year and addVat(360000) for three.
        yearTextView.setText("1년 누적 할인 금액 : " + CommonUtils.formatThousands(addVat(totalDiscount * 12) + "") + "원");
        threeYearTextView.setText("3년 누적 할인 금액 : " + CommonUtils.formatThousands(addVat(totalDiscount * 36) + "") + "원");
    }
}
