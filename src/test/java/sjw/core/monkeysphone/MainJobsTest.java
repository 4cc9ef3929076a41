/*
 * Covers the screens reached after login (profile, password change, logout, notices, coupons, call
 * center, the VIP page and app info), and also the push service. Most tests call loggedIn first;
 * the tests of a missing session and of a plain push notification skip it. Each test then builds
 * an activity, drives its views and polls with waitFor for the server's reply. The stored session
 * in PrefHelper (the idx and the encoded password under "mPass") is both set up and checked, and
 * Crypto.encrypt gives the same hex value the app stores.
 */
package sjw.core.monkeysphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import sjw.core.monkeysphone.dialog.AppInfoDialog;
import sjw.core.monkeysphone.dialog.InputFormDialog;
import sjw.core.monkeysphone.dialog.WarningDialog;
import sjw.core.monkeysphone.firebase.MyFirebaseMessagingService;
import sjw.core.monkeysphone.firebase.PushActivity;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.Crypto;
import sjw.core.monkeysphone.util.PrefHelper;

public class MainJobsTest extends StandInTest {

    /**
     * Builds ActMain with no intent through its full setup lifecycle.
     */
    private ActMain main() {
        return Robolectric.buildActivity(ActMain.class).setup().get();
    }

    @Test
    public void profileShowsAndUpdatesTheShop() throws Exception {
        loggedIn();
        ActProfileNew profile = Robolectric.buildActivity(ActProfileNew.class).setup().get();
        EditText name = profile.findViewById(R.id.et_profile_name);
        // The shop name is filled in when the profile arrives from the server.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("테스트매장", name.getText().toString());
        name.setText("새매장");
        ((EditText) profile.findViewById(R.id.et_profile_item_seller)).setText("김상담");
        // a save the server refuses tells why
        PrefHelper.setPref(context, "mPass", Crypto.encrypt("changed elsewhere"));
        // The stored encoded password no longer matches the member's, so the server refuses the
        // save with its password message.
        click(profile, R.id.btn_profile_ok);
        waitFor(() -> dialogText() != null);
        assertEquals("비밀번호가 일치하지 않습니다.", dialogText());
        // Putting back the encoded password the member joined with lets the same save go through.
        PrefHelper.setPref(context, "mPass", Crypto.encrypt("pass1234"));
        click(profile, R.id.btn_profile_ok);
        waitFor(() -> "변경되었습니다.".equals(toastText()));
        // A second profile screen reloads from the server, which proves that both the name and the
        // seller were saved.
        ActProfileNew again = Robolectric.buildActivity(ActProfileNew.class).setup().get();
        // the seller rows are built when the member's profile arrives
        waitFor(() -> again.findViewById(R.id.et_profile_item_seller) != null
                && ((EditText) again.findViewById(R.id.et_profile_item_seller)).getText().length() > 0);
        EditText seller = again.findViewById(R.id.et_profile_item_seller);
        assertEquals("김상담", seller.getText().toString());
        assertEquals("새매장", ((EditText) again.findViewById(R.id.et_profile_name)).getText().toString());
    }

    @Test
    public void profileChangesThePassword() throws Exception {
        loggedIn();
        ActProfileNew profile = Robolectric.buildActivity(ActProfileNew.class).setup().get();
        click(profile, R.id.btn_profile_pass);
        // The form has two fields, the new password and its confirmation.
        InputFormDialog dialog = shown(InputFormDialog.class);
        List<EditText> fields = edits(dialog.findViewById(R.id.layout));
        fields.get(0).setText("newpass");
        fields.get(1).setText("newpass");
        dialog.findViewById(R.id.btn_dlg_ok).performClick();
        // The dialog closes only after the server has accepted the change.
        waitFor(() -> !dialog.isShowing());
        assertEquals("변경되었습니다.", toastText());
        // The stored password is replaced by the encoded form of the new one, not by the plain
        // text.
        assertEquals(Crypto.encrypt("newpass"), PrefHelper.getPref(context, "mPass"));
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        loggedIn();
        ActMain main = main();
        click(main, R.id.btn_main_logout);
        assertEquals(ActLogin.class.getName(), started(nextStarted(main)));
        // Logout leaves the idx and the stored password as empty strings, not removed.
        assertEquals("", PrefHelper.getIdx(context));
        assertEquals("", PrefHelper.getPref(context, "mPass"));
    }

    @Test
    public void mainWithoutStoredIdxLogsOutAfterTheMessage() throws Exception {
        // Without loggedIn there is no stored idx, so ActMain opens with the warning that another
        // device has asked to log in.
        ActMain main = main();
        WarningDialog dialog = shown(WarningDialog.class);
        assertEquals("다른 기기에서 로그인을 요청하여 현재 기기에서 로그아웃합니다.", dialogText());
        dialog.findViewById(R.id.btn_dlg_ok).performClick();
        // Only after OK is pressed does ActMain move to the login screen.
        assertEquals(ActLogin.class.getName(), started(nextStarted(main)));
    }

    /**
     * Creates the messaging service and hands the message straight to onMessageReceived, so no
     * real delivery is needed.
     */
    private static void push(Map<String, String> data) {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void pushShowsANotificationThatOpensTheImage() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("title", "공지");
        data.put("msg", "새 요금제가 등록되었습니다.");
        data.put("img", "http://127.0.0.1:18080/files/popup/main.png");
        push(data);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The push raises a notification whose text comes from "msg".
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("새 요금제가 등록되었습니다.", shadowOf(n).getContentText().toString());
        // The notification's PendingIntent opens PushActivity, and the "img" value is passed
        // through unchanged.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PushActivity.class.getName(), started(open));
        assertEquals("http://127.0.0.1:18080/files/popup/main.png", open.getStringExtra("img"));
    }

    @Test
    public void logoutPushEndsTheSession() throws Exception {
        loggedIn();
        Map<String, String> data = new HashMap<>();
        // A push whose "type" is "logout" clears the stored idx, which ends the session.
        data.put("type", "logout");
        push(data);
        assertEquals("", PrefHelper.getIdx(context));
    }

    @Test
    public void noticeListsTheServersNotices() throws Exception {
        loggedIn();
        ActNotice notice = Robolectric.buildActivity(ActNotice.class).setup().get();
        RecyclerView list = notice.findViewById(R.id.lv_notice);
        // Once notices are loaded, the list is shown and the empty view is hidden.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, notice.findViewById(R.id.empty).getVisibility());
    }

    /**
     * A view holder exists only after the RecyclerView has laid out that row, so the click waits
     * for it.
     */
    private static void pick(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Presses OK on the confirmation dialog that use, delete and share each open.
     */
    private static void confirm() throws InterruptedException {
        shown(BasicDialog.class).findViewById(R.id.btn_dlg_ok).performClick();
    }

    @Test
    public void couponsAreUsedThenDeleted() throws Exception {
        String idx = loggedIn();
        ActCoupon coupon = Robolectric.buildActivity(ActCoupon.class).setup().get();
        RecyclerView list = coupon.findViewById(R.id.lv_coupon_list);
        TextView count = coupon.findViewById(R.id.tv_coupon_count);
        // Two coupons are listed, but the counter shows "1개" (one); after this coupon is used it
        // drops to "0개".
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("1개", count.getText().toString());
        pick(list, 0);
        // The coupon number is "3012" followed by the idx zero-padded to twelve digits; idx 7
        // gives 3012000000000007.
        String number = String.format("3012%012d", Integer.parseInt(idx));
        // Shown with a dash after every four digits except the last group, for example
        // 3012-0000-0000-0007.
        assertEquals(number.replaceAll("(\\d{4})(?!$)", "$1-"), ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_coupon_item_number)).getText().toString());
        click(coupon, R.id.btn_coupon_use);
        confirm();
        waitFor(() -> "0개".equals(count.getText().toString()));
        // The success message quotes the number without dashes.
        assertEquals("[" + number + "] 쿠폰 등록이 완료되었습니다.", dialogText());
        click(coupon, R.id.btn_coupon_selectall);
        // With both coupons selected and none left unused, delete goes ahead and removes both.
        click(coupon, R.id.btn_coupon_delete);
        confirm();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("2장의 쿠폰을 삭제하였습니다.", dialogText());
    }

    @Test
    public void couponGiftIsSharedAndRefusesDelete() throws Exception {
        loggedIn();
        ActCoupon coupon = Robolectric.buildActivity(ActCoupon.class).setup().get();
        RecyclerView list = coupon.findViewById(R.id.lv_coupon_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        pick(list, 0);
        click(coupon, R.id.btn_coupon_delete);
        // Delete is refused while a selected coupon is still unused.
        assertEquals("아직 사용하지 않은 쿠폰이 있습니다.", toastText());
        click(coupon, R.id.btn_coupon_share);
        confirm();
        // Sharing opens a chooser, and afterwards a dialog reports one coupon given as a gift.
        Intent share = nextStarted(coupon);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        waitFor(() -> "1장의 쿠폰을 선물하였습니다.".equals(dialogText()));
    }

    @Test
    public void callCenterDialsAndSendsAContactMessage() throws Exception {
        loggedIn();
        ActCallCenter center = Robolectric.buildActivity(ActCallCenter.class).setup().get();
        click(center, R.id.btn_callcenter_call);
        // The call button dials the center's number as a tel: URI.
        assertEquals("tel:07012345678", shadowOf(center).getNextStartedActivity().getDataString());
        click(center, R.id.btn_callcenter_contact);
        assertEquals(ActContact.class.getName(), started(shadowOf(center).getNextStartedActivity()));

        // ActContact is built separately, because the started intent above is only recorded.
        ActContact contact = Robolectric.buildActivity(ActContact.class).setup().get();
        type(contact, R.id.et_contact_phone, "010-1234-5678");
        click(contact, R.id.btn_dlg_ok);
        // Pressing send with a phone number but no content is stopped by a toast.
        assertEquals("내용을 입력해 주세요.", toastText());
        type(contact, R.id.et_contact_content, "요금제 문의");
        click(contact, R.id.btn_dlg_ok);
        // The screen closes itself once the message has been sent, and then the thank-you toast
        // appears.
        waitFor(contact::isFinishing);
        assertEquals("의견이 전송되었습니다. 감사합니다.", toastText());
    }

    @Test
    public void vipPageOpensForTheMember() throws Exception {
        loggedIn();
        ActMain main = main();
        click(main, R.id.btn_main_vip);
        ActPreview preview = Robolectric.buildActivity(ActPreview.class, nextStarted(main)).setup().get();
        click(preview, R.id.btn_preview_pay);
        android.net.Uri page = nextStarted(preview).getData();
        // The pay button opens the /pay_login page with the member's mail as the "id" parameter.
        assertEquals("/pay_login", page.getPath());
        assertEquals("user@test.kr", page.getQueryParameter("id"));
    }

    @Test
    public void appInfoPagesThroughTheServersImages() throws Exception {
        loggedIn();
        ActMain main = main();
        click(main, R.id.btn_main_appinfo);
        Dialog info = shown(AppInfoDialog.class);
        ViewPager pager = info.findViewById(R.id.vp_appinfo_img);
        ViewGroup dots = info.findViewById(R.id.ll_appinfo_index);
        // The pager holds the eight images from the server.
        assertEquals(8, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // The indicator dots follow the pager: after moving to page 2, only that dot is expected
        // to be selected.
        assertTrue(dots.getChildAt(2).isSelected());
        assertTrue(!dots.getChildAt(0).isSelected());
    }
}
