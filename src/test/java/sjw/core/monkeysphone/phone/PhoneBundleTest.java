/*
 * Covers bundle discounts on the phone quote (ActPhoneDetail) that open their own dialog. A bundle
 * is chosen from a SpinnerDialog and its dialog is filled with an internet product or extra lines.
 * After OK and settling, the quote shows the bundle name and its negative monthly amount. The
 * second test also checks that turning consultation mode on and off keeps the bundle, so a newly
 * picked plan is priced within it. The static helpers find the n-th view with an id, force a
 * RecyclerView layout so rows exist, and scroll a spinner list before tapping a label.
 */
package sjw.core.monkeysphone.phone;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import sjw.core.monkeysphone.ActPhoneDetail;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.dialog.CableChoiceDialog;
import sjw.core.monkeysphone.dialog.DlgListPhone;
import sjw.core.monkeysphone.dialog.DlgListYogum;
import sjw.core.monkeysphone.dialog.GulhabDiscountDialog;
import sjw.core.monkeysphone.dialog.GulhabNewDialog;
import sjw.core.monkeysphone.dialog.MonkeySphereDialog;
import sjw.core.monkeysphone.dialog.PricePreviewDialog;
import sjw.core.monkeysphone.dialog.SpinnerDialog;

/** The bundle discounts that open their own dialog. */
public class PhoneBundleTest extends PhoneTest {

    @Test
    public void newFamilyPlanNeedsInternetAndTwoLines() throws Exception {
        ActPhoneDetail phone = quote();
        click(phone, R.id.tv_detail_yogum_gulhabdis);
        scrollSpin("NEW 온가족플랜");
        GulhabDiscountDialog dlg = shown(GulhabDiscountDialog.class);
        // OK is refused while parts are missing, first the internet product and then a second
        // line; each refusal is a toast, and the dialog stays open.
        dlg.findViewById(R.id.btn_dlg_ok).performClick();
        assertEquals("인터넷 상품을을 선택해주세요.", toastText());
        // SK Broadband's 기가 1G with WiFi
        dlg.findViewById(R.id.btn_gulhab_internet).performClick();
        CableChoiceDialog internet = shown(CableChoiceDialog.class);
        RecyclerView plans = internet.findViewById(R.id.rl_cablelist_list1).findViewById(R.id.lv_cablelist);
        waitFor(() -> row(plans, 0) != null);
        ((ViewGroup) internet.findViewById(R.id.rl_cablelist_list1).findViewById(R.id.ll_list_category)).getChildAt(1).performClick();
        // After category 1 is chosen, polling waits until the first row shows the expected
        // product, since the earlier category's rows may still be bound. Child 0 of that row's
        // item container is then tapped.
        waitFor(() -> row(plans, 0) != null && texts(row(plans, 0)).contains("기가 1G"));
        ((ViewGroup) row(plans, 0).findViewById(R.id.ll_cablelist_item_container)).getChildAt(0).performClick();
        internet.findViewById(R.id.btn_dlg_ok).performClick();
        settle();
        dlg.findViewById(R.id.btn_dlg_ok).performClick();
        assertEquals("온가족 플랜 결합은 2인 이상부터 결합이 가능합니다.", toastText());
        // a second line on the first plan of the list
        dlg.findViewById(R.id.tr_gulhab_cell2).findViewById(R.id.btn_gulhab_cell_yogum).performClick();
        pick(phone, DlgListYogum.class, 0);
        // The dialog shows the mobile discount with VAT: 5,000 + 10 % = 5,500.
        assertEquals("5,500원", text(dlg, R.id.tv_gulhab_dis_mobile));
        dlg.findViewById(R.id.btn_dlg_ok).performClick();
        settle();
        // this line's half of the 5,000 mobile discount, + VAT
        assertEquals("NEW 온가족플랜", text(phone, R.id.tv_detail_yogum_gulhabdis));
        // 5,000 / 2 = 2,500, plus 10 % VAT = 2,750, shown as a deduction.
        assertEquals("-2,750원", text(phone, R.id.tv_detail_yogum_gulhabdis_price));
    }

    @Test
    public void lgBundlesOpenTheirDialogs() throws Exception {
        ActPhoneDetail phone = openPhone(R.id.iv_act_loading_lg);
        click(phone, R.id.btn_detail_selectmodel);
        pick(phone, DlgListPhone.class, 0);
        // 한방에Yo: the price preview's internet discount
        click(phone, R.id.tv_detail_yogum_gulhabdis);
        spin("한방에Yo");
        // 한방에Yo opens a PricePreviewDialog, and its OK applies the internet discount.
        shown(PricePreviewDialog.class).findViewById(R.id.btn_dlg_ok).performClick();
        settle();
        assertEquals("한방에Yo 인터넷", text(phone, R.id.tv_detail_yogum_gulhabdis));
        assertEquals("-8,800원", text(phone, R.id.tv_detail_yogum_gulhabdis_price));
        // 가족무한사랑(무무선) with a second line
        click(phone, R.id.tv_detail_yogum_gulhabdis);
        // scrollSpin is used because this entry sits below the visible rows of the 200dp list.
        scrollSpin("가족무한사랑(무무선)");
        GulhabNewDialog family = shown(GulhabNewDialog.class);
        family.findViewById(R.id.tr_gulhab_cell2).findViewById(R.id.btn_gulhab_cell_yogum).performClick();
        pick(phone, DlgListYogum.class, 0);
        family.findViewById(R.id.btn_dlg_ok).performClick();
        settle();
        assertEquals("가족무한사랑(무무선)", text(phone, R.id.tv_detail_yogum_gulhabdis));
        assertEquals("-3,300원", text(phone, R.id.tv_detail_yogum_gulhabdis_price));
        // 참 쉬운 가족 결합 with one family line (row 0 is the header, row 1 this phone)
        click(phone, R.id.tv_detail_yogum_gulhabdis);
        scrollSpin("참 쉬운 가족 결합");
        MonkeySphereDialog easy = shown(MonkeySphereDialog.class);
        // A counter of 2 taps the third plan button found depth first.
        nth(easy.getWindow().getDecorView(), R.id.btn_gulhab_cell_yogum, new int[] {2}).performClick();
        pick(phone, DlgListYogum.class, 0);
        easy.findViewById(R.id.btn_dlg_ok).performClick();
        settle();
        // 4,400 a line (VAT included) for two lines
        assertEquals("참 쉬운 가족 결합", text(phone, R.id.tv_detail_yogum_gulhabdis));
        assertEquals("-4,400원", text(phone, R.id.tv_detail_yogum_gulhabdis_price));
        // consultation mode on and off keeps the bundle, so a new plan is priced in it
        click(phone, R.id.btn_detail_sangdam);
        settle();
        click(phone, R.id.btn_detail_sangdam);
        settle();
        click(phone, R.id.tv_detail_yogum_name);
        pick(phone, DlgListYogum.class, 1);
        assertEquals("5G 스탠다드", text(phone, R.id.tv_detail_yogum_name));
        // The new plan still carries a bundle discount, now 3,300 instead of 4,400, so the bundle
        // was kept through the repricing.
        assertEquals("-3,300원", text(phone, R.id.tv_detail_yogum_gulhabdis_price));
    }

    /** The n-th view (depth first) with this id under root. */
    static View nth(View root, int id, int[] n) {
        // The counter is a one-element array, so every match decrements one value shared across
        // the recursion, including matches that are skipped. Because of the post-decrement, n[0] =
        // 0 returns the first match and 2 returns the third.
        if (root.getId() == id && n[0]-- == 0)
            return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = nth(((ViewGroup) root).getChildAt(i), id, n);
            if (found != null)
                return found;
        }
        return null;
    }

    static View row(RecyclerView list, int position) {
        // Measures and lays the list out at a fixed 1000×2000 px so it binds view holders without
        // a real window. It returns null for a position not yet bound, which suits polling in
        // waitFor.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Scrolls the latest SpinnerDialog's list (200dp tall) to its end and taps the entry with this label. */
    static void scrollSpin(String label) throws InterruptedException {
        RecyclerView list = shown(SpinnerDialog.class).findViewById(R.id.lv_spinner);
        // Scrolling to the last item gives entries below the fold view holders, and settle lets
        // that finish before the label is tapped.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        spin(label);
    }

    /**
     * Dialog counterpart of CompareTest's text, which takes a View.
     */
    static String text(android.app.Dialog d, int id) {
        return ((android.widget.TextView) d.findViewById(id)).getText().toString();
    }
}
