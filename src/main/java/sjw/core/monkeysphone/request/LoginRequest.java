/*
 * Sends login, session-check or logout requests with device identifiers and parses the server's
 * reply. Login and check send the app version. On success they return one LoginResult holding the
 * member index and the temp_is value. Logout sends the stored member index and gets an empty list
 * back.
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ServerUrls;

/**
 * 로그인/로그아웃 수행
 *
 */
public abstract class LoginRequest extends ApiRequest {

    LoginMode mode;

    public LoginRequest(Context context, LoginMode loginMode) {
        super(context, ServerUrls.getLoginUrl(context));
        mode = loginMode;
        addParam("APPCONNECTCODE", Build.FINGERPRINT);
        addParam("UNIQ", CommonUtils.getDeviceId2(context));
        // The device signature is suffixed with "1" before sending.
        addParam("spec_uniq", CommonUtils.buildDeviceSignature()+"1");
        addParam("siteUrl", ServerUrls.getDomain(context));
        addParam("MODE", mode.name());

        // LOGIN and CHECK send m_version with the app version; LOGOUT instead sends m_idx from
        // stored preferences.
        addParam((mode == LoginMode.LOGIN  || mode == LoginMode.CHECK) ? "m_version" : "m_idx", (mode == LoginMode.LOGIN || mode == LoginMode.CHECK)
                ? VersionRequest.getAppVersion(context) : PrefHelper.getIdx(context));

    }

    @Override
    public Response parseResponse(String raw) {
        Response response = new Response();
        String result;
        String message;
        ArrayList<LoginResult> nlist = null;
        try {
            JSONObject json = new JSONObject(raw);
            nlist = new ArrayList<>();
            result = json.getString("result");
            if (mode == LoginMode.LOGIN || mode == LoginMode.CHECK) {
                // Only a "Y" result adds a LoginResult; a failed login leaves the list empty.
                if (result.equals("Y")) {
                    String membershipIdx;
                    String temp_is;
                    try {
                        // A missing m_idx or temp_is becomes an empty string rather than failing
                        // the whole parse.
                        membershipIdx = json.getString("m_idx");
                    } catch (Exception e) {
                        membershipIdx = "";
                    }
                    try {
                        temp_is = json.getString("temp_is");
                    } catch (Exception e) {
                        temp_is = "";
                    }
                    nlist.add(new LoginResult(membershipIdx, temp_is));
                }
            }
            // Read last, so a reply without a message turns even a "Y" result into "N" through the
            // JSONException branch.
            message = json.getString("message");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            ThrowableExtension.printStackTrace(e);
            result = "N";
            message = "메세지 파싱 실패";
        } catch (NullPointerException e) {
            ThrowableExtension.printStackTrace(e);
            result = "N";
            message = "서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.";
        }

        response.setResult(result);
        response.setMessage(message);
        response.setList(nlist);
        return response;
    }

    public enum LoginMode {
        LOGIN,
        CHECK,
        LOGOUT
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing LoginRequest, as when
     * parseResponse creates it.
     */
    public class LoginResult {
        String memberIdx;
        String tempIs;

        public LoginResult(String memberIdx, String tempIs) {
            this.memberIdx = memberIdx;
            this.tempIs = tempIs;
        }

        public String getMemberIdx() {
            return memberIdx;
        }

        public String getTempIs() {
            return tempIs;
        }
    }
}
