/*
 * Abstract base for a three-column comparison screen whose subclasses decide what each column
 * shows. onCreate inflates one column view per tab from getTabLayout into the container and stores
 * it in tabViews. It then wires the per-column reset buttons, the tab switches, the print button,
 * the floating menu and the header. After a 200 ms delay it calls loadTab and then refreshTab for
 * each column. Column contents live in tabData, where null means empty; resets clear it and
 * onBackPressed reads it. requestYogum and requestYogumDetailed fetch a PlanDetail2 and pass it,
 * or null on failure, to a callback.
 */
package sjw.core.monkeysphone;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sjw.core.monkeysphone.dialog.PrintDialog;
import sjw.core.monkeysphone.dialog.TelecomChoiceDialog;
import sjw.core.monkeysphone.dialog.WarningDialog;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.YogumRequest;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.callback.ResultCallback;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ServerUrls;
import sjw.core.monkeysphone.util.ToastHelper;
import sjw.core.monkeysphone.util.ViewHost;

public abstract class CompareActivity extends Activity implements ViewHost, BundleSource {
	/**
	 * Set to this in onCreate and used as the Context inside listeners and dialogs.
	 */
	private Activity activity;
	View[] tabSwitches;
	LinearLayout container;
	View floatMenuLayout;
	/**
	 * Tab indices in the same order as tabSwitches, the names array and the classes array in
	 * setupTabSwitches: fee, spec, plan.
	 */
	protected static int TAB_FEE = 0;
	protected static int TAB_SPEC = 1;
	protected static int TAB_PLAN = 2;
	/**
	 * Stays -1 until a subclass calls setSelectedIndex; this class only stores and returns it.
	 */
	private int selectedIndex = -1;

	/**
	 * Guards layoutCompareViews so the size calculation runs on the first focus gain only.
	 */
	private boolean sizeApplied = false;

	/**
	 * The switch at getActiveTab is always GONE; the others get the given value. For example, with
	 * active tab 1 and VISIBLE, switch 1 is hidden and switches 0 and 2 are shown.
	 */
	private void setSwitchVisibility(int visibilty){
		for (int i = 0; i < tabSwitches.length; i++) {
			if (i == getActiveTab()) {
				tabSwitches[i].setVisibility(View.GONE);
			}else{
				tabSwitches[i].setVisibility(visibilty);
			}
		}
	}

	/**
	 * Each switch asks for confirmation and then opens the matching comparison activity with
	 * REORDER_TO_FRONT, carrying the stored bundle for that class plus the default bundle.
	 */
	private void setupTabSwitches() {
		final String[] names = new String[]{"요금", "스펙", "요금제"};

		// 상담이동 스위치 설정
		setSwitchVisibility(View.VISIBLE);
		for (int i = 0; i < tabSwitches.length; i++) {

			// Copied into a final local so both nested listeners use this loop's index.
			final int index = i;
			tabSwitches[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					BasicDialog dialog = new BasicDialog(activity);
					dialog.setMessage(names[index] + "상담으로 변경됩니다.");
					dialog.setOkButton(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// Must stay in the same order as names and the TAB_ constants, because
							// the same index selects the label, the class and the instance to
							// finish.
							Class<?>[] classes = new Class<?>[]{ActCompareTotal.class, ActCompareSpec.class, ActCompareYogum.class};
							Intent intent = new Intent(activity, classes[index]);
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

							// The per-class bundle is added first, so any key that also appears in
							// getDefaultBundle is overwritten by the default value.
							Bundle b = getBundle(classes[index].getName());
							if (b != null){
								intent.putExtras(b);
							}
							intent.putExtras(getDefaultBundle());

							// 이미 떠 있는 인스턴스는 종료한다.
							if (index == 0 && ActCompareTotal.setupButtons() != null)
								ActCompareTotal.setupButtons().finish();
							else if (index == 1 && ActCompareSpec.setupButtons() != null)
								ActCompareSpec.setupButtons().finish();
							else if (index == 2 && ActCompareYogum.setupButtons() != null)
								ActCompareYogum.setupButtons().finish();

							// Any running instance of the target class was finished above, so the
							// reorder flag ends up starting a fresh instance.
							startActivity(intent);
						}
					});

					dialog.setCancelButton(null);
					dialog.show();
				}
			});
		}
	}

	@Override
	public View getRootView() {
		// The capture area that PrintDialog takes through setCaptureOption(this), because this
		// activity is the ViewHost.
		return findViewById(R.id.ll_compare_capture);
	}

	private void setupButtons() {

		// 인쇄 버튼
		findViewById(R.id.btn_compare_print).setOnClickListener(view -> {

			PrintDialog dialog = new PrintDialog(activity, null, null, true);
			// 캡쳐할 화면 설정
			dialog.setCaptureOption(CompareActivity.this);
			dialog.show();
		});

		setupFloatMenu();
	}

	/**
	 * One listener serves all three floating buttons and branches on the clicked view id.
	 */
	private void setupFloatMenu() {
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_detail_float_menu) { // 플로팅 메뉴 버튼



					// Toggling the selected state decides the direction: selected expands the
					// sub-buttons and unselected collapses them.
					v.setSelected(!v.isSelected());
					final View[] btns = new View[]{
							findViewById(R.id.btn_detail_float_calculator),
							findViewById(R.id.btn_detail_float_cable),
					};

					// Animations are staggered: button 0 starts at 0 ms and button 1 at 150 ms,
					// and each runs for 300 ms.
					for (int i = 0; i < btns.length; i++) {
						final View target = btns[i];
						AnimationSet set = new AnimationSet(true);

						AlphaAnimation alpha;
						TranslateAnimation translate;

						float startX, endX, startAlpha, endAlpha;
						if (v.isSelected()) {
							// Made visible before animating so the slide-in can be seen; it moves
							// from half its own width to the left into place while fading in.
							target.setVisibility(View.VISIBLE);
							startX = -0.5f;
							endX = 0f;
							startAlpha = 0f;
							endAlpha = 1f;
						} else {
							startX = 0f;
							endX = -0.5f;
							startAlpha = 1f;
							endAlpha = 0f;
							// When collapsing, the button is hidden only after the fade-out ends,
							// so it stays drawn while sliding away.
							set.setAnimationListener(new AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									target.setVisibility(View.GONE); // 애니메이션이 끝나면 버튼이 안보이도록 처리한다.
								}
							});
						}

						// Both Y values are 0 relative to self, so the movement is horizontal
						// only.
						translate = new TranslateAnimation(
								Animation.RELATIVE_TO_SELF, startX,
								Animation.RELATIVE_TO_SELF, endX,
								Animation.RELATIVE_TO_SELF, 0,
								Animation.RELATIVE_TO_SELF, 0);
						alpha = new AlphaAnimation(startAlpha, endAlpha);
						set.addAnimation(translate);
						set.addAnimation(alpha);
						set.setStartOffset(i * 150);
						set.setDuration(300);

						target.setAnimation(set);
						target.startAnimation(set);
					}
				} else if (v.getId() == R.id.btn_detail_float_calculator) { // 요금계산기
					// The calculator button starts the overlay service instead of opening an
					// activity.
					CalculatorSerivce.startOverlay(activity);
				} else if (v.getId() == R.id.btn_detail_float_cable) {

					// The cable button first asks for a carrier, including major carriers, and
					// only then opens ActCableDetail.
					TelecomChoiceDialog tcd = new TelecomChoiceDialog(activity);
					tcd.setMajorVisible(true);
					tcd.setListener(new TelecomChoiceDialog.Listener() {
						@Override
						public void onSelected(DialogInterface dialog, Carrier carrier, Carrier subCarrier) {
							Intent intent = new Intent(activity, ActCableDetail.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							// A running ActCableDetail is finished first so the new carrier extras
							// reach a fresh instance.
							if (ActCableDetail.getActivity() != null)
								ActCableDetail.getActivity().finish();

							intent.putExtra("telecom", carrier);
							intent.putExtra("subTelecom", subCarrier);

							startActivity(intent);
							dialog.dismiss();
						}
					});
					tcd.show();
				}
			}
		};
		findViewById(R.id.btn_detail_float_menu).setOnClickListener(listener);
		findViewById(R.id.btn_detail_float_calculator).setOnClickListener(listener);
		findViewById(R.id.btn_detail_float_cable).setOnClickListener(listener);
	}


	/**
	 * Called once per column from the delayed runnable in onCreate with the launching intent; an
	 * exception thrown here is caught there, and refreshTab still runs for that column.
	 */
	public abstract void loadTab(Intent intent, int index);

	/**
	 * Hook run for each column after its reset button is wired and before it is added to the
	 * container; it does nothing by default.
	 */
	protected void onTabViewAdded(ViewGroup view, int pos) {

	}

	/**
	 * The title combines today's date in Korean format with the stored name and formatted phone
	 * number, and the reset button clears every column after confirmation.
	 */
	private void setupHeader() {
		// 타이틀 설정
		SimpleDateFormat format = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
		String curDate = format.format(new Date(System.currentTimeMillis()));

		String mName = PrefHelper.getPref(activity, "mName");
		String mPhone = PrefHelper.getPref(activity, "mPhone");

		((TextView) findViewById(R.id.tv_header_title)).setText(curDate + " " + mName + " (" + PhoneNumberUtils.formatNumber(mPhone) + ")");

		findViewById(R.id.btn_header_reset).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WarningDialog wd = new WarningDialog(activity, true);
				wd.setMessage("입력했던 내용을 초기화하시겠습니까?");
				wd.setOkButton("확인", () -> {
					// Clearing sets tabData to null, and the refresh that follows lets the
					// subclass redraw each column as empty.
					for (int i = 0; i < tabData.length; i++) {
						clearTabData(i);
						refreshTab(i);
					}
				});
				wd.setCancelButton("취소", null);
				wd.show();
			}
		});
	}

	/**
	 * 비교상담 이미지 영역의 크기를 조절한다.
	 */
	private void layoutCompareViews() {
		// tv_checksize serves as the measure of the available area; its size is 0 until layout,
		// which is why this runs from onWindowFocusChanged.
		int cx = findViewById(R.id.tv_checksize).getWidth();
		int cy = findViewById(R.id.tv_checksize).getHeight();

		Resources res = getResources();
		int actbarH = res.getDimensionPixelSize(R.dimen.actbar_height);    // 상단 헤더 높이
		int katH = res.getDimensionPixelSize(R.dimen.height_compare_telecom);    // 통신사 이미지 높이
		int margin = res.getDimensionPixelSize(R.dimen.all07);    // 이미지와 통신사 영역 사이의 여백

		// Example: cy 1000, actbarH 100, katH 80 and margin 10 give h = 1000 - 100 - 80 - 30 =
		// 790.
		int h = cy - actbarH - katH - margin * 3;

		// 캡쳐할 영역 크기 조절
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
		lp.topMargin = margin;
		findViewById(R.id.ll_compare_container).setLayoutParams(lp);

		// 메모 영역 크기 조절
		int screenHeight = cy;
		int actionbarHeight = getResources().getDimensionPixelSize(R.dimen.all30);
		int imageHeight = (int) (0.70707070707070707070707070707071 * cx);
		// Example: cx 1000 gives imageHeight 707; with cy 600, all30 = 30 and all70 = 70, the
		// result is 707 - 570 - 70 = 67.
		int bottomLayoutHeight = imageHeight - (screenHeight - actionbarHeight) - activity.getResources().getDimensionPixelSize(R.dimen.all70);
		findViewById(R.id.ll_compare_memo).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bottomLayoutHeight));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_compare_new);
		activity = this;
		
		// Only the stored value "Y" keeps the screen on while this activity is shown.
		if (PrefHelper.getPref(activity, "mAlwaysOn").equals("Y")){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		findViewById(R.id.header).setBackgroundResource(0);

		// Switch slots follow the tab order fee, spec, plan.
		tabSwitches = new View[3];
		tabSwitches[0] = findViewById(R.id.btn_compare_switch01);
		tabSwitches[1] = findViewById(R.id.btn_compare_switch02);
		tabSwitches[2] = findViewById(R.id.btn_compare_switch03);
		floatMenuLayout = findViewById(R.id.ll_detail_float_menu);

		container = (LinearLayout) findViewById(R.id.ll_compare_container);

		for (int i = 0; i < tabCount; i++) {
			View view = View.inflate(activity, getTabLayout(), null);

			// Width 0 with weight 1 splits the container evenly among the three columns; every
			// column after the first gets an all07 left margin.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);

			if (i > 0) {
				lp.setMargins(getResources().getDimensionPixelSize(R.dimen.all07), 0, 0, 0);
			}

			view.setLayoutParams(lp);
			// Stored before loadTab runs so subclasses can find each column through getTabViews.
			getTabViews()[i] = (ViewGroup) view;
			final int idx = i;
			// 초기화 버튼
			view.findViewById(R.id.btn_compare_reset_item).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					WarningDialog wd = new WarningDialog(activity, true);
					wd.setMessage("해당 내용을 초기화하시겠습니까?");
					wd.setOkButton("확인", () -> {
						clearTabData(idx);
						refreshTab(idx);
					});
					wd.setCancelButton("취소", null);
					wd.show();
				}
			});
			onTabViewAdded((ViewGroup) view, i);
			container.addView(view);

		}

		// 버튼들 설정
		setupButtons();
		setupTabSwitches();
		setupHeader();


		// Deferred by 200 ms, so the columns are already attached when they are loaded.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				for(int i = 0; i < tabCount; i++){
					try{
						loadTab(getIntent(), i);
					}catch (Exception e){
						com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
					}

					refreshTab(i);
				}
			}
		}, 200);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs only on the first focus gain, when the views have been measured.
		if (hasFocus && !sizeApplied) {
			layoutCompareViews();
			sizeApplied = true;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Redraws one column from its tabData entry; it is called after loading and after every reset.
	 */
	public abstract void refreshTab(int index);

	/**
	 * Index of the switch that setSwitchVisibility always hides.
	 */
	public abstract int getActiveTab();

	public abstract int getTabLayout();

	/*********************** 탭 데이터 *************************************************/
	final int tabCount = 3;
	/**
	 * One slot per column, where null means empty; onBackPressed counts the nulls.
	 */
	private Object[] tabData = new Object[tabCount];
	private ViewGroup[] tabViews = new ViewGroup[tabCount];
	private boolean[] tabFlags = new boolean[tabCount];


	protected int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Receives the flag passed to setActive before any view changes; it does nothing by default.
	 */
	protected void onModeChanged(boolean idx) {

	}


	/**
	 * Returns a literal that matches tabCount.
	 */
	protected int getTabCount() {
		return 3;
	}

	protected Object getTabData(int index) {
		return tabData[index];
	}

	protected void clearTabData(int index) {
		tabData[index] = null;
	}

	protected void setTabData(Object data, int index) {
		tabData[index] = data;
	}

	protected void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}


	protected void setTabFlag(boolean flag, int index) {
		tabFlags[index] = flag;
	}

	/**
	 * Active hides bottom child 1, the per-column reset buttons and the switches, shows bottom
	 * child 2 and paints the root light gray; inactive reverses all of this and makes the root
	 * transparent.
	 */
	@Override
	public void setActive(boolean active) {
		ViewGroup rl = (ViewGroup) findViewById(R.id.fl_compare_bottom);
		final View idxBtn = rl.getChildAt(0);
		final View btn1 = ((ViewGroup)findViewById(R.id.fl_compare_bottom)).getChildAt(1);
		final View btn2 = ((ViewGroup)findViewById(R.id.fl_compare_bottom)).getChildAt(2);
		View root = getRootView();

		onModeChanged(active);

		btn1.setVisibility(active ? View.GONE : View.VISIBLE);
		btn2.setVisibility(active ? View.VISIBLE : View.GONE);

		root.setBackgroundColor(active ? 0xFFF4F4F4 : Color.TRANSPARENT);



		for (ViewGroup v : getTabViews()) {
			v.findViewById(R.id.btn_compare_reset_item).setVisibility(active ? View.GONE : View.VISIBLE);
		}

		setSwitchVisibility(active ? View.GONE : View.VISIBLE);
	}

	public ViewGroup[] getTabViews() {
		return tabViews;
	}
	private boolean moveTaskOnFinish = false;

	@Override
	public void finish() {
		super.finish();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isTaskRoot() && moveTaskOnFinish) {
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			am.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
		}
	}

	@Override
	public void onBackPressed() {
		// Counts the empty columns; when all three are null, the screen closes without asking, and
		// otherwise it asks for confirmation first.
		int count = 0;
		for (int i = 0; i < tabData.length; i++) {
			try {
				if (tabData[i] == null)
					count++;
			} catch (Exception e) {
			}
		}
		if (count == tabData.length) {
			Intent data = new Intent();
			data.putExtra("BP", true);
			// Both paths return RESULT_CANCELED with the extra "BP" set to true.
			setResult(RESULT_CANCELED, data);
			finish();
			return;
		}
		BasicDialog bd = new BasicDialog(activity);
		bd.setMessage("이전 페이지로 돌아가시겠습니까?");
		bd.setOkButton(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent data = new Intent();
				data.putExtra("BP", true);
				setResult(RESULT_CANCELED, data);
				finish();
			}
		});
		bd.setCancelButton(null);
		bd.show();
	}

	/**
	 * The mode depends on make and name: if either is empty, it uses the YOGUM_SANGDAM url with
	 * ETONG and an optional SUB_ETONG; otherwise it uses carrier.getLogoUrl with MAKE and NAME.
	 * IDX is sent in both modes. For example, make "A" with a null name still selects
	 * YOGUM_SANGDAM.
	 */
	protected final void requestYogumDetailed(final Carrier carrier, final Carrier subCarrier, String make, String name, String idx, final boolean isReal, final String infinite, final ResultCallback callback) {
		YogumRequest.YogumMode mode = CommonUtils.isEmptyOrNull(make) || CommonUtils.isEmptyOrNull(name) ? YogumRequest.YogumMode.YOGUM_SANGDAM : YogumRequest.YogumMode.YOGUM_VIEW;
		String url = mode == YogumRequest.YogumMode.YOGUM_SANGDAM ? ServerUrls.getYogumUrl(activity) : carrier.getLogoUrl(activity);
		YogumRequest request = new YogumRequest(activity, url, mode) {
			@Override
			public void onResponse(int requestCode, Response response) {
				// Stays null unless the result is "Y", so callbacks receive null on any failure.
				PlanDetail2 plan = null;
				if (response.getResult().equals("Y")) {
					// Only the first list entry is used.
					plan = (PlanDetail2) response.getList().get(0);
					plan.setFreeTether(24);

					// Only for isReal and a carrier other than KT is the SMS label replaced: it
					// becomes "무제한" when infinite contains that word, and otherwise the number
					// parsed from getFormattedSms, formatted, followed by " 건".
					if (isReal && carrier != Carrier.KT) {

						String maxFreeData = infinite.contains("무제한") ? "무제한" : CommonUtils.formatThousands(CommonUtils.parseIntFromText(plan.getFormattedSms()) + "") + " 건";
						plan.setSmsLabel(maxFreeData);
					}
				} else {
					// A toast appears only for this exact connection-failure message; other
					// failures stay silent.
					if (response.getMessage().equals("서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요."))
						ToastHelper.show(activity, response.getMessage());
				}
				if (callback != null) {
					callback.onResult(plan);
				}
			}
		};

		if (mode == YogumRequest.YogumMode.YOGUM_VIEW) {
			// 사용자가 비교상담으로 설정한 데이터
			request.addParam("MAKE", make);
			request.addParam("NAME", name);
		}

		// 기존 데이터
		if (mode == YogumRequest.YogumMode.YOGUM_SANGDAM) {
			request.addParam("ETONG", carrier.getCode());

			if (subCarrier != null) {
				request.addParam("SUB_ETONG", subCarrier.getCode());
			}
		}

		request.addParam("IDX", idx);
		request.execute(true, true);
	}

	/**
	 * Passes null make and name, so this always takes the YOGUM_SANGDAM path.
	 */
	protected final void requestYogum(Carrier carrier, Carrier subCarrier, String idx, boolean isReal, String infinite, ResultCallback callback) {
		requestYogumDetailed(carrier, subCarrier, null, null, idx, isReal, infinite, callback);
	}
}
