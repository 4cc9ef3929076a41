/*
 * Account-recovery screen with two forms: one looks up the sign-up ID from a phone number, the
 * other requests a password lookup from a mail address plus a phone number. Both buttons share one
 * click listener that branches on the view id. It checks that the fields are filled, then sends a
 * MemberRequest and shows the response message in a dialog. The enter animation is set in onCreate
 * and the matching exit animation in finish.
 */
package sjw.core.monkeysphone;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import sjw.core.monkeysphone.request.MemberRequest;
import sjw.core.monkeysphone.request.MemberRequest.MemberMode;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ToastHelper;

public class ActFind extends Activity {
    /**
     * Held so the anonymous listener and the request callbacks can pass this screen as their
     * context.
     */
    Activity activity;

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that the leftward exit animation replaces the default one.
        // This applies to every close, including the one from the password dialog.
        overridePendingTransition(R.anim.tr_in_30_left, R.anim.tr_out_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before setContentView so the slide-in from the right plays as the screen opens.
        overridePendingTransition(R.anim.tr_in_right, R.anim.tr_out_30_right);
        super.onCreate(savedInstanceState);
        activity = this;

        // Keeps the display awake only when the stored mAlwaysOn preference is exactly "Y".
        if(PrefHelper.getPref(activity, "mAlwaysOn").equals("Y")==true){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        setContentView(R.layout.act_find);

        final EditText findIdPhone = (EditText) findViewById(R.id.et_findid_phone);
        final EditText findPwMail = (EditText) findViewById(R.id.et_findpw_mail);
        final EditText findPwPhone = (EditText) findViewById(R.id.et_findpw_phone);

        View findMail = findViewById(R.id.btn_find_mail);
        View findPass = findViewById(R.id.btn_find_pass);

        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_find_mail: {
                        String phone = findIdPhone.getText().toString();
                        // Only a non-empty phone number is sent; a blank one gets a toast prompt
                        // and no request is made.
                        if (!CommonUtils.isEmptyOrNull(phone)) {
                            MemberRequest r = new MemberRequest(activity, MemberMode.ID_SEARCH) {
                                @Override
                                public void onResponse(int code, Response response) {
                                    // Shows the server's message whatever the code, so a found ID
                                    // and a not-found reply both reach the user this way.
                                    new BasicDialog(activity).setMessage(response.getMessage()).setOkButton(null).show();
                                }
                            };

                            r.addParam("m_hp", phone);
                            r.execute(true, true);
                        } else {
                            ToastHelper.show(activity, "가입할 때 입력했던 전화번호를 입력해 주세요.");
                        }
                    }
                    break;

                    case R.id.btn_find_pass: {
                        String mail = findPwMail.getText().toString();
                        String phone = findPwPhone.getText().toString();

                        // Mail is checked before phone, so when both are blank only the mail
                        // prompt appears.
                        if (CommonUtils.isEmptyOrNull(mail)) {
                            ToastHelper.show(activity, "가입할 때 입력했던 메일 주소를 입력해 주세요.");
                        } else if (CommonUtils.isEmptyOrNull(phone)) {
                            ToastHelper.show(activity, "가입할 때 입력했던 전화번호를 입력해 주세요.");
                        } else {
                            MemberRequest r = new MemberRequest(activity, MemberMode.PASSWORD_SEARCH) {
                                @Override
                                public void onResponse(int code, Response response) {
                                    // Unlike the ID lookup, confirming this dialog closes the
                                    // screen and returns to whatever opened it.
                                    new BasicDialog(activity).setMessage(response.getMessage()).setOkButton(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    }).show();

                                }
                            };

                            r.addParam("m_id", mail);
                            r.addParam("m_hp", phone);
                            // Marks the request as using the encrypted scheme, the same flag the
                            // join request sends.
                            r.addParam("encrypted", "Y");
                            r.execute(true, true);
                        }
                    }
                    break;
                }
            }
        };

        // Both buttons use the one listener, and the switch on getId tells them apart.
        findMail.setOnClickListener(onClick);
        findPass.setOnClickListener(onClick);
    }
}
