/*
 * Fetches the site's terms of service text and personal data policy text. On success the list
 * holds exactly two strings: index 0 from s_site_terms and index 1 from s_site_personal. The
 * caller supplies onResponse.
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import sjw.core.monkeysphone.util.ServerUrls;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public abstract class TermsRequest extends ApiRequest {

    public TermsRequest(Context context) {
        super(context, ServerUrls.getTermsUrl(context));

        addParam("APPCONNECTCODE", Build.FINGERPRINT);
        addParam("siteUrl", ServerUrls.getDomain(context));
    }

    @Override
    public Response parseResponse(String json) {
        Response res = new Response();
        String msg = "";
        String result;
        ArrayList list = null;
        try {
            JSONObject jobj = new JSONObject(json);

            // If s_site_personal is missing, the list is still returned, holding only the terms
            // text.
            list = new ArrayList<>();
            list.add(jobj.getString("s_site_terms"));
            list.add(jobj.getString("s_site_personal"));
            result = "Y";
        } catch (JSONException _e) {
            ThrowableExtension.printStackTrace(_e);
            // A JSON error gives result N with an empty message. The other request classes set a
            // parse-failure text here instead.
            result = "N";
        } catch (NullPointerException e) {
            msg = "서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.";
            result = "N";
        }

        res.setResult(result);
        res.setMessage(msg);
        res.setList(list);
        return res;
    }
}
