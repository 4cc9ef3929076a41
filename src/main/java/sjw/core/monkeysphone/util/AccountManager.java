/*
 * Runs the account session flow: a login sent in two steps, an extra check of a device-transfer
 * code, and logout that clears stored credentials and returns to the login screen. requestLogin
 * first sends a CHECK request, and on a "Y" result it calls itself again in LOGIN mode. Only the
 * LOGIN success path writes the member index, device id, mail and password to preferences.
 * Failures reach the caller through LoginCallback, either directly or after a dialog is dismissed.
 * Each logout path that clears the session goes through clearSessionAndRedirect.
 */
package sjw.core.monkeysphone.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.InputType;
import android.view.View;

import sjw.core.monkeysphone.ActLogin;
import sjw.core.monkeysphone.dialog.InputFormDialog;
import sjw.core.monkeysphone.dialog.WarningDialog;
import sjw.core.monkeysphone.model.ContractInfo;
import sjw.core.monkeysphone.request.LoginRequest;
import sjw.core.monkeysphone.request.MemberRequest;
import sjw.core.monkeysphone.request.ModeRequest;
import sjw.core.monkeysphone.request.Response;

public class AccountManager {

    public static String passwordTempKey = "pIsPasswordTemp";

    public static String FLAG_TRUE = "T";
    public static String FLAG_YES = "Y";

    /**
     * Entry point for a full login: it starts in CHECK mode, so a successful check chains into the
     * LOGIN request with the same mail, password and callback.
     */
    public static void checkLogin(final Activity activity, final String mail, final String pass, LoginCallback callback) {
        requestLogin(LoginRequest.LoginMode.CHECK, activity, mail, pass, callback);
    }

    /**
     * Shows a warning that cannot be cancelled, and the logout (with redirect and toast) runs from
     * its dismiss listener, so it happens only after the user closes the dialog.
     */
    public static void showMessageThenLogout(final Context context, String msg) {
        WarningDialog dialog = new WarningDialog(context, false);
        dialog.setCancelable(false);

        dialog.setMessage(msg);
        dialog.setOkButton("확인", null);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                logout(context, true, true);
            }
        });

        dialog.show();
    }

    /**
     * Asks the server to log out. A "Y" result, or silent set to true whatever the result, clears
     * the session and opens the login screen; otherwise the server's message is shown and the
     * local session is kept.
     */
    public static void logoutRequest(Context context, boolean silent) {
        new LoginRequest(context, LoginRequest.LoginMode.LOGOUT) {
            @Override
            public void onResponse(int actionCode, Response response) {
                if(response.getResult().equals("Y") || silent) {
                    clearSessionAndRedirect(context, true, true);
                } else {
                    new BasicDialog(context).setMessage(response.getMessage()).show();
                }
            }
        }.execute(true, true);
    }

    /**
     * Local logout with no server call: redirect decides whether the login screen is started, and
     * alert decides whether the logged-out toast appears.
     */
    public static void logout(Context context, boolean redirect, boolean alert) {
        clearSessionAndRedirect(context, redirect, alert);
    }

    /**
     * The same mail, pass and callback are carried through every chained request, including the
     * LOGIN retry after a transfer code is accepted.
     */
    public static void requestLogin(final LoginRequest.LoginMode mode, final Activity activity, final String mail, final String pass, final LoginCallback callback) {
        final LoginRequest request = new LoginRequest(activity, mode) {
            @Override
            public void onResponse(int actionCode, Response response) {
                final String resultCode = response.getResult();
                final String message = response.getMessage();
                if(response.getResult().equals("Y")) {
                    // A successful CHECK stores nothing; it only sends the request again in LOGIN
                    // mode.
                    if(mode == LoginMode.CHECK) {
                        requestLogin(LoginRequest.LoginMode.LOGIN, activity, mail, pass, callback);
                    } else {
                        // Assumes a successful LOGIN response has a LoginResult as its first list
                        // item; an empty list would throw IndexOutOfBoundsException here.
                        LoginRequest.LoginResult data = (LoginRequest.LoginResult) response.getList().get(0);
                        final String idx = data.getMemberIdx();

                        PrefHelper.setIdx(activity, idx);

                        PrefHelper.setPref(activity, "mDeviceId", CommonUtils.getDeviceId2(activity));
                        PrefHelper.setPref(activity, "mMail", mail);
                        PrefHelper.setPref(activity, "mPass", pass);

                        if(callback != null) callback.onSuccess(data.getTempIs());
                    }
                } else {
                    // A failed CHECK starts the transfer-code flow when the message contains the
                    // Korean word for logout. Otherwise it shows the message and calls onFailure
                    // only once that dialog is dismissed.
                    if(mode == LoginMode.CHECK) {
                        if(message.contains("로그아웃")) {
                            verifyTerminalCode();
                        } else {
                            BasicDialog dialog = new BasicDialog(activity);
                            dialog.setMessage(message).setOkButton((View.OnClickListener) null)
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            if (callback != null) callback.onFailure(resultCode, message);
                                        }
                                    });

                            dialog.show();
                        }
                    } else {
                        // A failed LOGIN shows a dialog only when there is no callback; with a
                        // callback, the caller gets the code and message and must show them
                        // itself.
                        if(callback == null) {
                            new BasicDialog(activity).setMessage(message)
                                    .setOkButton((View.OnClickListener) null).show();
                        } else {
                            callback.onFailure(resultCode, message);
                        }
                    }
                }
            }

            // Looks up the member by mail and then asks for the code from the previous device. The
            // input dialog is set not cancelable, so it closes only through its own confirm or
            // cancel handling.
            private void verifyTerminalCode() {
                MemberRequest memberRequest = new MemberRequest(activity, MemberRequest.MemberMode.GET_MEMBER_INFO) {
                    @Override
                    public void onResponse(int actionCode, Response response) {
                        final String result = response.getResult();

                        if(result.equals("Y")) {
                            final ContractInfo member = (ContractInfo)response.getList().get(0);
                            // getName of the returned ContractInfo is what later goes out as m_idx
                            // in both ModeRequests.
                            String idx = member.getName();

                            final InputFormDialog inputDialog = new InputFormDialog(activity);
                            inputDialog.setCancelable(false);

                            inputDialog.setTitle("단말기 이동 코드 입력");
                            inputDialog.setContentText("이전에 사용중인 단말기의 코드를 입력해 주세요.\n메인화면-단말기 이동 메뉴에서 확인하실 수 있습니다.\n기존기기에서 인증번호를 확인할 수 없는 상태라면 고객센터(070-0000-0000)로 문의주세요.");
                            // The warning shows the member's getZip value as the previous device,
                            // followed by the login mail.
                            inputDialog.setWarningText("이전 사용 단말기 : " + member.getZip() + "\n" + mail);
                            // The numeric keyboard also allows a sign and decimals, but the typed
                            // text is compared as a string, so it must match the server's value
                            // character for character.
                            inputDialog.addInputField("", "단말기 인증 코드를 입력해 주세요", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL, true, false);

                            inputDialog.setConfirmListener(new InputFormDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog, final String[] values) {
                                    // VIEW fetches the expected code, and this handler reads it
                                    // from the response message, not from the result field.
                                    ModeRequest memberRequest = new ModeRequest(activity, ModeRequest.Mode.VIEW) {
                                        @Override
                                        public void onResponse(int actionCode, Response response) {
                                            String result = response.getMessage();
                                            // Only an exact match goes on. A mismatch shows a
                                            // toast and calls no callback.
                                            if(values[0].equals(result)) {
                                                // MODIFY sends m_idx with an empty m_logincode. On a
                                                // "Y" result the input dialog is closed and the
                                                // login is retried directly in LOGIN mode, skipping
                                                // CHECK.
                                                ModeRequest modeRequest = new ModeRequest(activity, ModeRequest.Mode.MODIFY) {
                                                    @Override
                                                    public void onResponse(int actionCode, Response response) {
                                                        if(response.getResult().equals("Y")) {
                                                            if (inputDialog != null) inputDialog.dismiss();

                                                            requestLogin(LoginRequest.LoginMode.LOGIN, activity, mail, pass, callback);
                                                        } else {
                                                            ToastHelper.show(activity, "인증 코드 등록 중 오류가 발생하였습니다.");

                                                            // Registration failure reports code "N" with the
                                                            // same text as the toast.
                                                            if (callback != null) callback.onFailure("N", "인증 코드 등록 중 오류가 발생하였습니다.");
                                                        }
                                                    }
                                                };
                                                modeRequest.addParam("m_idx", idx);
                                                modeRequest.addParam("m_logincode", "");
                                                modeRequest.execute(true, true);
                                            } else {
                                                ToastHelper.show(activity, "인증 코드가 맞지 않습니다.\n다시 확인해 주세요.");
                                            }
                                        }
                                    };
                                    memberRequest.addParam("m_idx", idx);
                                    memberRequest.execute(true, true);
                                }
                            });

                            inputDialog.setCancelListener(new Runnable() {
                                @Override
                                public void run() {
                                    // Cancelling reports code "N" to the callback with a
                                    // cancellation message.
                                    if (callback != null) callback.onFailure("N", "인증코드 입력을 취소하였습니다.");
                                }
                            });

                            inputDialog.show();
                        } else {
                            // If the member lookup fails, the flow ends with a toast and an "N"
                            // failure.
                            ToastHelper.show(activity, "로그인 인증 코드 입력 에러");

                            if(callback != null) callback.onFailure("N", "인증코드 관련 오류가 발생하였습니다.");
                        }
                    }
                };
                memberRequest.addParam("m_id", mail);
                memberRequest.execute(true, true);
            }
        };
        // Parameters are added after the anonymous request is built and before execute. REGI
        // carries the registration id stored by PrefHelper, and m_model the device model from
        // Build.MODEL.
        request.addParam("m_id", mail);
        request.addParam("m_pass", pass);
        request.addParam("encrypted", "Y");
        request.addParam("REGI", PrefHelper.getRegId(activity));
        request.addParam("m_model", Build.MODEL);
        request.execute(true, true);
    }

    /**
     * The toast comes first, then credentials and login state are cleared, then the optional
     * redirect. Clearing happens even when redirect is false, so callers that stay on screen are
     * already logged out locally.
     */
    private static void clearSessionAndRedirect(final Context context, boolean redirect, boolean alert) {
        if(alert) ToastHelper.show(context, "로그아웃되었습니다.");

        PrefHelper.clearCredentials(context);
        PrefHelper.resetLoginState(context);

        if(redirect) {
            Intent intent = new Intent(context, ActLogin.class);
            // NEW_TASK lets this start from a context that is not an Activity. With CLEAR_TASK,
            // the login screen becomes the only activity in a new task, so Back cannot return to
            // signed-in screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            context.startActivity(intent);

            // Finishing applies only when the context is an Activity; other contexts rely on
            // CLEAR_TASK.
            if(context instanceof Activity) {
                ((Activity)context).finish();
            }
        }
    }

    /**
     * onFailure receives either the server's result code and message, or, from the transfer-code
     * path, code "N" with a message written here.
     */
    public interface LoginCallback {
        void onSuccess(String passTemp);
        void onFailure(String code, String message);
    }
}
