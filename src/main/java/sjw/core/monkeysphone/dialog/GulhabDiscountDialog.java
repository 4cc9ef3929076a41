/*
 * Runs a bundle-discount dialog whose rules object is a DataPlan, which createRules builds and the
 * code casts back from getRules() throughout. It overrides DiscountDialog hooks (bindViews,
 * setupListeners, updateTitle, refreshCells, bindCell, refresh, confirm) to add carrier-specific
 * columns, an internet-product picker, a premium selection mode and a TV add-on toggle per row.
 * Click handlers and public setters change only DataPlan state (options, extra-enabled flag,
 * selected index, shared flag, choice indexes, selection mode) and then call refresh. refresh
 * recomputes every displayed amount from that state. Branches switch on the Carrier value, so one
 * layout shows different columns and figures per carrier.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.AbstractPlan;
import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.PlanDetail;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.PlanKind;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

public class GulhabDiscountDialog extends DiscountDialog {

    /**
     * Unlike the other views, it is not bound in bindViews; it stays null until the first
     * findFreeIndex call fetches and styles it.
     */
    TextView titleView;
    TextView internetDiscountView;
    TextView tvPlusTelevisionView;
    TextView tvPlusMobileView;
    TextView tvPlusTotalView;
    TextView internetButton;
    TextView premiumButton;

    /**
     * Enables the DataPlan. updateTitle then shows the "me" buttons, confirm requires an internet
     * product, openSelectedGroup refuses edits unless keepOpen is set, and LG rows get add-on
     * handlers.
     */
    public GulhabDiscountDialog(Activity activity, Carrier telecom, String title, PlanDetail2 items,
            int internetPrice, int internetSlot) {
        super(activity, telecom, title, items, internetPrice, internetSlot);
        ((DataPlan) getRules()).setEnabled(true);
    }

    /**
     * Disables the DataPlan and presets both internet options, so openGroupList finds a primary
     * option already set.
     */
    public GulhabDiscountDialog(Activity activity, Carrier telecom, String title, PlanDetail2[] items, Plan primary, Plan secondary) {
        super(activity, telecom, title, items);
        ((DataPlan) getRules()).setEnabled(false);
        ((DataPlan) getRules()).setOptions(primary, secondary);
    }

    /**
     * Leaves the enabled flag as the supplied plan holds it; the casts elsewhere require this plan
     * to be a DataPlan.
     */
    public GulhabDiscountDialog(Activity activity, Carrier telecom, AbstractPlan plan) {
        super(activity, telecom, plan);
    }

    /**
     * The lookup and styling run once, guarded by the null check; later calls only change
     * visibility. updateTitle passes GONE for non-KT carriers, and refresh passes VISIBLE while
     * the premium button is selected.
     */
    private void findFreeIndex(int visible) {
        if ( titleView == null ) {
            titleView = findViewById(R.id.tv_gulhab_title);
            titleView.setText("※ 65.8이상 요금제가 베이스회선 포함 최소 2회선 선택 필수");
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            titleView.setTextColor(Color.RED);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.text_cable_item_title));
        }
        titleView.setVisibility(visible);
    }

    /**
     * The secondary name is appended only after a non-empty primary name. For example, primary A
     * with secondary B gives "A + B", while a missing primary gives an empty label even if a
     * secondary exists.
     */
    private String buildPlanLabel() {
        String plan = "";
        if ( ((DataPlan)getRules()).getPrimaryOption() != null && !CommonUtils.isEmptyOrNull(((DataPlan)getRules()).getPrimaryOption().getDisplayName()) ) {
            plan = ((DataPlan)getRules()).getPrimaryOption().getDisplayName();
            if ( ((DataPlan)getRules()).getSecondaryOption() != null && !CommonUtils.isEmptyOrNull(((DataPlan)getRules()).getSecondaryOption().getDisplayName()) ) {
                plan += (" + "+((DataPlan)getRules()).getSecondaryOption().getDisplayName());
            }
        }
        return plan;
    }

    @Override
    protected AbstractPlan createRules(Carrier telecom, String title, int[] invisibles, PlanDetail2[] items) {
        // Supplies the DataPlan that every cast of getRules() in this class depends on.
        return new DataPlan(telecom, title, invisibles, items);
    }

    @Override
    protected void onTypeSelected(View v) {
        // Any other view id matches neither branch and changes nothing.
        if( v.getId() == R.id.btn_gulhab_distype_all || v.getId() == R.id.btn_gulhab_distype_choice ) {
            premiumButton.setSelected(false);
            super.onTypeSelected(v);
        } else if( v.getId() == R.id.btn_gulhab_distype_premium) {
            premiumButton.setSelected(true);
            choiceView.setSelected(false);
            allView.setSelected(false);
            // Premium mode resets the choice indexes to the pair {0, -1}, the same pair bindCell
            // falls back to, and clears both other type buttons by hand instead of calling the
            // inherited handler.
            getRules().setChoiceIndexes(new int[] {0, -1});
            getRules().setSelectionMode(PlanKind.PREMIUM);
        }
    }

    /**
     * Replacing the options calls refresh at once, so the internet label and amounts follow
     * immediately.
     */
    public void setPlans(Plan primary, Plan secondary) {
        ((DataPlan)getRules()).setOptions(primary, secondary);
        refresh();
    }

    /**
     * Nothing happens when no rules exist. With refresh false, the three flags are set without
     * calling onChanged.
     */
    public void applyState(boolean enabled, int selIndex, boolean shared, boolean refresh) {
        if( getRules() != null ) {
            ((DataPlan)getRules()).setExtraEnabled(enabled);
            ((DataPlan)getRules()).setSelectedIndex(selIndex);
            ((DataPlan)getRules()).setShared(shared);
            if ( refresh ) {
                getRules().onChanged();
            }
        }
    }
    public void applySelection(boolean selected, boolean refresh) {
        // Selecting puts the add-on on row 0 and deselecting uses -1; in both cases the shared
        // flag is cleared.
        applyState(selected, selected?0:-1, false, refresh);
    }

    @Override
    protected void openGroupList(int idx) {
        Plan plan = ((DataPlan)getRules()).getPrimaryOption();
        // Either a plan code or a display name is enough. Only a null option, or one with both
        // empty, shows the toast and keeps the list closed.
        if ( plan == null || (CommonUtils.isEmptyOrNull(plan.getPlanCode()) && CommonUtils.isEmptyOrNull(plan.getDisplayName())) ) {
            ToastHelper.show(activity, "인터넷 상품을 선택해주세요.");
            return;
        }
        super.openGroupList(idx);
    }

    @Override
    protected void bindCell(int idx, PlanDetail2 plan) {
        // Only a cleared cell (null plan or empty title) is adjusted; filled cells pass through
        // untouched.
        if ( plan == null || CommonUtils.isEmptyOrNull(plan.getTitle()) ) {
            if(((DataPlan)getRules()).getSelectedIndex() == idx) {
                boolean allEmpty = true;
                // Any item with a non-empty code counts as a remaining line.
                for(int i = 0; i < getRules().getItems().length; i++) {
                    if ( getRules().getItems()[i] != null && !CommonUtils.isEmptyOrNull(getRules().getItems()[i].getCode()) ) {
                        allEmpty = false;
                    }
                }
                // 남은 회선이 없으면 TV플러스 설정을 해제하고, 있으면 첫 회선으로 옮긴다.
                int selected = allEmpty ? -1 : 0;
                // With nothing left, the extra flag is forced off and shared forced true.
                // Otherwise both flags carry over unchanged to row 0.
                boolean extraEnabled = allEmpty ? false : ((DataPlan)getRules()).isExtraEnabled();
                boolean shared = allEmpty ? true : ((DataPlan)getRules()).isShared();
                ((DataPlan)getRules()).setSelectedIndex(selected);
                ((DataPlan)getRules()).setExtraEnabled(extraEnabled);
                ((DataPlan)getRules()).setShared(shared);
            }
            // A selected index above the cleared cell is lowered by one, e.g. 3 becomes 2 when
            // cell 1 is cleared; an index at or below it stays.
            int focus = getRules().getSelectedIndex();
            if ( focus > idx ) {
                getRules().setSelectedIndex(focus - 1);
            }
            int[] choices = getRules().getChoiceIndexes();
            // && binds tighter than ||. The reset happens when both choice slots point at the
            // cleared cell, or whenever only one valid item remains. The values are written into
            // the array getChoiceIndexes returned.
            if ( choices[0] == idx && choices[1] == idx || getRules().countValidItems() == 1 ) {
                choices[0] = 0;
                choices[1] = -1;
            }
        }
    }

    /**
     * Sets only the shared flag, which refresh turns into the 1000/1000 split for SKT and SKB.
     */
    public void setPremiumFlag(boolean flag) {
        ((DataPlan)getRules()).setShared(flag);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_gulhab_pricesum;
    }

    /**
     * Sets the inherited visible flag. The add-on click handler checks it and refuses to select a
     * row while it is false.
     */
    public void setTvPlusAvailable(boolean visible) {
        this.visible = visible;
    }

    @Override
    protected void bindViews() {
        // titleView is left out here; findFreeIndex fetches it on first use.
        internetDiscountView = findViewById(R.id.tv_gulhab_dis_internet);
        tvPlusTelevisionView = findViewById(R.id.tv_gulhab_dis_tvplus_televi);
        tvPlusMobileView = findViewById(R.id.tv_gulhab_dis_tvplus_mobile);
        tvPlusTotalView = findViewById(R.id.tv_gulhab_dis_tvplus_total);
        internetButton = findViewById(R.id.btn_gulhab_internet);
        premiumButton = findViewById(R.id.btn_gulhab_distype_premium);
    }

    @Override
    protected void updateTitle() {
        super.updateTitle();
        // For KT, every row shows its price cell, the add-on column is relabelled and the premium
        // button appears; the title view is not touched in this branch.
        if ( getTelecom() == Carrier.KT ) {
            for ( TableRow row : cellRows ) {
                row.findViewById(R.id.tv_gulhab_cell_price).setVisibility(View.VISIBLE);
            }
            ((TextView)findViewById(R.id.tv_gulhab_cell_tvplusname)).setText("기여도");
            findViewById(R.id.tv_gulhab_cell_pricename).setVisibility(View.VISIBLE);
            premiumButton.setVisibility(View.VISIBLE);
        } else {
            // Other carriers hide the title view, show each row's discount button and hide the
            // price column.
            findFreeIndex(View.GONE);
            for ( int i=0; i < cellRows.length; i++ ) {
                TableRow row = cellRows[i];
                row.findViewById(R.id.btn_gulhab_cell_dis).setVisibility(View.VISIBLE);
                row.findViewById(R.id.tv_gulhab_cell_price).setVisibility(View.GONE);
                findViewById(R.id.tv_gulhab_cell_pricename).setVisibility(View.GONE);
                findViewById(R.id.tv_gulhab_cell_disname).setVisibility(View.VISIBLE);
                if ( getTelecom() == Carrier.LG ) {
                    // LG with the family-unlimited title hides the add-on column header and every
                    // row's add-on button.
                    if ( getRules().getTitle().equals(AbstractPlan.labelFamilyUnlimited) ) {
                        findViewById(R.id.tv_gulhab_cell_tvplusname).setVisibility(View.GONE);
                        row.findViewById(R.id.btn_gulhab_cell_tvplus).setVisibility(View.GONE);
                    } else {
                        // Otherwise, rows after the first lose their add-on button. They get a
                        // fixed pixel width with zero height and weight 1, e.g. a 1000-pixel
                        // content width gives 891 when enabled or 874 when disabled.
                        if ( i > 0 ) {
                            row.findViewById(R.id.btn_gulhab_cell_tvplus).setVisibility(View.GONE);
                            int width = getContentWidth();
                            LinearLayout.LayoutParams layout;
                            if ( ((DataPlan)getRules()).isEnabled() ) {
                                layout = new LinearLayout.LayoutParams((int) (width * 0.891f), 0, 1);
                            } else {
                                layout = new LinearLayout.LayoutParams((int) (width * 0.874f), 0, 1);
                            }
                            // Only the second row keeps a zero top margin; later rows get a
                            // 1-pixel gap.
                            if ( i == 1 ) {
                            } else {
                                layout.topMargin = 1;
                            }
                            row.setLayoutParams(layout);
                            // Rows from index 3 on are hidden, so at most three rows show in this
                            // layout.
                            if ( i > 2 ) {
                                row.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
            if(getTelecom() == Carrier.SKT || getTelecom() == Carrier.SKB){
                ((TextView)findViewById(R.id.tv_gulhab_cell_tvplusname)).setText("TV플러스");
            }else {
                ((TextView)findViewById(R.id.tv_gulhab_cell_tvplusname)).setText("TV 결합");
            }
        }
        // Walks the children of the rows' parent starting at child 1, so child 0 is skipped. Each
        // child shows its "me" button only when the DataPlan is enabled; from child 2 on, the
        // add-on background depends on the carrier.
        ViewGroup parent = (ViewGroup) cellRows[0].getParent();
        for(int i = 1; i < parent.getChildCount(); i++) {
            boolean enabled = ((DataPlan)getRules()).isEnabled();
            parent.getChildAt(i).findViewById(R.id.btn_gulhab_cell_me).setVisibility(enabled?View.VISIBLE:View.GONE);
            if ( i > 1 ) {
               if(getTelecom() == Carrier.SKB || getTelecom() == Carrier.SKT){
                   parent.getChildAt(i).findViewById(R.id.btn_gulhab_cell_tvplus).setBackgroundResource(R.drawable.sbtn_gulhab_check_checkable);
               }else {
                   parent.getChildAt(i).findViewById(R.id.btn_gulhab_cell_tvplus).setBackgroundResource(R.drawable.sbtn_gulhab_check);
               }

            }
        }
    }

    @Override
    protected void refreshCells() {
        // Row 0's member title switches between two labels by premium mode after the inherited
        // refresh of the cells.
        super.refreshCells();
        ((TextView)cellRows[0].findViewById(R.id.btn_gulhab_cell_memtitle)).setText(isPremiumType()?"베이스":"대표");
        for ( int i=0; i < cellRows.length; i++ ) {
            // With the extra flag on, SKT and SKB mark the row at the selected index, and LG marks
            // only row 0. For any other carrier the existing selection is left as is. With the
            // flag off, every add-on button is cleared.
            if ( ((DataPlan) getRules()).isExtraEnabled() ) {
                if ( getTelecom() == Carrier.SKT || getTelecom() == Carrier.SKB ) {
                    cellRows[i].findViewById(R.id.btn_gulhab_cell_tvplus).setSelected(((DataPlan)getRules()).getSelectedIndex() == i);
                } else if ( getTelecom() == Carrier.LG ) {
                    cellRows[i].findViewById(R.id.btn_gulhab_cell_tvplus).setSelected(i == 0);
                }
            } else {
                cellRows[i].findViewById(R.id.btn_gulhab_cell_tvplus).setSelected(false);
            }
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        internetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for a ServiceType.NET product with ServiceType.WIFI as the second kind. A
                // result whose primary is null or has an empty plan code clears both options.
                CableChoiceDialog dlg = new CableChoiceDialog(getContext(), getTelecom(), ServiceType.NET, ServiceType.WIFI, null, null);
                dlg.setListener(new CableChoiceDialog.CableSelectListener() {
                    @Override
                    public void onCableSelected(Dialog dialog, Plan primary, Plan secondary) {
                        if ( primary == null || CommonUtils.isEmptyOrNull(primary.getPlanCode()) ) {
                            setPlans(null, null);
                        } else {
                            setPlans(primary, secondary);
                        }
                        // setPlans has already refreshed, so this runs refresh a second time
                        // before the picker closes.
                        refresh();
                        dialog.dismiss();
                    }
                });
                dlg.show();
            }
        });
        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the premium branch of onTypeSelected and then refresh, so the title view
                // becomes visible through findFreeIndex.
                onTypeSelected(v);
                refresh();
            }
        });

        int max = cellRows.length;
        for(int i = 0; i < max; i++) {
            final int idx = i;
            // Add-on buttons get this handler for SKT and SKB always, and for LG only when the
            // DataPlan is enabled; other carriers get none here.
            if( getTelecom() == Carrier.SKT || getTelecom() == Carrier.SKB || (getTelecom() == Carrier.LG && ((DataPlan)getRules()).isEnabled()) ) {
                cellRows[i].findViewById(R.id.btn_gulhab_cell_tvplus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {


                        // An unselected button tries to turn the add-on on. A selected one goes to
                        // the else branch, which clears the extra flag, index and shared flag.
                        if(!v.isSelected()) {

                            // Both guards show a toast and return before any state changes.
                            if(getRules().isItemAvailable(idx)){
                                ToastHelper.show(activity, "요금제가 선택되지 않았습니다.");
                                return;
                            }

                            if ( !visible) {
                                ToastHelper.show(activity, "TV가 선택되지 않았습니다.");
                                return;
                            }
                            // Every row is deselected first, so at most one add-on button ends up
                            // selected.
                            for(TableRow row : cellRows) {
                                row.findViewById(R.id.btn_gulhab_cell_tvplus).setSelected(false);
                            }
                            // SKT and SKB ask for amounts in a TvPlusDialog and return at once;
                            // the state changes and refresh run only inside its callback.
                            if( getTelecom() == Carrier.SKT || getTelecom() == Carrier.SKB) {
                                TvPlusDialog dialog = new TvPlusDialog(activity);
                                dialog.setOnSelectedListener(new TvPlusDialog.OnSelectedListener() {
                                    @Override
                                    public void onSelected(int tvAmount, int plusAmount) {
                                        // A -1 for either amount means no add-on, giving index -1
                                        // and shared false. Shared is true only when tvAmount is
                                        // 1000, e.g. (1000, 1000) selects this row as shared and
                                        // (0, 2000) selects it unshared.
                                        boolean v2 = (tvAmount != -1 && plusAmount != -1);
                                        ((DataPlan) getRules()).setExtraEnabled(v2);
                                        ((DataPlan) getRules()).setSelectedIndex(v2 ? idx:-1);
                                        ((DataPlan) getRules()).setShared(v2 && tvAmount==1000);
                                        v.setSelected(v2);
                                        refresh();
                                    }
                                });
                                dialog.show();
                                return;
                            } else {
                                ((DataPlan)getRules()).setSelectedIndex(idx);
                                ((DataPlan)getRules()).setExtraEnabled(true);

                                for ( View _view : cellRows ) {
                                    View btn = _view.findViewById(R.id.btn_gulhab_cell_tvplus);
                                    btn.setSelected(v.equals(btn));
                                }
                            }
                        } else {
                            ((DataPlan)getRules()).setExtraEnabled(false);
                            ((DataPlan)getRules()).setSelectedIndex(-1);
                            ((DataPlan)getRules()).setShared(false);
                            v.setSelected(false);
                        }
                        refresh();
                    }
                });
            }
        }
    }

    @Override
    protected void confirm() {
        // Each check shows a message and returns at the first failure, so super.confirm runs only
        // when all checks pass, and their order decides which message appears.
        if ( ((DataPlan)getRules()).isEnabled() && (((DataPlan)getRules()).getPrimaryOption() == null || CommonUtils.isEmptyOrNull(((DataPlan)getRules()).getPrimaryOption().getDisplayName())) ) {
            ToastHelper.show(activity, "인터넷 상품을을 선택해주세요.");
            return;
        }

        // When the inherited showAll flag is set, the add-on must be on.
        if( showAll && !((DataPlan)getRules()).isExtraEnabled() ) {
            ToastHelper.show(activity, "TV플러스 할인이 적용되지 않았습니다.");
            return;
        }
        // KT premium mode needs hasPremiumItem; otherwise a blocking dialog explains the condition
        // instead of a toast.
        if ( getTelecom() == Carrier.KT && isPremiumType() && !((DataPlan)getRules()).hasPremiumItem() ) {
            BasicDialog dlg = new BasicDialog(activity);
            dlg.setMessage("프리미엄 가족결합 조건이 충족되지 않았습니다. 요금제를 확인해주세요.\n※ 65.8이상 요금제가 베이스회선 포함 최소 2회선 선택 필수");
            dlg.setOkButton((View.OnClickListener)null);
            dlg.show();
            return;
        }

        // SKT and SKB refuse a bundle with exactly one valid item.
        if ( (getTelecom() == Carrier.SKT || getTelecom() == Carrier.SKB ) && getRules().countValidItems()==1) {
            ToastHelper.show(getContext(), "온가족 플랜 결합은 2인 이상부터 결합이 가능합니다.");
            return;
        }

        // LG with the home title and a single valid item requires item 0's amount to be at least
        // 44000.
        if ( getTelecom() == Carrier.LG && getRules().getTitle().equals(DataPlan.labelHome )&&
                getRules().countValidItems()==1 && getRules().getItem(0).getAmount() < 44000) {
            ToastHelper.show(getContext(), "월정액 48,400원(순액) 이상부터 결합가능합니다.");
            return;
        }

        super.confirm();
    }

    @Override
    protected void openSelectedGroup() {
        // While the DataPlan is enabled, editing the selected group is refused unless keepOpen is
        // set.
        if ( !keepOpen ) {
            if ( ((DataPlan) getRules()).isEnabled() ) {
                ToastHelper.show(activity, "본인의 요금제 데이터는 수정할 수 없습니다.");
                return;
            }
        }
        super.openSelectedGroup();
    }

    @Override
    protected void refresh() {
        super.refresh();
        findFreeIndex(premiumButton.isSelected()?View.VISIBLE:View.GONE);
        internetButton.setText(buildPlanLabel());
        int internetAmount, mobileAmount, totalAmount, tvPlusMobileAmount, tvPlusTelevisionAmount, tvPlusTotalAmount;
        // Starts from the DataPlan's used amount, the slot count and the count; all figures pass
        // through addVat only when displayed.
        internetAmount = ((DataPlan)getRules()).getUsedAmount();
        mobileAmount = getRules().getSlotCount();
        totalAmount = getRules().getCount();
        tvPlusMobileAmount = 0;
        tvPlusTelevisionAmount = 0;
        tvPlusTotalAmount = 0;
        // For SKT and SKB with a positive mobile figure and the add-on on, the add-on total is
        // always 2000: 1000/1000 when shared, 0/2000 otherwise. The mobile part is taken out of
        // both figures, e.g. shared mobile 10000 and total 15000 become 9000 and 14000.
        if( mobileAmount > 0 && ((DataPlan)getRules()).isExtraEnabled() ) {
            if (getTelecom() == Carrier.SKT || getTelecom() == Carrier.SKB) {
                boolean isShared = ((DataPlan)getRules()).isShared();
                tvPlusTelevisionAmount = isShared?1000:0;
                tvPlusMobileAmount = isShared?1000:2000;
                tvPlusTotalAmount = tvPlusTelevisionAmount+tvPlusMobileAmount;
                mobileAmount -= tvPlusMobileAmount;
                totalAmount -= tvPlusMobileAmount;
            }
        }
        for ( int i = 0; i < cellRows.length; i++ ) {
            if ( getTelecom() == Carrier.KT ) {

                // KT shows each row's percentOf value as text, with "0%" when it is exactly zero.
                double rate = ((DataPlan) getRules()).percentOf(i);
                ((TextView) cellRows[i].findViewById(R.id.btn_gulhab_cell_tvplus)).setText(rate == 0 ? "0%" : rate+"%");

                int color = Color.BLACK;
                // In premium mode with a premium item present, a zero-rate row whose item has a
                // positive net amount is greyed; an exception from getItem leaves the row black.
                if( this.isPremiumType() && ((DataPlan)this.getRules()).hasPremiumItem() && rate == 0){

                    try {
                        if(this.getRules().getItem(i).getNetAmount() > 0)
                            color =  0xffaaaaaa;
                    }catch (Exception e){

                    }
                }

                ((TextView) cellRows[i].findViewById(R.id.btn_gulhab_cell_tvplus)).setTextColor(color);

                String fee;
                // Adds a tenth using integer division, e.g. a quantity of 12345 gives 12345 + 1234
                // = 13579 before thousands formatting.
                if ( getRules().getQuantities()[i] == 0 ) {
                    fee = "0원";
                } else {

                    fee = "" + (getRules().getQuantities()[i] + (getRules().getQuantities()[i] / 10));
                    fee = CommonUtils.formatThousands(fee) + "원";


                }
                ((TextView)cellRows[i].findViewById(R.id.tv_gulhab_cell_discount)).setText(fee);
                int price = 0;
                try {
                    price = getRules().getItem(i).getNetAmount();
                    // Adds a tenth and truncates to tens, e.g. 33333 gives 33333 + 3333 = 36666,
                    // then 3666 after the integer division by 10, then 36660. Any exception leaves
                    // the price at 0.
                    price = (int) (Math.floor((price/10+price)/10) * 10.0);
                } catch (Exception e) {
                }
                fee = CommonUtils.formatThousands("" + price) + "원";
                ((TextView)cellRows[i].findViewById(R.id.tv_gulhab_cell_price)).setText(fee);
            } else {
                int ret;
                    try {
                        // Any exception here, including division by zero when countValidItems
                        // returns 0, sets the figure to 0.
                        ret = Math.round(getRules().getQuantities()[i]);
                        // 평균 비율 로직
                        if ( getTelecom() == Carrier.LG &&
                                getRules().getSelectionMode() == PlanKind.ALL &&
                                ret != mobileAmount) {
                            // For LG in ALL mode, a positive share below the even split of
                            // mobileAmount becomes that split. For example, 30000 over 3 items
                            // gives (3000 + 30000) / 3 * 10 = 110000, then 11000 after / 10, then
                            // 11000 / 11 * 10 = 10000.
                            if( ret < (mobileAmount/getRules().countValidItems())) {
                                if( ret>0) {
                                    ret = (Math.round((mobileAmount / 10 + mobileAmount) / getRules().countValidItems() * 10) / 10);
                                    ret = ret / 11 * 10;
                                }
                            }
                        }
                    } catch(Exception e) {
                        ret = 0;
                    }
                ret = addVat(ret);
                String fee = ret+"";
                fee = CommonUtils.formatThousands(fee) + "원";
                ((TextView)cellRows[i].findViewById(R.id.tv_gulhab_cell_discount)).setText(fee);
            }

            // Rows whose item is not available are checked with isEligible and validate. A failure
            // replaces the discount text with the no-bundle label and, for KT, the percent with
            // "0%".
            if ( !getRules().isItemAvailable(i) ) {
                PlanDetail detail = getRules().getItem(i);
                if ( !DataPlan.isEligible(getTelecom(), getRules().getTitle(), detail.getType()) ||
                        !getRules().validate(getTelecom(), detail.getType(), detail.getLabel(), detail.getAmount(), detail.isVisible()) ) {
                    if ( getTelecom() == Carrier.KT ) {
                        ((TextView)cellRows[i].findViewById(R.id.btn_gulhab_cell_tvplus)).setText("0%");
                    }
                    ((TextView)cellRows[i].findViewById(R.id.tv_gulhab_cell_discount)).setText("결합불가");
                }
            }
        }

        // For KT premium with a premium item, quantities of items after the first whose gross
        // amount is at least 59900 are added back into the mobile and total figures; null items
        // are skipped.
        if ( getTelecom() == Carrier.KT && isPremiumType() && ((DataPlan)getRules()).hasPremiumItem() ) {
            PlanDetail[] items = getRules().getItems();
            for(int i = 1; i < items.length; i++ ) {
                if( items[i] != null ) {
                    if (items[i].getGrossAmount() >= 59900) {
                        mobileAmount += getRules().getQuantities()[i];
                        totalAmount += getRules().getQuantities()[i];
                    }
                }
            }
        }

        // Each figure passes through addVat before thousands formatting.
        internetDiscountView.setText(CommonUtils.formatThousands(addVat(internetAmount)+"")+"원");
        mobileTextView.setText(CommonUtils.formatThousands(addVat(mobileAmount)+"")+"원");
        totalTextView.setText(CommonUtils.formatThousands(addVat(totalAmount)+"")+"원");
        tvPlusTelevisionView.setText(CommonUtils.formatThousands(addVat(tvPlusTelevisionAmount)+"")+"원");
        tvPlusMobileView.setText(CommonUtils.formatThousands(addVat(tvPlusMobileAmount)+"")+"원");
        tvPlusTotalView.setText(CommonUtils.formatThousands(addVat(tvPlusTotalAmount)+"")+"원");
        // The add-on total is added only after the total text is set. It therefore counts in the
        // yearly figures but not in the shown total, e.g. total 14000 plus 2000 gives 16000 * 12
        // before addVat.
        totalAmount += tvPlusTotalAmount;
        // The add-on breakdown block shows only for SKT and SKB with the extra flag on.
        findViewById(R.id.ll_gulhab_dis_tvplus).setVisibility(((DataPlan)getRules()).isExtraEnabled() && (getTelecom() == Carrier.SKT || getTelecom() == Carrier.SKB)?View.VISIBLE:View.GONE);
        yearTextView.setText("1년 누적 할인 금액 : " + CommonUtils.formatThousands(addVat(totalAmount*12)+"")+"원");
        threeYearTextView.setText("3년 누적 할인 금액 : " + CommonUtils.formatThousands(addVat(totalAmount*36)+"")+"원");
    }

    @Override
    protected void updateTypeSelection() {
        super.updateTypeSelection();
        // Keeps the premium button in step with the selection mode after the inherited type
        // buttons are updated.
        premiumButton.setSelected(isPremiumType());
    }

    /**
     * Only reports whether the add-on is on; it changes no state.
     */
    public boolean setupWindow() {
        return ((DataPlan)getRules()).isExtraEnabled();
    }

    public boolean isPremiumType() {
        return getRules().getSelectionMode() == PlanKind.PREMIUM;
    }

}
