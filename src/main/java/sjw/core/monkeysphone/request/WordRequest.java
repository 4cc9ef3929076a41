/*
 * Fetches a single word text from the main endpoint and returns it as the Response message, with a
 * result flag and no list.
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import sjw.core.monkeysphone.util.ServerUrls;

public abstract class WordRequest extends ApiRequest {

	public WordRequest(Context context) {
		super(context, ServerUrls.getMainWordUrl(context));
		addParam("APPCONNECTCODE", Build.FINGERPRINT);
		addParam("siteUrl", ServerUrls.getDomain(context));
		addParam("MODE", "WORD");
	}

	@Override
	public Response parseResponse(String response) {
		Response r = new Response();
		String result = "N";
		// Preset to the connection-failure text, so a null dereference during parsing keeps this
		// message while the result stays N.
		String message = "서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.";
		try {
			JSONObject body = new JSONObject(response);
			// Both result and word must be present. A missing key resets the outcome to N with the
			// parse-failure text.
			result = body.getString("result");
			message = body.getString("word");
		} catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
			result = "N";
			message = "메세지 파싱 실패";
		} catch (NullPointerException e) {
			result = "N";
		}
		r.setResult(result);
		r.setMessage(message);
		r.setList((ArrayList) null);
		return r;
	}

}
