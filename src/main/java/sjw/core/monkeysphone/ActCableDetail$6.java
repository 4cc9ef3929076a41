/*
 * Runs one check of a saved cable tariff against current product data and tells the user what no
 * longer matches. run() creates one Selection tracker per product kind, sends a detail request for
 * each tariff item, walks the option groups one at a time, and fetches the card discount when the
 * tariff names one. validateAndShow is also reached when an item code is empty, after the last
 * option group, or when there is no card plan. It marks empty tariff slots ready and, once all
 * trackers are ready, shows dialogs for unselected items and changed promotions. The two flags
 * mainReady and changeReady must both be set before finishIfReady posts the final step to the UI
 * thread.
 */
package sjw.core.monkeysphone;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.Option;
import sjw.core.monkeysphone.model.PhonePlan;
import sjw.core.monkeysphone.model.PlanInfo2;
import sjw.core.monkeysphone.model.PlanKind;
import sjw.core.monkeysphone.model.PlanParcel;
import sjw.core.monkeysphone.model.PlanType;
import sjw.core.monkeysphone.model.QuantitySubscription;
import sjw.core.monkeysphone.model.RentalSubscription;
import sjw.core.monkeysphone.model.Selection;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.model.Tariff;
import sjw.core.monkeysphone.request.CardRequest;
import sjw.core.monkeysphone.request.ProductRequest;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.LoadingDialog;

class ActCableDetail$6 implements Runnable {
	final LoadingDialog loadingDialog;
	/**
	 * Every tracker is null until run() creates it, so validateAndShow and the other checks must
	 * not run before run() has started.
	 */
	Selection mainProducts, 
		iotFeeProducts, iotFeePackageProducts, iotTerminalProducts, 
		cardDiscounts, optionGroups, workstationProducts, 
		internetProducts, wifiProducts, tvProducts, settopProducts, phoneProducts;
	final Tariff tariff;
	final ActCableDetail cableDetail;
	/**
	 * errorMessages and errorLog both get the labels of unselected kinds, without duplicates.
	 * changedItems gets changed-promotion labels and changedMessages gets their built messages.
	 */
	ArrayList<String> errorMessages, errorLog, changedItems, changedMessages;
	/**
	 * Set only by validateAndShow. finishIfReady acts only once both are true, so each may be set
	 * in a different call.
	 */
	boolean mainReady, changeReady;
	/**
	 * Sized in run() to the tariff's option and extra-option counts. Slots are filled by code
	 * outside this class and cleaned by filterItems.
	 */
	QuantitySubscription[] servicePlans;
	RentalSubscription[] serviceItems;
	
	ActCableDetail$6(ActCableDetail detail, final Tariff tariff){
		cableDetail = detail;
		this.tariff = tariff;
		errorMessages = new ArrayList<String>();
		errorLog = new ArrayList<String>();
		changedItems = new ArrayList<String>();
		changedMessages = new ArrayList<String>();
		this.loadingDialog = new LoadingDialog(ActCableDetail.activity);
	}
	
	/**
	 * Index i of each tracker is matched with index i of its tariff array, so each array must hold
	 * at least as many entries as its tracker has slots (3 or 5 for the fixed-size ones).
	 */
	void validateAndShow(){
		final Option mainOption = tariff.getBaseOption();
		final Option[] primaryOption = tariff.getPrimaryOptions();
		final Option[] secondaryOption = tariff.getSecondaryOptions();
		final Option[] featureOption = tariff.getFeatureOptions();
		final Option[] addonOption = tariff.getAddonOptions();
		final Option[] optionOption = tariff.getOptions();
		final Option[] extraOption = tariff.getExtraOptions();
		final Option[] tertiaryOption = tariff.getTertiaryOptions();
		final Option[] quaternaryOption = tariff.getQuaternaryOptions();
		PhonePlan[] phonePlanOption = tariff.getGroups();
		PlanParcel planDetailOption = tariff.getDetail();
		
		// The base option is not indexed, so a missing or empty base code marks every main slot
		// ready.
		for(int i=0; i<mainProducts.getSize(); i++){
			if(mainOption == null || CommonUtils.isEmptyOrNull(mainOption.getCode()))
				mainProducts.markReady(i);
		}
		for(int i=0; i<internetProducts.getSize(); i++){
			if(primaryOption[i] == null || CommonUtils.isEmptyOrNull(primaryOption[i].getCode()))
				internetProducts.markReady(i);
		}
		for(int i=0; i<wifiProducts.getSize(); i++){
			if(secondaryOption[i] == null || CommonUtils.isEmptyOrNull(secondaryOption[i].getCode()))
				wifiProducts.markReady(i);
		}
		for(int i=0; i<tvProducts.getSize(); i++){
			if(featureOption[i] == null || CommonUtils.isEmptyOrNull(featureOption[i].getCode()))
				tvProducts.markReady(i);
		}
		for(int i=0; i<settopProducts.getSize(); i++){
			if(addonOption[i] == null || CommonUtils.isEmptyOrNull(addonOption[i].getCode()))
				settopProducts.markReady(i);
		}
		for(int i=0; i<iotFeeProducts.getSize(); i++){
			if(optionOption[i] == null || CommonUtils.isEmptyOrNull(optionOption[i].getCode())){
				iotFeeProducts.markReady(i);
				// The package tracker has at most one slot. Any empty fee slot marks that single
				// slot ready.
				iotFeePackageProducts.markReady(0);
			}
		}
		for(int i=0; i<iotTerminalProducts.getSize(); i++){
			if(extraOption[i] == null || CommonUtils.isEmptyOrNull(extraOption[i].getCode()))
				iotTerminalProducts.markReady(i);
		}
		for(int i=0; i<phoneProducts.getSize(); i++){
			if(tertiaryOption[i] == null || CommonUtils.isEmptyOrNull(tertiaryOption[i].getCode()))
				phoneProducts.markReady(i);
		}
		for(int i=0; i<workstationProducts.getSize(); i++){
			if(quaternaryOption[i] == null || CommonUtils.isEmptyOrNull(quaternaryOption[i].getCode()))
				workstationProducts.markReady(i);
		}
		// Card slots depend only on the plan detail's name, not on any per-index option.
		for(int i=0; i<cardDiscounts.getSize(); i++){
			if(planDetailOption == null || CommonUtils.isEmptyOrNull(planDetailOption.getPlanName()))
				cardDiscounts.markReady(i);
		}
		// phonePlanOption is read by index, so the tariff must hold at least as many groups as
		// cableDetail.lines has entries.
		for(int i=0; i<optionGroups.getSize(); i++){
			if(phonePlanOption[i] == null || CommonUtils.isEmptyOrNull(phonePlanOption[i].getTitle()))
				optionGroups.markReady(i);
		}
		// The check goes on only when all twelve trackers report ready. Otherwise this call does
		// nothing, and a later call reached after another request repeats the test.
		if(
			mainProducts.isReadyToSubmit(true) && 
			internetProducts.isReadyToSubmit(true) && 
			wifiProducts.isReadyToSubmit(true) && 
			tvProducts.isReadyToSubmit(true) && 
			settopProducts.isReadyToSubmit(true) &&
			iotFeeProducts.isReadyToSubmit(true) && 
			iotFeePackageProducts.isReadyToSubmit(false) &&
			iotTerminalProducts.isReadyToSubmit(true) && 
			phoneProducts.isReadyToSubmit(true) && 
			workstationProducts.isReadyToSubmit(true) && 
			cardDiscounts.isReadyToSubmit(false) && 
			optionGroups.isReadyToSubmit(false)
		){
			// Eleven trackers. Option groups are left out of the selection test.
			boolean ready = mainProducts.isAllSelected() && 
				internetProducts.isAllSelected() && 
				wifiProducts.isAllSelected() && 
				tvProducts.isAllSelected() && 
				settopProducts.isAllSelected() &&
				iotFeeProducts.isAllSelected() && 
				iotFeePackageProducts.isAllSelected() && 
				iotTerminalProducts.isAllSelected() && 
				phoneProducts.isAllSelected() && 
				workstationProducts.isAllSelected() && 
				cardDiscounts.isAllSelected();
			// Nine trackers. The package, card and option-group trackers are not checked for
			// changed promotions.
			boolean cleaned = mainProducts.isClean() && 
				internetProducts.isClean() && 
				wifiProducts.isClean() && 
				tvProducts.isClean() && 
				settopProducts.isClean() &&
				iotFeeProducts.isClean() &&
				iotTerminalProducts.isClean() && 
				phoneProducts.isClean() && 
				workstationProducts.isClean();
			
			// Setting mainReady alone finishes nothing unless changeReady was already set.
			if(ready){
				mainReady = true;
				finishIfReady();
			}else{
				// A label is added only for a kind whose tracker is not fully selected. Duplicates
				// are skipped, so repeated checks do not grow the lists.
				addErrorMessage(mainProducts.isAllSelected(), "유선 결합 상품");
				addErrorMessage(internetProducts.isAllSelected(), "인터넷 상품");
				addErrorMessage(wifiProducts.isAllSelected(), "WiFi 상품");
				addErrorMessage(tvProducts.isAllSelected(), "TV 상품 일부");
				addErrorMessage(settopProducts.isAllSelected(), "셋톱박스 상품");
				addErrorMessage(iotFeeProducts.isAllSelected(), ActCableDetail.getCarrierName(cableDetail.carrier)+" 요금제/패키지 상품 일부");
				addErrorMessage(iotFeePackageProducts.isAllSelected(), ActCableDetail.getCarrierName(cableDetail.carrier)+" 패키지 상품 구성");
				addErrorMessage(iotTerminalProducts.isAllSelected(), ActCableDetail.getCarrierName(cableDetail.carrier)+" 단말기 상품");
				addErrorMessage(phoneProducts.isAllSelected(), "전화 상품");
				addErrorMessage(workstationProducts.isAllSelected(), "단말기 상품");
				addErrorMessage(cardDiscounts.isAllSelected(), "청구 할인 카드");
				
				// The dialog opens only when at least one label was collected. The confirm button
				// drops the items that are no longer available, and dismissal ends the check.
				if(errorMessages.size() > 0){
					// The title is the list's toString, e.g. "[WiFi 상품, 전화 상품]", followed by a
					// second line. The dialog cannot be cancelled.
					showDialog(
						false,
						errorMessages.toString()+"\n"
							+"정보 변동 재컨설팅 요망", 
						new String[]{"해당 상품은 더 이상 지원되지 않습니다."}, 
						"확인", 
						new ActCableDetail$6$6(this), 
						"기존 저장 값 불러오기", 
						null, 
						new ActCableDetail$6$7(this)
					);
				}
			}
			// With no changed promotion, the method returns here, so the promotion dialog is
			// skipped.
			if(cleaned){
				changeReady = true;
				finishIfReady();
				return;
			}
			// Each message gets the "중 일부" suffix when its tracker has more than one slot. For
			// example, internetProducts with 3 slots yields the suffixed text.
			addChangedMessage(!mainProducts.isClean(), "유선 결합 상품 프로모션", buildChangedMessage(mainProducts.getSize(), "유선 결합 상품 프로모션"));
			addChangedMessage(!internetProducts.isClean(), "인터넷 상품 프로모션", buildChangedMessage(internetProducts.getSize(), "인터넷 상품 프로모션"));
			addChangedMessage(!wifiProducts.isClean(), "WiFi 상품 프로모션", buildChangedMessage(wifiProducts.getSize(), "WiFi 상품 프로모션"));
			addChangedMessage(!tvProducts.isClean(), "TV 상품 프로모션", buildChangedMessage(tvProducts.getSize(), "TV상품 프로모션"));
			addChangedMessage(!settopProducts.isClean(), "셋톱박스 상품 프로모션", buildChangedMessage(settopProducts.getSize(), "셋톱박스 상품 프로모션"));
			addChangedMessage(!iotFeeProducts.isClean(), ActCableDetail.getCarrierName(cableDetail.carrier)+" 요금제/패키지 상품 프로모션", buildChangedMessage(iotFeeProducts.getSize(), ActCableDetail.getCarrierName(cableDetail.carrier)+" 요금제/패키지 상품 프로모션"));
			addChangedMessage(!iotTerminalProducts.isClean(), ActCableDetail.getCarrierName(cableDetail.carrier)+" 단말기 상품 프로모션", buildChangedMessage(iotTerminalProducts.getSize(), ActCableDetail.getCarrierName(cableDetail.carrier)+" 단말기 상품 프로모션"));
			addChangedMessage(!phoneProducts.isClean(), "전화 상품 프로모션", buildChangedMessage(phoneProducts.getSize(), "전화 상품 프로모션"));
			addChangedMessage(!workstationProducts.isClean(), "단말기 상품 프로모션", buildChangedMessage(workstationProducts.getSize(), "단말기 상품 프로모션"));
			// This dialog can be cancelled. The positive button has no action, while the negative
			// one receives every option array for the reload step.
			showDialog(
				true, 
				"프로모션 정보 변동 재컨설팅 요망",
				changedMessages.toArray(new String[changedMessages.size()]),
				"오늘 기준 값 불러오기",
				null,
				"기존 저장 값 불러오기",
				new ActCableDetail$6$8(this, mainOption, primaryOption, secondaryOption, featureOption, addonOption, optionOption, extraOption, tertiaryOption, quaternaryOption),
				new ActCableDetail$6$9(this)
			);
		}
	}
	
	// Fetches the option groups one after another, then validates everything
	void processOption(final int position, final int total){
		PhonePlan mainOp = tariff.getGroups()[position];
		if(CommonUtils.isEmptyOrNull(mainOp.getTitle())){
			// An untitled group clears its line slot, so later code sees no line at that index.
			cableDetail.lines[position] = null;
			// The last group starts validation directly whether or not it had a title to fetch.
			if(position == total-1){
				validateAndShow();
			}else{
				processOption(position+1, total);
			}
			return;
		}
				
		// The second argument is true when the group's subtitle contains either marker word. The
		// callback receives position and total.
		cableDetail.loadServiceStatusWith(
			mainOp.getTitle(), 
			tariff.getGroups()[position].getSubtitle().contains("맞춤형") || tariff.getGroups()[position].getSubtitle().contains("선택형"),
			new ActCableDetail$6$3(this, position, total),
			true, false
		);
	}
	
	/**
	 * With size 3 and title "X", the result is "※[X중 일부]의 정보가 변경되었습니다.※". With size 1, the suffix
	 * is dropped.
	 */
	private String buildChangedMessage(int size, String title){
		StringBuilder msg = new StringBuilder();
		msg.append("※[")
			.append(title)
			.append((size > 1 ? "중 일부" : ""))
			.append("]의 정보가 변경되었습니다.※");
		return msg.toString();
	}
	
	/**
	 * An empty item code is not requested at all; validation runs at once instead. Otherwise a
	 * VIEW request is sent for the code.
	 */
	private void openItemView(final ServiceType type, String itemCode, PlanParcel planDetailOption, final int position, final int count){
		if(CommonUtils.isEmptyOrNull(itemCode)){
			validateAndShow();
			return;
		}
		ProductRequest detail = new ActCableDetail$6$4(this, ActCableDetail.activity, cableDetail.carrier, ProductRequest.ProductMode.VIEW, type, type, count, planDetailOption);
		detail.addParam("IDX", itemCode);
		// Eight kinds are sent as MAIN. Every other kind, such as WIFI or SETTOP, is sent as SUB.
		detail.addParam("TYPE", (type.equals(ServiceType.UNION) || type.equals(ServiceType.NET) || type.equals(ServiceType.TV) || type.equals(ServiceType.IOT_FEE) || type.equals(ServiceType.IOT_TER) || type.equals(ServiceType.TELL) || type.equals(ServiceType.NET_TELL) || type.equals(ServiceType.CPG) ? "MAIN" : "SUB"));
		detail.execute(false, false);
	}
	
	/**
	 * Single items are always requested with a count of 0.
	 */
	private void openItem(ServiceType type, String itemCode, PlanParcel planDetailOption, int index){
		openItemView(type, itemCode, planDetailOption, index, 0);
	}
	
	/**
	 * Each item's name is the requested code and its extra value is the position. The loop index
	 * is passed as the count.
	 */
	private void openItems(ServiceType type, Option[] items){
		for(int i=0; i<items.length; i++){
			try{
				// Some product kinds are requested with the type stored in the tariff
				openItemView((type.equals(ServiceType.TELL) || type.equals(ServiceType.NET_TELL) ? tariff.getPrimaryTypes()[i] : (type.equals(ServiceType.TELL_WORKSTATION) || type.equals(ServiceType.CPG) ? tariff.getSecondaryTypes()[i] : (type.equals(ServiceType.IOT_FEE) || type.equals(ServiceType.IOT_PACKAGE) ? tariff.getFeeTypes()[i] : (type.equals(ServiceType.IOT_TER) || type.equals(ServiceType.IOT_HUB) || type.equals(ServiceType.IOT_HUB_PACKAGE) ? tariff.getTerminalTypes()[i] : type)))), items[i].getName(), items[i].toSummary(), items[i].getExtraValue(), i);
			} catch(Exception e){
				
			}
		}
	}
	
	/**
	 * The presenter stays null unless the base option's code maps to the price-sum type.
	 */
	void setupPriceSum(){
		DataPlan pricePlan = null;
		if(tariff.getBaseOption() != null){
			String newMCode = tariff.getBaseOption().getCode();
			if(PlanType.TYPE_PRICESUM == PlanType.fromLabel(newMCode)){
				pricePlan = new DataPlan(false, cableDetail.carrier, newMCode, new int[]{ 24, 24, 24, 24, 24 }, cableDetail.lines, cableDetail.cableData.getTierAItem(0), cableDetail.cableData.getTierBItem(0));
				pricePlan.setExtraEnabled(tariff.isLoaded());
				// A finished tariff gives PREMIUM. Otherwise an editable tariff gives ALL, and any
				// other tariff gives CHOICE, the only mode that gets choice indexes.
				PlanKind mode = (tariff.isFinished() ? PlanKind.PREMIUM : (tariff.isEditable() ? PlanKind.ALL : PlanKind.CHOICE));
				pricePlan.setSelectionMode(mode);
				if(mode == PlanKind.CHOICE){
					pricePlan.setChoiceIndexes(tariff.getSelectedIndexes());
				}
				if(pricePlan.isExtraEnabled()){
					pricePlan.setSelectedIndex2(tariff.getSelectedIndex());
					pricePlan.setShared(tariff.isVisible());
				}
			}
		}
		// Always assigned, so a non-price-sum tariff clears any earlier presenter.
		cableDetail.cablePresenter = pricePlan;
	}
	
	/**
	 * Drops null or untitled items and collapses duplicates by PlanInfo2's equality. The HashSet
	 * does not keep the original order.
	 */
	void filterItems(){
		for(int i=0; i<servicePlans.length; i++){
	    	// Empty slots keep their items untouched, but they are still copied, nulls included,
	    	// into the bundle and addon lists.
	    	if(servicePlans[i] == null || CommonUtils.isEmptyOrNull(servicePlans[i].getCode())) continue;
	    	HashSet<PlanInfo2> data = new HashSet<PlanInfo2>();
	    	for(PlanInfo2 item : servicePlans[i].getItems()){
				if(item == null || CommonUtils.isEmptyOrNull(item.getTitle())) continue;
				data.add(item);
			}
	    	servicePlans[i].setItems(data);
		}
		for(int i=0; i<serviceItems.length; i++){
			if(serviceItems[i] == null || CommonUtils.isEmptyOrNull(serviceItems[i].getCode())) continue;
			HashSet<PlanInfo2> data = new HashSet<PlanInfo2>();
			for(PlanInfo2 item : serviceItems[i].getItems()){
				if(item == null || CommonUtils.isEmptyOrNull(item.getTitle())) continue;
				data.add(item);
			}
			serviceItems[i].setItems(data);
		}
		cableDetail.cableData.setBundles(new ArrayList<QuantitySubscription>(Arrays.asList(servicePlans)));
		cableDetail.cableData.setAddons(new ArrayList<RentalSubscription>(Arrays.asList(serviceItems)));
	}
	
	/**
	 * Both flags must be set. The final step is posted to the UI thread, not run here.
	 */
	void finishIfReady(){
		if(mainReady && changeReady){
			cableDetail.runOnUiThread(new ActCableDetail$6$10(this));
		}
	}
	
	private void addErrorMessage(boolean selected, String label){
		if(!selected){
			if(!errorMessages.contains(label)) errorMessages.add(label);
			if(!errorLog.contains(label)) errorLog.add(label);
		}
	}
	
	/**
	 * The label is kept in changedItems, while changedMessages gets msg instead whenever msg is
	 * non-empty, as every built message is.
	 */
	private void addChangedMessage(boolean selected, String label, String msg){
		if(selected){
			if(!changedItems.contains(label)) changedItems.add(label);
			if(!CommonUtils.isEmptyOrNull(msg)) label = msg;
			if(!changedMessages.contains(label)) changedMessages.add(label);
		}
	}
	
	private void showDialog(
			final boolean cancelable, 
			final String title, 
			final String[] items, 
			final String pBtnTitle, 
			final Runnable pBtnRun,  
			final String nBtnTitle, 
			final Runnable nBtnRun,  
			final DialogInterface.OnDismissListener onDismiss){
		// The dialog is posted to the UI thread so that it is built there, whichever thread calls
		// this.
		cableDetail.runOnUiThread(new ActCableDetail$6$2(this, cancelable, title, items, pBtnTitle, pBtnRun, nBtnTitle, nBtnRun, onDismiss));
	}

	void setLoading(final boolean isLoading) {
		cableDetail.runOnUiThread(new ActCableDetail$6$5(this, isLoading));
	}
	
	@Override
	public void run() {

		loadingDialog.setCancelable(true);

		// Trackers must exist before any request is sent, because request callbacks and
		// validateAndShow read them.
		this.mainProducts = new Selection();
		this.internetProducts = new Selection(3);
		this.wifiProducts = new Selection(3);
		this.tvProducts = new Selection(5);
		this.settopProducts = new Selection(5);
		this.phoneProducts = new Selection(3);
		this.workstationProducts = new Selection(3);
		// The IoT trackers follow the tariff's array lengths. The package tracker gets one slot
		// only when there is at least one fee slot.
		this.iotFeeProducts = new Selection(tariff.getOptions().length);
		this.iotFeePackageProducts = new Selection(iotFeeProducts.getSize() == 0 ? 0 : 1);
		this.iotTerminalProducts = new Selection(tariff.getExtraOptions().length);
		this.servicePlans = new QuantitySubscription[tariff.getOptions().length];
		this.serviceItems = new RentalSubscription[tariff.getExtraOptions().length];
		this.cardDiscounts = new Selection();

		// All card discounts start out marked fetched
		for (int i = 0; i < cardDiscounts.getSize(); i++) {
			cardDiscounts.markFetched(i);
		}

		// The group tracker is sized to cableDetail.lines, not to the tariff's group count.
		this.optionGroups = new Selection(cableDetail.lines.length);

		// All option groups start out marked fetched
		for (int i = 0; i < optionGroups.getSize(); i++) {
			optionGroups.markFetched(i);
		}

		setLoading(true);

		openItem(ServiceType.UNION, tariff.getBaseOption().getName(), tariff.getBaseOption().toSummary(), tariff.getBaseOption().getExtraValue());
		openItems(ServiceType.NET, tariff.getPrimaryOptions());
		openItems(ServiceType.WIFI, tariff.getSecondaryOptions());
		openItems(ServiceType.TV, tariff.getFeatureOptions());
		openItems(ServiceType.SETTOP, tariff.getAddonOptions());
		openItems(ServiceType.TELL, tariff.getTertiaryOptions());
		openItems(ServiceType.TELL_WORKSTATION, tariff.getQuaternaryOptions());
		openItems(ServiceType.IOT_FEE, tariff.getOptions());
		openItems(ServiceType.IOT_TER, tariff.getExtraOptions());
		
		// The group walk can itself call validateAndShow when it reaches its last group.
		processOption(0, tariff.getGroups().length);
		
		// Without a card plan name, validation runs at once and no card request is sent.
		if(tariff.getDetail() == null || CommonUtils.isEmptyOrNull(tariff.getDetail().getPlanName())){
			validateAndShow();
			return;
		}
				
		// The discount and plan code are stored before the card request is sent.
		cableDetail.cableData.setDiscount(tariff.getDetail());
		cableDetail.cableData.setPlanCode(tariff.getName2());
		CardRequest cardDetail = new ActCableDetail$6$1(this, ActCableDetail.activity, CardRequest.CardMode.CARD_VIEW);
		cardDetail.addParam("MODE", "CARD");
		cardDetail.addParam("IDX", tariff.getDetail().getPlanName());
		cardDetail.execute(true, true);
	}
}
