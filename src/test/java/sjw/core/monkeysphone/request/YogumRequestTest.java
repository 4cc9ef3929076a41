package sjw.core.monkeysphone.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.DeviceType;
import sjw.core.monkeysphone.model.PhonePlan;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.ServerUrls;

public class YogumRequestTest extends ServerTest {

    private Response run(String url, YogumRequest.YogumMode mode, String... params) throws Exception {
        final Object[] got = new Object[1];
        YogumRequest request = new YogumRequest(context, url, mode) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        };
        for (int i = 0; i < params.length; i += 2)
            request.addParam(params[i], params[i + 1]);
        request.execute(true, false);
        return await(got);
    }

    @Test
    public void consultationPlanListRowsCarryIdNameFeeAndAllowances() throws Exception {
        Response response = run(ServerUrls.getYogumUrl(context), YogumRequest.YogumMode.YOGUM_LIST,
                "ETONG", "SK", "MODE", "title", "GROUP", "");

        assertEquals("Y", response.getResult());
        PhonePlan plan = (PhonePlan) response.getItems().get(0);
        assertEquals("SK01", plan.getTitle());
        assertEquals("5GX 프라임", plan.getSubtitle());
        assertEquals(89000, plan.getCount());
        assertEquals("무제한", plan.getFormattedVoice());
        assertEquals(DeviceType.PHONE4G, plan.getTier());
    }

    @Test
    public void groupListGivesGroupNames() throws Exception {
        Response response = run(ServerUrls.getYogumGroupUrl(context), YogumRequest.YogumMode.GROUP_LIST,
                "MODE", "GROUP_LIST", "ETONG", "SK");

        ArrayList<String> groups = response.getList();
        assertTrue(groups.contains("5GX"));
    }

    @Test
    public void consultationPlanIsOneDetailWithPeriodAmounts() throws Exception {
        Response response = run(ServerUrls.getYogumUrl(context), YogumRequest.YogumMode.YOGUM_SANGDAM,
                "ETONG", "SK", "IDX", "SK02");

        PlanDetail2 detail = (PlanDetail2) response.getData().get(0);
        assertEquals("SK02", detail.getTitle());
        assertEquals(69000, detail.getBaseAmount());
        assertEquals(17250, detail.getFreeData()); // the 24-month contract discount
        assertTrue(detail.isSmartEnabled());
    }

    @Test
    public void modelLookupGivesThePhoneUnderTheCarrier() throws Exception {
        Response response = run(Carrier.KT.getLogoUrl(context), YogumRequest.YogumMode.YOGUM_VIEW_MODEL,
                "MODEL", "갤럭시 S26");

        PhonePriceModel model = (PhonePriceModel) response.getItems().get(0);
        assertEquals("삼성", model.getDetailTitle());
        assertEquals("갤럭시 S26", model.getDetailCode());
        assertEquals(DeviceType.PHONE4G, model.getDetailType());
    }

    @Test
    public void anUnknownPlanCarriesTheServerMessage() throws Exception {
        Response response = run(ServerUrls.getYogumUrl(context), YogumRequest.YogumMode.YOGUM_SANGDAM,
                "ETONG", "SK", "IDX", "XX99");

        assertEquals("N", response.getResult());
        assertTrue(response.getMessage().length() > 0);
        assertTrue(response.getList().isEmpty());
    }
}
