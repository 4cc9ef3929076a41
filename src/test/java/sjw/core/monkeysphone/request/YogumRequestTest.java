package sjw.core.monkeysphone.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sjw.core.monkeysphone.model.DeviceType;
import sjw.core.monkeysphone.model.PhonePlan;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.model.PlanDetail2;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class YogumRequestTest {

    private static final String PLAN = "\"fee_idx\":\"12\",\"fee_data\":\"5G 슬림\",\"fee_price\":\"55000\","
            + "\"fee_tel\":\"무제한\",\"fee_sms\":\"기본제공\",\"fee_lte\":\"10 GB\",\"fee_type\":\"" + DeviceType.PHONE4G.getCode() + "\"";

    private final Context context = RuntimeEnvironment.getApplication();
    private final TinyServer server = new TinyServer();

    @Before
    public void setUp() throws Exception {
        server.replies.put("/yogum", "{\"LIST\":[{" + PLAN + ",\"fee_base_price\":\"\",\"fee_period_24\":\"13750\",\"fee_kids\":\"Y\"}]}");
        server.replies.put("/yogum_group", "{\"LIST\":[{\"fee_group\":\"5G\"},{\"fee_group\":\"\"},{\"fee_group\":\"LTE\"}]}");
        server.replies.put("/phone_sk", "{\"LIST\":[{" + PLAN + "}]}");
        server.replies.put("/phone_kt", "{\"LIST\":[{\"make\":\"삼성\",\"name\":\"갤럭시\",\"model\":\"SM-1\",\"model_type\":\""
                + DeviceType.PHONE4G.getCode() + "\",\"basic_kp_idx\":\"0\",\"first_price\":\"990000\"}]}");
        server.replies.put("/phone_lg", "{\"result\":\"N\",\"message\":\"요금제가 없습니다.\"}");
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Response run(String path, YogumRequest.YogumMode mode, String... params) throws Exception {
        final Object[] got = new Object[1];
        YogumRequest request = new YogumRequest(context, TinyServer.url(path), mode) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        };
        for (int i = 0; i < params.length; i += 2)
            request.addParam(params[i], params[i + 1]);
        request.execute(true, false);
        return TinyServer.await(got);
    }

    @Test
    public void planListRowsCarryIdNameFeeAndAllowances() throws Exception {
        Response response = run("/phone_sk", YogumRequest.YogumMode.YOGUM_LIST, "MAKE", "삼성");

        assertEquals("YOGUM_LIST", server.lastForm().get("MODE"));
        assertEquals("Y", response.getResult());
        PhonePlan plan = (PhonePlan) response.getItems().get(0);
        assertEquals("12", plan.getTitle());
        assertEquals("5G 슬림", plan.getSubtitle());
        assertEquals(55000, plan.getCount());
        assertEquals("무제한", plan.getFormattedVoice());
        assertEquals(DeviceType.PHONE4G, plan.getTier());
    }

    @Test
    public void groupListSkipsEmptyNames() throws Exception {
        Response response = run("/yogum_group", YogumRequest.YogumMode.GROUP_LIST, "MODE", "GROUP_LIST", "ETONG", "SK");

        ArrayList<String> groups = response.getList();
        assertEquals(2, groups.size());
        assertEquals("LTE", groups.get(1));
    }

    @Test
    public void consultationPlanIsOneDetailWithPeriodAmounts() throws Exception {
        Response response = run("/yogum", YogumRequest.YogumMode.YOGUM_SANGDAM, "ETONG", "SK", "IDX", "12");

        assertEquals("YOGUM_SANGDAM", server.lastForm().get("MODE"));
        PlanDetail2 detail = (PlanDetail2) response.getData().get(0);
        assertEquals(55000, detail.getBaseAmount());
        assertEquals(13750, detail.getFreeData());
        assertTrue(detail.isKidsEnabled());
    }

    @Test
    public void modelLookupGivesThePhoneUnderTheCarrier() throws Exception {
        Response response = run("/phone_kt", YogumRequest.YogumMode.YOGUM_VIEW_MODEL, "MODEL", "갤럭시");

        PhonePriceModel model = (PhonePriceModel) response.getItems().get(0);
        assertEquals("삼성", model.getDetailTitle());
        assertEquals("갤럭시", model.getDetailNote());
        assertEquals(DeviceType.PHONE4G, model.getDetailType());
    }

    @Test
    public void aReplyWithoutDataCarriesTheServerMessage() throws Exception {
        Response response = run("/phone_lg", YogumRequest.YogumMode.YOGUM_VIEW, "IDX", "1");

        assertEquals("N", response.getResult());
        assertEquals("요금제가 없습니다.", response.getMessage());
        assertTrue(response.getList().isEmpty());
    }
}
