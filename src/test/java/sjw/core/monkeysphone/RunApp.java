package sjw.core.monkeysphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program as its launcher does, under Robolectric against the server stand-in, and prints each
 * screen it reaches: ActSplash, then ActLogin; a member (-Dmail, -Dpass) is joined and logged in to ActMain.
 * Not a test: run it with `mvn -q -B test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false`.
 */
public class RunApp extends StandInTest {

    @Test
    public void run() throws Exception {
        // Both values fall back to a demo account when the system properties are absent; the same
        // pair is joined and then typed, so the login matches the member just created.
        String mail = System.getProperty("mail", "demo@monkeysphone.kr");
        String pass = System.getProperty("pass", "demo1234");
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        print(splash);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the permission request; granting it, dropping the started
        // permission screen and calling onRequestPermissionsResult with a zero-filled array (zero
        // is PERMISSION_GRANTED) lets the splash go on.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(splash.getApplication()).grantPermissions(asked);
        shadowOf(splash).getNextStartedActivity();
        splash.onRequestPermissionsResult(0, asked, new int[asked.length]);

        Activity login = Robolectric.buildActivity(ActLogin.class, nextStarted(splash)).setup().get();
        print(login);
        join(mail, pass, "010-0000-0000");
        type(login, R.id.et_login_mail, mail);
        type(login, R.id.et_login_pass, pass);
        click(login, R.id.btn_login_ok);
        Intent next = nextStarted(login);
        // nextStarted gives null when nothing was started within its wait; the latest dialog's
        // message then says why the login was refused.
        if (next == null) {
            System.out.println("login failed: " + dialogText());
            return;
        }
        Activity main = Robolectric.buildActivity(ActMain.class, next).setup().get();
        // A condition that never holds makes waitFor run the main looper through all of its
        // rounds, so ActMain's requests can answer before the screen is printed.
        waitFor(() -> false);
        print(main);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children, even those that are visible
        // themselves.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        // The instanceof check sits in the loop condition, so a plain view runs the loop zero
        // times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            print(((ViewGroup) view).getChildAt(i));
    }
}
