/*
 * Adds, views, deletes or modifies saved text phrases for the stored member and device, and parses
 * the reply by TextMode. TEXT_VIEW turns the LIST array into MacroItem entries. The other modes
 * return the server's result with a message, which for TEXT_ADD is the idx value.
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import sjw.core.monkeysphone.model.MacroItem;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ServerUrls;

public abstract class TextListRequest extends ApiRequest {
    TextMode mode;

    public TextListRequest(Context context, TextMode mode) {
        super(context, ServerUrls.getMacroUrl(context));
        this.mode = mode;
        addParam("APPCONNECTCODE", Build.FINGERPRINT);
        // UNIQ carries a device identifier from CommonUtils, sent alongside the member index.
        addParam("UNIQ", CommonUtils.getDeviceId2(context));
        addParam("siteUrl", ServerUrls.getDomain(context));
        addParam("MODE", mode.name());
        addParam("m_idx", PrefHelper.getIdx(context));
    }

    public enum TextMode {
        TEXT_ADD, TEXT_VIEW, TEXT_DEL, TEXT_MODIFY
    }

    @Override
    public Response parseResponse(String response) {
        Response r = new Response();
        String result = "N";
        String message = "";
        ArrayList list = null;
        try {
            JSONObject body = new JSONObject(response);
            list = new ArrayList<>();
            if (mode == TextMode.TEXT_VIEW) {
                JSONArray array = body.getJSONArray("LIST");
                for(int i=0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    MacroItem item = new MacroItem(object.getString("t_idx"), object.getString("t_macro"));
                    list.add(item);
                }
                // The result is Y whenever LIST parses, even when it is empty.
                result = "Y";
                message = "";
            } else {
                result = body.getString("result");
                message = body.getString(mode == TextMode.TEXT_ADD ? "idx" : "message");
            }
        } catch (JSONException e) {
            // Failures give result N and an empty message. The exception is a TEXT_VIEW reply
            // whose message contains 조건, which is shown as the no-phrases text. The list is null
            // if the body itself was malformed; otherwise it holds any items read before the
            // error.
            ThrowableExtension.printStackTrace(e);
            result = "N";
            message = "";
            try {
                JSONObject body = new JSONObject(response);
                String msg = body.getString("message");
                if (msg.contains("조건") && mode == TextMode.TEXT_VIEW) {
                    message = "등록된 상용구가 없습니다.";
                }
            } catch (Exception e2) {
                ThrowableExtension.printStackTrace(e2);
            }
        } catch (NullPointerException e) {
            // A null dereference is reported with the connection-failure text, unlike parse
            // errors, which leave the message empty.
            result = "N";
            message = "서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.";
        }

        r.setResult(result);
        r.setMessage(message);
        r.setList(list);
        return r;
    }

}
