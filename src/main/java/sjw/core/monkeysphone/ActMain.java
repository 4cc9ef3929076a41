/*
 * Sets up the main screen and sends each of its buttons to a screen, a dialog or a logout call.
 * onCreate makes this activity the click listener of every button, then either prompts for a
 * password change or requests the main popup. In both cases it also loads the word and the notice
 * list and checks payment. The three requests answer asynchronously through onResponse overrides,
 * and each touches the views only when the result is "Y". The two new-consultation buttons go
 * through chooseCarrier and the two load buttons through chooseSaved, and both hand carriers to
 * the detail screen as "telecom" and "subTelecom" extras.
 */
package sjw.core.monkeysphone;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;

import sjw.core.monkeysphone.dialog.AppInfoDialog;
import sjw.core.monkeysphone.dialog.LoadDialog;
import sjw.core.monkeysphone.dialog.LoginCodeDialog;
import sjw.core.monkeysphone.dialog.PhotoZoomDialog;
import sjw.core.monkeysphone.dialog.PrintSettingDialog;
import sjw.core.monkeysphone.dialog.TelecomChoiceDialog;
import sjw.core.monkeysphone.model.ContractForm;
import sjw.core.monkeysphone.request.ImageRequest;
import sjw.core.monkeysphone.request.NoticeRequest;
import sjw.core.monkeysphone.request.PayRequest2;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.WordRequest;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.AccountManager;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.PrefHelper;

/**
 * Main screen after login: the main popup, word and notices, and one entry for each screen or flow.
 */
public class ActMain extends BaseLoginActivity implements View.OnClickListener {
    /**
     * Request code used by both ways into the profile screen: the temporary password prompt and
     * the profile button.
     */
    static final int REQUEST_PROFILE = 1;

    /**
     * Holds this screen so the anonymous listeners and requests below can pass it as the Context,
     * where a bare this would be the listener itself.
     */
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        activity = this;
        // The keep-screen-on flag is set only when the "mAlwaysOn" preference is exactly "Y"; any
        // other value leaves the normal screen timeout.
        if (PrefHelper.getPref(activity, "mAlwaysOn").equals("Y")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Every id here gets this activity as its click listener and is handled by a branch in
        // onClick. A new button needs an entry in both places, or its taps do nothing.
        int[] ids = {R.id.btn_main_phone, R.id.btn_main_phone_load, R.id.btn_main_cable, R.id.btn_main_cable_load,
                R.id.btn_main_compare, R.id.btn_main_search, R.id.btn_main_profile, R.id.btn_main_terms,
                R.id.btn_main_vip, R.id.btn_main_logincode, R.id.btn_main_appinfo, R.id.btn_main_print_setting,
                R.id.btn_main_notice, R.id.btn_main_coupon, R.id.btn_main_callcenter, R.id.btn_main_logout};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        // Logged in with a temporary password: the member is sent to the profile to set a new one.
        String passwordTemp = getIntent().getStringExtra(AccountManager.passwordTempKey);
        // Either flag value counts as a temporary password. The prompt and the main popup never
        // open together. Without the prompt, the popup is shown unless the popup preference is
        // "N", so a missing preference still shows it.
        if (AccountManager.FLAG_TRUE.equals(passwordTemp) || AccountManager.FLAG_YES.equals(passwordTemp)) {
            new BasicDialog(activity).setMessage("임시 비밀번호로 로그인하였습니다.\n비밀번호를 변경해 주세요.")
                    .setOkButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // OK only opens the profile; the main popup is not requested in this
                            // branch.
                            startActivityForResult(new Intent(activity, ActProfileNew.class), REQUEST_PROFILE);
                        }
                    }).show();
        } else if (!"N".equals(PrefHelper.getOpenPopup(activity))) {
            requestMainPopup();
        }
        // The word and the notices load in both branches.
        requestMainWord();
        requestNotices();
        // The member's paid state is stored for this session (it is reset on logout).
        PayRequest2.checkPayment(activity, null);
    }

    void requestMainPopup() {
        new ImageRequest(activity, ImageRequest.ImagePage.MAIN) {
            @Override
            public void onResponse(int code, Response response) {
                // The popup needs a "Y" result and a non-empty message, which PhotoZoomDialog gets
                // as its image with an empty title. isFinishing stops a late answer from opening a
                // dialog over a screen that is closing.
                if (response.getResult().equals("Y") && !CommonUtils.isEmptyOrNull(response.getMessage())
                        && !isFinishing()) {
                    PhotoZoomDialog dialog = new PhotoZoomDialog(activity, "", response.getMessage());
                    dialog.setShowTodayCheckbox(true);
                    dialog.show();
                }
            }
        }.execute(true, false);
    }

    void requestMainWord() {
        new WordRequest(activity) {
            @Override
            public void onResponse(int code, Response response) {
                // On any other result the text view keeps what the layout gives it.
                if (response.getResult().equals("Y")) {
                    ((TextView) findViewById(R.id.tv_main_word)).setText(response.getMessage());
                }
            }
        }.execute(true, false);
    }

    void requestNotices() {
        new NoticeRequest(activity, NoticeRequest.NoticeType.simple_notice) {
            @Override
            public void onResponse(int code, Response response) {
                if (response.getResult().equals("Y")) {
                    RecyclerView list = (RecyclerView) findViewById(R.id.rv_main_notice);
                    // The layout manager and adapter are set only on success, so after a failure
                    // the list has no adapter and shows nothing. The response list is passed as a
                    // raw ArrayList.
                    list.setLayoutManager(new LinearLayoutManager(activity));
                    list.setAdapter(new NoticeAdapter(activity, (ArrayList) response.getList()));
                }
            }
        }.execute(true, false);
    }

    /** Picks a carrier, then opens a new consultation of the given screen for it. */
    void chooseCarrier(final Class<?> screen) {
        TelecomChoiceDialog dialog = new TelecomChoiceDialog(activity);
        dialog.setListener(new TelecomChoiceDialog.Listener() {
            @Override
            public void onSelected(DialogInterface dialog, Carrier major, Carrier minor) {
                // screen is the detail Activity class chosen in onClick. major and minor go as
                // "telecom" and "subTelecom", the same keys chooseSaved uses.
                Intent intent = new Intent(activity, screen);
                intent.putExtra("telecom", major);
                intent.putExtra("subTelecom", minor);
                startActivity(intent);
                // The carrier dialog is dismissed only after the screen has been started with the
                // chosen pair.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Lists the saved consultations; the picked one is opened by its idx and carriers. */
    void chooseSaved(final boolean dsMode, final Class<?> screen) {
        // dsMode is true for the phone list and false for the cable list, as onClick passes it.
        LoadDialog dialog = new LoadDialog(activity, dsMode);
        dialog.setOnPickListener(new LoadDialog.OnPickListener() {
            @Override
            public void onPicked(Object data) {
                Intent intent = new Intent(activity, screen);
                // The record's getRemark value goes out as "lIdx". data is cast to ContractForm,
                // so the picker must hand over ContractForm objects.
                intent.putExtra("lIdx", ((ContractForm) data).getRemark());
                // the screen sets up its header for the record's carrier before the record loads
                intent.putExtra("telecom", ((ContractForm) data).getCarrier());
                // getPreviousCarrier fills the "subTelecom" slot that chooseCarrier fills with the
                // minor carrier.
                intent.putExtra("subTelecom", ((ContractForm) data).getPreviousCarrier());
                startActivity(intent);
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Each branch matches one id from the array in onCreate; an id without a branch does
        // nothing.
        int id = v.getId();
        if (id == R.id.btn_main_phone) {
            chooseCarrier(ActPhoneDetail.class);
        } else if (id == R.id.btn_main_phone_load) {
            chooseSaved(true, ActPhoneDetail.class);
        } else if (id == R.id.btn_main_cable) {
            chooseCarrier(ActCableDetail.class);
        } else if (id == R.id.btn_main_cable_load) {
            chooseSaved(false, ActCableDetail.class);
        } else if (id == R.id.btn_main_compare) {
            startActivity(new Intent(activity, ActCompareTotal.class));
        } else if (id == R.id.btn_main_search) {
            startActivity(new Intent(activity, ActSearch.class));
        } else if (id == R.id.btn_main_profile) {
            startActivityForResult(new Intent(activity, ActProfileNew.class), REQUEST_PROFILE);
        } else if (id == R.id.btn_main_terms) {
            startActivity(new Intent(activity, ActTerms.class));
        } else if (id == R.id.btn_main_vip) {
            // The preview screen is opened with "_ISPAYBUTTON" set to true.
            startActivity(new Intent(activity, ActPreview.class).putExtra("_ISPAYBUTTON", true));
        } else if (id == R.id.btn_main_logincode) {
            LoginCodeDialog dialog = new LoginCodeDialog(activity);
            // A code that was used or replaced means the account moved to another device.
            dialog.setListener(new LoginCodeDialog.ResultListener() {
                @Override
                public void onResult(boolean moved) {
                    // Logout runs only when the dialog reports true; otherwise the session stays
                    // as it is.
                    if (moved) AccountManager.logout(activity, true, true);
                }
            });
            dialog.show();
        } else if (id == R.id.btn_main_appinfo) {
            new AppInfoDialog(activity).show();
        } else if (id == R.id.btn_main_print_setting) {
            new PrintSettingDialog(activity).show();
        } else if (id == R.id.btn_main_notice) {
            startActivity(new Intent(activity, ActNotice.class));
        } else if (id == R.id.btn_main_coupon) {
            startActivity(new Intent(activity, ActCoupon.class));
        } else if (id == R.id.btn_main_callcenter) {
            startActivity(new Intent(activity, ActCallCenter.class));
        } else if (id == R.id.btn_main_logout) {
            // The logout button goes through logoutRequest with false, a different call from the
            // logout that the login-code result makes.
            AccountManager.logoutRequest(activity, false);
        }
    }
}
