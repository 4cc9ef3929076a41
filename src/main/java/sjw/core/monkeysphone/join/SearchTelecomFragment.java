/*
 * Lets the user choose carriers for a search, storing the choices in the search activity's
 * selected-items map keyed by carrier code. Item views are collected row by row from the layout
 * and matched by position to TELECOMS, which supplies each icon and code. Sub-brand carriers are
 * stored as two entries, one per host network, so the "all selected" count exceeds the carrier
 * count. Selecting a single carrier also starts a search unless the network priority is manual;
 * deselecting and select-all do not.
 */
package sjw.core.monkeysphone.join;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import sjw.core.monkeysphone.ActSearch;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.PlanSummary;
import sjw.core.monkeysphone.request.SearchRequest;
import sjw.core.monkeysphone.telecom.Carrier;

public class SearchTelecomFragment extends TitledFragment {
	/**
	 * Item view i stands for TELECOMS[i]; setupListeners reads TELECOMS at each item's index, so
	 * the layout must not hold more items than supported carriers.
	 */
	public static Carrier[] TELECOMS = Carrier.getSupported();
	
	View[] telecomItems;
	View selectAllButton;
	ActSearch searchActivity;
	View rootView;
	
	public static int telecomIconRes(Carrier carrier){
		switch (carrier) {
		case SKT:return R.drawable.img_search_skt;
		case KT:return R.drawable.img_search_kt;
		case LG:return R.drawable.img_search_lg;
		case Telink:return R.drawable.img_search_7m;
		case MMobile:return R.drawable.img_search_mm;
		case UMobi:return R.drawable.img_search_um;
		case Hello:return R.drawable.img_search_hello;
		case SOne:return R.drawable.img_search_s1;
		default: break;
		}
		return 0;
	}
	
	/**
	 * Flattens a container of rows into one array in row-major order; for example two rows of four
	 * items give indexes 0 to 3 and 4 to 7.
	 */
	private View[] collectItemViews(){
		List<View> items = new ArrayList<View>();
		LinearLayout container = (LinearLayout) findView(R.id.ll_search_01_container);
		for(int i = 0 ; i < container.getChildCount() ; i++){
			ViewGroup line = (ViewGroup) container.getChildAt(i);
			for(int j = 0 ; j < line.getChildCount() ; j++){
				items.add(line.getChildAt(j));
			}
		}
		return items.toArray(new View[items.size()]);
	}
	
	private void setupListeners(){
		// Runs first so the items show the activity's current choices before any click.
		refreshSelection();
		
		for(int i = 0 ; i < telecomItems.length ; i++){
			final int index = i;
			ViewGroup vg = (ViewGroup) telecomItems[i];
			ImageView telecomIcon = (ImageView) vg.findViewById(R.id.iv_search_01_item_telecom);
			telecomIcon.setImageResource(telecomIconRes(TELECOMS[i]));
			
			vg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!v.isSelected()){
						// Leaving the all-selected state by picking one carrier drops every other
						// entry, so that carrier becomes the only choice.
						if(isAllSelected()){
							searchActivity.getSelectedItems().clear();
						}
						setTelecomSelected(TELECOMS[index] , true);
						if(searchActivity.getNetworkPriority() != SearchRequest.Priority.MANUAL)
							((ActSearch)getActivity()).requestSearch(searchActivity, null, false);
					} else {
						setTelecomSelected(TELECOMS[index] , false);
					}
					refreshSelection();
				}
			});
		}
		
		selectAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Tapping select-all while it is selected leaves nothing selected; otherwise every
				// supported carrier is added.
				searchActivity.getSelectedItems().clear();
				if(!v.isSelected()){
					for(Carrier tc : TELECOMS){
						setTelecomSelected(tc, true);
					}
				}
				refreshSelection();
			}
		});
	}
	
	// all carriers plus the two extra sub-brand codes are selected
	private boolean isAllSelected(){
		return searchActivity.getSelectedItems().size() == TELECOMS.length + 2;
	}
	
	private View findView(int id){
		return rootView.findViewById(id);
	}
	
	public void refreshSelection(){
		selectAllButton.setSelected(isAllSelected());
		
		for(int i = 0 ; i < telecomItems.length ; i++){
			// Individual items are shown unselected while everything is selected, so only the
			// select-all button is highlighted.
			telecomItems[i].setSelected(!isAllSelected() && searchActivity.containsCarrier(TELECOMS[i]));
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		searchActivity = (ActSearch) getActivity();
		rootView = inflater.inflate(R.layout.frg_search01_telecom, null);
		selectAllButton = findView(R.id.btn_search_01_selectall);
		telecomItems = collectItemViews();
		setupListeners();
		return rootView;
	}
	
	@Override
	public String getTitle() {
		return "통신사를 선택해주세요.";
	}
	
	/**
	 * A sub-brand with code C yields the keys C-<SKT code> and C-<KT code>; any other carrier
	 * yields just its own code.
	 */
	protected void setTelecomSelected(Carrier tc , boolean select){
		String[] codes = Carrier.isSubBrand(tc)
				?new String[]{tc.getCode() + "-" + Carrier.SKT.getCode() , tc.getCode() + "-" + Carrier.KT.getCode()}
				:new String[]{tc.getCode()};
		for(String code : codes){
			if(select){
				// An entry already present in the changed-items map is reused, so reselecting a
				// carrier restores it; otherwise a new PlanSummary is built with the host carrier
				// for sub-brands or null for the others.
				if(searchActivity.getChangedItems().containsKey(code)) {
					searchActivity.getSelectedItems().put(code , searchActivity.getChangedItems().get(code));
				} else if(Carrier.isSubBrand(tc)) {
					if(code.contains(Carrier.SKT.getCode()))
						searchActivity.getSelectedItems().put(code , new PlanSummary(tc , Carrier.SKT , ""));
					else if(code.contains(Carrier.KT.getCode()))
						searchActivity.getSelectedItems().put(code , new PlanSummary(tc , Carrier.KT , ""));
				} else {
					searchActivity.getSelectedItems().put(code , new PlanSummary(tc, null , ""));
				}
			} else {
				// Removes only the selected entry; changed items are left as they are.
				searchActivity.getSelectedItems().remove(code);
			}
		}
	}
}
