/*
 * Restores a linked combined product when the cable detail screen is reopened. The response's
 * first item becomes the primary plan. For a price-sum plan, a presenter copy of the data plan is
 * built and line details are loaded on a background thread, which refreshes the screen when done.
 * Otherwise a single line is filled from the price model, and for LG labels containing "YO"
 * several flags are derived from keywords in the label. Every path ends in refreshAfterLoad,
 * directly or through the loader.
 */
package sjw.core.monkeysphone;

import android.content.Context;

import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.PlanDetail;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.model.PlanType;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.request.ProductRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.ToastHelper;

class ActCableDetail$19 extends ProductRequest {
	final ActCableDetail cableDetail;
	final PlanType planType;
	final PhonePriceModel priceModel;
	final DataPlan dataPlan;
	final String planLabel;
	ActCableDetail$19(ActCableDetail parent, Context activity, Carrier carrier, ProductMode mode, ServiceType type, PlanType loadPlanType, DataPlan loadDataPlan, PhonePriceModel loadPriceModel, String loadPlanLabel)
	{
		super(activity, carrier, mode, type);
		cableDetail = parent;
		planType = loadPlanType;
		dataPlan = loadDataPlan;
		priceModel = loadPriceModel;
		planLabel = loadPlanLabel;
	}
	/**
	 * Posts the refresh to the UI thread, since the price-sum loader calls this from a worker
	 * thread.
	 */
	final void refreshAfterLoad() {
		ActCableDetail.activity.runOnUiThread(new ActCableDetail$19$2(this));
	}
	@Override
	public void onResponse(int index, Response response) {
		if(response.getResult().equals("Y")) {
			// Assumes a "Y" result carries at least one item; only the first is used.
			cableDetail.cableData.setPrimary((Plan) response.getItems().get(0));
			if(planType == PlanType.TYPE_PRICESUM) {
				cableDetail.cablePresenter = new DataPlan(dataPlan);
				cableDetail.cablePresenter.setEnabled(false);
				// The presenter is disabled before onChanged, so the copied plan is shown but
				// cannot be edited.
				cableDetail.cablePresenter.onChanged();
				PlanDetail[] planDetails = dataPlan.getItems();
				final Thread thread = new Thread(new ActCableDetail$19$1(this, planDetails));
				thread.start();
				// Returns early so the refresh comes only from the loader after every line has
				// reported.
				return;
			} else
			{
				// The slot index comes from the intent extra and defaults to 0 when it is absent.
				int pos = cableDetail.getIntent().getIntExtra("bPosition", 0);
				cableDetail.lines[pos] = new PlanDetail2(priceModel.asBase());
				// The "YO" test ignores case, but the keyword tests below are case-sensitive; each
				// flag is set independently from its own keyword.
				if(cableDetail.carrier == Carrier.LG && planLabel.toUpperCase().contains("YO")) {
					cableDetail.dataLoaded = planLabel.contains("인터넷");
					cableDetail.hasThirdLine = planLabel.contains("TV");
					cableDetail.addIotSurcharge = planLabel.contains("대표자");
					cableDetail.addIotSurchargeExtra = planLabel.contains("기가");
				}
			}
		} else {
			// A failed lookup still falls through to the refresh so the screen is redrawn.
			ToastHelper.show(ActCableDetail.activity, "연동된 결합 상품 정보를 찾을 수 없습니다.");
		}

		refreshAfterLoad();
	}
}
