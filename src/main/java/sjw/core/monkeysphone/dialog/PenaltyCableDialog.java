/*
 * Shows two estimated contract-cancellation penalties for a cable subscription, one per month row,
 * each counting up from zero. The constructor stores the carrier, the cart and the parallel fee
 * and tax arrays, then computes both amounts at once. To do so, calculatePenalty nets plan charges
 * against fees and taxes per group and wraps them in a PriceEstimator. The constructor also sets
 * the layout and width, so by the time onCreate runs, the views and penaltyAmounts are ready.
 * onCreate sets the title and close button, then binds the rows.
 */
package sjw.core.monkeysphone.dialog;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import sjw.core.monkeysphone.ActCableDetail;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.Cart;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.telecom.DataLimitPolicy;
import sjw.core.monkeysphone.telecom.NetOnlyLimitPolicy;
import sjw.core.monkeysphone.telecom.NetWifiLimitPolicy;
import sjw.core.monkeysphone.telecom.NoLimitPolicy;
import sjw.core.monkeysphone.telecom.PriceEstimator;

public class PenaltyCableDialog extends Dialog {

	/**
	 * Index 0 holds the 12-month estimate and index 1 the 18-month estimate; they are filled in
	 * the constructor before onCreate reads them.
	 */
	private int[] penaltyAmounts = new int[2];

	Carrier carrier;

	Cart subscription;

	/**
	 * Each fee and tax array is read at the same index as its cart tier. Device arrays follow tier
	 * A, service arrays tier C and point arrays tier E, so each must be at least as long as that
	 * tier's count.
	 */
	int[] deviceFees;

	int[] deviceTaxes;

	int[] serviceFees;

	int[] serviceTaxes;

	int[] pointFees;

	int[] pointTaxes;

	public PenaltyCableDialog(Context context, Carrier carrier, Cart subscription, int[] deviceFees,
			int[] deviceTaxes, int[] serviceFees, int[] serviceTaxes, int[] pointFees,
			int[] pointTaxes) {
		super(context);
		this.carrier = carrier;
		this.subscription = subscription;
		this.deviceFees = deviceFees;
		this.deviceTaxes = deviceTaxes;
		this.serviceFees = serviceFees;
		this.serviceTaxes = serviceTaxes;
		this.pointFees = pointFees;
		this.pointTaxes = pointTaxes;
		computePenaltyAmounts();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Content is set in the constructor after requestWindowFeature, as Android requires, which
		// lets onCreate find views directly.
		setContentView(R.layout.dlg_penalty_cable);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Only the width is set, from the usable height minus twice a margin dimension; the height
		// is left as the layout gives it.
		int screenHeight = (int) (CommonUtils.getUsableHeight(getContext(),
				getWindow().getWindowManager()) - getContext().getResources().getDimension(
				R.dimen.all100) * 2);
		getWindow().getAttributes().width = screenHeight;
	}

	/**
	 * Plan ranks in each group are summed, plus a tenth by integer division: rank 33000 adds
	 * 36300, and rank 15 adds 16. Fees and taxes are summed the same way and subtracted per group.
	 * The three net values go to PriceEstimator. Any carrier not matched below yields three zeros.
	 */
	private PriceEstimator calculatePenalty(Carrier to) {
		int penaltyDevice = 0;
		int penaltyDeviceSubsidy = 0;
		int penaltyService = 0;
		int penaltyServiceSubsidy = 0;
		int penaltyPointPlan = 0;
		int penaltyPointPlanSubsidy = 0;

		// SKT/SKB and KT differ only in which DataLimitPolicy adds the main tier-A plan's limit,
		// plus a tenth, to the device sum.
		if (to == Carrier.SKT || to == Carrier.SKB) {
			DataLimitPolicy dataLimitPolicy = new NetOnlyLimitPolicy();
			for (int i = 0; i < subscription.countTierA(); i++) {
				Plan mainPlan = subscription.getTierAItem(i);
				// The paired plan is read at the same index as the main plan, and either may be
				// null and is then skipped.
				Plan subPlan = subscription.getTierBItem(i);

				if (mainPlan != null)
					penaltyDevice += mainPlan.getRank() + (mainPlan.getRank() / 10);
				if (mainPlan != null) {
					penaltyDevice += dataLimitPolicy.getLimit(mainPlan) + (dataLimitPolicy.getLimit(mainPlan) / 10);
				}
				if (subPlan != null) {
					penaltyDevice += subPlan.getRank() + (subPlan.getRank() / 10);
				}

				penaltyDeviceSubsidy += deviceFees[i] + (deviceFees[i] / 10);
				penaltyDeviceSubsidy += deviceTaxes[i] + (deviceTaxes[i] / 10);
			}
			for (int i = 0; i < subscription.countTierC(); i++) {
				Plan mainPlan = subscription.getTierCItem(i);
				Plan subPlan = subscription.getTierDItem(i);

				if (mainPlan != null)
					penaltyService += mainPlan.getRank() + (mainPlan.getRank() / 10);
				if (subPlan != null)
					penaltyService += subPlan.getRank() + (subPlan.getRank() / 10);

				penaltyServiceSubsidy += serviceFees[i] + (serviceFees[i] / 10);
				penaltyServiceSubsidy += serviceTaxes[i]+(serviceTaxes[i]/10);
			}
			for (int i = 0; i < subscription.countTierE(); i++) {
				Plan mainPlan = subscription.getTierEItem(i);
				Plan subPlan = subscription.getTierFItem(i);

				if (mainPlan != null)
					penaltyPointPlan += mainPlan.getRank() + (mainPlan.getRank() / 10);
				if (subPlan != null)
					penaltyPointPlan += subPlan.getRank();

				penaltyPointPlanSubsidy += pointFees[i] + (pointFees[i] / 10);
				penaltyPointPlanSubsidy += pointTaxes[i];
			}
		} else if (to == Carrier.KT) {
			DataLimitPolicy policy = new NetWifiLimitPolicy();
			for (int i = 0; i < subscription.countTierA(); i++) {
				Plan mainPlan = subscription.getTierAItem(i);
				Plan subPlan = subscription.getTierBItem(i);

				if (mainPlan != null)
					penaltyDevice += mainPlan.getRank() + (mainPlan.getRank() / 10);
				if (mainPlan != null) {
					penaltyDevice += policy.getLimit(mainPlan) + (policy.getLimit(mainPlan) / 10);
				}
				if (subPlan != null) {
					penaltyDevice += subPlan.getRank() + (subPlan.getRank() / 10);
				}

				penaltyDeviceSubsidy += deviceFees[i] + (deviceFees[i] / 10);
				penaltyDeviceSubsidy += deviceTaxes[i] + (deviceTaxes[i] / 10);
			}
			for (int i = 0; i < subscription.countTierC(); i++) {
				Plan mainPlan = subscription.getTierCItem(i);
				Plan subPlan = subscription.getTierDItem(i);

				
				if (mainPlan != null)
					penaltyService += mainPlan.getRank() + (mainPlan.getRank() / 10);
				if (subPlan != null)
					penaltyService += subPlan.getRank() + (subPlan.getRank() / 10);

				penaltyServiceSubsidy += serviceFees[i] + (serviceFees[i] / 10);
				penaltyServiceSubsidy += serviceTaxes[i] + (serviceTaxes[i] / 10);
			}
			for (int i = 0; i < subscription.countTierE(); i++) {
				Plan mainPlan = subscription.getTierEItem(i);
				Plan subPlan = subscription.getTierFItem(i);
				if (mainPlan != null)
					penaltyPointPlan += mainPlan.getRank() + (mainPlan.getRank() / 10);
				if (subPlan != null)
					penaltyPointPlan += subPlan.getRank();

				penaltyPointPlanSubsidy += pointFees[i] + (pointFees[i] / 10);
				penaltyPointPlanSubsidy += pointTaxes[i];
			}
		} else if (to == Carrier.LG) {
			new NoLimitPolicy();
			// The LG branch adds no data-limit term to the device sum.
			for (int i = 0; i < subscription.countTierA(); i++) {
				Plan mainPlan = subscription.getTierAItem(i);
				Plan subPlan = subscription.getTierBItem(i);

				if (mainPlan != null)
					penaltyDevice += mainPlan.getRank() + (mainPlan.getRank() / 10);
				if (subPlan != null) {
					penaltyDevice += subPlan.getRank() + (subPlan.getRank() / 10);
				}

				penaltyDeviceSubsidy += deviceFees[i] + (deviceFees[i] / 10);
				penaltyDeviceSubsidy += deviceTaxes[i] + (deviceTaxes[i] / 10);
			}
			for (int i = 0; i < subscription.countTierC(); i++) {
				Plan mainPlan = subscription.getTierCItem(i);
				Plan subPlan = subscription.getTierDItem(i);

				if (mainPlan != null)
					penaltyService += mainPlan.getRank() + (mainPlan.getRank() / 10);
				if (subPlan != null)
					penaltyService += subPlan.getRank() + (subPlan.getRank() / 10);

				
				penaltyServiceSubsidy += serviceFees[i] + (serviceFees[i] / 10);
				penaltyServiceSubsidy += serviceTaxes[i] + (serviceTaxes[i] / 10);
			}
			for (int i = 0; i < subscription.countTierE(); i++) {
				Plan mainPlan = subscription.getTierEItem(i);
				Plan subPlan = subscription.getTierFItem(i);
				if (mainPlan != null)
					penaltyPointPlan += mainPlan.getRank() + (mainPlan.getRank() / 10);
				if (subPlan != null)
					penaltyPointPlan += subPlan.getRank();

				penaltyPointPlanSubsidy += pointFees[i] + (pointFees[i] / 10);
				penaltyPointPlanSubsidy += pointTaxes[i];
			}

		}

		return new PriceEstimator(to, (penaltyDevice - penaltyDeviceSubsidy), (penaltyService - penaltyServiceSubsidy), (penaltyPointPlan - penaltyPointPlanSubsidy));
	}

	private void showPenaltyRows() {
		LinearLayout penaltyRow12 = (LinearLayout) findViewById(R.id.ll_penalty_cable12);
		LinearLayout penaltyRow18 = (LinearLayout) findViewById(R.id.ll_penalty_cable18);

		bindPenaltyRow(penaltyRow12, 12);
		// The second row is labelled 24 months for KT and 18 for the others.
		bindPenaltyRow(penaltyRow18, carrier == Carrier.KT ? 24 : 18);
	}

	/**
	 * Hides both detail lines by their parent views, labels the month, and animates the amount
	 * from 0.
	 */
	private void bindPenaltyRow(LinearLayout penaltyRow, int newValue) {
		TextView monthTxt = (TextView) penaltyRow.findViewById(R.id.tv_item_penalty_month);
		TextView priceTxt = (TextView) penaltyRow.findViewById(R.id.tv_item_penalty_price);
		View parent1 = (View) penaltyRow.findViewById(R.id.tv_item_penalty_detail_title1)
				.getParent();
		parent1.setVisibility(View.GONE);

		View parent2 = (View) penaltyRow.findViewById(R.id.tv_item_penalty_detail_title2)
				.getParent();
		parent2.setVisibility(View.GONE);

		monthTxt.setText(newValue + "개월 째");
		// Any month other than 12 reads index 1, the estimatePrice(18) value.
		animateAmount(0, penaltyAmounts[(newValue == 12) ? 0 : 1], priceTxt);
	}

	private void computePenaltyAmounts() {

		PriceEstimator result = calculatePenalty(carrier);
		// Both estimates come from one calculatePenalty result, so they share the same carrier and
		// netted sums.
		penaltyAmounts[0] = result.estimatePrice(12);
		penaltyAmounts[1] = result.estimatePrice(18);
	}

	@SuppressLint("NewApi")
	public void animateAmount(int start, int end, final TextView target) {
		ValueAnimator anim = ValueAnimator.ofInt(start, end);

		anim.setDuration(1000); // duration 1 seconds
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				String animText = CommonUtils.formatThousands(animation.getAnimatedValue()
						.toString())
						+ "원";
				target.setText(animText);
			}
		});
		anim.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView dlgTitle = (TextView) findViewById(R.id.tv_dlg_title);
		// Content was already set in the constructor, so these lookups need no setContentView
		// here.
		String titleText = "유선상품 해지시 약정위약금(" + ActCableDetail.getCarrierName(carrier)
				+ " 산정제외)";
		dlgTitle.setText(titleText);
		findViewById(R.id.btn_dlg_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		showPenaltyRows();
	}

}
