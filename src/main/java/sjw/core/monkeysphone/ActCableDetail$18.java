/*
 * Checks that a saved pair of cable plans still exists on the server before restoring them. The
 * first response is searched for the data plan's primary option and stored as tier A. If a second
 * plan with a code is pending, a nested request continues the chain for tier B. Both steps update
 * the shared flags firstValid and secondValid. Both steps end in checkResult, which shows a toast
 * and reopens the service dialog unless both flags are set.
 */
package sjw.core.monkeysphone;

import android.content.Context;

import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.request.ProductRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

class ActCableDetail$18 extends ProductRequest {
	final ActCableDetail cableDetail;
	/**
	 * Shared with the nested request, which sets secondValid when it finds or skips the second
	 * plan.
	 */
	boolean firstValid, secondValid;
	final Plan firstPlan, secondPlan;
	final DataPlan dataPlan;
	ActCableDetail$18(ActCableDetail parent, Context activity, Carrier carrier, ProductMode mode, ServiceType type, Plan product1, Plan product2, DataPlan unionPlan)
	{
		super(activity, carrier, mode, type);
		cableDetail = parent;
		firstPlan = product1; secondPlan = product2;
		dataPlan = unionPlan;
		
		// A plan that is absent or has an empty code has nothing to load, so it counts as valid
		// from the start.
		firstValid = firstPlan == null || CommonUtils.isEmptyOrNull(firstPlan.getPlanCode());
		secondValid = secondPlan == null || CommonUtils.isEmptyOrNull(secondPlan.getPlanCode());
	}

	final void checkResult() {
		// The check passes quietly only when both plans were confirmed or needed no lookup.
		if(firstValid && secondValid) return;
		
		ToastHelper.show(ActCableDetail.activity, "상품 데이터를 불러올 수 없습니다. 다시 선택해 주세요.");
		cableDetail.openServiceDialog(0, null, ServiceType.NET, null, ServiceType.WIFI, null, null, null, null, null, null);
	}
	@Override
	public void onResponse(int index, Response response) {
		if(response.getResult().equals("Y")) {
			for(int i=0; i<response.getItems().size(); ++i) {
				Plan product = (Plan) response.getItems().get(i);
				// Matches on display name, not plan code; the first match wins.
				if(!product.getDisplayName().equals(dataPlan.getPrimaryOption().getDisplayName())) continue;
				firstValid = true;
				cableDetail.cableData.setTierAItem(0, product, false);
				if(cableDetail.cablePresenter != null) cableDetail.cablePresenter.setOptions(product, null);
				break;
			}
			
			// Chains the tier-B lookup only when tier A is now set and the second plan has a code.
			// The return hands the final checkResult call to the nested request's handler, so it
			// runs exactly once.
			if(cableDetail.cableData.getTierAItem(0) != null && secondPlan != null && !CommonUtils.isEmptyOrNull(secondPlan.getPlanCode())) {
				ProductRequest request = new ActCableDetail$18$1(this, ActCableDetail.activity, cableDetail.carrier, ProductMode.LIST, ServiceType.WIFI);
				request.addParam("TYPE", ServiceType.WIFI.name());
				request.addParam("CABLE_IDX", cableDetail.cableData.getTierAItem(0).getPlanCode());
				request.execute(true, true);
				return;
			}
		}

		checkResult();
	}
}
