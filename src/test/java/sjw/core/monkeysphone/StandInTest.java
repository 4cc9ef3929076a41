package sjw.core.monkeysphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sjw.core.monkeysphone.request.MemberRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.util.Crypto;
import sjw.core.monkeysphone.util.PrefHelper;
import standin.StandInServer;

/** Runs each test against the server stand-in started in-process (state fresh per test). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public abstract class StandInTest {
    protected StandInServer server;
    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(18080);
        // Picasso takes its context from this provider, so it is set up before any screen loads an
        // image.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() throws Exception {
        // Requests still queued on HttpClient's worker would answer into the next test's main looper: let them
        // answer here first.
        java.lang.reflect.Field queue = sjw.core.monkeysphone.request.HttpClient.class.getDeclaredField("QUEUE");
        queue.setAccessible(true);
        // Each round waits up to 30 s for an empty task on the queue, then runs what it posted.
        // Three rounds also cover an answer that queues a further request.
        for (int i = 0; i < 3; i++) {
            ((java.util.concurrent.ExecutorService) queue.get(null)).submit(() -> { }).get(30, java.util.concurrent.TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
    }

    /** Runs the main looper until the condition holds (requests answer on HttpClient's thread); at most 10 s. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round is 100 ms of looper time plus a 20 ms real sleep. 200 rounds come to 20 s of
        // looper time and about 4 s of real time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives HttpClient's thread time to post its answer to the main looper.
            Thread.sleep(20);
        }
        // This final idle runs whatever was posted after the last check, including after a
        // timeout.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the given one started, waiting for it (requests answer asynchronously). */
    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Each call takes the started intent off Robolectric's queue, so a second call returns the
        // next one.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static String started(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** Message of the latest dialog (BasicDialog, WarningDialog, ...). */
    protected static String dialogText() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The search runs newest first and skips dialogs without tv_dlg_content, such as progress
        // dialogs. It returns null when none is found.
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView content = shown.get(i).findViewById(R.id.tv_dlg_content);
            if (content != null)
                return content.getText().toString();
        }
        return null;
    }

    /** The latest shown dialog of the given type (progress dialogs come and go in between). */
    protected static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        // The last matching dialog in show order wins. The result is null when none of the type
        // was shown.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (type.isInstance(d))
                found = type.cast(d);
        return found;
    }

    protected static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        // The app's toasts carry a custom view holding tv_test_toast. The result is null when no
        // toast was shown.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.tv_test_toast)).getText().toString();
    }

    /** The EditTexts under a view (dialogs add their input fields in code). */
    protected static List<EditText> edits(View root) {
        List<EditText> out = new ArrayList<>();
        if (root instanceof EditText)
            out.add((EditText) root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
            out.addAll(edits(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Joins a member through the app's MemberRequest JOIN; returns its m_idx. */
    protected String join(String mail, String pass, String hp) throws InterruptedException {
        final Response[] out = new Response[1];
        MemberRequest r = new MemberRequest(context, MemberRequest.MemberMode.JOIN) {
            @Override
            public void onResponse(int code, Response response) {
                out[0] = response;
            }
        };
        r.addParam("m_id", mail);
        // The password is sent through Crypto.encrypt, the same form as the stored mPass below.
        r.addParam("m_pass", Crypto.encrypt(pass));
        r.addParam("m_hp", hp);
        r.addParam("m_name", "테스트매장");
        r.execute(true, false);
        waitFor(() -> out[0] != null);
        // For JOIN the new member's m_idx comes back as the message.
        return out[0].getMessage();
    }

    /** Joins and stores the session as a login does. */
    protected String loggedIn() throws InterruptedException {
        String idx = join("user@test.kr", "pass1234", "010-1234-5678");
        // These are the preferences a login leaves, which later screens read as the session.
        PrefHelper.setIdx(context, idx);
        PrefHelper.setPref(context, "mMail", "user@test.kr");
        PrefHelper.setPref(context, "mPass", Crypto.encrypt("pass1234"));
        return idx;
    }
}
