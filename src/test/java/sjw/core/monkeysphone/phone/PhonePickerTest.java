/*
 * Exercises the pickers on a quoted phone and checks the price cells each one changes. Covered are
 * the plan list, bundle, welfare, USIM, TV plus, card lists, insurance, services and keypad
 * inputs. The money checks trace from the default quote: an 89,000 plan plus VAT, a 500,000
 * subsidy and a 655,000 principal. Monthly totals are shown cut to tens: 97,900 less 24,475 is
 * 73,425 but reads 73,420. The plan and insurance pickers, opened before any model, answer with a
 * toast instead.
 */
package sjw.core.monkeysphone.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import sjw.core.monkeysphone.ActPhoneDetail;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.dialog.CardDetailDialog;
import sjw.core.monkeysphone.dialog.DlgBuga;
import sjw.core.monkeysphone.dialog.DlgInsurance;
import sjw.core.monkeysphone.dialog.DlgListCard;
import sjw.core.monkeysphone.dialog.DlgListYogum;
import sjw.core.monkeysphone.dialog.NumberInputDialog;
import sjw.core.monkeysphone.dialog.TvPlusDialog;

/** Each picker hands back what was picked, and the quote's discounts. */
public class PhonePickerTest extends PhoneTest {

    @Test
    public void planPickerReplacesThePlanAndItsSubsidy() throws Exception {
        ActPhoneDetail phone = quote();
        click(phone, R.id.tv_detail_yogum_name);
        pick(phone, DlgListYogum.class, 1);
        // SK02 69,000: the subsidy scales with the fee, 500,000 × 69,000 / 89,000
        assertEquals("5GX 레귤러", text(phone, R.id.tv_detail_yogum_name));
        // 69,000 plus 10 % VAT.
        assertEquals("75,900원", text(phone, R.id.tv_detail_yogum_price));
        // 500,000 × 69,000 / 89,000 is 387,640.4, shown as 387,640.
        assertEquals("-387,640원", text(phone, R.id.tv_detail_danmal_backprice));
        // The contract discount is 25 % of 69,000, which is 17,250, or 18,975 with VAT; 75,900
        // less that is 56,925, shown as 56,920.
        assertEquals("56,920원", text(phone, R.id.tv_detail_yogum_total));
    }

    @Test
    public void bundleWelfareAndUsimDiscounts() throws Exception {
        ActPhoneDetail phone = quote();
        click(phone, R.id.tv_detail_yogum_gulhabdis);
        spin("온가족할인 30년 이상");
        click(phone, R.id.tv_detail_yogum_bokjidis);
        spin("장애인(35%)");
        click(phone, R.id.tv_detail_etc_usim);
        // settle before spin lets the USIM choices appear first.
        settle();
        spin("SK 유심");
        // 30 % of 89,000 and then 35 % of what is left, each + VAT (the contract discount gives way)
        assertEquals("-29,370원", text(phone, R.id.tv_detail_yogum_gulhabdis_price));
        // 89,000 less 26,700 leaves 62,300; 35 % of that is 21,805, and 23,985.5 with VAT, shown
        // as 23,985.
        assertEquals("-23,985원", text(phone, R.id.tv_detail_yogum_bokjidis_price));
        // 97,900 less 29,370 and 23,985 is 44,545, shown as 44,540.
        assertEquals("44,540원", text(phone, R.id.tv_detail_yogum_total));
        // The USIM cell shows a bare number with no separator or unit.
        assertEquals("7700", text(phone, R.id.tv_detail_etc_usim));
    }

    @Test
    public void tvPlusBundleAsksItsKind() throws Exception {
        ActPhoneDetail phone = quote();
        click(phone, R.id.tv_detail_yogum_gulhabdis);
        spin("TV플러스");
        TvPlusDialog tvPlus = shown(TvPlusDialog.class);
        // Confirming before a bundle type is chosen only toasts, and the test then picks the
        // new-subscription type.
        tvPlus.findViewById(R.id.btn_dlg_ok).performClick();
        assertEquals("TV플러스 결합 유형을 선택해 주세요.", toastText());
        tvPlus.findViewById(R.id.btn_tvplus_new).performClick();
        tvPlus.findViewById(R.id.btn_dlg_ok).performClick();
        settle();
        assertEquals("TV플러스", text(phone, R.id.tv_detail_yogum_gulhabdis));
        assertEquals("-1,100원", text(phone, R.id.tv_detail_yogum_gulhabdis_price));
        // 1,000 plus VAT is 1,100, and 73,420 less 1,100 gives 72,320.
        assertEquals("72,320원", text(phone, R.id.tv_detail_yogum_total));
    }

    @Test
    public void afterCardTakesTheChosenMonthlyDiscount() throws Exception {
        ActPhoneDetail phone = quote();
        pickAfterCard(phone);
        assertEquals("T 제휴카드", text(phone, R.id.tv_detail_yogum_aftercard));
        assertEquals("-15,000원", text(phone, R.id.tv_detail_yogum_aftercard_price));
        // 73,420 less 15,000 gives 58,420, with no VAT added to the card discount.
        assertEquals("58,420원", text(phone, R.id.tv_detail_yogum_total));
        // a monthly bill discount: the device principal stays
        assertEquals("655,000원", text(phone, R.id.tv_detail_danmal_ownprice));
    }

    @Test
    public void lightInstallmentCardLowersThePrincipal() throws Exception {
        ActPhoneDetail phone = quote();
        click(phone, R.id.tv_detail_danmal_beforecard);
        ShadowActivity.IntentForResult started = shadowOf(phone).getNextStartedActivityForResult();
        DlgListCard dlg = Robolectric.buildActivity(DlgListCard.class, started.intent).setup().get();
        ViewGroup rows = dlg.findViewById(R.id.ll_dlg_list_items);
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        CardDetailDialog card = shown(CardDetailDialog.class);
        settle();
        // 온라인 가입 opens the card's own page
        card.findViewById(R.id.btn_dlg_card_re_join).performClick();
        // The join page is started from the card list dialog, not from the phone screen.
        assertEquals("http://127.0.0.1:18080/files/cards/2_join.html", shadowOf(dlg).getNextStartedActivity().getDataString());
        ((android.widget.TextView) card.findViewById(R.id.tv_dlg_card_num)).setText("400,000"); // no tiers: typed in
        card.findViewById(R.id.tv_dlg_card_month).performClick();
        spin("36개월"); // the months keep the typed total
        card.findViewById(R.id.tv_dlg_card_re_ok).performClick();
        // giveBack answers the phone screen's original request with the card list's result.
        giveBack(phone, started, dlg);
        // the amount typed in is taken off the device principal up front
        assertEquals("T 라이트할부 카드", text(phone, R.id.tv_detail_danmal_beforecard));
        assertEquals("-400,000원", text(phone, R.id.tv_detail_danmal_beforecard_price));
        // 655,000 less 400,000 leaves 255,000.
        assertEquals("255,000원", text(phone, R.id.tv_detail_danmal_ownprice));
    }

    @Test
    public void cardWithoutAnAmountIsRefused() throws Exception {
        ActPhoneDetail phone = quote();
        click(phone, R.id.tv_detail_yogum_aftercard);
        DlgListCard dlg = Robolectric.buildActivity(DlgListCard.class, shadowOf(phone).getNextStartedActivityForResult().intent).setup().get();
        ViewGroup rows = dlg.findViewById(R.id.ll_dlg_list_items);
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        settle();
        shown(CardDetailDialog.class).findViewById(R.id.tv_dlg_card_re_ok).performClick();
        // The after-card path opens the same card list and detail dialog, but no amount has been
        // set, so confirming is refused.
        assertEquals("할인금액이 입력되지 않았습니다.", toastText());
    }

    @Test
    public void insuranceAndServicesAreListed() throws Exception {
        ActPhoneDetail phone = quote();
        pickInsurance(phone);
        assertEquals("T 폰 분실파손(5,900원)", text(phone, R.id.tv_detail_etc_bohum));
        click(phone, R.id.tv_detail_etc_bohum_date);
        settle();
        spin("SK 요금제 변경 가능일");
        // The text ends in a fixed phrase after a date that depends on the chosen rule, so only
        // the ending is checked.
        assertTrue(text(phone, R.id.tv_detail_etc_bohum_date).endsWith("이후 해지 가능"));

        pickServices(phone);
        // Each service row reads the name, an empty middle text and then the monthly price.
        assertEquals("[V 컬러링, , 3,300원]", texts(phone.findViewById(R.id.rl_detail_etc_service1)).toString());
        assertEquals("[T 안심 보험, , 5,900원]", texts(phone.findViewById(R.id.rl_detail_etc_service2)).toString());
    }

    /** Types an amount on the latest NumberInputDialog's keypad and confirms it. */
    private static void keyIn(String digits) throws InterruptedException {
        // Every character selects its key by c - '0', so "50000" presses five and then zero four
        // times. Only digits 0 to 9 fit the ten-entry array; any other character throws
        // ArrayIndexOutOfBoundsException.
        NumberInputDialog pad = shown(NumberInputDialog.class);
        int[] keys = {R.id.tv_numberinput_0, R.id.tv_numberinput_01, R.id.tv_numberinput_02, R.id.tv_numberinput_03,
                R.id.tv_numberinput_no4, R.id.tv_numberinput_no5, R.id.tv_numberinput_no6, R.id.tv_numberinput_no7,
                R.id.tv_numberinput_no8, R.id.tv_numberinput_no9};
        for (char c : digits.toCharArray())
            pad.findViewById(keys[c - '0']).performClick();
        // OK is followed by settle so the amount reaches the screen before the caller reads it.
        pad.findViewById(R.id.tv_numberinput_ok).performClick();
        settle();
    }

    @Test
    public void pointAndPromotionAmountsAreKeyedIn() throws Exception {
        ActPhoneDetail phone = quote();
        click(phone, R.id.tv_detail_danmal_pointdis);
        keyIn("50000");
        click(phone, R.id.tv_detail_yogum_promodis);
        keyIn("3000");
        // the points lower the device principal, the promotion (+ VAT) the monthly fee
        assertEquals("-50,000원", text(phone, R.id.tv_detail_danmal_pointdis));
        // 655,000 less 50,000 is 605,000.
        assertEquals("605,000원", text(phone, R.id.tv_detail_danmal_ownprice));
        assertEquals("-3,300원", text(phone, R.id.tv_detail_yogum_promodis));
        // 3,000 plus VAT is 3,300, and 73,420 less 3,300 gives 70,120.
        assertEquals("70,120원", text(phone, R.id.tv_detail_yogum_total));
    }

    @Test
    public void carrierWithoutInsuranceShowsTheEmptyNotice() throws Exception {
        ActPhoneDetail phone = openPhone(R.id.iv_act_loading_seven);
        click(phone, R.id.tv_detail_etc_bohum);
        DlgInsurance ins = Robolectric.buildActivity(DlgInsurance.class, shadowOf(phone).getNextStartedActivityForResult().intent).setup().get();
        android.widget.TextView empty = ins.findViewById(R.id.ll_insurance_android).findViewById(R.id.tv_insurance_empty);
        // This carrier's insurance list comes back empty, so the notice replaces it.
        waitFor(() -> empty.getText().toString().startsWith("해당"));
        assertEquals("해당하는 보험 상품이 없습니다.", empty.getText().toString());
    }

    @Test
    public void pickersNeedAPhoneFirst() throws Exception {
        ActPhoneDetail phone = openPhone(R.id.iv_act_loading_skt);
        click(phone, R.id.tv_detail_yogum_name);
        // The plan picker and the insurance picker refuse with different messages.
        assertEquals("구입 모델을 선택해 주세요!", toastText());
        pickInsurance(phone);
        assertEquals("단말기를 선택해 주세요!", toastText());
    }
}
