/*
 * Fetches phone notices, a logged-in member's macros and the main word. Each goes through an
 * anonymous request whose onResponse fills a one-slot array that await then reads. Notices come
 * back as strings in the list, an empty macro list as result N with a message, and the word in the
 * message field.
 */
package sjw.core.monkeysphone.request;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Phone notices, macros and main word.
 */
public class ContentRequestsTest extends ServerTest {

    private Response notices(NoticeRequest.NoticeType type) throws Exception {
        final Object[] got = new Object[1];
        new NoticeRequest(context, type) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        }.execute(true, false);
        return await(got);
    }

    private Response macros(TextListRequest.TextMode mode) throws Exception {
        final Object[] got = new Object[1];
        TextListRequest request = new TextListRequest(context, mode) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        };
        request.execute(true, false);
        return await(got);
    }

    @Test
    public void phoneNoticesComeAsText() throws Exception {
        Response response = notices(NoticeRequest.NoticeType.phone_notice);

        // The list holds plain strings here, compared directly.
        assertEquals("공시지원금은 통신사 사정에 따라 변경될 수 있습니다.", response.getList().get(0));
    }

    @Test
    public void noMacrosGiveTheNoMacrosText() throws Exception {
        // Logs a member in first; the assertions expect that member to have no macros.
        loggedInMember();

        Response response = macros(TextListRequest.TextMode.TEXT_VIEW);
        assertEquals("N", response.getResult());
        assertEquals("등록된 상용구가 없습니다.", response.getMessage());
    }

    @Test
    public void theMainWordComesInTheMessage() throws Exception {
        final Object[] got = new Object[1];
        new WordRequest(context) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        }.execute(true, false);

        assertEquals("오늘도 좋은 상담 되세요.", await(got).getMessage());
    }
}
