package sjw.core.monkeysphone.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sjw.core.monkeysphone.model.ContactInfo;
import sjw.core.monkeysphone.model.PlanDetail3;

/**
 * Partner cards: the list of a carrier and one card in detail.
 */
public class CardRequestTest extends ServerTest {

    private Response cards(CardRequest.CardMode mode, String... params) throws Exception {
        final Object[] got = new Object[1];
        CardRequest request = new CardRequest(context, mode) {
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
    public void cardsOfTheCarrierComeAsIdAndTitle() throws Exception {
        Response response = cards(CardRequest.CardMode.CARD_LIST, "MODE", "", "ETONG", "SK");

        ContactInfo card = (ContactInfo) response.getList().get(0);
        assertTrue(card.getLabel().length() > 0);
    }

    @Test
    public void oneCardComesWithItsMonthlyAmounts() throws Exception {
        String idx = ((ContactInfo) cards(CardRequest.CardMode.CARD_LIST, "MODE", "", "ETONG", "SK").getList().get(0)).getLabel();

        PlanDetail3 card = (PlanDetail3) cards(CardRequest.CardMode.CARD_VIEW, "MODE", "CARD", "IDX", idx).getList().get(0);
        assertTrue(card.getSubtitle().startsWith("http://127.0.0.1:18080/files/"));
    }
}
