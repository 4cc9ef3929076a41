/*
 * Checks two account requests: a device-move code lookup for a logged-in member who has none, and
 * a push-token registration. After the registration, PrefHelper must hold the new token whatever
 * the reply.
 */
package sjw.core.monkeysphone.request;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sjw.core.monkeysphone.util.PrefHelper;

/**
 * Device code and token requests.
 */
public class AccountRequestsTest extends ServerTest {

    private Response loginCode(ModeRequest.Mode mode) throws Exception {
        // One-slot holder that the callback fills and await reads back.
        final Object[] got = new Object[1];
        ModeRequest request = new ModeRequest(context, mode) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        };
        request.execute(true, false);
        return await(got);
    }

    @Test
    public void aMemberWithoutDeviceMoveCodeHasNone() throws Exception {
        loggedInMember();

        Response response = loginCode(ModeRequest.Mode.VIEW);
        assertEquals("N", response.getResult());
        assertEquals("인증코드가 존재하지 않습니다.", response.getMessage());
    }

    @Test
    public void theNewPushTokenIsStoredOnAnyReply() throws Exception {
        final Object[] got = new Object[1];
        new RegisterRequest(context, "token-2") {
            @Override
            public void onResponse(int code, Response response) {
                // Unlike the other overrides in these tests, this one keeps the request's own
                // onResponse running before recording the reply.
                super.onResponse(code, response);
                got[0] = response;
            }
        }.execute(true, false);

        await(got);
        assertEquals("token-2", PrefHelper.getRegId(context));
    }
}
