/*
 * Applies a default coupon to the item being configured, then marks its slot as fetched. A "Y"
 * result replaces the owner's default coupon with the first returned item. The coupon is applied
 * in either case. The service type picks which product selection owns the slot. Every type then
 * continues with the owner's type-specific apply.
 */
package sjw.core.monkeysphone;

import android.content.Context;

import sjw.core.monkeysphone.model.PlanParcel;
import sjw.core.monkeysphone.model.Selection;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.ServiceRequest;

class ActCableDetail$6$4$1 extends ServiceRequest {
	final ActCableDetail$6$4 owner;
	ActCableDetail$6$4$1(ActCableDetail$6$4 parent, Context context, ServiceMode mode)
	{
		super(context, mode);
		owner = parent;
	}
	@Override
	public void onResponse(int index, Response response) {
		if(response.getResult().equals("Y")) {
			// On a failed lookup the owner keeps whatever defaultCoupon it already held, and that
			// value is applied below.
			owner.defaultCoupon = (PlanParcel) response.getItems().get(0);
		}

		owner.currentItem.applyRate(owner.defaultCoupon, false);

		Selection selection;
		// TELL and NET_TELL share the phone selection, and CPG and TELL_WORKSTATION share the
		// workstation selection.
		if(owner.serviceType.equals(ServiceType.UNION)) selection = owner.this$1.mainProducts;
		else if(owner.serviceType.equals(ServiceType.NET)) selection = owner.this$1.internetProducts;
		else if(owner.serviceType.equals(ServiceType.WIFI)) selection = owner.this$1.wifiProducts;
		else if(owner.serviceType.equals(ServiceType.TV)) selection = owner.this$1.tvProducts;
		else if(owner.serviceType.equals(ServiceType.SETTOP)) selection = owner.this$1.settopProducts;
		else if(owner.serviceType.equals(ServiceType.IOT_FEE)) selection = owner.this$1.iotFeeProducts;
		else if(owner.serviceType.equals(ServiceType.IOT_TER)) selection = owner.this$1.iotTerminalProducts;
		else if(owner.serviceType.equals(ServiceType.TELL) || owner.serviceType.equals(ServiceType.NET_TELL)) selection = owner.this$1.phoneProducts;
		else if(owner.serviceType.equals(ServiceType.CPG) || owner.serviceType.equals(ServiceType.TELL_WORKSTATION)) selection = owner.this$1.workstationProducts;
		else {
			// Types without a selection skip the fetched flag but still continue to the apply
			// step.
			owner.applyByType();
			return;
		}

		// Marks the slot fetched, as the branch without a promotion does, before the type-specific
		// apply runs.
		selection.setFetched(owner.index, true);

		owner.applyByType();
	}
}
