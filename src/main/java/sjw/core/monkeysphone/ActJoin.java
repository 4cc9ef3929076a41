/*
 * Multi-step sign-up wizard that swaps five JoinStepFragment pages inside one container: terms,
 * mail address, password, personal info and a completion page. The step field records the page on
 * screen and indexes pages, stepTitles and the STEP_ constants alike. Values collected along the
 * way arrive through the public setters. The Next button validates the current page before
 * advancing: at the mail step it checks availability with the server, and at the info step it
 * sends the join request. finishWithResult hands the mail and password back to the caller.
 */
package sjw.core.monkeysphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import sjw.core.monkeysphone.join.CompleteFragment;
import sjw.core.monkeysphone.join.InfoFragment;
import sjw.core.monkeysphone.join.JoinStepFragment;
import sjw.core.monkeysphone.join.MailFragment;
import sjw.core.monkeysphone.join.PasswordFragment;
import sjw.core.monkeysphone.join.TermsFragment;
import sjw.core.monkeysphone.request.MemberRequest;
import sjw.core.monkeysphone.request.MemberRequest.MemberMode;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.Crypto;
import sjw.core.monkeysphone.util.PrefHelper;

public class ActJoin extends FragmentActivity {

    Activity activity;

    View nextButton, backButton;

    TextView titleView;

    /**
     * Built in onCreate in STEP_ order, so pages[STEP_INFO] is the info page. Adding a step means
     * keeping this array, the constants and stepTitles aligned.
     */
    JoinStepFragment[] pages;
    private String password;
    private String mail;
    private String name;
    private String phone;
    private String joinCourse = "";
    /**
     * Starts with ten empty slots. submitJoin sends one m_sellerN parameter per slot, so replacing
     * the array through setSellers changes how many are sent.
     */
    private String[] sellers = new String[10];
    public static int STEP_TERMS = 0, STEP_ID = 1, STEP_PASSWORD = 2, STEP_INFO = 3, STEP_DONE = 4;
    /**
     * There are five titles, so the header counter always reads out of 5.
     */
    String[] stepTitles = new String[]{"이용약관", "이메일 주소 입력", "비밀번호 입력", "정보 입력", "회원가입 완료"};

    int step = STEP_TERMS;


    /**
     * Sets button visibility, picks a slide animation by direction, swaps the page and sets the
     * title, and only then records the new step.
     */
    private void showStep(int nextStep) {

        if (nextStep == STEP_DONE) {
            backButton.setVisibility(View.GONE);
        } else if (nextStep == STEP_TERMS) {
            // INVISIBLE keeps the back button's space on the first page, while GONE on the last
            // page drops it entirely.
            backButton.setVisibility(View.INVISIBLE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
        nextButton.setVisibility(nextStep == STEP_DONE ? View.GONE : View.VISIBLE);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        JoinStepFragment next = pages[nextStep];

        // Compares against the old step before it is overwritten below. Forward moves (e.g. 1 to
        // 2) slide left and backward moves slide right. An equal step, as in the first call from
        // onCreate, uses the default transition.
        if (step < nextStep) {
            transaction.setCustomAnimations(R.anim.tr_in_left, R.anim.tr_out_left);
        } else if (step > nextStep) {
            transaction.setCustomAnimations(R.anim.tr_in_right, R.anim.tr_out_right);
        }

        transaction.replace(R.id.fl_join_container, next);
        // Allows the commit even after state has been saved, since this can run from a network
        // callback. In that case the page change may be lost on restore.
        transaction.commitAllowingStateLoss();

        setTitle(nextStep);
        // Must stay last, because the animation choice above reads the previous value and the
        // button handlers read this one.
        step = nextStep;
    }


    private void submitJoin() {
        MemberRequest r = new MemberRequest(activity, MemberMode.JOIN) {

            @Override
            public void onResponse(int code, Response response) {
                // On success the server's message is stored as the member idx and then the
                // completion page is shown. Any other result keeps the info page and shows the
                // message in a dialog.
                if (response.getResult().equals("Y")) {
                    PrefHelper.setIdx(activity, response.getMessage());
                    showStep(STEP_DONE);

                } else {
                    new BasicDialog(activity).setMessage(response.getMessage()).setOkButton(null).show();
                }
            }
        };
        r.addParam("UNIQ", CommonUtils.getDeviceId2(activity));
        r.addParam("REGI", PrefHelper.getRegId(activity));
        r.addParam("m_id", mail);
        // The password is encrypted before sending and flagged by encrypted=Y; the mail address
        // fills both m_id and m_email.
        r.addParam("m_pass", Crypto.encrypt(password));
        r.addParam("encrypted", "Y");
        r.addParam("m_name", name);
        r.addParam("m_hp", phone);
        r.addParam("m_email", mail);
        r.addParam("m_joincourse", joinCourse);
        r.addParam("m_model", Build.MODEL);
        // Null seller slots are sent as empty strings, so every index from m_seller1 up to the
        // array length is present. With the default array that is m_seller1 to m_seller10.
        for (int i = 0; i < sellers.length; i++) {
            r.addParam("m_seller" + (i + 1), sellers[i] != null ? sellers[i] : "");
        }
        r.execute(true, true);
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setSellers(String[] sellers) {
        this.sellers = sellers;
    }

    /**
     * Reuses the launching intent as the result and puts the mail and the unencrypted password in
     * it. ActLogin reads these extras and encrypts the password itself when logging in.
     */
    public void finishWithResult() {
        Intent data = getIntent();
        data.putExtra("mail", mail);
        data.putExtra("pass", password);
        setResult(RESULT_OK, data);
        finish();
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String hyphonedPhone) {
        this.phone = hyphonedPhone;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.tr_in_30_right, R.anim.tr_out_right);
    }

    @Override
    public void onBackPressed() {
        // Before completion, leaving asks for confirmation and only the dialog's OK button
        // finishes. On the completion page the screen simply closes.
        if (step != STEP_DONE) {
            BasicDialog alert = new BasicDialog(activity);
            alert.setMessage("회원가입중입니다. 취소하시겠습니까?");
            alert.setOkButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            alert.setCancelButton(null);
            alert.show();
        } else {
            finish();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.tr_in_left, R.anim.tr_out_30_left);
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.act_join);
        if(PrefHelper.getPref(activity,"mAlwaysOn").equals("Y")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        titleView = (TextView) findViewById(R.id.tv_join_title);
        pages = new JoinStepFragment[]{new TermsFragment(), new MailFragment(), new PasswordFragment(), new InfoFragment(), new CompleteFragment()};

        nextButton = findViewById(R.id.btn_join_next);
        backButton = findViewById(R.id.btn_join_back);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every step must first pass its page's validate; nothing happens if it fails.
                if (pages[step].validate()) {
                    // At the mail step the server must report the ID as free before the password
                    // page appears. Otherwise a dialog says it is already in use.
                    if (step == STEP_ID) {
                        MemberRequest r = new MemberRequest(activity, MemberMode.ID_CHECK) {
                            @Override
                            public void onResponse(int code, Response response) {
                                if (response.getResult().equals("Y")) {
                                    showStep(step + 1);
                                } else {
                                    new BasicDialog(activity).setMessage("해당 아이디는 이미 사용중입니다.").setOkButton(null).show();
                                }
                            }
                        };
                        r.addParam("m_id", mail);
                        r.execute(true, true);
                    } else if (step < STEP_INFO) {
                        showStep(step + 1);
                    } else if (step == STEP_INFO) {
                        // The info step submits instead of advancing; submitJoin moves to the
                        // completion page only on success.
                        submitJoin();
                    }
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first page, back closes the wizard; on any other page it goes one page
                // back.
                if (step == STEP_TERMS) {
                    finish();
                } else {
                    showStep(step - 1);
                }
            }
        });
        // step already equals STEP_TERMS here, so the first page appears without a custom
        // animation.
        showStep(STEP_TERMS);
    }


    @Override
    public void setTitle(int nextStep) {
        if (nextStep == STEP_DONE) {
            titleView.setText("회원가입");
        } else {
            titleView.setText("회원가입(" + (nextStep + 1) + "/" + stepTitles.length + ") - " + stepTitles[nextStep]);
        }
    }
}
