/*
 * Reads or changes the login code for the stored member index and reduces the JSON reply to a
 * result and message, with no list.
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ServerUrls;

public abstract class ModeRequest extends ApiRequest {
	Mode mode;

	public ModeRequest(Context context, Mode mode) {
		super(context, ServerUrls.getLoginCodeUrl(context));
		this.mode = mode;
		addParam("APPCONNECTCODE", Build.FINGERPRINT);
		addParam("siteUrl", ServerUrls.getDomain(context));
		addParam("MODE", mode.name());
		addParam("m_idx", PrefHelper.getIdx(context));
	}

	public enum Mode {
		MODIFY, VIEW
	}

	@Override
	public Response parseResponse(String response) {
		Response r = new Response();
		String result = "N";
		String message = "";
		try {
			JSONObject body = new JSONObject(response);
			// VIEW returns the code itself as the message on success, or the server's message
			// otherwise. A code of "-" is turned into result N with the no-code message.
			if (mode.equals(Mode.VIEW)) {
				result = body.getString("result");
				message = body
						.getString(result.equals("Y") ? "m_logincode" : "message");
				if (result.equals("Y") && message.equals("-")) {
					result = "N";
					message = "인증코드가 존재하지 않습니다.";
				}
			} else {
				result = body.getString("result");
				message = body.getString("message");
			}
		} catch (JSONException e) {
            // Any parse error becomes result N with the parse-failure text, without trying to read
            // a status reply.
            ThrowableExtension.printStackTrace(e);
			result = "N";
			message = "메세지 파싱 실패";
		} catch (NullPointerException e) {
			result = "N";
			message = "서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.";
		}
		r.setResult(result);
		r.setMessage(message);
		return r;
	}
}
