/*
 * Tests ApiRequest's HTTP layer against a local TinyServer, using Probe, which records the raw
 * body its parser sees and what reaches onResponse. Each test puts canned replies in
 * server.replies, starts the server, runs a Probe and waits on its response slot. It then checks
 * what the server received, such as form fields, content type and multipart parts. The last two
 * tests cover a server never started and a parser that throws; tearDown stops the server after
 * each test.
 */
package sjw.core.monkeysphone.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HttpClientTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final TinyServer server = new TinyServer();

    /** Keeps the raw body its parser was handed and the callback's reason. */
    private static class Probe extends ApiRequest {
        /**
         * raw stays null until parseResponse runs; a null body is stored as <null>, so the two
         * cases differ.
         */
        final Object[] raw = new Object[1];
        final Object[] response = new Object[1];
        /**
         * Counts onResponse calls, so a test can check that the callback fired exactly once.
         */
        int calls;
        int reason;
        /**
         * When set, parseResponse throws it after recording the body.
         */
        RuntimeException failure;

        Probe(Context context, String url) {
            super(context, url);
        }

        @Override
        public Response parseResponse(String body) {
            raw[0] = body == null ? "<null>" : body;
            if (failure != null)
                throw failure;
            Response r = new Response();
            r.setResult("Y");
            r.setMessage(body);
            return r;
        }

        @Override
        public void onResponse(int reason, Response response) {
            calls++;
            this.reason = reason;
            this.response[0] = response;
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void postsUtf8FormAndHandsTheDecodedBodyOnOnce() throws Exception {
        server.replies.put("/echo", "{\"message\":\"가입 완료\"}");
        server.start();
        Probe probe = new Probe(context, TinyServer.url("/echo"));
        probe.addParam("MODE", "first");
        probe.addParam("NAME", "갤럭시 S");
        probe.addParam("IDX", null);
        probe.addParam("MODE", "title");
        // MODE was added twice and the server sees only title, so the later value wins; the null
        // IDX arrives as an empty string.
        probe.execute(false, false);

        Response response = TinyServer.await(probe.response);
        Map<String, String> form = server.lastForm();
        assertEquals("title", form.get("MODE"));
        assertEquals("갤럭시 S", form.get("NAME"));
        assertEquals("", form.get("IDX"));
        assertTrue(server.lastContentType.startsWith("application/x-www-form-urlencoded"));
        assertEquals("{\"message\":\"가입 완료\"}", response.getMessage());
        assertEquals(200, probe.reason);
        assertEquals(1, probe.calls);
    }

    @Test
    public void sendsMultipartWhenAFileIsAdded() throws Exception {
        server.replies.put("/save", "{}");
        server.start();
        File sign = File.createTempFile("sign", ".png");
        Files.write(sign.toPath(), "PNGDATA".getBytes(StandardCharsets.UTF_8));
        Probe probe = new Probe(context, TinyServer.url("/save"));
        probe.addParam("ds_data_1", "홍길동");
        // Adding a file switches the body to multipart/form-data, with the file part named after
        // the temp file.
        probe.addFile("ds_data_sign", sign);
        probe.execute(false, false);

        TinyServer.await(probe.response);
        String body = new String(server.lastBody, StandardCharsets.UTF_8);
        assertTrue(server.lastContentType.startsWith("multipart/form-data; boundary="));
        assertTrue(body.contains("name=\"ds_data_1\"") && body.contains("홍길동"));
        assertTrue(body.contains("name=\"ds_data_sign\"; filename=\"" + sign.getName() + "\"") && body.contains("PNGDATA"));
    }

    @Test
    public void aConnectionFailureHandsTheParserNull() throws Exception {
        // The server is never started, so nothing answers; the parser is still called, with null,
        // and the reason is -1.
        Probe probe = new Probe(context, TinyServer.url("/none"));
        probe.execute(true, false);

        TinyServer.await(probe.response);
        assertEquals("<null>", probe.raw[0]);
        assertEquals(-1, probe.reason);
    }

    @Test
    public void aParserExceptionStillAnswersWithAFailure() throws Exception {
        server.replies.put("/bad", "{\"fee_price\":\"x\"}");
        server.start();
        Probe probe = new Probe(context, TinyServer.url("/bad"));
        // The parser throws after recording the body; the request still calls onResponse once,
        // with result N and a null list.
        probe.failure = new NumberFormatException("x");
        probe.execute(false, false);

        Response response = TinyServer.await(probe.response);
        assertEquals("N", response.getResult());
        assertEquals(1, probe.calls);
        assertNull(response.getList());
    }
}
