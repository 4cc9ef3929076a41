/*
 * Shows a preview screen with four video buttons and one action button whose role comes from the
 * launching intent. onCreate wires the buttons, then loadPreviewList() fetches the video URL list
 * into videoUrls. The click handlers read that array at click time, so they see URLs that arrive
 * later. In pay mode, the action button runs a payment request that opens a web page with request
 * code 0; otherwise it returns RESULT_OK and closes. onActivityResult relays a RESULT_OK from that
 * page and closes the screen.
 */
package sjw.core.monkeysphone;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sjw.core.monkeysphone.request.CompareUrlRequest;
import sjw.core.monkeysphone.request.PayRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ServerUrls;
import sjw.core.monkeysphone.util.ToastHelper;

public class ActPreview extends Activity {
    Activity activity;
    View payButton;
    View[] compareButtons;

    boolean loaded = false;
    final int index = 0;
    String videoUrl1 = "";
    String videoUrl2 = "";
    String videoUrl3 = "";
    String videoUrl4 = "";
    /**
     * Slots are filled by position from the server list. Each starts empty, and a button whose
     * slot is still empty shows a not-ready toast instead of playing.
     */
    String[] videoUrls = new String[]{videoUrl1, videoUrl2, videoUrl3, videoUrl4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_preview);

        activity = this;

        payButton = findViewById(R.id.btn_preview_pay);
        // Button order matches slot order: the first button plays videoUrls[0], the second
        // videoUrls[1], and so on.
        compareButtons = new View[]{
                findViewById(R.id.iv_preview_compare_back),
                findViewById(R.id.iv_preview_phone_back),
                findViewById(R.id.iv_preview_cable_back),
                findViewById(R.id.iv_preview_search_back)
        };

        loadPreviewList();

        // 구매할지 가입할지 호출 결정
        try {
            // The "_ISPAYBUTTON" extra, false by default, selects the pay flow; otherwise the
            // button becomes a sign-up button.
            boolean isPayButton = getIntent().getBooleanExtra("_ISPAYBUTTON", false);
            if (isPayButton) {
                ((TextView) payButton).setText("VIP 종사자 인증");
                payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new PayRequest(activity, PayRequest.PayMode.PAY) {
                            @Override
                            public void onResponse(int requestId, Response response) {
                                // Only a "Y" result opens a page; any other result leaves the
                                // screen unchanged.
                                if (response.getResult().equals("Y")) {
                                    String url = response.getMessage();
                                    String key = getResources().getString(R.string.url_pay_login);
                                    // When the returned URL contains the pay-login marker
                                    // resource, it is replaced by the server's pay-login URL. If
                                    // the message also carries autoLogin=Y, a query string is
                                    // appended with auto-login and encryption set to Y, plus the
                                    // stored "mMail" and "mPass" preferences as id and password.
                                    if (url.contains(key)) {
                                        url = ServerUrls.getPayLoginUrl(activity);

                                        String autoLoginKey = getResources().getString(R.string.key_pay_login_autoLogin);
                                        String autoLoginYes = autoLoginKey + "=Y";
                                        if (response.getMessage().contains(autoLoginYes)) {
                                            url = url + "?" +
                                                    getResources().getString(R.string.key_pay_login_autoLogin) + "=Y&" +
                                                    getResources().getString(R.string.key_pay_login_encryption) + "=Y&" +
                                                    getResources().getString(R.string.key_pay_login_id) + "=" + PrefHelper.getPref(activity, "mMail") + "&" +
                                                    getResources().getString(R.string.key_pay_login_pw) + "=" + PrefHelper.getPref(activity, "mPass");
                                        }
                                    }

                                    // If starting the view intent throws, a toast asks the user to
                                    // contact support and the exception is logged.
                                    try {
                                        Intent myWebLink = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        // Request code 0 is what onActivityResult checks to
                                        // recognise the return from this page.
                                        startActivityForResult(myWebLink, 0);
                                    } catch (Exception e) {
                                        ToastHelper.show(activity, "고객센터 또는 카페로 문의해주세요.");
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }
                            }
                        }.execute(true, true);
                    }
                });
            } else {
                ((TextView) payButton).setText("회원가입");
                payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sign-up mode returns RESULT_OK to the caller without any request.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the pay page (request 0) closes this screen with RESULT_OK; any
        // other result code leaves it open.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Fetches the video list and attaches the button handlers. The handlers are set right after
     * the request is sent, not after it answers, so they read videoUrls only when clicked.
     */
    private void loadPreviewList() {
        new CompareUrlRequest(activity) {
            @Override
            public void onResponse(int requestId, Response preview) {
                if (preview.getResult().equals("Y")) {
                    // Each list item is stored at its index as its toString(). An item past the
                    // fourth slot throws ArrayIndexOutOfBoundsException, which is caught and
                    // logged, so those entries are dropped.
                    for (int i = 0; i < preview.getList().size(); i++) {
                        try {
                            videoUrls[i] = preview.getList().get(i).toString();
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    // Scans all four slots after the fill. If every one is still empty, a dialog
                    // reports that no video is registered and dismissing it closes the screen.
                    boolean none = true;
                    for (String url : videoUrls)
                        if (!CommonUtils.isEmptyOrNull(url))
                            none = false;

                    if (none) {
                        BasicDialog basicDialog = new BasicDialog(activity);
                        basicDialog.setMessage("등록된 영상이 없습니다.");
                        basicDialog.setOkButton((View.OnClickListener) null);
                        basicDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                        basicDialog.show();
                    }
                } else {
                    // A non-"Y" result shows the server's message but leaves the screen open.
                    BasicDialog basicDialog = new BasicDialog(activity);
                    basicDialog.setMessage(preview.getMessage())
                            .show();
                }
            }
        }.execute(true, true);

        for (int i = 0; i < compareButtons.length; i++) {
            // The per-iteration copy gives each handler its own fixed slot number.
            final int index = i;
            compareButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String videoUrl = videoUrls[index];
                    if (CommonUtils.isEmptyOrNull(videoUrl)) {
                        ToastHelper.show(activity, "준비중입니다.");
                        return;
                    }

                    Intent watchVideo = new Intent(activity, ActPreviewPlayerView.class);
                    watchVideo.putExtra("_ID", videoUrl);
                    startActivity(watchVideo);
                }
            });
        }
    }
}
