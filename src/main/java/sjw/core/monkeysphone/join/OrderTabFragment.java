/*
 * Keeps two groups of search tabs in step with state held on the ActSearch activity. Four filter
 * tabs map onto three activity flags (subsidy, filter, support). Eight sort tabs each map to a
 * PriceType paired with the searchReady flag. Every click writes to the activity first and then
 * calls updateTabs, which clears and rebuilds all highlighting from the activity. So the activity,
 * not the views, holds the selection. onCreateView must look up every tab and build orderTabs
 * before setupListeners, because that method calls updateTabs at once.
 */
package sjw.core.monkeysphone.join;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sjw.core.monkeysphone.ActSearch;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.PriceType;
import sjw.core.monkeysphone.util.ToastHelper;

public class OrderTabFragment extends TitledFragment {
	View allTab, gongsiTab, additionalTab, choiceTab; 
	View firstpriceHighTab, firstpriceLowTab, discountHighTab, discountLowTab, halbupriceHighTab,
		 halbupriceLowTab, totalpriceHighTab, totalpriceLowTab; 
	/**
	 * The eight sort tabs in high/low pairs; updateTabs and the sort listener both walk this
	 * array.
	 */
	View[]orderTabs;

	ActSearch search;
	View rootView;

	private void setupListeners() {
		// Paints the initial highlight from whatever state the activity already holds.
		updateTabs();
		
		View.OnClickListener subsidyClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean subsidy = search.isSubsidyAllowed();
				boolean additional = search.isFilterActive();
				boolean offer = search.isSupportAllowed();
				
				// All three flags on is the state the "all" tab represents; each branch below
				// treats it as a distinct mode, not as three separate selections.
				boolean isAllClicked = subsidy && additional && offer;
				if (v.getId() == allTab.getId()) {
					if (!isAllClicked) {
						search.setSubsidyAllowed(true);
						search.setFilterActive(true);
						search.setSupportAllowed(true);
					}
				} else if (v.getId() == gongsiTab.getId()) {
					// From "all", tapping gongsi leaves subsidy alone: filter and support go off.
					// Tapping it while it is off turns subsidy on and filter off.
					if (!search.isSubsidyAllowed() || isAllClicked) {
						search.setSubsidyAllowed(true);
						search.setFilterActive(false);
						if (isAllClicked) 
							search.setSupportAllowed(false);
					} else {
						// Subsidy is turned off only when support stays on, so at least one of the
						// two remains selected. Example: subsidy on, filter off, support on;
						// tapping gongsi leaves only choice selected.
						if (search.isSupportAllowed()) {
							search.setSubsidyAllowed(false);
							search.setFilterActive(false);
						}
					}					
				} else if (v.getId() == additionalTab.getId()) {
					// The additional filter can be switched off freely. It can be switched on only
					// when subsidy is on and the "all" state is not active; otherwise a toast asks
					// for gongsi first.
					if (search.isFilterActive() && !isAllClicked) {
						search.setFilterActive(false);
					} else if (!search.isSubsidyAllowed() || isAllClicked) {
						ToastHelper.show(search, "공시지원을 선택해주세요.");
					} else {
						search.setFilterActive(true);
					} 
				} else if (v.getId() == choiceTab.getId()) {
					// Support is cleared only if subsidy is on, so the last remaining selection is
					// never removed.
					if (search.isSupportAllowed() && !isAllClicked) {
						if (search.isSubsidyAllowed())
						{
							search.setSupportAllowed(false);
						}
						// 최소 1개이상 선택시 지우지 않는다.
					} else {
						// From "all", tapping choice leaves support as the only selection.
						if (isAllClicked) {
							search.setSubsidyAllowed(false);
							search.setFilterActive(false);
						}
						search.setSupportAllowed(true);
					}
				}
				updateTabs();
			}
		};

		allTab.setOnClickListener(subsidyClickListener);
		gongsiTab.setOnClickListener(subsidyClickListener);
		additionalTab.setOnClickListener(subsidyClickListener);
		choiceTab.setOnClickListener(subsidyClickListener);
		
		View.OnClickListener orderClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the already highlighted sort tab does nothing.
				if (v.isSelected()) 
					return;
				if (v.getId() == firstpriceHighTab.getId() || v.getId() == firstpriceLowTab.getId()) {
					search.setSortOrder(PriceType.FIRSTPRICE);
					// The low tab of a pair stores true and the high tab stores false; updateTabs
					// reads the same flag back to pick which tab to highlight.
					search.setSearchReady(v.getId() == firstpriceLowTab.getId());
				} else if (v.getId() == discountHighTab.getId() || v.getId() == discountLowTab.getId()) {
					search.setSortOrder(PriceType.DISCOUNT);
					search.setSearchReady(v.getId() == discountLowTab.getId());	
				}else if (v.getId() == halbupriceHighTab.getId() || v.getId() == halbupriceLowTab.getId()) {
					search.setSortOrder(PriceType.HALBUPRICE);
					search.setSearchReady(v.getId() == halbupriceLowTab.getId());
				} else if(v.getId() == totalpriceHighTab.getId() || v.getId() == totalpriceLowTab.getId()) {
					search.setSortOrder(PriceType.TOTALPRICE);
					search.setSearchReady(v.getId() == totalpriceLowTab.getId());
				}
				updateTabs();				
			}
		};
		
		
		for(View tab : orderTabs) {
			tab.setOnClickListener(orderClickListener);
		}		
	}
	
	private void updateTabs() {
		allTab.setSelected(false);
		gongsiTab.setSelected(false);
		additionalTab.setSelected(false);
		choiceTab.setSelected(false);
				
		for (View tab : orderTabs) {
			tab.setSelected(false);			
			// Highlighting is drawn on the tab's grandparent view, so each tab must sit two levels
			// inside its container.
			View containerV = (View)tab.getParent().getParent();
			containerV.setBackgroundResource(R.drawable.bg_search_tab_container);
		}

		// With all three flags on, only the "all" tab is highlighted, not the three individual
		// tabs.
		if (search.isSubsidyAllowed() && search.isFilterActive() && search.isSupportAllowed()) {
			 allTab.setSelected(true);
		} else {
			if (search.isSubsidyAllowed())
				 gongsiTab.setSelected(true);
			if (search.isFilterActive())
				 additionalTab.setSelected(true);
			if (search.isSupportAllowed())
				 choiceTab.setSelected(true);
		}
		
		View tab = null;
		// Sort types are compared by ordinal. If the sort order matches none of the four types,
		// tab stays null and no sort tab is highlighted.
		if (search.getSortOrder().ordinal() == PriceType.FIRSTPRICE.ordinal()) {
			if (search.isSearchReady()) 
				tab = firstpriceLowTab;
			else 
				tab= firstpriceHighTab;			
		} else if (search.getSortOrder().ordinal() == PriceType.DISCOUNT.ordinal()) {
			if (search.isSearchReady()) 
				tab = discountLowTab;
			else
				tab = discountHighTab; 
		} else if (search.getSortOrder().ordinal() == PriceType.HALBUPRICE.ordinal()) {
			if (search.isSearchReady()) 
				tab = halbupriceLowTab;
			else
				tab = halbupriceHighTab; 
		} else if (search.getSortOrder().ordinal() == PriceType.TOTALPRICE.ordinal()) {
			if (search.isSearchReady()) 
				tab = totalpriceLowTab;
			else
				tab = totalpriceHighTab; 
		}
		
		if (tab != null) {
			View containerV = (View)tab.getParent().getParent();
			containerV.setBackgroundResource(R.drawable.bg_search_tab_container_on);
			tab.setSelected(true);
		}
	}
	
    private View findView(int id) {
	    return rootView.findViewById(id);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_search04_order, null);
		search = (ActSearch) getActivity();
		
		allTab = findView(R.id.btn_search_04_tab_type_all);
		gongsiTab = findView(R.id.btn_search_04_tab_type_gongsi);
		additionalTab = findView(R.id.btn_search_04_tab_type_additional);
		choiceTab = findView(R.id.btn_search_04_tab_type_choice);
		
		firstpriceHighTab = findView(R.id.btn_search_04_tab_order_firstprice_high);
		firstpriceLowTab = findView(R.id.btn_search_04_tab_order_firstprice_low);
		discountHighTab = findView(R.id.btn_search_04_tab_order_discount_high);
		discountLowTab = findView(R.id.btn_search_04_tab_order_discount_low);
		halbupriceHighTab = findView(R.id.btn_search_04_tab_order_halbuprice_high);
		halbupriceLowTab = findView(R.id.btn_search_04_tab_order_halbuprice_low);
		totalpriceHighTab = findView(R.id.btn_search_04_tab_order_totalprice_high);
		totalpriceLowTab = findView(R.id.btn_search_04_tab_order_totalprice_low);
		
		orderTabs = new View[] {
							firstpriceHighTab, firstpriceLowTab, discountHighTab, discountLowTab,
							halbupriceHighTab, halbupriceLowTab, totalpriceHighTab, totalpriceLowTab};
		setupListeners();
		return rootView;
	}

	@Override
	public String getTitle() {
		return "맞춤검색 기준을 선택해주세요.";
	}
}
