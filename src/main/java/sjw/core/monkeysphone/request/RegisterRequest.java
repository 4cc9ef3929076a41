/*
 * Registers the device with the server, sending the build fingerprint, site domain, device id and
 * the currently stored reg id. Once any reply comes in, it saves the token it was given as the reg
 * id. Unlike the other request classes here, it handles its own reply instead of leaving
 * onResponse to the caller.
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ServerUrls;
import sjw.core.monkeysphone.util.CommonUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class RegisterRequest extends ApiRequest {

    String token;

    public RegisterRequest(Context context, String token) {
        super(context, ServerUrls.getRegisterUrl(context));

        this.token = token;

        addParam("APPCONNECTCODE", Build.FINGERPRINT);
        addParam("siteUrl", ServerUrls.getDomain(context));
        addParam("ETYPE", "A");
        addParam("UNIQ", CommonUtils.getDeviceId2(context));
        // Read from preferences at construction, not from the token field. The two agree when the
        // request is built by TokenUpdater.saveToken.
        addParam("REGINUM", PrefHelper.getRegId(context));
        addParam("MARKETTYPE", "Google");
    }

    @Override
    public void onResponse(int reason, Response response) {
        // Runs after every reply, whatever its result.
        PrefHelper.setRegId(getContext(), token);
    }

    @Override
    public Response parseResponse(String json) {
        Response resp = new Response();
        String msg = "서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.";
        Exception error;
        try {
            JSONObject jobj = new JSONObject(json);
            resp.setResult(jobj.getString("result"));
            resp.setMessage(jobj.getString("message"));

            // The success path returns here, so no stack trace is printed.
            return resp;
        } catch (JSONException e) {
            error = e;
            msg = "메세지 파싱 실패";
        } catch (NullPointerException e) {
            error = e;
        }

        // On failure only the message is set, and the result stays whatever a new Response holds.
        // A JSON error gives the parse-failure text, while a NullPointerException keeps the
        // network-failure text.
        resp.setMessage(msg);
        ThrowableExtension.printStackTrace(error);

        return resp;
    }
}
