package sjw.core.monkeysphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import sjw.core.monkeysphone.dialog.WarningDialog;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.PrefHelper;
import standin.StandInServer;

public class StartJobsTest extends StandInTest {

    /** Builds the splash and grants what its permission dialog asks for, as a user does. */
    private ActSplash startSplash() {
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The request is only recorded; granting it to the application and passing a zero-filled
        // result array, all PERMISSION_GRANTED, replays the system's answer.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(splash.getApplication()).grantPermissions(asked);
        shadowOf(splash).getNextStartedActivity(); // the system's permission screen
        splash.onRequestPermissionsResult(0, asked, new int[asked.length]);
        return splash;
    }

    @Test
    public void splashChecksVersionAndOpensLogin() throws Exception {
        ActSplash splash = startSplash();
        assertEquals(ActLogin.class.getName(), started(nextStarted(splash)));
        // On the way to the login screen the splash also leaves a non-empty registration id in the
        // preferences.
        assertEquals(false, PrefHelper.getRegId(context).isEmpty());
    }

    @Test
    public void splashLogsInAutomaticallyWhenSaved() throws Exception {
        loggedIn();
        // loggedIn stores the index, mail and encrypted password; with these two flags also set to
        // Y the splash is expected to skip ActLogin.
        PrefHelper.setPref(context, "mLogin", "Y");
        PrefHelper.setPref(context, "encrypted", "Y");
        ActSplash splash = startSplash();
        assertEquals(ActMain.class.getName(), started(nextStarted(splash)));
    }

    @Test
    public void splashAsksForTheUpdateWhenTheServerHasANewerVersion() throws Exception {
        server.stop();
        Path data = Files.createTempDirectory("standin-data");
        for (Path f : Files.newDirectoryStream(Paths.get("stubs/server/data")))
            Files.copy(f, data.resolve(f.getFileName()));
        Path settings = data.resolve("settings.properties");
        // For example version=1.0.0 becomes version=99.0, which the splash must treat as newer
        // than the installed app.
        Files.write(settings, new String(Files.readAllBytes(settings), "UTF-8").replace("version=1.0.0", "version=99.0").getBytes("UTF-8"));
        server = StandInServer.start(18080, data);
        ActSplash splash = startSplash();
        waitFor(() -> shown(WarningDialog.class) != null);
        shown(WarningDialog.class).findViewById(R.id.btn_dlg_ok).performClick();
        Intent store = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=sjw.core.monkeysphone", store.getDataString());
        // Besides opening the store page, the splash finishes itself.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashRetriesTheVersionCheckWhenTheServerIsDown() throws Exception {
        server.stop();
        // With the server stopped before the splash is built, the version check fails and the
        // splash shows the connection error.
        ActSplash splash = startSplash();
        waitFor(() -> dialogText() != null);
        assertEquals("서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.", dialogText());
        // The server is started again before the dialog is confirmed, so the retry that the
        // confirm triggers reaches it and the splash goes on to ActLogin.
        server = StandInServer.start(18080);
        shown(BasicDialog.class).findViewById(R.id.btn_dlg_ok).performClick();
        assertEquals(ActLogin.class.getName(), started(nextStarted(splash)));
    }
}
