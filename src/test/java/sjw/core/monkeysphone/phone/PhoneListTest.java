/*
 * Covers the model picker DlgListPhone: searching it, opening a row's spec, picking a row, and a
 * favourite that survives reopening. It also covers switching the screen's carrier from the header
 * logo. Each result is passed back by hand with receiveResult, and the list's own intent serves as
 * the request.
 */
package sjw.core.monkeysphone.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import sjw.core.monkeysphone.ActPhoneDetail;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.dialog.DlgListPhone;
import sjw.core.monkeysphone.dialog.PhoneSpecDialog;
import sjw.core.monkeysphone.dialog.SelectDialog;
import sjw.core.monkeysphone.dialog.TelecomChoiceDialog;
import sjw.core.monkeysphone.telecom.Carrier;

/** The phone list of the screen's carrier, and the header's carrier change. */
public class PhoneListTest extends PhoneTest {

    /**
     * Consumes the screen's next started-for-result intent, so every call clicks the model button
     * again first. It waits for rows so callers always start from a filled list.
     */
    private DlgListPhone phoneList(ActPhoneDetail phone) throws InterruptedException {
        click(phone, R.id.btn_detail_selectmodel);
        DlgListPhone list = Robolectric.buildActivity(DlgListPhone.class, shadowOf(phone).getNextStartedActivityForResult().intent).setup().get();
        ViewGroup rows = list.findViewById(R.id.ll_dlg_list_items);
        waitFor(() -> rows.getChildCount() > 0);
        return list;
    }

    @Test
    public void searchFindsThePhoneAndShowsItsSpec() throws Exception {
        ActPhoneDetail phone = openPhone(R.id.iv_act_loading_skt);
        DlgListPhone list = phoneList(phone);
        ViewGroup rows = list.findViewById(R.id.ll_dlg_list_items);
        // A model that matches nothing empties the rows and shows a notice instead.
        type(list, R.id.et_dlg_list_search, "없는모델");
        click(list, R.id.btn_dlg_list_search);
        TextView message = list.findViewById(R.id.tv_dlg_list_message);
        // Waiting on the prefix and then asserting the whole text makes a wording change fail
        // plainly rather than time out.
        waitFor(() -> message.getText().toString().startsWith("해당"));
        assertEquals("해당하는 항목이 없습니다.", message.getText().toString());

        type(list, R.id.et_dlg_list_search, "A36");
        click(list, R.id.btn_dlg_list_search);
        // The search narrows the rows to exactly one, whose name and model code are checked.
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("갤럭시 A36", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_list_item_name)).getText().toString());
        assertEquals("SM-A366N", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_list_item_model)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.iv_list_item_spec).performClick();
        PhoneSpecDialog spec = shown(PhoneSpecDialog.class);
        // settle lets the spec dialog fill in before its texts are read, and those texts double as
        // the failure message.
        settle();
        assertTrue(texts(spec.findViewById(android.R.id.content)).toString(), texts(spec.findViewById(android.R.id.content)).contains("갤럭시 A36"));
        spec.dismiss();
        // picked, the phone comes with its basic plan at this carrier
        rows.getChildAt(0).performClick();
        // The list's result is fed into the screen as the answer to the list's own intent.
        shadowOf(phone).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        settle();
        // Picking a model also sets that model's basic plan at this carrier.
        assertEquals("T플랜 세이브", text(phone, R.id.tv_detail_yogum_name));
    }

    @Test
    public void favouriteIsKeptOnTheServer() throws Exception {
        ActPhoneDetail phone = openPhone(R.id.iv_act_loading_skt);
        DlgListPhone list = phoneList(phone);
        ViewGroup rows = list.findViewById(R.id.ll_dlg_list_items);
        rows.getChildAt(0).findViewById(R.id.iv_list_item_like).performClick();
        waitFor(() -> "즐겨찾기에 추가되었습니다.".equals(toastText()));
        // The first list is finished and a new one opened, so the selected heart can only come
        // from what the server kept.
        list.finish();
        ViewGroup again = phoneList(phone).findViewById(R.id.ll_dlg_list_items);
        waitFor(() -> again.getChildAt(0).findViewById(R.id.iv_list_item_like).isSelected());
        assertTrue(again.getChildAt(0).findViewById(R.id.iv_list_item_like).isSelected());
    }

    @Test
    public void headerSwitchesToHelloOnSkNetwork() throws Exception {
        ActPhoneDetail phone = quote();
        phone.findViewById(R.id.iv_header_logo).performClick();
        shown(TelecomChoiceDialog.class).findViewById(R.id.iv_act_loading_hello).performClick();
        ViewGroup choices = shown(SelectDialog.class).findViewById(R.id.ll_dlg_selectone);
        // The first choice is the sub-carrier that the subTelecom extra is checked against below.
        choices.getChildAt(0).performClick();
        settle();
        // Right after the carrier change no model is set, so the device price reads zero.
        assertEquals("0원", text(phone, R.id.tv_detail_danmal_firstprice));
        click(phone, R.id.btn_detail_selectmodel);
        // peek leaves the started intent queued for pick to consume next.
        Intent started = shadowOf(phone).peekNextStartedActivityForResult().intent;
        assertEquals(Carrier.Hello, started.getSerializableExtra("telecom"));
        assertEquals(Carrier.SKT, started.getSerializableExtra("subTelecom"));
        pick(phone, DlgListPhone.class, 0);
        assertEquals("499,400원", text(phone, R.id.tv_detail_danmal_firstprice));
    }
}
