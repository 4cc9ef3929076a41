/*
 * Handles the server reply for one cable product slot, identified by a service type and slot
 * index, and folds the result into the enclosing handler's shared state. onResponse turns the
 * reply into currentItem, sends IoT packages through the sub-item check, decides whether the slot
 * counts as registered, then either sends a promotion lookup or marks the slot fetched or ready.
 * applyByType then compares the slot with its tariff option through updateCheckState, writes the
 * item or null into the cable data or IoT arrays, and calls validateAndShow. currentItem must be
 * set before applyByType, validateSelection or saveCables run, since each dereferences it.
 */
package sjw.core.monkeysphone;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import sjw.core.monkeysphone.util.ToastHelper;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.model.Option;
import sjw.core.monkeysphone.model.Selection;
import sjw.core.monkeysphone.model.QuantitySubscription;
import sjw.core.monkeysphone.model.PlanInfo2;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.ProductRequest;
import sjw.core.monkeysphone.request.ServiceRequest;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.PlanParcel;
import sjw.core.monkeysphone.model.RentalSubscription;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.model.Subscription;
import sjw.core.monkeysphone.telecom.Carrier;

class ActCableDetail$6$4 extends ProductRequest {
	/**
	 * Plan from the latest reply: the first returned item when the code is "Y", otherwise a new
	 * empty object of the kind the service type calls for.
	 */
	Plan currentItem;
	/**
	 * Enclosing handler whose selections, tariff, cable data and IoT arrays the methods here read
	 * and replace.
	 */
	final ActCableDetail$6 this$1;
	/**
	 * Drives every branch below; it is the second type argument, not the one handed to the
	 * superclass.
	 */
	final ServiceType serviceType;
	final int index;
	/**
	 * Parcel whose plan name and amount feed the registered test in onResponse.
	 */
	final PlanParcel planParcel;
	/**
	 * Passed as planParcel whenever applyByType calls updateCheckState, in place of the captured
	 * planParcel.
	 */
	PlanParcel emptyParcel = new PlanParcel();
	/** Promotion coupon last loaded for this item; kept when a later promotion request fails. */
	PlanParcel defaultCoupon;
	
	ActCableDetail$6$4(ActCableDetail$6 outer, Context context, Carrier carrier, ProductMode productMode, ServiceType serviceType,
			ServiceType serviceType2, int index, PlanParcel planParcel) {
		super(context, carrier, productMode, serviceType);
		this.this$1 = outer;
		this.serviceType = serviceType2;
		this.index = index;
		this.planParcel = planParcel;
	}

	/**
	 * Marks the slot ready and sets its selected flag. The slot is unselected when an option is
	 * shown but no plan code is loaded. It then sets the dirty flag by comparing the option with
	 * the parcel, and returns the same selection object, which callers store back into the
	 * handler.
	 */
	private Selection updateCheckState(Option planOption, Selection selection, int index, Plan currentItem, PlanParcel planParcel) {
		selection.setReady(index, true);
		
		// display은 옵션이 있는데 product info가 없는 경우
		if (planOption != null && !CommonUtils.isEmptyOrNull(planOption.getName()) &&
				(currentItem != null && !CommonUtils.isEmptyOrNull(currentItem.getPlanCode())) == false) {
			selection.setSelected(index, false);
		}
		else {
			selection.setSelected(index, true);
		}
		
		// 상태별 update
		selection.setDirty(index, !((!CommonUtils.isEmptyOrNull(planParcel.getPlanName()) && !planParcel.getPlanName().equals("0"))
				? planOption.getFee().equals(planParcel.getPlanName())
						&& planOption.getCount() == Integer.parseInt(planParcel.getAmount())
				: (serviceType != ServiceType.IOT_FEE || this$1.tariff.getTotalPages() <= 0)
						&& (serviceType != ServiceType.IOT_FEE || this$1.tariff.getEndIndex() <= 0)
						&& (!planOption.getFee().equals("0") || planOption.getCount() == 0)
						&& (CommonUtils.isEmptyOrNull(planOption.getFee()) || planOption.getFee().equals("0"))));
		
		return selection;
	}
	
	/**
	 * Starts package slot 0 as selected. For items whose display name lacks the marker text, it
	 * compares the item's sub-items with the tariff's by title, ignoring IOT_HUB and
	 * IOT_HUB_PACKAGE kinds. The cast requires currentItem to be a Subscription.
	 */
	private void validateSelection() {
		this$1.iotFeePackageProducts.setSelected(0, true);
		
		// 옵션이 내맘대로가 아닐 경우
		if (currentItem.getDisplayName().contains("내맘대로") == false) {
			final HashSet<PlanInfo2> items = ((Subscription)currentItem).getItems();
			final PlanInfo2[] accountItems = this$1.tariff.getSubItems();
			
			ArrayList<PlanInfo2> newAccountItems = new ArrayList<>();
			ArrayList<PlanInfo2> newItems = new ArrayList<>();
			
			// The source with more raw entries fills newAccountItems and the other fills newItems;
			// a tie puts the tariff's entries in newAccountItems. For example, item entries A, B,
			// C against tariff entries A, B give newAccountItems A, B, C, and the unmatched C
			// later clears the selection.
			for (PlanInfo2 item: items) {
				if (item.getKind() != ServiceType.IOT_HUB && item.getKind() != ServiceType.IOT_HUB_PACKAGE) {
					if (items.size() > accountItems.length) {
						newAccountItems.add(item);
					}
					else {
						newItems.add(item);
					}
				}
			}
			
			for (PlanInfo2 account: accountItems) {
				if (account.getKind() != ServiceType.IOT_HUB && account.getKind() != ServiceType.IOT_HUB_PACKAGE) {
					if (items.size() > accountItems.length) {						
						newItems.add(account);
					}
					else {
						newAccountItems.add(account);
					}
				}
			}
			
			// Sized to the larger filtered list, but only the first newAccountItems.size() slots
			// can become true. When newItems is longer, the remaining false slots also deselect
			// package slot 0.
			final boolean[] valids = new boolean[Math.max(newAccountItems.size(), newItems.size())];
			int i = 0;
			
			for (PlanInfo2 account: newAccountItems) {
				for (int j = 0; j < newItems.size(); j++) {
					if (account.getTitle().equals(newItems.get(j).getTitle())) {
						valids[i] = true;
						
						break;
					}
				}
				
				i++;
			}
			
			for (i = 0; i < valids.length; i++) {
				if (!valids[i]) {
					this$1.iotFeePackageProducts.setSelected(0, false);
				}
			}
		}
	}
	
	/**
	 * With sub-items present, checks the selection first and then passes the sub-items to a
	 * background thread. With none, it marks package slot 0 ready and revalidates at once.
	 */
	private void saveCables(int index, PlanInfo2[] accountItems) {
		if (accountItems != null && accountItems.length != 0) {
			validateSelection();
			
			new Thread(new ActCableDetail$6$4$2(this, accountItems)).start();
		}
		else {
			this$1.iotFeePackageProducts.markReady(0);
			this$1.validateAndShow();
		}
	}
	
	/**
	 * Picks the selection and tariff option array for the service type and recomputes the slot via
	 * updateCheckState. It then stores currentItem in the matching slot when selected, or null
	 * when not. index must lie within the chosen option array.
	 */
	final void applyByType() {
		if (serviceType.equals(ServiceType.UNION)) {
			// For the union slot the primary plan follows whether a plan code exists, not the
			// selected flag.
			boolean hasPlanCode = !CommonUtils.isEmptyOrNull(currentItem.getPlanCode());
			this$1.mainProducts = updateCheckState(this$1.tariff.getBaseOption(), this$1.mainProducts, 0, currentItem, emptyParcel);
			
			this$1.cableDetail.cableData.setPrimary(hasPlanCode ? currentItem : null);
		}
		else if (serviceType.equals(ServiceType.NET)) {
			this$1.internetProducts = updateCheckState(this$1.tariff.getPrimaryOptions()[index], this$1.internetProducts, index, currentItem, emptyParcel);
			
			if (this$1.internetProducts.isSelected(index)) {
				this$1.cableDetail.cableData.setTierAItem(index, currentItem, false);
			}
			else {
				this$1.cableDetail.cableData.setTierAItem(index, null, false);
			}
		}
		else if (serviceType.equals(ServiceType.WIFI)) {
			this$1.wifiProducts = updateCheckState(this$1.tariff.getSecondaryOptions()[index], this$1.wifiProducts, index, currentItem, emptyParcel);
			
			if (this$1.wifiProducts.isSelected(index)) {
				this$1.cableDetail.cableData.setTierBItem(index, currentItem, false);
			}
			else {
				this$1.cableDetail.cableData.setTierBItem(index, null, false);
			}
		}
		else if (serviceType.equals(ServiceType.TV)) {
			this$1.tvProducts = updateCheckState(this$1.tariff.getFeatureOptions()[index], this$1.tvProducts, index, currentItem, emptyParcel);
			
			if (this$1.tvProducts.isSelected(index)) {
				this$1.cableDetail.cableData.setTierCItem(index, currentItem, false);
			}
			else {
				this$1.cableDetail.cableData.setTierCItem(index, null, false);
			}
		}
		else if (serviceType.equals(ServiceType.SETTOP)) {
			this$1.settopProducts = updateCheckState(this$1.tariff.getAddonOptions()[index], this$1.settopProducts, index, currentItem, emptyParcel);
			
			if (this$1.settopProducts.isSelected(index)) {
				this$1.cableDetail.cableData.setTierDItem(index, currentItem, false);
			}
			else {
				this$1.cableDetail.cableData.setTierDItem(index, null, false);
			}
		}
		else if (serviceType.equals(ServiceType.TELL) || serviceType.equals(ServiceType.NET_TELL)) {
			this$1.phoneProducts = updateCheckState(this$1.tariff.getTertiaryOptions()[index], this$1.phoneProducts, index, currentItem, emptyParcel);
			
			if (this$1.phoneProducts.isSelected(index)) {
				this$1.cableDetail.cableData.setTierEItem(index, currentItem, false);
			}
			else {
				this$1.cableDetail.cableData.setTierEItem(index, null, false);
			}
		}
		else if (serviceType.equals(ServiceType.CPG) || serviceType.equals(ServiceType.TELL_WORKSTATION)) {
			this$1.workstationProducts = updateCheckState(this$1.tariff.getQuaternaryOptions()[index], this$1.workstationProducts, index, currentItem, emptyParcel);
			
			if (this$1.workstationProducts.isSelected(index)) {
				this$1.cableDetail.cableData.setTierFItem(index, currentItem, false);
			}
			else {
				this$1.cableDetail.cableData.setTierFItem(index, null, false);
			}
		}
		else if (serviceType.equals(ServiceType.IOT_FEE) || serviceType.equals(ServiceType.IOT_PACKAGE)) {
			this$1.iotFeeProducts = updateCheckState(this$1.tariff.getOptions()[index], this$1.iotFeeProducts, index, currentItem, emptyParcel);
			
			if (this$1.iotFeeProducts.isSelected(index)) {
				// The cast requires a QuantitySubscription reply item; months come from the tariff
				// option's value.
				this$1.servicePlans[index] = new QuantitySubscription((QuantitySubscription)currentItem);
				this$1.servicePlans[index].setMonths(this$1.tariff.getOptions()[index].getValue());
				
				if (this$1.servicePlans[index].getCategory() == ServiceType.IOT_PACKAGE) {
					// IoT package plans carry the tariff's whole sub-item list, held as a set.
					this$1.servicePlans[index].setItems(new HashSet<PlanInfo2>(Arrays.asList(this$1.tariff.getSubItems())));
				}
			}
			else {
				this$1.servicePlans[index] = null;
			}
		}
		else if (serviceType.equals(ServiceType.IOT_TER) || serviceType.equals(ServiceType.IOT_HUB)) {
			this$1.iotTerminalProducts = updateCheckState(this$1.tariff.getExtraOptions()[index], this$1.iotTerminalProducts, index, currentItem, emptyParcel);
			
			if (this$1.iotTerminalProducts.isSelected(index)) {
				// Same steps as the fee branch, with a RentalSubscription and the extra option's
				// value as months.
				this$1.serviceItems[index] = new RentalSubscription((RentalSubscription)currentItem);
				this$1.serviceItems[index].setMonths(this$1.tariff.getExtraOptions()[index].getValue());
			}
			else {
				this$1.serviceItems[index] = null;
			}
		}
		
		this$1.validateAndShow();
	}

	@Override
	public void onResponse(int serviceId, Response response) {
		String code = response.getCode();
		
		ArrayList<?> items = response.getItems();
		
		// On a "Y" code the first reply item replaces the empty placeholder, and IoT items take
		// their active flag from the tariff's per-slot flag arrays. A "Y" reply with no items
		// makes get(0) throw.
		if (ServiceType.isIotPackage(serviceType)) {
			currentItem = new QuantitySubscription();
			
			if (code.equals("Y")) {
				currentItem = (QuantitySubscription) items.get(0);
				((QuantitySubscription)currentItem).setActive(this$1.tariff.getCheckFlags()[index]);
			}
		}
		else if (ServiceType.isIotDevice(serviceType)) {
			currentItem = new RentalSubscription();
			
			if (code.equals("Y")) {
				currentItem = (RentalSubscription) items.get(0);
				((Subscription)currentItem).setActive(this$1.tariff.getExtraFlags()[index]);
			}
		}
		else {
			currentItem = new Plan();
			
			if (code.equals("Y")) {
				currentItem = (Plan)items.get(0);
			}
		}
		
		// Only the server-connection failure message is shown as a toast; other failure messages
		// are not shown.
		if (!code.equals("Y") && response.getMessage().equals("서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.")) {
			ToastHelper.show(ActCableDetail.activity, response.getMessage());
		}
		
		if (currentItem.getCategory() == ServiceType.IOT_PACKAGE) {
			saveCables(index, this$1.tariff.getSubItems());
		}
		
		// IoT package items go through the sub-item check; any other item just marks package slot
		// 0 ready.
		if (currentItem.getCategory() == ServiceType.IOT_PACKAGE) {
			saveCables(index, this$1.tariff.getSubItems());
		}
		else {
			this$1.iotFeePackageProducts.markReady(0);
		}
		
		// IOT_FEE counts as registered when total pages are above 0, and IOT_TER when the end
		// index is above 0. Any other type is registered when the parcel plan name is empty and
		// the amount is not "0", e.g. amount "3".
		boolean isRegistered = (serviceType == ServiceType.IOT_FEE ? this$1.tariff.getTotalPages() > 0
				: serviceType == ServiceType.IOT_TER ? this$1.tariff.getEndIndex() > 0
				: (CommonUtils.isEmptyOrNull(planParcel.getPlanName()) && !planParcel.getAmount().equals("0")) ? true : false);
		
		if (currentItem != null && !CommonUtils.isEmptyOrNull(currentItem.getPlanCode())) {
			final String promotionIndex = currentItem.getMemo();
			
			// A memo other than empty or "0" is a promotion index. The lookup sends the carrier
			// code and that index, and this method returns without marking or applying the slot.
			if (CommonUtils.isEmptyOrNull(promotionIndex)  == false && promotionIndex.equals("0") == false) {
				ServiceRequest serviceRequest = new ActCableDetail$6$4$1(this, ActCableDetail.activity,
						ServiceRequest.ServiceMode.CAB_PROMOTION_VIEW);
				
				serviceRequest.addParam("etong", this$1.cableDetail.carrier.getCode());
				serviceRequest.addParam("prm_idx", promotionIndex);
				serviceRequest.execute(true, false);
				
				return;
			}
			else {
				if ("0".equals(planParcel.getPlanName()) && !isRegistered) {
					if (!isRegistered && !CommonUtils.isEmptyOrNull(planParcel.getPlanName()) && !planParcel.getPlanName().equals("0")) {
						isRegistered = true;
					}
					else {
						isRegistered = false;
					}
				}
				
				// The registered flag becomes the slot's dirty state; applyByType still runs at
				// the end of the method.
				if (serviceType == ServiceType.UNION) {
					this$1.mainProducts.markFetched(0);
					this$1.mainProducts.setDirty(index, isRegistered);
				}
				else if (serviceType == ServiceType.NET) {
					this$1.internetProducts.markFetched(index);
					this$1.internetProducts.setDirty(index, isRegistered);
				}
				else if (serviceType == ServiceType.WIFI) {
					this$1.wifiProducts.markFetched(index);
					this$1.wifiProducts.setDirty(index, isRegistered);
				}
				else if (serviceType == ServiceType.TV) {
					this$1.tvProducts.markFetched(index);
					this$1.tvProducts.setDirty(index, isRegistered);
				}
				else if (serviceType == ServiceType.SETTOP) {
					this$1.settopProducts.markFetched(index);
					this$1.settopProducts.setDirty(index, isRegistered);
				}
				else if (ServiceType.isIotPackage(serviceType)) {
					this$1.iotFeeProducts.markFetched(index);
					this$1.iotFeeProducts.setDirty(index, isRegistered);
				}
				else if (ServiceType.isIotDevice(serviceType)) {
					this$1.iotTerminalProducts.markFetched(index);
					this$1.iotTerminalProducts.setDirty(index, isRegistered);
				}
				else if (serviceType == ServiceType.TELL || serviceType == ServiceType.NET_TELL) {
					this$1.phoneProducts.markFetched(index);
					this$1.phoneProducts.setDirty(index, isRegistered);
				}
				else if (serviceType == ServiceType.CPG || serviceType == ServiceType.TELL_WORKSTATION) {
					this$1.workstationProducts.markFetched(index);
					this$1.workstationProducts.setDirty(index, isRegistered);
				}
				else {
					applyByType();
					
					return;
				}
			}
		}
		else if (serviceType.equals(ServiceType.UNION)) {
			this$1.mainProducts.markReady(0);
		}
		else if (serviceType.equals(ServiceType.NET)) {
			this$1.internetProducts.markReady(index);
		}
		else if (serviceType.equals(ServiceType.WIFI)) {
			this$1.wifiProducts.markReady(index);
		}
		else if (serviceType.equals(ServiceType.TV)) {
			this$1.tvProducts.markReady(index);
		}
		else if (serviceType.equals(ServiceType.SETTOP)) {
			this$1.settopProducts.markReady(index);
		}
		else if (serviceType.equals(ServiceType.IOT_FEE)) {
			this$1.iotFeeProducts.markReady(index);
		}
		else if (serviceType.equals(ServiceType.IOT_TER)) {
			this$1.iotTerminalProducts.markReady(index);
		}
		else if (serviceType.equals(ServiceType.TELL) || serviceType.equals(ServiceType.NET_TELL)) {
			this$1.phoneProducts.markReady(index);
		}
		else if (serviceType.equals(ServiceType.CPG) || serviceType.equals(ServiceType.TELL_WORKSTATION)) {
			this$1.workstationProducts.markReady(index);
		}
		else {
			applyByType();
			
			return;
		}
		
		applyByType();
	}
}
