package sjw.core.monkeysphone.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sjw.core.monkeysphone.model.Option2;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AsyncListRequestTest {

    private static final String NETWORK_FAILURE = "서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.";

    private final Context context = RuntimeEnvironment.getApplication();
    private final TinyServer server = new TinyServer();

    @After
    public void tearDown() {
        server.stop();
    }

    private Response run(AsyncListRequest.AsyncListCallback mode, String... params) throws Exception {
        final Object[] got = new Object[1];
        AsyncListRequest request = new AsyncListRequest(context, mode) {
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
    public void addOnServicesComeAsOptionsFromTheServiceUrl() throws Exception {
        server.replies.put("/bugaservice", "{\"LIST\":[{\"sd_idx\":\"7\",\"sd_name\":\"컬러링\",\"sd_info\":\"월정액\",\"sd_price\":\"3300\",\"sd_order\":\"2\"}]}");
        server.start();
        Response response = run(AsyncListRequest.AsyncListCallback.BUGA_LIST, "MODE", "SK");

        assertEquals("SK", server.lastForm().get("MODE"));
        Option2 item = (Option2) response.getList().get(0);
        assertEquals("7", item.getTitle());
        assertEquals("컬러링", item.getSubtitle());
        assertEquals("월정액", item.getCode());
        assertEquals(3300, item.getOrdinal());
        assertEquals(2, item.getPriority());
    }

    @Test
    public void anInsuranceReplyWithoutDataKeepsAnEmptyList() throws Exception {
        server.replies.put("/insurance", "{\"result\":\"N\",\"message\":\"보험 상품이 없습니다.\"}");
        server.start();
        Response response = run(AsyncListRequest.AsyncListCallback.BOHUM_LIST, "ins_materiality", "IOS", "etong", "KT");

        assertEquals("/insurance", server.lastPath);
        assertEquals("N", response.getResult());
        assertEquals("보험 상품이 없습니다.", response.getMessage());
        ArrayList<Option2> items = response.getList();
        assertTrue(items.isEmpty());
    }

    @Test
    public void withoutTheServerTheNetworkFailureMessageComes() throws Exception {
        Response response = run(AsyncListRequest.AsyncListCallback.BUGA_VIEW, "sd_idx", "7");

        assertEquals("N", response.getResult());
        assertEquals(NETWORK_FAILURE, response.getMessage());
    }
}
