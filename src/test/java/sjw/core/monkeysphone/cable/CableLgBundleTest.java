/*
 * Checks two LG bundles that are chosen from the bundle spinner and then set up in a dialog of
 * their own. lgBundle builds the shared start: internet and TV, one added line, the bundle button,
 * then the named entry spun. Each test finds the dialog its bundle shows, confirms it and checks
 * the discount carried over to ActCableDetail.
 */
package sjw.core.monkeysphone.cable;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Test;

import sjw.core.monkeysphone.ActCableDetail;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.dialog.DlgListYogum;
import sjw.core.monkeysphone.dialog.MonkeySphereDialog;
import sjw.core.monkeysphone.dialog.PricePreviewDialog;
import sjw.core.monkeysphone.dialog.SpinnerDialog;

/** The LG bundles that open their own dialog (참 쉬운 가족 결합, 한방에Yo). */
public class CableLgBundleTest extends CableTest {

    @Test
    public void easyFamilyBundleTakesMoreLinesInItsDialog() throws Exception {
        ActCableDetail cable = lgBundle("참 쉬운 가족 결합");
        MonkeySphereDialog easy = shown(MonkeySphereDialog.class);
        easy.findViewById(R.id.btn_gulhab_add_yogum).performClick();
        // The plan list opens as an activity for result of the consultation, so pick passes the
        // second row's plan back to cable, not to the dialog.
        pick(cable, DlgListYogum.class, 1);
        ViewGroup rows = easy.findViewById(R.id.ll_gulhab_userform);
        // The new row's plan and the mobile discount both fill in asynchronously, so both are
        // awaited; waiting only for the plan could read the discount while it is still 0원.
        waitFor(() -> !text(rows.getChildAt(1), R.id.btn_gulhab_cell_yogum).isEmpty()
                && !"0원".equals(text(easy.getWindow().getDecorView(), R.id.tv_gulhab_dis_mobile)));
        // two lines: 3,300 off each and 5,500 off the internet
        assertEquals("6,600원", text(easy.getWindow().getDecorView(), R.id.tv_gulhab_dis_mobile));
        easy.findViewById(R.id.btn_dlg_ok).performClick();
        assertEquals("5G 스탠다드", text(cable.findViewById(R.id.ll_cable_user2), R.id.tv_cable_yogum_name));
        // After confirming, the sheet carries the dialog's 6,600원 discount.
        assertEquals("6,600원", text(cable, R.id.tv_mobile_discountinfo_totaldis));
        assertEquals("29,590원", total(cable, true));
    }

    @Test
    public void yoPriceChoiceSetsTheLineLimit() throws Exception {
        ActCableDetail cable = lgBundle("한방에Yo");
        PricePreviewDialog yo = shown(PricePreviewDialog.class);
        // tv_gulhab_all is the choice the sheet's bundle row then reads as 인터넷+TV.
        yo.findViewById(R.id.tv_gulhab_all).performClick();
        yo.findViewById(R.id.btn_dlg_ok).performClick();
        assertEquals("한방에Yo 인터넷+TV", price(cable, true, R.id.rl_cable_result_gulhab));
        // internet + TV on a line of 75,000: 10,000 + VAT
        assertEquals("11,000원", text(cable, R.id.tv_mobile_discountinfo_totaldis));
    }

    /** LG internet and TV, one line, then the named bundle from the bundle list. */
    private ActCableDetail lgBundle(String bundle) throws Exception {
        ActCableDetail cable = openCable(R.id.iv_act_loading_lg);
        chooseInternetAndTv(cable);
        addLine(cable, R.id.ll_cable_user1, 1);
        click(cable, R.id.btn_cable_gulhab);
        // The bundle button shows a SpinnerDialog only once its list has loaded, so spin must wait
        // for it before choosing the named entry.
        waitFor(() -> shown(SpinnerDialog.class) != null);
        spin(bundle);
        return cable;
    }
}
