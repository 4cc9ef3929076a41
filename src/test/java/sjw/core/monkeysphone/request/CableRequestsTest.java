package sjw.core.monkeysphone.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.ProductInfo;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.telecom.Carrier;

/**
 * Cable products (list, single item, categories) and the transmission guide.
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
        for (int i = 0; i < params.length; i += 2)
            request.addParam(params[i], params[i + 1]);
        request.execute(true, false);
        return await(got);
    }

    @Test
    public void internetProductsOfTheCarrierAreListed() throws Exception {
        Response response = products(ProductRequest.ProductMode.LIST, "TYPE", "NET");

        Plan first = (Plan) response.getList().get(0);
        assertEquals("SBN1", first.getPlanCode());
        assertEquals("인터넷 광랜 100M", first.getDisplayName());
        assertTrue(first.isVisible());
    }

    @Test
    public void oneProductComesByItsIndex() throws Exception {
        Response response = products(ProductRequest.ProductMode.VIEW, "IDX", "SBN2", "TYPE", "MAIN");

        assertEquals("SBN2", ((Plan) response.getList().get(0)).getPlanCode());
    }

    @Test
    public void categoriesNameTheBasicOneInTheMessage() throws Exception {
        Response response = products(ProductRequest.ProductMode.CATEGORY, "TYPE", "NET");

        assertEquals("광랜", response.getMessage());
        assertEquals("광랜", ((String[]) response.getList().get(0))[0]);
    }

    @Test
    public void anUnknownProductCarriesTheServerMessage() throws Exception {
        Response response = products(ProductRequest.ProductMode.VIEW, "IDX", "NONE");

        assertEquals("N", response.getResult());
        assertEquals("상품 정보가 없습니다.", response.getMessage());
    }

    @Test
    public void transmissionGuidesAreListed() throws Exception {
        final Object[] got = new Object[1];
        new CategoryRequest(context) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        }.execute(true, false);

        ProductInfo guide = (ProductInfo) await(got).getList().get(0);
        assertEquals("번호이동", guide.getSubtitle());
    }
}
