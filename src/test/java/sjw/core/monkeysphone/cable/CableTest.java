package sjw.core.monkeysphone.cable;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import sjw.core.monkeysphone.ActCableDetail;
import sjw.core.monkeysphone.ActMain;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.StandInTest;
import sjw.core.monkeysphone.dialog.CableChoiceDialog;
import sjw.core.monkeysphone.dialog.DlgListYogum;
import sjw.core.monkeysphone.dialog.LoadDialog;
import sjw.core.monkeysphone.dialog.SaveDialog;
import sjw.core.monkeysphone.dialog.SpinnerDialog;
import sjw.core.monkeysphone.dialog.TelecomChoiceDialog;
import sjw.core.monkeysphone.dialog.TvPlusDialog;
import sjw.core.monkeysphone.util.BasicDialog;

/** Opens the cable quote the way ActMain does and picks products as a user would. */
public abstract class CableTest extends StandInTest {

    /** ActMain's cable entry with the given carrier button, then the started screen. */
    protected ActCableDetail openCable(int carrierButton) throws Exception {
        // Logs in first, as the main screen expects.
        loggedIn();
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        click(main, R.id.btn_main_cable);
        shown(TelecomChoiceDialog.class).findViewById(carrierButton).performClick();
        // The started intent carries the carrier picked in the dialog.
        Intent intent = nextStarted(main);
        return Robolectric.buildActivity(ActCableDetail.class, intent).setup().get();
    }

    /** Opens a product button's choice dialog, picks row `row` (sub choice `sub`, -1 = the row) and confirms. */
    protected void choose(ActCableDetail cable, int button, int row, int sub) throws Exception {
        click(cable, button);
        pickChoice(row, sub);
    }

    /** The laid-out row of a dialog's list, or null while it loads. */
    protected static View row(RecyclerView list, int position) {
        // RecyclerView binds no rows until measured and laid out. A fixed 1000 × 2000 area binds
        // only the rows that fit, so a row further down returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Confirms row `row` (its sub choice `sub`) of the first list of the open choice dialog. */
    protected static void pickChoice(int row, int sub) throws Exception {
        // Only the first list of the dialog is searched.
        CableChoiceDialog dialog = shown(CableChoiceDialog.class);
        RecyclerView list = dialog.findViewById(R.id.rl_cablelist_list1).findViewById(R.id.lv_cablelist);
        // The list fills asynchronously, so the test waits until the row is bound.
        waitFor(() -> row(list, row) != null);
        View item = row(list, row);
        if (sub < 0)
            item.performClick();
        else
            ((ViewGroup) item.findViewById(R.id.ll_cablelist_item_container)).getChildAt(sub).performClick();
        dialog.findViewById(R.id.btn_dlg_ok).performClick();
    }

    /** An SKB quote with internet, TV, one mobile line and the 온가족할인 10년 bundle with the new TV plus. */
    protected ActCableDetail bundled() throws Exception {
        // Builds the shared starting point for the bundle, link and lines tests.
        ActCableDetail cable = openCable(R.id.iv_act_loading_skb);
        chooseInternetAndTv(cable);
        addLine(cable, R.id.ll_cable_user1, 1);
        click(cable, R.id.btn_cable_gulhab);
        waitFor(() -> shown(SpinnerDialog.class) != null);
        spin("온가족할인 10년");
        TvPlusDialog tvPlus = shown(TvPlusDialog.class);
        tvPlus.findViewById(R.id.btn_tvplus_new).performClick();
        tvPlus.findViewById(R.id.btn_dlg_ok).performClick();
        return cable;
    }

    /** Taps a mobile line slot, picks row `row` of the plan list and waits for the line. */
    protected static void addLine(ActCableDetail cable, int slot, int row) throws Exception {
        click(cable, slot);
        pick(cable, DlgListYogum.class, row);
        // The slot shows the plan name only after the picker's result is handled.
        waitFor(() -> !text(cable.findViewById(slot), R.id.tv_cable_yogum_name).isEmpty());
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Internet (first plan with its WiFi) and TV (first plan with its set-top), as a user picks them. */
    protected void chooseInternetAndTv(ActCableDetail cable) throws Exception {
        choose(cable, R.id.btn_cable_set_internet, 0, 0);
        choose(cable, R.id.btn_cable_set_televi, 0, 0);
    }

    /** Saves through the screen's save dialog under the customer's name. */
    protected SaveDialog save(ActCableDetail cable, String name) {
        click(cable, R.id.btn_cable_save);
        SaveDialog dialog = shown(SaveDialog.class);
        ((EditText) dialog.findViewById(R.id.et_save_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_save_phone)).setText("010-2222-3333");
        dialog.findViewById(R.id.btn_dlg_ok).performClick();
        return dialog;
    }

    /** Taps a row of the load dialog's list and confirms the question. */
    protected static void pickSaved(LoadDialog dialog, int position) throws Exception {
        RecyclerView list = dialog.findViewById(R.id.lv_load);
        waitFor(() -> row(list, position) != null);
        row(list, position).performClick();
        shown(BasicDialog.class).findViewById(R.id.btn_dlg_ok).performClick();
    }

    /** The price text of a result row (e.g. R.id.rl_cable_result_internet) of the before or after panel. */
    protected static String price(ActCableDetail cable, boolean sale, int row) {
        return ((TextView) cable.findViewById(sale ? R.id.rl_cable_result_sale : R.id.rl_cable_result_normal)
                .findViewById(row).findViewById(R.id.tv_cable_result_item_price)).getText().toString();
    }

    /** Runs the picker the screen started for result, taps its row and hands the result back. */
    protected static <T extends Activity> T pick(Activity screen, Class<T> picker, int row) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        T dlg = Robolectric.buildActivity(picker, started.intent).setup().get();
        ViewGroup rows = dlg.findViewById(R.id.ll_dlg_list_items);
        // The row index must exist once loading finishes, otherwise the wait never succeeds.
        waitFor(() -> rows.getChildCount() > row);
        rows.getChildAt(row).performClick();
        // The result is handed back by hand, because the picker is built apart from the screen
        // that started it.
        shadowOf(screen).receiveResult(started.intent, shadowOf(dlg).getResultCode(), shadowOf(dlg).getResultIntent());
        return dlg;
    }

    /** Taps the entry holding the given text in the latest SpinnerDialog. */
    protected static void spin(String label) throws Exception {
        RecyclerView list = shown(SpinnerDialog.class).findViewById(R.id.lv_spinner);
        waitFor(() -> row(list, 0) != null);
        // Only rows bound by row() are searched. An unbound row gives null, which texts() turns
        // into "", so an entry below the laid-out area ends in the AssertionError.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (texts(row(list, i)).contains(label)) {
                row(list, i).performClick();
                return;
            }
        throw new AssertionError("no entry " + label);
    }

    protected static String texts(View root) {
        // The text of each TextView is followed by "|", depth first. A row with "12개월 째" and
        // "127,600원" gives "12개월 째|127,600원|".
        StringBuilder out = new StringBuilder(root instanceof TextView ? ((TextView) root).getText() + "|" : "");
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
            out.append(texts(((ViewGroup) root).getChildAt(i)));
        return out.toString();
    }

    /** The next started intent for the given screen (the started list is shared by all activities). */
    protected static Intent startedFor(Class<?> screen) throws Exception {
        // Uses a one-slot array because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each intent read here is used up, so started intents for other screens are dropped
            // while searching.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (screen.getName().equals(started(i)))
                    found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /** Lets requests that nothing on screen waits for answer (about a second). */
    protected static void settle() throws Exception {
        // Ten steps of 100 ms on the main looper, each with a short real sleep so background
        // threads can post their answers.
        for (int i = 0; i < 10; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The total line of the before (normal) or after (sale) bundle panel. */
    protected static String total(ActCableDetail cable, boolean sale) {
        return ((TextView) cable.findViewById(sale ? R.id.rl_cable_result_sale : R.id.rl_cable_result_normal)
                .findViewById(R.id.tv_cable_result)).getText().toString();
    }
}
