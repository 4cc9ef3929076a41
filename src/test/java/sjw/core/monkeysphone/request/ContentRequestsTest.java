package sjw.core.monkeysphone.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import sjw.core.monkeysphone.model.Coupon;
import sjw.core.monkeysphone.model.MacroItem;
import sjw.core.monkeysphone.model.PlanInfo;

/**
 * Notices, coupons, help pages, macros, favourites, terms, preview videos, contact and main word.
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

    private Response macros(TextListRequest.TextMode mode, String text) throws Exception {
        final Object[] got = new Object[1];
        TextListRequest request = new TextListRequest(context, mode) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        };
        if (text != null)
            request.addParam("t_macro", text);
        request.execute(true, false);
        return await(got);
    }

    private Response favourites(ProductListRequest.ListAction action, String productIdx) throws Exception {
        final Object[] got = new Object[1];
        ProductListRequest request = new ProductListRequest(context, action, ProductListRequest.ServiceType.SERVICE) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        };
        if (productIdx != null)
            request.addParam("productIdx", productIdx);
        request.execute(true, false);
        return await(got);
    }

    @Test
    public void noticesComeWithTitleAndDate() throws Exception {
        Response response = notices(NoticeRequest.NoticeType.list);

        PlanInfo notice = (PlanInfo) response.getList().get(0);
        assertEquals("서비스 점검 안내", notice.getName());
        assertEquals("26.12.10", notice.getDate());
    }

    @Test
    public void phoneNoticesComeAsText() throws Exception {
        Response response = notices(NoticeRequest.NoticeType.phone_notice);

        assertEquals("공시지원금은 통신사 사정에 따라 변경될 수 있습니다.", response.getList().get(0));
    }

    @Test
    public void aNewMemberHasItsWelcomeCoupons() throws Exception {
        String memberIdx = loggedInMember();
        final Object[] got = new Object[1];
        CouponRequest request = new CouponRequest(context, CouponRequest.CouponMode.COUPON_LIST) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        };
        request.addParam("m_idx", memberIdx);
        request.execute(true, false);

        ArrayList<Coupon> coupons = await(got).getList();
        assertEquals(2, coupons.size());
        assertTrue(coupons.get(0).getNumber().startsWith("WELCOME30-"));
    }

    @Test
    public void helpCategoriesOfTheCarrierAreListed() throws Exception {
        final Object[] got = new Object[1];
        ContentRequest request = new ContentRequest(context, ContentRequest.ListMode.CATEGORY, ContentRequest.ViewType.PHONE) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        };
        request.addParam("ETONG", "SK");
        request.execute(true, false);

        ArrayList<String> categories = await(got).getList();
        assertTrue(categories.contains("개통 안내"));
    }

    @Test
    public void anAddedMacroIsListed() throws Exception {
        loggedInMember();
        macros(TextListRequest.TextMode.TEXT_ADD, "방문해 주셔서 감사합니다.");

        Response response = macros(TextListRequest.TextMode.TEXT_VIEW, null);
        assertEquals("방문해 주셔서 감사합니다.", ((MacroItem) response.getList().get(0)).getText());
    }

    @Test
    public void noMacrosGiveTheNoMacrosText() throws Exception {
        loggedInMember();

        Response response = macros(TextListRequest.TextMode.TEXT_VIEW, null);
        assertEquals("N", response.getResult());
        assertEquals("등록된 상용구가 없습니다.", response.getMessage());
    }

    @Test
    public void anAddedFavouriteIsListed() throws Exception {
        loggedInMember();
        favourites(ProductListRequest.ListAction.INSERT, "3");

        ArrayList<String> ids = favourites(ProductListRequest.ListAction.LIST, null).getList();
        assertTrue(ids.contains("3"));
    }

    @Test
    public void termsComeAsTwoTexts() throws Exception {
        final Object[] got = new Object[1];
        new TermsRequest(context) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        }.execute(true, false);

        Response response = await(got);
        assertEquals(2, response.getList().size());
        assertTrue(((String) response.getList().get(0)).startsWith("제1조"));
    }

    @Test
    public void previewVideosHaveFullAddresses() throws Exception {
        final Object[] got = new Object[1];
        new CompareUrlRequest(context) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        }.execute(true, false);

        Response response = await(got);
        assertEquals("http://127.0.0.1:18080/files/preview/phone.mp4", response.getItems().get(1));
    }

    @Test
    public void aContactMessageIsAccepted() throws Exception {
        final Object[] got = new Object[1];
        WriteRequest request = new WriteRequest(context) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        };
        request.addParam("m_idx", loggedInMember());
        request.addParam("cs_tel", "010-1234-5678");
        request.addParam("cs_content", "문의드립니다.");
        request.execute(true, false);

        assertEquals("Y", await(got).getResult());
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
