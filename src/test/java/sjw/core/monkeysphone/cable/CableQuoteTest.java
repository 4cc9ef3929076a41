/*
 * Checks the cable quote's before and after price panels as products and discounts are added. It
 * covers internet and TV per carrier, an edited promotion, internet phone and IoT, a mobile line
 * with a bundle discount, the NEW family plan and a billing card. It also covers the entry from
 * the comparison screen, the coverage lookup and the messages an empty quote gives. Pickers that
 * run as separate activities are built by hand from the started intent, and their result is handed
 * back with receiveResult. Amounts are compared as displayed text, so each expected value carries
 * the won sign and thousands separators.
 */
package sjw.core.monkeysphone.cable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import sjw.core.monkeysphone.ActCableDetail;
import sjw.core.monkeysphone.ActCompareTotal;
import sjw.core.monkeysphone.ActMain;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.dialog.CableChoiceDialog;
import sjw.core.monkeysphone.dialog.CardDetailDialog;
import sjw.core.monkeysphone.dialog.DlgCableIOTChoiceNew;
import sjw.core.monkeysphone.dialog.DlgListCard;
import sjw.core.monkeysphone.dialog.GulhabDiscountDialog;
import sjw.core.monkeysphone.dialog.PromoEditDialog;
import sjw.core.monkeysphone.dialog.SpinnerDialog;
import sjw.core.monkeysphone.dialog.TelecomChoiceDialog;

/** The bundle price sheet of a cable consultation. */
public class CableQuoteTest extends CableTest {

    @Test
    public void internetAndTvForACarrierShowTheMonthlyTotal() throws Exception {
        ActCableDetail cable = openCable(R.id.iv_act_loading_skb);
        // Before total: (22,000 + 1,100) × 1.1 = 25,410, less 5,500 × 1.1 = 6,050, gives 19,360.
        choose(cable, R.id.btn_cable_set_internet, 0, 0);
        // 100M 22,000 + WiFi 1,100, VAT added, less the internet promotion 5,500 + VAT
        assertEquals("19,360원", total(cable, false));
        // The internet row shows the plan price alone, 19,800 × 1.1 = 21,780, without the WiFi.
        choose(cable, R.id.btn_cable_set_televi, 0, 0);
        // with TV the internet costs its "TV 결합 시" price 19,800 and TV its "인터넷 결합 시" 15,400; set-top 4,400
        assertEquals("21,780원", price(cable, false, R.id.rl_cable_result_internet));
        assertEquals("35,090원", total(cable, false));
        // With no bundle chosen, the after panel's total stays 0원.
        assertEquals("0원", total(cable, true));
    }

    @Test
    public void promotionPhoneAndIotAddToTheSheet() throws Exception {
        ActCableDetail cable = openCable(R.id.iv_act_loading_kt);
        chooseInternetAndTv(cable);
        // The promotion button sits inside the before panel, so it is reached through
        // rl_cable_result_normal.
        cable.findViewById(R.id.rl_cable_result_normal).findViewById(R.id.btn_cable_result_promo).performClick();
        PromoEditDialog promo = shown(PromoEditDialog.class);
        ViewGroup rows = promo.findViewById(R.id.ll_editpromo_container);
        // Tapping the first row selects it before its price field is set to 11,000.
        rows.getChildAt(0).performClick();
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_item_editpromo_price)).setText("11000");
        // Confirming applies the edited price, so the extra 5,500 + VAT takes 6,050 more off the
        // before total.
        promo.findViewById(R.id.btn_dlg_ok).performClick();
        // the internet promotion is now 11,000 + VAT instead of 5,500 + VAT
        assertEquals("29,040원", total(cable, false));

        click(cable, R.id.btn_cable_set_phone);
        // Picks the first internet phone plan with its first sub choice, the handset.
        pickChoice(0, 0);
        // internet phone 2,200 + VAT and its handset 1,100
        assertEquals("2,420원", price(cable, false, R.id.rl_cable_result_phone));
        // 29,040 + 2,420 for the phone + 1,100 for the handset = 32,560.
        assertEquals("32,560원", total(cable, false));

        click(cable, R.id.btn_cable_set_iot);
        // IoT is chosen in an activity started for result. It is built from that intent, and its
        // result is delivered back to the cable screen below.
        ShadowActivity.IntentForResult started = shadowOf(cable).getNextStartedActivityForResult();
        DlgCableIOTChoiceNew iot = Robolectric.buildActivity(DlgCableIOTChoiceNew.class, started.intent).setup().get();
        ViewGroup fees = iot.findViewById(R.id.ll_iotlist_yogum).findViewById(R.id.ll_iotlist_list);
        ViewGroup devices = iot.findViewById(R.id.ll_iotlist_danmal).findViewById(R.id.ll_iotlist_list);
        // Both lists fill asynchronously, so each one is polled until it has a row.
        waitFor(() -> fees.getChildCount() > 0);
        fees.getChildAt(0).performClick();
        // picking the plan reloads the devices that go with it
        settle();
        waitFor(() -> devices.getChildCount() > 0);
        devices.getChildAt(0).performClick();
        iot.findViewById(R.id.btn_dlg_ok).performClick();
        shadowOf(cable).receiveResult(started.intent, shadowOf(iot).getResultCode(), shadowOf(iot).getResultIntent());
        // smart home 9,900 and its sensor 1,100, both without VAT
        assertEquals("9,900원", price(cable, false, R.id.rl_cable_result_iot_halbu));
        // 32,560 + 9,900 + 1,100 = 43,560.
        assertEquals("43,560원", total(cable, false));
    }

    @Test
    public void mobileLineAndBundleDiscountLowerTheBill() throws Exception {
        ActCableDetail cable = bundled();
        assertEquals("5GX 레귤러", text(cable.findViewById(R.id.ll_cable_user1), R.id.tv_cable_yogum_name));
        assertEquals("온가족할인 10년", text(cable.findViewById(R.id.btn_cable_gulhab), R.id.tv_cable_button_content));
        // 10 % of the internet's 22,000 + VAT, and the TV plus 1,000 + VAT on TV and on the line
        assertEquals("1,100원", text(cable, R.id.tv_mobile_discountinfo_totaldis));
        assertEquals("37,510원", total(cable, false));
        // The after total, 33,990, is 3,520 below the before total of 37,510.
        assertEquals("33,990원", total(cable, true));
    }

    @Test
    public void newFamilyPlanSplitsItsDiscountOverInternetAndLines() throws Exception {
        ActCableDetail cable = openCable(R.id.iv_act_loading_skb);
        // The internet dialog is opened by hand because the giga plan is not in the first
        // category.
        click(cable, R.id.btn_cable_set_internet);
        CableChoiceDialog internet = shown(CableChoiceDialog.class);
        ViewGroup categories = internet.findViewById(R.id.rl_cablelist_list1).findViewById(R.id.ll_list_category);
        RecyclerView plans = internet.findViewById(R.id.rl_cablelist_list1).findViewById(R.id.lv_cablelist);
        waitFor(() -> row(plans, 0) != null);
        // Switches to the second category. The wait ends only when its first row reads 기가 1G, so
        // the list has reloaded before row 0 is picked.
        categories.getChildAt(1).performClick();
        waitFor(() -> row(plans, 0) != null && texts(row(plans, 0)).contains("기가 1G"));
        pickChoice(0, 0);
        choose(cable, R.id.btn_cable_set_televi, 0, 0);
        addLine(cable, R.id.ll_cable_user1, 1);
        // The second line takes plan row 0, unlike the first.
        addLine(cable, R.id.ll_cable_user2, 0);
        assertEquals("55,660원", total(cable, false));
        click(cable, R.id.btn_cable_gulhab);
        waitFor(() -> shown(SpinnerDialog.class) != null);
        spin("NEW 온가족플랜");
        // The NEW 온가족플랜 choice brings a confirm dialog instead of the TV plus question.
        shown(GulhabDiscountDialog.class).findViewById(R.id.btn_dlg_ok).performClick();
        // giga internet with two lines: 12,100 off the internet, the other 5,000 shared by the lines (all + VAT)
        assertEquals("42,350원", total(cable, true));
        // The lines' share of 5,000 is 5,500 with VAT. The internet's 12,100 is its 11,000 with
        // VAT.
        assertEquals("5,500원", text(cable, R.id.tv_mobile_discountinfo_totaldis));
    }

    @Test
    public void newFamilyPlanNeedsTwoLines() throws Exception {
        ActCableDetail cable = openCable(R.id.iv_act_loading_skb);
        chooseInternetAndTv(cable);
        addLine(cable, R.id.ll_cable_user1, 1);
        click(cable, R.id.btn_cable_gulhab);
        waitFor(() -> shown(SpinnerDialog.class) != null);
        spin("NEW 온가족플랜");
        GulhabDiscountDialog plan = shown(GulhabDiscountDialog.class);
        plan.findViewById(R.id.btn_dlg_ok).performClick();
        // With a single line, the plan is refused by a toast and the dialog stays open.
        assertEquals("온가족 플랜 결합은 2인 이상부터 결합이 가능합니다.", toastText());
        assertTrue(plan.isShowing());
    }

    @Test
    public void billingCardIsTakenOffTheBill() throws Exception {
        ActCableDetail cable = openCable(R.id.iv_act_loading_skt);
        chooseInternetAndTv(cable);
        // The card list is an activity started for result and is run by hand like the other
        // pickers.
        click(cable, R.id.btn_cable_card);
        ShadowActivity.IntentForResult started = shadowOf(cable).getNextStartedActivityForResult();
        DlgListCard cards = Robolectric.buildActivity(DlgListCard.class, started.intent).setup().get();
        ViewGroup rows = cards.findViewById(R.id.ll_dlg_list_items);
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        CardDetailDialog detail = shown(CardDetailDialog.class);
        // The detail dialog loads the card's data, and the wait makes sure the internet discount
        // card is shown before its amount is set.
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("인터넷 할인 카드"));
        detail.findViewById(R.id.tv_dlg_card_re).performClick();
        // The amount field opens a spinner of amounts, from which 10,000 is chosen.
        spin("10,000");
        detail.findViewById(R.id.tv_dlg_card_re_ok).performClick();
        // The card list's result is handed back only after the detail dialog is confirmed.
        shadowOf(cable).receiveResult(started.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertEquals("인터넷 할인 카드", text(cable.findViewById(R.id.btn_cable_card), R.id.tv_cable_button_content));
        assertEquals("-10,000원", price(cable, false, R.id.rl_cable_result_card));
        assertEquals("22,890원", total(cable, false));
    }

    @Test
    public void comparisonFloatMenuOpensACableQuote() throws Exception {
        // The comparison entry needs a logged-in member, as openCable does.
        loggedIn();
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        click(main, R.id.btn_main_compare);
        ActCompareTotal compare = Robolectric.buildActivity(ActCompareTotal.class, startedFor(ActCompareTotal.class)).setup().get();
        click(compare, R.id.btn_detail_float_menu);
        click(compare, R.id.btn_detail_float_cable);
        // The cable entry from the comparison screen shows the same carrier dialog as ActMain's
        // entry, and here the LG button is chosen.
        shown(TelecomChoiceDialog.class).findViewById(R.id.iv_act_loading_lg).performClick();
        ActCableDetail cable = Robolectric.buildActivity(ActCableDetail.class, startedFor(ActCableDetail.class)).setup().get();
        choose(cable, R.id.btn_cable_set_internet, 0, 0);
        // The first LG internet plan gives the same 19,360 before total as the first SKB plan.
        assertEquals("19,360원", total(cable, false));
    }

    @Test
    public void coverageLookupOpensTheCarriersPage() throws Exception {
        ActCableDetail cable = openCable(R.id.iv_act_loading_kt);
        // The location button starts an ACTION_VIEW intent for KT's home-phone coverage page.
        click(cable, R.id.btn_cable_location);
        Intent browser = shadowOf(cable).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://help.kt.com/serviceinfo/SearchHomePhone.do", browser.getDataString());
    }

    @Test
    public void emptyQuoteRefusesDiscountsAndChoicesNeedAProduct() throws Exception {
        ActCableDetail cable = openCable(R.id.iv_act_loading_skb);
        // On an empty SKB quote, IoT is refused with a message pointing to the customer centre.
        click(cable, R.id.btn_cable_set_iot);
        assertEquals("고객센터(106)를 통해서만 가입가능합니다.", toastText());
        // With nothing chosen, the promotion and penalty buttons answer with toasts instead of
        // dialogs.
        cable.findViewById(R.id.rl_cable_result_normal).findViewById(R.id.btn_cable_result_promo).performClick();
        assertEquals("입력된 데이터가 없습니다.", toastText());
        click(cable, R.id.btn_cable_penalty);
        assertEquals("데이터가 입력되지 않았습니다.\n상품을 선택해 주세요.", toastText());
        // The bundle list still opens, but choosing a bundle with no line added only gives a
        // toast.
        click(cable, R.id.btn_cable_gulhab);
        waitFor(() -> shown(SpinnerDialog.class) != null);
        spin("온가족할인 10년");
        assertEquals("좌측 회선추가에 결합회선을 선택해주세요.", toastText());
        click(cable, R.id.btn_cable_set_internet);
        CableChoiceDialog choice = shown(CableChoiceDialog.class);
        // Confirming the internet dialog with no row selected is refused.
        choice.findViewById(R.id.btn_dlg_ok).performClick();
        assertEquals("인터넷 상품을 선택해 주세요.", toastText());
    }
}
