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
import sjw.core.monkeysphone.util.DataCache;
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
import sjw.core.monkeysphone.ui.ResultCallback;

public class ActPhoneDetail extends BaseLoginActivity implements ViewHost {
	// Controller
	static Activity activity;
	Carrier telecom;
	Carrier subTelecom;
	DiscountDialog pickerDialog;
	AbstractPlan newGulhab;
	AbstractPlan newGulhabBackup;
	PlanBundle2 discountCalculator;
	PlanBundle2 discountInfoBackup;
	String subPromotionGongsi;
	String subPromotionChoice;
	String customerName;
	String customerPhone;
	DetailHelper detailHelper;
	DataCache dataCache;
	HeaderController carrierNotifier;
	int maxTextWidth;
	private PhoneSpecView captureController;
	private PhonePriceModel mainPlanBackup; // 요금제데이터
	private PlanDetail2 addonBackup;
	private CardInfo planBackup;
	PhonePriceModel detailData = new PhonePriceModel(); // 요금제데이터
	boolean sangdamMode = false;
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
	MonkeySphereDialog lgEasyDialog;
	PrintDialog dateDialog;

	// ============================================
	// Data Loading
	// ============================================
	private void requestYogumList() {
		YogumRequest request = new YogumRequest(
				activity,
				telecom.getServerUrl(activity),
				YogumRequest.YogumMode.YOGUM_LIST
		) {
			@Override
			public void onResponse(int code, Response response) {
				// Only a "Y" result is used, and its first entry picks the plan whose options are
				// shown.
				if (response.getResult().equals("Y")) {
					PhonePlan selectedPlan = (PhonePlan) response.getList().get(0);
					showOptionDialog(
							selectedPlan.getYogumCode(),
							true,
							sangdamMode,
							false,
							new ResultCallback() {
								@Override
								public void onResult(PlanDetail2 planDetail) {
									detailData.copyBase(planDetail);
									reloadDetail(true, false);
								}
							}
					);
				}
			}
		};
		request.addParam("MAKE", detailData.getMaker());
		request.addParam("NAME", detailData.getPhoneName());
		// ETONG is sent only when a sub carrier exists.
		if (subTelecom != null) {
			request.addParam("ETONG", subTelecom.getCode());
		}
		request.execute(true, true);
	}

	// ============================================
	// Tariff Calculations
	// ============================================
	private TariffDetail buildPhoneData() {
		String memo2;
		int memo3;
		String title3;
		boolean b;
		TariffDetail detailData;
		PlanType planType;

		String[] plans = new String[5];
		String[] cardNo = new String[5];
		int[] cardPeriod = new int[5];
		boolean[] b2 = new boolean[5];

		memo2 = customerPhoneEdit.getTag() == null ? "" : customerPhoneEdit.getTag().toString();
		PlanDetail2 cardData;
		cardData = addonContainer.getTag() == null ? null : ((PlanDetail2) addonContainer.getTag());

		title3 = dateTagView.getTag() == null ? "" : ((CardInfo) dateTagView.getTag()).getCardNo();
		memo3 = dateTagView.getTag() == null ? 0 : ((CardInfo) dateTagView.getTag()).getCardPeriod();
		// True only when a card is attached whose card number is empty. No card gives false.
		b = dateTagView.getTag() == null ? false : CommonUtils.isEmptyOrNull(((CardInfo) dateTagView.getTag()).getCardNo());

		ArrayList<Option2> items = this.detailData.getItems();
		// Always fills 5 slots. Positions past the end of the item list become "".
		for (int x = 0; x < plans.length; x++) {
			try {
				plans[x] = items.get(x).getTitle();
			} catch (Exception ee) {
				plans[x] = "";
			}
		}

		//부가서비스 유치정보
		CardInfo serviceCard;
		// A row without a card tag throws on access. That slot falls back to "", 0 and false.
		for (int acc = 0; acc < serviceRows.length; acc++) {
			serviceCard = (CardInfo) serviceRows[acc].findViewById(R.id.tv_detail_service_date).getTag();
			try {
				cardNo[acc] = serviceCard.getCardNo();
			} catch (Exception accc) {
				cardNo[acc] = "";
			}
			try {
				cardPeriod[acc] = serviceCard.getCardPeriod();

			} catch (Exception cc) {
				cardPeriod[acc] = 0;
			}
			try {
				b2[acc] = CommonUtils.isEmptyOrNull(serviceCard.getCardNo());
			} catch (Exception cc) {
				b2[acc] = false;
			}

		}
		//부가서비스 유치정보 끝.

		int selectIndex = captureController.getSelectIndex();

		AbstractPlan newgulhab;
		detailData = new TariffDetail(
				PrefHelper.getIdx(activity),
				"",
				"",
				"",
				telecom,
				subTelecom,

				this.detailData.getMaker(),
				this.detailData.getDetailType() == null ? "" : this.detailData.getDetailType().getCode(),
				this.detailData.getPhoneName(),

				selectIndex,
				this.detailData.getDetailCode(),

				this.detailData.getDataLimit(),
				this.detailData.getContractPeriod(),
				this.detailData.getTetherCount(),

				this.detailData.getProductName(),
				this.detailData.getContractName(),
				this.detailData.getPromotion(),
				this.detailData.getMemo2(),
				this.detailData.getTitle2(),
				this.detailData.getDescription2(),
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
				mainDateText.getTag() == null ? 0 : ((CardInfo) mainDateText.getTag()).getCardPeriod(),
				mainDateText.getTag() != null && CommonUtils.isEmptyOrNull(((CardInfo) mainDateText.getTag()).getCardNo()),
				this.detailData.getCount2(),
				this.detailData.getAmount(),
				this.detailData.getFreeCount(),
				this.detailData.getSmsTotal(),
				this.detailData.getExtra(),
				this.detailData.getOptionCode(),
				this.detailData.getCountValue(),
				this.detailData.isDataOnly(),
				this.detailData.getSubscribeNote(),
				this.detailData.getCompanyCode(),
				this.detailData.getCompanyName(),
				this.detailData.getPriceNote(),

				cardData == null ? "" : cardData.getOptionCode(),
				cardData == null ? "" : cardData.getCountValue(),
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

		// The plan type of the built detail decides which plan object is attached. Types other
		// than the three handled here get no plan attached.
		planType = PlanType.fromLabel(detailData.getGulhabType());

		if (planType == PlanType.TYPE_PRICESUM) {
			newgulhab = (DataPlan) this.newGulhab;
			detailData.setGulhab(newgulhab);
		} else if (planType == PlanType.TYPE_LGFAMILY) {
			newgulhab = (PlanBundle) this.newGulhab;
			detailData.setGulhab(newgulhab);
		}
		if (planType == PlanType.TYPE_LGEASY) {
			detailData.setEasyGulhab(this.discountCalculator);
		}

		return detailData;
	}

	private Bundle buildSaveBundle() {
		AbstractPlan newgulhab;
		PlanBundle2 newgulList;

		Bundle b = new Bundle();
		b.putSerializable("telecom", this.telecom);
		b.putSerializable("subTelecom", this.subTelecom);

		PhonePriceModel data = new PhonePriceModel(this.detailData);
		PhonePriceModel backup = new PhonePriceModel(this.mainPlanBackup);

		if (this.newGulhab != null) {
			// Work on a copy so that turning extras off for the saved snapshot leaves the live
			// plan untouched.
			newgulhab = this.newGulhab instanceof DataPlan ? new DataPlan((DataPlan) this.newGulhab.copy()) : this.newGulhab.copy();
			if (newgulhab instanceof DataPlan) {
				((DataPlan) newgulhab).setExtraEnabled(false);
				newgulhab.onChanged();
			}

			data.setPlan(newgulhab.getTitle());
			data.setPriceType("PRICE");
			data.setDiscountRate(newgulhab.getQuantities()[newgulhab.getSelectedIndex()]);

			b.putParcelable("dpNewGulhab", newgulhab);
		}

		// If an easy bundle exists, it replaces the plan, rate and "dpNewGulhab" entry set just
		// above, because it runs second.
		if (this.discountCalculator != null) {
			newgulList = new PlanBundle2(this.discountCalculator);
			newgulList.computeDiscounts();

			data.setPlan(PlanBundle2.getFamilyPlanName());
			data.setPriceType("PRICE");
			// The discount is read at index getCount(), so the discounts array must hold at least
			// count + 1 entries after computeDiscounts.
			data.setDiscountRate(newgulList.getDiscounts()[newgulList.getCount()]);

			b.putParcelable("dpNewGulhab", newgulList);
		}

		b.putParcelable("dpMainData", data);
		b.putParcelable("dpMainDataBackup", backup);

		// The sub data is copied, so later edits to the view tag do not change the saved bundle.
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

		Bundle b2 = new Bundle();
		b2.putString("bSellerName", sellerNameText.getText().toString());
		b2.putString("bSellerPhone", this.carrierNotifier.getPhone());
		b2.putString("bCustomer", customerNameEdit.getText().toString());
		b2.putString("bCustomerPhone", customerPhoneEdit.getText().toString());
		b2.putString("bSignPath", signImage.getTag() != null ? signImage.getTag().toString() : null);
		// Seller and customer fields travel in a nested bundle under "bSeller", which
		// restoreSavedState reads back.
		b.putBundle("bSeller", b2);

		return b;
	}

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

		// The cache is notified before its extras are read below.
		dataCache.onBeforeNavigate();

		telecom = (Carrier) getIntent().getSerializableExtra("telecom");
		// 서브 통신사명
		subTelecom = (Carrier) getIntent().getSerializableExtra("subTelecom");

		carrierNotifier.setCarriers(telecom, subTelecom);
		applyCarrier(telecom, subTelecom);

		boolean applyOwned = getIntent().getBooleanExtra("bConnect", false);
		int selectedIdx = getIntent().getIntExtra("bPosition", 0);
		bundle = dataCache.getCableExtras();

		// Restore saved state only when the cached bundle was built for the same carrier. The
		// comparison is by reference, which matches because Carrier values are compared as the
		// same constants elsewhere in this class.
		if (bundle != null && this.telecom == bundle.getSerializable("telecom")) {
			PhonePriceModel mainData = (PhonePriceModel) bundle.getParcelable("dpMainData");
			if (mainData == null) {
				mainData = new PhonePriceModel();
			}

			this.detailData = new PhonePriceModel(mainData);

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

			// Each restore step inside this block can throw on a missing or mistyped entry. The
			// exception is logged and the rest of the restore still runs, so the fields after the
			// failing line keep their previous values.
			try {
				savedPlan = (AbstractPlan) bundle.getParcelable("dpNewGulhab");
				if (savedPlan == null) {
					this.newGulhab = null;
					this.pickerDialog = null;
				} else {
					this.newGulhab = savedPlan.copy();
					// When the phone data came from SKB but the screen is for SKT, the restored
					// plan and picker are moved to the current carrier so discounts are computed
					// against SKT.
					if (applyOwned
							&& dataCache.getPhoneExtras().getSerializable("telecom") == Carrier.SKB
							&& this.telecom == Carrier.SKT) {
						this.newGulhab.setCarrier(this.telecom);
						this.pickerDialog.setTelecom(this.telecom);
					}

				}

				this.newGulhabBackup = (AbstractPlan) bundle.getParcelable("dpNewGulhabBackup");
				if (this.newGulhabBackup instanceof DataPlan) {
					((DataPlan) this.newGulhabBackup).setEnabled(true);
				}

				// The restored backup plan points at the list position that opened this screen
				// ("bPosition"), not the position it was saved with.
				this.newGulhabBackup.setSelectedIndex(selectedIdx);
				this.subPromotionGongsi = bundle.getString("dpSubPromotionGongsi");
				this.subPromotionChoice = bundle.getString("dpSubPromotionChoice");
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}

			try {
				// A missing easy-bundle entry clears the calculator, so a later save writes no
				// easy-bundle data.
				savedEasyPlan = (PlanBundle2) bundle.getParcelable("dpEasyGulhab");
				if (savedEasyPlan == null) {
					this.discountCalculator = null;
					this.discountCalculator = null;
				} else {
					this.discountCalculator = new PlanBundle2(savedEasyPlan);
					this.discountCalculator.setActive(true);
				}

				// The same "dpNewGulhabBackup" key is read again here as a PlanBundle2. A cast
				// failure only ends this try block.
				this.discountInfoBackup = (PlanBundle2) bundle.getParcelable("dpNewGulhabBackup");
				this.discountInfoBackup.setActive(true);
				this.discountInfoBackup.setCount(selectedIdx);
				this.subPromotionGongsi = bundle.getString("dpSubPromotionGongsi");
				this.subPromotionChoice = bundle.getString("dpSubPromotionChoice");
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
			this.memoEdit.setText(bundle.getString("dpMemo"));
			this.restoreSavedState(bundle.getBundle("bSeller"));
		}

		if (applyOwned) {
			phoneData = dataCache.getPhoneExtras();

			try {
				dcCart = (Cart) phoneData.getParcelable("dcMainData");
				mainCartPlan = dcCart.getPrimary(); //메인 요금제 관련 정보.
			} catch (Exception exx) {
				ThrowableExtension.printStackTrace(exx);
				mainCartPlan = null;

			}

			if (mainCartPlan != null) {
				// Only the price-sum type copies the cached plan. The LG easy type is skipped
				// here, and other types look up a static table.
				if (PlanType.fromLabel(mainCartPlan.getDisplayName()) == PlanType.TYPE_PRICESUM) {
					DataPlan savedGulhab = (DataPlan) phoneData.getParcelable("dcNewGulhab");
					savedGulhab.setExtraEnabled(false);

					this.newGulhab = new DataPlan(savedGulhab);
					// Both the selected quantity and the discount rate use the same selectedIdx,
					// so the displayed rate matches the selection.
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
					String planCode = mainCartPlan.getPlanCode();
					this.detailData.setCategory(planCode);
					if (this.telecom == Carrier.SKT || this.telecom == Carrier.KT) {

						gulhabIdx = null;
						gulhabNames = null;
						gulhabTypes = null;
						gulhabValues = null;
						if (this.telecom == Carrier.SKT) {
							// For SKT, the code list depends on whether the phone data came from
							// SKT or SKB. The names, types and values arrays are shared and must
							// line up with it index for index.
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

						// The first matching code wins. If no code matches, the plan, price type
						// and rate keep their earlier values.
						for (int j = 0; j < gulhabIdx.length; j++) {
							if (planCode.equals(gulhabIdx[j])) {
								this.detailData.setPlan(gulhabNames[j]);
								this.detailData.setPriceType(gulhabTypes[j]);
								this.detailData.setDiscountRate(Integer.parseInt(gulhabValues[j]));
								break;

							}
						}
					} else if (this.telecom == Carrier.LG) {
						if (mainCartPlan.getDisplayName().toUpperCase().contains("YO")) {
							choice = phoneData.getBoolean("dcLGYoInternet", true);
							choice1 = phoneData.getBoolean("dcLGYoTV", false);

							voiceSms = phoneData.getBoolean("dcLGYoDaepyo", false);
							dataLimit = phoneData.getBoolean("dcLGYoGiga", false);

							boolean isTv = false;
							// The TV, wireless and premium options count only for the first list
							// position. Any other position prices internet alone.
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

							int price = PricePreviewDialog.calcPrice(choice, isTv, isWireless, isPremium, this.detailData.isTvPlus() || this.detailData.isDataOnly(), this.detailData.getCapAmount());

							this.detailData.setPlan(planValue);
							this.detailData.setPriceType("PRICE");
							this.detailData.setDiscountRate(price);
						}
					}
				}


			}

			// selectedIdx indexes the cached "dcYogumList" array, so it must be within that
			// array's bounds.
			PlanDetail2 planDetail = (PlanDetail2) phoneData.getParcelableArray("dcYogumList")[selectedIdx];
			// Reuse the cached plan detail when no option code is chosen yet or the codes match.
			// Otherwise fetch the detail from the server and finish the restore in the callback.
			if (planDetail != null && (planDetail == null || CommonUtils.isEmptyOrNull(this.detailData.getOptionCode())
					|| this.detailData.getOptionCode().equals(planDetail.getOptionCode()))) {
				planDetail.setVoiceMinutes(detailData.getFreeCount());
				planDetail.setSmsCount(detailData.calcTotalPrice(true));
				planDetail.setDataPlan(detailData.getDataPlanCode());
				planDetail.setExtra(detailData.getExtra());
				// A zero extra amount turns the extra feature off, so the screen does not show an
				// empty add-on as active.
				if (detailData.getExtra() == 0) {
					detailData.setEnabled(false);
				}

				planDetail.setPeriod(detailData.getContractPeriod());
				planDetail.setFreeTether(detailData.getTetherCount());

				// copyBase overwrites usage, so it is saved first and put back afterwards.
				int usage = detailData.getUsage();
				detailData.copyBase(planDetail);
				detailData.setUsage(usage);
				// The rebuilt save bundle is stored on the intent so later steps read the merged
				// state.
				this.getIntent().putExtra("bPhoneData", this.buildSaveBundle());
			} else {
				this.requestProductDetail(
						false,
						planDetail.getOptionCode(),
						true,
						this.sangdamMode,
						planDetail.isKidsEnabled(),
						new ResultCallback() {
							@Override
							public void onResult(PlanDetail2 detail) {
								detail.setVoiceMinutes(ActPhoneDetail.this.detailData.getFreeCount());
								detailData.copyBase(detail);
								if (detailData.getExtra() == 0) {
									detailData.setEnabled(false);
								}

								// The asynchronous path stores the same bundle, then refreshes,
								// because the delayed refresh below may already have run.
								ActPhoneDetail.this.getIntent().putExtra("bPhoneData", ActPhoneDetail.this.buildSaveBundle());
								ActPhoneDetail.this.refreshDetail();
							}
						}
				);
			}

			this.restoreSavedState(phoneData.getBundle("bSeller"));
		}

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
		// The refresh is deferred 500 ms so the views are laid out before the scroll reset and
		// redraw.
		handler.postDelayed(runnable, 500);
	}

	private boolean isEditable() {
		// Editable only outside consultation mode and before a phone name is set.
		return !this.sangdamMode && CommonUtils.isEmptyOrNull(this.detailData.getPhoneName());
	}

	private int measureTextWidth(TextView textView, String text) {
		Rect bounds = new Rect();
		// Returns the ink bounds of the text, which can differ slightly from the advance width.
		textView.getPaint().getTextBounds(text, 0, text.length(), bounds);
		return bounds.width();

	}

	public static Intent createIntent(Context context, Carrier telecom, Carrier subTelecom, String phoneMaker,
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
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						((NumberInputDialog) dialog).finishWith(0);
					}
				});
				dialog.setListener(new NumberInputDialog.OnNumberSelectedListener() {
					@Override
					public void onNumberSelected(int value) {
						// Any positive value turns the extra on. Zero, including a cancelled
						// dialog, turns it off.
						boolean detailData = value > 0;
						ActPhoneDetail.this.detailData.setEnabled(detailData);
						ActPhoneDetail.this.setLayoutChecked(ActPhoneDetail.this.additionalLayout, ActPhoneDetail.this.detailData.isEnabled());
						ActPhoneDetail.this.setLayoutChecked(ActPhoneDetail.this.bottomLayout, ActPhoneDetail.this.detailData.isSecondaryEnabled());
						// 입력값은 합계의 15%를 넘지 않게 제한
						int extra = value;
						// The extra is capped at 15% of the total. For example, with a total of
						// 40000, an input of 10000 becomes 6000. The cast truncates, so with a
						// total of 33333 the cap is 4999.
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


}
