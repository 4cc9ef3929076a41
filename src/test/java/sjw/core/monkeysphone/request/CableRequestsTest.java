/*
 * Queries SKB net products through ProductRequest in VIEW mode. A known index returns a Plan with
 * that code; an index the server lacks gives result N with its message.
 */
package sjw.core.monkeysphone.request;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.telecom.Carrier;

/**
 * Cable products: one item by its index, or the server's message.
 */
public class CableRequestsTest extends ServerTest {

    private Response products(ProductRequest.ProductMode mode, String... params) throws Exception {
        final Object[] got = new Object[1];
        ProductRequest request = new ProductRequest(context, Carrier.SKB, mode, ServiceType.NET) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        };
        // params come in name/value pairs, so IDX, SBN2 adds IDX=SBN2. An odd count reads past the
        // end and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2)
            request.addParam(params[i], params[i + 1]);
        request.execute(true, false);
        return await(got);
    }

    @Test
    public void oneProductComesByItsIndex() throws Exception {
        Response response = products(ProductRequest.ProductMode.VIEW, "IDX", "SBN2", "TYPE", "MAIN");

        assertEquals("SBN2", ((Plan) response.getList().get(0)).getPlanCode());
    }

    @Test
    public void anUnknownProductCarriesTheServerMessage() throws Exception {
        // Only IDX is sent here, without the TYPE the other test adds.
        Response response = products(ProductRequest.ProductMode.VIEW, "IDX", "NONE");

        assertEquals("N", response.getResult());
        assertEquals("상품 정보가 없습니다.", response.getMessage());
    }
}
