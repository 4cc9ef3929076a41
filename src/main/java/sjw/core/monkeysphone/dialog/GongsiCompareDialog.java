/*
 * Compares device cost and discount totals for the GONGSI option against a CHOICE20 or CHOICE25
 * option, and lets the user apply one. The constructor makes one model per SupportType from the
 * caller's model and works out all six figures up front in computePrices. onCreate binds the
 * views, and refreshPrices writes the figures into them. A switch toggles choice25Selected and
 * redraws only the choice side. Tapping a side opens a confirmation that passes its SupportType to
 * OnDiscountSelectListener.
 */
package sjw.core.monkeysphone.dialog;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.LoanCalculator;
import sjw.core.monkeysphone.util.ToastHelper;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.model.SupportType;
import sjw.core.monkeysphone.telecom.Carrier;

public class GongsiCompareDialog extends Dialog {
	TextView gongsiPriceView;
	TextView choicePriceView;
	TextView gongsiDiscountView;
	TextView choiceDiscountView;
	ImageView switchButton;
	OnDiscountSelectListener discountListener;

	PhonePriceModel gongsiPlan;
	PhonePriceModel choice20Plan;
	PhonePriceModel choice25Plan;
	private int gongsiPrice;
	private int choice20Price;
	private int choice25Price;
	private int gongsiDiscount;
	private int choice20Discount;
	private int choice25Discount;
	boolean choice25Selected;
	boolean supportsSwitch;

	public GongsiCompareDialog(Context context, PhonePriceModel phonePriceModel) {
		super(context);
		// Builds one plan per SupportType; the two choice plans also get setFreeTether(24) before
		// they are priced.
		gongsiPlan = new PhonePriceModel(phonePriceModel);
		gongsiPlan.setDiscountMode(SupportType.GONGSI);
		choice20Plan = new PhonePriceModel(phonePriceModel);
		choice20Plan.setDiscountMode(SupportType.CHOICE20);
		choice20Plan.setFreeTether(24);
		choice25Plan = new PhonePriceModel(phonePriceModel);
		choice25Plan.setDiscountMode(SupportType.CHOICE25);
		choice25Plan.setFreeTether(24);

		// Starts on the 25 side unless the caller's mode is CHOICE20, so GONGSI and CHOICE25
		// inputs both open on 25.
		choice25Selected = (phonePriceModel.getDiscountMode() != SupportType.CHOICE20);
		supportsSwitch = Carrier.isMajor(phonePriceModel.getCarrier());

		// Runs before setContentView because it only reads the plans and fills the int fields.
		computePrices();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_gongsicompare);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Width is the usable height minus twice the all100 dimension.
		getWindow().getAttributes().width = (int)(CommonUtils.getUsableHeight(getContext(), getWindow().getWindowManager()) -
				getContext().getResources().getDimension(R.dimen.all100) * 2);
	}

	/**
	 * Each price is the monthly installment from LoanCalculator plus calcNetPrice(true). The
	 * installment part is zero when the data limit is 0. All three calls use gongsiPlan's carrier
	 * and sub-carrier.
	 */
	private void computePrices() {
		if (gongsiPlan.getDataLimit() == 0) {
			gongsiPrice = choice20Price = choice25Price = 0;
		} else {
			gongsiPrice = LoanCalculator.calcPrice(gongsiPlan.getCarrier(), gongsiPlan.getSubCarrier(), SupportType.GONGSI, gongsiPlan, LoanCalculator.PriceType.MONTH_HALBU);
			choice20Price = LoanCalculator.calcPrice(gongsiPlan.getCarrier(), gongsiPlan.getSubCarrier(), SupportType.CHOICE20, choice20Plan, LoanCalculator.PriceType.MONTH_HALBU);
			choice25Price = LoanCalculator.calcPrice(gongsiPlan.getCarrier(), gongsiPlan.getSubCarrier(), SupportType.CHOICE25, choice25Plan, LoanCalculator.PriceType.MONTH_HALBU);
		}

		gongsiPrice += gongsiPlan.calcNetPrice(true);
		choice20Price += choice20Plan.calcNetPrice(true);
		choice25Price += choice25Plan.calcNetPrice(true);
		gongsiDiscount = gongsiPlan.getSmsTotal() + gongsiPlan.getExtra();
		choice20Discount = choice20Plan.calcUsageFee();
		choice25Discount = choice25Plan.calcUsageFee();

		// Only when the carrier is Hello with KT as sub-carrier is the capped discount added to
		// each choice discount, before the tenth is added below.
		if (gongsiPlan.getCarrier() == Carrier.Hello && gongsiPlan.getSubCarrier() == Carrier.KT) {
			choice20Discount += choice20Plan.calcCappedDiscount(false);
			choice25Discount += choice25Plan.calcCappedDiscount(false);
		}
		// Adds a tenth using integer division: 12,345 becomes 12,345 + 1,234 = 13,579. The GONGSI
		// discount is not raised.
		choice20Discount += (choice20Discount / 10);
		choice25Discount += (choice25Discount / 10);
	}

	/**
	 * choiceOnly skips the GONGSI views; the switch uses it because toggling changes only the
	 * choice figures.
	 */
	private void refreshPrices(boolean choiceOnly) {
		int finalChoicePrice = choice25Selected ? choice25Price : choice20Price;
		int finalChoiceDiscount = choice25Selected ? choice25Discount : choice20Discount;
		// Above API 11 the amounts count up from zero; older platforms get the formatted text
		// directly.
		if (Build.VERSION.SDK_INT > 11) {
			if (!choiceOnly) {
				animateAmount(0, gongsiPrice, gongsiPriceView);
				animateAmount(0, gongsiDiscount, gongsiDiscountView);
			}
			animateAmount(0, finalChoicePrice, choicePriceView);
			// The choice discount is shown multiplied by 24, so 1,000 appears as 24,000; the
			// GONGSI discount is shown as computed.
			animateAmount(0, finalChoiceDiscount * 24, choiceDiscountView);
		} else {
			if (!choiceOnly) {
				gongsiPriceView.setText(CommonUtils.formatThousands(gongsiPrice + "") + "원");
				gongsiDiscountView.setText(CommonUtils.formatThousands(gongsiDiscount + "") + "원");
			}
			choicePriceView.setText(CommonUtils.formatThousands(finalChoicePrice + "") + "원");
			choiceDiscountView.setText(CommonUtils.formatThousands((finalChoiceDiscount * 24) + "") + "원");

		}
		switchButton.setImageResource(choice25Selected ? R.drawable.sbtn_choice25 : R.drawable.sbtn_choice20);
	}

	/**
	 * Counts the view's text from amountFrom to amountTo over one second, formatting each frame
	 * with thousands separators and the won suffix. The lint suppression relies on the caller's
	 * SDK check.
	 */
	@SuppressLint("NewApi")
	public void animateAmount(int amountFrom, int amountTo, final TextView view) {
		ValueAnimator va = ValueAnimator.ofInt(amountFrom, amountTo);
		int mDuration = 1000;
		va.setDuration(mDuration);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				view.setText(CommonUtils.formatThousands(animation.getAnimatedValue().toString()) + "원");
			}
		});
		va.start();
	}

	public void setDiscountListener(OnDiscountSelectListener discountListener) {
		this.discountListener = discountListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.btn_dlg_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		// These views must be bound before refreshPrices runs at the end of onCreate, because it
		// writes into them.
		gongsiPriceView = (TextView)findViewById(R.id.tv_gongsi_gongsi_price);
		choicePriceView = (TextView)findViewById(R.id.tv_gongsi_choice_price);
		gongsiDiscountView = (TextView)findViewById(R.id.tv_gongsi_gongsidis);
		choiceDiscountView = (TextView)findViewById(R.id.tv_gongsi_choicedis);
		switchButton = (ImageView)findViewById(R.id.btn_gongsi_choice_switch);


		View.OnClickListener cListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// type and label are fixed at click time, so toggling the switch while the
				// confirmation is open doesn't change what gets applied.
				final SupportType type;
				final String strSupport;
				if (view.getId() == R.id.ll_gongsi_gongsi) {
					type = SupportType.GONGSI;
					strSupport = "공시지원";
				} else {
					StringBuilder sb = new StringBuilder("선택약정");
					type = choice25Selected ? SupportType.CHOICE25 : SupportType.CHOICE20;
					if (supportsSwitch) {
						sb.append(choice25Selected ? "25" : "20");
						sb.append("%");
					}
					strSupport = sb.toString();
				}
				BasicDialog dlg = new BasicDialog(getContext());
				dlg.setMessage("해당 할인 방식을 적용하시겠습니까?");
				dlg.setOkButton(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Without a discount listener, OK on the confirmation does nothing here
						// and the compare dialog stays open.
						if (discountListener != null) {
							discountListener.onDiscountSelected(type);
							ToastHelper.show(getContext(), strSupport + " 할인을 적용합니다.");
							dismiss();
						}
					}
				});
				dlg.setCancelButton(null);
				dlg.show();
			}
		};
		findViewById(R.id.ll_gongsi_gongsi).setOnClickListener(cListener);
		findViewById(R.id.ll_gongsi_choice).setOnClickListener(cListener);
		((View)choicePriceView.getParent()).setOnClickListener(cListener);
		switchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				choice25Selected = !choice25Selected;
				refreshPrices(true);
			}
		});
		// Non-major carriers get no switch, so the choice side keeps its starting type.
		switchButton.setVisibility(supportsSwitch ? View.VISIBLE : View.GONE);

		refreshPrices(false);
	}

	public interface OnDiscountSelectListener {
		void onDiscountSelected(SupportType type);
	}

}
