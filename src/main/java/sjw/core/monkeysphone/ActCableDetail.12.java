package sjw.core.monkeysphone;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import sjw.core.monkeysphone.dialog.CardDetailDialog;
import sjw.core.monkeysphone.dialog.EtongMoreDialog;
import sjw.core.monkeysphone.dialog.InputFormDialog;
import sjw.core.monkeysphone.dialog.LoadDialog;
import sjw.core.monkeysphone.dialog.MacroDialog;
import sjw.core.monkeysphone.dialog.PenaltyCableDialog;
import sjw.core.monkeysphone.dialog.PrintDialog;
import sjw.core.monkeysphone.dialog.PromoEditDialog;
import sjw.core.monkeysphone.dialog.SaveDialog;
import sjw.core.monkeysphone.dialog.TelecomChoiceDialog;
import sjw.core.monkeysphone.model.CablePlan;
import sjw.core.monkeysphone.model.CableResultItem;
import sjw.core.monkeysphone.model.Cart;
import sjw.core.monkeysphone.model.CartItem;
import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.Entry;
import sjw.core.monkeysphone.model.PaymentInfo;
import sjw.core.monkeysphone.model.PlanBase;
import sjw.core.monkeysphone.model.PlanBundle2;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.PlanParcel;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.model.Tariff;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.ResponseParser;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.BaseStepController;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.PhoneDetailController;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ToastHelper;
import sjw.core.monkeysphone.util.ViewHost;

/**
 * Screen that builds a wired-service quote, showing the bill before and after bundling side by
 * side, with up to five customer lines, and that saves, loads, prints and computes penalties for
 * it.
 */
public class ActCableDetail extends BaseActivity implements ViewHost {
	static Activity activity;
	EditText customerName, customerPhone, memoEdit;
	TextView customerAddress, sellerName;
	ImageView signImage;
	RelativeLayout leftResultLayout, resultLayout;
	CableResultItem normalUnionRow, normalCardRow, normalNetRow, normalWifiRow, normalTvRow, normalSettopRow, normalPhoneRow, normalDanmalRow,
			saleBaseRow, saleCardRow, saleNetRow, saleWifiRow, saleTvRow, saleSettopRow, salePhoneRow, saleDanmalRow;
	CableResultItem normalIotPackageRow, normalIotHalbuRow, normalIotDirectRow, normalIotDanmalHalbuRow, normalIotDanmalDirectRow, saleIotPackageRow,
			saleIotFeeRow, saleIotDirectRow, saleIotDanmalHalbuRow, saleIotDanmalDirectRow;
	CableResultItem[] normalRows, saleRows;
	TextView descText;
	Cart cableData;
	int itemWidth;
	SaveDialog saveDialog;
	DataPlan cablePresenter;
	PlanBundle2 cableDetailsData;
	PrintDialog printDialog;
	UserFormController userFormController;
	boolean dataLoaded = false;
	HeaderController headerController;
	View macroSettingButton, macroButton;
	View cableView;
	String customerName2, customerPhone2;
	BaseStepController preferenceStore;
	Carrier carrier, subTelecom;
	View[] userViews;
	PlanDetail2[] lines;
	int selectedIndex = 0;
	View btnService, btnInternet, btnWifi, btnIptv, btnSettop, btnPhone, btnDanmal, btnPrice, bottomView, btnIotDanmal;
	View[] buttons;
	boolean focusHandled = false;
	int[] group1Amounts = new int[3], group1Counts = new int[3];
	int[] group2Amounts = new int[5], group2Counts = new int[5];
	int[] group3Amounts = new int[3], group3Counts = new int[3];
	ArrayList<ArrayList<Entry>> lineItems = new ArrayList<ArrayList<Entry>>();
	ArrayList<ArrayList<Entry>> netItems = new ArrayList<ArrayList<Entry>>(3), wifiItems = new ArrayList<ArrayList<Entry>>(3),
			tvItems = new ArrayList<ArrayList<Entry>>(5), settopItems = new ArrayList<ArrayList<Entry>>(5),
			tellItems = new ArrayList<ArrayList<Entry>>(3), tellWorkstationItems = new ArrayList<ArrayList<Entry>>(3);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View.OnClickListener buttonClickListener = new View.OnClickListener() {

			private CablePlan buildPlan() {
				String phone = customerPhone2;
				// When the form has no phone, the stored "mPhone" preference is passed instead.
				String sellerPhone = CommonUtils.isEmptyOrNull(phone) ? PrefHelper.getPref(activity, "mPhone") : phone;
				return new CablePlan(carrier, subTelecom, PrefHelper.getPref(activity, "mName"), customerName2, sellerPhone,
						customerAddress.getText().toString(), cableData, cablePresenter, cableDetailsData, group1Amounts, netItems,
						group1Counts, wifiItems, group2Amounts, tvItems, group2Counts, settopItems, group3Amounts, tellItems,
						group3Counts, tellWorkstationItems, lines, lineItems);
			}

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_cable_location) {
					String url = "";
					// Each carrier gets its own lookup page. Any other carrier leaves url empty
					// and gets the toast below.
					if (carrier == Carrier.SKT || carrier == Carrier.SKB)
						url = "http://www.tworld.co.kr/wire.do?serviceId=S_ETC_0035&viewId=V_WIRE7701&VIEW_TYPE=POPUP&uCode=14";
					else if (carrier == Carrier.KT)
						url = "http://help.kt.com/serviceinfo/SearchHomePhone.do";
					else if (carrier == Carrier.LG)
						url = "http://www.uplus.co.kr/ent/scve/vodc/RetrieveServiceArea.hpi";

					if (!CommonUtils.isEmptyOrNull(url))
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					else
						ToastHelper.show(activity, "해당 페이지를 열 수 없습니다.");
				} else if (v.getId() == R.id.btn_cable_save) {
					// The toast only informs the user. Saving continues below either way.
					if (carrier == Carrier.LG && cableData.hasPrimary() && cableData.getPrimary().getDisplayName().contains("쉬운")
							&& cableData.getPrimary().getDisplayName().contains("가족"))
						ToastHelper.show(activity, "참 쉬운 가족 결합 관련 저장/불러오기 기능은 현재 준비중입니다.");

					saveDialog = new SaveDialog(activity, false);
					saveDialog.setCbData(buildOrderRequest());
					saveDialog.show();
				} else if (v.getId() == R.id.btn_cable_load) {
					// As with saving, loading still opens after the toast.
					if (carrier == Carrier.LG && cableData.hasPrimary() && cableData.getPrimary().getDisplayName().contains("쉬운")
							&& cableData.getPrimary().getDisplayName().contains("가족"))
						ToastHelper.show(activity, "참 쉬운 가족 결합 관련 저장/불러오기 기능은 현재 준비중입니다.");

					LoadDialog loadDialog = new LoadDialog(activity, false);
					loadDialog.setOnPickListener(new LoadDialog.OnPickListener() {

						@Override
						public void onPicked(Object dataInfo) {
							// A picked entry is bound straight into the screen as a Tariff.
							bindDetail((Tariff) dataInfo);
						}
					});
					loadDialog.show();
				} else if (v.getId() == R.id.btn_cable_print) {
					PlanBase item = null;
					// item stays null unless tier A, C or E items or bundles exist, and the print
					// job is then set to null.
					if (cableData.hasTierA() || cableData.hasTierC() || cableData.hasTierE() || cableData.hasBundles())
						item = buildPlan();

					findViewById(R.id.ll_detail_container);
					boolean existsDiscount = (cableData.getDiscount() != null && !CommonUtils.isEmptyOrNull(cableData.getDiscount().getPlanName()));

					CardDetailDialog c = null;
					if (existsDiscount) {
						c = new CardDetailDialog(activity, carrier, subTelecom, cableData.getDiscount().getPlanName(), false);
						c.setDiscountLabel(cableData.getPlanCode());
						c.setMonth(0);
						c.setPrice(0);
						// parseInt throws NumberFormatException on a non-numeric discount amount,
						// and this branch does not catch it.
						c.setRate(Integer.parseInt(cableData.getDiscount().getAmount()));
					}

					// The print dialog is created once and reused on later taps, so its title
					// carries over between prints.
					if (printDialog == null)
						printDialog = new PrintDialog(activity, carrier, null, false);

					PaymentInfo pr = printDialog.getTitle();
					if (item != null)
						item.setLookup(pr);

					boolean emptyQ = true;
					// emptyQ stays true only when no line has a non-empty label.
					for (int i = 0; i < lines.length; i++) {
						if (lines[i] != null && !CommonUtils.isEmptyOrNull(lines[i].getLabel())) {
							emptyQ = false;
							break;
						}
					}
					// With an empty cart and no labelled lines, printing gets no capture host.
					if (cableData.isEmpty() && emptyQ)
						printDialog.setCaptureOption((ViewHost) null);
					else
						printDialog.setCaptureOption(ActCableDetail.this);

					printDialog.setPrintJob(item);
					printDialog.setCardOptionB(c);
					printDialog.show();
				} else if (v.getId() == R.id.btn_cable_penalty) {
					// Only tiers A, C and E decide whether penalties can be shown. A cart holding
					// only tier B or D items gets the "no data" toast.
					if (cableData.hasTierA() || cableData.hasTierC() || cableData.hasTierE()) {
						int[] gulhab = new int[group1Amounts.length], intertvTv = new int[group2Amounts.length],
								inteIptv = new int[group3Amounts.length];

						// Each slot is its base amount plus the counts of its visible, enabled
						// entries. For example, an amount of 2 with visible, enabled entries
						// counting 1 and 3 gives 5.
						for (int i = 0; i < gulhab.length; i++) {
							int plusC = 0;
							// An empty list means no entries were added, and the base amount is
							// used as is. A non-empty list must hold at least as many sublists as
							// group1Amounts has slots, or get(i) throws.
							if (netItems.size() > 0)
								for (Entry m : netItems.get(i)) {
									if (m.isVisible() && m.isEnabled())
										plusC += m.getCount();
								}

							gulhab[i] = group1Amounts[i] + plusC;
						}

						// Same rule as above, applied to the five TV slots from tvItems.
						for (int i = 0; i < intertvTv.length; i++) {
							int plusIntertv = 0;
							if (tvItems.size() > 0)
								for (Entry m : tvItems.get(i)) {
									if (m.isVisible() && m.isEnabled())
										plusIntertv += m.getCount();
								}

							intertvTv[i] = group2Amounts[i] + plusIntertv;
						}

						// Same rule again, applied to the three phone slots from tellItems.
						// wifiItems and settopItems are not added into any total here.
						for (int i = 0; i < inteIptv.length; i++) {
							int plusCounter = 0;
							if (tellItems.size() > 0)
								for (Entry m : tellItems.get(i)) {
									if (m.isVisible() && m.isEnabled())
										plusCounter += m.getCount();
								}

							inteIptv[i] = group3Amounts[i] + plusCounter;
						}

						new PenaltyCableDialog(activity, carrier, cableData, gulhab, group1Counts, intertvTv, group2Counts, inteIptv, group3Counts)
								.show();
					} else
						ToastHelper.show(activity, "데이터가 입력되지 않았습니다.\n상품을 선택해 주세요.");
				} else if (v.getId() == R.id.btn_cable_more) {
					new EtongMoreDialog(activity, carrier, subTelecom, false).show();
				}
			}
		};

		setContentView(R.layout.act_detail_cable);
		activity = this;
		// Item width is the usable height less two all10 and two all07 margins, split into seven
		// with integer division. For example, (1200 - 2*20 - 2*14) / 7 = 1132 / 7 = 161.
		itemWidth = (CommonUtils.getUsableHeight(activity, getWindowManager()) - getResources().getDimensionPixelSize(R.dimen.all10) * 2 - getResources()
				.getDimensionPixelSize(R.dimen.all07) * 2) / 7;
		if (PrefHelper.getPref(activity, "mAlwaysOn").equals("Y"))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		carrier = (Carrier) getIntent().getSerializableExtra("telecom");
		subTelecom = (Carrier) getIntent().getSerializableExtra("subTelecom");

		userViews = new View[] { findViewById(R.id.ll_cable_user1), findViewById(R.id.ll_cable_user2), findViewById(R.id.ll_cable_user3),
				findViewById(R.id.ll_cable_user4), findViewById(R.id.ll_cable_user5) };
		// One slot per line view, five in all. lineItems gets a matching list for each slot at the
		// loop below.
		lines = new PlanDetail2[userViews.length];

		headerController = new HeaderController(activity, findViewById(R.id.header), false);
		headerController.setup();
		headerController.setResetAction(new Runnable() {

			@Override
			public void run() {
				reset();
				memoEdit.setText("");
				memoEdit.clearFocus();
				userFormController.clear();
			}
		});
		headerController.setCarrierChangeListener(new TelecomChoiceDialog.Listener() {

			@Override
			public void onSelected(DialogInterface dialog, Carrier telecom, Carrier subtelecom) {
				if (dialog != null)
					dialog.dismiss();

				applyChoice(telecom, subtelecom);
			}

			private void applyChoice(Carrier c, Carrier st) {
				// The signature image tag holds a file path. That file is deleted when the carrier
				// changes, before the reset.
				if (signImage.getTag() != null) {
					File f = new File(signImage.getTag().toString());
					if (f.exists())
						f.delete();
				}

				// The carrier is set before the reset and refresh so that both use the new
				// carrier.
				setTelecom(c, st);
				headerController.setCarrier(c);
				reset();
				refreshViews();
			}
		});

		cableView = findViewById(R.id.ll_detail_float_menu);
		macroButton = findViewById(R.id.btn_detail_macro);
		macroSettingButton = findViewById(R.id.btn_detail_macrosetting);
		btnService = findViewById(R.id.btn_cable_gulhab);
		btnInternet = findViewById(R.id.btn_cable_internet);
		btnWifi = findViewById(R.id.btn_cable_wifi);
		btnIptv = findViewById(R.id.btn_cable_televi);
		btnSettop = findViewById(R.id.btn_cable_settop);
		bottomView = findViewById(R.id.btn_cable_iot);
		btnIotDanmal = findViewById(R.id.btn_cable_iotdanmal);
		btnPhone = findViewById(R.id.btn_cable_phone);
		btnDanmal = findViewById(R.id.btn_cable_danmal);
		btnPrice = findViewById(R.id.btn_cable_card);
		customerName = (EditText) findViewById(R.id.et_userform_customer);
		customerPhone = (EditText) findViewById(R.id.et_userform_customer_phone);

		memoEdit = (EditText) findViewById(R.id.et_detail_customer_memo);

		customerAddress = (TextView) findViewById(R.id.tv_userform_date);
		sellerName = (TextView) findViewById(R.id.tv_userform_seller);
		descText = (TextView) findViewById(R.id.rl_cable_notice_install).findViewById(R.id.tv_notice_content);

		signImage = (ImageView) findViewById(R.id.iv_userform_sign);

		leftResultLayout = (RelativeLayout) findViewById(R.id.rl_cable_result_normal);
		normalUnionRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_gulhab), ServiceType.UNION);
		normalNetRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_internet), ServiceType.NET);
		normalWifiRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_wifi), ServiceType.WIFI);
		normalTvRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_televi), ServiceType.TV);
		normalSettopRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_settop), ServiceType.SETTOP);
		normalIotPackageRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_iot_package), ServiceType.IOT_PACKAGE);
		// The IoT rows take their label from the carrier, so the label is fixed when the activity
		// is created.
		normalIotHalbuRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_iot_halbu), this.getIotLabel(carrier),
				ServiceType.IOT_FEE);
		normalIotDirectRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_iot_direct), this.getIotLabel(carrier),
				ServiceType.IOT_FEE, true);
		normalIotDanmalHalbuRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_iot_danmal_halbu), ServiceType.IOT_TER);
		normalIotDanmalDirectRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_iot_danmal_direct),
				ServiceType.IOT_TER.getLabel(), ServiceType.IOT_TER, true);
		normalPhoneRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_phone), "전화", ServiceType.TELL);
		normalDanmalRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_danmal), ServiceType.TELL_WORKSTATION);
		normalCardRow = new CableResultItem(leftResultLayout.findViewById(R.id.rl_cable_result_card), "카드 할인", null);
		normalRows = new CableResultItem[] { normalUnionRow, normalNetRow, normalWifiRow, normalTvRow, normalSettopRow, normalIotPackageRow,
				normalIotHalbuRow, normalIotDirectRow, normalIotDanmalHalbuRow, normalIotDanmalDirectRow, normalPhoneRow, normalDanmalRow,
				normalCardRow };

		resultLayout = (RelativeLayout) findViewById(R.id.rl_cable_result_sale);
		saleBaseRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_gulhab), ServiceType.UNION);
		saleNetRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_internet), ServiceType.NET);
		saleWifiRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_wifi), ServiceType.WIFI);
		saleTvRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_televi), ServiceType.TV);
		saleSettopRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_settop), ServiceType.SETTOP);
		saleIotPackageRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_iot_package), ServiceType.IOT_PACKAGE);
		saleIotFeeRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_iot_halbu), this.getIotLabel(carrier), ServiceType.IOT_FEE);
		saleIotDirectRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_iot_direct), this.getIotLabel(carrier), ServiceType.IOT_FEE,
				true);
		saleIotDanmalHalbuRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_iot_danmal_halbu), ServiceType.IOT_TER);
		saleIotDanmalDirectRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_iot_danmal_direct), ServiceType.IOT_TER.getLabel(),
				ServiceType.IOT_TER, true);
		salePhoneRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_phone), "전화", ServiceType.TELL);
		saleDanmalRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_danmal), ServiceType.TELL_WORKSTATION);
		saleCardRow = new CableResultItem(resultLayout.findViewById(R.id.rl_cable_result_card), "카드 할인", null);
		saleRows = new CableResultItem[] { saleBaseRow, saleNetRow, saleWifiRow, saleTvRow, saleSettopRow, saleIotPackageRow, saleIotFeeRow, saleIotDirectRow,
				saleIotDanmalHalbuRow, saleIotDanmalDirectRow, salePhoneRow, saleDanmalRow, saleCardRow };

		// The promo edit button is shown only on the before-bundle panel.
		leftResultLayout.findViewById(R.id.btn_cable_result_promo).setVisibility(View.VISIBLE);
		resultLayout.findViewById(R.id.btn_cable_result_promo).setVisibility(View.INVISIBLE);

		((ScrollView) findViewById(R.id.sv_cable)).requestDisallowInterceptTouchEvent(false);
		// The inner result list keeps the touch only when its content is taller than it. Otherwise
		// the outer scroll view scrolls.
		leftResultLayout.findViewById(R.id.sv_cable_result_scrollview).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				((ScrollView) findViewById(R.id.sv_cable)).requestDisallowInterceptTouchEvent(((ViewGroup) v)
						.getChildAt(0).getHeight() > v.getHeight()); // boolean값 설정을 통해 부모 스크롤 뷰 이벤트 처리 ( true : 자식 스크롤 뷰 사용 / false : 부모 스크롤
																		// 뷰 사용)
				return false;
			}
		});
		resultLayout.findViewById(R.id.sv_cable_result_scrollview).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				((ScrollView) findViewById(R.id.sv_cable)).requestDisallowInterceptTouchEvent(((ViewGroup) v)
						.getChildAt(0).getHeight() > v.getHeight()); // boolean값 설정을 통해 부모 스크롤 뷰 이벤트 처리 ( true : 자식 스크롤 뷰 사용 / false : 부모 스크롤
																		// 뷰 사용)
				return false;
			}
		});

		// Keeps lineItems index-aligned with lines.
		for (int i = 0; i < lines.length; i++)
			lineItems.add(new ArrayList<Entry>());

		bindDetailClicks(normalRows, false);
		bindDetailClicks(saleRows, true);

		buttons = new View[] { btnService, btnInternet, btnWifi, btnIptv, btnSettop, bottomView, btnIotDanmal, btnPhone, btnDanmal, btnPrice };

		((TextView) findViewById(R.id.tv_userform_date_title)).setText("청약일");

		cableData = new Cart();
		initProductButtons();

		findViewById(R.id.btn_cable_location).setOnClickListener(buttonClickListener);
		findViewById(R.id.btn_cable_save).setOnClickListener(buttonClickListener);
		findViewById(R.id.btn_cable_load).setOnClickListener(buttonClickListener);
		findViewById(R.id.btn_cable_print).setOnClickListener(buttonClickListener);
		findViewById(R.id.btn_cable_penalty).setOnClickListener(buttonClickListener);
		findViewById(R.id.btn_cable_more).setOnClickListener(buttonClickListener);

		memoEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// When the memo text is taller than its box, the parent stops intercepting so the
				// memo itself scrolls. It is released again on ACTION_UP.
				if (memoEdit.getLineHeight() * memoEdit.getLineCount() > memoEdit.getHeight()) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					if (event.getAction() == MotionEvent.ACTION_UP)
						v.getParent().requestDisallowInterceptTouchEvent(false);
				}
				return false;
			}
		});

		View.OnClickListener macroButtonClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The settings button opens the macro dialog in setting mode, while the other
				// button opens it in insert mode.
				MacroDialog m = new MacroDialog(activity, (v.getId() == R.id.btn_detail_macrosetting ? true : false));
				m.setMacroListener(new InputFormDialog.OnConfirmListener() {

					@Override
					public void onConfirm(Dialog parent, String[] results) {
						String oldContent = memoEdit.getText().toString();
						// A newline is added only when the memo already has text, so the first
						// macro starts on the first line.
						memoEdit.setText(oldContent + (CommonUtils.isEmptyOrNull(oldContent) ? "" : "\n") + results[0]);
						parent.dismiss();
					}
				});
				m.show();
			}
		};
		macroButton.setOnClickListener(macroButtonClickListener);
		macroSettingButton.setOnClickListener(macroButtonClickListener);

		for (int i = 0; i < userViews.length; i++) {
			((TextView) userViews[i].findViewById(R.id.tv_cable_yogum_idx)).setText((i + 1) + "회선");

			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// A negative top margin of one all03 pulls the name and price up toward the index
			// label.
			lp.topMargin = getResources().getDimensionPixelSize(R.dimen.all03) * (-1);

			userViews[i].findViewById(R.id.tv_cable_yogum_name).setLayoutParams(lp);
			userViews[i].findViewById(R.id.tv_cable_yogum_price).setLayoutParams(lp);
		}
		for (int i = 0; i < buttons.length; i++) {
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			buttons[i].findViewById(R.id.tv_cable_button_content).setLayoutParams(lp);
		}

		((TextView) btnService.findViewById(R.id.tv_cable_button_title)).setText("결합 상품");
		((TextView) btnInternet.findViewById(R.id.tv_cable_button_title)).setText("인터넷");
		((TextView) btnWifi.findViewById(R.id.tv_cable_button_title)).setText("와이파이");
		((TextView) btnIptv.findViewById(R.id.tv_cable_button_title)).setText("TV");
		((TextView) btnSettop.findViewById(R.id.tv_cable_button_title)).setText("셋톱박스");
		((TextView) bottomView.findViewById(R.id.tv_cable_button_title)).setText(this.getIotLabel(carrier));
		((TextView) btnIotDanmal.findViewById(R.id.tv_cable_button_title)).setText("단말기");
		((TextView) btnPhone.findViewById(R.id.tv_cable_button_title)).setText("전화");
		((TextView) btnDanmal.findViewById(R.id.tv_cable_button_title)).setText("단말기");
		((TextView) btnPrice.findViewById(R.id.tv_cable_button_title)).setText("청구할인카드");

		((TextView) leftResultLayout.findViewById(R.id.tv_cable_result_title)).setText("결합 전 청구금액");
		((TextView) resultLayout.findViewById(R.id.tv_cable_result_title)).setText("결합 후 청구금액");
		((View) descText.getParent()).setVisibility(View.GONE);

		descText.setText("");

		leftResultLayout.setSelected(true);
		headerController.setCarrier(carrier);

		initUserContainer();
		initPromoArea();
		initNotice();

		userFormController = new UserFormController(activity);
		userFormController.setContainer(findViewById(R.id.ll_detail_userform));
		userFormController.refresh();

		preferenceStore = new PhoneDetailController(activity);
		// The form is refreshed a second time when neither cable nor phone extras are stored.
		if (preferenceStore.getCableExtras() == null && preferenceStore.getPhoneExtras() == null)
			userFormController.refresh();

		userFormController.setFormChangeListener(new UserFormController.OnFormChangeListener() {

			@Override
			public void onFormChanged(String name, String phone) {
				headerController.setInfo(PrefHelper.getPref(activity, "mName"), phone);
				customerName2 = name;
				customerPhone2 = phone;
			}
		});

		// Any exception while starting the saved-data request is swallowed, and the screen stays
		// blank.
		try {
			String idx = getIntent().getStringExtra("lIdx");
			if (!CommonUtils.isEmptyOrNull(idx)) {
				ResponseParser rp = new ResponseParser(activity, false, ResponseParser.Mode.view) {

					@Override
					public void onResponse(int tag, Response res) {
						// Only the first item of a successful response is bound. On failure, the
						// screen closes after a toast.
						if (res.getResultCode().equals("Y"))
							bindDetail(((Tariff) res.getItems().get(0)));
						else {
							ToastHelper.show(activity, "해당 저장 데이터를 불러올 수 없습니다.");
							finish();
						}
					}
				};
				rp.addParam("cb_idx", idx);
				rp.execute(true, true);
			}
		} catch (Exception e) {

		}

		leftResultLayout.findViewById(R.id.btn_cable_result_promo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Editing promos requires at least one tier, bundle or add-on in the cart.
				if (!cableData.hasTierA() && !cableData.hasTierB() && !cableData.hasTierC() && !cableData.hasTierD() && !cableData.hasBundles()
						&& !cableData.hasAddons() && !cableData.hasTierE()) {
					ToastHelper.show(activity, "입력된 데이터가 없습니다.");
					return;
				}

				PromoEditDialog p = new PromoEditDialog(activity, carrier, cableData);
				p.setCallback(new PromoEditDialog.OnSaveListener() {

					@Override
					public void onSave(HashMap<ServiceType, PlanParcel> items, boolean isClear) {
						CartItem line;

						for (ServiceType t : items.keySet()) {
							PlanParcel l = items.get(t);
							// A "0" amount switches isClear off for this entry and for every entry
							// after it in the loop. HashMap order is unspecified, so which entries
							// still see the dialog's flag depends on that order.
							if (l.getAmount().equals("0"))
								isClear = false;

							int price = 0;
							// A non-numeric amount shows a toast and returns. Entries handled
							// earlier have already been changed, and the result panels are not
							// redrawn.
							try {
								price = Integer.parseInt(l.getAmount());
							} catch (NumberFormatException e) {
								ToastHelper.show(activity, "유효하지 않은 입력값입니다.");
								return;
							}

							if (t == ServiceType.NET)
								line = cableData.getTierAItem(0);
							else if (t == ServiceType.WIFI)
								line = cableData.getTierBItem(0);
							else if (t == ServiceType.TV)
								line = cableData.getTierCItem(0);
							else if (t == ServiceType.SETTOP)
								line = cableData.getTierDItem(0);
							else if (ServiceType.isIotPackage(t)) {

								// Extra A takes the price unless clearing, in which case it takes
								// 0. Extra B always takes the entered amount.
								cableData.setExtraA(!(isClear) ? price : 0);
								cableData.setExtraB(Integer.parseInt(l.getAmount()));
								continue;
							} else if (ServiceType.isIotDevice(t)) {

								// Extra C and extra D follow the same pattern for the IoT device.
								cableData.setExtraC(!(isClear) ? price : 0);
								cableData.setExtraD(Integer.parseInt(l.getAmount()));
								continue;
							} else if (t == ServiceType.TELL || t == ServiceType.NET_TELL)
								line = cableData.getTierEItem(0);
							else if (t == ServiceType.TELL_WORKSTATION || t == ServiceType.CPG)
								line = cableData.getTierFItem(0);
							else
								continue;

							// Only the first item of each tier receives the edited rate.
							line.applyRate(l, isClear);
						}
						// Both panels are redrawn before refreshAll so the before and after totals
						// match the new rates.
						renderResult(leftResultLayout);
						renderResult(resultLayout);
						refreshAll();
					}
				});
				p.show();
			}
		});

		// 불러오기
		if (getIntent().getExtras().getString("activity") != null
				&& getIntent().getExtras().getString("activity").equals(BaseStepController.class.getName()))
			loadFromPhoneStep();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// initMemo runs only once, on the first focus gain, when the window has been laid out.
		// Later focus changes do nothing.
		if (hasFocus && !focusHandled) {
			initMemo();
			focusHandled = true;
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
