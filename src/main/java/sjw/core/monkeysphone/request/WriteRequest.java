/*
 * Sends a contact write (MODE=WRITE) and reports only the server's result and message, with the
 * list always null.
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sjw.core.monkeysphone.util.ServerUrls;

public abstract class WriteRequest extends ApiRequest {

    public WriteRequest(Context ctx) {
        super(ctx, ServerUrls.getContactUrl(ctx));
        addParam("APPCONNECTCODE", Build.FINGERPRINT);
        addParam("siteUrl", ServerUrls.getDomain(ctx));
        addParam("MODE", "WRITE");
    }

    @Override
    public Response parseResponse(String result) {
        // If result parses but message is missing, the server's result is kept with an empty
        // message. If result itself is missing, N and an empty message are returned.
        String r = "N", m = "";
        try {
            JSONObject root = new JSONObject(result);
            r = root.getString("result");
            m = root.getString("message");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NullPointerException e) {
            r = "N";
            m = "서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.";
        }
        Response res = new Response();
        res.setResult(r);
        res.setMessage(m);
        res.setList(null);
        return res;
    }

}
