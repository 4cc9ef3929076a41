/*
 * Lets the user choose phone makers for a search, storing the chosen names in the search
 * activity's keyword collection. Each child of the maker list is tagged with the name at the same
 * index in MAKER_NAMES, and clicks add or remove that name. When the keyword count equals the
 * number of names, the select-all button shows selected and every single maker shows unselected;
 * picking one maker from that state clears the rest first, so it becomes the only choice.
 */
package sjw.core.monkeysphone.join;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sjw.core.monkeysphone.ActSearch;
import sjw.core.monkeysphone.R;

public class SearchMakerFragment extends TitledFragment {
	LinearLayout makerList;
	View selectAllButton;
	ActSearch searchActivity;
	View rootView;
	
	/**
	 * Index i names the i-th child of the maker list; setupMakerIcons indexes this array by child
	 * position, so the list must have at most four children.
	 */
	public static String[] MAKER_NAMES = {"삼성" , "엘지" , "애플" , "기타"};
	
	private void setupMakerIcons(){
		// Only three icons exist, so the fourth child keeps the icon from its layout.
		int[] makerIcons = {R.drawable.img_search_samsung , R.drawable.img_search_mlg , R.drawable.img_search_apple};
		
		for(int i = 0; i < makerList.getChildCount(); i++){
			View maker = makerList.getChildAt(i);
			if(i < makerIcons.length)
				((ImageView)maker.findViewById(R.id.iv_search_01_item_telecom)).setImageResource(makerIcons[i]);
			
			maker.setTag(MAKER_NAMES[i]);
		}
	}
	
	private void refreshMakerSelection(){
		selectAllButton.setSelected(isAllMakersSelected());
		
		for(int i = 0 ; i < makerList.getChildCount() ; i++){
			View maker = makerList.getChildAt(i);
			maker.setSelected(!isAllMakersSelected() && searchActivity.getKeywords().contains(maker.getTag().toString()));
		}
	}
	
	private boolean isAllMakersSelected(){
		// Compares counts only, so any four keywords count as all makers.
		return searchActivity.getKeywords().size() == MAKER_NAMES.length;
	}
	
	private View findView(int id){
		return rootView.findViewById(id);
	} 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_search02_maker, null);
		searchActivity = (ActSearch) getActivity();
		selectAllButton = findView(R.id.btn_search_02_selectall);
		makerList = (LinearLayout) findView(R.id.ll_search_02_container);
		
		setupMakerIcons();
		refreshMakerSelection();
		
		for(int i = 0 ; i < makerList.getChildCount() ; i++){
			makerList.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The selected state set by refreshMakerSelection decides whether this click
					// removes or adds the maker's name.
					if(v.isSelected()){
						searchActivity.getKeywords().remove(v.getTag().toString());
					} else {
						if(isAllMakersSelected()){
							searchActivity.getKeywords().clear();
						}
						searchActivity.getKeywords().add(v.getTag().toString());
					}
					refreshMakerSelection();
				}
			});
		}
		
		selectAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping select-all while it is selected clears every maker; tapping it otherwise
				// selects all four names.
				searchActivity.getKeywords().clear();
				if(!v.isSelected()){
					for(String maker : MAKER_NAMES){
						searchActivity.getKeywords().add(maker);
					}
				}
				refreshMakerSelection();
			}
		});
		
		return rootView;
	}

	
	@Override
	public String getTitle() {
		return "제조사를 선택해주세요.";
	}
	
}
