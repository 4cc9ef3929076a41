/*
 * Exercises the consultation screen's tools: the number lookup dialog, the support and penalty
 * comparison dialogs, and the guard that needs a phone and plan first. It also covers the carrier
 * pages list and the memo macro. Each test reaches the screen through openPhone or quote and reads
 * dialog contents in view order through texts.
 */
package sjw.core.monkeysphone.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import sjw.core.monkeysphone.ActPhoneDetail;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.dialog.DlgAging;
import sjw.core.monkeysphone.dialog.EtongMoreDialog;
import sjw.core.monkeysphone.dialog.GongsiCompareDialog;
import sjw.core.monkeysphone.dialog.InputFormDialog;
import sjw.core.monkeysphone.dialog.MacroDialog;
import sjw.core.monkeysphone.dialog.PenaltyCompareDialog;
import sjw.core.monkeysphone.telecom.Carrier;

/** The local calculators and the helpers of the consultation screen. */
public class PhoneToolsTest extends PhoneTest {

    @Test
    public void agingTellsTheCarrierOfANumber() throws Exception {
        ActPhoneDetail phone = openPhone(R.id.iv_act_loading_skt);
        click(phone, R.id.btn_detail_aging);
        // The lookup screen is started without a result, so it is taken from
        // getNextStartedActivity, not the for-result queue the pickers use.
        DlgAging aging = Robolectric.buildActivity(DlgAging.class, shadowOf(phone).getNextStartedActivity()).setup().get();
        type(aging, R.id.et_aging_num1, "010");
        type(aging, R.id.et_aging_num2, "2190");
        type(aging, R.id.et_aging_num3, "1234");
        click(aging, R.id.tv_aging_search);
        // getCreatedFromResId tells which resource the logo background was built from; it must
        // equal the icon resource of Carrier.KT.
        assertEquals(Carrier.KT.getIconRes(), shadowOf(aging.findViewById(R.id.iv_aging_logo).getBackground()).getCreatedFromResId());
        // Only the middle part is retyped; the first and last parts keep 010 and 1234.
        type(aging, R.id.et_aging_num2, "5970");
        click(aging, R.id.tv_aging_search);
        assertEquals("검색이 불가능한 전화번호입니다.", toastText());
    }

    @Test
    public void supportComparisonSwitchesTheMode() throws Exception {
        ActPhoneDetail phone = quote();
        click(phone, R.id.btn_detail_compare);
        GongsiCompareDialog compare = shown(GongsiCompareDialog.class);
        settle();
        // 24 months of the sheet's monthly total against the selective contract's
        List<String> shown = texts(compare.findViewById(android.R.id.content));
        // Index 0 of the text list is left out; the six texts after it are asserted in view order.
        assertEquals(List.of("공시지원", "102,421원", "500,000원", "선택약정", "100,088원", "587,400원"), shown.subList(1, 7));
        compare.findViewById(R.id.ll_gongsi_choice).performClick();
        // Switching the mode shows a message dialog, which ok confirms before the toast and the
        // screen's prices are checked.
        ok();
        assertEquals("선택약정25% 할인을 적용합니다.", toastText());
        assertEquals("0원", text(phone, R.id.tv_detail_danmal_backprice));
        assertEquals("100,080원", text(phone, R.id.tv_detail_total_this_total));
    }

    @Test
    public void penaltyTableFollowsThePlan() throws Exception {
        ActPhoneDetail phone = quote();
        click(phone, R.id.btn_detail_penalty);
        PenaltyCompareDialog penalty = shown(PenaltyCompareDialog.class);
        settle();
        // the subsidy owed back after 12 and 18 of the 24 months
        List<String> shown = texts(penalty.findViewById(android.R.id.content));
        // Texts at indices 5, 6, 11, 12, 17 and 18 fall between the asserted blocks and are not
        // checked.
        assertEquals(List.of("12개월 째", "333,333원", "공시지원", "333,333원"), shown.subList(1, 5));
        assertEquals(List.of("18개월 째", "166,666원", "공시지원", "166,666원"), shown.subList(7, 11));
        // the 선택약정 side of a 공시 quote, at the 24 months it falls back to
        assertEquals(List.of("12개월 째", "195,800원", "선택약정", "195,800원"), shown.subList(13, 17));
        assertEquals(List.of("18개월 째", "146,850원", "선택약정", "146,850원"), shown.subList(19, 23));
    }

    @Test
    public void comparisonsNeedAPhoneAndPlan() throws Exception {
        ActPhoneDetail phone = openPhone(R.id.iv_act_loading_skt);
        // No model or plan was picked on this screen, so the button yields only the toast checked
        // below.
        click(phone, R.id.btn_detail_penalty);
        assertEquals("구입모델과 요금제를 선택해 주세요.", toastText());
    }

    @Test
    public void moreListsTheCarriersPages() throws Exception {
        ActPhoneDetail phone = openPhone(R.id.iv_act_loading_skt);
        click(phone, R.id.btn_detail_more);
        EtongMoreDialog more = shown(EtongMoreDialog.class);
        settle();
        List<String> shown = texts(more.findViewById(android.R.id.content));
        assertEquals(List.of("개통 안내", "요금 안내", "SK 개통 절차"), shown.subList(1, 4));
    }

    @Test
    public void macroIsAddedAndAppendedToTheMemo() throws Exception {
        ActPhoneDetail phone = openPhone(R.id.iv_act_loading_skt);
        type(phone, R.id.et_detail_customer_memo, "재방문");
        click(phone, R.id.btn_detail_macro);
        MacroDialog macro = shown(MacroDialog.class);
        settle();
        macro.findViewById(R.id.btn_macro_add).performClick();
        InputFormDialog input = shown(InputFormDialog.class);
        // The macro text goes into the first EditText found under the input form's layout.
        edits(input.findViewById(R.id.layout)).get(0).setText("개통 후 유심 반납");
        input.findViewById(R.id.btn_dlg_ok).performClick();
        settle();
        RecyclerView list = macro.findViewById(R.id.lv_macro);
        waitFor(() -> list.getChildCount() > 0);
        // The tap goes to the tv_macro_text view inside the row, not to the row itself.
        list.getChildAt(0).findViewById(R.id.tv_macro_text).performClick();
        macro.findViewById(R.id.btn_dlg_ok).performClick();
        settle();
        // The macro is added on a new line after the memo's existing text: 재방문, a line break, then
        // the macro text.
        assertEquals("재방문\n개통 후 유심 반납", ((EditText) phone.findViewById(R.id.et_detail_customer_memo)).getText().toString());
    }
}
