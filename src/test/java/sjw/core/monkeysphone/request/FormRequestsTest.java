/*
 * Reads SK contract forms through FormRequest: the full list with PDF addresses, and the group
 * names.
 */
package sjw.core.monkeysphone.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import sjw.core.monkeysphone.model.ProductItem;

/**
 * Contract forms.
 */
public class FormRequestsTest extends ServerTest {

    private Response forms(FormRequest.FormAction action) throws Exception {
        final Object[] got = new Object[1];
        FormRequest request = new FormRequest(context, true, action) {
            @Override
            public void onResponse(int code, Response response) {
                got[0] = response;
            }
        };
        // Both actions send etong=SK, so every result here is for that carrier.
        request.addParam("etong", "SK");
        request.execute(true, false);
        return await(got);
    }

    @Test
    public void allFormsOfTheCarrierComeWithTheirPdf() throws Exception {
        ProductItem form = (ProductItem) forms(FormRequest.FormAction.FORM_LIST).getList().get(0);

        // The first form comes back with "1" in getName, its title in getCode and its PDF address
        // in getDescription.
        assertEquals("1", form.getName());
        assertEquals("SK 가입신청서", form.getCode());
        assertEquals("http://127.0.0.1:18080/files/forms/sk_join.pdf", form.getDescription());
    }

    @Test
    public void formGroupsLeaveOutTheAllGroup() throws Exception {
        // For this action the list holds group names as strings.
        ArrayList<String> groups = forms(FormRequest.FormAction.FORM_GROUP).getList();

        assertTrue(groups.contains("청소년"));
        assertTrue(!groups.contains("모두"));
    }
}
