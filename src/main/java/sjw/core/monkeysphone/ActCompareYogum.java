/*
 * Drives a side-by-side comparison of mobile plans across the tabs that CompareActivity provides.
 * Each tab's plan lives in the base class tab data, and the three parallel arrays here hold that
 * tab's carrier, sub-carrier and discount mode, indexed by tab. A tab is filled in one of two
 * ways. loadTab reads it from intent extras, or the user picks a carrier, setSwitchVisibility
 * opens the plan list, and onActivityResult fetches the chosen plan through requestYogum before
 * refreshTab redraws. createArguments and getDefaultBundle write the keys that loadTab reads, and
 * getBundle turns the tabs into arguments for the total-comparison and spec screens.
 */
package sjw.core.monkeysphone;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import sjw.core.monkeysphone.dialog.DlgListYogum;
import sjw.core.monkeysphone.dialog.SpinnerDialog;
import sjw.core.monkeysphone.dialog.TelecomChoiceDialog;
import sjw.core.monkeysphone.model.ListMode;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.SupportType;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.callback.ResultCallback;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

public class ActCompareYogum extends CompareActivity {
    /**
     * Per-tab discount mode. Null means none was chosen, and refreshTab and getBundle then treat
     * it as GONGSI. These arrays are sized by getTabCount() during field initialisation, so that
     * method must already return the right count when the subclass fields are set up.
     */
    SupportType discountModes[] = new SupportType[getTabCount()];
    Carrier[] telecoms = new Carrier[getTabCount()];
    Carrier[] subTelecoms = new Carrier[getTabCount()];

    /**
     * Builds one tab's extras under the same keys loadTab reads, each suffixed with the tab index;
     * for example, index 1 stores the plan under "yogumCompare1". A null discountMode makes name()
     * throw. The exception is caught, so the mode key is just absent and loadTab later falls back
     * to GONGSI.
     */
    public static Bundle createArguments(Carrier telecom, Carrier subTelecom, PlanDetail2 plan, SupportType discountMode, int index) {
        Bundle args = new Bundle();
        args.putSerializable("yogumCompare_telecom" + index, telecom);
        args.putSerializable("yogumCompare_subtelecom" + index, subTelecom);
        args.putParcelable("yogumCompare" + index, plan);
        try{
            args.putString("yogumCompare_mode" + index, discountMode.name());
        }catch(Exception e){

        }
        return args;
    }

    // Shrinks the text size so that the text fits into the height of its parent.
    private void setAdjustedText(TextView tv, String str) {
        // Every call restarts from the default text10 size, so a size shrunk by an earlier call is
        // not shrunk again from that smaller base.
        float defaultTextSize = getResources().getDimensionPixelSize(R.dimen.text10);

        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
        tv.setText(str);

        final TextView view = tv;
        final String text = str;
        final float size = defaultTextSize;

        if (!CommonUtils.isEmptyOrNull(str)) {
            tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            // Posted so the check runs after layout, when getLineCount(), the view height and the
            // parent height have real values.
            tv.post(new Runnable() {
                public void run() {
                    Rect bounds = new Rect();
                    Paint textPaint = view.getPaint();
                    textPaint.getTextBounds(text, 0, text.length(), bounds);
                    Paint.FontMetrics metrics = textPaint.getFontMetrics();
                    // The needed height is the line count times one line's height, taken from the
                    // font metrics as bottom minus top plus leading.
                    float requirderHeight = view.getLineCount() * (metrics.bottom - metrics.top + metrics.leading);
                    float availableHeight = ((View)view.getParent()).getHeight();

                    // Shrinks only when the text is taller than the view. The size is scaled by
                    // parent height over view height: a 20px default, a 100px parent and a 200px
                    // view give 10px. A ratio of 1 or more leaves the size unchanged.
                    if (requirderHeight > view.getHeight()) {
                        float scrollRatio = availableHeight/view.getHeight();
                        float newSize = size * scrollRatio;

                        if (newSize < size) {
                            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the carrier icon when the tab has a carrier and the text placeholder when it has none.
     * The image resource is reset to 0 so no old icon stays behind.
     */
    private void updateTelecomView(final int index) {
        if (telecoms[index] == null) {
            ((TextView) getTabViews()[index].findViewById(R.id.tv_compare_telecom)).setVisibility(View.VISIBLE);
            ((ImageView) getTabViews()[index].findViewById(R.id.iv_compare_telecom)).setVisibility(View.GONE);
            ((ImageView) getTabViews()[index].findViewById(R.id.iv_compare_telecom)).setImageResource(0);
        } else {
            ((TextView) getTabViews()[index].findViewById(R.id.tv_compare_telecom)).setVisibility(View.GONE);
            ((ImageView) getTabViews()[index].findViewById(R.id.iv_compare_telecom)).setVisibility(View.VISIBLE);
            ((ImageView) getTabViews()[index].findViewById(R.id.iv_compare_telecom)).setImageResource(telecoms[index].getIconRes());
        }
    }

    @Override
    public Bundle getBundle(String className) {
        // Starts from the incoming extras so keys meant for other screens are passed on, and the
        // per-tab arguments built below overwrite matching keys.
        Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();

        for (int i = 0; i < getTabCount(); i++) {
            PlanDetail2 plan = (PlanDetail2) getTabData(i);

            // For the total comparison, a phone entry passed in for this tab is reused when its
            // title equals the plan's title. Its arguments are rebuilt only when the discount mode
            // differs. Otherwise a new PhonePriceModel is built from the plan with this tab's
            // carriers, and its mode defaults to GONGSI.
            if (className.equals(ActCompareTotal.class.getName())) {
                if (plan != null) {
                    PhonePriceModel pp = getIntent().getParcelableExtra("phonecompare" + i);
                    if (pp != null && !CommonUtils.isEmptyOrNull(pp.getTitle()) && pp.getTitle().equals(plan.getTitle())) {
                        // With an equal mode, the bundle keeps the entry exactly as copied from
                        // the extras.
                        if (pp.getDiscountMode() != null && pp.getDiscountMode() == discountModes[i]) {
                            // Same discount mode: the existing arguments are kept.
                        } else {
                            pp.setDiscountMode(discountModes[i]);
                            Bundle b = ActCompareTotal.createArgs(pp,
                                    getIntent().getStringExtra("phonecompare_img" + i), pp.isKidsEnabled(),
                                    i);
                            bundle.putAll(b);
                        }
                    }
                    else{
                        PhonePriceModel data = new PhonePriceModel();
                        data.copyBase(plan);
                        data.setCarrier(telecoms[i]);
                        data.setSubCarrier(subTelecoms[i]);
                        data.setDiscountMode(discountModes[i] != null ? discountModes[i] : SupportType.GONGSI);
                        Bundle b = ActCompareTotal.createArgs(data, null, data.isKidsEnabled(), i);
                        bundle.putAll(b);
                    }
                }
            } else if (className.equals(ActCompareSpec.class.getName())) {
                // For the spec screen, empty arguments are written for every tab index.
                for (int j = 0; j < getTabCount(); j++) {
                    Bundle b = ActCompareSpec.buildArguments(null, 0, j);
                    bundle.putAll(b);
                }
            }
        }

        return bundle;
    }

    @Override
    protected void clearTabData(int index) {
        // Besides the base tab data, the tab's carriers and mode are reset, so a cleared tab
        // carries nothing into the next selection.
        super.clearTabData(index);
        telecoms[index] = null;
        subTelecoms[index] = null;
        discountModes[index] = null;
    }

    @Override
    public void loadTab(Intent data, int i) {
        // Restores from the activity's own intent, not the data parameter, using the keys written
        // by createArguments and getDefaultBundle.
        setTabData((Object) getIntent().getParcelableExtra("yogumCompare" + i), i);
        try {
            // A missing or unknown mode name makes valueOf throw. A null name also throws, so both
            // cases land in the catch and default to GONGSI.
            discountModes[i] = SupportType.valueOf(getIntent().getStringExtra("yogumCompare_mode" + i));
        } catch (Exception e) {
            discountModes[i] = SupportType.GONGSI;
        }
        telecoms[i] = (Carrier)getIntent().getSerializableExtra("yogumCompare_telecom" + i);
        subTelecoms[i] = (Carrier)getIntent().getSerializableExtra("yogumCompare_subtelecom" + i);
    }

    /**
     * Wires one tab's controls, with index fixed per tab. The carrier dialog works through
     * getSelectedIndex instead, so setSelectedIndex must run before the dialog opens.
     */
    @Override
    protected void onTabViewAdded(ViewGroup vg, final int index) {
        vg.findViewById(R.id.fl_compare_telecom).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setSelectedIndex(index);

                TelecomChoiceDialog dg = new TelecomChoiceDialog(activity2);
                dg.setListener(new TelecomChoiceDialog.Listener() {
                    @Override
                    public void onSelected(DialogInterface dialog, Carrier telecom, Carrier subTelecom) {
                        // Picking a carrier marks the tab changed and clears its plan and mode. It
                        // then stores the new carriers, redraws the tab and opens the plan list
                        // straight away.
                        setTabFlag(true, getSelectedIndex());
                        clearTabData(getSelectedIndex());
                        telecoms[getSelectedIndex()] = telecom;
                        subTelecoms[getSelectedIndex()] = subTelecom;
                        refreshTab(getSelectedIndex());
                        setSwitchVisibility(getSelectedIndex());
                        dialog.dismiss();
                    }
                });
                dg.show();
            }
        });

        View.OnClickListener dataClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plan list needs a carrier, so without one only a toast is shown.
                if (telecoms[index] == null) {
                    ToastHelper.show(activity2, "통신사를 선택해 주세요.");
                    return;
                }
                setSwitchVisibility(index);
            }
        };

        vg.findViewById(R.id.rl_compare_shortinfo).setOnClickListener(dataClick);
        vg.findViewById(R.id.iv_compare_empty).setOnClickListener(dataClick);
        vg.findViewById(R.id.btn_compare_list).setOnClickListener(dataClick);

        View.OnClickListener optionsClick = new View.OnClickListener() {
            // Held as a field so the item listener can read the labels shown by the latest click
            // when it maps a position back to a period.
            ArrayList<String> options;

            @Override
            public void onClick(final View v) {
                PlanDetail2 plan = (PlanDetail2) getTabData(index);

                if (plan == null || CommonUtils.isEmptyOrNull(plan.getSubtitle())) {
                    ToastHelper.show(activity2, "요금제를 선택해 주세요");
                    return;
                }

                SpinnerDialog dialog = new SpinnerDialog(activity2);

                // The type control offers three modes, whose positions 0, 1 and 2 map to GONGSI,
                // CHOICE25 and CHOICE20 below. The month control loads the period array for the
                // carrier and puts the no-contract label at position 0.
                if (v.getId() == R.id.tv_compare_type) {
                    options = new ArrayList<>(
                            Arrays.asList("공시지원", "선택약정 25%", "선택약정 20%"));
                } else {
                    Carrier carrier = telecoms[index];

                    if(carrier == Carrier.MMobile || carrier == Carrier.Hello || carrier == Carrier.SOne){
                        String yaksungmoList[] = getResources().getStringArray(R.array.month_yakjung_mmocjs1);
                        options = new ArrayList<>(Arrays.asList(yaksungmoList));
                    }
                    else {
                        String yaksungmoList[] = getResources().getStringArray(R.array.month_yakjung);
                        options = new ArrayList<>(Arrays.asList(yaksungmoList));
                    }

                    options.add(0, "무약정");
                }

                dialog.showItems(options);
                dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (v.getId() == R.id.tv_compare_type) {
                            setTabFlag(true, index);
                            switch (position) {
                                case 0:
                                    discountModes[index] = SupportType.GONGSI;
                                    break;
                                case 1:
                                    discountModes[index] = SupportType.CHOICE25;
                                    break;
                                default:
                                    discountModes[index] = SupportType.CHOICE20;
                                    break;
                            }
                        } else {
                            setTabFlag(true, index);
                            // Position 0 is the no-contract entry and sets period 0. Other entries
                            // are parsed after their month suffix is removed, so an entry such as
                            // "24개월" gives 24.
                            if (position == 0) {
                                ((PlanDetail2) getTabData(index)).setPeriod(0);
                            } else {
                                int month = 0;
                                month = Integer.parseInt(options.get(position).replace("개월", ""));
                                ((PlanDetail2) getTabData(index)).setPeriod(month);
                            }
                        }
                        refreshTab(index);
                    }
                });
                dialog.show();
            }
        };

        vg.findViewById(R.id.tv_compare_type).setOnClickListener(optionsClick);
        vg.findViewById(R.id.tv_compare_month).setOnClickListener(optionsClick);

        vg.findViewById(R.id.btn_compare_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlanDetail2 plan = (PlanDetail2) getTabData(index);

                // Requires a plan with a subtitle. On OK, any open ActPhoneDetail is finished
                // first, and a new one is started with this tab's carriers, mode and plan fields
                // and a fixed 24.
                if (plan != null && !CommonUtils.isEmptyOrNull(plan.getSubtitle())) {
                    BasicDialog dg = new BasicDialog(activity2);

                    dg.setMessage("상세상담 페이지로 이동하시겠습니까?");
                    dg.setOkButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ActPhoneDetail.getActivity() != null)
                                ActPhoneDetail.getActivity().finish();

                            Intent intent = ActPhoneDetail.newIntent(activity2, telecoms[index], subTelecoms[index], null, null, null, null, 24, discountModes[index], false, 0, plan.isKidsEnabled(), plan.getTitle(), plan.getFormattedSms(), plan.getPeriod());
                            startActivity(intent);
                        }
                    });
                    dg.setCancelButton(null);
                    dg.show();
                } else {
                    ToastHelper.show(activity2, "데이터를 입력해 주세요.");
                }
            }
        });
    }

    /**
     * In expansion mode, each tab's info text is shrunk to fit its parent and the scroll bar is
     * hidden. Otherwise the default size and the scroll bar come back. The parent is cast to
     * ScrollView, so the layout must keep the info text directly inside one.
     */
    @Override
    protected void onModeChanged(boolean isExpansionMode) {
        for (int i = 0; i < getTabCount(); i++) {
            TextView tvInfo = (TextView) getTabViews()[i].findViewById(R.id.tv_compare_info);

            if (isExpansionMode) {
                setAdjustedText(tvInfo, tvInfo.getText().toString());
                ((ScrollView)tvInfo.getParent()).setVerticalScrollBarEnabled(false);
            } else {
                tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text10));
                ((ScrollView)tvInfo.getParent()).setVerticalScrollBarEnabled(true);
            }

            tvInfo.invalidate();
        }
    }

    @Override
    public int getTabLayout() {
        return R.layout.in_compare_yogum_new_form;
    }

    /**
     * Redraws one tab from its plan and mode. With no plan, every amount stays 0, the period label
     * shows 24 months, and the detail texts are hidden behind the empty image.
     */
    @Override
    public void refreshTab(int index) {
        updateTelecomView(index);

        String name = null, voice = null, sms = null, lte = null, planName = null;

        PlanDetail2 plan = (PlanDetail2) getTabData(index);
        SupportType mode = discountModes[index] != null ? discountModes[index] : SupportType.GONGSI;
        int yakjung = 0, extra = 0, margin = 0, monthlyPlanPrice = 0, period = plan != null ? plan.getPeriod() : 24, finalPrice = 0;

        ((TextView) getTabViews()[index].findViewById(R.id.tv_compare_type)).setText(mode.getLabel());
        ((TextView) getTabViews()[index].findViewById(R.id.tv_compare_month)).setText(period == 0 ? "무약정" : period + "개월");

        if (plan != null) {
            name = plan.getSubtitle();

            if (plan.isKidsEnabled()) {
                // Kids plans cut the name just after the first "형". If that character is absent,
                // indexOf gives -1 and substring(0, 0) leaves an empty name, which hides the
                // details as if no plan were set.
                name = name.substring(0, name.indexOf("형") + 1);
            }

            voice = plan.getFormattedVoice();
            sms = plan.getFormattedSms();
            lte = plan.getFormattedData();
            planName = plan.getPlanName();
            monthlyPlanPrice = plan.getBaseAmount();
            yakjung = plan.getPeriodAmountWithTax(false);
            extra = plan.pickExtra(mode != SupportType.GONGSI, mode == SupportType.CHOICE25);
            margin = plan.getAmountWithMargin(false, mode != SupportType.GONGSI);
            // The final price is the base amount minus the three discounts, all before tax. Below,
            // each amount is shown with 10% added by integer division, and the base and total are
            // then floored to a multiple of 10: 12345 becomes 12345 + 1234 = 13579, then 1357 * 10
            // = 13570.
            finalPrice = monthlyPlanPrice - yakjung - extra - margin;
        }

        // A non-empty name is what counts as a shown plan for the visibility switches below.
        boolean flag1 = !CommonUtils.isEmptyOrNull(name);

        TextView tvNamePlan = (TextView) getTabViews()[index].findViewById(R.id.tv_compare_name);
        TextView tvVoice = (TextView) getTabViews()[index].findViewById(R.id.tv_compare_voice);
        TextView tvSms = (TextView) getTabViews()[index].findViewById(R.id.tv_compare_sms);
        TextView tvLte = (TextView) getTabViews()[index].findViewById(R.id.tv_compare_lte);
        TextView tvInfo = (TextView) getTabViews()[index].findViewById(R.id.tv_compare_info);

        ((ImageView) getTabViews()[index].findViewById(R.id.iv_compare_empty)).setVisibility(flag1 ? View.GONE : View.VISIBLE);
        tvNamePlan.setVisibility(flag1 ? View.VISIBLE : View.GONE);
        tvVoice.setVisibility(flag1 ? View.VISIBLE : View.GONE);
        tvSms.setVisibility(flag1 ? View.VISIBLE : View.GONE);
        tvLte.setVisibility(flag1 ? View.VISIBLE : View.GONE);
        tvInfo.setVisibility(flag1 ? View.VISIBLE : View.GONE);

        tvNamePlan.setText(name);
        tvVoice.setText(voice);
        tvSms.setText(sms);
        tvLte.setText(lte);
        tvInfo.setText(planName);

        ((TextView) getTabViews()[index].findViewById(R.id.tv_compare_basicprice)).setText(CommonUtils.formatThousands("" + (int)(Math.floor((monthlyPlanPrice + monthlyPlanPrice / 10) / 10) * 10)) + "원");
        ((TextView) getTabViews()[index].findViewById(R.id.tv_compare_yakjung)).setText(CommonUtils.formatThousands("" + (yakjung + yakjung / 10)) + "원");
        ((TextView) getTabViews()[index].findViewById(R.id.tv_compare_choice)).setText(CommonUtils.formatThousands("" + (extra + extra / 10)) + "원");
        ((TextView) getTabViews()[index].findViewById(R.id.tv_compare_promotion)).setText(CommonUtils.formatThousands("" + (margin + margin / 10)) + "원");
        ((TextView) getTabViews()[index].findViewById(R.id.tv_compare_total)).setText(CommonUtils.formatThousands("" + (int)(Math.floor((finalPrice + finalPrice / 10) / 10) * 10)) + "원");
    }

    @Override
    public int getActiveTab() {
        return TAB_PLAN;
    }

    /**
     * Static so setupButtons() can return the last created instance; onCreate overwrites it each
     * time, and onDestroy clears it when it still holds that instance.
     */
    static Activity activity2;

    /**
     * Returns the most recently created instance, which becomes null once that instance is
     * destroyed.
     */
    public static Activity setupButtons() {
        return activity2;
    }

    /**
     * Opens the plan list for a tab with its carriers and, when a plan exists, its note as the
     * group. Request code 502 sends the pick back to onActivityResult, which applies it to the
     * selected index set here.
     */
    protected void setSwitchVisibility(int index) {
        setSelectedIndex(index);

        Intent intent = new Intent(activity2, DlgListYogum.class);
        intent.putExtra("mode", ListMode.LIST_YOGUM_SANGDAM);

        intent.putExtra("telecom", telecoms[index]);
        intent.putExtra("subTelecom", subTelecoms[index]);

        if (getTabData(index) != null) {
            intent.putExtra("group", ((PlanDetail2) getTabData(index)).getNote());
        }

        intent.putExtra("enableReset", true);
        intent.putExtra("showButton", false);
        startActivityForResult(intent, 502);
    }

    /**
     * Writes every tab's state under the keys loadTab reads. A null mode throws on name() and is
     * caught, so that tab's mode key is left out.
     */
    @Override
    public Bundle getDefaultBundle() {
        Bundle args = new Bundle();

        for (int i = 0; i < getTabCount(); i++) {
            args.putParcelable("yogumCompare" + i,  ((PlanDetail2) getTabData(i)));
            try{
                args.putString("yogumCompare_mode" + i, discountModes[i].name());
            }catch(Exception e){

            }
            args.putSerializable("yogumCompare_telecom" + i, telecoms[i]);
            args.putSerializable("yogumCompare_subtelecom" + i, subTelecoms[i]);
        }
        return args;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity2 = this;
    }

    @Override
    protected void onDestroy() {
        // Clears the static only while it still points to this instance, so a newer instance
        // created before this one is destroyed stays reachable.
        if (activity2 == this) {
            activity2 = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 502:
                    setTabFlag(true, getSelectedIndex());
                    // A type of "customize" later marks the loaded plan as kids-enabled. A missing
                    // type extra would throw here.
                    final boolean customize = data.getStringExtra("type").equals("customize");
                    String idx = data.getStringExtra("idx");

                    // An empty idx means the list was reset, so the tab's plan is removed and
                    // redrawn as empty.
                    if (CommonUtils.isEmptyOrNull(idx)) {
                        setTabData((Object)null, getSelectedIndex());
                        refreshTab(getSelectedIndex());
                    } else {
                        // The callback reads getSelectedIndex when it runs, so the plan goes to
                        // whichever tab is selected at that moment.
                        requestYogum(telecoms[getSelectedIndex()], subTelecoms[getSelectedIndex()], idx, customize, data.getStringExtra("free_sms"), new ResultCallback() {
                            @Override
                            public void onResult(PlanDetail2 plan) {
                                if(plan != null) {
                                    plan.setKidsEnabled(customize);
                                }
                                setTabData(plan, getSelectedIndex());
                                refreshTab(getSelectedIndex());
                            }
                        });
                    }
            }
        }
    }
}
