/*
 * Runs the phone price-quote screen. onCreate binds the views and listeners, then loadFromIntent2
 * fills the screen from one of three sources: the launch extras, a saved record fetched by index
 * (applyDetail), or the cable controller's bundles (loadFromIntent). State lives in detailData, a
 * PhonePriceModel, and in view tags: addonContainer holds the comparison plan, dateTagView its
 * change-date card, and each service row's date view its CardInfo. Each edit changes detailData
 * and calls refreshDetail, which redraws every column in a fixed order. Sub-screens report back
 * through onActivityResult by request code, and sangdamMode moves the whole state into backup
 * fields and back.
 */
package sjw.core.monkeysphone;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.BaseStepController;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ViewHost;
import sjw.core.monkeysphone.model.AbstractPlan;
import sjw.core.monkeysphone.model.CardInfo;
import sjw.core.monkeysphone.model.Cart;
import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.DeviceType;
import sjw.core.monkeysphone.model.Option2;
import sjw.core.monkeysphone.model.PhonePlan;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.PlanBundle;
import sjw.core.monkeysphone.model.PlanBundle2;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.PlanType;
import sjw.core.monkeysphone.model.SupportType;
import sjw.core.monkeysphone.model.TariffDetail;
import sjw.core.monkeysphone.join.PhoneSpecView;
import sjw.core.monkeysphone.dialog.DiscountDialog;
import sjw.core.monkeysphone.dialog.MonkeySphereDialog;
import sjw.core.monkeysphone.dialog.NumberInputDialog;
import sjw.core.monkeysphone.dialog.PricePreviewDialog;
import sjw.core.monkeysphone.dialog.PrintDialog;
import sjw.core.monkeysphone.dialog.SaveDialog;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.YogumRequest;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.callback.ResultCallback;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import sjw.core.monkeysphone.callback.ChoiceCallback;
import sjw.core.monkeysphone.dialog.CardDetailDialog;
import sjw.core.monkeysphone.dialog.DlgAging;
import sjw.core.monkeysphone.dialog.DlgBuga;
import sjw.core.monkeysphone.dialog.DlgInsurance;
import sjw.core.monkeysphone.dialog.DlgListCard;
import sjw.core.monkeysphone.dialog.DlgListPhone;
import sjw.core.monkeysphone.dialog.DlgListYogum;
import sjw.core.monkeysphone.dialog.EtongMoreDialog;
import sjw.core.monkeysphone.dialog.GongsiCompareDialog;
import sjw.core.monkeysphone.dialog.GuideDialog;
import sjw.core.monkeysphone.dialog.GulhabDiscountDialog;
import sjw.core.monkeysphone.dialog.GulhabNewDialog;
import sjw.core.monkeysphone.dialog.InputFormDialog;
import sjw.core.monkeysphone.dialog.LoadDialog;
import sjw.core.monkeysphone.dialog.MacroDialog;
import sjw.core.monkeysphone.dialog.PenaltyCompareDialog;
import sjw.core.monkeysphone.dialog.SelectDialog;
import sjw.core.monkeysphone.dialog.SpinnerDialog;
import sjw.core.monkeysphone.dialog.TelecomChoiceDialog;
import sjw.core.monkeysphone.dialog.TvPlusDialog;
import sjw.core.monkeysphone.model.ListMode;
import sjw.core.monkeysphone.model.PaymentInfo;
import sjw.core.monkeysphone.model.PlanKind;
import sjw.core.monkeysphone.model.PlanParcel;
import sjw.core.monkeysphone.model.PlanRules;
import sjw.core.monkeysphone.request.FormRequest.FormCategory;
import sjw.core.monkeysphone.request.ItemListRequest;
import sjw.core.monkeysphone.request.NoticeRequest;
import sjw.core.monkeysphone.request.ResponseParser;
import sjw.core.monkeysphone.request.ServiceRequest;
import sjw.core.monkeysphone.util.AppConfig;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CableDetailController;
import sjw.core.monkeysphone.util.LoanCalculator;
import sjw.core.monkeysphone.util.ServerUrls;
import sjw.core.monkeysphone.util.ToastHelper;

/*
 * 폰 상세정보화면
 */
/**
 * Phone detail screen: device selector view, price recalculation per discount mode,
 * memo area layout and initial loading from the intent extras or a saved record.
 */
public class ActPhoneDetail extends BaseLoginActivity implements ViewHost {
	// Controller
	static Activity activity;
	// 이동전화사
	Carrier telecom;
	/**
	 * Second carrier, or null when there is none. Requests add it as a parameter only when it is
	 * non-null. loadFromIntent2 stops early when the main carrier is a sub-brand and this is null.
	 */
	Carrier subTelecom;
	/**
	 * Dialog last built by showPriceDialog for a TYPE_PRICESUM or TYPE_LGFAMILY combination. The
	 * paths that clear newGulhab also set this to null, so the next showPriceDialog call builds a
	 * fresh one instead of reopening a stale combination.
	 */
	DiscountDialog pickerDialog;
	// 결합 할인 정보
	AbstractPlan newGulhab;
	/**
	 * Copy of newGulhab taken by refreshPrice when sangdamMode is entered and copied back into
	 * newGulhab when it is left. loadFromIntent also restores it from the "dpNewGulhabBackup" key.
	 */
	AbstractPlan newGulhabBackup;
	/**
	 * PlanBundle2 for the TYPE_LGEASY combination; when it is set, the model's discount rate is
	 * getDiscounts()[getCount()] of it. The spinner handlers null it when an owner combination is
	 * chosen and null newGulhab when this one is chosen, so normally only one of the two is set.
	 */
	PlanBundle2 discountCalculator;
	/**
	 * Backup of discountCalculator across sangdamMode, taken and restored next to newGulhabBackup.
	 */
	PlanBundle2 discountInfoBackup;
	/**
	 * Promotion strings that this class only moves between the save bundle and these fields.
	 */
	String subPromotionGongsi;
	String subPromotionChoice;
	/**
	 * Customer name and phone last reported by the user form listener set in onCreate.
	 * createPlanRules uses the "mPhone" preference when the phone is empty.
	 */
	String customerName;
	String customerPhone;
	/**
	 * Holds the cable and phone extras that loadFromIntent restores from. onCreate assigns a
	 * CableDetailController, and loadFromIntent2 reaches loadFromIntent only when the intent names
	 * BaseStepController.
	 */
	BaseStepController dataCache;
	// 이동전화사 표시 관리 클래스
	HeaderController carrierNotifier;
	/**
	 * Width budget in pixels for one value column, set once in onCreate from calcColumnWidth.
	 * setFittedTextWithMin fits text to this when it is given a negative width, and callers
	 * subtract the width of a neighbouring detail label from it to leave room.
	 */
	int maxTextWidth;
	/**
	 * Device spec view inside fl_container. buildPhoneData saves its select index, and
	 * showSelectorAt compares its loaded phone data with the model's device code to decide whether
	 * to reload.
	 */
	private PhoneSpecView captureController;
	// 상담모드일경우 상담모드 이전 정보를 가저오기 위한 부분.
	private PhonePriceModel mainPlanBackup; // 요금제데이터
	private PlanDetail2 addonBackup;
	private CardInfo planBackup;
	// 기기 가격 정보 관련 Model
	PhonePriceModel detailData = new PhonePriceModel(); // 요금제데이터
	/**
	 * While true, no device can be chosen, the plan list opens in its sangdam form with request
	 * code 301, and refreshModeLayouts leaves the gongsi, additional and mnp tabs unchecked.
	 */
	boolean sangdamMode = false;
	/**
	 * These three flags are only copied into and out of the save bundle in this class.
	 */
	private boolean includeVat = true;
	private boolean mainIncludeService = false;
	private boolean subIncludeService = false;

	// Views
	EditText customerNameEdit;
	EditText customerPhoneEdit;
	EditText memoEdit;
	LinearLayout innerLinearLayout;
	RelativeLayout choice20Layout;
	RelativeLayout choice25Layout;
	RelativeLayout sangdamLayout;
	RelativeLayout additionalLayout;
	RelativeLayout bottomLayout;
	RelativeLayout priceLayout;
	RelativeLayout addonContainer;
	/**
	 * The five service rows. Their count matches the five-slot arrays built in buildPhoneData, and
	 * updateServiceViews hides any row without a matching item.
	 */
	RelativeLayout[] serviceRows;
	View selectModelButton;
	View macroSettingButton;
	View floatMenu;
	View contentView;
	ImageView signImage;
	TextView titleText;
	TextView subTitleText;
	TextView danmalTotal;
	TextView danmalMoney;
	TextView danmalIncludeFee;
	TextView danmalMonth;
	TextView danmalHalbuFee;
	TextView danmalOwnPrice;
	TextView danmalOwnPriceTitle;
	TextView tvOtherYogum;
	TextView tvDataBonus;
	TextView tvSmsBonus;
	TextView tvCallBonus;
	TextView tvDataDetail;
	TextView tvCallPlan;
	TextView tvFreeCharge;
	TextView tvContractMonths;
	TextView tvNotice;
	TextView tvGift;
	TextView tvSupport;
	TextView tvDanmalHalbu;
	TextView tvDanmalExtra;
	TextView tvAddFee;
	TextView danmalFirstPrice;
	TextView danmalBackPrice;
	TextView danmalBackPriceDate;
	TextView danmalAdditional;
	TextView sellerDetailText;
	TextView sellerNameText;
	TextView danmalPointDiscount;
	TextView danmalBeforeCard;
	TextView danmalConsult;
	TextView totalPriceText;
	TextView optionText;
	TextView monthlyPriceView;
	TextView feeView;
	TextView diffView;
	TextView amountText;
	TextView installmentText;
	TextView discountText;
	TextView contractText;
	TextView keepVoice;
	TextView keepSms;
	TextView keepInfo;
	TextView keepTotal;
	TextView noticeText;
	TextView dateTagView;
	TextView extraInfoText;
	TextView promotionText;
	TextView btnService;
	TextView thisVoice;
	TextView discountView;
	TextView otherInfo;
	TextView baseAmountText;
	TextView mainDateText;
	TextView amountText2;
	TextView addressText;
	TextView carrierText;
	TextView birthText;
	TextView btnBohumDate;
	TextView btnBohum;

	// Dialogs
	SaveDialog calcBaseDialog;
	/**
	 * Kept between spinner picks so the lines chosen in the dialog survive reopening. It is set to
	 * null wherever the combination is cleared, which makes the next pick build a new dialog
	 * seeded with the model.
	 */
	MonkeySphereDialog lgEasyDialog;
	/**
	 * Print dialog reused between prints. It is set to null in resetState and when a new device is
	 * picked (request 501), so the next print builds a new one for the current carriers.
	 */
	PrintDialog dateDialog;

	TextView dateText;

	TextView labelText;

	TextView modelNameText;
	RelativeLayout layoutPrice;
	TextView monthlyTotalText;
	TextView planNameText;
	// 공시금액 계산 옵션
	private boolean firstRun = true;
	private boolean isNew = false;
	private boolean flagSecondary = false;

	TextView titleView;
	TextView planNameView;
	TextView subTitleView;
	/**
	 * Promotion ids for the comparison plan's two promotion slots. handleSelectionResult sets them
	 * from the chosen plan's getMemo and getPromo, loadAddons fetches them through showPromotion,
	 * and a null result clears the matching id.
	 */
	String lastTelecomKey;
	String lastMakeKey;
	TextView infoText;
	TextView accountText;
	View choiceButton;
	EditText nameEdit;
	View headerView;
	TextView priceText;
	TextView labelAc;
	TextView labelAf;
	TextView labelAq;
	TextView monthlyText;
	TextView totalText;

	TextView modelText;
	TextView colorText;
	TextView planText;
	TextView tvYogumPromo, subLabel, priceLabel;
	TextView btnGaip;
	TextView tvBenefitMonths;

	/**
	 * Passed to calcNetPrice in bindBenefits and to calcBasePrice in bindUsage.
	 */
	private boolean _1St = true;

	TextView infoLabel;
	TextView etcInsuranceDetail;

	/**
	 * Same instance as activity; onCreate sets both in one statement.
	 */
	static Activity mContext;
	TextView choiceMonthText;
	TextView yogumTotalText;
	TextView thisLteText;
	TextView otherYogumText;

	/**
	 * User form controller. The header's reset action clears it, and its selection listener feeds
	 * customerName and customerPhone.
	 */
	UserFormController userForm;

	// ============================================
	// Data Loading
	// ============================================
	private void requestYogumList() {
		// Fallback used when the product-detail request for a newly picked device returns no plan.
		// It asks the server for the plan list of the current maker and model, and the first entry
		// is then loaded and merged like a normal pick.
		YogumRequest request = new YogumRequest(
				activity,
				telecom.getLogoUrl(activity),
				YogumRequest.YogumMode.YOGUM_LIST
		) {
			@Override
			public void onResponse(int code, Response response) {
				// A result other than "Y" leaves the screen unchanged; when it is "Y", only the
				// first listed plan is used.
				if (response.getResult().equals("Y")) {
					PhonePlan selectedPlan = (PhonePlan) response.getList().get(0);
					// showOptionDialog goes straight to requestProductDetail, so execute is true
					// here and sangdamMode chooses the request URL and parameters.
					showOptionDialog(
							selectedPlan.getTitle(),
							true,
							sangdamMode,
							false,
							new ResultCallback() {
								@Override
								public void onResult(PlanDetail2 planDetail) {
									// copyBase merges the plan into the model, and
									// reloadDetail(true, false) is the same full redraw that
									// refreshDetail performs.
									detailData.copyBase(planDetail);
									reloadDetail(true, false);
								}
							}
					);
				}
			}
		};
		// MAKE and NAME come from the model's detail title and detail note, the same pair
		// requestProductDetail sends outside sangdam mode.
		request.addParam("MAKE", detailData.getDetailTitle());
		request.addParam("NAME", detailData.getDetailNote());
		if (subTelecom != null) {
			request.addParam("ETONG", subTelecom.getCode());
		}
		request.execute(true, true);
	}

	// ============================================
	// Tariff Calculations
	// ============================================
	private TariffDetail buildPhoneData() {
		// Snapshots the screen into a TariffDetail for SaveDialog. Values come from three places:
		// the model, the view tags that hold the comparison plan and the chosen cards, and the
		// text fields. The local detailData shadows the field, so the model is read as
		// this.detailData throughout.
		String memo2;
		int memo3;
		String title3;
		boolean b;
		TariffDetail detailData;
		PlanType planType;

		// Five fixed slots for service names, their card codes, card day counts and no-code flags.
		// A slot with no item or no card keeps an empty string, 0 or false.
		String[] plans = new String[5];
		String[] cardNo = new String[5];
		int[] cardPeriod = new int[5];
		boolean[] b2 = new boolean[5];

		// Each tag may be null, so each read falls back to an empty string, 0, false or null
		// rather than throwing.
		memo2 = customerPhoneEdit.getTag() == null ? "" : customerPhoneEdit.getTag().toString();
		PlanDetail2 cardData;
		cardData = addonContainer.getTag() == null ? null : ((PlanDetail2) addonContainer.getTag());

		// The comparison plan's change-date card: its code, its day count, and whether the code is
		// empty. The date spinner creates cards with an empty code when the user sets the date by
		// hand.
		title3 = dateTagView.getTag() == null ? "" : ((CardInfo) dateTagView.getTag()).getCode();
		memo3 = dateTagView.getTag() == null ? 0 : ((CardInfo) dateTagView.getTag()).getDays();
		b = dateTagView.getTag() == null ? false : CommonUtils.isEmptyOrNull(((CardInfo) dateTagView.getTag()).getCode());

		ArrayList<Option2> items = this.detailData.getItems();
		// getItems() may hold fewer than five entries; the failing get is caught and that slot
		// stays an empty string.
		for (int x = 0; x < plans.length; x++) {
			try {
				plans[x] = items.get(x).getTitle();
			} catch (Exception ee) {
				plans[x] = "";
			}
		}

		//부가서비스 유치정보
		CardInfo serviceCard;
		// Each row's date view carries the CardInfo chosen for that service. A null tag makes
		// getCode throw, and each catch turns the failure into the slot default.
		for (int acc = 0; acc < serviceRows.length; acc++) {
			serviceCard = (CardInfo) serviceRows[acc].findViewById(R.id.tv_detail_service_date).getTag();
			try {
				cardNo[acc] = serviceCard.getCode();
			} catch (Exception accc) {
				cardNo[acc] = "";
			}
			try {
				cardPeriod[acc] = serviceCard.getDays();

			} catch (Exception cc) {
				cardPeriod[acc] = 0;
			}
			try {
				b2[acc] = CommonUtils.isEmptyOrNull(serviceCard.getCode());
			} catch (Exception cc) {
				b2[acc] = false;
			}

		}
		//부가서비스 유치정보 끝.

		int selectIndex = captureController.getSelectIndex();

		AbstractPlan newgulhab;
		// The constructor takes dozens of positional arguments, many of them Strings, ints or
		// booleans. Swapping two of the same type still compiles, so the order has to follow
		// TariffDetail's parameter list exactly.
		detailData = new TariffDetail(
				PrefHelper.getIdx(activity),
				"",
				"",
				"",
				telecom,
				subTelecom,

				this.detailData.getDetailTitle(),
				this.detailData.getDetailType() == null ? "" : this.detailData.getDetailType().getCode(),
				this.detailData.getDetailNote(),

				selectIndex,
				this.detailData.getDetailCode(),

				this.detailData.getDataLimit(),
				this.detailData.getPeriod(),
				this.detailData.getFreeTether(),

				this.detailData.getProductName(),
				this.detailData.getContractName(),
				this.detailData.getPromotion(),
				this.detailData.getMemo2(),
				this.detailData.getTitle2(),
				this.detailData.getDescription(),
				this.detailData.getRate(),
				this.detailData.getSubtitle2(),
				this.detailData.getBaseFee(),
				this.detailData.getExtraFee(),
				this.detailData.getSimpleName(),
				this.detailData.getPlanCode(),
				this.detailData.getDiscountAmount(),
				this.detailData.getDeviceName(),
				this.detailData.getPlan(),
				this.detailData.getPriceType(),
				this.detailData.getDiscountRate(),
				this.detailData.getOption(),
				this.detailData.getOptionType(),
				this.detailData.getPromoRate(),
				this.detailData.getUsage(),
				this.detailData.getInfoTitle(),
				this.detailData.getInfoSub(),
				mainDateText.getTag() == null ? 0 : ((CardInfo) mainDateText.getTag()).getDays(),
				mainDateText.getTag() != null && CommonUtils.isEmptyOrNull(((CardInfo) mainDateText.getTag()).getCode()),
				this.detailData.getCount2(),
				this.detailData.getAmount(),
				this.detailData.getVoiceMinutes(),
				this.detailData.getSmsTotal(),
				this.detailData.getExtra(),
				this.detailData.getTitle(),
				this.detailData.getSubtitle(),
				this.detailData.isKidsEnabled(),
				this.detailData.getMemo(),
				this.detailData.getTierCode(),
				this.detailData.getPromo(),
				this.detailData.getDiscount(),

				cardData == null ? "" : cardData.getTitle(),
				cardData == null ? "" : cardData.getSubtitle(),
				cardData == null ? false : cardData.isKidsEnabled(),

				title3,
				memo3,
				b,

				cardData == null ? "" : cardData.getMemo(),
				cardData == null ? 0 : cardData.getTierCode(),
				cardData == null ? "" : cardData.getPromo(),
				cardData == null ? 0 : cardData.getDiscount(),
				plans,

				cardNo,
				cardPeriod,
				b2,
				customerNameEdit.getText().toString(),
				memo2,
				sellerDetailText.getText().toString(),
				sellerNameText.getText().toString(),
				memoEdit.getText().toString(), // 메모.
				signImage.getTag() == null ? "" : signImage.getTag().toString(),
				"",
				this.detailData.isCompany(),
				this.detailData.isEnabled(),
				this.detailData.isSecondaryEnabled(),
				this.detailData.isChoice25(),
				this.detailData.isChoice20(),
				sangdamMode
		);

		// The combination kind is read back from the built record's footer label; only the two
		// owner kinds and TYPE_LGEASY attach extra objects to the record.
		planType = PlanType.fromLabel(detailData.getFooter());

		// The casts require newGulhab to be a DataPlan for TYPE_PRICESUM and a PlanBundle for
		// TYPE_LGFAMILY; any other pairing throws ClassCastException here.
		if (planType == PlanType.TYPE_PRICESUM) {
			newgulhab = (DataPlan) this.newGulhab;
			detailData.setOwner(newgulhab);
		} else if (planType == PlanType.TYPE_LGFAMILY) {
			newgulhab = (PlanBundle) this.newGulhab;
			detailData.setOwner(newgulhab);
		}
		if (planType == PlanType.TYPE_LGEASY) {
			detailData.setEasyGulhab(this.discountCalculator);
		}

		return detailData;
	}

	/**
	 * Packs the full screen state into a Bundle whose keys loadFromIntent reads back, so a key
	 * renamed here must be renamed there too. The cable button hands this bundle to the cable
	 * controller, and loadFromIntent stores a fresh one in the intent as "bPhoneData".
	 */
	private Bundle buildSaveBundle() {
		AbstractPlan newgulhab;
		PlanBundle2 newgulList;

		Bundle b = new Bundle();
		b.putSerializable("telecom", this.telecom);
		b.putSerializable("subTelecom", this.subTelecom);

		// The model and its backup are written as new PhonePriceModel instances, and the
		// combination fields below are set on data, not on the live detailData.
		PhonePriceModel data = new PhonePriceModel(this.detailData);
		PhonePriceModel backup = new PhonePriceModel(this.mainPlanBackup);

		// With a combination set, the saved plan name becomes its title and the saved rate its
		// quantity at the selected slot. For example, quantities {0, 5500, 11000} with slot 2 save
		// 11000 and type "PRICE".
		if (this.newGulhab != null) {
			newgulhab = this.newGulhab instanceof DataPlan ? new DataPlan((DataPlan) this.newGulhab.copy()) : this.newGulhab.copy();
			// For a DataPlan the extra item is turned off, and onChanged recomputes the quantities
			// before they are read below.
			if (newgulhab instanceof DataPlan) {
				((DataPlan) newgulhab).setExtraEnabled(false);
				newgulhab.onChanged();
			}

			data.setPlan(newgulhab.getTitle());
			data.setPriceType("PRICE");
			data.setDiscountRate(newgulhab.getQuantities()[newgulhab.getSelectedIndex()]);

			b.putParcelable("dpNewGulhab", newgulhab);
		}

		// A PlanBundle2 is written under the same "dpNewGulhab" key, so when both combination
		// objects exist this one replaces the first. loadFromIntent tells the two apart with
		// instanceof.
		if (this.discountCalculator != null) {
			newgulList = new PlanBundle2(this.discountCalculator);
			newgulList.computeDiscounts();

			data.setPlan(PlanBundle2.getFamilyPlanName());
			data.setPriceType("PRICE");
			data.setDiscountRate(newgulList.getDiscounts()[newgulList.getCount()]);

			b.putParcelable("dpNewGulhab", newgulList);
		}

		b.putParcelable("dpMainData", data);
		b.putParcelable("dpMainDataBackup", backup);

		// The comparison plan tag and its change-date card travel as "dpSubData" and
		// "dpSubDataDate", next to their sangdam backups.
		b.putParcelable("dpSubData", new PlanDetail2((PlanDetail2) this.addonContainer.getTag()));
		b.putParcelable("dpSubDataDate", (CardInfo) this.dateTagView.getTag()); //카드정보

		b.putParcelable("dpSubDataBackup", this.addonBackup);
		b.putParcelable("dpSubDataDateBackup", this.planBackup);

		b.putBoolean("dpSangdamMode", this.sangdamMode);
		b.putBoolean("dpIncludeVAT", this.includeVat);
		b.putBoolean("dpMainIncludeService", this.mainIncludeService);
		b.putBoolean("dpSubIncludeService", this.subIncludeService);

		b.putParcelable("dpNewGulhabBackup", this.newGulhabBackup);
		b.putParcelable("dpEasyGulhabBackup", this.discountCalculator);

		b.putString("dpSubPromotionGongsi", this.subPromotionGongsi);
		b.putString("dpSubPromotionChoice", this.subPromotionChoice);


		b.putString("dpMemo", memoEdit.getText().toString());

		// Seller and customer details go into a nested bundle under "bSeller", which
		// restoreSavedState reads back.
		Bundle b2 = new Bundle();
		b2.putString("bSellerName", sellerNameText.getText().toString());
		b2.putString("bSellerPhone", this.carrierNotifier.getPhone());
		b2.putString("bCustomer", customerNameEdit.getText().toString());
		b2.putString("bCustomerPhone", customerPhoneEdit.getText().toString());
		b2.putString("bSignPath", signImage.getTag() != null ? signImage.getTag().toString() : null);
		b.putBundle("bSeller", b2);

		return b;
	}

	/**
	 * Restores the screen from the cable controller. If its cable bundle was saved under the same
	 * carrier, the state written by buildSaveBundle is read back first. When the intent flag
	 * "bConnect" is set, the plan and combination chosen on the phone side are then applied at
	 * position "bPosition". A delayed refresh finishes once the views are laid out.
	 */
	private void loadFromIntent() {
		Bundle bundle;
		Bundle phoneData;
		String[] gulhabIdx;
		String[] gulhabNames;
		String[] gulhabTypes;
		String[] gulhabValues;
		boolean choice, choice1, voiceSms, dataLimit;
		AbstractPlan savedPlan;
		PlanBundle2 savedEasyPlan;
		Cart dcCart;
		Plan mainCartPlan = null;
		String planValue;

		// dataCache is notified before any of its extras are read.
		dataCache.onBeforeNavigate();

		telecom = (Carrier) getIntent().getSerializableExtra("telecom");
		// 서브 통신사명
		subTelecom = (Carrier) getIntent().getSerializableExtra("subTelecom");

		carrierNotifier.setCarriers(telecom, subTelecom);
		applyCarrier(telecom, subTelecom);

		// Whether to take over the phone-side cart, and which of its plan positions to use; the
		// position defaults to 0.
		boolean applyOwned = getIntent().getBooleanExtra("bConnect", false);
		int selectedIdx = getIntent().getIntExtra("bPosition", 0);
		bundle = dataCache.getCableExtras();

		// Carrier is compared by identity. A bundle saved under another carrier is ignored as a
		// whole, so no state from two carriers is mixed.
		if (bundle != null && this.telecom == bundle.getSerializable("telecom")) {
			PhonePriceModel mainData = (PhonePriceModel) bundle.getParcelable("dpMainData");
			// A bundle without main data still restores everything else, starting from an empty
			// model.
			if (mainData == null) {
				mainData = new PhonePriceModel();
			}

			this.detailData = new PhonePriceModel(mainData);

			// This screen's carriers replace whatever carriers the saved model carried.
			this.detailData.setCarrier(this.telecom);
			this.detailData.setSubCarrier(this.subTelecom);

			this.mainPlanBackup = (PhonePriceModel) bundle.getParcelable("dpMainDataBackup");

			this.addonContainer.setTag(bundle.getParcelable("dpSubData"));
			this.dateTagView.setTag(bundle.getParcelable("dpSubDataDate"));
			this.addonBackup = (PlanDetail2) bundle.getParcelable("dpSubDataBackup");
			this.planBackup = (CardInfo) bundle.getParcelable("dpSubDataDateBackup");

			this.sangdamMode = bundle.getBoolean("dpSangdamMode");
			this.includeVat = bundle.getBoolean("dpIncludeVAT");

			this.mainIncludeService = bundle.getBoolean("dpMainIncludeService");
			this.subIncludeService = bundle.getBoolean("dpSubIncludeService");

			// Any exception in this block is only logged, so the fields after the failing line
			// keep their previous values.
			try {
				savedPlan = (AbstractPlan) bundle.getParcelable("dpNewGulhab");
				if (savedPlan == null) {
					this.newGulhab = null;
					this.pickerDialog = null;
				} else {
					this.newGulhab = savedPlan.copy();
					// When the screen is connected, the phone-side extras were saved under one
					// specific sub-brand carrier and this screen runs under the matching main
					// carrier, the copied combination and any open picker dialog take this
					// screen's carrier.
					if (applyOwned
							&& dataCache.getPhoneExtras().getSerializable("telecom") == Carrier.SKB
							&& this.telecom == Carrier.SKT) {
						this.newGulhab.setCarrier(this.telecom);
						if (this.pickerDialog != null) {
							this.pickerDialog.setTelecom(this.telecom);
						}
					}

				}

				this.newGulhabBackup = (AbstractPlan) bundle.getParcelable("dpNewGulhabBackup");
				if (this.newGulhabBackup instanceof DataPlan) {
					((DataPlan) this.newGulhabBackup).setEnabled(true);
				}

				this.newGulhabBackup.setSelectedIndex(selectedIdx);
				this.subPromotionGongsi = bundle.getString("dpSubPromotionGongsi");
				this.subPromotionChoice = bundle.getString("dpSubPromotionChoice");
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}

			// The same "dpNewGulhab" key is read again. The instanceof test keeps only a
			// PlanBundle2, so a DataPlan or PlanBundle stored there leaves discountCalculator
			// null.
			try {
				Object savedEasy = bundle.getParcelable("dpNewGulhab");
				savedEasyPlan = savedEasy instanceof PlanBundle2 ? (PlanBundle2) savedEasy : null;
				if (savedEasyPlan == null) {
					this.discountCalculator = null;
					this.discountCalculator = null;
				} else {
					this.discountCalculator = new PlanBundle2(savedEasyPlan);
					// The restored calculator is marked active, and its backup below is marked
					// active and moved to the selected position.
					this.discountCalculator.setActive(true);
				}

				// The easy bundle's backup is read from "dpEasyGulhabBackup"; a missing entry only
				// ends this try block.
				this.discountInfoBackup = (PlanBundle2) bundle.getParcelable("dpEasyGulhabBackup");
				this.discountInfoBackup.setActive(true);
				this.discountInfoBackup.setCount(selectedIdx);
				this.subPromotionGongsi = bundle.getString("dpSubPromotionGongsi");
				this.subPromotionChoice = bundle.getString("dpSubPromotionChoice");
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
			// The memo and seller details are restored even when the combination blocks above
			// failed.
			this.memoEdit.setText(bundle.getString("dpMemo"));
			this.restoreSavedState(bundle.getBundle("bSeller"));
		}

		// Phone-side takeover: the cart's primary plan decides which combination is rebuilt on
		// this screen.
		if (applyOwned) {
			phoneData = dataCache.getPhoneExtras();

			try {
				// A missing cart or primary plan is logged and treated as no plan, which skips the
				// combination part below.
				dcCart = (Cart) phoneData.getParcelable("dcMainData");
				mainCartPlan = dcCart.getPrimary(); //메인 요금제 관련 정보.
			} catch (Exception exx) {
				ThrowableExtension.printStackTrace(exx);
				mainCartPlan = null;

			}

			if (mainCartPlan != null) {
				// TYPE_PRICESUM: the phone-side DataPlan is copied with its extra item off, the
				// slot at selectedIdx is chosen, and after onChanged its quantity there becomes
				// the discount rate, with type "PRICE".
				if (PlanType.fromLabel(mainCartPlan.getDisplayName()) == PlanType.TYPE_PRICESUM) {
					DataPlan savedGulhab = (DataPlan) phoneData.getParcelable("dcNewGulhab");
					savedGulhab.setExtraEnabled(false);

					this.newGulhab = new DataPlan(savedGulhab);
					this.newGulhab.setSelectedIndex(selectedIdx);
					((DataPlan) this.newGulhab).setEnabled(true);

					planValue = "";
					int discountRate;
					if (this.newGulhab != null) {
						this.newGulhab.onChanged();
						planValue = this.newGulhab.getTitle();
						discountRate = this.newGulhab.getQuantities()[selectedIdx];
					} else {
						discountRate = 0;
					}

					this.detailData.setCategory(mainCartPlan.getPlanCode());
					this.detailData.setPlan(planValue);
					this.detailData.setPriceType("PRICE");
					this.detailData.setDiscountRate(discountRate);

				} else if (PlanType.fromLabel(mainCartPlan.getDisplayName()) != PlanType.TYPE_LGEASY) {
					// Other kinds except TYPE_LGEASY: the plan code becomes the model's category,
					// and two carriers also look it up in resource arrays.
					String planCode = mainCartPlan.getPlanCode();
					this.detailData.setCategory(planCode);
					if (this.telecom == Carrier.SKT || this.telecom == Carrier.KT) {

						gulhabIdx = null;
						gulhabNames = null;
						gulhabTypes = null;
						gulhabValues = null;
						if (this.telecom == Carrier.SKT) {
							// The four arrays are parallel: entry j of names, types and values
							// belongs to entry j of the index array. For this carrier the index
							// array depends on which carrier the phone-side extras were saved
							// under, while names, types and values are shared, so both index
							// arrays need the same length and order.
							gulhabIdx = phoneData.getSerializable("telecom") == Carrier.SKT
									? this.getResources().getStringArray(R.array.gulhab_idx_skt)
									: this.getResources().getStringArray(R.array.gulhab_idx_skb);
							gulhabNames = this.getResources().getStringArray(R.array.gulhab_name_skt);
							gulhabTypes = this.getResources().getStringArray(R.array.gulhab_type_skt);
							gulhabValues = this.getResources().getStringArray(R.array.gulhab_value_skt);

						} else if (this.telecom == Carrier.KT) {
							gulhabIdx = this.getResources().getStringArray(R.array.gulhab_idx_kt);
							gulhabNames = this.getResources().getStringArray(R.array.gulhab_name_kt);
							gulhabTypes = this.getResources().getStringArray(R.array.gulhab_type_kt);
							gulhabValues = this.getResources().getStringArray(R.array.gulhab_value_kt);
						}

						// The first match wins. A plan code equal to idx[3] takes name[3], type[3]
						// and Integer.parseInt(value[3]); with no match the plan fields stay
						// unchanged.
						for (int j = 0; j < gulhabIdx.length; j++) {
							if (planCode.equals(gulhabIdx[j])) {
								this.detailData.setPlan(gulhabNames[j]);
								this.detailData.setPriceType(gulhabTypes[j]);
								this.detailData.setDiscountRate(Integer.parseInt(gulhabValues[j]));
								break;

							}
						}
					} else if (this.telecom == Carrier.LG) {
						// For plan names containing "YO", four phone-side flags set the label and
						// the price. The TV, wireless and premium options count only when position
						// 0 was selected, while the internet flag always counts.
						if (mainCartPlan.getDisplayName().toUpperCase().contains("YO")) {
							choice = phoneData.getBoolean("dcLGYoInternet", true);
							choice1 = phoneData.getBoolean("dcLGYoTV", false);

							voiceSms = phoneData.getBoolean("dcLGYoDaepyo", false);
							dataLimit = phoneData.getBoolean("dcLGYoGiga", false);

							boolean isTv = false;
							if (selectedIdx == 0) {
								isTv = choice1;

							}
							boolean isWireless = false;
							if (selectedIdx == 0) {
								isWireless = voiceSms;
							}

							boolean isPremium = false;
							if (selectedIdx == 0) {
								isPremium = dataLimit;
							}

							planValue = PricePreviewDialog.buildLabel(choice, isTv, isWireless, isPremium);

							int price = PricePreviewDialog.calcPrice(choice, isTv, isWireless, isPremium, this.detailData.isSmartEnabled() || this.detailData.isKidsEnabled(), this.detailData.getBaseAmount());

							this.detailData.setPlan(planValue);
							this.detailData.setPriceType("PRICE");
							this.detailData.setDiscountRate(price);
						}
					}
				}


			}

			// The stored plan list is indexed by the selected position.
			PlanDetail2 planDetail = (PlanDetail2) phoneData.getParcelableArray("dcYogumList")[selectedIdx];
			if (planDetail != null && (planDetail == null || CommonUtils.isEmptyOrNull(this.detailData.getTitle())
					|| this.detailData.getTitle().equals(planDetail.getTitle()))) {
				// The model's device-side values are first copied onto the stored plan, so
				// copyBase below writes them back unchanged. Usage is saved before copyBase and
				// restored after it for the same reason.
				planDetail.setVoiceMinutes(detailData.getVoiceMinutes());
				planDetail.setSmsCount(detailData.getSmsCountIfEnabled(true));
				planDetail.setDataPlan(detailData.getDataPlan());
				planDetail.setExtra(detailData.getExtra());
				// A zero extra amount means additional support is switched off.
				if (detailData.getExtra() == 0) {
					detailData.setEnabled(false);
				}

				planDetail.setPeriod(detailData.getPeriod());
				planDetail.setFreeTether(detailData.getFreeTether());

				int usage = detailData.getUsage();
				detailData.copyBase(planDetail);
				detailData.setUsage(usage);
				// The refreshed state is stored in the intent under "bPhoneData".
				this.getIntent().putExtra("bPhoneData", this.buildSaveBundle());
			} else {
				// Otherwise the plan is fetched from the server and merged in the callback, which
				// also stores the bundle and redraws.
				this.requestProductDetail(
						false,
						planDetail.getTitle(),
						true,
						this.sangdamMode,
						planDetail.isKidsEnabled(),
						new ResultCallback() {
							@Override
							public void onResult(PlanDetail2 detail) {
								detail.setVoiceMinutes(ActPhoneDetail.this.detailData.getVoiceMinutes());
								detailData.copyBase(detail);
								if (detailData.getExtra() == 0) {
									detailData.setEnabled(false);
								}

								ActPhoneDetail.this.getIntent().putExtra("bPhoneData", ActPhoneDetail.this.buildSaveBundle());
								ActPhoneDetail.this.refreshDetail();
							}
						}
				);
			}

			this.restoreSavedState(phoneData.getBundle("bSeller"));
		}

		// Deferred by 500 ms so the restored values are drawn after layout, with the memo
		// unfocused and the scroll view back at the top.
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				ActPhoneDetail.this.refreshModeLayouts();
				ActPhoneDetail.this.memoEdit.clearFocus();
				View view = ActPhoneDetail.this.findViewById(R.id.sv_detail);
				view.scrollTo(0, 0);
				ActPhoneDetail.this.refreshDetail();
			}
		};
		handler.postDelayed(runnable, 500);
	}

	/**
	 * Returns true only while sangdamMode is off and no device note is set. Callers treat true as
	 * "no device chosen yet" and stop with a toast asking for a device, so true does not mean the
	 * values may be edited.
	 */
	private boolean isEditable() {
		return !this.sangdamMode && CommonUtils.isEmptyOrNull(this.detailData.getDetailNote());
	}

	/**
	 * Pixel width of text drawn with the view's current paint. Callers subtract it from
	 * maxTextWidth to leave room for a neighbouring label.
	 */
	private int measureTextWidth(TextView textView, String text) {
		Rect bounds = new Rect();
		textView.getPaint().getTextBounds(text, 0, text.length(), bounds);
		return bounds.width();

	}

	/**
	 * Builds the launch intent that loadFromIntent2 reads. loadFromIntent2 maps the keys as
	 * follows: "phoneMaker" becomes the detail name, "phoneModel" the detail note, "phoneName" the
	 * detail code, "halbuMonth" the installment months (data limit) and "yogumIdx" the plan to
	 * fetch.
	 */
	public static Intent newIntent(Context context, Carrier telecom, Carrier subTelecom, String phoneMaker,
			String phoneModel, String phoneName, DeviceType modelType, int halbuMonth, SupportType discountModeType,
			boolean isAdditionalMode, int additionalDiscount, boolean isCustomizeYogum, String yogumIdx,
			String freeSms, int yakjungMonth) {
		Intent intent = new Intent(context, ActPhoneDetail.class);
		intent.putExtra("phoneMaker", phoneMaker);
		intent.putExtra("phoneName", phoneName);
		intent.putExtra("modelType", modelType);
		intent.putExtra("discountModeType", discountModeType);
		intent.putExtra("isAdditionalMode", isAdditionalMode);
		intent.putExtra("additionalDiscount", additionalDiscount);
		intent.putExtra("telecom", telecom);
		intent.putExtra("subTelecom", subTelecom);
		intent.putExtra("phoneModel", phoneModel);
		intent.putExtra("halbuMonth", halbuMonth);
		intent.putExtra("isCustomizeYogum", isCustomizeYogum);
		intent.putExtra("yogumIdx", yogumIdx);
		intent.putExtra("free_sms", freeSms);
		intent.putExtra("yakjungMonth", yakjungMonth);
		return intent;
	}

	/**
	 * Returns a click listener for one SelectDialog entry. It opens a NumberInputDialog in the
	 * given mode, seeded with the support amount and the secondary flag, and stores the result as
	 * the additional support amount.
	 */
	private View.OnClickListener createDiscountClickListener(final NumberInputDialog.InputMode inputMode) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NumberInputDialog dialog = new NumberInputDialog(
						ActPhoneDetail.activity,
						ActPhoneDetail.this.detailData.getSmsTotal(),
						ActPhoneDetail.this.detailData.isSecondaryEnabled(),
						inputMode
				);
				// Cancelling is passed on as finishWith(0) rather than just closing the dialog.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						((NumberInputDialog) dialog).finishWith(0);
					}
				});
				dialog.setListener(new NumberInputDialog.OnNumberSelectedListener() {
					@Override
					public void onNumberSelected(int value) {
						// Any positive value enables additional support and 0 disables it; both
						// tab checks are then redrawn from the model.
						boolean detailData = value > 0;
						ActPhoneDetail.this.detailData.setEnabled(detailData);
						ActPhoneDetail.this.setLayoutChecked(ActPhoneDetail.this.additionalLayout, ActPhoneDetail.this.detailData.isEnabled());
						ActPhoneDetail.this.setLayoutChecked(ActPhoneDetail.this.bottomLayout, ActPhoneDetail.this.detailData.isSecondaryEnabled());
						// 입력값은 합계의 15%를 넘지 않게 제한
						int extra = value;
						if (extra > ActPhoneDetail.this.detailData.getSmsTotal() * 0.15) {
							extra = (int) (ActPhoneDetail.this.detailData.getSmsTotal() * 0.15);
						}

						ActPhoneDetail.this.detailData.setExtra(extra);
						ActPhoneDetail.this.refreshDetail();
					}
				});
				dialog.show();
			}
		};
	}

	/**
	 * Formats a won amount. Zero is always "0원". negate puts "-" only before positive values, so
	 * formatWon(12000, true) gives "-" + formatThousands("12000") + "원", while a negative value
	 * keeps whatever sign formatThousands gives it.
	 */
	private String formatWon(int value, boolean negate) {
		if (value == 0) return "0원";
		String formatted = CommonUtils.formatThousands(String.valueOf(value));
		String sign = negate ? (value > 0 ? "-" : "") : "";
		return sign + formatted + "원";
	}

	/**
	 * Opens a date picker on today and passes only today or later dates to callback. An earlier
	 * date shows a toast, and the picker reopens until an acceptable date is chosen.
	 */
	private void showDatePicker(DatePickerDialog.OnDateSetListener callback) {
		Calendar today = Calendar.getInstance();
		new DatePickerDialog(
				activity,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						Calendar selected = Calendar.getInstance();
						selected.set(year, month, day);
						// selected keeps the current time of day and is taken slightly after
						// today, so picking today's date is not before today and passes.
						if (!selected.before(today)) {
							callback.onDateSet(view, year, month, day);
							return;
						}
						ToastHelper.show(activity, "이전 날짜로 설정할 수 없습니다. 다시 설정해 주세요.");
						showDatePicker(callback);
					}
				},
				today.get(Calendar.YEAR),
				today.get(Calendar.MONTH),
				today.get(Calendar.DAY_OF_MONTH)
		).show();
	}

	/**
	 * Refills the seller and customer fields from a bundle written by buildSaveBundle; a null
	 * bundle does nothing. The header takes the seller name from the "mName" preference, not from
	 * the bundle.
	 */
	private void restoreSavedState(Bundle state) {
		if (state == null) return;
		String seller = PrefHelper.getPref(activity, "mName");
		String sellerPhone = state.getString("bSellerPhone");
		carrierNotifier.setInfo(seller, sellerPhone);
		sellerNameText.setText(state.getString("bSellerName"));
		customerPhoneEdit.setText(state.getString("bCustomerPhone"));
		customerNameEdit.setText(state.getString("bCustomer"));

		String signPath = state.getString("bSignPath");
		if (signPath != null) {
			// The tag keeps the file path, which buildPhoneData and buildSaveBundle later read.
			signImage.setTag(signPath.trim());
			signImage.setImageBitmap(null);
			Picasso.get().load(new File(signPath)).into(signImage);
		}
	}

	/**
	 * A mode tab's selected state also records which tabs were on: refreshPrice compares it with
	 * the model to detect a mode change. The first child must be a TextView, which gets the check
	 * icon or none.
	 */
	private void setLayoutChecked(RelativeLayout layout, boolean checked) {
		layout.setSelected(checked);
		TextView tv = (TextView) layout.getChildAt(0);
		tv.setCompoundDrawablesWithIntrinsicBounds(checked ? R.drawable.check_detail : 0, 0, 0, 0);
	}

	/**
	 * Fits text to maxTextWidth by passing -1 as the width.
	 */
	private void setFittedText(TextView target, String text, int minSize) {
		setFittedTextWithMin(target, text, -1, minSize);
	}

	// Shrinks the text so it fits maxWidth (maxTextWidth when negative), never below minSize pixels.
	private void setFittedTextWithMin(TextView target, String text, int maxWidth, int minSize) {
		// The text is measured at the default size, which is set first. A text that fits, or an
		// empty one, ends at the default size.
		int defaultSize = getResources().getDimensionPixelSize(R.dimen.text14);
		if (CommonUtils.isEmptyOrNull(text)) {
			target.setText("");
			target.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonUtils.pxToDp(getWindowManager(), defaultSize));
			return;
		}
		target.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonUtils.pxToDp(getWindowManager(), defaultSize));
		Rect bounds = new Rect();
		target.getPaint().getTextBounds(text, 0, text.length(), bounds);

		int textWidth = bounds.width();
		int limit = (maxWidth >= 0) ? maxWidth : maxTextWidth;
		if (textWidth > limit) {
			// The size scales with the overflow: a default of 28 px, a limit of 200 px and a text
			// 280 px wide give 20 px, and a minSize of 22 px raises that to 22 px.
			float newSize = (float) limit / (float) textWidth * defaultSize;
			if (newSize >= defaultSize) {
				target.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize);
			} else if (newSize < minSize) {
				target.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSize);
			} else {
				target.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
			}
		} else {
			target.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize);
		}
		target.setText(text);
	}

	/**
	 * Fills the current-plan keep column from the model, then runs callback; reloadDetail uses the
	 * callback to draw the comparison column after this one.
	 */
	private void refreshPriceViews(Runnable callback) {
		findViewById(R.id.sv_detail).requestFocus();
		keepVoice.setText(detailData.getFormattedVoice());
		keepSms.setText(detailData.getFormattedSms());
		baseAmountText.setText(detailData.getFormattedData());
		keepInfo.setText(detailData.getNote());

		// Negative totals show 0, and other totals drop their last digit: 12345 becomes 12340,
		// because total / 10 is already integer division.
		int total = detailData.calcBasePrice(isNew, firstRun);
		if (total < 0) {
			total = 0;
		} else {
			total = (int) (Math.floor(total / 10) * 10);
		}
		keepTotal.setText(formatWon(total, false));

		if (callback != null) callback.run();
	}

	/**
	 * Opens the combination picker for the label type: GulhabDiscountDialog for TYPE_PRICESUM and
	 * GulhabNewDialog for TYPE_LGFAMILY. Each branch first checks that the main plan's tier allows
	 * the combination. Its confirm path then writes newGulhab and the model's plan, type and rate.
	 */
	private void showPriceDialog(final String type) {
		if (PlanType.TYPE_PRICESUM.ordinal() == PlanType.fromLabel(type).ordinal()) {
			if (!DataPlan.isAvailableFor(this.telecom, this.detailData.asBase().getTier())) {
				showPriceChangeWarning(true, type);
				return;
			}
			// For the two carriers tested, the carrier comes from the combination's primary option
			// when one is set; otherwise the screen's carrier is used.
			final Carrier effectiveCarrier = (this.telecom == Carrier.SKT || this.telecom == Carrier.SKB)
					&& this.newGulhab != null && ((DataPlan) this.newGulhab).getPrimaryOption() != null && ((DataPlan) this.newGulhab).getPrimaryOption().getCarrier() != null
					? ((DataPlan) this.newGulhab).getPrimaryOption().getCarrier()
					: this.telecom;
			if (this.newGulhab == null || !((this.newGulhab == null) || this.telecom == Carrier.SKT || this.telecom == Carrier.SKB || this.newGulhab.getCarrier() == this.telecom) || (!((this.newGulhab == null) || type.equals(this.newGulhab.getTitle())) || this.pickerDialog != null && !(this.pickerDialog instanceof GulhabDiscountDialog))) {
				// When a new dialog is built, it is seeded with a copy of the main plan and the
				// contract period rather than with the old combination.
				PlanDetail2 base = new PlanDetail2();
				if (this.detailData.asBase() != null) {
					base = new PlanDetail2(this.detailData.asBase());
				}
				this.pickerDialog = new GulhabDiscountDialog(activity, effectiveCarrier, type, base, this.detailData.getPeriod(), 0);
			} else {
				this.pickerDialog = new GulhabDiscountDialog(activity, effectiveCarrier, this.newGulhab);
			}

			// With no plan chosen yet, the dialog is told to stay open.
			if (CommonUtils.isEmptyOrNull(this.detailData.getPlanName()))
				this.pickerDialog.setKeepOpen(CommonUtils.isEmptyOrNull(this.detailData.getPlanName()));

			this.pickerDialog.setShowAll(false);
			this.pickerDialog.setListener(new DiscountDialog.OnConfirmListener() {
				@Override
				public void onConfirm(AbstractPlan plan) {
					// Confirming is refused without a device or a plan. Otherwise the chosen
					// plan's quantity at its selected slot becomes the discount rate, e.g.
					// quantities {0, 3300, 6600} at slot 1 give 3300.
					if (isEditable()) {
						ToastHelper.show(activity, "단말기를 선택해 주세요!");
					} else if (CommonUtils.isEmptyOrNull(detailData.getPlanName())) {
						ToastHelper.show(activity, "요금제를 선택해 주세요!");
					} else {
						newGulhab = plan;
						String name = "";
						int value = 0;
						if (newGulhab != null) {
							name = newGulhab.getTitle();
							value = newGulhab.getQuantities()[plan.getSelectedIndex()];
						}
						detailData.setPlan(name);
						detailData.setPriceType("PRICE");
						detailData.setDiscountRate(value);

						// The comparison plan is checked too. An unsupported tier only warns, with
						// byUser false, and the new rate still applies.
						if (addonContainer.getTag() != null && !DataPlan.isAvailableFor(telecom, ((PlanDetail2) addonContainer.getTag()).getTier())) {
							showPriceChangeWarning(false, type);
						}

						refreshDetail();
					}
				}
			});
		} else if (PlanType.TYPE_LGFAMILY.ordinal() == PlanType.fromLabel(type).ordinal()) {
			if (!PlanBundle.isSupported(this.telecom, this.detailData.asBase().getTier())) {
				showPriceChangeWarning(true, type);
				return;
			}
			// A new GulhabNewDialog is built unless the current combination is a PlanBundle for
			// this carrier and any previous dialog was of the same kind.
			if (this.newGulhab == null || this.newGulhab.getCarrier() != this.telecom || !(this.newGulhab instanceof PlanBundle) || this.pickerDialog != null && !(this.pickerDialog instanceof GulhabNewDialog)) {
				PlanDetail2 base2 = new PlanDetail2();
				if (this.detailData.asBase() != null) {
					base2 = new PlanDetail2(this.detailData.asBase());
				}
				this.pickerDialog = new GulhabNewDialog(activity, this.telecom, type, base2, this.detailData.getPeriod(), 0);
			} else {
				this.pickerDialog = new GulhabNewDialog(activity, this.telecom, this.newGulhab);
			}

			if (CommonUtils.isEmptyOrNull(this.detailData.getPlanName()))
				this.pickerDialog.setKeepOpen(CommonUtils.isEmptyOrNull(this.detailData.getPlanName()));

			this.pickerDialog.setListener(new DiscountDialog.OnConfirmListener() {
				@Override
				public void onConfirm(AbstractPlan plan) {
					if (isEditable()) {
						ToastHelper.show(activity, "단말기를 선택해 주세요!");
					} else if (CommonUtils.isEmptyOrNull(detailData.getPlanName())) {
						ToastHelper.show(activity, "요금제를 선택해 주세요!");
					} else {
						newGulhab = plan;
						String name = "";
						int value = 0;
						if (newGulhab != null) {
							name = newGulhab.getTitle();
							value = newGulhab.getQuantities()[plan.getSelectedIndex()];
						}
						detailData.setPlan(name);
						detailData.setPriceType("PRICE");
						detailData.setDiscountRate(value);

						if (addonContainer.getTag() != null && !PlanBundle.isSupported(telecom, ((PlanDetail2) addonContainer.getTag()).getTier())) {
							showPriceChangeWarning(false, type);
						}

						refreshDetail();
					}
				}
			});
		}

		// Reached with null only when neither branch built a dialog and none was left from before.
		if (this.pickerDialog == null) {
			ToastHelper.show(activity, type + " 팝업을 불러올 수 없습니다.");
		} else {
			this.pickerDialog.show();
		}
	}

	/**
	 * Loads a promotion by id and hands it to listener. An empty id or "0" skips the request and
	 * passes an empty PlanParcel at once, and a failed request also passes an empty PlanParcel.
	 */
	private void showPromotion(String promoIdx, final OptionCallback listener) {
		if (!CommonUtils.isEmptyOrNull(promoIdx) && !promoIdx.equals("0")) {
			ServiceRequest req = new ServiceRequest(ActPhoneDetail.activity, ServiceRequest.ServiceMode.MOB_PROMOTION_VIEW) {
				@Override
				public void onResponse(int code, Response response) {
					PlanParcel promo = new PlanParcel();
					if (response.getResultCode().equals("Y")) {
						promo = (PlanParcel) response.getDataList().get(0);
					}
					if (listener != null) listener.onOption(promo);
				}
			};
			req.addParam("etong", telecom.getCode());
			req.addParam("prm_idx", promoIdx);
			req.execute(true, false);
		} else {
			if (listener != null) listener.onOption(new PlanParcel());
		}
	}

	/**
	 * Shows no dialog itself: it calls requestProductDetail with priceOnly false, flag1 as
	 * execute, flag2 as hasSangdam and flag3 as kidsEnabled.
	 */
	private void showOptionDialog(String code, boolean flag1, boolean flag2, boolean flag3, ResultCallback cb) {
		this.requestProductDetail(false, code, flag1, flag2, flag3, cb);
	}

	/**
	 * Applies a saved record picked in LoadDialog or fetched by loadFromIntent2. The screen is
	 * reset first. Then the modes, model fields, customer fields and signature are filled, and
	 * plans, cards, services and the combination are reloaded in the background.
	 */
	private void applyDetail(final TariffDetail detail) {
		this.resetState(true, true);

		this.carrierNotifier.setCarriers(detail.getCarrier(), this.subTelecom);

		// The flags are checked in order: bundled keeps GONGSI, recommended gives CHOICE20,
		// limited gives CHOICE25, and a record with none of them stays on GONGSI.
		SupportType type = SupportType.GONGSI;
		if (detail.isBundled()) {
			type = SupportType.GONGSI;
		} else if (detail.isRecommended()) {
			type = SupportType.CHOICE20;
		} else if (detail.isLimited()) {
			type = SupportType.CHOICE25;
		}
		this.detailData.setDiscountMode(type);
		this.detailData.setSecondaryEnabled(detail.isPrepaid());
		this.detailData.setEnabled(detail.isSpecial());
		this.sangdamMode = detail.isLocked();

		this.refreshModeLayouts();

		// applyCarrier resets the join-fee product and contract names, so the saved model fields
		// are written only after it.
		applyCarrier(detail.getCarrier(), detail.getPreviousCarrier());

		this.detailData.setDataLimit(detail.getLargeFontSize());
		this.detailData.setProductName(detail.getStartDate2());
		this.detailData.setContractName(detail.getEndDate2());
		this.detailData.setPromotion(detail.getPeriod());
		this.detailData.setMemo3(detail.getBasis());
		this.detailData.setDiscountRate(detail.getMaxUsers());
		this.detailData.setPromoRate(detail.getRating());
		this.detailData.setRate(detail.getQuota());
		this.detailData.setSubtitle2(detail.getNotice());
		this.detailData.setBaseFee(detail.getSortOrder());
		this.detailData.setPlanCode(detail.getRemark2());
		this.detailData.setBaseFee(detail.getSortOrder());
		this.detailData.setPlanCode(detail.getRemark2());
		this.detailData.setDiscountAmount(detail.getValidDays());
		this.detailData.setDeviceName(detail.getHeadline());
		// The category lookup uses detail.getPlan(), even though the plan field is replaced further
		// down by the plan name.
		this.detailData.setCategory(this.lookupGulhabIdx(detail.getFooter()));
		this.detailData.setPlan(detail.getFooter());
		this.detailData.setPriceType(detail.getPriceLabel());
		this.detailData.setDiscountRate(detail.getMaxUsers());
		this.detailData.setOption(detail.getImage());
		this.detailData.setOptionType(detail.getPriceUnit());
		this.detailData.setPromoRate(detail.getRating());
		this.detailData.setPlan(detail.getFooter());
		this.detailData.setDetailName(detail.getName3());
		this.detailData.setDetailNote(detail.getCategory());
		this.detailData.setDetailType(DeviceType.fromCode(detail.getTitle()));
		this.detailData.setDetailCode(detail.getUnit());
		this.detailData.setInfoTitle(detail.getBannerText());
		this.detailData.setInfoSub(detail.getBannerUrl());

		this.customerNameEdit.setText(detail.getStartDate());
		this.customerPhoneEdit.setText(detail.getEndDate());
		this.sellerNameText.setText(detail.getContactEmail());
		this.memoEdit.setText(detail.getMemoValue());
		// Without a signature URL the image is cleared. Otherwise the image is downloaded on a
		// separate thread, because Picasso's blocking get() is not allowed on the main thread.
		if (CommonUtils.isEmptyOrNull(detail.getExtra())) {
			((ImageView) this.findViewById(R.id.iv_userform_sign)).setImageBitmap((Bitmap) null);
		} else {
			(new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The memory policies make Picasso skip its memory cache for this load and
						// not keep the result.
						final Bitmap bitmap = Picasso.get()
								.load(detail.getExtra())
								.memoryPolicy(MemoryPolicy.NO_CACHE,
								MemoryPolicy.NO_STORE)
								.get();
						// The bitmap is written as sign.png. The view then gets both the image and
						// that file path as its tag, which buildPhoneData reads.
						CommonUtils.saveBitmapScaled(bitmap, "sign.png", 100);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								signImage.setImageBitmap(bitmap);
								signImage.setTag(AppConfig.storageDir + "sign.png");
							}
						});
					} catch (IOException e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			}))
					.start();
		}

		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DATE);
		// Calendar.MONTH counts from 0, so month < 9 means a display month below 10: MONTH 8
		// prints "09" and MONTH 9 prints "10". Days below 10 get a leading 0 the same way.
		this.amountText2.setText(year + "-" + (month < 9 ? "0" + (month + 1) : month + 1) + "-" + (day < 10 ? "0" + day : day));

		// The saved selector index restores the device option that was chosen when the record was
		// made.
		this.showSelectorAt(detail.getRank());

		(new Thread(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refreshPriceViews((Runnable) null);
					}
				});
			}
		}))
				.start();

		// The plans, cards, services and bundle of the record are reloaded in the background.
		new Thread(new ActPhoneDetail$29(this, detail)).start();
	}

	// 최초생성 및 이동전화사 변경시 요금제 상세정보
	private void bindProduct(PlanDetail2 plan) {
		// Draws the comparison plan column for plan. plan is stored as addonContainer's tag, and a
		// preview model is built from detailData with plan's base copied in. The combination
		// discount is recomputed against plan, and the price, difference, penalty note and change
		// date are shown.
		addonContainer.setTag(plan);
		findViewById(R.id.sv_detail).requestFocus();

		// No plan clears both promotion ids and draws an empty column; the empty PlanDetail2 only
		// stands in for reads below.
		if (plan == null) {
			plan = new PlanDetail2();
			lastTelecomKey = null;
			lastMakeKey = null;
		}

		// The preview keeps detailData's contract period and free-tether months instead of plan's.
		PhonePriceModel base = new PhonePriceModel(detailData);
		base.copyBase(plan);
		base.setPeriod(detailData.getPeriod());
		base.setFreeTether(detailData.getFreeTether());

		if (CommonUtils.isEmptyOrNull(base.getTitle())) {
			// 요금제 정보가 없으면 빈 정보 보여준다.
			setFittedText(planNameView, "", getResources().getDimensionPixelSize(R.dimen.text10));
			monthlyPriceView.setText("");
			discountView.setText("");
			optionText.setText("");
			otherInfo.setText("");
			feeView.setText("0원"); // 0원
			diffView.setText("0원"); // 0원
			contractText.setText("");
			dateTagView.setTag(null);

			// The difference row is shown only with company support.
			if (!detailData.isCompany()) {
				diffView.setVisibility(View.INVISIBLE);
				contractText.setVisibility(View.INVISIBLE);
				findViewById(R.id.tv_detail_total_other_diff_title).setVisibility(View.INVISIBLE);
			} else {
				diffView.setVisibility(View.VISIBLE);
				contractText.setVisibility(View.VISIBLE);
				findViewById(R.id.tv_detail_total_other_diff_title).setVisibility(View.VISIBLE);
			}
		} else {
			// Without a combination, the live model (not the preview) gets TYPE_NONE and a rate of
			// 0.
			if (CommonUtils.isEmptyOrNull(detailData.getPlan())) {
				detailData.setPriceType(PlanType.TYPE_NONE.name());
				detailData.setDiscountRate(0);
			} else {
				PlanType type = PlanType.fromLabel(detailData.getPlan());
				if (PlanType.TYPE_PRICESUM == type) {
					int percent = 0;
					// The preview rate comes from a copy of newGulhab with plan in the selected
					// slot, so the real combination is left alone. In premium mode, a copy without
					// a premium item yields 0.
					if (DataPlan.isAvailableFor(telecom, plan.getTier())) {
						DataPlan tmp = new DataPlan((DataPlan) newGulhab);
						tmp.setItemWithDetail(tmp.getSelectedIndex(), plan, base.getPeriod());
						tmp.onChanged();
						percent = tmp.getSelectionMode() != PlanKind.PREMIUM || tmp.hasPremiumItem() ? tmp.getQuantities()[tmp.getSelectedIndex()] : 0;
					}
					base.setDiscountRate(percent);
				} else if (PlanType.TYPE_LGFAMILY == type) {
					int percent = 0;
					if (PlanBundle.isSupported(telecom, plan.getTier())) {
						PlanBundle tmp = new PlanBundle((PlanBundle) newGulhab);
						tmp.setItemWithDetail(tmp.getSelectedIndex(), plan, base.getPeriod());
						tmp.onChanged();
						percent = tmp.getQuantities()[tmp.getSelectedIndex()];
					} else {
						// An unsupported tier warns with byUser false and leaves the preview rate
						// at 0.
						showPriceChangeWarning(false, base.getPlan());
					}
					base.setDiscountRate(percent);
				} else if (PlanType.TYPE_LGEASY == type) {
					int percent = 0;
					if (PlanBundle2.isEligibleLine(plan)) {
						// The same preview runs for the TYPE_LGEASY calculator: plan is placed on
						// the current line and that line's discount is read.
						PlanBundle2 tmp = new PlanBundle2(discountCalculator);
						tmp.setLine(tmp.getCount(), plan);
						tmp.computeDiscounts();
						percent = tmp.getDiscounts()[tmp.getCount()];
					} else {
						showPriceChangeWarning(false, base.getPlan());
					}
					base.setDiscountRate(percent);
				} else {
					// Fixed-rate combinations keep their rate unless plan is not available for
					// them, in which case the preview shows 0 with a warning.
					if (!plan.isAvailableFor(telecom, base.getPlan())) {
						showPriceChangeWarning(false, base.getPlan());
						base.setDiscountRate(0);
					}
				}
			}

			String sTitle = plan.getSubtitleForCarrier(telecom);
			// Kids plans show their base amount in parentheses after the name.
			if (plan.isKidsEnabled()) {
				sTitle = sTitle + "(" + formatWon(plan.getBaseAmount(), false) + ")";
			}
			setFittedText(planNameView, sTitle, getResources().getDimensionPixelSize(R.dimen.text10));
			monthlyPriceView.setText(base.getFormattedVoice());
			discountView.setText(base.getFormattedSms());
			optionText.setText(base.getFormattedData());
			otherInfo.setText(base.getNote());
			addonContainer.setTag(plan);

			// 공시금액이 음수일 경우 0으로 표시하고, 아니면 10원 단위로 내린다
			int amount = base.calcBasePrice(flagSecondary, firstRun);
			amount = amount < 0 ? 0 : (int) (Math.floor(amount / 10) * 10);
			feeView.setText(formatWon(amount, false)); // 금액 설정
			if (!detailData.isCompany()) {
				diffView.setText("0원");
				diffView.setVisibility(View.INVISIBLE);
				contractText.setVisibility(View.INVISIBLE);
				findViewById(R.id.tv_detail_total_other_diff_title).setVisibility(View.INVISIBLE);
			} else {
				if (!CommonUtils.isEmptyOrNull(plan.getTitle())) {
					// 기존 금액과 변경 금액의 차액
					int nDiff = detailData.getSmsTotal() - base.getSmsTotal();
					if (nDiff < 0) nDiff = 0; // 음수일 경우에는 0으로 처리한다
					diffView.setText(formatWon(nDiff, false));
				} else {
					diffView.setText("0원");
				}
				// Each of the four carriers gets its own penalty note, and any other carrier gets
				// none.
				if (telecom == Carrier.SKT) {
					contractText.setText("※프리미엄 패스 충족 시 위약금 미부과\n(단, 월정액이 0원인 요금제로 변경 시 위약금 발생)");
				} else if (telecom == Carrier.KT) {
					contractText.setText("※심플코스 충족 시 위약금 미부과");
				} else if (telecom == Carrier.LG) {
					contractText.setText("※식스플랜 충족 시 위약금 미부과(단, 지원금 제공 대상이 아닌 요금제로 변경시 위약금발생)");
				} else if (telecom == Carrier.UMobi) {
					contractText.setText("※ 식스플랜(약정할인 후 월정액 44,000원 이상 가입가능) 충족 시 위약금 미부과 (단, 지원금 제공 대상이 아닌 요금제로 변경시 위약금발생)");
				} else {
					contractText.setText("");
				}
				diffView.setVisibility(View.VISIBLE);
				contractText.setVisibility(View.VISIBLE);
				findViewById(R.id.tv_detail_total_other_diff_title).setVisibility(View.VISIBLE);
			}
		}

		// 요금제 정보가 없으면 변경 가능일 영역을 숨긴다
		RelativeLayout.LayoutParams dtParam;
		// A zero height hides the change-date view when there is no plan.
		if (CommonUtils.isEmptyOrNull(plan.getTitle())) {
			dtParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
		} else {
			dtParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		int margin = getResources().getDimensionPixelSize(R.dimen.all03);
		dtParam.addRule(RelativeLayout.BELOW, R.id.tv_detail_total_other_yogum);
		dtParam.setMargins(margin, 0, margin, margin);
		dateTagView.setLayoutParams(dtParam);
		if (dateTagView.getTag() != null) {
			String dateString;
			CardInfo card = (CardInfo) dateTagView.getTag();
			// A card without a code was set by hand. Its date is today plus the card's day count,
			// and the year is shown only when it differs from the current year.
			if (CommonUtils.isEmptyOrNull(card.getCode())) {
				Calendar rightNow = Calendar.getInstance();
				rightNow.add(Calendar.DAY_OF_YEAR, card.getDays());

				String formatString = "MM월 dd일";
				if (rightNow.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR)) {
					formatString = "yy년 MM월 dd일";
				}
				SimpleDateFormat sdf = new SimpleDateFormat(formatString);
				dateString = sdf.format(new Date(rightNow.getTimeInMillis()));
			} else {
				// Cards with a code get their date from LoanCalculator.formatPeriodEnd.
				dateString = LoanCalculator.formatPeriodEnd(card);
			}
			// "-1" means the plan is kept and shows "유지"; any other date gets the "이후 변경 가능"
			// suffix.
			if (dateString.equals("-1")) {
				dateString = "유지";
			} else {
				dateString = dateString + " 이후 변경 가능";
			}
			dateTagView.setText(dateString);
		} else {
			dateTagView.setText("");
		}
	}

	// 변경 가능일 선택 Spinner
	private void createDiscountClickListener(final ChoiceCallback callback) {
		// This overload asks the server for the carrier's change-date cards and shows them in a
		// spinner, reporting the choice to callback. Entry 0 opens a date picker instead, and
		// entry n maps to card n - 1. A failed list closes the screen.
		ItemListRequest request = new ItemListRequest(activity, ItemListRequest.ListMode.LIST) {

			@Override
			public void onResponse(int httpCode, Response res) {
				if (res.getResult().equals("Y")) {
					@SuppressWarnings ("unchecked") final ArrayList<CardInfo> users = (ArrayList<CardInfo>) res.getItems();
					ArrayList<String> items = new ArrayList<String>();
					items.add("직접 설정하기");
					for (CardInfo card : users) {
						items.add(card.getName());
					}
					SpinnerDialog dlgSpinner = new SpinnerDialog(ActPhoneDetail.activity);
					dlgSpinner.showItems(items);
					dlgSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							if (callback != null) {
								if (arg2 == 0) {
									ActPhoneDetail.this.showDatePicker(new DatePickerDialog.OnDateSetListener() {

										@Override
										public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
											Calendar dateCalendar = Calendar.getInstance();
											dateCalendar.set(year, monthOfYear, dayOfMonth);
											// Both calendars keep the current time of day, so the
											// difference splits into whole days: a date 10 days
											// ahead gives 10 and today gives 0.
											long today = Calendar.getInstance().getTimeInMillis();
											long compare = dateCalendar.getTimeInMillis() - today;
											compare /= (24 * 60 * 60 * 1000);

											// The hand-set card has an empty code, which
											// bindProduct and buildPhoneData treat as a date
											// chosen by hand.
											CardInfo card = new CardInfo();
											card.setCode("");
											card.setName("사용자 설정");
											card.setMonth(-1);
											card.setDays((int) compare);

											if (callback != null) {
												callback.onChoice(card);
											}
										}
									});
								} else {
									if (callback != null) {
										callback.onChoice(users.get(arg2 - 1));
									}
								}
							}
						}
					});
					dlgSpinner.show();
				} else {
					// A failed list closes the whole screen after the toast.
					ToastHelper.show(ActPhoneDetail.activity, res.getMessage());
					ActPhoneDetail.this.finish();
				}
			}
		};

		request.addParam("ETONG", telecom.getCode());
		request.execute(true, true);
	}

	/**
	 * 이동전화사를 변경한다
	 *
	 * @param telecom
	 */
	private void applyCarrier(final Carrier telecom, Carrier sub) {
		// Sets the carrier pair on the field, the model and the header, and rebuilds the views
		// that depend on it: the installment fee note, the join-fee exemption and the
		// discount-mode tabs.
		this.telecom = telecom;
		detailData.setCarrier(telecom);
		this.subTelecom = sub;
		detailData.setSubCarrier(sub);

		// 메인 아이템 재 설정
		carrierNotifier.setCarriers(telecom, sub);

		// 단말 할부 수수료 안내
		TextView susuDetail = (TextView) findViewById(R.id.tv_detail_danmal_susudetail);
		susuDetail.setText("(원리금균등 \n 연5.9%)");

		// 가입비 면제 대상 이동전화사
		TextView gaipPrice = (TextView) findViewById(R.id.tv_detail_etc_gaip);
		// For the listed carriers the join fee shows as exempt, and the model's join-fee name and
		// amount get exemption text. Any other carrier clears both, so calling this after a join
		// fee was chosen overwrites that choice.
		if (telecom == Carrier.SKT || telecom == Carrier.KT || telecom == Carrier.LG || telecom == Carrier.UMobi || telecom == Carrier.SOne || telecom == Carrier.Telink) {
			gaipPrice.setEnabled(false);
			gaipPrice.setText("면제");
			detailData.setProductName("가입비 면제");
			detailData.setContractName("면제");
		} else {
			gaipPrice.setEnabled(true);
			gaipPrice.setText("");
			detailData.setProductName("");
			detailData.setContractName("");
		}

		LinearLayout modeContainer = (LinearLayout) findViewById(R.id.ll_detail_mode_container);
		// Layout params are created only when missing, so that the weight can be set below.
		if (modeContainer.getLayoutParams() == null) {
			modeContainer.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3f));
		}

		// Major carriers get the 25% tab, with the container weighing 3 of a weight sum of 6.
		// Otherwise that tab is removed and the container weighs 2.5 of 5.
		if (Carrier.isMajor(telecom)) {
			// 선택약정25% 탭 노출
			((LinearLayout.LayoutParams) modeContainer.getLayoutParams()).weight = 3;
			((TextView) (choice20Layout.findViewById(R.id.tv_detail_tab_title))).setText("선택약정20%");
			choice25Layout.setVisibility(View.VISIBLE);
			modeContainer.setWeightSum(6);
		} else {
			// 선택약정 탭만 노출
			((LinearLayout.LayoutParams) modeContainer.getLayoutParams()).weight = 2.5f;
			((TextView) (choice20Layout.findViewById(R.id.tv_detail_tab_title))).setText("선택약정");
			choice25Layout.setVisibility(View.GONE);
			modeContainer.setWeightSum(5);
		}
	}

	/* Async Methods */

	final void requestProductDetail(final boolean priceOnly, final String detailIdx, final boolean execute, final boolean hasSangdam, final boolean kidsEnabled, final ResultCallback cb) {
		// Fetches one plan's detail and passes it, or null, to cb through applyPriceItem. In
		// sangdam mode the shared plan URL is used with the carrier code; otherwise the carrier's
		// URL is used with the device maker and name. With execute true, the plan is also merged
		// into detailData and the combination rate is recomputed against it.
		final String url;
		final YogumRequest.YogumMode mode;
		if (hasSangdam) {
			url = ServerUrls.getYogumUrl(activity);
			mode = YogumRequest.YogumMode.YOGUM_SANGDAM;
		} else {
			url = telecom.getLogoUrl(activity);
			mode = YogumRequest.YogumMode.YOGUM_VIEW;
		}

		// An empty id skips the request and reports null.
		if (CommonUtils.isEmptyOrNull(detailIdx)) {
			// 상세정보를 가져올 수 없다.
			applyPriceItem(null, cb, execute);
			return;
		}

		YogumRequest req = new YogumRequest(activity, url, mode) {
			@Override
			public void onResponse(int httpCode, Response res) {
				PlanDetail2 plan = null;
				if (res.getResult().equals("Y")) {
					// The free-tether value is read before copyBase, which may overwrite it, and
					// is then put on the plan.
					int tether = detailData.getFreeTether();

					plan = (PlanDetail2) res.getItems().get(0);
					if (execute) {
						detailData.copyBase(plan);
					}

					// 요금제 기간을 설정한다.
					plan.setPeriod(detailData.getPeriod());
					plan.setFreeTether(tether);
					plan.setKidsEnabled(kidsEnabled);

					// 추가지원금이 설정되어 있으면 요금제 쪽 값은 0으로 둔다
					if (detailData.isEnabled() && detailData.getExtra() > 0 && execute) {
						plan.setExtra(0);
					}

					// 결합 할인 유형이면 할인율을 다시 계산한다
					if (newGulhab != null && ((PlanType.TYPE_PRICESUM.ordinal() == PlanType.fromLabel(detailData.getPlan()).ordinal()) || (PlanType.TYPE_LGFAMILY.ordinal() == PlanType.fromLabel(detailData.getPlan()).ordinal()))) {
						if (execute) {
							// In premium mode the plan is first tried on a copy, which replaces
							// newGulhab only if it still has a premium item. Otherwise the user is
							// told, and the combination and its rate are dropped.
							if (newGulhab.getSelectionMode() == PlanKind.PREMIUM) {
								DataPlan premium = new DataPlan((DataPlan) newGulhab);
								premium.setItemWithDetail(premium.getSelectedIndex(), plan, plan.getPeriod());
								if (premium.hasPremiumItem()) {
									newGulhab = premium;
								} else {
									BasicDialog dialog = new BasicDialog(ActPhoneDetail.activity);
									dialog.setMessage("프리미엄 가족결합 조건이 충족되지 않았습니다. 요금제를 확인해주세요.\n※ 65.8이상 요금제가 베이스회선 포함 최소 2회선 선택 필수");
									dialog.setOkButton(null);
									dialog.show();

									if (execute) {
										detailData.setPlan("");
										detailData.setPriceType("PRICE");
										detailData.setDiscountRate(0);
										newGulhab = null;
									}
								}
							} else {
								newGulhab.setItemWithDetail(newGulhab.getSelectedIndex(), plan, plan.getPeriod());
							}
							// addItem's return value becomes the rate. If it throws, including
							// when newGulhab was just set to null, the rate is 0.
							try {
								detailData.setDiscountRate(newGulhab.addItem(plan, detailData.getPeriod()));
							} catch (Exception e) {
								detailData.setDiscountRate(0);
							}
						}
					}

					// A TYPE_LGEASY calculator puts the plan on its current line and takes that
					// line's discount as the rate.
					if (discountCalculator != null && execute) {
						discountCalculator.setLine(discountCalculator.getCount(), plan);
						discountCalculator.computeDiscounts();
						detailData.setDiscountRate(discountCalculator.getDiscounts()[discountCalculator.getCount()]);
					}
				} else {
					// Only the exact connection-failure message is shown; other failures stay
					// silent and report null.
					if (res.getMessage().equals("서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.")) {
						ToastHelper.show(ActPhoneDetail.activity, res.getMessage());
					}
				}
				applyPriceItem(plan, cb, execute);
			}
		}; // end request

		if (hasSangdam) {
			req.addParam("ETONG", telecom.getCode());
		} else {
			req.addParam("MAKE", detailData.getDetailTitle());
			req.addParam("NAME", detailData.getDetailNote());
		}
		req.addParam("IDX", detailIdx);
		req.execute(true, true);
	}

	/* end async */

	/* etc */

	// 플랜 및 기타 정보 초기화
	private void resetState(boolean isGongsi, boolean initProduct) {
		// Returns the screen to an empty quote: a fresh model for the current carriers, with no
		// comparison plan, card or combination, followed by a redraw. initProduct also moves the
		// device selector back to index 0.
		if (isGongsi) {
			resetToGongsi();
		}

		// applyCarrier runs after the model is replaced, so the new model gets the carriers and
		// the join-fee fields.
		detailData = new PhonePriceModel();
		// 이통사 초기화
		applyCarrier(telecom, subTelecom);

		// 전역변수 클리어
		addonContainer.setTag(null);
		dateTagView.setTag(null);
		newGulhab = null;
		pickerDialog = null;
		discountCalculator = null;
		lgEasyDialog = null;
		lastTelecomKey = null;
		lastMakeKey = null;
		dateDialog = null;
		refreshDetail();

		if (initProduct) {
			showSelectorAt(0);
		}
	}

	private void cancelBenefitsNotify(boolean initPrice, boolean hasPlan, boolean hasCash, boolean hasPoint) {
		cancelBenefits(initPrice, hasPlan, hasCash, hasPoint, true);
	}

	// 혜택변경... 토스트메시지 보여주기
	private void cancelBenefits(boolean initPrice, boolean hasPlan, boolean hasCash, boolean hasPoint, boolean isToast) {
		// Clears additional and secondary support only when initPrice and hasPlan are both true,
		// and reprices whenever initPrice is set. hasCash and hasPoint only add their names to the
		// toast, so the caller clears those amounts itself.
		if (initPrice) {
			// 추가지원금 초기화
			if (hasPlan) {
				detailData.setExtra(0);
				detailData.setEnabled(false);
				detailData.setSecondaryEnabled(false);
			}
			refreshPrice(false);
		}

		// 토스트메시지 출력
		StringBuilder msg = new StringBuilder();
		if (hasPlan) {
			msg.append("추가지원금");
		}
		if (hasCash) {
			if (msg.length() != 0) {
				msg.append(", ");
			}
			msg.append("현금 납부액");
		}
		if (hasPoint) {
			if (msg.length() != 0) {
				msg.append(", ");
			}
			msg.append("포인트 할인액");
		}
		if (msg.length() != 0 && isToast) {
			msg.append("이 해제되었습니다.");
			ToastHelper.show(activity, msg.toString());
		}
	}

	/**
	 * 현재 상세화면 activity 리턴
	 */
	public static Activity getActivity() {
		// The most recently created instance, set in onCreate.
		return activity;
	}

	/**
	 * Reverse lookup from a combination name to its index for the current carrier. The name is cut
	 * at its first space and the first resource name containing it wins, so "X Y" is searched as
	 * "X". Carriers without arrays get an empty string.
	 */
	private String lookupGulhabIdx(String name) {
		String[] idxes = null, names = null;
		if (telecom == Carrier.SKT) {
			idxes = getResources().getStringArray(R.array.gulhab_idx_skt);
			names = getResources().getStringArray(R.array.gulhab_name_skt);
		} else if (telecom == Carrier.KT) {
			idxes = getResources().getStringArray(R.array.gulhab_idx_kt);
			names = getResources().getStringArray(R.array.gulhab_name_kt);
		} else if (telecom == Carrier.LG) {
			idxes = getResources().getStringArray(R.array.gulhab_idx_lg);
			names = getResources().getStringArray(R.array.gulhab_name_lg);
		} else if (telecom == Carrier.Hello) {
			idxes = getResources().getStringArray(R.array.gulhab_idx_hello);
			names = getResources().getStringArray(R.array.gulhab_name_hello);
		}

		if (idxes == null || names == null) {
			return "";
		} else {
			for (int i = 0; i < names.length; i++) {
				if (name.contains(" ")) name = name.substring(0, name.indexOf(" "));
				if (names[i].contains(name)) {
					return idxes[i];
				}
			}
		}
		return "";
	}

	private void showSelectorAt(final int captureType) {
		// The selector is updated 500 ms later, and the choose button stays hidden until then.
		choiceButton.setVisibility(View.GONE);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (sangdamMode) {
					captureController.setVisibility(View.VISIBLE);
					captureController.showEmptyMessage(View.VISIBLE, "요금제 상담 모드에서는 단말기를 선택할 수 없습니다.");
					choiceButton.setVisibility(View.GONE);
					return;
				} else {
					// With no device, the spec view is cleared and the choose button shown. A
					// device that differs from the loaded spec is reloaded, while the same device
					// only moves to captureType.
					if (CommonUtils.isEmptyOrNull(detailData.getDetailCode()) && CommonUtils.isEmptyOrNull(detailData.getDetailNote())) {
						captureController.resetPhoneData();
						captureController.setVisibility(View.GONE);
						choiceButton.setVisibility(View.VISIBLE);
					} else {
						if (captureController.getPhoneData() == null || !detailData.getDetailCode().equals(captureController.getPhoneData().getDisplayName())) {
							captureController.setPhoneName(detailData.getDetailCode());
							captureController.loadSpec(true);
						} else {
							captureController.setSelectIndex(captureType);
						}
						captureController.setVisibility(View.VISIBLE);
						choiceButton.setVisibility(View.GONE);
					}
				}
				// Reached only outside sangdam mode, which returns early with its message still
				// shown.
				captureController.showEmptyMessage(View.GONE, "");
			}
		}, 500);
	}

	private void setSmallText(TextView sh, String sh1) {
		// Same as setFittedText but with a smaller minimum size.
		int minSize = getResources().getDimensionPixelSize(R.dimen.text08);
		setFittedTextWithMin(sh, sh1, -1, minSize);
	}


	/**
	 * Applies the two promotion selections in sequence: first lastTelecomKey is applied to the
	 * primary slot, then lastMakeKey to the secondary slot, and the product is bound only after both are
	 * done. A null result also clears the matching id. A plan without a promotion is bound at
	 * once.
	 */
	private void loadAddons(final PlanDetail2 yogumInfo) {

		if (yogumInfo == null) {
			return;
		}
		// A plan without any promotion needs no requests and is bound at once.
		if (CommonUtils.isEmptyOrNull(yogumInfo.getPromoOrMemo(false))) {
			bindProduct(yogumInfo);
			return;
		}

		showPromotion(lastTelecomKey, new OptionCallback() {

			@Override
			public void onOption(PlanParcel out_data) {
				if (out_data == null) {
					lastTelecomKey = null;
				}
				yogumInfo.applyPlan(out_data, false, false);
				showPromotion(lastMakeKey, new OptionCallback() {

					@Override
					public void onOption(PlanParcel out_data2) {
						if (out_data2 == null) {
							lastMakeKey = null;
						}
						yogumInfo.applyPlan(out_data2, false, true);
						bindProduct(yogumInfo);

					}
				});
			}
		});


	}

	/**
	 * Brings the model in line with the mode tabs after a mode change. The tabs still show the
	 * previous modes, because refreshModeLayouts runs only at the end. Comparing them with
	 * sangdamMode and the model detects entering or leaving sangdam mode and a switch between
	 * company and choice support. User mode changes pass isBackupMode as true.
	 */
	private void refreshPrice(final boolean isBackupMode) {

		// 상담모드 진입 시 현재 값을 백업하고, 상담모드 해제 시 백업한 값을 되돌린다.
		if ((sangdamMode && !sangdamLayout.isSelected()) || (detailData.isCompany() && !layoutPrice.isSelected() && sangdamLayout.isSelected() && !sangdamMode)) {
			// Entering sangdam mode: the model, comparison plan, card and combinations are copied
			// aside and the screen is cleared. A user action then opens the plan list in sangdam
			// mode.
			if (sangdamMode && !sangdamLayout.isSelected()) {

				mainPlanBackup = new PhonePriceModel(detailData);
				if (addonContainer.getTag() != null) {
					addonBackup = new PlanDetail2((PlanDetail2) addonContainer.getTag());
				}
				if (dateTagView.getTag() != null) {
					planBackup = (CardInfo) dateTagView.getTag();
				}
				if (newGulhab != null) {
					newGulhabBackup = newGulhab instanceof DataPlan ? new DataPlan((DataPlan) newGulhab) : new PlanBundle((PlanBundle) newGulhab);
				}
				if (discountCalculator != null) {
					discountInfoBackup = new PlanBundle2(discountCalculator);
				}
				resetState(false, false);
				if (isBackupMode) {
					openYogumList("", "", 301);
					refreshDetail();
				}

			} else if (sangdamLayout.isSelected() && !sangdamMode) {
				// Leaving sangdam mode: the backups come back. Without a model backup the device
				// list opens instead.
				if (mainPlanBackup == null) {
					openPhoneList();
				} else {
					detailData = new PhonePriceModel(mainPlanBackup);
					mainPlanBackup = null;
				}

				if (addonBackup != null) {
					addonContainer.setTag(addonBackup.toString().equals("0") ? "0" : new PlanDetail2(addonBackup));
					addonBackup = null;
				}
				if (planBackup != null) {

					dateTagView.setTag(planBackup);
				}
				if (newGulhabBackup != null) {
					newGulhab = newGulhabBackup instanceof DataPlan ? new DataPlan((DataPlan) newGulhabBackup) : new PlanBundle((PlanBundle) newGulhabBackup);
				}
				if (discountInfoBackup != null) {
					discountCalculator = new PlanBundle2(discountInfoBackup);
				}
				refreshDetail();
			}
		}
		showSelectorAt(captureController.getSelectIndex());
		// The period is set to 24 months when the previously selected tab shows a different
		// support type from the one the model now has.
		if ((detailData.isNotCompany() && layoutPrice.isSelected()) || (detailData.isCompany() && (choice25Layout.isSelected() || choice20Layout.isSelected()))) {
			detailData.setPeriod(24);
		}

		// Choice support: free-tether is set to 24 months unless a choice tab was already on.
		if (detailData.isNotCompany()) {
			if (!choice25Layout.isSelected() && !choice20Layout.isSelected()) {
				detailData.setFreeTether(24);
			}
			// amount is zeroed first because calcPrice reads it from detailData. If the stored
			// amount equals the full installment price under GONGSI, meaning the device was paid
			// in full, it is recalculated for the new mode; any other prepayment is kept.
			int amout2 = detailData.getAmount();
			detailData.setAmount(0);
			if (amout2 != 0 && amout2 == LoanCalculator.calcPrice(telecom, subTelecom, SupportType.GONGSI, detailData, LoanCalculator.PriceType.HALBU_PRICE)) {
				detailData.setAmount(LoanCalculator.calcPrice(telecom, subTelecom, detailData.getDiscountMode(), detailData, LoanCalculator.PriceType.HALBU_PRICE));
			} else {
				detailData.setAmount(amout2);
			}
			if ((layoutPrice.isSelected() || sangdamLayout.isSelected()) && !isBackupMode) {
				refreshDetail();
			}
		} else {

			detailData.setFreeTether(0);
			int amout2 = detailData.getAmount();
			detailData.setAmount(0);
			// Switching to company support mirrors this, and the prepayment is then capped at the
			// full GONGSI price: 700000 against a price of 650000 becomes 650000.
			if (amout2 == LoanCalculator.calcPrice(telecom, subTelecom, detailData.getDiscountMode(), detailData, LoanCalculator.PriceType.HALBU_PRICE)) {
				detailData.setAmount(LoanCalculator.calcPrice(telecom, subTelecom, SupportType.GONGSI, detailData, LoanCalculator.PriceType.HALBU_PRICE));
			} else {
				detailData.setAmount(amout2);
			}

			int newamCheck = detailData.getAmount();
			detailData.setAmount(0);
			int amcheck2 = LoanCalculator.calcPrice(telecom, subTelecom, SupportType.GONGSI, detailData, LoanCalculator.PriceType.HALBU_PRICE);
			if (newamCheck > amcheck2) {
				detailData.setAmount(amcheck2);
			} else {
				detailData.setAmount(newamCheck);
			}
			if (!isBackupMode) {
				refreshDetail();
			}

		}
		// Secondary support was just turned off while its tab is still on, so an extra equal to
		// the reduced value goes back to the full 15% amount. With 60000 as the capped 15% and a
		// ratio of 1000, (60000 - 800) / 1000 is 59 in integer division, giving 59000, so an extra
		// of 59000 becomes 60000.
		if (!detailData.isSecondaryEnabled() && bottomLayout.isSelected()) {
			int phonPre = (int) (detailData.getSmsTotal() * 0.15);
			phonPre = detailData.capToLimit(phonPre);
			int percentInt = Carrier.getRatio(telecom, subTelecom);
			int exPercent = (int) (Math.floor((phonPre - 800) / percentInt) * percentInt);
			if (detailData.getExtra() == exPercent) {
				detailData.setExtra(phonPre);
			}
		}
		// The tabs are redrawn last, after the comparisons above have used their old state.
		refreshModeLayouts();
		if (isBackupMode) {
			refreshDetail();
		}
	}

	/**
	 * Redraws the screen in a fixed order: the device column, the plan column, the keep column,
	 * then inside its callback the comparison column and the usage row, then the services and edit
	 * fields. bindAddon reloads the comparison promotions from the main plan instead of rebinding
	 * the stored comparison plan.
	 */
	private void reloadDetail(boolean bindProduct, final boolean bindAddon) {
		bindPrices();
		bindBenefits();
		refreshPriceViews(new Runnable() {
			@Override
			public void run() {
				if (bindAddon) {
					loadAddons(detailData.asBase());
					lastTelecomKey = detailData.getMemo();
					lastMakeKey = detailData.getPromo();
				} else {
					bindProduct(addonContainer.getTag() == null ? null : (PlanDetail2) addonContainer.getTag());
				}
				bindUsage();

			}
		});
		if (bindProduct) {
			updateServiceViews();
		}
		fillEditFields();

	}

	/**
	 * Asks whether the manually entered promotion amount should carry over to the new comparison
	 * plan. Yes opens a number dialog whose amount replaces both promotion slots of yogumInfo, and
	 * the plan is bound when that dialog closes. No loads the plan's own promotions instead.
	 */
	private void showManualDiscountDialog(final PlanDetail2 yogumInfo) {
		final BasicDialog dialog = new BasicDialog(activity);
		dialog.setMessage("프로모션 할인 금액이 수동입력되었습니다.\n변경 후 요금제에도 프로모션할인을 수동입력하시겠습니까?");
		dialog.setOkButton("예", new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final NumberInputDialog numberDialog = new NumberInputDialog(ActPhoneDetail.activity, 0, NumberInputDialog.InputMode.PROMOTION);
				numberDialog.setListener(new NumberInputDialog.OnNumberSelectedListener() {

					@Override
					public void onNumberSelected(int amount) {

						// Both slots (true, then false) get the same steps: promotion texts
						// cleared, the amount applied and the manual flag set.
						yogumInfo.setMemoOrPromo("", true);

						yogumInfo.setPromoDetailOrExtra("", true);

						yogumInfo.applyAmount(amount, true);

						yogumInfo.setDataOrVoiceEnabled(true, true);
						yogumInfo.setMemoOrPromo("", false);

						yogumInfo.setPromoDetailOrExtra("", false);

						yogumInfo.applyAmount(amount, false);

						yogumInfo.setDataOrVoiceEnabled(true, false);

					}
				});
				numberDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						bindProduct(yogumInfo);

					}
				});
				numberDialog.show();
			}
		});
		dialog.setCancelButton("아니요", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadAddons(yogumInfo);

			}
		});
		// Only the buttons can close this dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Lays out the memo box beside the notice box. isZoom, used while capturing, lets the memo
	 * grow to its full measured text height when that is taller than the notice box, and
	 * top-aligns the notice. Otherwise the heights go back to match or wrap content.
	 */
	private void adjustMemoLayout(boolean isZoom) {

		View editBox = (View) memoEdit.getParent();
		View memoBox = findViewById(R.id.ll_detail_notice_container);
		RelativeLayout.LayoutParams editBoxParam = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		editBoxParam.setMargins(getResources().getDimensionPixelSize(R.dimen.all07), getResources().getDimensionPixelSize(R.dimen.margin_memo), getResources().getDimensionPixelSize(R.dimen.all07), getResources().getDimensionPixelSize(R.dimen.all07));
		RelativeLayout.LayoutParams layoutParams = buildMemoParams();
		RelativeLayout.LayoutParams lparms2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lparms2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lparms2.addRule(RelativeLayout.LEFT_OF, R.id.rl_detail_memo_container);
		memoEdit.setLayoutParams(editBoxParam);
		editBox.setLayoutParams(layoutParams);
		memoBox.setLayoutParams(lparms2);

		if (isZoom) {
			// measure(0, 0) measures without constraints, which gives the height the whole text
			// needs.
			memoEdit.measure(0, 0);
			editBox.measure(0, 0);
			int newHeight = editBox.getMeasuredHeight() + getResources().getDimensionPixelSize(R.dimen.all07);
			int orginHeight = memoBox.getHeight();
			if (editBox.getMeasuredHeight() > orginHeight) {
				memoEdit.getLayoutParams().height = newHeight;
				editBox.getLayoutParams().height = newHeight;
				memoBox.getLayoutParams().height = newHeight;
			}
			((LinearLayout) memoBox).setGravity(Gravity.TOP);
		} else {
			memoEdit.getLayoutParams().height = LayoutParams.MATCH_PARENT;
			editBox.getLayoutParams().height = LayoutParams.MATCH_PARENT;
			memoBox.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			((LinearLayout) memoBox).setGravity(Gravity.CENTER);
		}

		memoEdit.invalidate();
		editBox.invalidate();
		memoBox.invalidate();
	}

	/**
	 * Chooses where the initial state comes from. It uses the cable controller when "activity"
	 * names BaseStepController, the launch extras when there is no saved index "lIdx", or the
	 * server record with that index. Any exception, such as missing extras, is logged and leaves
	 * the screen empty.
	 */
	private void loadFromIntent2() {
		try {
			Bundle extra = getIntent().getExtras();
			if (extra.getString("activity") != null && extra.getString("activity").equals(BaseStepController.class.getName())) {
				loadFromIntent();
				return;
			}
			if (CommonUtils.isEmptyOrNull(extra.getString("lIdx"))) {
				final Carrier telecom = (Carrier) extra.getSerializable("telecom");
				final Carrier subTelecom = (Carrier) extra.getSerializable("subTelecom");
				String phoneId = extra.getString("phoneMaker");
				String phoneCode = extra.getString("phoneName");
				String phoneNote = extra.getString("phoneModel");
				String promo = extra.getString("yogumIdx");
				// Without a maker and without a plan there is nothing to show.
				if (CommonUtils.isEmptyOrNull(phoneId) && CommonUtils.isEmptyOrNull(promo)) {
					return;
				} else {
					if (telecom != null) {

						// A sub-brand carrier needs its sub carrier; without one nothing is
						// loaded.
						if (Carrier.isSubBrand(telecom) && subTelecom == null) {
							return;
						}
						applyCarrier(telecom, subTelecom);

						try {
							detailData.setDiscountMode((SupportType) extra.getSerializable("discountModeType"));
						} catch (Exception e) {

							detailData.setDiscountMode(SupportType.GONGSI);
						}

						detailData.setEnabled(extra.getBoolean("isAdditionalMode", false));
						detailData.setSecondaryEnabled(false);
						refreshPrice(false);

						// The device fields are set only when both maker and model are present.
						if (!CommonUtils.isEmptyOrNull(phoneId) && !CommonUtils.isEmptyOrNull(phoneNote)) {
							detailData.setDetailType((DeviceType) extra.getSerializable("modelType"));
							detailData.setDetailName(phoneId);
							detailData.setDetailNote(phoneNote);

							detailData.setDataLimit(extra.getInt("halbuMonth"));
							detailData.setDetailCode(phoneCode);
						}
						final boolean isCustomizeYogum = extra.getBoolean("isCustomizeYogum");
						// With no model the plan is fetched in sangdam mode, which does not need
						// the device.
						showOptionDialog(promo, true, sangdamMode || CommonUtils.isEmptyOrNull(phoneNote), isCustomizeYogum, new ResultCallback() {
							@Override
							public void onResult(PlanDetail2 yogumInfo) {
								// Except for one carrier, the free SMS label comes from the
								// extras. Text containing "무제한" stays "무제한"; otherwise its number
								// is formatted and " 건" appended.
								if (isCustomizeYogum && telecom != Carrier.KT) {
									String pre = extra.getString("free_sms");
									yogumInfo.setSmsLabel(pre.contains("무제한") ? "무제한" : CommonUtils.formatThousands("" + CommonUtils.parseIntFromText(pre)) + " 건");
								}
								try {
									yogumInfo.setPeriod(extra.getInt("yakjungMonth"));
								} catch (Exception e) {
									yogumInfo.setPeriod(24);
								}

								detailData.copyBase(yogumInfo);

								if (detailData.isEnabled()) {
									detailData.setExtra(extra.getInt("additionalDiscount", 0));
								}

								// With no installment months the amount is set to the full
								// installment price, meaning paid in full.
								if (detailData.getDataLimit() == 0) {
									detailData.setAmount(LoanCalculator.calcPrice(telecom, subTelecom, detailData.getDiscountMode(), detailData, LoanCalculator.PriceType.HALBU_PRICE));
								}

								refreshDetail();
							}
						});
						overridePendingTransition(R.anim.tr_in_left, R.anim.tr_out_30_left);
					}
				}
				return;
			} else {
				// A saved index loads the record from the server, and a failure closes the screen.
				ResponseParser mParser = new ResponseParser(activity, true, ResponseParser.Mode.view) {

					@Override
					public void onResponse(int mTranId, Response rDTO) {
						if (rDTO.getResult().equals("Y")) {
							applyDetail((TariffDetail) rDTO.getList().get(0));


						} else {
							ToastHelper.show(ActPhoneDetail.activity, "해당 저장 데이터를 불러올 수 없습니다.");
							ActPhoneDetail.this.finish();
						}

					}
				};

				mParser.addParam("ds_idx", extra.getString("lIdx"));
				mParser.execute(true, true);

				return;
			}
		} catch (Exception e) {

			ThrowableExtension.printStackTrace(e);
			return;
		}
	}

	/**
	 * Width of one of three value columns: the usable size minus the outer margins, divided by 3,
	 * minus the inner margins, the title width and a spacing. A usable size of 1800, outer margin
	 * 20, inner margin 10, title 200 and spacing 20 give 1760 / 3 - 240 = 346.
	 */
	private int calcColumnWidth() {
		int sumOutMargin = getResources().getDimensionPixelSize(R.dimen.fixsize_outmargin) * 2;
		int sumInMargin = getResources().getDimensionPixelSize(R.dimen.fixsize_inmargin) * 2;
		int leftHeight = CommonUtils.getUsableHeight(activity, getWindowManager()) - sumOutMargin;
		return (leftHeight / 3) - (sumInMargin + getResources().getDimensionPixelSize(R.dimen.fixsize_title) + getResources().getDimensionPixelSize(R.dimen.all20));
	}

	/**
	 * Tapping anywhere on the memo container focuses the memo and opens the keyboard.
	 */
	private void bindMemoClick() {
		RelativeLayout.LayoutParams layoutParams = buildMemoParams();
		findViewById(R.id.rl_detail_memo_container).setLayoutParams(layoutParams);
		findViewById(R.id.rl_detail_memo_container).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				memoEdit.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(memoEdit, 0);
			}
		});
	}

	/**
	 * Memo box params are 60% of the usable size after margins, with height 0 because ALIGN_TOP
	 * and ALIGN_BOTTOM tie the box to the notice box. A usable size of 1800 with all10 of 10 and
	 * all15 of 30 gives 1800 - 20 - 30 = 1750, so the box is 1050 px wide.
	 */
	private RelativeLayout.LayoutParams buildMemoParams() {
		int leftWidth = CommonUtils.getUsableHeight(activity, getWindowManager()) - (getResources().getDimensionPixelSize(R.dimen.all10) * 2) - getResources().getDimensionPixelSize(R.dimen.all15);
		int rightWidth = (int) (leftWidth * 0.6);

		// 메모 영역이 공지 영역과 같은 높이로 오른쪽에 붙도록 레이아웃 정보를 생성한다.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rightWidth, 0);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.ll_detail_notice_container);
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ll_detail_notice_container);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.all15), 0, 0, 0);
		return layoutParams;
	}

	/**
	 * The selector container is 40% of the usable size after padding.
	 */
	private void setupSelectorLayout() {
		choiceButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openPhoneList();
			}
		});
		int padding = getResources().getDimensionPixelSize(R.dimen.all10);
		int height = CommonUtils.getUsableHeight(activity, getWindowManager()) - (padding * 2);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (height * 0.4));
		int margin = getResources().getDimensionPixelSize(R.dimen.all10);
		layoutParams.setMargins(margin, margin, margin, 0);
		findViewById(R.id.fl_container).setLayoutParams(layoutParams);
	}

	/**
	 * Creates the device spec view with the current device code and loads its spec; its button
	 * opens the device list.
	 */
	private void setupPhoneSelector() {
		captureController = new PhoneSpecView(activity, detailData.getDetailCode(), -1, false);
		((FrameLayout) findViewById(R.id.fl_container)).addView(captureController);
		captureController.setActionButton("단말기 변경", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openPhoneList();
			}
		});
		captureController.loadSpec(true);
	}

	/**
	 * Wires the floating menu, the top action buttons and the two macro buttons.
	 */
	private void bindActionButtons() {
		View.OnClickListener fmListner = new View.OnClickListener() {

			public void onClick(final View v1) {
				// The menu button toggles two buttons that slide and fade in or out one after
				// another. Each starts 150 ms after the previous one and runs for 300 ms, and
				// hiding sets GONE when the animation ends.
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

						final TranslateAnimation ta = new TranslateAnimation(
								Animation.RELATIVE_TO_SELF, nx, Animation.RELATIVE_TO_SELF,
								ox, Animation.RELATIVE_TO_SELF, 0,
								Animation.RELATIVE_TO_SELF, 0);
						final AlphaAnimation aa = new AlphaAnimation(fsx, tsx);
						as.addAnimation(ta);
						as.addAnimation(aa);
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
					// The cable controller gets the cable bundle from the intent and the current
					// state from buildSaveBundle.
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
			// Builds the print rules. GONGSI uses the BACK form, CHOICE20 under two carriers uses
			// CHOICE2, and everything else uses CHOICE. The customer phone falls back to the
			// "mPhone" preference, and the cable cart is attached when the intent has one.
			private PlanRules createPlanRules() {
				FormCategory fct = detailData.getDiscountMode() == SupportType.GONGSI ? FormCategory.BACK
						: (telecom == Carrier.SKT || telecom == Carrier.LG)
								&& detailData.getDiscountMode() == SupportType.CHOICE20 ? FormCategory.CHOICE2
								: FormCategory.CHOICE;
				String cPhone = customerPhone;
				if (CommonUtils.isEmptyOrNull(cPhone))
					cPhone = PrefHelper.getPref(ActPhoneDetail.activity, "mPhone");
				PlanRules pr0 = new PlanRules(telecom, subTelecom, PrefHelper
						.getPref(ActPhoneDetail.activity, "mName"),
						customerName, cPhone, amountText2.getText().toString(),
						detailData, captureController.getSpecColorText(), newGulhab,
						discountCalculator, fct);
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
							// A picked record replaces the whole screen through applyDetail.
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
					// The save dialog gets a snapshot built by buildPhoneData.
					calcBaseDialog.setDsData(buildPhoneData());
					calcBaseDialog.show();
				} else if (v.getId() == R.id.btn_detail_print) //인쇄하기
				{
					// Print rules exist only when both the device code and the device note are
					// set, and each card dialog only when its card fields are set.
					PlanRules pr = null;
					if (!CommonUtils.isEmptyOrNull(detailData.getDetailCode())
							&& !CommonUtils.isEmptyOrNull(detailData.getDetailNote()))
						pr = createPlanRules();
					findViewById(R.id.ll_detail_container);
					CardDetailDialog printDetailA = null, printDetailB = null;
					if (!CommonUtils.isEmptyOrNull(detailData.getTitle2())) {
						printDetailA = new CardDetailDialog(ActPhoneDetail.activity,
								telecom, subTelecom, detailData.getTitle2(), true);
						printDetailA.setDiscountLabel(detailData.getSubtitle2());
						printDetailA.setMonth(detailData.getBaseFee());
						printDetailA.setPrice(detailData.getExtraFee());
						printDetailA.setRate(detailData.getRate());
					}
					if (!CommonUtils.isEmptyOrNull(detailData.getSimpleName())) {
						printDetailB = new CardDetailDialog(ActPhoneDetail.activity,
								telecom, subTelecom, detailData.getSimpleName(), true);
						printDetailB.setDiscountLabel(detailData.getDeviceName());
						printDetailB.setMonth(0);
						printDetailB.setPrice(0);
						printDetailB.setRate(detailData.getDiscountAmount());
					}
					// The print dialog is kept between prints; the payment info is taken from it
					// before the print job is set.
					if (dateDialog == null)
						dateDialog = new PrintDialog(ActPhoneDetail.activity, telecom, subTelecom, true);
					final PaymentInfo dn = dateDialog.getPaymentInfo();
					if (pr != null)
						pr.setLookup(dn);
					dateDialog.setPrintJob(pr);
					// The activity is passed as capture source in consultation mode, when editing
					// is off, or when a plan is chosen; in any other case null is
					// passed.
					dateDialog.setCaptureOption(sangdamMode || !isEditable()
							|| !CommonUtils.isEmptyOrNull(detailData.getTitle()) ? ActPhoneDetail.this : null);
					dateDialog.setCardOptionA(printDetailA);
					dateDialog.setCardOptionB(printDetailB);
					dateDialog.show();
				} else if (v.getId() == R.id.btn_detail_aging)
					startActivity(new Intent(ActPhoneDetail.activity, DlgAging.class));
				else if (v.getId() == R.id.btn_detail_compare) { //요금제 할인 변경
					if (sangdamMode)
						ToastHelper.show(ActPhoneDetail.activity,
								"현재 모드에서는 볼 수 없습니다.");
					else if (CommonUtils.isEmptyOrNull(detailData.getDetailNote())
							|| CommonUtils.isEmptyOrNull(detailData.getPlanName()))
						ToastHelper.show(ActPhoneDetail.activity,
								"구입모델과 요금제를 선택해 주세요.");
					else {
						final GongsiCompareDialog gcd2 = new GongsiCompareDialog(
								ActPhoneDetail.activity, detailData);
						// Choosing another support type in the compare dialog applies it like a
						// tab change.
						gcd2.setDiscountListener(new GongsiCompareDialog.OnDiscountSelectListener() {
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
							|| CommonUtils.isEmptyOrNull(detailData.getPlanName()))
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

		// Both macro buttons open a MacroDialog, and the second argument is true only for the
		// settings button. The picked text is appended to the memo on a new line.
		final View.OnClickListener clk2 = new View.OnClickListener() {
			public void onClick(final View v) {
				final MacroDialog md = new MacroDialog(ActPhoneDetail.activity, v.getId() == R.id.btn_detail_macrosetting);
				md.setMacroListener(new InputFormDialog.OnConfirmListener() {
					public void onConfirm(final Dialog dialog, final String[] strArr) {
						final String txt = memoEdit.getText().toString();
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

	/**
	 * One listener serves all six mode tabs. It changes sangdamMode and the model, and
	 * refreshPrice(true) then reconciles them with the tabs' old selection.
	 */
	private void bindModeButtons() {
		// 모드변경 버튼 눌렸을때 이벤트
		View.OnClickListener onClick2 = new View.OnClickListener() {

			public void onClick(final View v) {
				if (v.getId() == R.id.btn_detail_sangdam) {
					// Leaving sangdam mode also returns to GONGSI.
					sangdamMode = !sangdamMode;
					if (!sangdamMode)
						detailData.setDiscountMode(SupportType.GONGSI);
				} else if (v.getId() == R.id.btn_detail_mode_gongsi
						|| v.getId() == R.id.btn_detail_mode_choice20
						|| v.getId() == R.id.btn_detail_mode_choice25)
					if (!v.isSelected()) {
						// Only a tab that is not already on changes the mode, and doing so turns
						// off additional and secondary support.
						SupportType st = null;
						if (v.getId() == R.id.btn_detail_mode_gongsi) {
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
						detailData.setEnabled(false);
						detailData.setSecondaryEnabled(false);
					} else {
						// Tapping the selected choice tab in sangdam mode switches back to GONGSI.
						if (sangdamMode
								&& (v.getId() == R.id.btn_detail_mode_choice20 || v
										.getId() == R.id.btn_detail_mode_choice25))
							detailData.setDiscountMode(SupportType.GONGSI);
					}
				else if (v.getId() == R.id.btn_detail_mode_additional) {
					// Without company support, tapping an unselected tab only shows a toast, while
					// a selected one falls through to refreshPrice.
					if (!detailData.isCompany()) {
						if (!v.isSelected()) {
							ToastHelper.show(
									ActPhoneDetail.activity,
									"공시지원일 때만 가능합니다.");
							return;
						}
					} else {
						if (CommonUtils.isEmptyOrNull(detailData.getPlanName())) {
							ToastHelper.show(
									ActPhoneDetail.activity,
									"요금제를 선택해 주세요!");
							return;
						}
						// The additional flag toggles and its amount is reset. When the flag turns
						// on and there is room, a price or percent input opens; closing it keeps
						// the flag only if a positive amount was entered.
						detailData.setEnabled(!detailData.isEnabled());
						detailData.setExtra(0);
						if (detailData.isEnabled()) {
							if (canAddAdditional()) {
								final SelectDialog ds = new SelectDialog(
										ActPhoneDetail.activity, new int[] {
												R.drawable.btn_cal_sel01,
												R.drawable.btn_cal_sel02 });
								ds.setClickListeners(new View.OnClickListener[] {
										createDiscountClickListener(NumberInputDialog.InputMode.PLUS_PRICE),
										createDiscountClickListener(NumberInputDialog.InputMode.PLUS_PERCENT) }, true);
								ds.setOnDismissListener(new DialogInterface.OnDismissListener() {
									public void onDismiss(final DialogInterface dialog) {
										final boolean tipex = detailData.getExtra() > 0;
										detailData.setEnabled(tipex);
										setLayoutChecked(additionalLayout, tipex);
									}
								});
								ds.setCancelable(false);
								ds.show();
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
				refreshPrice(true);
			}
		};
		sangdamLayout.setOnClickListener(onClick2);
		layoutPrice.setOnClickListener(onClick2);
		additionalLayout.setOnClickListener(onClick2);
		bottomLayout.setOnClickListener(onClick2);
		choice25Layout.setOnClickListener(onClick2);
		choice20Layout.setOnClickListener(onClick2);
		// The screen starts on the GONGSI tab.
		setLayoutChecked(layoutPrice, true);
		detailData.setDiscountMode(SupportType.GONGSI);
	}

	/**
	 * True when the first device price exceeds the support amount: 900000 against 500000 leaves
	 * room for additional support.
	 */
	private boolean canAddAdditional() {
		return detailData.getVoiceMinutes() > detailData.getSmsTotal();
	}

	/**
	 * Turns off sangdam mode and additional support, selects GONGSI and reprices.
	 */
	private void resetToGongsi() {
		sangdamMode = false;
		detailData.setDiscountMode(SupportType.GONGSI);
		detailData.setEnabled(false);
		setLayoutChecked(additionalLayout, false);
		setLayoutChecked(bottomLayout, false);
		refreshPrice(false);
	}

	/**
	 * Derives every tab's selection from the model and sangdamMode; sangdam mode suppresses the
	 * gongsi, additional and mnp checks.
	 */
	private void refreshModeLayouts() {
		setLayoutChecked(sangdamLayout, sangdamMode);
		setLayoutChecked(layoutPrice, detailData.isCompany() && !sangdamMode);
		setLayoutChecked(additionalLayout, detailData.isEnabled() && !sangdamMode);
		setLayoutChecked(bottomLayout, detailData.isSecondaryEnabled() && !sangdamMode);
		setLayoutChecked(choice20Layout, detailData.isChoice20());
		setLayoutChecked(choice25Layout, detailData.isChoice25());
	}

	/**
	 * One listener for the plan, discount, card and device-price views. It dispatches on view IDs,
	 * and several fields point to the same view (see onCreate), so the ID decides the branch, not
	 * the field name.
	 */
	private void setupClickListeners() {
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.tv_detail_yogum_name
						|| v.getId() == R.id.tv_detail_total_other_yogum) {
					if (!isEditable()) {
						// Request codes: 555 for the comparison plan, 301 for the main plan in
						// sangdam mode, and 502 otherwise.
						int requestCode = 0;
						if (v.getId() == R.id.tv_detail_total_other_yogum) {
							requestCode = 555;
						} else if (sangdamMode) {
							requestCode = 301;
						} else {
							requestCode = 502;
						}

						openYogumList(detailData.getDetailNote(), detailData.getDetailTitle(), requestCode);
					} else {
						ToastHelper.show(activity, "구입 모델을 선택해 주세요!");
					}
				} else if (v.getId() == R.id.tv_detail_danmal_beforecard) {
					Intent intent = new Intent(activity, DlgListCard.class);
					intent.putExtra("telecom", telecom);
					intent.putExtra("subTelecom", subTelecom);
					intent.putExtra("mode", ListMode.LIST_CARD_BEFORE);
					intent.putExtra("showButton", false);
					// 604 returns the card before purchase; 603 below returns the card after
					// purchase.
					startActivityForResult(intent, 604);
					return;
				} else if (v.getId() == R.id.tv_detail_yogum_aftercard) {
					Intent intent = new Intent(activity, DlgListCard.class);
					intent.putExtra("telecom", telecom);
					intent.putExtra("subTelecom", subTelecom);
					intent.putExtra("mode", ListMode.LIST_CARD_AFTER);
					intent.putExtra("showButton", false);
					startActivityForResult(intent, 603);
					return;
				} else if (v.getId() == R.id.tv_detail_yogum_gulhabdis) {
					// Combination spinner for three carrier cases, built from parallel resource
					// arrays chosen by carrier.
					if (telecom == Carrier.SKT || telecom == Carrier.KT || (telecom == Carrier.Hello && subTelecom == Carrier.KT)) {
						int idx_id = -1;
						int name_id = -1;
						int type_id = -1;
						int value_id = -1;
						switch (telecom) {
							case SKT:
							case SKB:
								idx_id = R.array.gulhab_idx_skt;
								name_id = R.array.gulhab_name_skt;
								type_id = R.array.gulhab_type_skt;
								value_id = R.array.gulhab_value_skt;
								break;
							case KT:
								idx_id = R.array.gulhab_idx_kt;
								name_id = R.array.gulhab_name_kt;
								type_id = R.array.gulhab_type_kt;
								value_id = R.array.gulhab_value_kt;
								break;
							default:
								idx_id = R.array.gulhab_idx_hello;
								name_id = R.array.gulhab_name_hello;
								type_id = R.array.gulhab_type_hello;
								value_id = R.array.gulhab_value_hello;
								break;
						}

						final String[] idxArr = idx_id == -1 ? null : getResources().getStringArray(idx_id);
						final String[] nameArr = getResources().getStringArray(name_id);
						final String[] typeArr = getResources().getStringArray(type_id);
						final String[] valueArr = getResources().getStringArray(value_id);
						// Names containing the year markers get a rate suffix for display only.
						// The pick handler reads this carrier's names from a fresh array, so the
						// stored plan name has no suffix.
						if (name_id == R.array.gulhab_name_skt) {
							for (int i = 0; i < nameArr.length; i++) {
								String name = nameArr[i];

								if (name.contains("10년")) {
									name += "10% (BAND계열 0%)";
								} else if (name.contains("20년")) {
									name += "20% (BAND계열 0%)";
								} else if (name.contains("30년")) {
									if (name.contains("미만")) {
										name += "30% (BAND계열 10%)";
									} else {
										name += "50% (BAND계열 30%)";
									}
								}

								nameArr[i] = name;
							}
						}
						final SpinnerDialog spinnerDialog = new SpinnerDialog(activity);
						spinnerDialog.showItems(new ArrayList<String>(Arrays.asList(nameArr)));
						spinnerDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
								String planName = telecom == Carrier.SKT ?
										getResources().getStringArray(R.array.gulhab_name_skt)[i] : nameArr[i];
								String priceType = typeArr[i];
								int amount = Integer.valueOf(valueArr[i]);
								String category = "";
								if (idxArr != null) {
									category = idxArr[i];
								}

								// The two owner combinations go through showPriceDialog, with
								// their category stored first.
								PlanType type = PlanType.fromLabel(planName);
								if (type == PlanType.TYPE_PRICESUM
										|| type == PlanType.TYPE_LGFAMILY) {
									discountCalculator = null;
									lgEasyDialog = null;

									detailData.setCategory(category);
									showPriceDialog(planName);
									return;
								} else {
									// Fixed-rate combinations need a device and a chosen plan, and
									// "미적용" clears the combination instead.
									if (isEditable()) {
										ToastHelper.show(activity, "단말기를 선택해 주세요!");
										return;
									}

									if (!CommonUtils.isEmptyOrNull(detailData.getSubtitle())
											|| planName.equals("미적용")) {
										newGulhab = null;
										pickerDialog = null;
										lgEasyDialog = null;
										discountCalculator = null;

										if (planName.equals("미적용")) {
											resetSelection();
										} else {
											if (!detailData.asBase().isAvailableFor(telecom, planName)) {
												showPriceChangeWarning(true, planName);
												return;
											}
											detailData.setCategory(category);

											// A TV plus combination asks for two values. The rate
											// is the range value, plus 3000 when the name contains
											// "프리", so 5000 becomes 8000; a cancelled pick (-1)
											// clears the selection.
											if (planName.contains("TV") && planName.contains("플러스")) {
												if (!detailData.asBase().isAvailableFor(Carrier.SKT, planName)) {
													return;
												}
												TvPlusDialog tvPlusDialog = new TvPlusDialog(activity);
												tvPlusDialog.setOnSelectedListener(new TvPlusDialog.OnSelectedListener() {
													@Override
													public void onSelected(int range, int promo) {
														if (range != -1 && promo != -1) {
															detailData.setPlan(planName);
															detailData.setPriceType(priceType);
															detailData.setDiscountRate(planName.contains("프리") ? 3000 + range : range);
														} else {
															resetSelection();
														}

														refreshDetail();
													}
												});
												tvPlusDialog.show();
												return;
											}

											detailData.setPlan(planName);
											detailData.setPriceType(priceType);
											detailData.setDiscountRate(amount);

											// This warning is shown after the combination has
											// already been applied.
											if (telecom == Carrier.KT
													&& planName.contains("구 가족")) {
												BasicDialog dialog = new BasicDialog(activity);
												dialog.setMessage("해당 할인은 신규 가입이 불가능하며, 기존 결합 가입자만 할인 가능합니다.");
												dialog.setOkButton((View.OnClickListener) null);
												dialog.show();
											}
										}
									} else {
										ToastHelper.show(activity, "요금제를 선택해 주세요!");
										return;
									}
								}

								refreshDetail();
							}
						});
						spinnerDialog.show();
					} else if (telecom == Carrier.LG) {
						final String[] idxArr = getResources().getStringArray(R.array.gulhab_idx_lg);
						final String[] nameArr = getResources().getStringArray(R.array.gulhab_name_lg);
						final SpinnerDialog spinnerDialog = new SpinnerDialog(activity);
						spinnerDialog.showItems(new ArrayList<String>(Arrays.asList(nameArr)));
						spinnerDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
								String name = nameArr[i];
								String category = idxArr[i];

								detailData.setCategory(category);

								// Names containing "Home2" lose their parenthesised part before
								// the type is read.
								if (name.contains("Home2") && name.contains("(")) {
									name = name.substring(0, name.indexOf("("));
								}
								PlanType type = PlanType.fromLabel(name);

								// Entry 0 clears every combination.
								if (i == 0) {
									newGulhab = null;
									pickerDialog = null;
									discountCalculator = null;
									lgEasyDialog = null;
									resetSelection();
									refreshDetail();
								} else if (type == PlanType.TYPE_PRICESUM
										|| type == PlanType.TYPE_LGFAMILY) {
									discountCalculator = null;
									lgEasyDialog = null;

									if (name.contains("(")) {
										name.substring(0, name.indexOf("("));
									}
									showPriceDialog(name);
								} else if (type == PlanType.TYPE_LGEASY) {
									// TYPE_LGEASY needs an eligible main line. The dialog is
									// reused, with the model put in the self slot each time.
									if (!PlanBundle2.isEligibleLine(detailData)) {
										showPriceChangeWarning(true, PlanBundle2.getFamilyPlanName());
										return;
									}
									newGulhab = null;
									pickerDialog = null;
									if (lgEasyDialog == null) {
										lgEasyDialog = new MonkeySphereDialog(activity);
										PlanDetail2[] arr = new PlanDetail2[lgEasyDialog.getProductCount()];
										arr[0] = detailData;
										lgEasyDialog.setProducts(arr);
										lgEasyDialog.setSelfSelectable(true);
										lgEasyDialog.setOnResultListener(new MonkeySphereDialog.OnResultListener() {
											@Override
											public void onResult(PlanBundle2 calculator) {
												// The result is ignored without a device or a plan.
												// Otherwise the calculator's discount for its
												// current line becomes the rate, and a null
												// calculator clears the selection.
												if (isEditable() || CommonUtils.isEmptyOrNull(detailData.getSubtitle())) {
													if (isEditable()) {
														ToastHelper.show(activity, "단말기를 선택해주세요!");
													} else {
														ToastHelper.show(activity, "요금제를 선택해주세요!");
													}
													lgEasyDialog = null;
													discountCalculator = null;
													return;
												}

												discountCalculator = calculator;
												if (discountCalculator == null) {
													resetSelection();
												} else {
													String name = PlanBundle2.getFamilyPlanName();
													int amount = discountCalculator.getDiscounts()[calculator.getCount()];
													detailData.setPlan(name);
													detailData.setPriceType("PRICE");
													detailData.setDiscountRate(amount);
												}
												refreshDetail();
											}
										});
									} else {
										lgEasyDialog.setProductAt(lgEasyDialog.getSelfIndex(), detailData);
									}
									lgEasyDialog.show();
								} else {
									newGulhab = null;
									pickerDialog = null;
									discountCalculator = null;
									lgEasyDialog = null;

									// Names containing "Yo" open the price preview. A plan that is
									// set but unavailable for this combination only warns.
									if (name.contains("Yo")) {
										if (!CommonUtils.isEmptyOrNull(detailData.getSubtitle())
												&& (!detailData.isAvailable() || !detailData.asBase().isAvailableFor(telecom, name))) {
											showPriceChangeWarning(true, name);
											return;
										}

										PricePreviewDialog dlg = new PricePreviewDialog(activity,
												detailData.isSmartEnabled() || detailData.isKidsEnabled(), detailData.getBaseAmount());
										dlg.setListener((planName, amount, smartDeviceAvailable, smartDeviceEnabled) -> {
											if (isEditable()) {
												ToastHelper.show(activity, "단말기를 선택해 주세요!");
											} else {
												if (!CommonUtils.isEmptyOrNull(detailData.getSubtitle())) {
													detailData.setCategory(category);
													detailData.setPlan(planName);
													detailData.setPriceType("PRICE");
													detailData.setDiscountRate(amount);
													refreshDetail();
												} else {
													ToastHelper.show(activity, "요금제를 선택해 주세요!");
												}
											}
										});
										dlg.show();
										return;
									}
								}
							}
						});
						spinnerDialog.show();
					} else {
						ToastHelper.show(activity, "지원되지 않는 할인입니다.");
					}
				} else if (v.getId() == R.id.tv_detail_yogum_bokjidis) {
					// Welfare discount spinner for major carriers; the labels are built from
					// parallel name, type and value arrays.
					if (Carrier.isMajor(telecom)) {
						String[] nameArr = getResources().getStringArray(R.array.bokji_name);
						String[] typeArr = getResources().getStringArray(R.array.bokji_type);
						String[] valueArr = getResources().getStringArray(R.array.bokji_value);

						ArrayList<String> list = new ArrayList<>();
						for (int i = 0; i < nameArr.length; i++) {
							String value = CommonUtils.formatThousands(valueArr[i]);
							int rate = 0;
							// Fixed amounts are parsed back with parseIntFromText and shown with a
							// tenth added, so 11000 shows as 12100.
							if (typeArr[i].equals("PERCENT")) {
								value += "%";
							} else {
								rate = CommonUtils.parseIntFromText(value);
								rate += rate / 10;
								value = formatWon(rate, false);
							}

							String name = nameArr[i];
							// The first entry is shown without an amount suffix
							if (i != 0) {
								if (!name.contains("차상위") && !name.contains("주거/교육")) {
									if (!name.contains("연금")) {
										name += "(" + value + ")";
									} else {
										name += "(50%, 최대 12,100원)";
									}
								} else {
									name += "(12,100원+35%, 최대 23,650원)";
								}
							}

							list.add(name);
						}
						SpinnerDialog dialog = new SpinnerDialog(activity);
						dialog.showItems(list);
						dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
								if (isEditable()) {
									ToastHelper.show(activity, "단말기를 선택해 주세요!");
								} else {
									if (!CommonUtils.isEmptyOrNull(detailData.getSubtitle())) {
										int amount = 0;
										String name = "";
										String type = "PRICE";
										// Entry 0 clears the option to an empty name, type "PRICE"
										// and 0.
										if (i != 0) {
											amount = Integer.parseInt(valueArr[i]);
											type = typeArr[i];
											name = nameArr[i];
										}
										detailData.setOption(name);
										detailData.setOptionType(type);
										detailData.setPromoRate(amount);
										refreshDetail();
									} else {
										ToastHelper.show(activity, "요금제를 선택해 주세요!");
									}
								}
							}
						});
						dialog.show();
					} else {
						ToastHelper.show(activity, "지원되지 않는 할인입니다.");
					}
				} else if (isEditable()) {
					// All remaining views need a selected phone and plan first
					ToastHelper.show(activity, "단말기를 선택해 주세요!");
				} else if (CommonUtils.isEmptyOrNull(detailData.getSubtitle())) {
					ToastHelper.show(activity, "요금제를 선택해 주세요!");
				} else if (v.getId() == R.id.tv_detail_danmal_firstprice
						|| v.getId() == R.id.rl_detail_danmal_backprice
						|| v.getId() == R.id.tv_detail_danmal_pointdis
						|| v.getId() == R.id.tv_detail_danmal_beforecard_price
						|| v.getId() == R.id.tv_detail_yogum_promodis) {
					// These checks stop edits that the current mode forbids before the number
					// dialog opens. The point-discount check blocks input when
					// canAddAdditional() is false.
					if (v.getId() == R.id.tv_detail_danmal_firstprice
							&& sangdamMode) {
						ToastHelper.show(activity, "현재 모드에서는 설정할 수 없습니다.");
						return;
					} else if (v.getId() == R.id.rl_detail_danmal_backprice) {
						if (detailData.isNotCompany() || sangdamMode) {
							ToastHelper.show(activity, "현재 모드에서는 설정할 수 없습니다.");
							return;
						}
					} else if (v.getId() == R.id.tv_detail_danmal_beforecard_price) {
						if (CommonUtils.isEmptyOrNull(detailData.getDescription())) {
							ToastHelper.show(activity, "카드가 선택되지 않았습니다. 카드를 선택해 주세요.");
							return;
						}
					} else if (v.getId() == R.id.tv_detail_danmal_pointdis
							&& !canAddAdditional()) {
						ToastHelper.show(activity, "더 이상 추가할 수 없습니다.");
						return;
					} else if (v.getId() == R.id.tv_detail_yogum_promodis) {
						String text = detailData.getPromoDetailOrExtra(detailData.isNotCompany());
						if (text.contains("새학기")) {
							ToastHelper.show(activity, "해당 프로모션은 할인액 설정이 불가능합니다.");
							return;
						}
					}

					int value = 0;
					// For one carrier the point dialog starts from the remaining price. With
					// company support that is 900000 - 100000 - 50000 = 750000; otherwise it is
					// the full first price.
					if (telecom == Carrier.KT) {
						if (v.getId() == R.id.tv_detail_danmal_pointdis) {
							value = detailData.isNotCompany() ? detailData.getVoiceMinutes() :
									detailData.getVoiceMinutes() - detailData.getDiscountAmount() - detailData.getExtra();
						}
					}
					NumberInputDialog.InputMode mode = NumberInputDialog.InputMode.NORMAL;
					if (v.getId() == R.id.tv_detail_danmal_pointdis) {
						if (telecom == Carrier.KT) {
							mode = NumberInputDialog.InputMode.POINT_PRICE;
						}
					} else if (v.getId() == R.id.tv_detail_yogum_promodis) {
						mode = NumberInputDialog.InputMode.PROMOTION;
					}
					NumberInputDialog dlg = new NumberInputDialog(activity, value, mode);
					dlg.setListener(new NumberInputDialog.OnNumberSelectedListener() {
						@Override
						public void onNumberSelected(int number) {
							if (v.getId() == R.id.tv_detail_danmal_firstprice) {
								// A new first price quietly clears additional support when it is
								// not above support plus the point discount, and it resets any
								// prepayment and the point discount.
								cancelBenefits(true, number <= detailData.getDiscountAmount() + detailData.getUsage(),
										detailData.getDataLimit() != 0 && detailData.getAmount() > 0,
										detailData.getUsage() > 0, false);
								if (detailData.getDataLimit() != 0) {
									detailData.setAmount(0);
								}
								detailData.setUsage(0);
								detailData.setVoiceMinutes(number);

							} else if (v.getId() == R.id.rl_detail_danmal_backprice) {
								// A new support amount clears additional support and shows a
								// toast.
								cancelBenefitsNotify(true, detailData.isEnabled() && detailData.getExtra() > 0,
										detailData.getDataLimit() != 0 && detailData.getAmount() > 0,
										detailData.getUsage() > 0);
								detailData.setSmsCount(number);
								if (detailData.isEnabled()) {
									detailData.setExtra(0);
								}

							} else if (v.getId() == R.id.tv_detail_danmal_pointdis) {
								detailData.setUsage(number);

							} else if (v.getId() == R.id.tv_detail_danmal_beforecard_price) {
								detailData.setRate(number);
								detailData.setSubtitle2("");

							} else if (v.getId() == R.id.tv_detail_yogum_promodis) {
								// A manual promotion amount goes into both slots. If the
								// comparison plan has its own promotion, the user is asked whether
								// to carry the amount over.
								detailData.applyAmount(number, true);
								detailData.applyAmount(number, false);
								detailData.setDataOrVoiceEnabled(true, true);
								detailData.setDataOrVoiceEnabled(true, false);
								if (addonContainer.getTag() != null) {
									if (!CommonUtils.isEmptyOrNull(((PlanDetail2) addonContainer.getTag()).getPromoOrMemo(false))) {
										showManualDiscountDialog((PlanDetail2) addonContainer.getTag());
									}
								}
							}

							refreshDetail();
						}
					});
					dlg.show();
				} else if (v.getId() == R.id.tv_detail_danmal_additional) {
					if (detailData.isCompany()) {

						// Additional support can only be added while canAddAdditional() allows
						// it, and only with company (public) support.
						if (canAddAdditional()) {
							SelectDialog dialog = new SelectDialog(activity, new int[]{
									R.drawable.btn_cal_sel01,
									R.drawable.btn_cal_sel02,
							});
							dialog.setClickListeners(new View.OnClickListener[]{
									createDiscountClickListener(NumberInputDialog.InputMode.PLUS_PRICE),
									createDiscountClickListener(NumberInputDialog.InputMode.PLUS_PERCENT),
							}, true);
							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialogInterface) {
									boolean isEnabled = detailData.getExtra() > 0;
									detailData.setEnabled(isEnabled);
									setLayoutChecked(additionalLayout, detailData.isEnabled());
									setLayoutChecked(bottomLayout, detailData.isSecondaryEnabled());
								}
							});
							dialog.show();
						} else {
							ToastHelper.show(activity, "더 이상 추가 할 수 없습니다.");
						}
					} else {
						ToastHelper.show(activity, "공시지원일 때만 가능합니다.");
					}

				} else if (v.getId() == R.id.tv_detail_danmal_halbumonth) {
					// The installment month choices depend on the carrier.
					int resId = telecom == Carrier.SKT || telecom == Carrier.LG ? R.array.month_halbu_skt : telecom == Carrier.KT ? R.array.month_halbu_kt : telecom == Carrier.Hello || telecom == Carrier.Telink || telecom == Carrier.UMobi || telecom == Carrier.SOne ? R.array.month_halbu_hello : R.array.month_halbu_mmo;
					final String[] arr = getResources().getStringArray(resId);
					ArrayList<String> list = new ArrayList<String>(Arrays.asList(arr));
					for (int i = 0; i < list.size(); i += 1) {
						list.set(i, list.get(i));
					}
					SpinnerDialog dialog = new SpinnerDialog(activity);
					dialog.showItems(list);
					dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
							String value = arr[i];
							// Leaving full payment (0 months) also drops the prepaid amount.
							if (detailData.getDataLimit() == 0) {
								detailData.setAmount(0);
							}
							detailData.setDataLimit(Integer.parseInt(value.replace("개월", "")));
							refreshDetail();
						}
					});
					dialog.show();

				} else if (v.getId() == R.id.tv_detail_danmal_money) {
					final SpinnerDialog dialog = new SpinnerDialog(activity);
					dialog.showItems(new ArrayList<String>(Arrays.asList(new String[]{
							"미적용", "현금완납", "직접입력하기",
					})));
					dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						// Item 0 clears the prepayment and restores 24 months if full payment was
						// set.
						private void clearHalbu() {
							detailData.setAmount(0);
							if (detailData.getDataLimit() == 0) {
								detailData.setDataLimit(24);
							}
						}

						// Full payment: the amount is the whole installment price, with no months
						// and no monthly sum.
						private void applyHalbuPrice() {
							detailData.setAmount(0);
							int value = LoanCalculator.calcPrice(telecom, subTelecom, detailData.getDiscountMode(), detailData, LoanCalculator.PriceType.HALBU_PRICE);
							detailData.setAmount(value);
							detailData.setCount2(0);
							detailData.setDataLimit(0);
							refreshDetail();
						}

						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
							if (i == 0) {
								clearHalbu();

								refreshDetail();
							} else if (i == 1) {
								applyHalbuPrice();
							} else if (i == 2) {
								clearHalbu();

								final int amount = LoanCalculator.calcPrice(telecom, subTelecom, detailData.getDiscountMode(), detailData, LoanCalculator.PriceType.HALBU_PRICE);
								detailData.setCount2(amount);
								final NumberInputDialog dlg = new NumberInputDialog(activity, amount, NumberInputDialog.InputMode.PRE_PAY);
								dlg.setListener(new NumberInputDialog.OnNumberSelectedListener() {
									@Override
									public void onNumberSelected(int number) {
										// Entering the whole price counts as full payment.
										// Otherwise the rest stays on installments, so 600000 with
										// 200000 paid leaves 400000.
										if (number == amount) {
											applyHalbuPrice();
										} else {
											detailData.setAmount(number);
											detailData.setCount2(amount - number);
										}
									}
								});
								dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										refreshDetail();
									}
								});
								dlg.show();
							}
						}
					});
					dialog.show();
				} else if (v.getId() == R.id.tv_detail_yogum_yakjungmonth) {
					ArrayList<String> list;
					if (telecom == Carrier.MMobile
							|| telecom == Carrier.Hello
							|| telecom == Carrier.SOne) {
						list = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.month_yakjung_mmocjs1)));
					} else {
						list = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.month_yakjung)));
					}
					// "무약정" is added at the top and sets the period to 0.
					list.add(0, "무약정");
					final SpinnerDialog dialog = new SpinnerDialog(activity);
					dialog.showItems(list);
					final List<String> monthItems = list;
					dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
							if (i == 0) {
								detailData.setPeriod(0);
							} else {
								String value = monthItems.get(i);
								detailData.setPeriod(Integer.parseInt(value.replace("개월", "")));
							}

							refreshDetail();
						}
					});
					dialog.show();
				} else if (v.getId() == R.id.tv_detail_yogum_choicemonth) {
					// Choice months cannot be combined with company support outside sangdam mode.
					// In sangdam mode, picking months selects CHOICE25.
					if (detailData.isCompany() && !sangdamMode) {
						ToastHelper.show(activity, "공시지원과 동시할인이 불가능합니다.");
						return;
					}
					final ArrayList<String> list;

					list = new ArrayList<String>(Arrays.asList(new String[]{
							"무약정", "12개월", "24개월",
					}));
					final SpinnerDialog dialog = new SpinnerDialog(activity);
					dialog.showItems(list);
					dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
							if (i == 0) {
								detailData.setFreeTether(0);
							} else {
								String value = list.get(i);
								detailData.setFreeTether(Integer.parseInt(value.replace("개월", "")));

								if (sangdamMode) {
									detailData.setDiscountMode(SupportType.CHOICE25);

									refreshPrice(false);
								}
							}
							refreshDetail();
						}
					});
					dialog.show();
				} else if (v.getId() == R.id.tv_detail_total_other_date) {
					// A change date needs a comparison plan; the chosen card is stored on
					// dateTagView and the column is redrawn.
					if (addonContainer.getTag() != null) {
						createDiscountClickListener(new ChoiceCallback() {
							@Override
							public void onChoice(CardInfo cardInfo) {
								dateTagView.setTag(cardInfo);
								bindProduct(((PlanDetail2) addonContainer.getTag()));
							}
						});
					} else {
						ToastHelper.show(activity, "변경하실 요금제를 선택해 주세요.");
					}
				}
			}
		};
		tvOtherYogum.setOnClickListener(clickListener);
		danmalFirstPrice.setOnClickListener(clickListener);
		danmalBackPrice.setOnClickListener(clickListener);
		findViewById(R.id.rl_detail_danmal_backprice).setOnClickListener(clickListener);
		final View backPriceView = findViewById(R.id.rl_detail_danmal_backprice);
		backPriceView.setOnClickListener(clickListener);
		// Touches on the back-price text are also passed to its row, and returning false lets the
		// text view handle them too.
		danmalBackPrice.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				backPriceView.onTouchEvent(motionEvent);

				return false;
			}
		});
		danmalAdditional.setOnClickListener(clickListener);
		danmalPointDiscount.setOnClickListener(clickListener);
		danmalBeforeCard.setOnClickListener(clickListener);
		titleText.setOnClickListener(clickListener);
		dateText.setOnClickListener(clickListener);
		danmalMoney.setOnClickListener(clickListener);
		tvContractMonths.setOnClickListener(clickListener);
		tvYogumPromo.setOnClickListener(clickListener);
		tvFreeCharge.setOnClickListener(clickListener);
		tvNotice.setOnClickListener(clickListener);
		totalPriceText.setOnClickListener(clickListener);
		tvGift.setOnClickListener(clickListener);
		dateTagView.setOnClickListener(clickListener);
		priceLabel.setOnClickListener(clickListener);
	}


	/**
	 * Wires the service, join-fee, USIM and insurance views.
	 */
	private void bindClickListeners() {
		btnService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, DlgBuga.class);
				intent.putExtra("type", "service");
				intent.putExtra("list", detailData.getItems());
				intent.putExtra("telecom", telecom);

				startActivityForResult(intent, 601);
			}
		});

		for (int i = 0; i < serviceRows.length; i++) {
			final int index = i;
			serviceRows[i].findViewById(R.id.tv_detail_service_date)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(final View view) {
							// A row without a service item throws IndexOutOfBoundsException, which
							// shows a toast.
							try {
								if (detailData.getItems().get(index) != null) {
									createDiscountClickListener(new ChoiceCallback() {
										@Override
										public void onChoice(CardInfo coupon) {
											// The card is kept on the row's date view, where
											// buildPhoneData reads it.
											view.setTag(coupon);

											((Option2) detailData.getItems().get(index))
													.setDetailText(coupon.getCode());

											// 코드가 없으면 선택값으로 바로 표시, 있으면 서버에서 조회
											if (CommonUtils.isEmptyOrNull(coupon.getCode())) {
												// Without a code the end date is formatted locally;
												// with a code it is first fetched from the server.
												String _temp = LoanCalculator.formatPeriodEnd(coupon);

												((Option2) detailData.getItems().get(index)).setSummary(_temp);

												updateServiceViews();
											} else {
												openList(index, coupon.getCode());
											}
										}

										private void openList(final int position, final String cd) {
											ItemListRequest req = new ItemListRequest(activity,
													ItemListRequest.ListMode.VIEW) {

												@Override
												public void onResponse(int current, Response resp) {

													String _temp = "";

													if (resp.getResult().equals("Y")) {
														_temp = LoanCalculator
																.formatPeriodEnd((CardInfo) resp.getList().get(0));
													}

													((Option2) detailData.getItems().get(position)).setSummary(_temp);

													updateServiceViews();
												}
											};

											req.addParam("pd_idx", cd);

											req.execute(true, false);
										}
									});
									return;
								}
							} catch (IndexOutOfBoundsException e) {
								ToastHelper.show(activity,
										"부가서비스를 선택해 주세요.");
							}
						}
					});
		}

		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final int id = view.getId();
				// Join fee and USIM share one list flow, with different request modes and model
				// fields.
				if (id == R.id.tv_detail_etc_gaip
						|| id == R.id.tv_detail_etc_usim) {
					ServiceRequest req = new ServiceRequest(activity,
							id == R.id.tv_detail_etc_gaip ? ServiceRequest.ServiceMode.JOIN
									: ServiceRequest.ServiceMode.USIM) {
						@Override
						public void onResponse(int code, Response resp) {
							if (resp.getResult().equals("Y")) {
								final ArrayList<PlanParcel> list = (ArrayList<PlanParcel>) resp.getList();
								ArrayList<String> newList = new ArrayList<String>();
								newList.add("미적용");

								for (PlanParcel plan : list) {
									newList.add(plan.getPlanCode());
								}

								final SpinnerDialog dlg = new SpinnerDialog(activity);
								dlg.showItems(newList);
								dlg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> adapterView, View itemView, int position,
															long rowId) {
										// Entry 0 clears the chosen item's name and amount.
										if (position == 0) {
											if (id != R.id.tv_detail_etc_gaip) {
												detailData.setPromotion("");
												detailData.setMemo3("");
											} else {
												detailData.setProductName("");
												detailData.setContractName("");
											}
										} else {
											PlanParcel plan = list.get(position - 1);

											if (id != R.id.tv_detail_etc_gaip) {
												detailData.setPromotion(plan.getPlanCode());
												detailData.setMemo3(plan.getAmount());
											} else {
												detailData.setProductName(plan.getPlanCode());
												detailData.setContractName(plan.getAmount());
											}
										}

										updateServiceViews();
									}
								});

								dlg.show();
							} else {
								ToastHelper.show(activity, resp.getMessage());
							}
						}
					};

					req.addParam("etong", telecom.getCode());

					if (subTelecom != null) {
						req.addParam("sub_etong", subTelecom.getCode());
					}

					req.execute(true, true);
				} else if (view.getId() == R.id.tv_detail_etc_bohum) {
					Intent intent = new Intent(activity, DlgInsurance.class);
					intent.putExtra("telecom", telecom);
					intent.putExtra("subTelecom", subTelecom);
					startActivityForResult(intent, 508);
				} else if (view.getId() == R.id.tv_detail_etc_bohum_date) {
					// A cancel date needs an insurance first.
					if (CommonUtils.isEmptyOrNull(detailData.getInfoCode())) {
						ToastHelper.show(activity, "휴대폰 보험을 선택해주세요");
						return;
					}

					createDiscountClickListener(new ChoiceCallback() {
						@Override
						public void onChoice(CardInfo choice) {
							btnBohumDate.setTag(choice);
							detailData.setInfoSub(choice.getCode());

							String _temp = LoanCalculator.formatPeriodEnd(choice);

							detailData.getInfo().setSummary(_temp);
							updateServiceViews();
						}
					});
				}
			}
		};

		// btnGaip is the insurance view (see onCreate); addressText and birthText are the join-fee
		// and USIM views.
		btnGaip.setOnClickListener(l);
		addressText.setOnClickListener(l);
		birthText.setOnClickListener(l);
		btnBohumDate.setOnClickListener(l);
	}

	private void loadNotices() {
		// Old notices are removed first so repeated calls do not duplicate them, and each entry
		// becomes one inflated row.
		innerLinearLayout.removeAllViews();

		new NoticeRequest(activity, NoticeRequest.NoticeType.phone_notice) {

			@Override
			public void onResponse(int id, Response resp) {
				if (resp.getResult().equals("Y")) {
					for (int j = 0; j < resp.getList().size(); j++) {
						View view = buildNoticeView(resp.getList().get(j).toString());

						innerLinearLayout.addView(view);
					}
				} else {
					ToastHelper.show(activity, resp.getMessage());
				}
			}

			private View buildNoticeView(String notice) {
				ViewGroup layout = (ViewGroup) View.inflate(activity, R.layout.item_detail_notice, null);
				((TextView) layout.findViewById(R.id.tv_notice_content)).setText(notice);
				layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

				return layout;
			}
		}.execute(true, true);
	}

	/**
	 * Full redraw, which also rebinds the stored comparison plan and the services.
	 */
	final void refreshDetail() {
		reloadDetail(true, false);
	}

	/**
	 * Draws the device column: first price, support, additional and point amounts, card,
	 * installment months and the monthly installment split.
	 */
	private void bindPrices() {
		findViewById(R.id.sv_detail).requestFocus();

		// 상담 모드일 때만 상담정보 버튼 표시
		if (sangdamMode) {
			danmalConsult.setVisibility(View.VISIBLE);
		} else {
			danmalConsult.setVisibility(View.GONE);
		}

		danmalFirstPrice.setText(formatWon(detailData.getVoiceMinutes(), false));

		if (detailData.isNotCompany()) {
			danmalBackPrice.setText(formatWon(0, false));
			danmalAdditional.setText(formatWon(0, false));
			danmalBackPriceDate.setText("");
		} else {
			try {
				// Characters 2 to 9 of the date with "-" replaced by "/", so "yyyy-MM-dd" shows as
				// "yy/MM/dd". "00/00/00" and any failure take the catch branch, which shows no
				// date.
				String date = detailData.getDetail().getDate().substring(2, 10).replace("-", "/");

				if (date.equals("00/00/00")) {
					throw new Exception("no date");
				}

				danmalBackPriceDate.setText("(" + date + "\n변경됨)");

				int textWidth = measureTextWidth(danmalBackPriceDate, date) - getResources().getDimensionPixelSize(R.dimen.all10);

				setFittedTextWithMin(danmalBackPrice, formatWon(detailData.getSmsTotal(), true), (int) (maxTextWidth - textWidth * 1.2f), getResources().getDimensionPixelSize(R.dimen.text08));
			} catch (Exception e) {
				danmalBackPriceDate.setText("");
				setSmallText(danmalBackPrice, formatWon(detailData.getSmsTotal(), true));
			}

			// An extra equal to the capped 15% is reduced by 800; refreshPrice reverses this when
			// secondary support is turned off.
			if (detailData.isEnabled()) {
				if (detailData.getExtra() == detailData.capToLimit((int) (detailData.getSmsTotal() * 0.15)))
					detailData.setExtra(detailData.getExtra() - 800);
			}

			danmalAdditional.setText(formatWon(detailData.getExtra(), true));

			// Any extra amount turns additional support back on.
			if (detailData.getExtra() != 0) {
				detailData.setEnabled(true);

				setLayoutChecked(additionalLayout, true);
			}
		}

		danmalPointDiscount.setText(formatWon(detailData.getUsage(), true));
		dateText.setText((detailData.getDataLimit() == 0 ? "미적용" : detailData.getDataLimit() + "개월"));

		setSmallText(danmalBeforeCard, detailData.getDescription());

		titleText.setText(formatWon(detailData.getRate(), true));
		int tmp = LoanCalculator.calcPrice(telecom, subTelecom, detailData.getDiscountMode(), detailData,
				LoanCalculator.PriceType.HALBU_PRICE);
		int halbu = tmp >= 0 ? tmp : 0;

		// Full payment keeps the amount at the whole price.
		if (detailData.getDataLimit() == 0) {
			detailData.setAmount(0);
			tmp = LoanCalculator.calcPrice(telecom, subTelecom, detailData.getDiscountMode(), detailData,
					LoanCalculator.PriceType.HALBU_PRICE);

			detailData.setAmount(tmp);
		}

		// This check also keeps the divisions by getDataLimit() in the else branch from ever
		// running with zero months.
		if (detailData.getDataLimit() == 0) {
			danmalOwnPrice.setText(formatWon(0, false));
			danmalHalbuFee.setText(formatWon(0, false));
			danmalIncludeFee.setText(formatWon(0, false));
			danmalMonth.setText("0원" + "+" + "0원");

			danmalTotal.setText(formatWon(0, false));
			danmalMoney.setText(formatWon(detailData.getAmount(), false));

			detailData.setCount2(0);
		} else {
			// The monthly text splits each month into principal and the rest: 720000 over 24
			// months gives 30000, and a monthly total of 32000 shows "30,000원+2,000원".
			int susu = LoanCalculator.calcPrice(telecom, subTelecom, detailData.getDiscountMode(), detailData,
					LoanCalculator.PriceType.SUSU);
			int monthHalbu = LoanCalculator.calcPrice(telecom, subTelecom, detailData.getDiscountMode(), detailData,
					LoanCalculator.PriceType.MONTH_HALBU);
			int monthSusu = halbu / detailData.getDataLimit();
			int susuHelbuGap = monthHalbu - monthSusu;
			int allHalbuPrice = halbu + susu;

			monthHalbu = monthHalbu >= 0 ? monthHalbu : 0;
			detailData.setCount2(monthHalbu);
			danmalOwnPrice.setText(formatWon(halbu, false));
			TextView tv = (TextView) findViewById(R.id.tv_detail_danmal_susudetail);

			String value = tv.getText().toString();
			// Only the first line of the fee note takes width away from the fee value.
			int textWidth = measureTextWidth(tv, value.substring(0, value.indexOf("\n")));

			setFittedTextWithMin(danmalHalbuFee, formatWon(susu, false), maxTextWidth - textWidth, getResources().getDimensionPixelSize(R.dimen.text08));

			danmalIncludeFee.setText(formatWon(allHalbuPrice, false));

			// Both per-month parts are 0 when the amounts are smaller than the month count.
			if ((halbu / detailData.getDataLimit()) == 0 && (susu / detailData.getDataLimit()) == 0) {
				danmalMonth.setText("0원" + "+" + "0원");
			} else {
				setFittedText(danmalMonth, formatWon(monthSusu, false) + "+" + formatWon(susuHelbuGap, false), getResources().getDimensionPixelSize(R.dimen.text12));
			}

			danmalMoney.setText(formatWon(detailData.getAmount(), false));

			int yogum = detailData.getCount2();
			// The total drops its last digit, like the keep column.
			yogum = (int) (Math.floor(yogum / 10) * 10);

			danmalTotal.setText(formatWon(yogum, false));
		}

		// Pink marks a monthly installment or a prepayment.
		danmalOwnPriceTitle.setTextColor(detailData.getCount2() > 0 ? getResources().getColor(R.color.pink)
				: getResources().getColor(R.color.gray333));
		carrierText.setTextColor(detailData.getAmount() > 0 ? getResources().getColor(R.color.pink)
				: getResources().getColor(R.color.gray333));
	}

	/**
	 * Draws the plan column: base price with 10% added, the contract and choice discounts, the
	 * promotion, the combination, welfare and card discounts, and the net total.
	 */
	private void bindBenefits() {
		findViewById(R.id.sv_detail).requestFocus();

		String tmp = detailData.getSubtitleForCarrier(telecom);

		if (detailData.isKidsEnabled()) {

			tmp += "(" + formatWon(detailData.getBaseAmount(), false) + ")";

		}

		setFittedText(tvOtherYogum, tmp, getResources().getDimensionPixelSize(R.dimen.text08));

		if (detailData.getBaseAmount() == 0) {
			tvDataDetail.setText("");
			setSmallText(tvDataBonus, "0");
		} else {
			// A base of 54500 shows as 54500 + 5450 = 59950, with "(54,500+5,450)" beside it.
			int sum = detailData.getBaseAmount() + (int) (detailData.getBaseAmount() / 10);
			sum = (int) (Math.floor(sum / 10) * 10);

			tvDataDetail.setText("(" + CommonUtils.formatThousands(detailData.getBaseAmount() + "") + "+"
					+ CommonUtils.formatThousands((int) (detailData.getBaseAmount() / 10) + "") + ")");

			int textWidth = measureTextWidth(tvDataDetail, tvDataDetail.getText().toString())
					- getResources().getDimensionPixelSize(R.dimen.all10);

			setFittedTextWithMin(tvDataBonus, formatWon(sum, false), maxTextWidth - textWidth, getResources().getDimensionPixelSize(R.dimen.text08));
		}

		tvContractMonths.setText(detailData.getPeriod() == 0 ? "무약정" : detailData.getPeriod() + "개월");

		int tmp1;
		// A positive contract discount also shows its base and 10% detail, which takes width from
		// the value.
		tmp1 = detailData.getPeriodAmountWithTax(false);

		if (tmp1 > 0) {
			tvDanmalHalbu.setText("(" + CommonUtils.formatThousands("" + tmp1) + "+"
					+ CommonUtils.formatThousands("" + (int) (tmp1 / 10)) + ")");

			int textWidth = measureTextWidth(tvDanmalHalbu, tvDanmalHalbu.getText().toString())
					- getResources().getDimensionPixelSize(R.dimen.all10);

			setFittedTextWithMin(tvSmsBonus, formatWon(detailData.getPeriodAmountWithTax(true), true), maxTextWidth - textWidth,
					getResources().getDimensionPixelSize(R.dimen.text08));
		} else {
			tvDanmalHalbu.setText("");
			setSmallText(tvSmsBonus, formatWon(detailData.getPeriodAmountWithTax(true), true));
		}

		tvBenefitMonths.setText(detailData.getFreeTether() == 0 ? "무약정" : (detailData.getFreeTether() + "개월"));

		tmp1 = detailData.calcUsageFee();

		if (tmp1 > 0) {
			titleView.setText("(" + CommonUtils.formatThousands("" + tmp1) + "+"
					+ CommonUtils.formatThousands("" + (int) (tmp1 / 10)) + ")");

			int textWidth = measureTextWidth(titleView, titleView.getText().toString())
					- getResources().getDimensionPixelSize(R.dimen.all10);
			setFittedTextWithMin(tvCallBonus, formatWon(tmp1 + tmp1 / 10, true), maxTextWidth - textWidth,
					getResources().getDimensionPixelSize(R.dimen.text08));
		} else {
			titleView.setText("");

			setSmallText(tvCallBonus, formatWon(tmp1 + tmp1 / 10, true));
		}

		if (CommonUtils.isEmptyOrNull(detailData.getPromoOrMemo(detailData.isNotCompany()))) {
			tvCallPlan.setText("프로모션");
			tvCallPlan.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					CommonUtils.pxToDp(getWindowManager(), getResources().getDimensionPixelSize(R.dimen.text12)));
		} else {
			String str = detailData.getPromoDetailOrExtra(detailData.isNotCompany());

			tvCallPlan.setText(str);

			// 긴 이름은 제목 폭에 맞게 글자 크기를 줄임
			if (str.length() > 4) {
				int size = getResources().getDimensionPixelSize(R.dimen.text12);

				tvCallPlan.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						CommonUtils.pxToDp(getWindowManager(), size));

				Rect bounds = new Rect();

				TextPaint paint = tvCallPlan.getPaint();

				paint.getTextBounds(str, 0, str.length(), bounds);

				int width = bounds.width();

				int defaultWidth = getResources().getDimensionPixelSize(R.dimen.fixsize_title);

				if (width > defaultWidth) {
					// With a title width of 200 px, a text 300 px wide and a size of 36 px, the
					// size becomes 200 × 1.2 / 300 × 36 = 28.8 px. A result below 10 scaled pixels
					// uses the all10 dimension.
					float calcSize = defaultWidth * 1.2f / width * size;

					if (calcSize < size) {
						if ((calcSize / getResources().getDisplayMetrics().scaledDensity < 10)) {
							calcSize = getResources().getDimensionPixelSize(R.dimen.all10);

							tvCallPlan.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
									CommonUtils.pxToDp(getWindowManager(), (int) calcSize));
						} else {
							tvCallPlan.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
									CommonUtils.pxToDp(getWindowManager(), (int) calcSize));
						}
					} else {
						tvCallPlan.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
								CommonUtils.pxToDp(getWindowManager(), size));
					}
				} else {
					tvCallPlan.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							CommonUtils.pxToDp(getWindowManager(), size));
				}
			}
		}

		// calcCappedDiscount(false) is only checked against zero; the shown amount comes from
		// calcCappedDiscount(true).
		if (detailData.calcCappedDiscount(false) == 0) {
			tvFreeCharge.setText("0원");
		} else {
			tvFreeCharge.setText(formatWon(detailData.calcCappedDiscount(true), true));
		}

		setFittedText(tvNotice, detailData.getPlan(), getResources().getDimensionPixelSize(R.dimen.text08));

		int addFee = detailData.calcDiscount(true);

		tvAddFee.setText(formatWon(addFee, true));

		String totalMoey = detailData.getOption();
		// Welfare labels: two kinds get fixed texts, percentages show "%", and amounts are shown
		// with a tenth added, so 11000 shows as 12,100원.
		if (detailData.getPromoRate() > 0) {
			if (totalMoey.contains("차상위") || totalMoey.contains("주거/교육")) {
				totalMoey = totalMoey + "(12,100원+35%, 최대 23,650원)";
			} else if (totalMoey.contains("연금")) {
				totalMoey = totalMoey + "(50%, 최대 12,100원)";
			} else {
				tmp1 = detailData.getPromoRate();
				String extraText = "원";
				if (detailData.getOptionType().equals("PERCENT")) {
					tmp1 = detailData.getPromoRate();
					extraText = "%";
				} else {
					tmp1 += detailData.getPromoRate() / 10;
				}
				totalMoey += "(" + CommonUtils.formatThousands(tmp1 + "") + extraText + ")";
			}
		}

		setSmallText(totalPriceText, totalMoey);

		int amount = detailData.calcSubsidy(true);
		amountText.setText(formatWon(amount, true));

		setSmallText(tvGift, detailData.getPlanCode());
		tvSupport.setText(formatWon(detailData.getDiscountAmount(), true));

		int total = detailData.calcNetPrice(_1St);
		labelAc.setText(formatWon(total, false));
	}

	/**
	 * Draws the current-usage row and the current-plan total, which is clamped to 0 and drops its
	 * last digit.
	 */
	private void bindUsage() {
		findViewById(R.id.sv_detail).requestFocus();
		int tmp;

		if (CommonUtils.isEmptyOrNull(detailData.getFormattedVoice()) || detailData.getFormattedVoice().equals("0")) {
			thisVoice.setText("0 분");
		} else {
			thisVoice.setText(detailData.getVoiceAmount());
		}
		if (CommonUtils.isEmptyOrNull(detailData.getFormattedSms()) || detailData.getFormattedSms().equals("0")) {
			installmentText.setText("0 건");
		} else {
			installmentText.setText(detailData.getSmsAmount());
		}
		if (CommonUtils.isEmptyOrNull(detailData.getFormattedData()) || detailData.getFormattedData().equals("0")) {
			labelAf.setText("0 MB");
		} else {
			labelAf.setText(detailData.getDataAmount());
		}

		tmp = detailData.calcBasePrice(isNew, _1St);

		if (tmp < 0) {
			tmp = 0;
		} else {
			tmp = (int) (Math.floor(tmp / 10) * 10);
		}

		discountText.setText(formatWon(tmp, false));
	}

	/**
	 * Draws the join fee, USIM, insurance and the five service rows from the model.
	 */
	private void updateServiceViews() {

		findViewById(R.id.sv_detail).requestFocus();
		// Each amount shows only when its name is set.
		setSmallText(addressText, !CommonUtils.isEmptyOrNull(detailData.getProductName()) ? detailData.getContractName() : "");
		setSmallText(birthText, !CommonUtils.isEmptyOrNull(detailData.getPromotion()) ? detailData.getMemo2() : "");

		if (!CommonUtils.isEmptyOrNull(detailData.getInfoCode())) {
			setFittedText(btnBohum, detailData.getInfoCode() + "(" + formatWon(detailData.getInfoCount(), false) + ")", getResources().getDimensionPixelSize(R.dimen.text08));
			btnBohumDate.setHint("해지 가능 날짜");
		} else {
			setSmallText(btnBohum, "");
			btnBohumDate.setHint("");
		}

		etcInsuranceDetail.setText(!CommonUtils.isEmptyOrNull(detailData.getInfoName()) ? detailData.getInfoName() : "");
		// "-1" means the insurance is kept and shows "유지".
		btnBohumDate.setText(!CommonUtils.isEmptyOrNull(detailData.getInfoNote()) ? (detailData.getInfoNote().equals("-1") ? "유지" : detailData.getInfoNote() + "이후 해지 가능") : "");

		//리스트에 뿌리자.
		for (int i = 0; i < serviceRows.length; i++) {
			RelativeLayout v = serviceRows[i];
			TextView tvName = (TextView) v.findViewById(R.id.tv_detail_service_name);
			TextView tvDate = (TextView) v.findViewById(R.id.tv_detail_service_date);
			TextView tvMoney = (TextView) v.findViewById(R.id.tv_detail_service_price);

			// A row without an item throws on get and is hidden.
			try {
				final Option2 option = (Option2) detailData.getItems().get(i);
				tvName.setText(option.getSubtitle());
				tvDate.setText(CommonUtils.isEmptyOrNull(option.getSummary()) ? "" : (option.getSummary().equals("-1") ? "유지" : option.getSummary() + " 이후 해지 가능"));
				tvMoney.setText(formatWon(option.getOrdinal(), false));
				v.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				tvName.setText("");
				tvDate.setText("");
				tvMoney.setText("");
				v.setVisibility(View.GONE);
			}
		}

		btnService.setHint(detailData.getItems().size() == 0 ? "미적용" : "부가서비스 선택");
	}

	/**
	 * Copies the label and note into the customer fields only when they are non-empty, so typed
	 * values stay otherwise.
	 */
	private void fillEditFields() {
		if (!CommonUtils.isEmptyOrNull(detailData.getLabel())) customerNameEdit.setText(detailData.getLabel());
		if (!CommonUtils.isEmptyOrNull(detailData.getNote3())) customerPhoneEdit.setText(detailData.getNote3());
	}

	protected void openYogumList(String make, String model, int requestCode) {
		// Without both values the list opens in consultation mode and no model is passed
		int mode = CommonUtils.isEmptyOrNull(make) || CommonUtils.isEmptyOrNull(model) ? 1 : 0;
		Intent intent = new Intent(activity, DlgListYogum.class);
		intent.putExtra("mode", mode != 0 ? ListMode.LIST_YOGUM_SANGDAM : ListMode.LIST_YOGUM);
		intent.putExtra("telecom", telecom);
		intent.putExtra("subTelecom", subTelecom);
		intent.putExtra("group", detailData.getNote());
		if (mode == 0) {
			intent.putExtra("model", detailData.getDetailNote());
			intent.putExtra("make", detailData.getDetailTitle());
		}

		// Only the comparison list may return an empty choice.
		intent.putExtra("enableReset", requestCode == 555);
		intent.putExtra("showButton", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Checks product against the current combination and then passes it to callback. A mismatch
	 * warns and clears the combination only when byUser is true. Any exception shows a toast, and
	 * callback is not called.
	 */
	protected void applyPriceItem(PlanDetail2 product, ResultCallback callback, boolean byUser) {
		if (callback == null) return;

		try {
			if (!CommonUtils.isEmptyOrNull(detailData.getPlan()) && product != null) {
				if (PlanType.TYPE_PRICESUM.ordinal() == PlanType.fromLabel(detailData.getPlan()).ordinal() || PlanType.TYPE_LGFAMILY.ordinal() == PlanType.fromLabel(detailData.getPlan()).ordinal()) {
					if (!AbstractPlan.isEligible(telecom, detailData.getPlan(), product.getTier())) {
						if (byUser) {
							showPriceChangeWarning(byUser, detailData.getPlan());
							resetSelection();
						}
					}
				} else {
					if (!product.isAvailableFor(telecom, detailData.getPlan())) {
						if (byUser) {
							showPriceChangeWarning(byUser, detailData.getPlan());
							resetSelection();
						}
					}
				}
			}

			callback.onResult(product);
		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
			ToastHelper.show(activity, "해당 단말기에 적용할 수 없는 요금제입니다.");
		}
	}

	@Override
	public void setActive(boolean isActive) {
		// Switches capture mode on or off for printing: focus is cleared, buttons hide, the memo
		// grows and the spec view follows.
		View cont = getRootView();

		if (isActive) {

			customerNameEdit.clearFocus();
			customerPhoneEdit.clearFocus();
			memoEdit.clearFocus();
		}

		findViewById(R.id.ll_detail_btns).setVisibility(isActive ? View.GONE : View.VISIBLE);
		contentView.setVisibility(isActive ? View.INVISIBLE : View.VISIBLE);
		macroSettingButton.setVisibility(!isActive ? View.VISIBLE : View.INVISIBLE);
		floatMenu.setVisibility(!isActive ? View.VISIBLE : View.GONE);

		adjustMemoLayout(isActive);
		if (!CommonUtils.isEmptyOrNull(detailData.getDetailCode())) {
			captureController.setCaptureMode(isActive);
		}

		// While active, the container width is limited to a fixed ratio of its height
		if (isActive) {
			// A width above 0.70707 of the height is cut to height × 0.70707 × 0.98, so a height
			// of 2000 gives 1385.
			if ((double) cont.getWidth() / cont.getHeight() > 0.7070707070707071) {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (cont.getHeight() * 0.7070707070707071 * 0.98), FrameLayout.LayoutParams.WRAP_CONTENT);
				cont.setLayoutParams(lp);
			}
		} else {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			cont.setLayoutParams(lp);
		}
	}

	/**
	 * byUser changes only the opening wording of the message.
	 */
	protected void showPriceChangeWarning(boolean byUser, String priceType) {
		new BasicDialog(activity);
		BasicDialog dlg = new BasicDialog(activity);
		dlg.setMessage((byUser ? "해당 요금제는 " : "변경할 요금제는 ") + "\n[" + priceType + "]\n결합 상품 가입이 불가능합니다.");
		dlg.setOkButton((View.OnClickListener) null);
		dlg.show();
	}

	/**
	 * Routes a chosen plan by request code. 502 and 301 replace the main plan, 400 goes into the
	 * open combination dialog, and the rest (555) becomes the comparison plan, after first asking
	 * about manual promotions.
	 */
	protected void handleSelectionResult(boolean customize, PlanDetail2 data, int requestCodeFinal) {
		data.setKidsEnabled(customize);

		if (requestCodeFinal != 502 && requestCodeFinal != 301) {
			if (requestCodeFinal != 400) {
				lastTelecomKey = data.getMemo();
				lastMakeKey = data.getPromo();

				if (detailData.hasVoiceOrData(detailData.isNotCompany())) {
					showManualDiscountDialog(data);
				} else bindProduct(data);
			} else {
				if (pickerDialog != null) pickerDialog.setCurrentItem(data);
				if (lgEasyDialog != null) lgEasyDialog.setProduct(data);
			}
		} else {

			// Manual promotion amounts are lost when the main plan changes, so the user is told.
			if (detailData.isVoiceEnabled() || detailData.isDataEnabled()) {
				ToastHelper.show(activity, "수동입력된 프로모션할인이 초기화되었습니다. 재설정해주세요.");
			}


			// The flags are read from the displayed amounts, so this has to run before copyBase and
			// refreshDetail change those texts.
			cancelBenefitsNotify(true, !danmalAdditional.getText().toString().equals("0원"), !danmalMoney.getText().toString().equals("0원") && !danmalOwnPrice.getText().toString().equals("0원"), !danmalPointDiscount.getText().toString().equals("0원"));
			detailData.copyBase(data);

			// The amount is reset to 0 only when both device amounts are non-zero, the same
			// condition passed to cancelBenefitsNotify above.
			if (!danmalMoney.getText().toString().equals("0원") && !danmalOwnPrice.getText().toString().equals("0원")) {
				detailData.setAmount(0); //새요금제 변경
			}

			if (addonContainer.getTag() != null) {
				loadAddons((PlanDetail2) addonContainer.getTag());
			}

			refreshDetail();
		}
	}

	/**
	 * Opens the device list with request 501; this is not allowed in sangdam mode.
	 */
	protected void openPhoneList() {
		if (sangdamMode) {
			ToastHelper.show(activity, "요금제 상담 모드에서는 구입 모델을 선택할 수 없습니다.");
			return;
		}
		Intent intent = new Intent(activity, DlgListPhone.class);
		intent.putExtra("mode", ListMode.LIST_PHONE);
		intent.putExtra("telecom", telecom);
		intent.putExtra("subTelecom", subTelecom);
		intent.putExtra("showButton", true);
		startActivityForResult(intent, 501);
	}

	/**
	 * Clears the combination from the model and nulls every combination object and dialog.
	 */
	protected void resetSelection() {
		if (detailData != null) {
			detailData.setCategory("");
			detailData.setPlan("");
			detailData.setPriceType("PRICE");
			detailData.setDiscountRate(0);
		}
		newGulhab = null;
		pickerDialog = null;
		discountCalculator = null;
		lgEasyDialog = null;
	}

	// Moves focus between the edit fields and hides the keyboard when the touch leaves them
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		Rect outRect = new Rect();
		int[] location = new int[2];
		memoEdit.getLocationInWindow(location);
		memoEdit.getGlobalVisibleRect(outRect);

		boolean releaseFocus = false;
		// Only ACTION_DOWN moves focus; other events except moves pass straight through.
		if (event.getAction() != MotionEvent.ACTION_MOVE) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Rect rNameEdit = new Rect();
				Rect rPhoneEdit = new Rect();
				int[] locationNameEdit = new int[2];
				int[] locationPhoneEdit = new int[2];
				customerNameEdit.getLocationInWindow(locationNameEdit);
				customerPhoneEdit.getLocationInWindow(locationPhoneEdit);
				customerNameEdit.getGlobalVisibleRect(rNameEdit);
				customerPhoneEdit.getGlobalVisibleRect(rPhoneEdit);

				if (rNameEdit.contains((int) event.getX(), (int) event.getY())) {
					customerNameEdit.requestFocus();
				} else if (rPhoneEdit.contains((int) event.getX(), (int) event.getY())) {
					customerPhoneEdit.requestFocus();
				} else if (outRect.contains((int) event.getX(), (int) event.getY())) {
					memoEdit.requestFocus();
				} else if (customerNameEdit.hasFocus() || customerPhoneEdit.hasFocus() || memoEdit.hasFocus()) {
					// A tap outside all three fields while one of them has focus clears focus and
					// hides the keyboard.
					customerNameEdit.clearFocus();
					customerPhoneEdit.clearFocus();
					releaseFocus = true;
				}
			}
		} else {
			// Moving inside the focused memo also releases focus.
			releaseFocus = outRect.contains((int) event.getX(), (int) event.getY()) && memoEdit.hasFocus();
		}

		if (!releaseFocus) {
			return super.dispatchTouchEvent(event);
		}

		// The keyboard is hidden for all three fields, and the memo's parent takes focus so that
		// none of the fields keeps it.
		memoEdit.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(customerNameEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(customerPhoneEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(memoEdit.getWindowToken(), 0);

		((View) memoEdit.getParent()).requestFocus();

		return super.dispatchTouchEvent(event);
	}

	@Override
	public View getRootView() {

		// The container that setActive sizes for capture.
		return findViewById(R.id.ll_detail_container);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// While the save dialog is open, its image picker takes every result, whatever the request
		// code.
		if (calcBaseDialog != null && calcBaseDialog.isShowing()) {
			calcBaseDialog.getImagePicker().handleResult(requestCode, resultCode, data);
			return;
		}

		if (resultCode == RESULT_CANCELED) return;

		final int requestCodeFinal = requestCode;

		if (requestCodeFinal == 501) {
			// A spec comparison result closes any previous ActCompareSpec and opens a new one for
			// the current phone.
			if (!CommonUtils.isEmptyOrNull(data.getStringExtra("activity")) && data.getStringExtra("activity").equals(ActCompareSpec.class.getSimpleName())) {
				if (ActCompareSpec.setupButtons() != null) ActCompareSpec.setupButtons().finish();
				Intent intent = new Intent(activity, ActCompareSpec.class);
				intent.putExtras(ActCompareSpec.buildArguments(captureController.getPhoneData(), 0, 0));
				startActivity(intent);
			} else {
				dateDialog = null;
				final boolean changed;
				// changed is true when the device type differs, and then the new device's default
				// plan is used instead of the current one.
				DeviceType deviceType = detailData.getDetailType();
				if (deviceType == null || deviceType == DeviceType.NULL) deviceType = detailData.getTier();
				DeviceType modelType = (DeviceType) data.getSerializableExtra("modelType");
				if (deviceType != null && !deviceType.equals(modelType)) changed = true;
				else changed = false;

				detailData.setDetailType(modelType);

				String category = data.getStringExtra("model");
				detailData.setDetailNote(category);
				String makeFinal = data.getStringExtra("name");
				detailData.setDetailCode(makeFinal);
				String modelFinal = data.getStringExtra("make");
				detailData.setDetailName(modelFinal);

				showSelectorAt(0);
				detailData.setVoiceMinutes(data.getIntExtra("price", 0));

				if (detailData.isEnabled()) {
					detailData.setExtra(0);
					detailData.setEnabled(false);
				}

				// The flags come from the displayed amounts, which bindPrices below redraws.
				cancelBenefitsNotify(true, !danmalAdditional.getText().toString().equals("0원"), !danmalMoney.getText().toString().equals("0원") && !danmalOwnPrice.getText().toString().equals("0원"), !danmalPointDiscount.getText().toString().equals("0원"));

				bindPrices();

				String modelIdx;
				boolean sangdamFinal = false;
				try {
					if (CommonUtils.isEmptyOrNull(detailData.getPlanName()) || changed) {
						modelIdx = data.getStringExtra("default");
					} else {
						modelIdx = detailData.getTitle();
						sangdamFinal = detailData.isKidsEnabled();
					}
				} catch (NullPointerException e) {
					ThrowableExtension.printStackTrace(e);
					modelIdx = detailData.getTitle();
					sangdamFinal = detailData.isKidsEnabled();
				}

				detailData.setTitle(modelIdx);

				// changed is passed as priceOnly, and execute is true so the plan merges into the
				// model.
				requestProductDetail(changed, modelIdx, true, this.sangdamMode, sangdamFinal, new ResultCallback() {
					@Override
					public void onResult(PlanDetail2 result) {
						if (result == null) {
							// With no plan, the first plan listed for the device is loaded.
							requestYogumList();
						} else {
							// The manual promotion flags survive a device change of the same type.
							if (!CommonUtils.isEmptyOrNull(detailData.getPlanName()) && !changed) {
								result.setVoiceEnabled(detailData.isVoiceEnabled());
								result.setDataEnabled(detailData.isDataEnabled());
							}

							detailData.copyBase(result);
							// The comparison plan is fetched again under the new device.
							if (addonContainer.getTag() == null || CommonUtils.isEmptyOrNull(((PlanDetail2) addonContainer.getTag()).getTitle())) {
								addonContainer.setTag(new PlanDetail2());
								refreshDetail();
							} else {
								PlanDetail2 prev = (PlanDetail2) addonContainer.getTag();
								showOptionDialog(prev.getTitle(), false, sangdamMode, prev.isKidsEnabled(), new ResultCallback() {
									@Override
									public void onResult(PlanDetail2 result) {
										addonContainer.setTag(result);
										refreshDetail();
									}
								});
							}
						}
					}
				});
			}
		} else if (requestCodeFinal == 502 || requestCodeFinal == 555 || requestCodeFinal == 301 || requestCodeFinal == 400) {
			// A plan comparison result opens ActCompareYogum with a copy of the plan without
			// device amounts.
			if (!CommonUtils.isEmptyOrNull(data.getStringExtra("activity")) && data.getStringExtra("activity").equals(ActCompareYogum.class.getSimpleName())) {
				if (ActCompareYogum.setupButtons() != null) ActCompareYogum.setupButtons().finish();
				PlanDetail2 product = new PlanDetail2(detailData);

				product.setVoiceMinutes(0);
				product.setSmsCount(0);
				product.setExtra(0);
				Intent intent = new Intent(activity, ActCompareYogum.class);
				intent.putExtras(ActCompareYogum.createArguments(telecom, subTelecom, product, detailData.getDiscountMode(), 0));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				final boolean customize = data.getStringExtra("type").equals("customize");
				final String modelIdx = data.getStringExtra("idx");

				// An empty pick clears the comparison plan (555), the dialog's plan (400) or the
				// main plan.
				if (CommonUtils.isEmptyOrNull(modelIdx)) {
					if (requestCodeFinal == 555) {
						bindProduct(null);
					} else if (requestCodeFinal == 400) {
						if (pickerDialog != null) pickerDialog.setCurrentItem(null);
						if (lgEasyDialog != null) lgEasyDialog.setProduct(null);
					} else {
						cancelBenefitsNotify(true, !danmalAdditional.getText().toString().equals("0원"), !danmalMoney.getText().toString().equals("0원") && !danmalOwnPrice.getText().toString().equals("0원"), !danmalPointDiscount.getText().toString().equals("0원"));
						detailData.copyBase(new PlanDetail2());

						reloadDetail(false, false);
					}
				} else {
					data.getStringExtra("free_sms");
					final ResultCallback callback = new ResultCallback() {
						@Override
						public void onResult(PlanDetail2 result) {
							handleSelectionResult(customize, result, requestCodeFinal);
						}
					};
					// Only main-plan picks merge into the model; 400 and sangdam mode use the
					// sangdam request.
					showOptionDialog(modelIdx, !(requestCodeFinal == 555 || requestCodeFinal == 400), sangdamMode || requestCodeFinal == 400, customize, callback);
				}
			}
		} else if (requestCodeFinal == 604) {
			if (!isEditable()) {
				if (!CommonUtils.isEmptyOrNull(detailData.getPlanName())) {
					// Card before purchase: its index, name, price, condition, months and monthly
					// price; the months default to 24.
					detailData.setTitle2(data.getStringExtra("idx"));
					detailData.setDescription(data.getStringExtra("name"));
					detailData.setRate(data.getIntExtra("price", 0));
					detailData.setSubtitle2(data.getStringExtra("condition"));
					detailData.setBaseFee(data.getIntExtra("halbuMonth", 24));
					detailData.setExtraFee(data.getIntExtra("monthPrice", 0));
					refreshDetail();
				} else ToastHelper.show(activity, "요금제를 선택해 주세요!");
			} else ToastHelper.show(activity, "단말기를 선택해 주세요!");
		} else if (requestCodeFinal == 603) {
			if (isEditable()) ToastHelper.show(activity, "단말기를 선택해 주세요!");
			else if (!CommonUtils.isEmptyOrNull(detailData.getPlanName())) {
				detailData.setSimpleName(data.getStringExtra("idx"));
				detailData.setPlanCode(data.getStringExtra("name"));
				detailData.setDiscountAmount(data.getIntExtra("price", 0));
				detailData.setDeviceName(data.getStringExtra("condition"));
				refreshDetail();
			} else ToastHelper.show(activity, "요금제를 선택해 주세요!");
		} else if (requestCodeFinal == 601) {
			if (isEditable()) ToastHelper.show(activity, "단말기를 선택해 주세요!");
			else if (!CommonUtils.isEmptyOrNull(detailData.getPlanName())) {
				// A service picked again keeps its stored entry, together with its chosen date.
				ArrayList<Option2> items = data.getParcelableArrayListExtra("result");
				if (items == null) items = new ArrayList<Option2>();

				ArrayList<Option2> origin = detailData.getItems();

				// Keeps the already stored entries for items that were selected again
				for (int i = 0; i < items.size(); i++) {
					for (int j = 0; j < origin.size(); j++) {
						if (items.get(i).getTitle().equals(origin.get(j).getTitle())) {
							items.set(i, origin.get(j));
						}
					}
				}

				detailData.setItems(items);
				updateServiceViews();
			} else ToastHelper.show(activity, "요금제를 선택해 주세요!");
		} else if (requestCodeFinal == 508) {
			if (isEditable()) ToastHelper.show(activity, "단말기를 선택해 주세요!");
			else if (!CommonUtils.isEmptyOrNull(detailData.getPlanName())) {
				Option2 item = data.getParcelableExtra("result");
				if (item == null) item = new Option2();
				detailData.setInfo(item);
				updateServiceViews();
			} else ToastHelper.show(activity, "요금제를 선택해 주세요!");
		}
	}

	@Override
	public void onBackPressed() {
		// Once a device or plan is set, leaving asks for confirmation.
		if (detailData == null || (CommonUtils.isEmptyOrNull(detailData.getDetailNote()) && CommonUtils.isEmptyOrNull(detailData.getTitle()))) {
			finish();
		} else new BasicDialog(activity).setMessage("이전 페이지로 돌아가시겠습니까?").setOkButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}).setCancelButton(null).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setup order matters: layout and static references first, then views, header and carrier,
		// then listeners, and loadFromIntent2 last because it needs all of them.
		setContentView(R.layout.act_detail_phone);
		activity = mContext = ActPhoneDetail.this;

		maxTextWidth = calcColumnWidth();

		// Keeps the screen on when the "mAlwaysOn" preference is "Y".
		if (PrefHelper.getPref(mContext, "mAlwaysOn").equals("Y")) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		floatMenu = findViewById(R.id.ll_detail_float_menu);

		contentView = findViewById(R.id.btn_detail_macro);
		macroSettingButton = findViewById(R.id.btn_detail_macrosetting);

		layoutPrice = (RelativeLayout) findViewById(R.id.btn_detail_mode_gongsi);
		choice20Layout = (RelativeLayout) findViewById(R.id.btn_detail_mode_choice20);
		choice25Layout = (RelativeLayout) findViewById(R.id.btn_detail_mode_choice25);
		additionalLayout = (RelativeLayout) findViewById(R.id.btn_detail_mode_additional);
		bottomLayout = (RelativeLayout) findViewById(R.id.btn_detail_mode_mnp);
		sangdamLayout = (RelativeLayout) findViewById(R.id.btn_detail_sangdam);

		danmalFirstPrice = (TextView)findViewById(R.id.tv_detail_danmal_firstprice);
		danmalBackPrice = (TextView)findViewById(R.id.tv_detail_danmal_backprice);
		danmalBackPriceDate = (TextView)findViewById(R.id.tv_detail_danmal_backprice_date);
		danmalAdditional = (TextView)findViewById(R.id.tv_detail_danmal_additional);
		danmalPointDiscount = (TextView)findViewById(R.id.tv_detail_danmal_pointdis);
		danmalBeforeCard = (TextView)findViewById(R.id.tv_detail_danmal_beforecard);
		titleText = (TextView)findViewById(R.id.tv_detail_danmal_beforecard_price);
		dateText = (TextView)findViewById(R.id.tv_detail_danmal_halbumonth);
		danmalMoney = (TextView)findViewById(R.id.tv_detail_danmal_money);
		carrierText = (TextView)findViewById(R.id.tv_detail_danmal_money_title);
		danmalOwnPrice = (TextView)findViewById(R.id.tv_detail_danmal_ownprice);
		danmalOwnPriceTitle = (TextView)findViewById(R.id.tv_detail_danmal_ownprice_title);
		danmalHalbuFee = (TextView)findViewById(R.id.tv_detail_danmal_halbususu);
		danmalIncludeFee = (TextView)findViewById(R.id.tv_detail_danmal_includesusu);
		danmalMonth = (TextView)findViewById(R.id.tv_detail_danmal_month);
		danmalTotal = (TextView)findViewById(R.id.tv_detail_danmal_total);
		danmalConsult = (TextView)findViewById(R.id.tv_detail_danmal_sangdam);
		tvOtherYogum = (TextView)findViewById(R.id.tv_detail_yogum_name);
		tvDataBonus = (TextView)findViewById(R.id.tv_detail_yogum_price);
		tvDataDetail = (TextView)findViewById(R.id.tv_detail_yogum_price_detail);
		tvContractMonths = (TextView)findViewById(R.id.tv_detail_yogum_yakjungmonth);
		tvSmsBonus = (TextView)findViewById(R.id.tv_detail_yogum_yakjungdis);
		tvDanmalHalbu = (TextView)findViewById(R.id.tv_detail_yogum_yakjungdis_detail);
		// Three fields share this view, and the same pattern recurs below: a value written through
		// one field is seen through the others.
		tvBenefitMonths = tvYogumPromo = choiceMonthText = (TextView)findViewById(R.id.tv_detail_yogum_choicemonth);
		choiceMonthText.setTextColor(getResources().getColorStateList(R.color.stxt_detail_box));
		tvCallBonus = (TextView)findViewById(R.id.tv_detail_yogum_choicedis);
		titleView = (TextView)findViewById(R.id.tv_detail_yogum_choicedis_detail);
		tvCallPlan = (TextView)findViewById(R.id.tv_detail_yogum_promodis_title);
		tvFreeCharge = (TextView)findViewById(R.id.tv_detail_yogum_promodis);
		tvNotice = (TextView)findViewById(R.id.tv_detail_yogum_gulhabdis);
		tvAddFee = (TextView)findViewById(R.id.tv_detail_yogum_gulhabdis_price);
		totalPriceText = (TextView)findViewById(R.id.tv_detail_yogum_bokjidis);
		amountText = (TextView)findViewById(R.id.tv_detail_yogum_bokjidis_price);
		tvGift = (TextView)findViewById(R.id.tv_detail_yogum_aftercard);
		tvSupport = (TextView)findViewById(R.id.tv_detail_yogum_aftercard_price);
		labelAc = yogumTotalText = (TextView)findViewById(R.id.tv_detail_yogum_total);
		thisVoice = (TextView)findViewById(R.id.tv_detail_total_this_voice);
		installmentText = (TextView)findViewById(R.id.tv_detail_total_this_sms);
		labelAf = thisLteText = (TextView)findViewById(R.id.tv_detail_total_this_lte);
		discountText = (TextView)findViewById(R.id.tv_detail_total_this_total);
		keepVoice = (TextView)findViewById(R.id.tv_detail_total_keep_voice);
		keepSms = (TextView)findViewById(R.id.tv_detail_total_keep_sms);
		baseAmountText = (TextView)findViewById(R.id.tv_detail_total_keep_lte);
		keepInfo = (TextView)findViewById(R.id.tv_detail_total_keep_info);
		keepTotal = (TextView)findViewById(R.id.tv_detail_total_keep_total);
		planNameView = priceLabel = otherYogumText = (TextView)findViewById(R.id.tv_detail_total_other_yogum);
		monthlyPriceView = (TextView)findViewById(R.id.tv_detail_total_other_voice);
		discountView = (TextView)findViewById(R.id.tv_detail_total_other_sms);
		optionText = (TextView)findViewById(R.id.tv_detail_total_other_lte);
		otherInfo = (TextView)findViewById(R.id.tv_detail_total_other_info);
		feeView = (TextView)findViewById(R.id.tv_detail_total_other_total);
		dateTagView = (TextView)findViewById(R.id.tv_detail_total_other_date);
		diffView = (TextView)findViewById(R.id.tv_detail_total_other_diff);
		contractText = (TextView)findViewById(R.id.tv_detail_total_other_diff_info);
		addressText = (TextView)findViewById(R.id.tv_detail_etc_gaip);
		birthText = (TextView)findViewById(R.id.tv_detail_etc_usim);
		btnGaip = btnBohum = (TextView)findViewById(R.id.tv_detail_etc_bohum);
		etcInsuranceDetail = (TextView)findViewById(R.id.tv_detail_etc_bohum_detail);
		// mainDateText is the insurance date view, so buildPhoneData reads the insurance cancel
		// date through it.
		mainDateText = btnBohumDate = (TextView)findViewById(R.id.tv_detail_etc_bohum_date);
		btnService = (TextView)findViewById(R.id.tv_detail_etc_service);
		serviceRows = new RelativeLayout[] {
				(RelativeLayout)findViewById(R.id.rl_detail_etc_service1)
				,(RelativeLayout)findViewById(R.id.rl_detail_etc_service2)
				,(RelativeLayout)findViewById(R.id.rl_detail_etc_service3)
				,(RelativeLayout)findViewById(R.id.rl_detail_etc_service4)
				,(RelativeLayout)findViewById(R.id.rl_detail_etc_service5)};
		innerLinearLayout = (LinearLayout)findViewById(R.id.ll_detail_notice);
		addonContainer = (RelativeLayout)findViewById(R.id.rl_detail_total_other);
		customerNameEdit = (EditText)findViewById(R.id.et_userform_customer);
		customerPhoneEdit = (EditText)findViewById(R.id.et_userform_customer_phone);
		memoEdit = (EditText)findViewById(R.id.et_detail_customer_memo);
		// applyDetail writes today's date into amountText2, and buildPhoneData reads it through
		// sellerDetailText, which is the same view.
		sellerDetailText = amountText2 = (TextView)findViewById(R.id.tv_userform_date);
		sellerNameText = (TextView)findViewById(R.id.tv_userform_seller);
		signImage = (ImageView)findViewById(R.id.iv_userform_sign);
		choiceButton = selectModelButton = findViewById(R.id.btn_detail_selectmodel);

		// The header's reset clears the screen, the memo and the user form; a carrier change
		// resets the screen and drops the sangdam backups.
		carrierNotifier = new HeaderController(mContext, findViewById(R.id.header), true);
		carrierNotifier.setup();
		carrierNotifier.setResetAction(new Runnable() {
			@Override
			public void run() {
				resetState(true, true);
				memoEdit.setText("");
				userForm.clear();
			}
		});
		carrierNotifier.setCarrierChangeListener(new TelecomChoiceDialog.Listener() {
			@Override
			public void onSelected(DialogInterface dialog, Carrier newTelecom, Carrier newSubTelecom) {
				if(dialog != null){
					dialog.dismiss();
				}
				applyCarrierChange(newTelecom, newSubTelecom);
			}

			private void applyCarrierChange(Carrier newTelecom, Carrier newSubTelecom) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						findViewById(R.id.sv_detail).scrollTo(0, 0);
					}
				}, 500);

				resetState(true, true);
				applyCarrier(newTelecom, newSubTelecom);
				carrierNotifier.setCarriers(newTelecom, newSubTelecom);

				addonBackup = null;
				mainPlanBackup = null;
				planBackup = null;
			}
		});
		applyCarrier((Carrier)getIntent().getSerializableExtra("telecom"), (Carrier)getIntent().getSerializableExtra("subTelecom"));

		memoEdit.clearFocus();
		customerNameEdit.clearFocus();
		customerPhoneEdit.clearFocus();

		// Lets the memo field scroll its own text when it overflows, instead of the outer scroll view
		View.OnTouchListener touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Lets the memo scroll its own text when its lines are taller than the view, by
				// stopping the parent from taking the touch until it ends.
				if (v.getId() ==  memoEdit.getId() && (memoEdit.getLineHeight() * memoEdit.getLineCount() > memoEdit.getHeight())) {
					 v.getParent().requestDisallowInterceptTouchEvent(true);
					 if (event.getAction() == MotionEvent.ACTION_UP) {
						 v.getParent().requestDisallowInterceptTouchEvent(false);
					 }
				}
				return false;
			}
		};
		customerNameEdit.setOnTouchListener(touchListener);
		customerPhoneEdit.setOnTouchListener(touchListener);
		memoEdit.setOnTouchListener(touchListener);

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					findViewById(R.id.sv_detail).scrollTo(0, 0);
				}
			}, 100);

		// The spec view must exist before refreshPrice, which reads its select index.
		setupPhoneSelector();

		setupSelectorLayout();

		bindMemoClick();

		bindActionButtons();

		bindModeButtons();

		setupClickListeners();

		bindClickListeners();

		loadNotices();

		refreshPrice(false);

		userForm = new UserFormController(mContext);
		userForm.bindViews(findViewById(R.id.ll_detail_userform));
		userForm.initialize();

		dataCache = new CableDetailController(mContext);
		// The form initializes a second time only when the cable controller has no extras.
		if (dataCache.getCableExtras() != null || dataCache.getPhoneExtras() != null) {
			// ignore;
		} else {
			userForm.initialize();
		}
		userForm.setSelectionListener(new UserFormController.OnFormChangeListener() {
			@Override
			public void onSelected(String customerName, String customerPhone) {
				carrierNotifier.setInfo(PrefHelper.getPref(mContext, "mName"), customerPhone);
				ActPhoneDetail.this.customerName = customerName;
				ActPhoneDetail.this.customerPhone = customerPhone;
			}
		});
		loadFromIntent2();

		final LinearLayout bottomLine = (LinearLayout)findViewById(R.id.ll_detail_btns);
		// After layout, a bottom bar under 10 px tall gets a fixed height and margins.
		bottomLine.post(() -> {
					View view = bottomLine;
					if (view.getHeight() < 10) {
						LinearLayout.LayoutParams lp =
								new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.all85));
						lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.all10);
						lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.all10);
						lp.topMargin = getResources().getDimensionPixelSize(R.dimen.all07);
						bottomLine.setLayoutParams(lp);
					}
				}
		);
	}

	// Accessors for the restore task ActPhoneDetail$29 and its callbacks.
	static String access$300(ActPhoneDetail page, int value, boolean negate) {
		return page.formatWon(value, negate);
	}

	static void access$1100(ActPhoneDetail page, String promoIdx, OptionCallback listener) {
		page.showPromotion(promoIdx, listener);
	}

	static void access$1200(ActPhoneDetail page, String code, boolean flag1, boolean flag2, boolean flag3, ResultCallback cb) {
		page.showOptionDialog(code, flag1, flag2, flag3, cb);
	}
}
