/*
 * Handles the second lookup in a two-step plan check, run only after the first plan has been
 * matched. It searches the returned list for the item whose display name equals the owner's second
 * plan and stores it as the tier-B entry of the cable data. Whatever the outcome, control returns
 * to the owner's shared result check.
 */
package sjw.core.monkeysphone;

import android.content.Context;

import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.request.ProductRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.telecom.Carrier;

class ActCableDetail$18$1 extends ProductRequest {
	final ActCableDetail$18 owner;
	ActCableDetail$18$1(ActCableDetail$18 parent, Context activity, Carrier carrier, ProductMode mode, ServiceType type)
	{
		super(activity, carrier, mode, type);
		owner = parent;
	}
	@Override
	public void onResponse(int index, Response response) {
		if(response.getResult().equals("Y")) {
			for(int i=0; i<response.getItems().size(); ++i) {
				Plan product = (Plan) response.getItems().get(i);
				// A null entry in the list marks the second plan valid without storing anything.
				if(product == null) {
					owner.secondValid = true;
					continue;
				}
				
				// Only the first item whose name matches is applied, because the loop breaks after
				// it.
				if(!product.getDisplayName().equals(owner.secondPlan.getDisplayName())) continue;
				owner.secondValid = true;
				owner.cableDetail.cableData.setTierBItem(0, product, false);
				if(owner.cableDetail.cablePresenter != null) owner.cableDetail.cablePresenter.setOptions(owner.cableDetail.cableData.getTierAItem(0), product);
				break;
			}
		}

		// Runs on every response, including a non-"Y" result, so the owner's toast-and-reset
		// fallback still fires when nothing matched.
		owner.checkResult();
	}
}
