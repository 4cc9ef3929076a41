package sjw.core.monkeysphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sjw.core.monkeysphone.dialog.DlgListYogum;
import sjw.core.monkeysphone.model.CableResultItem;
import sjw.core.monkeysphone.model.Cart;
import sjw.core.monkeysphone.model.ListMode;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.request.NoticeRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.PhoneDetailController;
import sjw.core.monkeysphone.util.ToastHelper;
import sjw.core.monkeysphone.util.ViewHost;

public class ActCableDetail extends BaseActivity implements ViewHost {
	View cableView;
	View[] userViews;
	View[] buttons;
	PlanDetail2[] lines;
	int selectedIndex = 0;
	CableResultItem resultItem;
	EditText memoEdit;
	Cart cableData;
	Carrier carrier;
	static Activity activity;
	CableResultItem saleIotDanmalHalbuRow;
	Carrier subTelecom;
	
	private void initFloatMenu(){
		View.OnClickListener floatHandler = new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (v.getId() == R.id.btn_detail_float_menu) {
					// The selected state records whether the menu is open, and each tap flips it
					// before the buttons are animated.
					v.setSelected(!v.isSelected());
					final View[] arrBtn = new View[] {
							findViewById(R.id.btn_detail_float_calculator),
							findViewById(R.id.btn_detail_float_phone) };
					for (int i = 0; i < arrBtn.length; i++) {
						final View target = arrBtn[i];
						AnimationSet animationSet = new AnimationSet(
								true);

						// Slides in from half its own width to the left while fading in; the
						// collapse branch swaps both ranges.
						float xFrom = -0.5f;
						float xTo = 0;
						float alphaForm = 0;
						float alphaTo = 1;

						if (v.isSelected()) {
							// The button has to be visible before the slide-in starts, or the
							// animation would run on a gone view.
							target.setVisibility(View.VISIBLE);
						} else {
							xFrom = 0;
							xTo = -0.5f;
							alphaForm = 1;
							alphaTo = 0;
							animationSet.setAnimationListener(new Animation.AnimationListener() {

										@Override
										public void onAnimationStart(
												Animation animation) {
										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {
										}

										@Override
										public void onAnimationEnd(
												Animation animation) {
											// Hiding happens only after the fade-out ends; hiding
											// at the start would cut the collapse animation off.
											target.setVisibility(View.GONE);
										}
									});
						}

						Animation translate = new TranslateAnimation(
								TranslateAnimation.RELATIVE_TO_SELF, xFrom,
								TranslateAnimation.RELATIVE_TO_SELF, xTo,
								TranslateAnimation.RELATIVE_TO_SELF, 0,
								TranslateAnimation.RELATIVE_TO_SELF, 0);

						Animation alpha = new AlphaAnimation(alphaForm,
								alphaTo);
						animationSet.addAnimation(translate);
						animationSet.addAnimation(alpha);
						// Each button starts 150 ms after the previous one, so with two buttons
						// the second begins at 150 ms and ends at 450 ms given the 300 ms
						// duration.
						animationSet.setStartOffset(i * 150);
						animationSet.setDuration(300);
						target.setAnimation(animationSet);
						target.startAnimation(animationSet);
					}
				} else if (v.getId() == R.id.btn_detail_float_calculator) {
					CalculatorSerivce.startOverlay(activity);
				} else if (v.getId() == R.id.btn_detail_float_phone) {
					

					// The toast is only a notice and does not stop the phone data from being built
					// below.
					if(carrier == Carrier.LG && cableData.hasPrimary()) {
						if(cableData.getPrimary().getDisplayName().contains("쉬운") && cableData.getPrimary().getDisplayName().contains("가족")) {
							ToastHelper.show(activity, "참 쉬운 가족 결합 관련 연동 기능은 현재 준비중입니다.");
						}
					
					}
					
					PhoneDetailController con = new PhoneDetailController(
							activity);
					Bundle bPhoneData = getIntent().getBundleExtra(
							"bPhoneData");
					con.setPhoneData(bPhoneData);
					con.setCableData(toBundle());
					con.buildStateBundle();
				}
			}
		};
		findViewById(R.id.btn_detail_float_menu).setOnClickListener(floatHandler);
		findViewById(R.id.btn_detail_float_calculator).setOnClickListener(floatHandler);
		findViewById(R.id.btn_detail_float_phone).setOnClickListener(floatHandler);
	}
	

	private void initUserContainer(){
		
		// Width 0 with weight 1 and height -1 (MATCH_PARENT) lets the container take up the row's
		// leftover width.
		LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(0, -1, 1);
		lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.all07);
		findViewById(R.id.ll_cable_user_container).setLayoutParams(lp);
		
		for (int i = 0; i < userViews.length; i++) {
			final int j = i;
			userViews[i].setOnClickListener(new View.OnClickListener() {

				// Keeps a filled slot; otherwise picks the first empty one
				private int getEmptyIdx(int i){
					
					// A slot counts as filled only when it holds a plan with a non-empty subtitle;
					// a null entry or an empty subtitle both count as empty.
					if(lines[i] != null && !CommonUtils.isEmptyOrNull(lines[i].getSubtitle())){
						return i;
					} else {
						for(int j=0; j<lines.length; j++){
							if(lines[j] == null){
								return j;
							}
							if(CommonUtils.isEmptyOrNull(lines[j].getSubtitle())){
								return j;
							}
						}
					}
					// When every slot is filled, the tapped index is kept.
					return i;
				}
				
				private void openYogumListActivity(){
					Intent i = new Intent(activity, DlgListYogum.class);
					i.putExtra("mode", ListMode.LIST_YOGUM_SANGDAM);
					// SKB is sent to the plan list as SKT; every other carrier is passed
					// unchanged.
					i.putExtra("telecom", carrier == Carrier.SKB ? Carrier.SKT : carrier);
					i.putExtra("subTelecom", subTelecom);
					i.putExtra("enableReset", true);
					i.putExtra("showButton", true);
					// Request code 301 identifies this plan list's result when it comes back.
					startActivityForResult(i, 301);
				}
				
				@Override
				public void onClick(View v) {
					// A tap on an empty slot moves the selection to the first empty slot, so lines
					// fill from the front.
					selectedIndex = getEmptyIdx(j);
					openYogumListActivity();
				}
			});
		}

		LinearLayout ll  = (LinearLayout) findViewById(R.id.ll_cable_discountinfo_mobile);
		for(int i=0; i<lines.length; i++){
			try {
				View li = ll.getChildAt(i);
				TextView tvTitle = (TextView) li.findViewById(R.id.tv_cable_discountinfo_item_title);
				// Row 0 is labelled as the representative and later rows as family members
				// numbered by index. A missing child row throws, which is caught so the remaining
				// rows are still labelled.
				tvTitle.setText(i == 0 ? "대표자" : "가족" + i);
			} catch (Exception e) {
				
			}
		}
		
		
	}

	private void initNotice(){
		final LinearLayout ll = (LinearLayout) findViewById(R.id.ll_detail_notice);
		// Old notices are cleared before the request so the list is not duplicated if this runs
		// again.
		ll.removeAllViews();
		NoticeRequest nr = new NoticeRequest(activity, NoticeRequest.NoticeType.cable_notice) {
			@Override
			public void onResponse(int tag, Response docRoot) {
				// Notice views are added only when the status is "Y".
				if(docRoot.getStatus().equals("Y") ){
					for(int i = 0; i < docRoot.getItems().size(); i++) {
						View v = createNoticeView(docRoot.getItems().get(i).toString());
						ll.addView(v);
					}
				}
			}
		};
		nr.execute(true, true);
	}
	
	
	
	
	
	private void initMemo(){
		applyResultLayout(false);
		findViewById(R.id.rl_detail_memo_container).setLayoutParams(createMemoLayoutParams());
		findViewById(R.id.rl_detail_memo_container).requestFocus();
		
		findViewById(R.id.rl_detail_memo_container).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				memoEdit.requestFocus();
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(memoEdit, 0);
			}
		});
		// Focus is taken off the memo so the keyboard does not open until the container is tapped.
		memoEdit.clearFocus();
	}
	
	
	private ViewGroup.LayoutParams createMemoLayoutParams(){
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(calcMemoWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		// Aligning both top and bottom to the notice container gives the memo the same vertical
		// span.
		l.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ll_detail_notice_container);
		l.addRule(RelativeLayout.ALIGN_TOP, R.id.ll_detail_notice_container);
		l.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		l.leftMargin = getResources().getDimensionPixelSize(R.dimen.all10);
		return l;
	}
	
	
	private int calcMemoWidth(){
		int uh = CommonUtils.getUsableHeight(activity, getWindowManager());
		// Uses 60% of the usable height, less two margins; a usable height of 1000 px with a 20 px
		// margin gives (1000 - 40) * 0.6 = 576.
		return (int) ((uh - getResources().getDimensionPixelSize(R.dimen.all10) * 2) * 0.6);
	}
	
	/**
	 * Counts only slots holding a plan with a non-empty subtitle, using the same rule as slot
	 * selection.
	 */
	private int countActiveMembers(){
		int count = 0;
		for(PlanDetail2 pd : lines){
			if(pd != null && !CommonUtils.isEmptyOrNull(pd.getSubtitle()))
				count++;
		}
		return count;
	}
	
}
