/*
 * Drives the cable quote screen through mobile bundles. One test fills all five mobile line slots
 * and applies a 30-year family discount. The other carries a bundle to the linked phone screen,
 * changes it there and checks that the cable screen takes the change back. Every step goes through
 * CableTest helpers, so the tests wait on what the screens show rather than on fixed timing.
 */
package sjw.core.monkeysphone.cable;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import sjw.core.monkeysphone.ActCableDetail;
import sjw.core.monkeysphone.ActPhoneDetail;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.dialog.ConnectDialog;
import sjw.core.monkeysphone.dialog.DlgListPhone;
import sjw.core.monkeysphone.dialog.SpinnerDialog;
import sjw.core.monkeysphone.dialog.TvPlusDialog;

/** All five mobile lines in a bundle, and a bundle changed on the linked phone screen. */
public class CableLinesTest extends CableTest {

    @Test
    public void fiveLinesEachGetTheFamilyDiscount() throws Exception {
        ActCableDetail cable = openCable(R.id.iv_act_loading_skb);
        chooseInternetAndTv(cable);
        // Every slot takes row 1 of the plan list, so all five lines carry the same plan and get
        // the same discount.
        for (int slot : new int[] { R.id.ll_cable_user1, R.id.ll_cable_user2, R.id.ll_cable_user3, R.id.ll_cable_user4, R.id.ll_cable_user5 })
            addLine(cable, slot, 1);
        // texts puts a trailing | after each TextView's text, so the first piece is the fifth
        // slot's first label.
        assertEquals("5회선", texts(cable.findViewById(R.id.ll_cable_user5)).split("\\|")[0]);
        click(cable, R.id.btn_cable_gulhab);
        // The bundle list opens asynchronously, and spin would fail on a null dialog if it ran
        // before the list is shown.
        waitFor(() -> shown(SpinnerDialog.class) != null);
        spin("온가족할인 30년 이상");
        // Choosing this bundle raises the TV plus question, where the new TV plus is picked before
        // confirming.
        TvPlusDialog tvPlus = shown(TvPlusDialog.class);
        tvPlus.findViewById(R.id.btn_tvplus_new).performClick();
        // 30 % of 69,000 is 20,700, and 10 % VAT makes it 22,770. Then 5 × 22,770 + 1,100 =
        // 114,950.
        tvPlus.findViewById(R.id.btn_dlg_ok).performClick();
        // 30 % of each 69,000 line + VAT (5 × 22,770) and the TV plus 1,100; half the internet off
        assertEquals("114,950원", text(cable, R.id.tv_mobile_discountinfo_totaldis));
        assertEquals("24,310원", total(cable, true));
    }

    @Test
    public void bundleChangedOnThePhoneComesBackToTheCable() throws Exception {
        ActCableDetail cable = bundled();
        click(cable, R.id.btn_detail_float_menu);
        click(cable, R.id.btn_detail_float_phone);
        shown(ConnectDialog.class).findViewById(R.id.btn_dlg_ok).performClick();
        // The connect dialog on the cable screen starts the phone screen. startedFor finds that
        // intent, and the activity is built from it.
        ActPhoneDetail phone = Robolectric.buildActivity(ActPhoneDetail.class, startedFor(ActPhoneDetail.class)).setup().get();
        // Polls until the bundle set on the cable side reaches the phone screen's bundle field.
        waitFor(() -> "온가족할인 10년".equals(text(phone, R.id.tv_detail_yogum_gulhabdis)));
        click(phone, R.id.btn_detail_selectmodel);
        // Picks the first model through DlgListPhone and hands its result back to the phone
        // screen.
        pick(phone, DlgListPhone.class, 0);
        // settle gives requests started by the model change time to answer, since no view is
        // polled for them.
        settle();
        click(phone, R.id.tv_detail_yogum_gulhabdis);
        spin("온가족할인 30년 이상");
        settle();
        // One line at 30 %: 69,000 × 0.3 = 20,700, which is 22,770 with VAT.
        assertEquals("-22,770원", text(phone, R.id.tv_detail_yogum_gulhabdis_price));

        click(phone, R.id.btn_detail_float_menu);
        click(phone, R.id.btn_detail_float_cable);
        // Returning after the change asks again, this time whether to apply the changed bundle.
        ConnectDialog changed = shown(ConnectDialog.class);
        assertEquals("연동한 결합 정보가 변경되었습니다.\n변경된 내용을 반영하시겠습니까?",
                text(changed.getWindow().getDecorView(), R.id.tv_dlg_title));
        changed.findViewById(R.id.btn_dlg_ok).performClick();
        ActCableDetail back = Robolectric.buildActivity(ActCableDetail.class, startedFor(ActCableDetail.class)).setup().get();
        // Waits until the after total reads 24,310 before the bundle button and the discount are
        // checked.
        waitFor(() -> "24,310원".equals(total(back, true)));
        assertEquals("온가족할인 30년 이상", text(back.findViewById(R.id.btn_cable_gulhab), R.id.tv_cable_button_content));
        // the line's 22,770 and the TV plus 1,100
        assertEquals("23,870원", text(back, R.id.tv_mobile_discountinfo_totaldis));
    }
}
