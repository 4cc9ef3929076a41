/*
 * Shows a dialog comparing two benefit kinds, labelled "공시지원" and "선택약정", at the 12th and 18th
 * month, each row giving a total and two parts. The constructor prepares the price model and the
 * window. onCreate wires the close button and, for major carriers only, a switch that flips
 * gongsiMode. Each refresh builds a new PlanBenefits from the model and the current mode, then
 * bindPenaltyRow reads that shared benefits field to fill the rows. A toggle refreshes only the
 * two "선택약정" rows, so the others keep their first values.
 */
package sjw.core.monkeysphone.dialog;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.telecom.PlanBenefits;
import sjw.core.monkeysphone.util.CommonUtils;

public class PenaltyCompareDialog extends Dialog {

    PhonePriceModel penaltyInfo;
    PlanBenefits benefits;
    /**
     * Mode handed to PlanBenefits; starts as the opposite of the argument's isChoice20 and is
     * flipped by the switch.
     */
    boolean gongsiMode;
    private ImageView choiceSwitch;

    public PenaltyCompareDialog(Context context, PhonePriceModel penaltyInfo) {
        super(context);
        // The default set below is applied to this new instance, not to the caller's object.
        this.penaltyInfo = new PhonePriceModel(penaltyInfo);
        // fall back to 24 months when no contract length is set
        if (this.penaltyInfo.getFreeTether() == 0) {
            this.penaltyInfo.setFreeTether(24);
        }
        gongsiMode = !penaltyInfo.isChoice20();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_penalty_compare);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window width is CommonUtils.getUsableHeight less twice the all100 dimension, e.g. 1920 -
        // 2 * 100 = 1720 px.
        getWindow().getAttributes().width = (int) (CommonUtils.getUsableHeight(getContext(), getWindow().getWindowManager()) - getContext().getResources().getDimension(R.dimen.all100) * 2);
    }

    private void bindPenaltyRow(LinearLayout rowRoot, boolean isGongsi, int months) {
        TextView monthLabel = (TextView) rowRoot.findViewById(R.id.tv_item_penalty_month);
        final TextView totalLabel = (TextView) rowRoot.findViewById(R.id.tv_item_penalty_price);
        TextView part1Label = (TextView) rowRoot.findViewById(R.id.tv_item_penalty_detail_title1);
        TextView part1Value = (TextView) rowRoot.findViewById(R.id.tv_item_penalty_detail_price1);
        TextView part2Label = (TextView) rowRoot.findViewById(R.id.tv_item_penalty_detail_title2);
        TextView part2Value = (TextView) rowRoot.findViewById(R.id.tv_item_penalty_detail_price2);

        monthLabel.setText(months + "개월 째");
        part1Label.setText(isGongsi ? "공시지원" : "선택약정");
        part2Label.setText("요금약정");

        int calc1;
        int calc2;
        // Month 12 takes the data or sms amount by kind, plus the add-on value; any other month,
        // here 18, takes the voice or total value plus the bonus value.
        if (months == 12) {
            calc1 = isGongsi ? benefits.getDataAmount() : benefits.getSmsAmount();
            calc2 = benefits.getAddOnValue();
        } else {
            calc1 = isGongsi ? benefits.getVoiceAmount() : benefits.getTotalValue();
            calc2 = benefits.getBonusValue();
        }

        // The shown total comes from getSumFor on its own, not from adding calc1 and calc2.
        int sum = benefits.getSumFor(isGongsi, months);

        // Above API 11 all three figures count up from 0; otherwise they are set at once with
        // thousands separators and "원".
        if (Build.VERSION.SDK_INT > 11) {
            animateCount(0, sum, totalLabel);
            animateCount(0, calc1, part1Value);
            animateCount(0, calc2, part2Value);
        } else {
            totalLabel.setText(CommonUtils.formatThousands("" + sum) + "원");
            part1Value.setText(CommonUtils.formatThousands("" + calc1) + "원");
            part2Value.setText(CommonUtils.formatThousands("" + calc2) + "원");
        }
    }

    /**
     * Must run after onCreate has assigned choiceSwitch. Rebuilding benefits first makes the rows
     * bound below use the current gongsiMode; the icon is sbtn_choice25 in gongsi mode and
     * sbtn_choice20 otherwise.
     */
    private void refreshPenaltyViews(boolean isChange) {
        benefits = new PlanBenefits(penaltyInfo.getCarrier(), penaltyInfo.getSubCarrier(), penaltyInfo.asBase(), penaltyInfo.getPeriodAmountWithTax(false), gongsiMode);
        if (gongsiMode) {
            choiceSwitch.setImageResource(R.drawable.sbtn_choice25);
        } else {
            choiceSwitch.setImageResource(R.drawable.sbtn_choice20);
        }

        LinearLayout openMode12 = (LinearLayout) findViewById(R.id.ll_penalty_gongsi_12);
        LinearLayout openMode18 = (LinearLayout) findViewById(R.id.ll_penalty_gongsi_18);
        LinearLayout choiceMode12 = (LinearLayout) findViewById(R.id.ll_penalty_choice_12);
        LinearLayout choiceMode18 = (LinearLayout) findViewById(R.id.ll_penalty_choice_18);

        // On a toggle (isChange true) the "공시지원" rows are skipped and keep the values from the
        // first bind.
        if (!isChange) {
            bindPenaltyRow(openMode12, true, 12);
            bindPenaltyRow(openMode18, true, 18);
        }

        bindPenaltyRow(choiceMode12, false, 12);
        bindPenaltyRow(choiceMode18, false, 18);
    }

    /**
     * Counts the target text from initialValue to finalValue over 1000 ms, formatting each frame's
     * int with separators and "원". Each call starts its own animator, so a rebind starts a fresh
     * count from 0.
     */
    @SuppressLint("NewApi")
    public void animateCount(int initialValue, int finalValue, final TextView target) {
        ValueAnimator va = ValueAnimator.ofInt(initialValue, finalValue);
        int mDuration = 1000; //in millis
        va.setDuration(mDuration);

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.setText(CommonUtils.formatThousands(animation.getAnimatedValue().toString()) + "원");
            }
        });
        va.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        choiceSwitch = (ImageView) findViewById(R.id.btn_gongsi_choice_switch);
        // Other carriers get no switch and keep the mode set in the constructor.
        if (Carrier.isMajor(penaltyInfo.getCarrier())) {
            choiceSwitch.setVisibility(View.VISIBLE);
            choiceSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gongsiMode = !gongsiMode;
                    refreshPenaltyViews(true);
                }
            });
        } else {
            choiceSwitch.setVisibility(View.GONE);
        }

        refreshPenaltyViews(false);
    }
}
