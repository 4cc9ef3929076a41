/*
 * Sends one of four history actions to the print-config URL and parses the reply, with the action
 * stored at construction choosing the parsing branch. SAVE, MODIFY and DELETE pass on the server's
 * own result code and a message. For SAVE that message is the saved index. VIEW builds a single
 * TextStyle from the stored settings. On a JSON failure, the reply is parsed again so that a
 * server error result and message can still be reported.
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import sjw.core.monkeysphone.model.TextStyle;
import sjw.core.monkeysphone.util.ServerUrls;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public abstract class HistoryRequest extends ApiRequest {

	public static enum HistoryAction {
		SAVE, // 저장
		VIEW, // 기록 가져오기
		MODIFY, // 수정
		DELETE; // 삭제
	}

	/**
	 * Set once in the constructor and read by parseResponse to choose the fields it expects.
	 */
	HistoryAction action;

	public HistoryRequest(Context context, HistoryAction action) {
		super(context, ServerUrls.getPrintConfigUrl(context));
		this.action = action;

		addParam("APPCONNECTCODE", Build.FINGERPRINT);
		addParam("siteUrl", ServerUrls.getDomain(context));
		// The server gets the lower-case enum name, e.g. SAVE becomes "save".
		addParam("MODE", action.name().toLowerCase());

	}

	@Override
	public Response parseResponse(String responseString) {
		Response result = new Response();
		String resultCode = "N";
		String message = "서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.";
		ArrayList<Object> items = null;
		try {
			items = new ArrayList<Object>();
			JSONObject json = new JSONObject(responseString);
			if(action == HistoryAction.SAVE || action == HistoryAction.MODIFY
					|| action == HistoryAction.DELETE){
				// The code is copied as the server sends it and is not normalised to Y/N.
				resultCode = json.getString("result");
				// Callers of SAVE read the new index from getMessage(), not from items, which
				// stays empty.
				message = json.getString(action == HistoryAction.SAVE? "ha_idx" : "message"); // 저장하면 저장된 인덱스, 그 외에는 메세지
			} else {
				TextStyle item = new TextStyle();
				// A missing ha_idx aborts the whole parse, while the style fields below are
				// optional.
				item.setLabel(json.getString("ha_idx")); // 저장된 인덱스
				// Each enum field is parsed on its own. A missing key, or a value that is not an
				// exact, case-sensitive constant name, leaves that field at its TextStyle default.
				try { item.setSize(TextStyle.FontSize.valueOf(json.getString("ha_fontsize"))); } catch(Exception e){} // 폰트사이즈
				try { item.setFont(TextStyle.FontFace.valueOf(json.getString("ha_fonttype"))); } catch(Exception e){} // 폰트타입
				try { item.setStroke(TextStyle.Stroke.valueOf(json.getString("ha_guidetype"))); } catch(Exception e){} // 안내선
				try { item.setScope(TextStyle.Scope.valueOf(json.getString("ha_guidearea"))); } catch(Exception e){} // 안내선넓이
				items.add(item);
				resultCode = "Y";
				message = "";
			}
		} catch(JSONException e) {
			ThrowableExtension.printStackTrace(e);
			// An error reply lacks the keys expected above. For example,
			// {"result":"N","message":"m"} for VIEW fails on ha_idx and is then reported here as
			// result N with message m.
			try {
				JSONObject json = new JSONObject(responseString);
				resultCode = json.getString("result");
				message = json.getString("message");
			} catch (JSONException e1) {
				ThrowableExtension.printStackTrace(e1);
				resultCode = "N";
				message = "메세지 파싱 실패";
			}
		} catch(NullPointerException e) {
			resultCode = "N";
			message = "서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.";
		}
		result.setResult(resultCode);
		result.setMessage(message);
		result.setItems(items);
		return result;
	}

}
