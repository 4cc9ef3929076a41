/*
 * Lets the user pick a rate plan for each carrier the search activity includes, either
 * automatically (high or low network priority) or by hand. setupListeners adds one row per
 * supported carrier that the activity contains, and two rows for a sub-brand carrier, one with an
 * SKT and one with a KT sub-logo. Each row is tagged with its carrier code, or code-subcode. That
 * tag is the key refreshYogumPrices uses to read the chosen plan from the activity's selected
 * items. The mode is stored as the activity's network priority. Auto modes ask the activity to
 * search and fill the selections. In manual mode, tapping a row opens DlgListYogum under request
 * code 502, and onActivityResult merges the returned plan into the activity.
 */
package sjw.core.monkeysphone.join;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sjw.core.monkeysphone.ActCompareSpec;
import sjw.core.monkeysphone.ActCompareYogum;
import sjw.core.monkeysphone.ActSearch;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.dialog.DlgListYogum;
import sjw.core.monkeysphone.model.DeviceType;
import sjw.core.monkeysphone.model.ListMode;
import sjw.core.monkeysphone.model.PlanSummary;
import sjw.core.monkeysphone.request.SearchRequest;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

public class YogumTabFragment extends TitledFragment {
	View autoTab, manualTab, rootView;
	/**
	 * Slots 0 and 1 hold the auto-high and auto-low buttons; updateTabSelection relies on that
	 * order.
	 */
	View[] tabButtons = new View[2];
	
	ActSearch search;
	/**
	 * Holds the carrier rows; each child's tag is a key into search.getSelectedItems().
	 */
	LinearLayout container;

	/**
	 * Maps a free-SMS label to a price from the match_lte_sms_price array. For SKT, 50 is taken
	 * off the count first. Example: SKT "150 건" gives 100, then index 1. A count outside the
	 * listed values falls back to index 0.
	 */
	private int getSmsPrice(Carrier carrier, String freeSmsString) {
		int yogumIndex = 0;
		int smsCount = 0;
		
		// These labels return 0 without parsing; any other label must be a number followed by "
		// 건", or parseInt throws.
		if (freeSmsString.equals("무제한") || freeSmsString.equals("0 건")) 
			return 0;
		else if (freeSmsString.equals("50 건")) 
			return 0; 
		
		smsCount = Integer.parseInt(freeSmsString.replace(" 건", ""));
		if (carrier == Carrier.SKT) 
			smsCount -= 50;
		
		if (smsCount == 0 || smsCount == 50) yogumIndex = 0;
		else if (smsCount == 100) yogumIndex = 1;
		else if (smsCount == 200) yogumIndex = 2;
		else if (smsCount == 500) yogumIndex = 3;
		else if (smsCount == 700) yogumIndex = 4;
		else if (smsCount == 1000) yogumIndex = 5;
		
		String[] array = getResources().getStringArray(R.array.match_lte_sms_price);
		List<String> priceList = new ArrayList(Arrays.asList(array)); 
		
		return Integer.parseInt(priceList.get(yogumIndex));
	}
	
	private View createYogumItem(Carrier carrier, Carrier subCarrier) {
		// Example tags: a plain carrier gives its code alone; a sub-brand row gives code-SKT or
		// code-KT. These must match the keys the activity uses in getSelectedItems.
		String itemTag = carrier.getCode() + (subCarrier == null ? "" : "-" + subCarrier.getCode());
		
		View view = View.inflate(search, R.layout.item_search03_yogum, null);

		ImageView carrierIcon = (ImageView) view.findViewById(R.id.iv_search_03_item_telecom);
		ImageView subCarrierIcon = (ImageView) view.findViewById(R.id.iv_search_03_item_subtelecom);

		int iconId = carrier.getIconRes();
		carrierIcon.setImageResource(iconId);
		subCarrierIcon.setVisibility(subCarrier == null ? View.GONE : View.VISIBLE);
		
		// The image is set even when the icon is hidden: the KT sub-logo for KT, the SKT sub-logo
		// for anything else.
		subCarrierIcon.setImageResource(subCarrier == Carrier.KT ? R.drawable.img_sublogo_kt : R.drawable.img_sublogo_skt);
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Plans can be picked only in manual mode, and the result comes back in onActivityResult(int,
				// int, Intent) under request code 502.
				if (manualTab.isSelected()) {
					Intent i = new Intent(search, DlgListYogum.class);
					i.putExtra("mode", ListMode.LIST_YOGUM_SANGDAM);
					i.putExtra("telecom", carrier);
					i.putExtra("subTelecom", subCarrier);
					i.putExtra("enableReset", false);
					i.putExtra("getRealName", true);
					i.putExtra("showButton", true);
					startActivityForResult(i, 502);
				} else {
					ToastHelper.show(search, "자동설정 시 요금제를 변경할 수 없습니다.");
				}				
			}
		});
		
		int height = search.getResources().getDimensionPixelSize(R.dimen.height_search_yogum);
		int []arSize = new int[2];
		// Decodes the icon only to read its pixel size for scaleSize.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconId);
		arSize[0] = bitmap.getWidth();
		arSize[1] = bitmap.getHeight();
		arSize = scaleSize(height, arSize);
		// A zero width with weight 1 lets the carrier logo take all space the sub-logo leaves.
		carrierIcon.setLayoutParams(new LinearLayout.LayoutParams(0, 	    // width
				  												LayoutParams.MATCH_PARENT, // height 
				  												1));  	    // weight

		// The sub-logo gets a fixed width of 70% of the row height; for a 100px row that is 70px.
		subCarrierIcon.setLayoutParams(new LinearLayout.LayoutParams((int)(height*0.7f), 		    // width 
																		LayoutParams.MATCH_PARENT, // height 
																		0));
		
		LinearLayout iconLayout = (LinearLayout) carrierIcon.getParent();
		iconLayout.setGravity(Gravity.CENTER);
		
		view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 	    // width 
														   height));
		
		view.setTag(itemTag);
		return view;
	}
	
	/**
	 * Keeps the aspect ratio at a new height: width*newWidth/height. Example: 200x100 scaled to 50
	 * gives 100x50. Integer division truncates, and an original height of 0 throws
	 * ArithmeticException.
	 */
	private int []scaleSize(int newWidth, int []orgSize) { 
		int[] scaledSize = new int[2]; 
		scaledSize[0] = orgSize[0] * newWidth / orgSize[1];
		scaledSize[1] = newWidth; // hight
		 
		return scaledSize;
	}
	
    private void setupListeners() {
		View.OnClickListener tabClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.isSelected()) return;
				SearchRequest.Priority newPriority = v.getId() == R.id.btn_search_03_tab_auto_high ? SearchRequest.Priority.HIGH : SearchRequest.Priority.LOW;
				search.setNetworkPriority(newPriority);
				updateTabSelection();
				loadYogumList();
			}
		};

		// autoTab shares this listener. Its id is not the high button's, so tapping the auto area
		// while it is unselected switches to LOW priority.
		for (View tab : tabButtons) tab.setOnClickListener(tabClickListener);
		autoTab.setOnClickListener(tabClickListener);
		manualTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectManual();
			}
		});
		
		for (int i = 0; i < Carrier.getSupported().length; i++) {
			if (search.containsCarrier(Carrier.getSupported()[i])) {
				Carrier carrier = Carrier.getSupported()[i];
				// A sub-brand carrier gets an SKT sub-logo row first and then a KT row; other
				// carriers get one row with no sub-logo.
				Carrier subCarrier = Carrier.isSubBrand(carrier) ? Carrier.SKT : null;
				container.addView(createYogumItem(carrier, subCarrier));
				if (Carrier.isSubBrand(carrier)) {
					container.addView(createYogumItem(Carrier.getSupported()[i], Carrier.KT));
				}
			}
		}	
		
		// Hides the divider on the last row; this needs at least one row, or getChildAt(-1)
		// returns null.
		container.getChildAt(container.getChildCount() - 1).findViewById(R.id.iv_search_03_item_line).setVisibility(View.GONE);
		// Re-runs the automatic search only in an auto mode when the selected count and the size
		// of the selection map differ; otherwise it just redraws the stored plans.
		if (search.countSelected() != search.getSelectedItems().size() && search.getNetworkPriority() != SearchRequest.Priority.MANUAL) {
			loadYogumList();
		} else {
			refreshYogumPrices();
		}
    }
    
	private void loadYogumList() {
		// Clears selections before searching so the count checked in the callback reflects only
		// this search.
		search.clearSelections();
		((ActSearch) getActivity()).requestSearch(search, new Runnable() {
			@Override
			public void run() {
				// If an automatic search selects nothing, the user is told and the fragment falls
				// back to manual mode.
				if (search.getNetworkPriority() != SearchRequest.Priority.MANUAL &&
						search.countSelected() == 0) {
						ToastHelper.show(search, "지정된 요금제가 없습니다.\n요금제를 직접 설정해 주세요.");
						selectManual();
				} else {
					refreshYogumPrices();
				}
			}
		}, true);		
	}
	
    private View findView(int id) {
	    return rootView.findViewById(id);
	}
	
    /**
     * 수동설정으로 바꾼다.
     */
	protected void selectManual() {
		// The priority is set before the redraw and tab update, so both see manual mode.
		search.setNetworkPriority(SearchRequest.Priority.MANUAL);
		search.clearSelections();
		refreshYogumPrices();
		updateTabSelection();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_search03_yogum, null);
		search = (ActSearch)getActivity();
		
		tabButtons[0] = findView(R.id.btn_search_03_tab_auto_high);
		tabButtons[1] = findView(R.id.btn_search_03_tab_auto_low);
		manualTab = findView(R.id.ll_search_03_tab_manual);
		autoTab = findView(R.id.ll_search_03_tab_auto);		
		
		this.container = (LinearLayout) findView(R.id.ll_search_03_container);
		updateTabSelection();
		setupListeners();
		
		return rootView;
	}
	
	@Override
	public String getTitle() {
		return "요금제를 선택해주세요.";
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A returned "activity" extra names a compare screen to open instead. This check runs
		// before the result and request codes are checked, and the method returns without merging
		// a plan.
		if (data != null && data.getStringExtra("activity") != null) {
			Intent intent = null;
			if (data.getStringExtra("activity").equals(ActCompareSpec.class.getSimpleName())) {
				intent = new Intent(search, ActCompareSpec.class);
			} else if (data.getStringExtra("activity").equals(ActCompareYogum.class.getSimpleName())) {
				intent = new Intent(search, ActCompareYogum.class);
			}
	
			if (intent != null) {
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return;
			}
		}
		if (resultCode == Activity.RESULT_OK){
			if (requestCode == 502) {
				Carrier telecom = (Carrier) data.getSerializableExtra("telecom");
				Carrier subTelecom = (Carrier) data.getSerializableExtra("subTelecom");
				PlanSummary yogumInfo = new PlanSummary(telecom, subTelecom);
				// Needs a non-null "type" extra; any other value than "customize" marks a stock
				// plan.
				boolean isCustomYogum = data.getStringExtra("type").equals("customize"); 
				
				String voice = data.getStringExtra("free_voice");
				String sms = data.getStringExtra("free_sms");
				String data2 = data.getStringExtra("free_data");
	
				if (isCustomYogum) {
					// Custom plans have their SMS label adjusted per carrier. SKT adds back 50
					// (e.g. "100 건" becomes "150 건"), the inverse of the subtraction in
					// getSmsPrice. KT maps "0 건" to the literal 무제한, and LG maps "미제공" to "0 건".
					if (telecom == Carrier.SKT) {
						 if (!sms.equals("무제한")) {
							 int smsInt = Integer.parseInt(sms.replace(" 건", "")); 
							 smsInt += 50;
							 sms = String.valueOf(smsInt) + " 건";
						 }
					} else if (telecom == Carrier.KT) {
						if (sms.equals("0 건"))
							sms = "무제한";
					} else if (telecom == Carrier.LG) {
						if (sms.equals("미제공"))
							sms = "0 건";
					}
					if (telecom == Carrier.SKT || telecom == Carrier.LG) {
						getSmsPrice(telecom, sms);
					}
				}
				
				// DeviceType.valueOf throws if the "yogumType" extra is not an exact constant
				// name.
				yogumInfo.update(
						data.getStringExtra("yogumName"),
						voice, sms, data2, 
						DeviceType.valueOf(data.getStringExtra("yogumType")), 
						isCustomYogum);
				
				((ActSearch)getActivity()).mergeResult(search, yogumInfo);
				refreshYogumPrices();
			}
		}
	}
	
	protected void updateTabSelection() {
		boolean isManual = search.getNetworkPriority() == SearchRequest.Priority.MANUAL;
		// autoTab stays highlighted for both HIGH and LOW; only the matching sub-button is also
		// selected.
		autoTab.setSelected(!isManual);
		tabButtons[0].setSelected(search.getNetworkPriority() == SearchRequest.Priority.HIGH);
		tabButtons[1].setSelected(search.getNetworkPriority() == SearchRequest.Priority.LOW);
		manualTab.setSelected(isManual);
	}

	protected void refreshYogumPrices() {
		for (int i = 0; i < container.getChildCount(); ++i) {
			View view = container.getChildAt(i);
			String tag = view.getTag().toString();
			// Expects an entry for every row tag; a missing entry makes plan null and getLabel
			// throws.
			PlanSummary plan = search.getSelectedItems().get(tag);
			TextView txt = (TextView) view.findViewById(R.id.tv_search_03_item_yogum);
			// A plan with an empty or null label leaves the row's price text blank.
			txt.setText(CommonUtils.isEmptyOrNull(plan.getLabel()) ? "" : plan.toDisplayString());
		}
	}
}
