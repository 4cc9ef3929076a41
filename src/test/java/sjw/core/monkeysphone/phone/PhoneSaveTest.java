/*
 * Saves a phone consultation through SaveDialog and checks the result from both ends. One end is
 * the server's records, read with direct form posts; the other is LoadDialog, reached from the
 * main screen or from another phone screen. A load must restore the saved screen's prices,
 * discounts, card, insurance, services and customer name. A second save under the same name must
 * replace the first after a warning, a blank name is refused and a deletion empties the list. The
 * member value tells the server whose records to list.
 */
package sjw.core.monkeysphone.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import sjw.core.monkeysphone.ActMain;
import sjw.core.monkeysphone.ActPhoneDetail;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.dialog.LoadDialog;
import sjw.core.monkeysphone.dialog.SaveDialog;
import sjw.core.monkeysphone.dialog.WarningDialog;
import sjw.core.monkeysphone.signature.SignDialog;

/** Save, list, load back, overwrite and delete a phone consultation. */
public class PhoneSaveTest extends PhoneTest {

    /**
     * Fills the name, a fixed phone number and a memo, confirms and settles. The dialog is
     * returned so callers can check that it stays open after a refusal.
     */
    private static SaveDialog save(ActPhoneDetail phone, String name) throws InterruptedException {
        click(phone, R.id.btn_detail_save);
        SaveDialog save = shown(SaveDialog.class);
        ((EditText) save.findViewById(R.id.et_save_name)).setText(name);
        ((EditText) save.findViewById(R.id.et_save_phone)).setText("01022223333");
        ((EditText) save.findViewById(R.id.et_save_memo)).setText("재방문");
        save.findViewById(R.id.btn_dlg_ok).performClick();
        settle();
        return save;
    }

    /** ActMain → 상담 불러오기: the list of saved consultations. */
    private LoadDialog openList(ActMain main) throws InterruptedException {
        click(main, R.id.btn_main_phone_load);
        LoadDialog load = shown(LoadDialog.class);
        RecyclerView list = load.findViewById(R.id.lv_load);
        // Waits for either a first row or the empty notice, so an empty list still ends the wait.
        waitFor(() -> list.getChildCount() > 0 || load.findViewById(R.id.tv_load_empty).getVisibility() == View.VISIBLE);
        return load;
    }

    private static void sign(ActPhoneDetail phone) throws InterruptedException {
        click(phone, R.id.iv_userform_sign);
        SignDialog dialog = shown(SignDialog.class);
        View pad = ((android.view.ViewGroup) dialog.findViewById(R.id.fl_sign_panel)).getChildAt(0);
        pad.layout(0, 0, 400, 200); // the dialog window is not laid out under Robolectric
        long t = SystemClock.uptimeMillis();
        // Down, move and up at three points make one stroke across the pad, so the signature is
        // not blank.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 90, 80, 0));
        dialog.findViewById(R.id.btn_dlg_ok).performClick();
        settle();
    }

    private static String post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
        // setDoOutput makes HttpURLConnection send the body as a POST. The body goes out exactly
        // as written, so callers pass it already form-encoded.
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            // The response is read whole as UTF-8 text, and getInputStream throws on an error
            // status.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The member's saved records as the server keeps them, newest first. */
    private JSONObject record(int i) throws Exception {
        // Lists the member's records, takes the ds_idx of entry i and views that record. An i past
        // the list's end throws JSONException.
        String idx = new JSONObject(post("/save_phone", "MODE=list&m_idx=" + member)).getJSONArray("LIST").getJSONObject(i).getString("ds_idx");
        return new JSONObject(post("/save_phone", "MODE=view&ds_idx=" + idx));
    }

    @Test
    public void savedQuoteLoadsBackFromMain() throws Exception {
        ActPhoneDetail phone = quote();
        click(phone, R.id.btn_detail_mode_choice25);
        type(phone, R.id.et_userform_customer, "홍길동");
        sign(phone);
        save(phone, "홍길동");
        assertTrue(toastText().startsWith("상담 내용이 저장되었습니다."));
        JSONObject record = record(0);
        // ds_data_sign holds the address of the uploaded signature, and a 200 response shows the
        // server stored it.
        HttpURLConnection file = (HttpURLConnection) new URL(record.getString("ds_data_sign")).openConnection();
        assertEquals(200, file.getResponseCode());

        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        RecyclerView list = openList(main).findViewById(R.id.lv_load);
        assertTrue(texts(list.getChildAt(0)).containsAll(java.util.Arrays.asList("홍길동", "재방문")));
        list.getChildAt(0).performClick();
        // ok confirms the load prompt, after which the main screen starts the phone screen.
        ok();
        ActPhoneDetail loaded = Robolectric.buildActivity(ActPhoneDetail.class, nextStarted(main)).setup().get();
        // Waiting on the device price makes sure the loaded data is applied before the fields are
        // compared.
        waitFor(() -> text(loaded, R.id.tv_detail_danmal_firstprice).equals("1,155,000원"));
        for (int id : new int[]{R.id.tv_detail_yogum_name, R.id.tv_detail_danmal_ownprice, R.id.tv_detail_danmal_halbumonth,
                R.id.tv_detail_yogum_choicedis, R.id.tv_detail_yogum_total, R.id.tv_detail_total_this_total, R.id.et_userform_customer})
            assertEquals(text(phone, id), text(loaded, id));
    }

    @Test
    public void loadOnTheScreenRestoresDiscountsCardAndServices() throws Exception {
        ActPhoneDetail phone = quote();
        click(phone, R.id.tv_detail_yogum_gulhabdis);
        spin("온가족할인 30년 이상");
        click(phone, R.id.tv_detail_yogum_bokjidis);
        spin("장애인(35%)");
        pickAfterCard(phone);
        pickInsurance(phone);
        pickServices(phone);
        save(phone, "김철수");

        // A screen opened for another carrier must end up matching the saved quote in every
        // compared field.
        ActPhoneDetail other = openPhone(R.id.iv_act_loading_kt);
        click(other, R.id.btn_detail_load);
        RecyclerView list = shown(LoadDialog.class).findViewById(R.id.lv_load);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        ok();
        // The wait ends once a service shows, so the service rows are filled before comparing.
        waitFor(() -> text(other, R.id.tv_detail_etc_service).length() > 0 || texts(other.findViewById(R.id.rl_detail_etc_service2)).contains("5,900원"));
        settle();
        for (int id : new int[]{R.id.tv_detail_danmal_firstprice, R.id.tv_detail_danmal_ownprice, R.id.tv_detail_yogum_name,
                R.id.tv_detail_yogum_gulhabdis_price, R.id.tv_detail_yogum_bokjidis_price, R.id.tv_detail_yogum_aftercard,
                R.id.tv_detail_yogum_aftercard_price, R.id.tv_detail_yogum_total, R.id.tv_detail_etc_bohum, R.id.tv_detail_total_this_total})
            assertEquals(phone.getResources().getResourceEntryName(id), text(phone, id), text(other, id));
        assertEquals(texts(phone.findViewById(R.id.rl_detail_etc_service2)), texts(other.findViewById(R.id.rl_detail_etc_service2)));
    }

    @Test
    public void sameNameOffersToOverwrite() throws Exception {
        ActPhoneDetail phone = quote();
        save(phone, "홍길동");
        click(phone, R.id.tv_detail_danmal_halbumonth);
        spin("36개월");
        save(phone, "홍길동");
        // Saving again under the same name asks before overwriting.
        assertEquals("동일한 고객명으로 저장한 데이터가 있습니다.\n덮어쓰시겠습니까?", dialogText());
        shown(WarningDialog.class).findViewById(R.id.btn_dlg_ok).performClick();
        settle();
        // The overwrite goes through a LoadDialog listing the existing record, and choosing it and
        // confirming completes the save.
        RecyclerView rows = shown(LoadDialog.class).findViewById(R.id.lv_load);
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        ok();
        assertTrue(toastText().startsWith("상담 내용이 저장되었습니다."));
        // The server keeps one record, not two, and its ds_data_10 reads 36, the months chosen
        // before the second save.
        assertEquals(1, new JSONObject(post("/save_phone", "MODE=list&m_idx=" + member)).getJSONArray("LIST").length());
        assertEquals("36", record(0).getString("ds_data_10"));
    }

    @Test
    public void saveNeedsACustomerName() throws Exception {
        ActPhoneDetail phone = quote();
        // A name made of a single space counts as missing.
        SaveDialog dialog = save(phone, " ");
        assertEquals("고객명을 입력해 주세요.", toastText());
        // The dialog stays open so the name can be corrected.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void deletedConsultationLeavesAnEmptyList() throws Exception {
        save(quote(), "홍길동");
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        LoadDialog load = openList(main);
        RecyclerView list = load.findViewById(R.id.lv_load);
        // The row's delete icon asks for confirmation before removing the record.
        list.getChildAt(0).findViewById(R.id.iv_load_list_delete).performClick();
        ok();
        waitFor(() -> load.findViewById(R.id.tv_load_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        load.dismiss();
        // Reopening from the main screen still shows the empty notice, so the deletion was kept on
        // the server.
        assertEquals("저장된 데이터가 없습니다.", ((android.widget.TextView) openList(main).findViewById(R.id.tv_load_empty)).getText().toString());
    }
}
