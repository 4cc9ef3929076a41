package sjw.core.monkeysphone;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sjw.core.monkeysphone.util.ViewHost;
import sjw.core.monkeysphone.util.BaseStepController;
import sjw.core.monkeysphone.util.CableDetailController;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.model.CardInfo;
import sjw.core.monkeysphone.SubTelecomInfo;
import sjw.core.monkeysphone.dialog.TelecomChoiceDialog;
import sjw.core.monkeysphone.telecom.Carrier;

/**
 * Detail screen for one phone offer: it binds the price, plan, total and user-form views, and it
 * rebuilds its state when the carrier changes.
 */
public class ActPhoneDetail extends BaseActivity implements ViewHost {

	/**
	 * Static reference to the running instance, set in onCreate. It outlives the activity unless
	 * something clears it.
	 */
	static Activity mContext;

	HeaderController carrierNotifier;
	View floatMenu;
	View contentView;
	View macroSettingButton;
	RelativeLayout layoutPrice;
	RelativeLayout choice20Layout;
	RelativeLayout choice25Layout;
	RelativeLayout additionalLayout;
	RelativeLayout bottomLayout;
	RelativeLayout sangdamLayout;

	TextView danmalFirstPrice;
	TextView danmalBackPrice;
	TextView danmalBackPriceDate;
	TextView danmalAdditional;
	TextView danmalPointDiscount;
	TextView danmalBeforeCard;
	TextView titleText;
	TextView dateText;
	TextView danmalMoney;
	TextView carrierText;
	TextView danmalOwnPrice;
	TextView danmalOwnPriceTitle;
	TextView danmalHalbuFee;
	TextView danmalIncludeFee;
	TextView danmalMonth;
	TextView danmalTotal;
	TextView danmalConsult;
	TextView tvOtherYogum;
	TextView tvDataBonus;
	TextView tvDataDetail;
	TextView tvContractMonths;
	TextView tvSmsBonus;
	TextView tvDanmalHalbu;
	TextView choiceMonthText;
	TextView tvCallBonus;
	TextView titleView;
	TextView tvCallPlan;
	TextView tvFreeCharge;
	TextView tvNotice;
	TextView tvAddFee;
	TextView totalPriceText;
	TextView amountText;
	TextView tvGift;
	TextView tvSupport;
	TextView yogumTotalText;
	TextView thisVoice;
	TextView installmentText;
	TextView thisLteText;
	TextView discountText;
	TextView keepVoice;
	TextView keepSms;
	TextView baseAmountText;
	TextView keepInfo;
	TextView keepTotal;
	TextView monthlyPriceView;
	TextView discountView;
	TextView optionText;
	TextView feeView;
	TextView otherYogumText;
	TextView dateTagView;
	TextView otherInfo;
	TextView diffView;
	TextView contractText;
	TextView addressText;
	TextView birthText;
	TextView btnBohum;
	TextView etcInsuranceDetail;
	TextView btnBohumDate;
	TextView btnService;
	RelativeLayout[] serviceRows;
	View selectModelButton;
	LinearLayout innerLinearLayout;
	EditText customerNameEdit;
	EditText customerPhoneEdit;
	EditText memoEdit;
	TextView amountText2;
	TextView sellerNameText;
	ImageView signImage;

	RelativeLayout addonContainer;

	int maxTextWidth;

    UserFormController userForm;
    String customerName;
    String customerPhone;

	BaseStepController dataCache;

	private SubTelecomInfo addonBackup;
	private PhonePriceModel mainPlanBackup;
	private CardInfo planBackup;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.act_detail_phone);
		mContext = ActPhoneDetail.this;

        maxTextWidth = calcColumnWidth();

        // getPref's result is dereferenced directly, so this line needs it to return a non-null
        // string. Any value other than "Y" leaves the screen timeout unchanged.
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
        choiceMonthText = (TextView)findViewById(R.id.tv_detail_yogum_choicemonth);
        // The color state list lets the choice-month text change color with the view's state, such
        // as selected or pressed.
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
        yogumTotalText = (TextView)findViewById(R.id.tv_detail_yogum_total);
        thisVoice = (TextView)findViewById(R.id.tv_detail_total_this_voice);
        installmentText = (TextView)findViewById(R.id.tv_detail_total_this_sms);
        thisLteText = (TextView)findViewById(R.id.tv_detail_total_this_lte);
        discountText = (TextView)findViewById(R.id.tv_detail_total_this_total);
        keepVoice = (TextView)findViewById(R.id.tv_detail_total_keep_voice);
        keepSms = (TextView)findViewById(R.id.tv_detail_total_keep_sms);
        baseAmountText = (TextView)findViewById(R.id.tv_detail_total_keep_lte);
        keepInfo = (TextView)findViewById(R.id.tv_detail_total_keep_info);
        keepTotal = (TextView)findViewById(R.id.tv_detail_total_keep_total);
        otherYogumText = (TextView)findViewById(R.id.tv_detail_total_other_yogum);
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
        btnBohum = (TextView)findViewById(R.id.tv_detail_etc_bohum);
        etcInsuranceDetail = (TextView)findViewById(R.id.tv_detail_etc_bohum_detail);
        btnBohumDate = (TextView)findViewById(R.id.tv_detail_etc_bohum_date);
        btnService = (TextView)findViewById(R.id.tv_detail_etc_service);
        // The five service rows are kept in layout order, so index 0 is service1 and index 4 is
        // service5.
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
        amountText2 = (TextView)findViewById(R.id.tv_userform_date);
        sellerNameText = (TextView)findViewById(R.id.tv_userform_seller);
        signImage = (ImageView)findViewById(R.id.iv_userform_sign);
        selectModelButton = findViewById(R.id.btn_detail_selectmodel);

        carrierNotifier = new HeaderController(mContext, findViewById(R.id.header), true);
        carrierNotifier.setup();
        // Reset clears the calculation state first, then the memo and the user form. This runs
        // only on a reset from the header, so userForm has been assigned by then.
        carrierNotifier.setResetAction(new Runnable() {
			@Override
			public void run() {
				resetState(true, true);
				memoEdit.setText("");
				userForm.clear();
			}
		});
        carrierNotifier.setOnCarrierSelectedListener(new TelecomChoiceDialog.Listener() {
			@Override
			public void onSelected(DialogInterface dialog, Carrier newTelecom, Carrier newSubTelecom) {
				// The dialog may be null when a selection arrives without a dialog, so dismiss it
				// only when one is given.
				if(dialog != null){
					dialog.dismiss();
				}
				applyCarrierChange(newTelecom, newSubTelecom);
			}

			private void applyCarrierChange(Carrier newTelecom, Carrier newSubTelecom) {
				// The scroll to the top waits 500 ms so that it runs after the reset and re-bind
				// below have changed the content height. Scrolling at once could land at a stale
				// offset.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						findViewById(R.id.sv_detail).scrollTo(0, 0);
					}
				}, 500);

				// The order matters. State is reset before the new carrier is applied, and the
				// header is updated last so it shows the carriers that were actually applied.
				resetState(true, true);
                applyCarrier(newTelecom, newSubTelecom);
                carrierNotifier.setCarriers(newTelecom, newSubTelecom);

                // The three backups belong to the previous carrier's selection, so they are
                // dropped to keep them from being restored under the new carrier.
                addonBackup = null;
                mainPlanBackup = null;
                planBackup = null;
			}
		});
        // The initial carriers come from the launching intent. A missing extra arrives here as
        // null.
        applyCarrier((Carrier)getIntent().getSerializableExtra("telecom"), (Carrier)getIntent().getSerializableExtra("subTelecom"));

        memoEdit.clearFocus();
        customerNameEdit.clearFocus();
        customerPhoneEdit.clearFocus();

        // Lets the memo field scroll its own text when it overflows, instead of the outer scroll view
        View.OnTouchListener touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// This only applies to the memo field, and only when its text is taller than the
				// field. In that case the parent scroll view is told not to steal the gesture. The
				// name and phone fields share this listener but are never affected.
				if (v.getId() ==  memoEdit.getId() && (memoEdit.getLineHeight() * memoEdit.getLineCount() > memoEdit.getHeight())) {
					 v.getParent().requestDisallowInterceptTouchEvent(true);
					 // Interception is handed back on ACTION_UP so that later touches outside the
					 // memo scroll the page again.
					 if (event.getAction() == MotionEvent.ACTION_UP) {
						 v.getParent().requestDisallowInterceptTouchEvent(false);
					 }
				}
				// Returning false leaves normal EditText handling such as the cursor, focus and
				// the internal scroll intact.
				return false;
			}
		};
        customerNameEdit.setOnTouchListener(touchListener);
        customerPhoneEdit.setOnTouchListener(touchListener);
        memoEdit.setOnTouchListener(touchListener);

        // The 100 ms delay lets the first layout pass finish before the page is scrolled to the
        // top. Without it the clearFocus calls above could leave the view scrolled toward a field.
        Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					findViewById(R.id.sv_detail).scrollTo(0, 0);
				}
			}, 100);

		setupPhoneSelector();

		setupSelectorLayout();

		bindMemoClick();

		bindActionButtons();

		bindModeButtons();

		setupClickListeners();

		bindClickListeners();

		loadNotices();

		// The first price refresh runs before userForm is created. Anything refreshPrice reaches
		// must therefore not touch userForm.
		refreshPrice(false);

		userForm = new UserFormController(mContext);
        userForm.bindView(findViewById(R.id.ll_detail_userform));
        // The form is loaded here unconditionally. The block below loads it a second time when the
        // controller holds neither cable nor phone extras.
        userForm.load();

        dataCache = new CableDetailController(mContext);
        // When either extras object is present, the second load is skipped.
        if (dataCache.getCableExtras() != null || dataCache.getPhoneExtras() != null) {
            // ignore;
        } else {
            userForm.load();
        }
        // Each form change pushes the stored "mName" preference and the new phone number to the
        // header. It also keeps copies of the name and phone on the activity.
        userForm.setOnFormChangeListener(new UserFormController.OnFormChangeListener() {
            @Override
            public void onFormChanged(String customerName, String customerPhone) {
                carrierNotifier.setInfo(PrefHelper.getPref(mContext, "mName"), customerPhone);
                ActPhoneDetail.this.customerName = customerName;
                ActPhoneDetail.this.customerPhone = customerPhone;
            }
        });
        // Runs after the form listener is attached, so any form changes made while loading intent
        // data reach the header.
        loadFromIntent2();

        final LinearLayout bottomLine = (LinearLayout)findViewById(R.id.ll_detail_btns);
        // The height is checked after layout via post(), because getHeight() is still 0 inside
        // onCreate.
        bottomLine.post(() -> {
                    View view = bottomLine;
                    // A height under 10 px is treated as collapsed, and the button row is given a
                    // fixed height and margins from dimension resources.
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

}
