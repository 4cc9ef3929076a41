/*
 * Walks the phone search wizard (ActSearch) through its tabs: carriers, makers, plans and
 * ordering, then results shown as one card per carrier plan, each with a RecyclerView of phones.
 * Tabs are changed by clicking the tab bar's children and then settling on loading dialogs. Result
 * cards are found by matching a prefix of their plan title. The tests check the ranking and the
 * detail intent of the first result, a plan chosen by hand, and that an empty carrier or maker
 * step keeps the wizard in place with a toast and a header prompt.
 */
package sjw.core.monkeysphone.compare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import sjw.core.monkeysphone.ActPhoneDetail;
import sjw.core.monkeysphone.ActSearch;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.SupportType;
import sjw.core.monkeysphone.telecom.Carrier;

/** The phone search wizard, opened from ActMain. */
public class SearchJobsTest extends CompareTest {

    /**
     * Settles after the click because moving to a step can load data behind a LoadingDialog.
     */
    private static void tab(ActSearch search, int i) throws InterruptedException {
        ((ViewGroup) search.findViewById(R.id.ll_search_tab)).getChildAt(i).performClick();
        settle();
    }

    /**
     * Goes two levels down: the row-th child of the container, then that row's i-th child.
     */
    private static View item(ActSearch search, int container, int row, int i) {
        return ((ViewGroup) ((ViewGroup) search.findViewById(container)).getChildAt(row)).getChildAt(i);
    }

    /** SKT and KT, Samsung only, then the plan tab. */
    private static ActSearch toPlans(ActSearch search) throws Exception {
        item(search, R.id.ll_search_01_container, 0, 0).performClick(); // all selected: a click keeps SKT alone
        // A second click adds KT back next to SKT.
        item(search, R.id.ll_search_01_container, 0, 1).performClick();
        tab(search, 1);
        ((ViewGroup) search.findViewById(R.id.ll_search_02_container)).getChildAt(0).performClick(); // 삼성 alone
        tab(search, 2);
        return search;
    }

    /** The result list of the carrier whose card is titled with the plan. */
    private static RecyclerView results(ActSearch search, String plan) {
        // Returns null until some card title starts with the plan, so callers poll it with
        // waitFor. The prefix match lets a caller leave out the bracketed limits in the title.
        ViewGroup cards = search.findViewById(R.id.ll_search_05_container);
        for (int i = 0; i < cards.getChildCount(); i++)
            if (text(cards.getChildAt(i), R.id.tv_search_05_item_yogum).startsWith(plan))
                return cards.getChildAt(i).findViewById(R.id.lv_search_05_item_list);
        return null;
    }

    /**
     * Polls because the RecyclerView has no view holder for a position until it has laid that row
     * out.
     */
    private static View row(RecyclerView list, int i) throws InterruptedException {
        waitFor(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void theSearchRanksThePhonesAndOpensTheChosenOne() throws Exception {
        ActSearch search = toPlans(fromMain(R.id.btn_main_search));
        search.findViewById(R.id.btn_search_03_tab_auto_high).performClick(); // each carrier's dearest plan
        settle();
        tab(search, 3);
        // Ordering by first price, highest first, puts the dearest phone at the top of each list.
        search.findViewById(R.id.btn_search_04_tab_order_firstprice_high).performClick();
        click(search, R.id.btn_search_ok);
        // Waiting on the short prefix, then reading by the full title, selects KT's card, whose
        // list holds the two Samsung phones.
        waitFor(() -> results(search, "5G 슈퍼플랜 베이직") != null);

        RecyclerView kt = results(search, "5G 슈퍼플랜 베이직 (무제한/무제한/무제한)");
        assertEquals(2, kt.getAdapter().getItemCount());
        View first = row(kt, 0);
        assertEquals("SM-S942N", text(first, R.id.tv_search_05_item_list_name));
        assertEquals("1,155,000", text(first, R.id.tv_search_05_item_list_firstprice));
        // subsidy on the dearest plan; 24-month contract discount off the fee, + VAT
        View gongsi = first.findViewById(R.id.ll_search_05_item_list_gongsi_container);
        assertEquals("500,000", text(gongsi, R.id.tv_search_05_item_list_discount));
        // 655,000 is 1,155,000 less the 500,000 subsidy.
        assertEquals("655,000", text(gongsi, R.id.tv_search_05_item_list_halbuprice));
        assertEquals("74,250", text(gongsi, R.id.tv_search_05_item_list_yogum));

        first.findViewById(R.id.btn_search_05_item_list_detail).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ActPhoneDetail.class.getName(), started(detail));
        assertEquals(Carrier.KT, detail.getSerializableExtra("telecom"));
        assertEquals("갤럭시 S26", detail.getStringExtra("phoneModel"));
        // This intent carries the phone under "phoneModel", while the compare screen's detail uses
        // "phoneName".
        assertEquals("KT01", detail.getStringExtra("yogumIdx"));
    }

    @Test
    public void aManuallyPickedPlanIsSearched() throws Exception {
        ActSearch search = toPlans(fromMain(R.id.btn_main_search));
        ViewGroup rows = search.findViewById(R.id.ll_search_03_container);
        rows.getChildAt(0).performClick();
        // Auto mode is the default, so a plan row refuses the click with a toast. Switching to the
        // manual tab empties the plan rows.
        assertEquals("자동설정 시 요금제를 변경할 수 없습니다.", toastText());
        search.findViewById(R.id.ll_search_03_tab_manual).performClick();
        assertEquals("", text(rows.getChildAt(0), R.id.tv_search_03_item_yogum));
        rows.getChildAt(0).performClick(); // SKT's plans, first group
        // Takes row 1 of SKT's plan list; the next pick takes row 0 for the second carrier row.
        pickRow(search, 1);
        assertEquals("5GX 레귤러 (무제한/무제한/110 GB)", text(rows.getChildAt(0), R.id.tv_search_03_item_yogum));
        rows.getChildAt(1).performClick();
        pickRow(search, 0);

        click(search, R.id.btn_search_ok);
        waitFor(() -> results(search, "5GX 레귤러") != null);
        // With no order chosen, the lowest total leads, so the cheaper Samsung phone comes first.
        View first = row(results(search, "5GX 레귤러"), 0);
        // default order: the lowest total first
        assertEquals("SM-A366N", text(first, R.id.tv_search_05_item_list_name));
    }

    @Test
    public void theWizardStaysOnAStepLeftEmpty() throws Exception {
        ActSearch search = fromMain(R.id.btn_main_search);
        click(search, R.id.btn_search_01_selectall); // all were selected: now none
        tab(search, 1);
        // With no carrier, the tab does not change and a toast explains why; OK instead puts the
        // prompt in the header.
        assertEquals("통신사가 선택되지 않았습니다.", toastText());
        click(search, R.id.btn_search_ok);
        assertEquals("통신사를 선택해주세요.", text(search.findViewById(R.id.header), R.id.tv_header_title));

        item(search, R.id.ll_search_01_container, 0, 0).performClick();
        tab(search, 1);
        // Makers also start all selected, so select-all clears them; OK then gives both a toast
        // and a header prompt.
        click(search, R.id.btn_search_02_selectall);
        click(search, R.id.btn_search_ok);
        assertEquals("제조사가 선택되지 않았습니다.", toastText());
        assertEquals("제조사를 선택해주세요.", text(search.findViewById(R.id.header), R.id.tv_header_title));
    }
}
