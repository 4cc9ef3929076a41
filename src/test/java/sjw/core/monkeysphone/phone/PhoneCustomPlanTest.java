/*
 * Drives the custom plan from the plan list through DlgYogumCustomize and back onto the quote, and
 * checks that confirming without the required parts is refused. Each result is passed up by hand,
 * first from the customize dialog to DlgListYogum and then from that list to the phone screen.
 */
package sjw.core.monkeysphone.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import sjw.core.monkeysphone.ActPhoneDetail;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.dialog.DlgListYogum;
import sjw.core.monkeysphone.dialog.DlgYogumCustomize;

/** The custom plan is priced part by part by the server. */
public class PhoneCustomPlanTest extends PhoneTest {

    /**
     * Set by customize and read afterwards by the test so it can answer the request that started
     * the customize dialog. It holds only the latest call's request.
     */
    private ShadowActivity.IntentForResult customizeStarted;

    /** DlgYogumCustomize as a user reaches it: DlgListYogum's "LTE 성인" group shows the custom plan row. */
    private DlgYogumCustomize customize(DlgListYogum list) throws InterruptedException {
        ViewGroup groups = list.findViewById(R.id.ll_list_category);
        waitFor(() -> texts(groups).contains("LTE 성인"));
        // Every group row whose texts include the name is clicked, not only the first.
        for (int i = 0; i < groups.getChildCount(); i++)
            if (texts(groups.getChildAt(i)).contains("LTE 성인"))
                groups.getChildAt(i).performClick();
        ViewGroup header = list.findViewById(R.id.ll_dlg_list_header);
        waitFor(() -> header.getChildCount() > 0);
        // The first header row is taken as the custom plan entry, and clicking it starts
        // DlgYogumCustomize for a result on the list.
        header.getChildAt(0).performClick();
        customizeStarted = shadowOf(list).getNextStartedActivityForResult();
        return Robolectric.buildActivity(DlgYogumCustomize.class, customizeStarted.intent).setup().get();
    }

    @Test
    public void customPlanBecomesTheQuotesPlan() throws Exception {
        ActPhoneDetail phone = quote();
        click(phone, R.id.tv_detail_yogum_name);
        ShadowActivity.IntentForResult started = shadowOf(phone).getNextStartedActivityForResult();
        DlgListYogum list = Robolectric.buildActivity(DlgListYogum.class, started.intent).setup().get();
        DlgYogumCustomize dlg = customize(list);
        click(dlg, R.id.tv_dlg_yogum_c_voice);
        spin("집전화·이동전화 200분");
        click(dlg, R.id.tv_dlg_yogum_c_data);
        spin("1GB");
        click(dlg, R.id.tv_dlg_yogum_c_sms);
        spin("기본 50건");
        // 200 minutes, 1GB and 50 messages come to 25,000 before VAT.
        assertEquals("25,000원", text(dlg, R.id.tv_dlg_yogum_c_gibon));
        click(dlg, R.id.tv_dlg_yogum_c_confirm);
        // DlgListYogum hands the custom plan's result on as its own
        shadowOf(list).receiveResult(customizeStarted.intent, shadowOf(dlg).getResultCode(), shadowOf(dlg).getResultIntent());
        giveBack(phone, started, list);
        assertEquals("맞춤형(25,000원)", text(phone, R.id.tv_detail_yogum_name));
        // 25,000 plus 10 % VAT is 27,500, so the total carries no further discount on this plan.
        assertEquals("27,500원", text(phone, R.id.tv_detail_yogum_total));
    }

    @Test
    public void voiceAndDataAreRequired() throws Exception {
        ActPhoneDetail phone = quote();
        click(phone, R.id.tv_detail_yogum_name);
        DlgYogumCustomize dlg = customize(Robolectric.buildActivity(DlgListYogum.class, shadowOf(phone).getNextStartedActivityForResult().intent).setup().get());
        // Confirming with nothing chosen reports the missing voice part first.
        click(dlg, R.id.tv_dlg_yogum_c_confirm);
        assertEquals("음성 통화 제공은 필수 선택 항목입니다.", toastText());
        // The dialog returns RESULT_CANCELED rather than a plan.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dlg).getResultCode());
    }
}
