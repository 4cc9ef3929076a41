/*
 * Fills one sub-plan of an IoT fee package from the server and finishes the package once every
 * sub-plan has answered. A successful lookup copies the rental subscription's fields into the
 * given plan info. A failed one deselects package slot 0 but still counts. The shared counter in
 * the parent task decides when the last response has arrived. The collected infos then become the
 * current item's set of items.
 */
package sjw.core.monkeysphone;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;

import sjw.core.monkeysphone.model.PlanInfo2;
import sjw.core.monkeysphone.model.RentalSubscription;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.model.Subscription;
import sjw.core.monkeysphone.request.ProductRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.telecom.Carrier;

class ActCableDetail$6$4$2$1 extends ProductRequest {
	final ActCableDetail$6$4$2 owner;
	final PlanInfo2 planInfo;
	final int index;
	ActCableDetail$6$4$2$1(ActCableDetail$6$4$2 parent, Context activity, Carrier carrier, ProductMode mode, ServiceType type, PlanInfo2 data, int subInfoIndex)
	{
		super(activity, carrier, mode, type);
		owner = parent;
		planInfo = data;
		index = subInfoIndex;
	}
	@Override
	public void onResponse(int i, Response response) {
		RentalSubscription sub = null;
		if(response.getResult().equals("Y")) {
			sub = (RentalSubscription)response.getItems().get(0);
		} else {
			// Deselecting does not stop the count, so one failed lookup still lets the package
			// complete.
			owner.owner.this$1.iotFeePackageProducts.setSelected(0, false);
		}

		if(sub != null) {
			planInfo.setTitle(sub.getTitle());
			planInfo.setUnitPrice(sub.getPrice());
			planInfo.setKind(sub.getCategory());
			planInfo.setSummary(sub.getSummary());
			// The amount comes from the tariff's sub-item at the same index, not from the
			// response, so planInfos must follow the tariff's sub-item order.
			planInfo.setAmount(owner.owner.this$1.tariff.getSubItems()[index].getAmount());
			planInfo.setSubtitle(sub.getSubtitle());
		}

		++owner.completedCount;
		// Each response increments the shared counter, and only the last of planInfos.length
		// responses continues past this point.
		if(owner.completedCount != owner.planInfos.length) return;

		// Converting to a set drops infos that compare equal under PlanInfo2's equals and
		// hashCode.
		HashSet<PlanInfo2> items = new HashSet<PlanInfo2>(Arrays.asList(owner.planInfos));
		((Subscription)owner.owner.currentItem).setItems(items);

		// Ready is set only after all sub-plans are merged, just before the type-specific apply.
		owner.owner.this$1.iotFeePackageProducts.setReady(0, true);
		owner.owner.applyByType();
	}
}
