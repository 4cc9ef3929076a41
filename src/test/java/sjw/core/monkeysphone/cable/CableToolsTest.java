/*
 * Opens the penalty table and the carrier info dialog for an SKT internet and TV quote, and checks
 * their contents by text.
 */
package sjw.core.monkeysphone.cable;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sjw.core.monkeysphone.ActCableDetail;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.dialog.EtongMoreDialog;
import sjw.core.monkeysphone.dialog.PenaltyCableDialog;

/** The cable screen's side tools: penalty table and carrier info pages. */
public class CableToolsTest extends CableTest {

    @Test
    public void penaltyTableAndCarrierPagesForTheChosenProducts() throws Exception {
        ActCableDetail cable = openCable(R.id.iv_act_loading_skt);
        chooseInternetAndTv(cable);
        click(cable, R.id.btn_cable_penalty);
        // texts joins every label with |, so a month and its penalty amount appear side by side,
        // as in 12개월 째|127,600원|.
        String table = texts(shown(PenaltyCableDialog.class).getWindow().getDecorView());
        assertTrue(table, table.contains("12개월 째|127,600원|") && table.contains("18개월 째|145,200원|"));
        // The penalty dialog is closed before the info dialog is opened.
        shown(PenaltyCableDialog.class).dismiss();

        click(cable, R.id.btn_cable_more);
        EtongMoreDialog more = shown(EtongMoreDialog.class);
        // The info pages load asynchronously, so the test waits on one section and then checks
        // another.
        waitFor(() -> texts(more.getWindow().getDecorView()).contains("설치 일정"));
        assertTrue(texts(more.getWindow().getDecorView()).contains("결합 안내"));
    }
}
