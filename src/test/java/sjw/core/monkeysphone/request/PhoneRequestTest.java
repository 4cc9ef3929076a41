package sjw.core.monkeysphone.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import sjw.core.monkeysphone.model.Customer;
import sjw.core.monkeysphone.model.DeviceType;
import sjw.core.monkeysphone.telecom.Carrier;

/**
 * Phones of a carrier and their makers.
 */
public class PhoneRequestTest extends ServerTest {

    private Response phones(PhoneRequest.ListMode mode, String... params) throws Exception {
        final Object[] got = new Object[1];
        PhoneRequest request = new PhoneRequest(context, Carrier.SKT.getLogoUrl(context), mode) {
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
    public void phonesOfAMakerComeWithModelAndPrice() throws Exception {
        Response response = phones(PhoneRequest.ListMode.PHONE_LIST, "MAKE", "삼성");

        Customer phone = (Customer) response.getItems().get(0);
        assertEquals("삼성", phone.getPhone());
        assertEquals("갤럭시 S26", phone.getEmailAddress());
        assertEquals(DeviceType.PHONE4G, phone.getGender());
    }

    @Test
    public void makersOfTheCarrierAreListed() throws Exception {
        ArrayList<String> makers = phones(PhoneRequest.ListMode.MAKE_LIST).getItems();

        assertTrue(makers.contains("삼성"));
    }
}
