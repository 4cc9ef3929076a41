package sjw.core.monkeysphone.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import sjw.core.monkeysphone.ActPhoneDetail;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.dialog.DlgYogumCustomize;
import sjw.core.monkeysphone.telecom.Carrier;

/** Job 16: the custom plan is priced part by part by the server. */
public class PhoneCustomPlanTest extends PhoneTest {

    /** DlgYogumCustomize as DlgListYogum's "LTE 성인" header row starts it (the seed groups have no such row). */
    private DlgYogumCustomize customize() {
        Intent intent = new Intent(context, DlgYogumCustomize.class);
        intent.putExtra("telecom", Carrier.SKT);
        intent.putExtra("cate", "LTE");
        intent.putExtra("isInternal", false);
        return Robolectric.buildActivity(DlgYogumCustomize.class, intent).setup().get();
    }

    @Test
    public void customPlanBecomesTheQuotesPlan() throws Exception {
        ActPhoneDetail phone = quote();
        click(phone, R.id.tv_detail_yogum_name);
        ShadowActivity.IntentForResult started = shadowOf(phone).getNextStartedActivityForResult();
        DlgYogumCustomize dlg = customize();
        click(dlg, R.id.tv_dlg_yogum_c_voice);
        spin("집전화·이동전화 200분");
        click(dlg, R.id.tv_dlg_yogum_c_data);
        spin("1GB");
        settle();
        assertEquals("25,000원", text(dlg, R.id.tv_dlg_yogum_c_gibon));
        click(dlg, R.id.tv_dlg_yogum_c_confirm);
        // DlgListYogum hands the custom plan's result on as its own
        giveBack(phone, started, dlg);
        assertEquals("맞춤형(25,000원)", text(phone, R.id.tv_detail_yogum_name));
        assertEquals("27,500원", text(phone, R.id.tv_detail_yogum_total));
    }

    @Test
    public void voiceAndDataAreRequired() throws Exception {
        loggedIn();
        DlgYogumCustomize dlg = customize();
        click(dlg, R.id.tv_dlg_yogum_c_confirm);
        assertEquals("음성 통화 제공은 필수 선택 항목입니다.", toastText());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dlg).getResultCode());
    }
}
