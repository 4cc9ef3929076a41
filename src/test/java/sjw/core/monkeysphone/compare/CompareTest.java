package sjw.core.monkeysphone.compare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import sjw.core.monkeysphone.ActMain;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.StandInTest;
import sjw.core.monkeysphone.dialog.SpinnerDialog;
import sjw.core.monkeysphone.dialog.TelecomChoiceDialog;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.LoadingDialog;

/** Shared steps of the compare, search and calculator jobs: open screens from ActMain, answer the pickers. */
public abstract class CompareTest extends StandInTest {

    /** Clicks the given ActMain entry and builds the activity it starts. */
    protected <T extends Activity> T fromMain(int button) throws Exception {
        // Logs in before ActMain is built, so its entries start their screens.
        loggedIn();
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        click(main, button);
        return open(nextStarted(main));
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        // The started intent names the class. Building the activity with that intent keeps its
        // extras.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        T screen = (T) Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the compare screens load their columns 200 ms later
        return screen;
    }

    /** Opens the list the screen started for a result, clicks its row and hands the answer back. */
    protected static void pickRow(Activity screen, int row) throws Exception {
        pickRow(screen, null, row);
    }

    /** The same, in the list's category (maker) of the given name; null keeps the one the list opens with. */
    protected static void pickRow(Activity screen, String category, int row) throws Exception {
        Intent request = nextStarted(screen);
        Activity list = open(request);
        ViewGroup categories = list.findViewById(R.id.ll_list_category);
        ViewGroup items = list.findViewById(R.id.ll_dlg_list_items);
        // the rows of the category the list opens with come first; then the chosen one's
        waitFor(() -> category == null || items.getChildCount() > 0);
        for (int i = 0; category != null && i < categories.getChildCount(); i++)
            if (category.equals(((TextView) categories.getChildAt(i)).getText().toString()))
                categories.getChildAt(i).performClick();
        waitFor(() -> items.getChildCount() > row);
        items.getChildAt(row).performClick();
        // Hands the list's result to the requesting screen as if the list had finished.
        shadowOf(screen).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        settle();
    }

    /** Waits until the screens' requests have answered: each shows a LoadingDialog until then. */
    protected static void settle() throws InterruptedException {
        // Idles first, so the posted requests start and show their LoadingDialog before the check
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof LoadingDialog && d.isShowing())
                    return false;
            return true;
        });
    }

    /** Picks a carrier in the TelecomChoiceDialog that is showing. */
    protected static void pickCarrier(int carrierId) {
        shown(TelecomChoiceDialog.class).findViewById(carrierId).performClick();
    }

    protected static void ok() {
        shown(BasicDialog.class).findViewById(R.id.btn_dlg_ok).performClick();
        // Runs what the OK click posted before the caller looks at the next screen or dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the row of the SpinnerDialog that is showing. */
    protected static void pickSpinner(int row) throws InterruptedException {
        RecyclerView list = find(shown(SpinnerDialog.class).getWindow().getDecorView(), RecyclerView.class);
        // RecyclerView binds rows lazily, so this waits until the row has a view holder.
        waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    protected static <T extends View> T find(View root, Class<T> type) {
        // Depth-first search that includes the root. Returns null when no view has the type.
        if (type.isInstance(root))
            return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Columns are the container's children in order, starting at 0.
     */
    protected static View column(Activity compare, int i) {
        return ((ViewGroup) compare.findViewById(R.id.ll_compare_container)).getChildAt(i);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
