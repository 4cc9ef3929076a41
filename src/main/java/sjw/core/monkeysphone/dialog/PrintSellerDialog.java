/*
 * Lets the user pick a form type and fill in seller-side options before the forms are fetched.
 * onCreate binds the views and calls setupViews, which builds or hides each section based on the
 * subclass's abstract flags. A SellerFormLoader thread then fills the form-type tabs and
 * guideConfig, and it calls loadHistory, which restores earlier choices from sellerInfo.
 * refreshState enables all options only while a form type is selected and auto-input is on, and
 * clears them otherwise. fetchForms turns the selections into request parameters, and getCategory
 * packs them into a PaymentInfo.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.res.ResourcesCompat;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.ContractType;
import sjw.core.monkeysphone.model.Eligibility;
import sjw.core.monkeysphone.model.PaymentInfo;
import sjw.core.monkeysphone.model.PlanBase;
import sjw.core.monkeysphone.model.PlanKind2;
import sjw.core.monkeysphone.model.PlanRules;
import sjw.core.monkeysphone.model.ProductItem;
import sjw.core.monkeysphone.model.TextStyle;
import sjw.core.monkeysphone.request.FormRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.ResponseCallback;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ToastHelper;

public abstract class PrintSellerDialog extends PrintFormDialog {

    /**
     * This field is package-visible because FormGroupLoader and SellerFormLoader add to it and
     * read it directly.
     */
    LinearLayout formTypeLayout;
    private LinearLayout joinTypeLayout;
    private View cardOffButton, cardOnButton;
    private EditText addressField;
    private Button certButton;
    private View telecomSkButton, telecomKtButton, telecomLgButton, telecomOtherButton;
    /**
     * This array is filled in buildTelecomTabs in the same order as its carriers array. The last
     * slot is the free-input button, whose tag is null.
     */
    private View[] telecomButtons;
    TextView certNumberText;
    private LinearLayout courseLayout;
    private EditText danmalNumberField, usimNumberField;
    private View autoInputOffButton, autoInputOnButton;

    private TextView messageText;

    /**
     * Holds the values that restoreSavedState restores and that fetchForms uses to build the
     * request.
     */
    PlanBase sellerInfo;
    /**
     * This field is set by setFormType or by getCategory. When it is null, tryFinish skips
     * loadHistory and hasNoSelection reports true.
     */
    Eligibility selectedFormType;
    boolean visible = true;
    /**
     * Set by FormViewLoader or by the print settings dialog, and read by fetchForms for the guide
     * parameters.
     */
    TextStyle guideConfig;

    public PrintSellerDialog(Context context, Carrier firstCarrier, Carrier secondCarrier, PlanBase info) {
        super(context, firstCarrier, secondCarrier);
        sellerInfo = info;
        // The window width is taken from the usable height minus one all24 margin on each side.
        // ADJUST_PAN pans the window when the keyboard opens instead of resizing it.
        int h = CommonUtils.getUsableHeight(getContext(), getWindow().getWindowManager());
        getWindow().getAttributes().width = h - getContext().getResources().getDimensionPixelSize(R.dimen.all24) * 2;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Returns the first selected child, or null when none is selected. getFormType and fetchForms
     * treat null as "no form type chosen".
     */
    private View findSelectedChild(ViewGroup layout) {
        View view = null;
        for (int index = 0; index < layout.getChildCount(); index++) {
            if (layout.getChildAt(index).isSelected()) {
                view = layout.getChildAt(index);
                break;
            }
        }
        return view;
    }

    View createItemView(String format) {
        View view = View.inflate(getContext(), R.layout.item_checkable, null);
        getItemText(view).setText(format);
        return view;
    }

    /**
     * Array form of findSelectedChild: it returns the first selected view, or null.
     */
    private View findSelected(View[] views) {
        for (View view : views) {
            if (view.isSelected()) {
                return view;
            }
        }
        return null;
    }

    /**
     * The address is kept in the private "app" preferences under "sellerAddr". If it was never
     * saved, the result is an empty string.
     */
    private String loadSellerAddress(Context context) {
        return context.getSharedPreferences("app", Context.MODE_PRIVATE).getString("sellerAddr", "");
    }

    private void saveSellerAddress(Context context, String address) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putString("sellerAddr", address);
        // commit writes synchronously, so the address is on disk before getCategory returns.
        editor.commit();
    }

    // Helper method to set item text
    private void setItemText(View view, String text) {
        getItemText(view).setText(text);
    }

    /**
     * The check icon is redrawn only for enabled views, so a disabled view keeps its old icon
     * until refreshState redraws it.
     */
    private void setItemSelected(View view, boolean selected) {
        view.setSelected(selected);
        if (view.isEnabled()) {
            getItemText(view).setCompoundDrawablesWithIntrinsicBounds(selected ? R.drawable.check_detail : 0, 0, 0, 0);
        }
    }

    /**
     * At most one child ends up selected. Passing selected as false clears every child, which is
     * how resetSelection empties a group.
     */
    void selectChildExclusive(ViewGroup layout, View target, boolean selected) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            setItemSelected(view, view.equals(target) && selected);
        }
    }

    private TextView getItemText(View view) {
        return ((TextView) view.findViewById(R.id.tv_item_checkable));
    }

    /**
     * Colors the text pink from the first opening parenthesis through the end of the string.
     */
    private void colorizeParenthesis(TextView textView) {
        String text = textView.getText().toString();
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        spannable.setSpan(
                new ForegroundColorSpan(ResourcesCompat.getColor(getContext().getResources(), R.color.pink, null)),
                text.indexOf("("), text.length(), 0);
        textView.setText(spannable);
    }

    /**
     * On cancel, the method text and the number are both cleared and the number is hidden. On
     * confirm, the number is stored and shown only when it is not empty.
     */
    private void showCertDialog(final String label, final String initialValue) {
        InputFormDialog dialog = new InputFormDialog(getContext());
        dialog.setTitle("번호이동 인증");
        dialog.setContentText(label);
        dialog.setShowKeyboard(true);
        dialog.addInputField(initialValue, "입력해주세요", InputType.TYPE_CLASS_TEXT, true, 4, false, true, true);
        dialog.setCancelListener(() -> {
            certButton.setText("");
            certNumberText.setText("");
            certNumberText.setVisibility(View.GONE);
        });
        dialog.setConfirmListener((InputFormDialog.OnConfirmListener) (Dialog dialog1, String[] texts) -> {
            certNumberText.setText(texts[0]);
            certNumberText.setVisibility(CommonUtils.isEmptyOrNull(texts[0]) ? View.GONE : View.VISIBLE);
            dialog1.dismiss();
        });
        dialog.show();
    }

    /**
     * Works like selectChildExclusive, but for a fixed array of views instead of the children of a
     * layout.
     */
    private void selectExclusive(View[] views, View target, boolean selected) {
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            setItemSelected(view, view.equals(target) && selected);
        }
    }

    /**
     * The option title and its divider line are shown or hidden together.
     */
    private void setCertSectionVisible(boolean visible) {
        View[] views = new View[]{
                findViewById(R.id.tv_print_seller_option_title),
                findViewById(R.id.line)};
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds one tab per ContractType for the current carrier, skipping the first value. For
     * example, values {A, B, C} give tab B with the header background and tab C with the footer.
     * The whole group is hidden when history is unsupported.
     */
    private void buildJoinTypeTabs(boolean history) {
        if (!history) {
            this.findViewById(R.id.grp_print_seller_jointype).setVisibility(View.GONE);
            return;
        }
        List<ContractType> list = new ArrayList<>(Arrays.asList(ContractType.valuesFor(telecom)));
        if (list == null || list.size() == 0) {
            this.findViewById(R.id.grp_print_seller_jointype).setVisibility(View.GONE);
            return;
        }
        // The first value is never offered as a tab. getCategory falls back to ContractType.NONE
        // when no join-type tab is selected.
        list.remove(0);
        for (int i = 0; i < list.size(); i++) {
            View view = createItemView(list.get(i).getLabel());
            view.setBackgroundResource(
                    i == 0 ? R.drawable.sbg_print_tab_header :
                            i == list.size() - 1 ? R.drawable.sbg_print_tab_footer :
                                    R.drawable.sbg_print_tab_middle);
            view.setTag(list.get(i));
            view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the form-type tabs, a second click on a selected join-type tab clears
                    // it.
                    selectChildExclusive(joinTypeLayout, v, !v.isSelected());
                }
            });
            joinTypeLayout.addView(view);
        }
    }

    /**
     * The "on" button takes the header background and the "off" button takes the footer. Tapping
     * the selected one clears both buttons.
     */
    private void buildCardTabs(boolean supported) {
        if (!supported) {
            this.findViewById(R.id.grp_print_seller_card).setVisibility(View.GONE);
            return;
        }
        final View[] buttons = new View[]{cardOffButton, cardOnButton};
        cardOnButton.setBackgroundResource(R.drawable.sbg_print_tab_header);
        cardOffButton.setBackgroundResource(R.drawable.sbg_print_tab_footer);
        setItemText(cardOffButton, "미기입");
        setItemText(cardOnButton, "기입");
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setOnClickListener(v -> selectExclusive(buttons, v, !v.isSelected()));
        }
    }

    /**
     * Both branches look up the same view, so only the visibility flag matters here.
     */
    private void setAddressVisible(boolean visible) {
        (visible ? findViewById(R.id.grp_print_seller_address) :
                this.findViewById(R.id.grp_print_seller_address)).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void buildTelecomTabs(boolean history) {
        // The array is assigned before the early return, so restoreSavedState, resetSelection and
        // getCategory can use it even when the group is hidden.
        telecomButtons = new View[]{telecomSkButton, telecomKtButton, telecomLgButton, telecomOtherButton};
        if (!history) {
            this.findViewById(R.id.grp_print_seller_telecom).setVisibility(View.GONE);
            return;
        }
        // A null carrier marks the free-input button. restoreSavedState skips null tags when it
        // matches codes.
        Carrier[] carriers = new Carrier[]{Carrier.SKT, Carrier.KT, Carrier.LG, null};
        for (int i = 0; i < telecomButtons.length; i++) {
            int backgroundResource = i == 0 ? R.drawable.sbg_print_tab_header :
                    i == telecomButtons.length - 1 ? R.drawable.sbg_print_tab_footer :
                            R.drawable.sbg_print_tab_middle;
            telecomButtons[i].setBackgroundResource(backgroundResource);
            telecomButtons[i].setTag(carriers[i]);
            setItemText(telecomButtons[i], carriers[i] == null ? "MVNO(직접입력)" : carriers[i].getCode());
        }
        // Picking the free-input button asks for a name, and the button is selected only on
        // confirm. Any other button is selected at once, and tapping a selected button clears it.
        View.OnClickListener listener = v -> {
            if (!v.isSelected()) {
                if (v.getId() == R.id.btn_print_seller_telecom_other) {
                    InputFormDialog dialog = new InputFormDialog(getContext());
                    dialog.setTitle("번호 이동 전 통신사 입력");
                    dialog.setContentText("번호이동 전 통신사를 입력해주세요.");
                    dialog.addInputField("", "번호이동 전 통신사를 입력해 주세요.", InputType.TYPE_CLASS_TEXT, true, false);
                    dialog.setConfirmListener((InputFormDialog.OnConfirmListener) (Dialog dialog1, String[] strings) -> {
                        getItemText(v).setText(strings[0]);
                        selectExclusive(telecomButtons, v, true);
                        dialog1.dismiss();
                    });
                    dialog.show();
                } else {
                    selectExclusive(telecomButtons, v, true);
                }
            } else {
                setItemSelected(v, false);
            }
            // Runs right after each click, before any input dialog is confirmed. So the free-input
            // label goes back to the default whenever that button is not selected, and a typed
            // name is lost once another carrier is picked.
            if (!telecomOtherButton.isSelected()) {
                getItemText(telecomOtherButton).setText("MVNO(직접입력)");
            }
        };
        for (int i = 0; i < telecomButtons.length; i++) {
            telecomButtons[i].setOnClickListener(listener);
        }
    }

    private void buildCertSection(boolean history) {
        certNumberText.setVisibility(View.GONE);
        if (history) {
            View.OnTouchListener touchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Gives the view focus on the first touch but returns false, so the click
                    // listener still receives the tap.
                    if (event.getAction() == MotionEvent.ACTION_DOWN && !v.hasFocus()) {
                        v.requestFocus();
                    }
                    return false;
                }
            };
            certButton.setOnTouchListener(touchListener);
            certNumberText.setOnTouchListener(touchListener);
            // Builds the menu from PaymentMethod.values(). The first and last labels are shown
            // plain, and the others get a suffix asking for the last four digits. With four
            // methods, for example, items 1 and 2 get the suffix.
            View.OnClickListener listener = v -> {
                v.setSelected(true);
                PaymentInfo.PaymentMethod[] methods = PaymentInfo.PaymentMethod.values();
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < methods.length; i++) {
                    String label = methods[i].getLabel();
                    list.add(i == 0 || i == methods.length - 1 ? label : label + " 뒤 4자리 입력");
                }
                SpinnerDialog dialog = new SpinnerDialog(getContext());
                dialog.showItems(list);
                dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        certButton.requestFocus();
                        // Menu positions match methods one to one because the list was built in
                        // the same order. Position 0 leaves the text empty, so the hint shows, but
                        // methods[0] is still stored as the tag.
                        certButton.setText(position == 0 ? "" : list.get(position));
                        certButton.setTag(methods[position]);
                        certNumberText.setText("");
                        // The first and last methods take no number. Any method in between opens
                        // the number dialog.
                        if (position == 0 || position == list.size() - 1) {
                            certNumberText.setVisibility(View.GONE);
                        } else {
                            showCertDialog(list.get(position), "");
                        }
                    }
                });
                dialog.show();
            };
            certButton.setOnClickListener(listener);
            // Tapping the number reopens the input dialog, filled with the current method label
            // and number.
            certNumberText.setOnClickListener(v -> showCertDialog(certButton.getText().toString(), certNumberText.getText().toString()));
        } else {
            this.findViewById(R.id.grp_print_seller_cert).setVisibility(View.GONE);
        }
    }

    private void buildCourseTabs(boolean support) {
        if (support) {
            // For Carrier.SKT, PlanKind2.NONE is appended to the carrier's list, and its tab gets
            // a fixed label instead of getLabel().
            List<PlanKind2> list = PlanKind2.listByCarrier(sellerInfo.getCarrier());
            if (sellerInfo.getCarrier() == Carrier.SKT) {
                list.add(PlanKind2.NONE);
            }
            if (list != null && list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    View view = createItemView(list.get(i) == PlanKind2.NONE ? "미적용" : list.get(i).getLabel());
                    view.setBackgroundResource(
                            i == 0 ? R.drawable.sbg_print_tab_header :
                                    i == list.size() - 1 ? R.drawable.sbg_print_tab_footer :
                                            R.drawable.sbg_print_tab_middle);
                    view.setTag(list.get(i));
                    view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    view.setOnClickListener(v -> selectChildExclusive(courseLayout, v, !v.isSelected()));
                    this.courseLayout.addView(view);
                }
            }
            // support is always true in this branch, so the group is always made visible here.
            findViewById(R.id.grp_print_seller_course).setVisibility(support ? View.VISIBLE : View.GONE);
        } else {
            this.findViewById(R.id.grp_print_seller_course).setVisibility(View.GONE);
        }
    }

    /**
     * Both branches find the same view, so the visibility depends only on support.
     */
    private void setUniqVisible(boolean support) {
        (support ? findViewById(R.id.grp_print_seller_uniq) :
                this.findViewById(R.id.grp_print_seller_uniq)).setVisibility(support ? View.VISIBLE : View.GONE);
    }

    /**
     * Options are enabled only while a form type is selected and the auto-input "on" button is
     * selected. When disabled, every text input and the certification tag are cleared. When
     * enabled, the saved address is reloaded, which replaces any address typed before. Course tabs
     * are re-defaulted on every enabled refresh.
     */
    final void refreshState() {
        final boolean enabled = getFormType() != null && autoInputOnButton.isSelected();
        messageText.setVisibility(View.GONE);
        List<View> items = new ArrayList<>();
        for (int i = 0; i < joinTypeLayout.getChildCount(); i++) {
            items.add(joinTypeLayout.getChildAt(i));
        }
        items.add(cardOnButton);
        items.add(cardOffButton);
        // While enabled, "off" is preselected unless sellerInfo has the lookup flag. Otherwise the
        // "on" button keeps its earlier state.
        cardOffButton.setSelected(enabled && !sellerInfo.isLookupFlagged());
        if (cardOffButton.isSelected()) {
            cardOnButton.setSelected(false);
        }
        items.add(telecomSkButton);
        items.add(telecomKtButton);
        items.add(telecomLgButton);
        items.add(telecomOtherButton);
        for (int i = 0; i < courseLayout.getChildCount(); i++) {
            items.add(courseLayout.getChildAt(i));
            getItemText(courseLayout.getChildAt(i)).setTextColor(getContext().getResources().getColorStateList(R.color.stxt_print_form));
        }
        for (View view : items) {
            view.setEnabled(enabled);
            // Uses a non-short-circuit & on two booleans, which gives the same result as &&. The
            // check icon shows only for views that are both selected and enabled.
            getItemText(view).setCompoundDrawablesWithIntrinsicBounds((view.isSelected() & enabled) ? R.drawable.check_detail : 0, 0, 0, 0);
            getItemText(view).setEnabled(enabled);
        }
        certButton.setEnabled(enabled);
        // The colors are ARGB: dark gray when enabled and light gray when disabled.
        certButton.setTextColor(enabled ? 0xff333333 : 0xffaaaaaa);
        certButton.setHintTextColor(enabled ? 0xff333333 : 0xffaaaaaa);
        danmalNumberField.setEnabled(enabled);
        usimNumberField.setEnabled(enabled);
        addressField.setEnabled(enabled);
        addressField.setTextColor(enabled ? 0xff333333 : 0xffaaaaaa);
        certButton.setTextColor(enabled ? 0xff333333 : 0xffaaaaaa);
        certNumberText.setEnabled(enabled);
        if (!enabled) {
            certButton.setTag(null);
            certButton.setText("");
            addressField.setText("");
            danmalNumberField.setText("");
            usimNumberField.setText("");
            certNumberText.setText("");
            certNumberText.setVisibility(View.GONE);
        } else {
            addressField.setText(loadSellerAddress(getContext()));
        }
        // Reads the record values; any failure is ignored
        try {
            ((PlanRules) sellerInfo).getRecord().getCount();
            ((PlanRules) sellerInfo).getRecord().getPromotion();
            ((PlanRules) sellerInfo).getRecord().getItemNames();
        } catch (Exception e) {
        }
        for (int i = 0; i < courseLayout.getChildCount(); i++) {
            if (enabled) {
                boolean selected;
                View child = courseLayout.getChildAt(i);
                // && binds tighter than ||, so each carrier is paired with one default course. For
                // Carrier.UMobi the record count decides the default. For example, a count of
                // 35000 selects UMOBI_BASIC, while 40000 or more selects UMOBI_SIX.
                if (telecom == Carrier.SKT && courseLayout.getChildAt(i).getTag() == PlanKind2.SKT_PREMIUM ||
                        telecom == Carrier.KT && courseLayout.getChildAt(i).getTag() == PlanKind2.KT_SIMPLE
                        || telecom == Carrier.LG && courseLayout.getChildAt(i).getTag() == PlanKind2.LG_SIX
                        || telecom == Carrier.UMobi && sellerInfo instanceof PlanRules &&
                        (((PlanRules) sellerInfo).getRecord().getCount() < 40000 ?
                                courseLayout.getChildAt(i).getTag() == PlanKind2.UMOBI_BASIC :
                                courseLayout.getChildAt(i).getTag() == PlanKind2.UMOBI_SIX)) {
                    selected = true;
                } else {
                    selected = false;
                }
                setItemSelected(child, selected);
                getItemText(courseLayout.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(selected ? R.drawable.check_detail : 0, 0, 0, 0);
            } else {
                // While disabled, the course labels are forced to gray, overriding the color state
                // list applied earlier in this method.
                getItemText(courseLayout.getChildAt(i)).setTextColor(0xffaaaaaa);
            }
        }
        findViewById(R.id.sv_print).scrollTo(0, 0);
    }

    /**
     * The current constraints are cloned before the layout params are replaced and reapplied
     * afterwards. Without this, the new LayoutParams would drop the message's constraints.
     */
    private void updateMessageLayout() {
        ConstraintSet set = new ConstraintSet();
        ConstraintLayout layout = findViewById(R.id.cl_print_seller);
        set.clone(layout);
        // When options are shown, the message collapses to zero size, and a click on it only shows
        // a toast asking for a form type.
        if (isOptionShown()) {
            messageText.setLayoutParams(new ConstraintLayout.LayoutParams(0, 0));
            messageText.setText("");
            messageText.setOnClickListener(v -> ToastHelper.show(getContext(), "서식지 유형을 선택해주세요."));
        } else {
            messageText.setLayoutParams(new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            messageText.setText("기재사항이 없습니다.");
        }
        set.applyTo(layout);
    }

    /**
     * The initial choice comes from the "mAutoInputApply" preference: "N" selects "off", and any
     * other value selects "on".
     */
    private void setupAutoInputToggle() {
        final View[] buttons = new View[]{autoInputOffButton, autoInputOnButton};
        setItemSelected((PrefHelper.getPref(getContext(), "mAutoInputApply").equals("N") ? autoInputOffButton :
                autoInputOnButton), true);
        autoInputOnButton.setBackgroundResource(R.drawable.sbg_print_tab_header);
        autoInputOffButton.setBackgroundResource(R.drawable.sbg_print_tab_footer);
        setItemText(autoInputOffButton, "미기입");
        setItemText(autoInputOnButton, "기입");
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a click on the unselected button does anything, so exactly one of the pair
                // stays selected. The click also sets every adapter item's selected flag to match
                // "on" or "off".
                if (!v.isSelected()) {
                    boolean selected = v.equals(autoInputOnButton);
                    selectExclusive(buttons, v, true);
                    for (ProductItem item : adapter.getItems()) {
                        item.setSelected(selected);
                    }
                    refreshState();
                }
            }
        };
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setOnClickListener(listener);
        }
    }

    /**
     * Reapplies the auto-input preference and runs refreshState first, which either clears the
     * fields or sets the course defaults. If a form type was preset, it then copies the join type,
     * card flag, numbers, address, previous carrier, certification method and course from
     * sellerInfo.
     */
    private void restoreSavedState() {
        boolean autoInputOn = !PrefHelper.getPref(getContext(), "mAutoInputApply").equals("N");
        setItemSelected(autoInputOnButton, autoInputOn);
        setItemSelected(autoInputOffButton, !autoInputOn);
        refreshState();
        if (selectedFormType == null) {
            return;
        }
        if (sellerInfo != null) {
            for (int i = 0; i < formTypeLayout.getChildCount(); i++) {
                View child = formTypeLayout.getChildAt(i);
                setItemSelected(child, child.getTag() == selectedFormType);
            }
        }
        if (sellerInfo != null) {
            for (int i = 0; i < joinTypeLayout.getChildCount(); i++) {
                setItemSelected(joinTypeLayout.getChildAt(i), (ContractType) joinTypeLayout.getChildAt(i).getTag() ==
                        sellerInfo.getContractType());
            }
        }
        setItemSelected(sellerInfo != null && sellerInfo.isLookupFlagged() ? cardOnButton : cardOffButton, true);
        danmalNumberField.setText(sellerInfo.getLookupSummary());
        usimNumberField.setText(sellerInfo.getLookupDetail());
        addressField.setText(loadSellerAddress(getContext()));
        if (sellerInfo != null && !CommonUtils.isEmptyOrNull(sellerInfo.getLookupCode())) {
            int index = -1;
            for (int i = 0; i < telecomButtons.length; i++) {
                // There is no break, so if more than one code matches, the last matching button
                // wins. When no carrier code matches, the free-input button is selected and shows
                // the saved code as its label.
                if (telecomButtons[i].getTag() != null && ((Carrier) telecomButtons[i].getTag()).getCode().equals(sellerInfo.getLookupCode())) {
                    index = i;
                }
            }
            if (index == -1) {
                selectExclusive(telecomButtons, telecomOtherButton, true);
                getItemText(telecomOtherButton).setText(sellerInfo.getLookupCode());
            } else {
                selectExclusive(telecomButtons, telecomButtons[index], true);
            }
        }
        if (sellerInfo != null && sellerInfo.getLookupState() != null) {
            PaymentInfo.PaymentMethod method = sellerInfo.getLookupState();
            String text = method.getLabel();
            // Every method except NONE and GIRO gets the four-digit suffix. The number field is
            // shown for every method except NONE.
            text = (text + (method == PaymentInfo.PaymentMethod.NONE || method == PaymentInfo.PaymentMethod.GIRO ? "" : "뒤 4자리 입력"));
            certButton.setText(text);
            certButton.setTag(method);
            if (method != PaymentInfo.PaymentMethod.NONE) {
                certNumberText.setVisibility(View.VISIBLE);
                certNumberText.setText(sellerInfo.getLookupType());
            }
        }
        // For Carrier.UMobi the course stays at the record-count default that refreshState chose.
        if (telecom != Carrier.UMobi && sellerInfo != null && sellerInfo.getTier() != null && selectedFormType != null) {
            for (int i = 0; i < courseLayout.getChildCount(); i++) {
                setItemSelected(courseLayout.getChildAt(i), (PlanKind2) courseLayout.getChildAt(i).getTag() == sellerInfo.getTier());
            }
        }
        // A second scroll to the top, posted 300 ms after this restore, in addition to the
        // immediate one in refreshState.
        new Handler().postDelayed(() -> findViewById(R.id.sv_print).scrollTo(0, 0), 300);
    }

    @Override
    protected String getTitle() {
        return "가입 서식지";
    }

    /**
     * Returns null when no form-type tab is selected. Otherwise the response handler marks each
     * returned ProductItem selected to match auto-input before passing it on. The guide parameters
     * are sent only when their value is not NONE, and MODE_TYPE is the selected Eligibility name.
     * The subclass's submitForm decides what is returned.
     */
    @Override
    protected FormRequest fetchForms(ResponseCallback callback) {
        View selected = findSelectedChild(formTypeLayout);
        if (selected != null) {
            FormRequest request = new FormRequest(getContext(), isHistorySupported(), FormRequest.FormAction.FORM_AUTO) {
                @Override
                public void onResponse(int responseCode, Response response) {
                    if (response != null && response.getItems() != null) {
                        List<?> items = response.getItems();
                        for (int i = 0; i < items.size(); i++) {
                            ((ProductItem) items.get(i)).setSelected(autoInputOnButton.isSelected());
                        }
                    }
                    callback.onResponse(responseCode, response);
                }
            };
            request.addParam("etong", sellerInfo.getCarrier().getCode());
            if (sellerInfo.getBaseCarrier() != null) {
                request.addParam("sub_etong", sellerInfo.getBaseCarrier().getCode());
            }
            if (guideConfig != null) {
                if (guideConfig.getStroke() != TextStyle.Stroke.NONE) {
                    request.addParam("GUIDE_TYPE", guideConfig.getStroke().name());
                }
                if (guideConfig.getScope() != TextStyle.Scope.NONE) {
                    request.addParam("GUIDE_SCOPE", guideConfig.getScope().name());
                }
            }
            request.addParam("MODE_TYPE", ((Eligibility) selected.getTag()).name());
            return submitForm(request);
        } else {
            return null;
        }
    }

    /**
     * Subclasses receive the fully built request here and return the request that fetchForms hands
     * back.
     */
    protected abstract FormRequest submitForm(FormRequest request);

    public void setSellerInfo(PlanBase info) {
        sellerInfo = info;
    }

    public void setFormType(Eligibility form) {
        selectedFormType = form;
    }

    public void setVisible(boolean show) {
        visible = show;
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter.setCountVisible(false);
        messageView.setText("서식지 유형을 선택해 주세요.");
        messageView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadData() {
        SellerFormLoader loader = new SellerFormLoader(this);
        loader.start();
    }

    /**
     * Requires a selected form-type tab, because the tag is read without a null check. It also
     * saves the auto-input choice. The address is taken and saved only when auto-input is on.
     */
    @Override
    protected PaymentInfo getCategory() {
        selectedFormType = (Eligibility) findSelectedChild(formTypeLayout).getTag();
        PrefHelper.setPref(getContext(), "mAutoInputApply", autoInputOnButton.isSelected() ? "Y" : "N");
        PaymentInfo info = new PaymentInfo();
        View jointype = findSelectedChild(joinTypeLayout);
        info.setStatus(jointype != null ? (ContractType) jointype.getTag() : ContractType.NONE);
        info.setVerified(cardOnButton.isSelected());
        info.setName(danmalNumberField.getText().toString());
        info.setCode(usimNumberField.getText().toString());
        if (findSelected(new View[]{autoInputOnButton, autoInputOffButton}).equals(autoInputOnButton)) {
            String address = addressField.getText().toString();
            info.setBankName(address);
            saveSellerAddress(getContext(), address);
        }
        // Stores the selected previous-carrier button's label text, which for the free-input
        // button is the typed name. When no button is selected, it stores an empty string.
        info.setAccountNumber(findSelected(telecomButtons) != null ? getItemText(findSelected(telecomButtons)).getText().toString() : "");
        info.setPaymentMethod((PaymentInfo.PaymentMethod) certButton.getTag());
        info.setMemo(certNumberText.getText().toString());
        View grade = findSelectedChild(courseLayout);
        // A selected course tab wins. Otherwise the value is sellerInfo's tier when it is set, and
        // NONE when it is null. For example, a null tier with no tab selected gives NONE.
        info.setGrade(grade != null ? (PlanKind2) grade.getTag() :
                sellerInfo.getTier() != null && sellerInfo.getTier() != PlanKind2.NONE ? sellerInfo.getTier() : PlanKind2.NONE);
        return info;
    }

    @Override
    protected boolean isSelectionRequired() {
        return true;
    }

    @Override
    protected Eligibility getFormType() {
        return findSelectedChild(formTypeLayout) == null ? null : (Eligibility) findSelectedChild(formTypeLayout).getTag();
    }

    /**
     * Each section is built before refreshState runs, so the enable and clear logic and the course
     * defaults cover the finished tabs. The address row shows when history is supported or the
     * carrier is Carrier.SKT or Carrier.SKB. Building the course tabs requires sellerInfo to be a
     * PlanRules when courses are shown.
     */
    protected void setupViews() {
        this.setupAutoInputToggle();
        this.setCertSectionVisible(isOptionShown());
        this.updateMessageLayout();
        this.buildJoinTypeTabs(isHistorySupported());
        this.buildCardTabs(isHistorySupported() && isCardSupported());
        this.setUniqVisible(isHistorySupported());
        this.setAddressVisible(isHistorySupported() || !isHistorySupported() &&
                (sellerInfo.getCarrier() == Carrier.SKT || sellerInfo.getCarrier() == Carrier.SKB));
        this.buildTelecomTabs(isHistorySupported());
        this.buildCertSection(isHistorySupported());
        this.buildCourseTabs(isCourseShown() && ((PlanRules) sellerInfo).getRecord().isEnabled());
        this.refreshState();
        this.findViewById(R.id.btn_print_config).setOnClickListener(v -> {
            if (v.getId() == R.id.btn_print_config) {
                PrintSettingDialog dialog = new PrintSettingDialog(getContext());
                // Saving new print settings replaces guideConfig and refetches the forms, so the
                // new guide parameters take effect.
                dialog.setSaveListener(style -> {
                    guideConfig = style;
                    loadForms(false);
                });
                dialog.show();
            }
        });
    }

    @Override
    protected void loadHistory() {
        // Marks the form-type tab whose tag equals the preset selectedFormType before the rest of
        // the state is restored.
        for (int i = 0; i < formTypeLayout.getChildCount(); i++) {
            View child = formTypeLayout.getChildAt(i);
            setItemSelected(child, child.getTag() == selectedFormType);
        }
        this.restoreSavedState();
        super.loadHistory();
    }

    @Override
    protected void resetSelection() {
        // Turning auto-input off first makes refreshState disable and clear every option. The
        // groups are then deselected, and "on" is marked selected again at the end without another
        // refresh, so the options stay disabled until the next refreshState.
        super.resetSelection();
        autoInputOnButton.setSelected(false);
        refreshState();
        if (formTypeLayout.getChildCount() > 0) {
            selectChildExclusive(formTypeLayout, formTypeLayout.getChildAt(0), false);
        }
        selectExclusive(new View[]{cardOffButton, cardOnButton}, cardOnButton, false);
        selectExclusive(new View[]{telecomSkButton, telecomKtButton, telecomLgButton, telecomOtherButton}, telecomSkButton, false);
        selectChildExclusive(joinTypeLayout, joinTypeLayout.getChildAt(0), false);
        if (courseLayout.getChildCount() > 0) {
            selectChildExclusive(courseLayout, courseLayout.getChildAt(0), false);
        }
        autoInputOnButton.setSelected(true);
    }

    @Override
    public boolean hasNoSelection() {
        // Also reports no selection while no form type has been recorded, even if the base class
        // has a selection.
        return super.hasNoSelection() || selectedFormType == null;
    }

    protected abstract boolean isCardSupported();

    protected abstract boolean isOptionShown();

    protected abstract boolean isCourseShown();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view fields are bound before setupViews, because every builder uses them.
        super.onCreate(savedInstanceState);
        this.messageText = findViewById(R.id.tv_print_seller_message);
        this.formTypeLayout = findViewById(R.id.ll_print_seller_formtype);
        this.joinTypeLayout = findViewById(R.id.ll_print_seller_jointype);
        this.autoInputOffButton = findViewById(R.id.btn_print_seller_autoinput_unapply);
        this.autoInputOnButton = findViewById(R.id.btn_print_seller_autoinput_apply);
        this.cardOffButton = findViewById(R.id.btn_print_seller_card_unapply);
        this.cardOnButton = findViewById(R.id.btn_print_seller_card_apply);
        this.addressField = findViewById(R.id.et_print_seller_address);
        this.telecomSkButton = findViewById(R.id.btn_print_seller_telecom_sk);
        this.telecomKtButton = findViewById(R.id.btn_print_seller_telecom_kt);
        this.telecomLgButton = findViewById(R.id.btn_print_seller_telecom_lg);
        this.telecomOtherButton = findViewById(R.id.btn_print_seller_telecom_other);
        this.certButton = findViewById(R.id.tv_print_seller_cert);
        this.certNumberText = findViewById(R.id.et_print_seller_cert_number);
        this.courseLayout = findViewById(R.id.ll_print_seller_course);
        this.danmalNumberField = findViewById(R.id.et_print_seller_number_danmal);
        this.usimNumberField = findViewById(R.id.et_print_seller_number_usim);
        this.colorizeParenthesis((TextView) this.findViewById(R.id.tv_print_seller_require_title));
        this.colorizeParenthesis((TextView) this.findViewById(R.id.tv_print_seller_option_title));
        this.setupViews();
        // Scrolls the focused text field to the top of the scroll view so the keyboard does not
        // cover it.
        View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((ScrollView) findViewById(R.id.sv_print)).smoothScrollTo(0, v.getTop());
                }
            }
        };
        this.addressField.setOnFocusChangeListener(listener);
        this.danmalNumberField.setOnFocusChangeListener(listener);
        this.usimNumberField.setOnFocusChangeListener(listener);
    }
}
