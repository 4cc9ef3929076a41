/*
 * Sends a payment-related call to the app info endpoint, with MODE set to the enum's name, either
 * PAY or UPDATE. parseResponse passes the server's result and message straight through and sets no
 * list.
 */
package sjw.core.monkeysphone.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import sjw.core.monkeysphone.util.ServerUrls;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public abstract class PayRequest extends ApiRequest {

    public PayRequest(Context context, PayMode payMode) {
        super(context);
        setUrl(ServerUrls.getAppInfoUrl(context));

        addParam("MODE", payMode.name());
    }

    @Override
    public Response parseResponse(String json) {
        Response res = new Response();
        // This default is kept only when a NullPointerException occurs, and is paired with result
        // N.
        String msg = "서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.";
        String result;
        try {
            JSONObject jobj = new JSONObject(json);
            result = jobj.getString("result");
            // Both keys are required. A found result followed by a missing message still ends in
            // the parse-failure text with N.
            msg = jobj.getString("message");
        } catch (JSONException _e) {
            ThrowableExtension.printStackTrace(_e);
            msg = "메세지 파싱 실패";
            result = "N";
        } catch (NullPointerException e) {
            result = "N";
        }

        res.setResult(result);
        res.setMessage(msg);
        return res;
    }

    public enum PayMode {
        PAY,
        UPDATE
    }

}
