/*
 * Drives the account screens (login, the join wizard, id and password search, the preview and the
 * terms) and checks what each one shows or starts. Most tests first create a member with join,
 * then type into fields and click buttons on a freshly built activity. Replies from the server
 * arrive asynchronously, so tests poll with waitFor before reading a toast, a dialog text or the
 * next started intent. Session state is read back through PrefHelper: the stored idx and the
 * "mLogin" flag show whether a login was kept.
 */
package sjw.core.monkeysphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import sjw.core.monkeysphone.dialog.InputFormDialog;
import sjw.core.monkeysphone.dialog.LoginCodeDialog;
import sjw.core.monkeysphone.util.PrefHelper;

public class AccountJobsTest extends StandInTest {

    /**
     * Builds ActLogin through its whole setup lifecycle, fills both fields and presses OK. It does
     * not wait for any reply, so callers poll for what follows.
     */
    private ActLogin loginWith(String mail, String pass) {
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        type(login, R.id.et_login_mail, mail);
        type(login, R.id.et_login_pass, pass);
        click(login, R.id.btn_login_ok);
        return login;
    }

    @Test
    public void loginOpensMainAndKeepsTheSession() throws Exception {
        // join returns the new member's idx, which after a successful login must be exactly what
        // PrefHelper stores.
        String idx = join("user@test.kr", "pass1234", "010-1234-5678");
        ActLogin login = loginWith("user@test.kr", "pass1234");
        // The password field must mask what is typed.
        assertTrue(((EditText) login.findViewById(R.id.et_login_pass)).getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(ActMain.class.getName(), started(nextStarted(login)));
        assertEquals(idx, PrefHelper.getIdx(context));
        assertEquals("Y", PrefHelper.getPref(context, "mLogin"));
    }

    @Test
    public void loginWithEmptyMailAsksForIt() throws Exception {
        // An empty mail is refused on the device with a toast, so no activity is started and no
        // reply needs to be awaited.
        ActLogin login = loginWith("", "pass1234");
        assertEquals("이메일을 입력해 주세요.", toastText());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginWithWrongPasswordShowsTheServerMessage() throws Exception {
        join("user@test.kr", "pass1234", "010-1234-5678");
        ActLogin login = loginWith("user@test.kr", "wrong");
        // The refusal comes back from the server later, so the test polls until a dialog text
        // appears before comparing it.
        waitFor(() -> dialogText() != null);
        assertEquals("비밀번호가 일치하지 않습니다.", dialogText());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void newDeviceLogsInWithTheOldDevicesCode() throws Exception {
        join("user@test.kr", "pass1234", "010-1234-5678");
        ActLogin oldDevice = loginWith("user@test.kr", "pass1234");
        nextStarted(oldDevice);
        // ActMain is built directly, because the intent the login started is only recorded and not
        // launched.
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        click(main, R.id.btn_main_logincode);
        TextView codeView = shown(LoginCodeDialog.class).findViewById(R.id.tv_logincode_code);
        // The code is filled in only after the server answers, so the test waits until at least
        // six characters are shown.
        waitFor(() -> codeView.getText().length() >= 6);
        String code = codeView.getText().toString();

        // Clearing the idx and changing "mDeviceId" makes the next login come from a different
        // device for the same member, which is answered with a request for the code.
        PrefHelper.setIdx(context, "");
        PrefHelper.setPref(context, "mDeviceId", "new-device");
        ActLogin newDevice = loginWith("user@test.kr", "pass1234");
        waitFor(() -> shown(InputFormDialog.class) != null);
        Dialog input = shown(InputFormDialog.class);
        // The code goes into the first EditText of the input form.
        edits(input.findViewById(R.id.layout)).get(0).setText(code);
        input.findViewById(R.id.btn_dlg_ok).performClick();
        assertEquals(ActMain.class.getName(), started(nextStarted(newDevice)));
    }

    /**
     * Takes the wizard through its terms page and mail page. start may be null, in which case the
     * activity is built without an intent.
     */
    private ActJoin joinWizardUpToMail(Intent start, String mail) throws Exception {
        ActJoin join = Robolectric.buildActivity(ActJoin.class, start).setup().get();
        // The terms text is loaded from the server; pressing next before it arrives would not test
        // the agreement check.
        waitFor(() -> ((TextView) join.findViewById(R.id.tv_join_term_terms)).getText().toString().startsWith("제1조"));
        click(join, R.id.btn_join_next);
        // Next is refused with this toast until both checkboxes are ticked.
        assertEquals("이용약관에 동의해 주세요", toastText());
        click(join, R.id.cb_join_term_terms);
        click(join, R.id.cb_join_term_personal);
        click(join, R.id.btn_join_next);
        type(join, R.id.et_join_mail, mail);
        click(join, R.id.btn_join_next);
        return join;
    }

    @Test
    public void joinWizardCreatesTheMemberAndLogsIn() throws Exception {
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        click(login, R.id.btn_login_join);
        // ActJoin is started from the login screen so that its result can be handed back to that
        // same login below.
        Intent start = shadowOf(login).getNextStartedActivity();
        ActJoin join = joinWizardUpToMail(start, "new@test.kr");
        // The password page appears only after the server has accepted the mail.
        waitFor(() -> join.findViewById(R.id.et_join_pass) != null);
        type(join, R.id.et_join_pass, "pass1234");
        type(join, R.id.et_join_pass_confirm, "pass1234");
        assertTrue(((EditText) join.findViewById(R.id.et_join_pass)).getTransformationMethod() instanceof PasswordTransformationMethod);
        click(join, R.id.btn_join_next);
        type(join, R.id.et_join_name, "테스트매장");
        type(join, R.id.et_join_phone, "010-2222-3333");
        // sellers by name: the second field opens on a tap and shows the third
        ViewGroup sellers = join.findViewById(R.id.ll_join_seller_container);
        // The second field of the first seller row.
        EditText second = (EditText) ((ViewGroup) sellers.getChildAt(0)).getChildAt(1);
        ((EditText) ((ViewGroup) sellers.getChildAt(0)).getChildAt(0)).setText("김상담");
        assertEquals(InputType.TYPE_CLASS_TEXT, second.getInputType() & InputType.TYPE_MASK_CLASS);
        // A tap makes the second field focusable and shows the first field of the next row.
        second.performClick();
        assertTrue(second.isFocusable());
        assertTrue(((ViewGroup) sellers.getChildAt(1)).getChildAt(0).isShown());
        second.setText("이상담");
        click(join, R.id.btn_join_next);
        // The completion page appears only after the member has been created.
        waitFor(() -> join.findViewById(R.id.btn_join_complete_start) != null);
        click(join, R.id.btn_join_complete_start);
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
        // Robolectric does not return a finished activity's result by itself, so the test passes
        // it to ActLogin, which then logs in and opens ActMain.
        shadowOf(login).receiveResult(start, shadowOf(join).getResultCode(), shadowOf(join).getResultIntent());
        assertEquals(ActMain.class.getName(), started(nextStarted(login)));
        assertEquals("Y", PrefHelper.getPref(context, "mLogin"));
    }

    @Test
    public void joinWizardRefusesATakenId() throws Exception {
        join("user@test.kr", "pass1234", "010-1234-5678");
        ActJoin join = joinWizardUpToMail(null, "user@test.kr");
        waitFor(() -> dialogText() != null);
        assertEquals("해당 아이디는 이미 사용중입니다.", dialogText());
        // The password page never appears when the mail is already taken.
        assertNull(join.findViewById(R.id.et_join_pass));
    }

    @Test
    public void findShowsTheIdAndChecksThePasswordSearch() throws Exception {
        join("user@test.kr", "pass1234", "010-1234-5678");
        ActFind find = Robolectric.buildActivity(ActFind.class).setup().get();
        // Typed without dashes, the number still finds the member who joined with "010-1234-5678".
        type(find, R.id.et_findid_phone, "01012345678");
        click(find, R.id.btn_find_mail);
        waitFor(() -> dialogText() != null);
        assertEquals("가입하신 아이디는\nuse*@test.kr\n입니다.", dialogText());
        type(find, R.id.et_findpw_mail, "user@test.kr");
        click(find, R.id.btn_find_pass);
        // A password search without a phone number is stopped locally with a toast.
        assertEquals("가입할 때 입력했던 전화번호를 입력해 주세요.", toastText());
        type(find, R.id.et_findpw_phone, "010-9999-9999");
        click(find, R.id.btn_find_pass);
        // A wrong phone number gets the server's "no matching member" dialog.
        waitFor(() -> dialogText().startsWith("일치"));
        assertEquals("일치하는 회원 정보가 없습니다.", dialogText());
        type(find, R.id.et_findpw_phone, "010-1234-5678");
        click(find, R.id.btn_find_pass);
        waitFor(() -> dialogText().startsWith("임시"));
        // The regex keeps only the temporary password; (?s) lets ".*" run over the line breaks
        // after it.
        String temp = dialogText().replaceAll("(?s)임시 비밀번호는 (\\S+) 입니다.*", "$1");
        // ActMain sends a member who logged in with the temporary password to the profile screen
        Intent main = nextStarted(loginWith("user@test.kr", temp));
        ActMain home = Robolectric.buildActivity(ActMain.class, main).setup().get();
        // ActMain warns about the temporary-password login in a dialog before it moves on.
        waitFor(() -> dialogText().startsWith("임시 비밀번호로"));
        // Presses OK only on the dialog whose content is the warning just read.
        for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            if (d.findViewById(R.id.tv_dlg_content) != null && dialogText().equals(((TextView) d.findViewById(R.id.tv_dlg_content)).getText().toString()))
                d.findViewById(R.id.btn_dlg_ok).performClick();
        assertEquals(ActProfileNew.class.getName(), started(shadowOf(home).getNextStartedActivityForResult().intent));
    }

    @Test
    public void previewPlaysAVideoAndLeadsToJoin() throws Exception {
        ActPreview preview = Robolectric.buildActivity(ActPreview.class).setup().get();
        // The video URLs arrive from the server; the second one being non-empty means the list is
        // loaded.
        waitFor(() -> !preview.videoUrls[1].isEmpty());
        click(preview, R.id.iv_preview_phone_back);
        Intent play = shadowOf(preview).getNextStartedActivity();
        assertEquals(ActPreviewPlayerView.class.getName(), started(play));
        // The player gets the video URL under the "_ID" extra.
        assertEquals("http://127.0.0.1:18080/files/preview/phone.mp4", play.getStringExtra("_ID"));
        click(preview, R.id.btn_preview_pay);
        // The pay button ends the preview with RESULT_OK, which the join flow can pick up.
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
    }

    @Test
    public void termsShowTheServersTextWithoutCheckboxes() throws Exception {
        ActTerms terms = Robolectric.buildActivity(ActTerms.class).setup().get();
        TextView personal = terms.findViewById(R.id.tv_join_term_personal);
        waitFor(() -> personal.getText().toString().startsWith("수집 항목"));
        // ActTerms reuses the join terms layout but hides its checkboxes.
        assertEquals(View.GONE, terms.findViewById(R.id.cb_join_term_terms).getVisibility());
        assertEquals(true, personal.getText().toString().startsWith("수집 항목"));
    }
}
