package sjw.core.monkeysphone;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sjw.core.monkeysphone.util.CableDetailController;
import sjw.core.monkeysphone.util.CaptureSource;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ToastHelper;
import sjw.core.monkeysphone.model.Cart;
import sjw.core.monkeysphone.model.DiscountCalculator;
import sjw.core.monkeysphone.model.GulhabDiscount;
import sjw.core.monkeysphone.model.PaymentInfo;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.model.PlanRules;
import sjw.core.monkeysphone.model.PrintData;
import sjw.core.monkeysphone.model.SupportType;
import sjw.core.monkeysphone.model.TariffDetail;
import sjw.core.monkeysphone.join.PhoneSpecView;
import sjw.core.monkeysphone.form.PrintForm.FormCategory;
import sjw.core.monkeysphone.dialog.CardDetailDialog;
import sjw.core.monkeysphone.dialog.DlgAging;
import sjw.core.monkeysphone.dialog.EtongMoreDialog;
import sjw.core.monkeysphone.dialog.GongsiCompareDialog;
import sjw.core.monkeysphone.dialog.GuideDialog;
import sjw.core.monkeysphone.dialog.InputFormDialog;
import sjw.core.monkeysphone.dialog.LoadDialog;
import sjw.core.monkeysphone.dialog.MacroDialog;
import sjw.core.monkeysphone.dialog.NumberInputDialog;
import sjw.core.monkeysphone.dialog.PenaltyCompareDialog;
import sjw.core.monkeysphone.dialog.PrintDialog;
import sjw.core.monkeysphone.dialog.SaveDialog;
import sjw.core.monkeysphone.dialog.SelectDialog;
import sjw.core.monkeysphone.telecom.Carrier;

public class ActPhoneDetail extends BaseLoginActivity implements CaptureSource {
	static Activity activity;

	TextView amountText;
	TextView titleText;
	TextView discountText;
	TextView priceText;
	TextView labelAc;
	TextView labelAf;
	EditText memoEdit;
	TextView amountText2;
	SaveDialog calcBaseDialog;
	GulhabDiscount newGulhab;
	DiscountCalculator discountCalculator;
	PrintDialog dateDialog;
	String customerName;
	String customerPhone;
	TextView labelAq;
	TextView danmalOwnPrice;
	TextView danmalMoney;
	TextView danmalAdditional;
	TextView monthlyText;
	TextView totalText;
	Carrier telecom;
	Carrier subTelecom;

	private PhoneSpecView captureController;
	private PhonePriceModel mainPlanBackup;

	View contentView, macroSettingButton;
	RelativeLayout sangdamLayout, layoutPrice, additionalLayout, bottomLayout,
			choice20Layout, choice25Layout;

	TextView modelText;
	TextView colorText;
	TextView planText;

	PhonePriceModel detailData = new PhonePriceModel();
	boolean sangdamMode = false;

	private void bindActionButtons() {
		View.OnClickListener fmListner = new View.OnClickListener() {

			public void onClick(final View v1) {
				if (v1.getId() == R.id.btn_detail_float_menu) {
					v1.setSelected(!v1.isSelected());
					final View[] vLs = { findViewById(R.id.btn_detail_float_calculator),
							findViewById(R.id.btn_detail_float_cable) };
					for (int i = 0; i < vLs.length; i++) {
						final View v = vLs[i];

						final AnimationSet as = new AnimationSet(true);
						float fsx = 1, tsx = 0, nx, ox;
						if (v1.isSelected()) {
							v.setVisibility(View.VISIBLE);
							fsx = 0;
							tsx = 1;
							nx = -0.5f;
							ox = 0;
						} else {
							// Only the closing animation hides the view, and only when it ends, so
							// the fade-out and slide stay visible; opening makes the view visible
							// before animating.
							as.setAnimationListener(new Animation.AnimationListener() {

								public void onAnimationStart(Animation animation) {
								}

								public void onAnimationRepeat(Animation animation) {
								}

								public void onAnimationEnd(Animation animation) {
									v.setVisibility(View.GONE);
								}
							});
							nx = 0;
							ox = -0.5f;
						}

						// Opening slides from half the view's width to the left into place;
						// closing slides from place to half the width left. Vertical position
						// stays fixed.
						final TranslateAnimation ta = new TranslateAnimation(
								Animation.RELATIVE_TO_SELF, nx, Animation.RELATIVE_TO_SELF,
								ox, Animation.RELATIVE_TO_SELF, 0,
								Animation.RELATIVE_TO_SELF, 0);
						final AlphaAnimation aa = new AlphaAnimation(fsx, tsx);
						as.addAnimation(ta);
						as.addAnimation(aa);
						// Each button starts 150 ms after the previous one, so the second of the
						// two lags by 150 ms and both run for 300 ms.
						as.setStartOffset(i * 150);
						as.setDuration(300);
						v.setAnimation(as);
						v.startAnimation(as);
					}
				} else if (v1.getId() == R.id.btn_detail_float_calculator)
					CalculatorSerivce.startOverlay(activity);
				else if (v1.getId() == R.id.btn_detail_float_cable) {
					if (telecom == Carrier.LG
							&& detailData.getPlanName().contains("쉬운")
							&& detailData.getPlanName().contains("가족"))
						ToastHelper
								.show(activity,
										"참 쉬운 가족 결합 관련 연동 기능은 현재 준비중입니다.");
					final CableDetailController cableCon = new CableDetailController(
							ActPhoneDetail.activity);
					cableCon.setCableData(getIntent().getBundleExtra("bCableData"));
					cableCon.setPhoneData(buildSaveBundle());
					cableCon.buildStateBundle();
				}
			}
		};
		findViewById(R.id.btn_detail_float_menu).setOnClickListener(fmListner);
		findViewById(R.id.btn_detail_float_calculator).setOnClickListener(
				fmListner);
		findViewById(R.id.btn_detail_float_cable).setOnClickListener(fmListner);

		// 상단버튼 눌렸을때 이벤트
		final View.OnClickListener onClick = new View.OnClickListener() {
			private PlanRules createPlanRules() {
				// GONGSI always prints the BACK form. CHOICE2 is used only for CHOICE20 on SKT or
				// LG; every other case falls back to CHOICE.
				FormCategory fct = detailData.getSupportType() == SupportType.GONGSI ? FormCategory.BACK
						: (telecom == Carrier.SKT || telecom == Carrier.LG)
								&& detailData.getSupportType() == SupportType.CHOICE20 ? FormCategory.CHOICE2
								: FormCategory.CHOICE;
				// The customer's phone is preferred. When it is empty or null, the stored "mPhone"
				// preference is used instead.
				String cPhone = customerPhone;
				if (CommonUtils.isEmptyOrNull(cPhone))
					cPhone = PrefHelper.getPref(ActPhoneDetail.activity, "mPhone");
				PlanRules pr0 = new PlanRules(telecom, subTelecom, PrefHelper
						.getPref(ActPhoneDetail.activity, "mName"),
						customerName, cPhone, amountText2.getText().toString(),
						detailData, captureController.getSpecColorText(), newGulhab,
						discountCalculator, fct);
				// Any exception here, such as a missing "bCableData" bundle or a value that is not
				// a Cart, is only logged, and the rules are returned without a listener.
				try {
					final Cart cap = (Cart) getIntent().getBundleExtra("bCableData")
							.getParcelable("dcMainData");
					pr0.setListener(cap);
				} catch (final Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
				return pr0;
			}

			public void onClick(final View v) {
				if (v.getId() == R.id.btn_detail_load) { //불러오기
					if (telecom == Carrier.LG
							&& detailData.getPlanName().contains("쉬운")
							&& detailData.getPlanName().contains("가족"))
						ToastHelper
								.show(activity,
										"참 쉬운 가족 결합 관련 저장/불러오기 기능은 현재 준비중입니다.");
					final LoadDialog dg = new LoadDialog(ActPhoneDetail.activity, true);
					dg.setOnPickListener(new LoadDialog.OnPickListener() {
						public void onPicked(final Object obj) {
							applyDetail((TariffDetail) obj);
						}
					});
					dg.show();
				} else if (v.getId() == R.id.btn_detail_save) { //저장하기
					if (telecom == Carrier.LG
							&& detailData.getPlanName().contains("쉬운")
							&& detailData.getPlanName().contains("가족"))
						ToastHelper
								.show(activity,
										"참 쉬운 가족 결합 관련 저장/불러오기 기능은 현재 준비중입니다.");
					ActPhoneDetail.this.calcBaseDialog = new SaveDialog(ActPhoneDetail.activity, true);
					calcBaseDialog.setDsData(buildPhoneData());
					calcBaseDialog.show();
				} else if (v.getId() == R.id.btn_detail_print) //인쇄하기
				{
					// Print rules are built only when both a phone code and a detail note exist;
					// otherwise the print dialog gets a null job and no lookup is set.
					PrintData pr = null;
					if (!CommonUtils.isEmptyOrNull(detailData.getPhone().getCode())
							&& !CommonUtils.isEmptyOrNull(detailData.getDetailNote()))
						pr = createPlanRules();
					findViewById(R.id.ll_detail_container);
					CardDetailDialog printDetailA = null, printDetailB = null;
					if (!CommonUtils.isEmptyOrNull(detailData.getPrimaryCard())) {
						printDetailA = new CardDetailDialog(ActPhoneDetail.activity,
								telecom, subTelecom, detailData.getPrimaryCard(), true);
						printDetailA.setDiscountLabel(detailData.getPrimaryCardDiscount());
						printDetailA.setMonth(detailData.getPrimaryCardMonths());
						printDetailA.setPrice(detailData.getPrimaryCardPrice());
						printDetailA.setRate(detailData.getPrimaryCardRate());
					}
					// The secondary card always prints with zero months and zero price; only its
					// discount label and rate carry over.
					if (!CommonUtils.isEmptyOrNull(detailData.getSecondaryCard())) {
						printDetailB = new CardDetailDialog(ActPhoneDetail.activity,
								telecom, subTelecom, detailData.getSecondaryCard(), true);
						printDetailB.setDiscountLabel(detailData.getSecondaryCardDiscount());
						printDetailB.setMonth(0);
						printDetailB.setPrice(0);
						printDetailB.setRate(detailData.getSecondaryCardRate());
					}
					// The print dialog is created once and reused, so later prints keep its state
					// and the same title lookup.
					if (dateDialog == null)
						dateDialog = new PrintDialog(ActPhoneDetail.activity, telecom, subTelecom, true);
					final PaymentInfo dn = dateDialog.getTitle();
					if (pr != null)
						pr.setLookup(dn);
					dateDialog.setPrintJob(pr);
					// The activity is passed as capture source in consultation mode, when editing
					// is off, or when a print image already exists; in any other case null is
					// passed.
					dateDialog.setCaptureOption(sangdamMode || !isEditable()
							|| !CommonUtils.isEmptyOrNull(detailData.getPrintImage()) ? ActPhoneDetail.this : null);
					dateDialog.setCardOptionA(printDetailA);
					dateDialog.setCardOptionB(printDetailB);
					dateDialog.show();
				} else if (v.getId() == R.id.btn_detail_aging)
					startActivity(new Intent(ActPhoneDetail.activity, DlgAging.class));
				else if (v.getId() == R.id.btn_detail_compare) { //요금제 할인 변경
					// The comparison needs both a detail note and a plan code, and it is blocked
					// in consultation mode.
					if (sangdamMode)
						ToastHelper.show(ActPhoneDetail.activity,
								"현재 모드에서는 볼 수 없습니다.");
					else if (CommonUtils.isEmptyOrNull(detailData.getDetailNote())
							|| CommonUtils.isEmptyOrNull(detailData.getPlanCode()))
						ToastHelper.show(ActPhoneDetail.activity,
								"구입모델과 요금제를 선택해 주세요.");
					else {
						final GongsiCompareDialog gcd2 = new GongsiCompareDialog(
								ActPhoneDetail.activity, detailData);
						gcd2.setDiscountListener(new GongsiCompareDialog.OnDiscountSelectListener() {
							// The chosen support type replaces the current discount mode, and the
							// price is recomputed immediately.
							public void onDiscountSelected(final SupportType st) {
								detailData.setDiscountMode(st);
								refreshPrice(true);
							}
						});
						gcd2.show();
					}
				} else if (v.getId() == R.id.btn_detail_penalty) { //위약금 비교
					if (sangdamMode)
						ToastHelper.show(ActPhoneDetail.activity,
								"현재 모드에서는 볼 수 없습니다.");
					else if (CommonUtils.isEmptyOrNull(detailData.getDetailNote())
							|| CommonUtils.isEmptyOrNull(detailData.getPlanCode()))
						ToastHelper.show(ActPhoneDetail.activity,
								"구입모델과 요금제를 선택해 주세요.");
					else
						new PenaltyCompareDialog(ActPhoneDetail.activity, detailData).show();
				} else if (v.getId() == R.id.btn_detail_transmission) {
					final GuideDialog gd = new GuideDialog(ActPhoneDetail.activity);
					gd.setInfos(telecom, subTelecom);
					gd.show();
				} else if (v.getId() == R.id.btn_detail_more)
					new EtongMoreDialog(ActPhoneDetail.activity, telecom, subTelecom,
							true).show();
			}
		};
		findViewById(R.id.btn_detail_load).setOnClickListener(onClick);
		findViewById(R.id.btn_detail_save).setOnClickListener(onClick);
		findViewById(R.id.btn_detail_print).setOnClickListener(onClick);
		findViewById(R.id.btn_detail_aging).setOnClickListener(onClick);
		findViewById(R.id.btn_detail_compare).setOnClickListener(onClick);
		findViewById(R.id.btn_detail_penalty).setOnClickListener(onClick);
		findViewById(R.id.btn_detail_transmission).setOnClickListener(onClick);
		findViewById(R.id.btn_detail_more).setOnClickListener(onClick);

		final View.OnClickListener clk2 = new View.OnClickListener() {
			public void onClick(final View v) {
				// The same dialog serves both views; it opens in setting mode only for the
				// macro-setting button.
				final MacroDialog md = new MacroDialog(ActPhoneDetail.activity, v.getId() == R.id.btn_detail_macrosetting);
				md.setMacroListener(new InputFormDialog.OnConfirmListener() {
					public void onConfirm(final Dialog dialog, final String[] strArr) {
						final String txt = memoEdit.getText().toString();
						// The macro text is appended to the memo, with a newline only when the
						// memo already has text, so an empty memo gets no leading blank line.
						memoEdit.setText(txt
								+ (CommonUtils.isEmptyOrNull(txt) ? "" : "\n") + strArr[0]);
						dialog.dismiss();
					}
				});
				md.show();
			}
		};
		contentView.setOnClickListener(clk2);
		macroSettingButton.setOnClickListener(clk2);
	}

	private void bindModeButtons() {
		// 모드변경 버튼 눌렸을때 이벤트
		View.OnClickListener onClick2 = new View.OnClickListener() {

			public void onClick(final View v) {
				if (v.getId() == R.id.btn_detail_sangdam) {
					// Turning consultation mode off always returns the discount mode to GONGSI.
					sangdamMode = !sangdamMode;
					if (!sangdamMode)
						detailData.setDiscountMode(SupportType.GONGSI);
				} else if (v.getId() == R.id.btn_detail_mode_gongsi
						|| v.getId() == R.id.btn_detail_mode_choice20
						|| v.getId() == R.id.btn_detail_mode_choice25)
					if (!v.isSelected()) {
						SupportType st = null;
						if (v.getId() == R.id.btn_detail_mode_gongsi) {
							// Choosing GONGSI ends consultation mode and also sets the backed-up
							// main plan to GONGSI when a backup exists.
							if (sangdamMode) {
								sangdamMode = false;
								if (mainPlanBackup != null)
									mainPlanBackup.setDiscountMode(SupportType.GONGSI);
							}
							st = SupportType.GONGSI;
						} else if (v.getId() == R.id.btn_detail_mode_choice20)
							st = SupportType.CHOICE20;
						else if (v.getId() == R.id.btn_detail_mode_choice25)
							st = SupportType.CHOICE25;
						detailData.setDiscountMode(st);
						// Changing the support mode always clears both the additional support and
						// the secondary option.
						detailData.setEnabled(false);
						detailData.setSecondaryEnabled(false);
					} else {
						if (sangdamMode
								&& (v.getId() == R.id.btn_detail_mode_choice20 || v
										.getId() == R.id.btn_detail_mode_choice25))
							detailData.setDiscountMode(SupportType.GONGSI);
					}
				else if (v.getId() == R.id.btn_detail_mode_additional) {
					// Without company support, additional support can only be switched off;
					// switching it on shows a toast and returns before the price refresh.
					if (!detailData.isCompany()) {
						if (!v.isSelected()) {
							ToastHelper.show(
									ActPhoneDetail.activity,
									"공시지원일 때만 가능합니다.");
							return;
						}
					} else {
						if (CommonUtils.isEmptyOrNull(detailData.getPlanCode())) {
							ToastHelper.show(
									ActPhoneDetail.activity,
									"요금제를 선택해 주세요!");
							return;
						}
						// Toggling resets the extra amount to 0 before the selection dialog
						// collects a new one.
						detailData.setEnabled(!detailData.isEnabled());
						detailData.setExtra(0);
						if (detailData.isEnabled()) {
							if (canAddAdditional()) {
								// The dialog offers an amount or a percentage. It cannot be
								// cancelled, and on dismiss additional support stays on only if a
								// positive plus amount was entered.
								final SelectDialog ds = new SelectDialog(
										ActPhoneDetail.activity, new int[] {
												R.drawable.btn_cal_sel01,
												R.drawable.btn_cal_sel02 });
								ds.setClickListeners(new View.OnClickListener[] {
										createDiscountClickListener(NumberInputDialog.InputMode.PLUS_PRICE),
										createDiscountClickListener(NumberInputDialog.InputMode.PLUS_PERCENT) }, true);
								ds.setOnDismissListener(new DialogInterface.OnDismissListener() {
									public void onDismiss(final DialogInterface dialog) {
										final boolean tipex = detailData.getPlusAmount() > 0;
										detailData.setEnabled(tipex);
										setLayoutChecked(additionalLayout, tipex);
									}
								});
								ds.setCancelable(false);
								ds.show();
								// Returning here skips the refresh below; the price is left as it
								// is until the choice is made.
								return;
							}
							ToastHelper.show(
									ActPhoneDetail.activity,
									"더 이상 추가할 수 없습니다.");
						}
					}
				} else if (v.getId() == R.id.btn_detail_mode_mnp)
					if (detailData.isEnabled())
						detailData.setSecondaryEnabled(!detailData.isSecondaryEnabled());
					else
						ToastHelper.show(
								ActPhoneDetail.activity,
								"추가지원일 때만 가능합니다.");
				// Every branch that does not return early refreshes the price.
				refreshPrice(true);
			}
		};
		sangdamLayout.setOnClickListener(onClick2);
		layoutPrice.setOnClickListener(onClick2);
		additionalLayout.setOnClickListener(onClick2);
		bottomLayout.setOnClickListener(onClick2);
		choice25Layout.setOnClickListener(onClick2);
		choice20Layout.setOnClickListener(onClick2);
		// The layout starts with the GONGSI price checked, to match the default discount mode set
		// below.
		setLayoutChecked(layoutPrice, true);
		detailData.setDiscountMode(SupportType.GONGSI);
	}

	private boolean canAddAdditional() {
		// Additional support can be added only while the count is below the limit; a limit of 0
		// never allows one.
		return detailData.getAdditionalLimit() > detailData.getAdditionalCount();
	}

	/**
	 * Ends consultation mode, returns to GONGSI with additional support off, unchecks both extra
	 * layouts, and refreshes the price.
	 */
	private void resetToGongsi() {
		sangdamMode = false;
		detailData.setDiscountMode(SupportType.GONGSI);
		detailData.setEnabled(false);
		setLayoutChecked(additionalLayout, false);
		setLayoutChecked(bottomLayout, false);
		refreshPrice(false);
	}

	private void refreshModeLayouts() {
		setLayoutChecked(sangdamLayout, sangdamMode);
		// In consultation mode every support layout except the consultation one is shown
		// unchecked, whatever the stored flags say.
		setLayoutChecked(layoutPrice, detailData.isCompany() && !sangdamMode);
		setLayoutChecked(additionalLayout, detailData.isEnabled() && !sangdamMode);
		setLayoutChecked(bottomLayout, detailData.isSecondaryEnabled() && !sangdamMode);
		setLayoutChecked(choice20Layout, detailData.isChoice25());
		setLayoutChecked(choice25Layout, detailData.isChoice20());
	}

}
