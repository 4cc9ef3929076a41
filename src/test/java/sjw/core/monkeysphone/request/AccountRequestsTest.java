package sjw.core.monkeysphone.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sjw.core.monkeysphone.util.Crypto;
import sjw.core.monkeysphone.util.PrefHelper;

/**
 * Join, login, device code, token, version and payment requests.
 */
public class AccountRequestsTest extends ServerTest {

    private Response login(String id, String pass) throws Exception {
        final Object[] got = new Object[1];
        LoginRequest request = new LoginRequest(context, LoginRequest.LoginMode.LOGIN) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        };
        request.addParam("m_id", id);
        request.addParam("m_pass", Crypto.encrypt(pass));
        request.addParam("encrypted", "Y");
        request.execute(true, false);
        return await(got);
    }

    @Test
    public void aJoinedMemberLogsInWithItsIndex() throws Exception {
        String memberIdx = join("shop@test.kr", "pass1").getMessage();

        Response response = login("shop@test.kr", "pass1");
        assertEquals("Y", response.getResult());
        assertEquals(memberIdx, ((LoginRequest.LoginResult) response.getList().get(0)).getMemberIdx());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServerMessage() throws Exception {
        join("shop@test.kr", "pass1");

        Response response = login("shop@test.kr", "other");
        assertEquals("N", response.getResult());
        assertTrue(response.getList().isEmpty());
        assertEquals("비밀번호가 일치하지 않습니다.", response.getMessage());
    }

    private Response loginCode(ModeRequest.Mode mode, String code) throws Exception {
        final Object[] got = new Object[1];
        ModeRequest request = new ModeRequest(context, mode) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        };
        if (code != null)
            request.addParam("m_logincode", code);
        request.execute(true, false);
        return await(got);
    }

    @Test
    public void aStoredDeviceMoveCodeIsReadBack() throws Exception {
        loggedInMember();
        loginCode(ModeRequest.Mode.MODIFY, "4821");

        Response response = loginCode(ModeRequest.Mode.VIEW, null);
        assertEquals("Y", response.getResult());
        assertEquals("4821", response.getMessage());
    }

    @Test
    public void aMemberWithoutDeviceMoveCodeHasNone() throws Exception {
        loggedInMember();

        Response response = loginCode(ModeRequest.Mode.VIEW, null);
        assertEquals("N", response.getResult());
        assertEquals("인증코드가 존재하지 않습니다.", response.getMessage());
    }

    @Test
    public void theNewPushTokenIsStoredOnAnyReply() throws Exception {
        final Object[] got = new Object[1];
        new RegisterRequest(context, "token-2") {
            @Override
            public void onResponse(int code, Response response) {
                super.onResponse(code, response);
                got[0] = response;
            }
        }.execute(true, false);

        await(got);
        assertEquals("token-2", PrefHelper.getRegId(context));
    }

    @Test
    public void theVersionCheckNamesTheServersVersion() throws Exception {
        final Object[] got = new Object[1];
        new VersionRequest(context) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        }.execute(true, false);

        Response response = await(got);
        assertEquals("1.0.0", response.getList().get(0));
    }

    @Test
    public void theUpdateAddressComesInTheMessage() throws Exception {
        final Object[] got = new Object[1];
        new PayRequest(context, PayRequest.PayMode.PAY) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        }.execute(true, false);

        Response response = await(got);
        assertEquals("Y", response.getResult());
        assertTrue(response.getMessage().endsWith("/pay_login"));
    }

    @Test
    public void aMemberWithoutPaymentIsUnpaid() throws Exception {
        String memberIdx = join("shop@test.kr", "pass1").getMessage();
        final Object[] got = new Object[1];
        PayRequest2 request = new PayRequest2(context, PayRequest2.PayType.PAY_CHECK) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        };
        request.addParam("m_idx", memberIdx);
        request.execute(true, false);

        Response response = await(got);
        assertEquals("N", response.getResult());
        assertTrue(response.getList().isEmpty());
    }
}
