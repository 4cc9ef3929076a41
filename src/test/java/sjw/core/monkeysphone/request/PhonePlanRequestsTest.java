/*
 * Runs three SK phone-side requests: FeeRequest for a custom plan, ServiceRequest for one
 * promotion, and ImageRequest for the card image. Each anonymous subclass fills a one-slot array
 * in onResponse, and await reads it back.
 */
package sjw.core.monkeysphone.request;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sjw.core.monkeysphone.model.PlanParcel;

/**
 * Custom plans, promotions and card images.
 */
public class PhonePlanRequestsTest extends ServerTest {

    @Test
    public void anUnknownCustomPlanCarriesTheServerMessage() throws Exception {
        final Object[] got = new Object[1];
        FeeRequest request = new FeeRequest(context) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        };
        request.addParam("etong", "SK");
        // With tel=999 no plan matches, so the reply carries N and the server's message.
        request.addParam("tel", "999");
        request.execute(true, false);

        Response response = await(got);
        assertEquals("N", response.getResult());
        assertEquals("선택하신 조건의 요금제가 없습니다.", response.getMessage());
    }

    @Test
    public void aPhonePromotionComesByItsIndex() throws Exception {
        final Object[] got = new Object[1];
        ServiceRequest request = new ServiceRequest(context, ServiceRequest.ServiceMode.MOB_PROMOTION_VIEW) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        };
        request.addParam("etong", "SK");
        request.addParam("prm_idx", "1");
        request.execute(true, false);

        // The promotion arrives as a PlanParcel whose getPlanCode holds its title and getAmount
        // its amount as text.
        PlanParcel promotion = (PlanParcel) await(got).getList().get(0);
        assertEquals("SK 번호이동 추가 지원", promotion.getPlanCode());
        assertEquals("50000", promotion.getAmount());
    }

    @Test
    public void theCardImageAddressComesInTheMessage() throws Exception {
        final Object[] got = new Object[1];
        ImageRequest request = new ImageRequest(context, ImageRequest.ImagePage.CARD) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        };
        request.addParam("ETONG", "SK");
        // ETONG is upper-case here, unlike the etong of the other two requests.
        request.addParam("type", "BEFORE");
        request.execute(true, false);

        Response response = await(got);
        assertEquals("Y", response.getResult());
        // The image address comes in the message, not in the list.
        assertEquals("http://127.0.0.1:18080/files/cards/all_sk_before.png", response.getMessage());
    }
}
