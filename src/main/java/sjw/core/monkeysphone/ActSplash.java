/*
 * Runs the splash screen: once permissions are granted, three title images fade in one after
 * another, and the app then walks through a fixed chain of steps. The chain checks the network,
 * checks the app version against the server, and may sync device ids. It then refreshes the push
 * token and tries an automatic login. Each step runs the next from its own callback, so the order
 * is network, then version, then the optional id update, then register, then login. The chain ends
 * by opening either the main screen or the login screen and finishing this activity. If the
 * version is out of date, the update dialog shown by showUpdateDialog opens the store page
 * instead.
 */
package sjw.core.monkeysphone;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import sjw.core.monkeysphone.dialog.WarningDialog;
import sjw.core.monkeysphone.firebase.TokenUpdater;
import sjw.core.monkeysphone.permission.PermissionActivity;
import sjw.core.monkeysphone.request.MemberRequest;
import sjw.core.monkeysphone.request.PayRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.VersionRequest;
import sjw.core.monkeysphone.util.AccountManager;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.Crypto;
import sjw.core.monkeysphone.util.PrefHelper;

public class ActSplash extends PermissionActivity {

    /**
     * One-shot guard rather than a real error flag: it is set to true the first time the last
     * title animation ends, so the loading chain starts only once, and any later end of that
     * animation shows the failure text.
     */
    boolean loadFailed = false;
    private ImageView[] splashTexts;
    private ImageView logoView;
    /**
     * Set to this in onCreate so the anonymous callbacks below can pass the activity as a Context
     * without qualifying this.
     */
    Activity activity;
    TextView versionText;

    /**
     * Shows a dialog that cannot be cancelled and whose only button asks the server for the store
     * path before opening it. When finishActivity is true, finish is called in the same click
     * handler right after execute is called, not from onResponse.
     */
    public static void showUpdateDialog(Activity activity, final boolean finishActivity) {
        final Activity _activity = activity;
        WarningDialog dialog = new WarningDialog(activity, false);
        dialog.setMessage("업데이트가 필요합니다.\n업데이트 버튼을 누르시면 플레이스토어로 이동합니다.");
        dialog.setMessageLines(new String[]{"원활한 앱 이용을 위해 최신버전 설치를 권장합니다."});
        dialog.setOkButton("지금 업데이트 하기", new Runnable() {
            @Override
            public void run() {

                new PayRequest(_activity, PayRequest.PayMode.UPDATE) {
                    @Override
                    public void onResponse(int resultCode, Response response) {
                        String path = null;

                        // An empty or null server message falls back to the Play Store details
                        // page for this package; any other message is used as the link itself.
                        if (CommonUtils.isEmptyOrNull(response.getMessage())) {
                            path = "https://play.google.com/store/apps/details?id=" + _activity.getPackageName();
                        } else {
                            path = response.getMessage();
                        }

                        try {

                            final Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(path));
                            _activity.startActivity(intent);
                        } catch (Exception e) {
                            // If no app can handle the custom store scheme, the code opens a web
                            // download-guide page for that store; other failures are only logged.
                            if (path.startsWith("onestore://")) {
                                try {
                                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("https://m.onestore.co.kr/mobilepoc/etc/downloadGuide.omp"));
                                    _activity.startActivity(intent);
                                } catch (Exception e2) {
                                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e2);
                                }
                            }
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                    }
                }.execute(true, true);

                if (finishActivity) _activity.finish();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Each animation is loaded separately so its start offset can differ: index 0 starts after 500
     * ms, index 1 after 800 ms and index 2 after 1100 ms, which staggers the titles.
     */
    private Animation[] createTextAnimations(int length) {
        Animation[] animations = new Animation[length];

        for (int i = 0; i < animations.length; i++) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.ani_title);
            animation.setStartOffset(500 + 300 * i);
            animations[i] = animation;
        }

        return animations;
    }

    /**
     * Clears the cache directory, then starts the animations and makes the titles visible.
     * Visibility is set after the animations are attached, so each title appears already under its
     * own animation.
     */
    private void playSplashAnimation() {
        CommonUtils.clearCacheDir();

        runSplashAnimations();

        for (int i = 0; i < splashTexts.length; i++) {
            splashTexts[i].setVisibility(View.VISIBLE);
        }
    }

    private void runSplashAnimations() {
        Animation[] animations = createTextAnimations(splashTexts.length);

        // Only the last animation gets a listener because it has the largest start offset, so its
        // end marks the end of the whole sequence (all load the same resource). This index needs
        // at least one title image.
        animations[splashTexts.length - 1].setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                versionText.setText("로딩을 시작합니다.");

                if (!loadFailed) {
                    loadFailed = true;
                    // Waits 3000 ms after the titles finish before checking the network, so the
                    // finished splash stays on screen.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            versionText.setText("네트워크 연결을 확인 중입니다.");
                            checkNetwork(new Runnable() {

                                @Override
                                public void run() {
                                    versionText.setText("버전을 확인 중입니다.");
                                    checkVersion(new Runnable() {

                                        @Override
                                        public void run() {
                                            // clear the stored device id and send the current ids to the server before registering
                                            if (!CommonUtils.isEmptyOrNull(PrefHelper.getIdx(activity))
                                                    && CommonUtils.getDeviceId2(activity).equals(CommonUtils.buildDeviceSignature())) {
                                                PrefHelper.setPref(activity, "mDeviceId", null);
                                                // onResponse calls register whatever the resultCode,
                                                // so a failed id update does not block login. The
                                                // return below keeps register from also running
                                                // straight away.
                                                MemberRequest request = new MemberRequest(activity, MemberRequest.MemberMode.UNIQ_UPDATE) {
                                                    @Override
                                                    public void onResponse(int resultCode, Response response) {
                                                        register();
                                                    }
                                                };
                                                request.addParam("m_idx", PrefHelper.getIdx(activity));
                                                // getDeviceId2 is read here after the mDeviceId pref
                                                // has been cleared above, so the value sent reflects
                                                // that cleared state.
                                                request.addParam("m_uniq", CommonUtils.getDeviceId2(activity));
                                                request.addParam("spec_uniq", CommonUtils.buildDeviceSignature());
                                                request.execute(true, false);
                                                return;
                                            }
                                            register();
                                        }

                                        // Last step of the chain: refreshes the push token, then
                                        // moves on to automatic login.
                                        void register() {
                                            CommonUtils.ignore("CheckVersionEnd. Start Register");

                                            new TokenUpdater().refreshToken(activity);

                                            checkAutoLogin();

                                        }
                                    });
                                }
                            });
                        }
                    }, 3000);
                } else {
                    versionText.setText("로딩 실패.. 관리자에게 문의해 주세요.");
                }
            }
        });

        for (int i = 0; i < splashTexts.length; i++) {
            ImageView imageView = splashTexts[i];
            imageView.setAnimation(animations[i]);
            imageView.startAnimation(animations[i]);
        }

    }

    /**
     * Fetches the instance token first and makes the login decision inside its callback. If the
     * saved mLogin flag is "Y", the saved mail and password go to AccountManager.checkLogin;
     * otherwise, or if that login fails, the login screen opens.
     */
    final void checkAutoLogin() {
        versionText.setText("로딩이 완료되었습니다!");
        new TokenUpdater().fetchInstanceToken(activity, new TokenUpdater.TokenCallback() {
            @Override
            public void onToken(String token) {
                if (PrefHelper.getPref(activity, "mLogin").equals("Y")) {
                    String password = PrefHelper.getPref(activity, "mPass");
                    // When encryption is on but the stored password is not yet marked as
                    // encrypted, it is encrypted before it is sent. After a successful login the
                    // flag is set to "Y", so later launches send the stored value as it is.
                    if (Crypto.enabled && !PrefHelper.getPref(activity, "encrypted").equals("Y")) {
                        password = Crypto.encrypt(password);
                    }

                    AccountManager.checkLogin(activity, PrefHelper.getPref(activity, "mMail"),
                            password, new AccountManager.LoginCallback() {

                                @Override
                                public void onSuccess(String responseMessage) {
                                    versionText.setText("자동 로그인 성공. 메인으로 이동합니다.");
                                    if (Crypto.enabled && !PrefHelper.getPref(activity, "encrypted").equals("Y")) {
                                        PrefHelper.setPref(activity, "encrypted", "Y");
                                    }
                                    Intent i = new Intent(
                                            sjw.core.monkeysphone.ActSplash.this, ActMain.class);
                                    // Passes the server's success message on to ActMain under
                                    // AccountManager.passwordTempKey.
                                    i.putExtra(AccountManager.passwordTempKey, responseMessage);
                                    startActivity(i);
                                    finish();
                                }

                                @Override
                                public void onFailure(String responseCode, String responseMessage) {
                                    goToLogin();
                                }
                            });
                } else {
                    goToLogin();
                }

            }
        });
    }

    private void goToLogin() {
        versionText.setText("로딩이 완료되었습니다!로그인 창으로 이동합니다.");
        Intent i = new Intent(sjw.core.monkeysphone.ActSplash.this,
                ActLogin.class);
        // FLAG_ACTIVITY_CLEAR_TOP plus finish leaves the login screen without this splash
        // activity, or any activity above an existing login screen, behind it.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @Override
    public void onAllGranted() {
        playSplashAnimation();
    }

    /**
     * Runs action only when Wi-Fi or mobile data is connected or connecting. When neither is, the
     * OK button calls this method again with the same action, so the user can retry as often as
     * needed. When the ConnectivityManager is null, OK finishes the activity instead.
     */
    protected void checkNetwork(final Runnable action) {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo networkInfoMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo networkInfoWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((networkInfoWifi != null && networkInfoWifi.isConnectedOrConnecting()) || (networkInfoMobile != null && networkInfoMobile.isConnectedOrConnecting())) {
                action.run();
            } else {
                BasicDialog dialog = new BasicDialog(activity);
                dialog.setMessage("서버에 연결할 수 없습니다.\n네트워크 상태를 확인해 주세요.");
                dialog.setOkButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkNetwork(action);
                    }
                });
                dialog.show();
            }
        } else {
            BasicDialog dialog = new BasicDialog(activity);
            dialog.setMessage("연결 상태를 확인할 수 없습니다.\n잠시 후 다시 시도해 주세요.");
            dialog.setOkButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    /**
     * The server message holds either the latest version string or the connection-failure text. A
     * result of "Y" means the app may continue and runs action. The failure text shows a dialog
     * whose dismissal repeats the whole check. Any other result counts as outdated and opens the
     * update dialog, which finishes this activity.
     */
    protected void checkVersion(final Runnable action) {
        new VersionRequest(activity) {
            @Override
            public void onResponse(int responseCode, Response response) {
                CommonUtils.ignore("checkVersionEnd");
                String presentVersion = getAppVersion(activity);
                String latestVersion = response.getMessage();
                // The long failure text is swapped for a short label only for display; the later
                // branch still compares against the original message from the response.
                if (latestVersion.equals("서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.")) {
                    latestVersion = "연결 실패";
                }
                versionText.setText("현재버전 : " + presentVersion + "\n최신버전 : "
                        + latestVersion);

                if (response.getResult().equals("Y")) {
                    CommonUtils.ignore("checkVersionEnd. RESULT > Y");
                    if (action != null) {
                        CommonUtils.ignore("checkVersionEnd. RESULT > Y, action not null");
                        action.run();
                    }
                } else {
                    CommonUtils.ignore("checkVersionEnd. RESULT > N");
                    if (response.getMessage().equals("서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.")) {
                        CommonUtils.ignore("checkVersionEnd. RESULT > N, MESSAGE > NOT CONNECTED");
                        BasicDialog dialog = new BasicDialog(activity).setMessage(response.getMessage()).setOkButton(
                                (View.OnClickListener) null);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                checkVersion(action);
                            }
                        });
                        dialog.show();
                    } else {
                        CommonUtils.ignore("checkVersionEnd. RESULT > N, MESSAGE > NOT LATEST VERSION");
                        showUpdateDialog(activity, true);
                    }
                }
            }

        }.execute(true, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_splash);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFF6633));
        activity = this;
        splashTexts = new ImageView[]{
                (ImageView) findViewById(R.id.iv_splash_text1),
                (ImageView) findViewById(R.id.iv_splash_text2),
                (ImageView) findViewById(R.id.iv_splash_text3)};
        logoView = (ImageView) findViewById(R.id.iv_splash_logo);
        versionText = (TextView) findViewById(R.id.tv_splash_version);

        versionText.setText("당신의 비즈니스 파트너 , 샘플컴퍼니");

        FrameLayout.LayoutParams logoViewLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Assumes the logo's drawable is a BitmapDrawable so the bitmap's pixel width can be read.
        BitmapDrawable bd = (BitmapDrawable) logoView.getDrawable();

        int width = bd.getBitmap().getWidth();
        double rate = 0.25;

        // the logo sticks out past the right edge by a quarter of its width
        logoViewLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // For example, a 400 px wide bitmap gives 400 * -1 * 0.25 = -100, a right margin of -100
        // px.
        logoViewLayoutParams.rightMargin = (int) (width * -1 * rate);
        logoView.setLayoutParams(logoViewLayoutParams);

        // Starts the permission request inherited from PermissionActivity; the splash sequence
        // continues in onAllGranted.
        checkPermissions(true, true, null);


    }


}
