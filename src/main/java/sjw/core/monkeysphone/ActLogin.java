/*
 * Login screen that sends the mail address and an encrypted password to AccountManager and, on
 * success, opens ActMain in place of itself. It also launches the account-recovery screen, the
 * sign-up wizard and a preview screen. The last two are launched for a result: a successful
 * preview leads into sign-up, and a successful sign-up logs in automatically with the returned
 * credentials. One click listener serves all five controls, and the auto-login toggle's selected
 * state decides whether the login is remembered.
 */
package sjw.core.monkeysphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import sjw.core.monkeysphone.util.AccountManager;
import sjw.core.monkeysphone.util.AccountManager.LoginCallback;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.Crypto;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ToastHelper;

public class ActLogin extends Activity {
    EditText mailInput, passInput;
    View loginButton, autoLoginBox, findPassButton, joinButton, previewButton;

    Activity activity;
    /**
     * Request codes that onActivityResult uses to tell which launched screen has returned.
     */
    final int requestPreview = 0, requestJoin = 1;

    /**
     * 회원가입 화면으로 진입한다.
     */
    protected void startJoin() {
        startActivityForResult(new Intent(activity,ActJoin.class),requestJoin);
    }


    /**
     * 로그인 체크를 하고 메인 화면으로 진입한다.
     */
    protected void login(String mail, String pass, final boolean autoLogin) {
        // The raw password is encrypted here, so callers, including the sign-up result path, pass
        // it unencrypted.
        AccountManager.checkLogin(activity,mail,Crypto.encrypt(pass) ,new LoginCallback() {
            @Override
            public void onSuccess(String encPass) {
                // Sets the encrypted preference to Y once, when encryption is enabled and Y is not
                // yet recorded.
                if(Crypto.enabled &&
                        !PrefHelper.getPref(activity,"encrypted").equals("Y")) {
                    PrefHelper.setPref(activity, "encrypted", "Y");
                }

                // Stores the auto-login choice as Y or N in preferences.
                PrefHelper.setPref(activity, "mLogin", autoLogin ? "Y" : "N");

                Intent i = new Intent(activity, ActMain.class);
                // CLEAR_TOP followed by finish means the login screen does not stay under the main
                // screen.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The encrypted password returned by the check goes to the main screen through the
                // intent extra named by passwordTempKey.
                i.putExtra(AccountManager.passwordTempKey, encPass);
                startActivity(i);
                finish();
            }

            // Nothing is done here on failure, so the user stays on this screen with the fields as
            // they were.
            @Override
            public void onFailure(String Key, String Message) {
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK continues: a finished preview leads to sign-up, and a finished sign-up
        // leads to an automatic login.
        if (requestCode == requestPreview) {
            if (resultCode == RESULT_OK) {
                startJoin();
            }
        } else if (requestCode == requestJoin) {
            if (resultCode == RESULT_OK) {
                // 회원가입 성공 결과가 넘어옴
                login(data.getStringExtra("mail"), data.getStringExtra("pass"), true);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        activity = this;
        if(PrefHelper.getPref(activity,"mAlwaysOn").equals("Y")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        loginButton = findViewById(R.id.btn_login_ok);
        autoLoginBox = findViewById(R.id.iv_login_autologin);
        findPassButton = findViewById(R.id.btn_login_findpass);
        joinButton = findViewById(R.id.btn_login_join);
        previewButton = findViewById(R.id.btn_login_preview);
        mailInput = (EditText) findViewById(R.id.et_login_mail);
        passInput = (EditText) findViewById(R.id.et_login_pass);

        View.OnClickListener onClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_login_autologin: {
                        // Toggles the selected state, which login reads as the auto-login choice.
                        v.setSelected(!v.isSelected());
                        break;
                    }
                    case R.id.btn_login_findpass: {
                        startActivity(new Intent(activity, ActFind.class));
                        break;
                    }

                    case R.id.btn_login_join: {
                        startJoin();
                        break;
                    }

                    case R.id.btn_login_ok: {
                        String mail = mailInput.getText().toString();
                        String pass = passInput.getText().toString();

                        // Mail is checked before password, so with both blank only the mail prompt
                        // shows. No request is sent until both are filled.
                        if (CommonUtils.isEmptyOrNull(mailInput.getText().toString())) {
                            ToastHelper.show(activity, "이메일을 입력해 주세요.");
                        } else if (CommonUtils.isEmptyOrNull(passInput.getText().toString())) {
                            ToastHelper.show(activity, "비밀번호를 입력해 주세요.");
                        } else {
                            login(mail, pass, autoLoginBox.isSelected());

                        }
                        break;
                    }

                    case R.id.btn_login_preview: {
                        startActivityForResult(new Intent(activity, ActPreview.class), requestPreview);
                        break;
                    }
                }
            }
        };

        autoLoginBox.setOnClickListener(onClick);
        findPassButton.setOnClickListener(onClick);
        joinButton.setOnClickListener(onClick);
        loginButton.setOnClickListener(onClick);
        previewButton.setOnClickListener(onClick);

        // Auto-login starts switched on.
        autoLoginBox.setSelected(true);

        // The preview entry is made visible on every creation.
        previewButton.setVisibility(View.VISIBLE);

    }
}
