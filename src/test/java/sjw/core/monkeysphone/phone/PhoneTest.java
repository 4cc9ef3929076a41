/*
 * Drives the consultation screen the way a user would, for the tests that extend this class.
 * openPhone walks from ActMain through the carrier dialog to a started ActPhoneDetail. quote and
 * the pick methods then open each picker the screen launches for a result, building it with
 * Robolectric from the launching intent. They tap its rows and hand its result back through
 * giveBack. openPhone, giveBack, spin and ok all end in settle, so replies land before the next
 * step.
 */
package sjw.core.monkeysphone.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import sjw.core.monkeysphone.ActMain;
import sjw.core.monkeysphone.ActPhoneDetail;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.StandInTest;
import sjw.core.monkeysphone.dialog.CardDetailDialog;
import sjw.core.monkeysphone.dialog.DlgBuga;
import sjw.core.monkeysphone.dialog.DlgInsurance;
import sjw.core.monkeysphone.dialog.DlgListCard;
import sjw.core.monkeysphone.dialog.DlgListPhone;
import sjw.core.monkeysphone.dialog.SpinnerDialog;
import sjw.core.monkeysphone.dialog.TelecomChoiceDialog;

/** Shared steps of the phone consultation tests: open the screen from ActMain, run its pickers. */
public abstract class PhoneTest extends StandInTest {
    /**
     * Null until the first openPhone call and reused after it; JUnit builds a new instance for
     * each test method, so no login carries over between tests.
     */
    protected String member;

    /** ActMain → 핸드폰 상담 → the carrier logo → the started ActPhoneDetail (logged in once per test). */
    protected ActPhoneDetail openPhone(int carrierLogo) throws InterruptedException {
        if (member == null)
            member = loggedIn();
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        click(main, R.id.btn_main_phone);
        shown(TelecomChoiceDialog.class).findViewById(carrierLogo).performClick();
        // The intent the carrier tap started from ActMain is reused unchanged to build
        // ActPhoneDetail, so the screen starts with whatever extras that tap put in it.
        Intent intent = nextStarted(main);
        ActPhoneDetail phone = Robolectric.buildActivity(ActPhoneDetail.class, intent).setup().get();
        // setup() runs the screen through create, start and resume; settle then gives the main
        // looper time to run queued work before the screen is returned.
        settle();
        return phone;
    }

    /** A quote for the first SKT phone on its default plan, paid over 24 months. */
    protected ActPhoneDetail quote() throws InterruptedException {
        ActPhoneDetail phone = openPhone(R.id.iv_act_loading_skt);
        // pick consumes the activity this click started for result, so no other click may come
        // between them.
        click(phone, R.id.btn_detail_selectmodel);
        pick(phone, DlgListPhone.class, 0);
        // The installment field opens a SpinnerDialog, where spin taps the entry holding 24개월.
        click(phone, R.id.tv_detail_danmal_halbumonth);
        spin("24개월");
        return phone;
    }

    /** 후할인 카드: the first card of the list at its first discount tier. */
    protected void pickAfterCard(ActPhoneDetail phone) throws InterruptedException {
        click(phone, R.id.tv_detail_yogum_aftercard);
        // Robolectric returns null here if the click started nothing for result, and the next line
        // then fails with NullPointerException.
        ShadowActivity.IntentForResult started = shadowOf(phone).getNextStartedActivityForResult();
        DlgListCard dlg = Robolectric.buildActivity(DlgListCard.class, started.intent).setup().get();
        ViewGroup rows = dlg.findViewById(R.id.ll_dlg_list_items);
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        CardDetailDialog card = shown(CardDetailDialog.class);
        settle();
        // This tap leads to the SpinnerDialog that spin reads; the 15,000 entry is chosen before
        // the card dialog's OK.
        card.findViewById(R.id.tv_dlg_card_re).performClick();
        spin("15,000");
        card.findViewById(R.id.tv_dlg_card_re_ok).performClick();
        giveBack(phone, started, dlg);
    }

    /** The first Android insurance. */
    protected void pickInsurance(ActPhoneDetail phone) throws InterruptedException {
        click(phone, R.id.tv_detail_etc_bohum);
        ShadowActivity.IntentForResult started = shadowOf(phone).getNextStartedActivityForResult();
        DlgInsurance ins = Robolectric.buildActivity(DlgInsurance.class, started.intent).setup().get();
        // The list sits inside the ll_insurance_android container, so the lookup goes through that
        // container first.
        RecyclerView list = ins.findViewById(R.id.ll_insurance_android).findViewById(R.id.lv_insurance);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        giveBack(phone, started, ins);
    }

    /** The first two supplementary services. */
    protected void pickServices(ActPhoneDetail phone) throws InterruptedException {
        click(phone, R.id.tv_detail_etc_service);
        ShadowActivity.IntentForResult started = shadowOf(phone).getNextStartedActivityForResult();
        DlgBuga buga = Robolectric.buildActivity(DlgBuga.class, started.intent).setup().get();
        RecyclerView services = buga.findViewById(R.id.lv_buga);
        // Waits for two rows, since indices 0 and 1 are both tapped.
        waitFor(() -> services.getChildCount() > 1);
        services.getChildAt(0).performClick();
        services.getChildAt(1).performClick();
        // OK goes before giveBack, which reads the result code and intent the picker holds at that
        // moment.
        buga.findViewById(R.id.btn_dlg_ok).performClick();
        giveBack(phone, started, buga);
    }

    /** Presses OK on the latest BasicDialog / WarningDialog. */
    protected static void ok() throws InterruptedException {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the end of the shown-dialog list, skipping dismissed dialogs and any without
        // a tv_dlg_content view, so pickers and spinners are passed over.
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.tv_dlg_content) != null) {
                shown.get(i).findViewById(R.id.btn_dlg_ok).performClick();
                settle();
                return;
            }
        throw new AssertionError("no message dialog");
    }

    /** Runs the picker the screen started for result, taps its row, and hands the result back. */
    protected <T extends Activity> T pick(Activity screen, Class<T> picker, int row) throws InterruptedException {
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        T dlg = Robolectric.buildActivity(picker, started.intent).setup().get();
        ViewGroup rows = dlg.findViewById(R.id.ll_dlg_list_items);
        // Needs more than row children so that index row exists: row 0 needs one child, row 2
        // needs three.
        waitFor(() -> rows.getChildCount() > row);
        rows.getChildAt(row).performClick();
        giveBack(screen, started, dlg);
        return dlg;
    }

    /**
     * Robolectric matches the original request intent to find its request code and calls the
     * screen's onActivityResult with the picker's result; settle then lets the screen react.
     */
    protected static void giveBack(Activity screen, ShadowActivity.IntentForResult started, Activity dlg) throws InterruptedException {
        shadowOf(screen).receiveResult(started.intent, shadowOf(dlg).getResultCode(), shadowOf(dlg).getResultIntent());
        settle();
    }

    /** Taps the entry whose label holds the given text in the latest SpinnerDialog. */
    protected static void spin(String label) throws InterruptedException {
        SpinnerDialog dialog = shown(SpinnerDialog.class);
        RecyclerView list = dialog.findViewById(R.id.lv_spinner);
        waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++)
            if (String.join("|", texts(list.getChildAt(i))).contains(label)) {
                list.getChildAt(i).performClick();
                settle();
                return;
            }
        throw new AssertionError("no entry " + label);
    }

    /** The texts of the TextViews under a view. */
    protected static java.util.List<String> texts(android.view.View root) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Depth-first, a view's own text before its children's; EditText and Button are TextViews
        // too, so their text is included.
        if (root instanceof TextView)
            out.add(((TextView) root).getText().toString());
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
            out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    /** Lets pending requests answer (about 1.5 s). */
    protected static void settle() throws InterruptedException {
        // Fifteen rounds advance the main looper clock by 1.5 s in all, running what falls due.
        // The 20 ms real sleeps, 300 ms in all, give work on other threads wall-clock time to post
        // back between rounds.
        for (int i = 0; i < 15; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    protected static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not found.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
