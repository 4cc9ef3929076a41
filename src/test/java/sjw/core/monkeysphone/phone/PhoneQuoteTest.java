/*
 * Checks the price sheet a quoted phone shows on its default plan. It also checks how the
 * selective contract tabs move the discount from the device subsidy onto the monthly fee. Every
 * number traces from a 1,155,000 device, a 500,000 subsidy and an 89,000 plan.
 */
package sjw.core.monkeysphone.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import sjw.core.monkeysphone.ActPhoneDetail;
import sjw.core.monkeysphone.R;

/** The price sheet of a phone consultation. */
public class PhoneQuoteTest extends PhoneTest {

    @Test
    public void phoneOnItsDefaultPlanShowsTheSheet() throws Exception {
        ActPhoneDetail phone = quote();
        // 갤럭시 S26: 1,155,000 less the 500,000 subsidy on SK01 (the dearest plan), over 24 months
        assertEquals("1,155,000원", text(phone, R.id.tv_detail_danmal_firstprice));
        assertEquals("-500,000원", text(phone, R.id.tv_detail_danmal_backprice));
        // 1,155,000 less 500,000 leaves 655,000 to pay off over the months.
        assertEquals("655,000원", text(phone, R.id.tv_detail_danmal_ownprice));
        assertEquals("24개월", text(phone, R.id.tv_detail_danmal_halbumonth));
        assertEquals("29,000원", text(phone, R.id.tv_detail_danmal_total));
        // SK01 89,000 + VAT, less the 24-month contract discount 22,250 + VAT
        assertEquals("5GX 프라임", text(phone, R.id.tv_detail_yogum_name));
        assertEquals("97,900원", text(phone, R.id.tv_detail_yogum_price));
        // 22,250 is 25 % of 89,000, and 24,475 with VAT.
        assertEquals("-24,475원", text(phone, R.id.tv_detail_yogum_yakjungdis));
        // 97,900 less 24,475 is 73,425, shown cut to tens as 73,420.
        assertEquals("73,420원", text(phone, R.id.tv_detail_yogum_total));
        // The 73,420 monthly fee plus the 29,000 device instalment.
        assertEquals("102,420원", text(phone, R.id.tv_detail_total_this_total));
    }

    @Test
    public void selectiveContractTakesThePlanDiscountInsteadOfTheSubsidy() throws Exception {
        ActPhoneDetail phone = quote();
        click(phone, R.id.btn_detail_mode_choice25);
        settle();
        // Under the selective contract the subsidy drops to zero, the whole device price stays to
        // pay, and the same 24,475 moves onto the plan.
        assertEquals("0원", text(phone, R.id.tv_detail_danmal_backprice));
        assertEquals("1,155,000원", text(phone, R.id.tv_detail_danmal_ownprice));
        assertEquals("-24,475원", text(phone, R.id.tv_detail_yogum_choicedis));
        assertEquals("24개월", text(phone, R.id.tv_detail_yogum_choicemonth));
        assertTrue(phone.findViewById(R.id.btn_detail_mode_choice25).isSelected());
        // then 20 %: its own tab, so named, lights and the smaller discount applies
        assertEquals("선택약정20%", ((TextView) phone.findViewById(R.id.btn_detail_mode_choice20).findViewById(R.id.tv_detail_tab_title)).getText().toString());
        click(phone, R.id.btn_detail_mode_choice20);
        settle();
        assertTrue(phone.findViewById(R.id.btn_detail_mode_choice20).isSelected());
        assertFalse(phone.findViewById(R.id.btn_detail_mode_choice25).isSelected());
        // 20 % of 89,000 is 17,800, and 19,580 with VAT.
        assertEquals("-19,580원", text(phone, R.id.tv_detail_yogum_choicedis));
    }
}
