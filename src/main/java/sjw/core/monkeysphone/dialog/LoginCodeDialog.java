/*
 * Shows a one-time login code in a dialog and keeps it in step with the server. onCreate draws a
 * random code, sends it with a MODIFY request and shows it only once the server accepts it. If the
 * server refuses, the dialog shows a toast and closes. Both buttons go to the overridden dismiss.
 * dismiss reads the stored code back with a VIEW request. If the server has a different code or
 * fails, dismiss resets the code to "-", reports to the listener and closes. If the code is
 * unchanged, it just closes. loginCode is the state shared between these steps.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.security.SecureRandom;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.request.ModeRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

public class LoginCodeDialog extends Dialog {

    /**
     * Receives true when the check in dismiss finds the server's code missing or different from
     * the one shown.
     */
    public interface ResultListener {
        void onResult(boolean mode);
    }

    Activity activity;
    ResultListener listener;
    /**
     * Holds the code made in onCreate, as a string; dismiss compares the server's value against
     * it.
     */
    String loginCode;

    public LoginCodeDialog(Activity activity) {
        super(activity);
        this.activity = activity;

        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.dlg_logincode);

        // Starts full width; updateWidth later replaces the width with one fitted to the content
        // text.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void updateWidth() {
        TextView tvContent = findViewById(R.id.tv_logincode_content);

        // Measuring with unspecified specs (0, 0) gives the text's natural one-line width before
        // any window limit applies.
        tvContent.measure(0, 0);

        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.all10) * 4;
        int neededWidth = tvContent.getMeasuredWidth() + padding;
        // The upper bound is taken from CommonUtils.getUsableHeight and used as the available
        // width.
        int totalWidth = CommonUtils.getUsableHeight(getContext(), getWindow().getWindowManager());

        // Clamps the width to between 30% and 100% of that bound; for example, with a bound of
        // 1000 px a 200 px need becomes 300 and a 1200 px need becomes 1000.
        neededWidth = (int) Math.max(Math.min(neededWidth, totalWidth), totalWidth * 0.3f);
        getWindow().getAttributes().width = neededWidth;
    }

    /**
     * Runs resultYes only when the server result is exactly "Y"; any other result runs resultNo.
     * Either callback may be null and is then skipped.
     */
    private void sendLoginCode(String code, final Runnable resultYes, final Runnable resultNo) {
        ModeRequest request = new ModeRequest(activity, ModeRequest.Mode.MODIFY) {
            @Override
            public void onResponse(int id, Response response) {
                if (!response.getResult().equals("Y")) {
                    if (resultNo != null) {
                        resultNo.run();
                    }
                } else {
                    if (resultYes != null) {
                        resultYes.run();
                    }
                }
            }
        };
        request.addParam("m_logincode", "" + code);
        request.execute(true, true);
    }

    private int generateCode() {
        SecureRandom rand = new SecureRandom();
        // nextInt(1000000) gives 0..999999, so the code falls in 100000..1099999.
        return 100000 + rand.nextInt(1000000);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Calls the base dismiss directly, bypassing the server check in the overridden dismiss, so
     * callbacks can really close the dialog.
     */
    private void closeDialog() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // 현재 logincode 조회
        // 그에 대한 응답이 동일한지 검사
        // 만약 동일하지 않으면 변경되었다는 뜻
        if (!CommonUtils.isEmptyOrNull(loginCode) && listener != null) {
            new ModeRequest(activity, ModeRequest.Mode.VIEW) {
                @Override
                public void onResponse(int id, Response response) {
                    // True when the lookup failed, or when its message holds a code other than the
                    // one shown (for example, stored "123456" against returned "654321").
                    final boolean result = !response.getResult().equals("Y") || !loginCode.equals(response.getMessage());

                    if (result) {
                        // Clears the server code with "-" before notifying, so the shown code
                        // cannot be reused; if that write fails, the dialog stays open behind an
                        // error box.
                        sendLoginCode("-", new Runnable() {
                            @Override
                            public void run() {
                                listener.onResult(result);
                                closeDialog();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                BasicDialog dialog = new BasicDialog(activity);
                                dialog.setMessage("변경 사항을 저장할 수 없습니다.").setOkButton(null).show();
                            }
                        });
                    }

                    else {
                        closeDialog();
                    }
                }
            }.execute(true, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sizes the window before the code arrives, from the content text as laid out at this
        // point.
        updateWidth();

        // The string is kept in the field so that the display callback and dismiss both see the
        // same value.
        loginCode = "" + generateCode();
        sendLoginCode("" + loginCode, new Runnable() {
            @Override
            public void run() {
                TextView tvCode = findViewById(R.id.tv_logincode_code);
                tvCode.setText("" + loginCode);
            }
        }, new Runnable() {
            @Override
            public void run() {
                ToastHelper.show(activity, "인증 코드를 받아올 수 없습니다.");
                closeDialog();
            }
        });

        // Both OK and close share this listener, so either one triggers the server check in
        // dismiss instead of closing at once.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };

        findViewById(R.id.btn_dlg_ok).setOnClickListener(clickListener);
        findViewById(R.id.btn_dlg_close).setOnClickListener(clickListener);
    }
}
