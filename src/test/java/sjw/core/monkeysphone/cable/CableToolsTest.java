package sjw.core.monkeysphone.cable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;

import sjw.core.monkeysphone.ActCableDetail;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.dialog.EtongMoreDialog;
import sjw.core.monkeysphone.dialog.InputFormDialog;
import sjw.core.monkeysphone.dialog.MacroDialog;
import sjw.core.monkeysphone.dialog.PenaltyCableDialog;

/** The cable screen's side tools: penalty table, carrier info pages and memo macros. */
public class CableToolsTest extends CableTest {

    @Test
    public void penaltyTableAndCarrierPagesForTheChosenProducts() throws Exception {
        ActCableDetail cable = openCable(R.id.iv_act_loading_skt);
        chooseInternetAndTv(cable);
        click(cable, R.id.btn_cable_penalty);
        String table = texts(shown(PenaltyCableDialog.class).getWindow().getDecorView());
        assertTrue(table, table.contains("12개월 째|127,600원|") && table.contains("18개월 째|145,200원|"));
        shown(PenaltyCableDialog.class).dismiss();

        click(cable, R.id.btn_cable_more);
        EtongMoreDialog more = shown(EtongMoreDialog.class);
        waitFor(() -> texts(more.getWindow().getDecorView()).contains("설치 일정"));
        assertTrue(texts(more.getWindow().getDecorView()).contains("결합 안내"));
    }

    @Test
    public void macroIsAddedThenInsertedIntoTheMemo() throws Exception {
        ActCableDetail cable = openCable(R.id.iv_act_loading_lg);
        click(cable, R.id.btn_detail_macrosetting);
        MacroDialog settings = shown(MacroDialog.class);
        settings.findViewById(R.id.btn_macro_add).performClick();
        InputFormDialog input = shown(InputFormDialog.class);
        edits(input.findViewById(R.id.layout)).get(0).setText("설치 전날 연락 드립니다.");
        input.findViewById(R.id.btn_dlg_ok).performClick();
        waitFor(() -> !input.isShowing());
        settings.findViewById(R.id.btn_dlg_close).performClick();

        click(cable, R.id.btn_detail_macro);
        MacroDialog macros = shown(MacroDialog.class);
        RecyclerView list = macros.findViewById(R.id.lv_macro);
        waitFor(() -> row(list, 0) != null);
        row(list, 0).findViewById(R.id.tv_macro_text).performClick();
        macros.findViewById(R.id.btn_dlg_ok).performClick();
        assertEquals("설치 전날 연락 드립니다.", ((EditText) cable.findViewById(R.id.et_detail_customer_memo)).getText().toString());
    }
}
