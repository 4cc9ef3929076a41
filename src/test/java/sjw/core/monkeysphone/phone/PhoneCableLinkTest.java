/*
 * Checks that a phone screen opened from a bundled cable consultation keeps the cable's family
 * bundle. It refuses to change that bundle until a model is chosen, and then prices it from the
 * chosen phone's plan.
 */
package sjw.core.monkeysphone.phone;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import sjw.core.monkeysphone.ActCableDetail;
import sjw.core.monkeysphone.ActPhoneDetail;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.cable.CableTest;
import sjw.core.monkeysphone.dialog.ConnectDialog;
import sjw.core.monkeysphone.dialog.DlgListPhone;

/** The bundle of a phone screen opened from a cable consultation. */
public class PhoneCableLinkTest extends CableTest {

    @Test
    public void linkedBundleChangesOnceAPhoneIsChosen() throws Exception {
        ActCableDetail cable = bundled();
        click(cable, R.id.btn_detail_float_menu);
        click(cable, R.id.btn_detail_float_phone);
        shown(ConnectDialog.class).findViewById(R.id.btn_dlg_ok).performClick();
        // The phone screen is built from the intent the cable screen started, so the bundle can
        // only arrive through that intent.
        ActPhoneDetail phone = Robolectric.buildActivity(ActPhoneDetail.class, startedFor(ActPhoneDetail.class)).setup().get();
        waitFor(() -> "온가족할인 10년".equals(text(phone, R.id.tv_detail_yogum_gulhabdis)));
        click(phone, R.id.tv_detail_yogum_gulhabdis);
        spin("온가족할인 30년 이상");
        assertEquals("단말기를 선택해 주세요!", toastText());
        click(phone, R.id.btn_detail_selectmodel);
        // pick is reached through a PhoneQuoteTest instance because this class descends from
        // CableTest, not PhoneTest.
        new PhoneQuoteTest().pick(phone, DlgListPhone.class, 0);
        // 5GX 레귤러 is a BAND plan: 10년 gives 0 %, 30년 이상 30 % of 69,000 + VAT
        assertEquals("0원", text(phone, R.id.tv_detail_yogum_gulhabdis_price));
        click(phone, R.id.tv_detail_yogum_gulhabdis);
        spin("온가족할인 30년 이상");
        assertEquals("온가족할인 30년 이상", text(phone, R.id.tv_detail_yogum_gulhabdis));
        // 30 % of 69,000 is 20,700, and 10 % VAT on top gives 22,770.
        assertEquals("-22,770원", text(phone, R.id.tv_detail_yogum_gulhabdis_price));
    }
}
