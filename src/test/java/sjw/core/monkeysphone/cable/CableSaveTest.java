/*
 * Runs the cable consultation's save and load cycle from the screens. A KT quote is saved under a
 * customer name and loaded from ActMain into a fresh cable screen. It is then saved again under
 * the same name to overwrite the listed record, and deleted from the list. The second test covers
 * refusals: a name of only a space, a record index that cannot be loaded, and a member index the
 * server does not know.
 */
package sjw.core.monkeysphone.cable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import sjw.core.monkeysphone.ActCableDetail;
import sjw.core.monkeysphone.ActMain;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.dialog.LoadDialog;
import sjw.core.monkeysphone.dialog.SaveDialog;
import sjw.core.monkeysphone.dialog.WarningDialog;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.PrefHelper;

/** Saving, listing, loading, overwriting and deleting cable consultations. */
public class CableSaveTest extends CableTest {

    @Test
    public void consultationIsSavedLoadedOverwrittenAndDeleted() throws Exception {
        ActCableDetail cable = openCable(R.id.iv_act_loading_kt);
        chooseInternetAndTv(cable);
        // save fills the name and a phone number and confirms. The dialog closes once the save
        // answers, which is awaited before the toast is read.
        SaveDialog saving = save(cable, "홍길동");
        waitFor(() -> !saving.isShowing());
        assertEquals("상담 내용이 저장되었습니다.\n저장하신 내용은 불러오기 메뉴에서 확인 가능합니다.", toastText());

        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        // Only one record exists, so row 0 is opened and the load question is confirmed.
        click(main, R.id.btn_main_cable_load);
        pickSaved(shown(LoadDialog.class), 0);
        ActCableDetail loaded = Robolectric.buildActivity(ActCableDetail.class, startedFor(ActCableDetail.class)).setup().get();
        // The loaded screen rebuilds its prices asynchronously, so the before total is polled
        // until it matches the saved 35,090.
        waitFor(() -> "35,090원".equals(total(loaded, false)));
        assertEquals("TV 베이직", text(loaded.findViewById(R.id.btn_cable_televi), R.id.tv_cable_button_content));
        assertEquals("35,090원", total(loaded, false));

        // the same customer again: the listed record is overwritten, not added to
        SaveDialog again = save(loaded, "홍길동");
        // A name already saved brings a warning. Confirming it opens the list to choose the record
        // to replace.
        waitFor(() -> shown(WarningDialog.class) != null);
        shown(WarningDialog.class).findViewById(R.id.btn_dlg_ok).performClick();
        pickSaved(shown(LoadDialog.class), 0);
        waitFor(() -> !again.isShowing());

        click(loaded, R.id.btn_cable_load);
        LoadDialog list = shown(LoadDialog.class);
        RecyclerView rows = list.findViewById(R.id.lv_load);
        waitFor(() -> row(rows, 0) != null);
        // A single record after the second save shows that the first record was replaced.
        assertEquals(1, rows.getAdapter().getItemCount());
        // Deleting asks for confirmation in a BasicDialog. Afterwards the row count drops to zero
        // and the empty message shows.
        row(rows, 0).findViewById(R.id.iv_load_list_delete).performClick();
        shown(BasicDialog.class).findViewById(R.id.btn_dlg_ok).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_load_empty).getVisibility());
    }

    @Test
    public void saveNeedsANameAndAMissingRecordClosesTheScreen() throws Exception {
        ActCableDetail cable = openCable(R.id.iv_act_loading_kt);
        // A name of only a space counts as missing: the toast appears and the dialog stays open.
        SaveDialog saving = save(cable, " ");
        assertEquals("고객명을 입력해 주세요.", toastText());
        assertTrue(saving.isShowing());

        // A record index that cannot be loaded makes the screen toast and finish by itself.
        Intent intent = new Intent(context, ActCableDetail.class).putExtra("lIdx", "999").putExtra("telecom", Carrier.KT);
        ActCableDetail missing = Robolectric.buildActivity(ActCableDetail.class, intent).setup().get();
        waitFor(missing::isFinishing);
        assertEquals("해당 저장 데이터를 불러올 수 없습니다.", toastText());

        // the server refuses a member it does not know: the dialog stays with its message
        PrefHelper.setIdx(context, "999");
        ((EditText) saving.findViewById(R.id.et_save_name)).setText("홍길동");
        // With a name given, the click reaches the save request, which is refused for the unknown
        // member index.
        saving.findViewById(R.id.btn_dlg_ok).performClick();
        waitFor(() -> "회원 정보가 없습니다.".equals(toastText()));
        assertTrue(saving.isShowing());
    }
}
