/*
 * Follows one bundle from the cable screen to the phone screen and back. The bundled SKB quote
 * opens the phone screen through the connect dialog, and the phone screen shows the carried plan
 * and bundle. Its float menu then returns to a new cable screen, which must rebuild the same plan,
 * bundle and after total.
 */
package sjw.core.monkeysphone.cable;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import sjw.core.monkeysphone.ActCableDetail;
import sjw.core.monkeysphone.ActPhoneDetail;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.dialog.ConnectDialog;

/** A cable consultation linked to a phone consultation and back. */
public class CableLinkTest extends CableTest {

    @Test
    public void bundleGoesToThePhoneAndComesBack() throws Exception {
        ActCableDetail cable = bundled();
        click(cable, R.id.btn_detail_float_menu);
        click(cable, R.id.btn_detail_float_phone);
        // The connect dialog's title reports a bundle and asks for the linked line's plan.
        ConnectDialog connect = shown(ConnectDialog.class);
        assertEquals("결합 정보가 확인됩니다.\n연동하여 상담하시려면 연동할 회선의 요금제를 선택해 주세요.",
                text(connect.getWindow().getDecorView(), R.id.tv_dlg_title));
        connect.findViewById(R.id.btn_dlg_ok).performClick();

        ActPhoneDetail phone = Robolectric.buildActivity(ActPhoneDetail.class, startedFor(ActPhoneDetail.class)).setup().get();
        // The phone screen fills its fields asynchronously, so the bundle field is polled before
        // the plan name is checked.
        waitFor(() -> "온가족할인 10년".equals(text(phone, R.id.tv_detail_yogum_gulhabdis)));
        assertEquals("5GX 레귤러", text(phone, R.id.tv_detail_yogum_name));

        click(phone, R.id.btn_detail_float_menu);
        click(phone, R.id.btn_detail_float_cable);
        ActCableDetail back = Robolectric.buildActivity(ActCableDetail.class, startedFor(ActCableDetail.class)).setup().get();
        // The returned cable screen also loads asynchronously. 33,990 is the same after total that
        // bundled() gives in the quote tests.
        waitFor(() -> "33,990원".equals(total(back, true)));
        assertEquals("온가족할인 10년", text(back.findViewById(R.id.btn_cable_gulhab), R.id.tv_cable_button_content));
        assertEquals("5GX 레귤러", text(back.findViewById(R.id.ll_cable_user1), R.id.tv_cable_yogum_name));
        assertEquals("33,990원", total(back, true));
    }
}
