/*
 * Exercises the three-column comparison (ActCompareTotal) and its sibling tabs through
 * Robolectric. A column is filled by picking a carrier in the TelecomChoiceDialog, then a phone
 * from the list activity that opens, then a plan from the plan list. Each column's name, price,
 * plan, subsidy, principal and monthly total are read back as formatted strings. A tab switch goes
 * through a confirm dialog and starts a new activity that receives the columns, so values are
 * checked again after each hop. Further tests cover the carrier, phone, plan order, the type and
 * month pickers, reset and print, the list's compare button, and back handling.
 */
package sjw.core.monkeysphone.compare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import sjw.core.monkeysphone.ActCompareSpec;
import sjw.core.monkeysphone.ActCompareTotal;
import sjw.core.monkeysphone.ActMain;
import sjw.core.monkeysphone.ActPhoneDetail;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.dialog.PrintDialog;
import sjw.core.monkeysphone.dialog.WarningDialog;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.telecom.Carrier;

/** The three-column comparison, opened from ActMain. */
public class CompareJobsTest extends CompareTest {

    /** Carrier, then the phone of the list's row, then the plan of the plan list's row. */
    private static void fill(ActCompareTotal compare, int col, int carrierId, int phoneRow, int planRow) throws Exception {
        // A null maker keeps whatever category the phone list opens with.
        fill(compare, col, carrierId, null, phoneRow, planRow);
    }

    /**
     * The steps must alternate as written: the phone list only appears after a carrier is picked,
     * and the plan list only after the yogum click. Each pickRow takes the next activity compare
     * started, so a missing click would hand it the wrong list.
     */
    private static void fill(ActCompareTotal compare, int col, int carrierId, String maker, int phoneRow, int planRow) throws Exception {
        column(compare, col).findViewById(R.id.fl_compare_telecom).performClick();
        pickCarrier(carrierId);
        pickRow(compare, maker, phoneRow);
        column(compare, col).findViewById(R.id.tv_compare_yogum).performClick();
        pickRow(compare, planRow);
    }

    /**
     * Returns six texts in the order of the expected rows: name, first price, plan, subsidy,
     * principal and monthly total. An emptied column gives six empty strings.
     */
    private static String[] fee(Activity compare, int col) {
        View c = column(compare, col);
        return new String[]{text(c, R.id.tv_compare_name), text(c, R.id.tv_compare_firstprice), text(c, R.id.tv_compare_yogumname),
                text(c, R.id.tv_compare_gongsi), text(c, R.id.tv_compare_halwon), text(c, R.id.tv_compare_total_price)};
    }

    /**
     * A tab change asks for confirmation, so ok() answers the BasicDialog before the started
     * activity is read. settle then waits for that screen's loading dialogs, since open only idles
     * 300 ms.
     */
    private static Activity switchTo(Activity compare, int button) throws Exception {
        compare.findViewById(button).performClick();
        ok();
        Activity next = open(shadowOf(compare).getNextStartedActivity());
        settle();
        return next;
    }

    @Test
    public void threeColumnsAreComparedAcrossTheTabs() throws Exception {
        ActCompareTotal compare = fromMain(R.id.btn_main_compare);
        // Column 0 is SKT with the first phone and the second plan; column 1 is KT with the second
        // phone and the first plan; column 2 is LG, switched to the 애플 maker, first phone and
        // first plan.
        fill(compare, 0, R.id.iv_act_loading_skt, 0, 1);
        fill(compare, 1, R.id.iv_act_loading_kt, 1, 0);
        fill(compare, 2, R.id.iv_act_loading_lg, "애플", 0, 0);
        // subsidy: the phone's subsidy on the dearest plan scaled by the fee (500000 * 69000 / 89000); principal = price - subsidy
        String[][] fees = {
                {"갤럭시 S26", "1,155,000원", "5GX 레귤러", "387,640원", "767,360원", "90,890원"},
                {"갤럭시 A36", "499,400원", "5G 슈퍼플랜 베이직", "250,000원", "249,400원", "85,290원"},
                {"아이폰 17", "1,250,000원", "5G 프리미어 에센셜", "400,000원", "850,000원", "107,750원"}};
        // For column 0, 500,000 × 69,000 / 89,000 = 387,640.45, shown as 387,640, and the
        // principal is 1,155,000 − 387,640 = 767,360. Columns 1 and 2 take their full subsidy:
        // 499,400 − 250,000 and 1,250,000 − 400,000.
        for (int i = 0; i < 3; i++)
            assertArrayEquals(fees[i], fee(compare, i));

        // For column 0, 69,000 plus 10 % VAT is 75,900 and a quarter of it is 18,975; 75,900 −
        // 18,975 = 56,925, shown as 56,920 down to tens.
        Activity yogum = switchTo(compare, R.id.btn_compare_switch03);
        // plan tab: fee + VAT, 24-month contract discount + VAT, and what is left
        assertEquals("5GX 레귤러", text(column(yogum, 0), R.id.tv_compare_name));
        assertEquals("75,900원", text(column(yogum, 0), R.id.tv_compare_basicprice));
        assertEquals("18,975원", text(column(yogum, 0), R.id.tv_compare_yakjung));
        assertEquals("56,920원", text(column(yogum, 0), R.id.tv_compare_total));
        assertEquals("74,250원", text(column(yogum, 1), R.id.tv_compare_total));

        // Coming back to the total tab must rebuild the same six values for every column, so the
        // columns survive two activity hops.
        Activity total = switchTo(yogum, R.id.btn_compare_switch01);
        for (int i = 0; i < 3; i++)
            assertArrayEquals(fees[i], fee(total, i));

        // The spec tab receives the same three phones and fills their spec fields.
        Activity spec = switchTo(total, R.id.btn_compare_switch02);
        assertEquals("옥타코어 3.3GHz", text(column(spec, 0), R.id.tv_spec_cpu));
        assertEquals("갤럭시 A36", text(column(spec, 1), R.id.tv_compare_name));
        assertEquals("아이폰 17", text(column(spec, 2), R.id.tv_compare_name));
        assertEquals("블랙", text(column(spec, 2), R.id.tv_compare_colorname));
    }

    @Test
    public void theColumnAsksForCarrierPhoneAndPlanThenOpensTheQuote() throws Exception {
        ActCompareTotal compare = fromMain(R.id.btn_main_compare);
        View col = column(compare, 1);
        // Before a carrier is set, both the phone area and the detail button (after its confirm
        // dialog) only toast the carrier prompt.
        col.findViewById(R.id.rl_compare_phone).performClick();
        assertEquals("통신사를 선택해 주세요.", toastText());
        col.findViewById(R.id.tv_compare_detail).performClick();
        ok();
        assertEquals("통신사를 선택해 주세요.", toastText());
        fill(compare, 1, R.id.iv_act_loading_kt, 0, 1);
        assertNull(shadowOf(compare).getNextStartedActivity()); // the plan came back: the plan list stays closed

        // With carrier, phone and plan set, the confirmed detail button starts ActPhoneDetail with
        // the Carrier, the phone name and the plan code of the picked row.
        col.findViewById(R.id.tv_compare_detail).performClick();
        ok();
        Intent detail = shadowOf(compare).getNextStartedActivity();
        assertEquals(ActPhoneDetail.class.getName(), started(detail));
        assertEquals(Carrier.KT, detail.getSerializableExtra("telecom"));
        assertEquals("갤럭시 S26", detail.getStringExtra("phoneName"));
        assertEquals("KT02", detail.getStringExtra("yogumIdx"));
        // The quote fills its name and plan asynchronously, so both fields are polled until
        // non-empty before being read.
        Activity quote = open(detail);
        waitFor(() -> text(quote.getWindow().getDecorView(), R.id.tv_detail_yogum_name).length() > 0
                && text(quote.getWindow().getDecorView(), R.id.tv_spec_name).length() > 0);
        assertEquals("갤럭시 S26", text(quote.getWindow().getDecorView(), R.id.tv_spec_name));
        assertEquals("5G 심플 50GB", text(quote.getWindow().getDecorView(), R.id.tv_detail_yogum_name));
    }

    @Test
    public void aCarrierTakesOverThePhoneOfTheSpecTabAndTheSpecTabHandsItBack() throws Exception {
        ActCompareTotal compare = fromMain(R.id.btn_main_compare);
        // A phone is picked on the spec tab with no carrier, then handed to column 0 of the total
        // tab.
        Activity spec = switchTo(compare, R.id.btn_compare_switch02);
        column(spec, 0).findViewById(R.id.tv_compare_name).performClick();
        pickRow(spec, 0);
        settle();
        compare = (ActCompareTotal) switchTo(spec, R.id.btn_compare_switch01);
        View col = column(compare, 0);
        assertEquals("갤럭시 S26", text(col, R.id.tv_compare_name));
        // a phone without a plan: the carrier picked looks the same model up
        col.findViewById(R.id.fl_compare_telecom).performClick();
        pickCarrier(R.id.iv_act_loading_kt);
        settle();
        assertEquals("갤럭시 S26", text(col, R.id.tv_compare_name));

        // the phone taken over keeps its default plan code: the spec tab hands phone and plan back
        col.findViewById(R.id.tv_compare_yogum).performClick();
        // Row 1 of KT's plan list gives the same plan that the quote test got for KT.
        pickRow(compare, 1);
        String[] kt = fee(compare, 0);
        assertEquals("5G 심플 50GB", kt[2]);
        // A round trip from total to spec and back must return the same six values, so the spec
        // tab carries the plan code back along with the phone.
        assertArrayEquals(kt, fee(switchTo(switchTo(compare, R.id.btn_compare_switch02), R.id.btn_compare_switch01), 0));
    }

    @Test
    public void theQuoteFiltersThePlanListByThePickedModelAsTheComparisonDoes() throws Exception {
        ActCompareTotal compare = fromMain(R.id.btn_main_compare);
        fill(compare, 0, R.id.iv_act_loading_skt, 0, 1);
        column(compare, 0).findViewById(R.id.tv_compare_yogum).performClick();
        // The plan list started from a column receives the picked phone's model code as the
        // "model" extra. The quote opened from ActMain, for the same carrier and first phone, must
        // send the same code.
        assertEquals("SM-S942N", nextStarted(compare).getStringExtra("model"));

        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        click(main, R.id.btn_main_phone);
        pickCarrier(R.id.iv_act_loading_skt);
        Activity quote = open(nextStarted(main));
        click(quote, R.id.btn_detail_selectmodel);
        pickRow(quote, 0);
        click(quote, R.id.tv_detail_yogum_name);
        assertEquals("SM-S942N", nextStarted(quote).getStringExtra("model"));
    }

    @Test
    public void typeAndMonthsRecomputeTheColumn() throws Exception {
        ActCompareTotal compare = fromMain(R.id.btn_main_compare);
        fill(compare, 0, R.id.iv_act_loading_skt, 0, 1);
        View col = column(compare, 0);
        col.findViewById(R.id.tv_compare_type).performClick();
        // Row 1 of the type picker is the 25 % selective contract.
        pickSpinner(1);
        // 25 % selective contract: no subsidy, the whole price is paid off
        assertEquals("선택약정 25%", text(col, R.id.tv_compare_type));
        assertArrayEquals(new String[]{"갤럭시 S26", "1,155,000원", "5GX 레귤러", "0원", "1,155,000원", "89,080원"}, fee(compare, 0));
        col.findViewById(R.id.tv_compare_month).performClick();
        // Row 0 of the month picker is a cash purchase: the principal title changes and the
        // monthly total falls to 37,950.
        pickSpinner(0);
        assertEquals("현금구입", text(col, R.id.tv_compare_month));
        assertEquals("현금구입가", text(col, R.id.tv_compare_halwon_title));
        assertEquals("37,950원", text(col, R.id.tv_compare_total_price));
    }

    @Test
    public void resetEmptiesTheColumnAndPrintCapturesTheScreen() throws Exception {
        ActCompareTotal compare = fromMain(R.id.btn_main_compare);
        fill(compare, 0, R.id.iv_act_loading_skt, 0, 1);
        View col = column(compare, 0);
        col.findViewById(R.id.btn_compare_reset_item).performClick();
        // Reset goes through a WarningDialog, and only its OK empties the column and shows the
        // carrier prompt again.
        shown(WarningDialog.class).findViewById(R.id.btn_dlg_ok).performClick();
        assertArrayEquals(new String[]{"", "", "", "", "", ""}, fee(compare, 0));
        assertEquals(View.VISIBLE, col.findViewById(R.id.tv_compare_telecom).getVisibility());

        // Print is checked only for showing a PrintDialog.
        compare.findViewById(R.id.btn_compare_print).performClick();
        assertNotNull(shown(PrintDialog.class));
    }

    @Test
    public void thePhoneListsCompareButtonOpensTheSpecComparison() throws Exception {
        ActCompareTotal compare = fromMain(R.id.btn_main_compare);
        column(compare, 0).findViewById(R.id.fl_compare_telecom).performClick();
        pickCarrier(R.id.iv_act_loading_lg);
        // The phone list is started for a result, so its compare button's answer is handed back by
        // hand with receiveResult. Compare then starts ActCompareSpec with the column's phone as
        // the Parcelable "phonecompare0", carrying LG.
        Intent request = nextStarted(compare);
        Activity list = open(request);
        click(list, R.id.btn_dlg_list_compare);
        shadowOf(compare).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        Intent spec = shadowOf(compare).getNextStartedActivity();
        assertEquals(ActCompareSpec.class.getName(), started(spec));
        assertEquals(Carrier.LG, ((PhonePriceModel) spec.getParcelableExtra("phonecompare0")).getCarrier());
    }

    @Test
    public void backLeavesAnEmptyComparisonButAsksForAFilledOne() throws Exception {
        ActCompareTotal compare = fromMain(R.id.btn_main_compare);
        // An empty comparison finishes at once with a result intent whose BP extra is true.
        compare.onBackPressed();
        assertTrue(compare.isFinishing());
        assertTrue(shadowOf(compare).getResultIntent().getBooleanExtra("BP", false));

        ActCompareTotal filled = fromMain(R.id.btn_main_compare);
        // Choosing only a carrier in one column already counts as filled: back then asks for
        // confirmation and finishes after OK.
        column(filled, 2).findViewById(R.id.fl_compare_telecom).performClick();
        pickCarrier(R.id.iv_act_loading_kt);
        filled.onBackPressed();
        assertEquals("이전 페이지로 돌아가시겠습니까?", dialogText());
        ok();
        assertTrue(filled.isFinishing());
    }
}
