/*
 * Lists saved consultations through ResponseParser for a logged-in member who has saved none. The
 * test expects result N with the server's message.
 */
package sjw.core.monkeysphone.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Saved consultations: the list of a member who saved none.
 */
public class ResponseParserTest extends ServerTest {

    @Test
    public void aMemberWithoutConsultationsGetsTheServerMessage() throws Exception {
        String memberIdx = loggedInMember();
        final Object[] got = new Object[1];
        ResponseParser request = new ResponseParser(context, true, ResponseParser.Mode.list) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        };
        // Both fields carry the index that loggedInMember returned.
        request.addParam("m_idx", memberIdx);
        request.addParam("ds_m_idx", memberIdx);
        request.execute(true, false);
        Response response = await(got);

        assertEquals("N", response.getResult());
        // Only part of the message is checked: it must hold 일치.
        assertTrue(response.getMessage().contains("일치"));
    }
}
