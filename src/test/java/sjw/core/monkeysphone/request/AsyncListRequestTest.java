package sjw.core.monkeysphone.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import sjw.core.monkeysphone.model.Option2;

public class AsyncListRequestTest extends ServerTest {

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
        return await(got);
    }

    @Test
    public void addOnServicesOfTheCarrierComeAsOptions() throws Exception {
        Response response = run(AsyncListRequest.AsyncListCallback.BUGA_LIST, "MODE", "SK");

        Option2 item = (Option2) response.getList().get(0);
        assertEquals("1", item.getTitle());
        assertEquals("V 컬러링", item.getSubtitle());
        assertEquals("통화 연결음 설정", item.getCode());
        assertEquals(3300, item.getOrdinal());
        assertEquals(1, item.getPriority());
    }

    @Test
    public void oneInsuranceComesByItsIndex() throws Exception {
        Response response = run(AsyncListRequest.AsyncListCallback.BOHUM_VIEW, "ins_idx", "2");

        assertEquals("Y", response.getResult());
        assertEquals("T 폰 분실파손", ((Option2) response.getData().get(0)).getSubtitle());
    }

    @Test
    public void anInsuranceReplyWithoutDataKeepsAnEmptyList() throws Exception {
        Response response = run(AsyncListRequest.AsyncListCallback.BOHUM_LIST, "ins_materiality", "IOS", "etong", "XX");

        ArrayList<Option2> items = response.getList();
        assertTrue(items.isEmpty());
    }

    @Test
    public void withoutTheServerTheNetworkFailureMessageComes() throws Exception {
        server.stop();
        server = null;
        Response response = run(AsyncListRequest.AsyncListCallback.BUGA_VIEW, "sd_idx", "7");

        assertEquals("N", response.getResult());
        assertEquals(NETWORK_FAILURE, response.getMessage());
    }
}
