package sjw.core.monkeysphone.request;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sjw.core.monkeysphone.util.Crypto;
import sjw.core.monkeysphone.util.PrefHelper;
import standin.StandInServer;

/**
 * Runs each test against a fresh stand-in server on the address the app's resources name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public abstract class ServerTest {

    final Context context = RuntimeEnvironment.getApplication();
    StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(TinyServer.PORT);
    }

    @After
    public void stopServer() {
        if (server != null)
            server.stop();
    }

    /** Joins a member and returns the reply; its message is the new member index. */
    Response join(String id, String pass) throws Exception {
        final Object[] got = new Object[1];
        MemberRequest request = new MemberRequest(context, MemberRequest.MemberMode.JOIN) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        };
        request.addParam("m_id", id);
        request.addParam("m_pass", Crypto.encrypt(pass));
        request.addParam("encrypted", "Y");
        request.addParam("m_name", "몽키 매장");
        request.execute(true, false);
        return await(got);
    }

    /** Joins a member and stores its index as the logged-in member. */
    String loggedInMember() throws Exception {
        String memberIdx = join("shop@test.kr", "pass1").getMessage();
        PrefHelper.setIdx(context, memberIdx);
        return memberIdx;
    }

    /** Waits for the response the request's onResponse put into got[0]. */
    static Response await(Object[] got) throws InterruptedException {
        return TinyServer.await(got);
    }
}
