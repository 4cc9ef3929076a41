/*
 * Sends a request to the preview URL and turns the JSON reply into a Response that holds four
 * preview page addresses, each made absolute against the server domain. The constructor sends the
 * device fingerprint and the domain as parameters. parseResponse reads the four keys in a fixed
 * order, so callers find each page by its position in items.
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ServerUrls;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public abstract class CompareUrlRequest extends ApiRequest {

	public CompareUrlRequest(Context context) {
		super(context, ServerUrls.getPreviewUrl(context));

		addParam("APPCONNECTCODE", Build.FINGERPRINT);
		addParam("siteUrl", ServerUrls.getDomain(context));

	}

	/**
	 * Leaves empty, null and already domain-prefixed values as they are, and otherwise joins
	 * domain and path with exactly one slash: with domain D, "a/b" and "/a/b" both become "D/a/b".
	 */
	private String toAbsoluteUrl(String url){
		String result = url;
		if(!CommonUtils.isEmptyOrNull(result) && !result.startsWith(ServerUrls.getDomain(getContext()))){
			if(!result.startsWith("/")){
				result = ServerUrls.getDomain(getContext())+"/"+result;
			} else {
				result = ServerUrls.getDomain(getContext())+result;
			}
		}
		return result;
	}

	@Override
	public Response parseResponse(String responseString) {
		Response result = new Response();
		String resultCode = "N";
		String message = "서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.";
		// Even when parsing fails, items keeps any URLs that were read before the missing key, so
		// result must be checked before items is used.
		ArrayList<Object> items = new ArrayList<Object>();
		try {
			JSONObject json = new JSONObject(responseString);

			// The position is fixed: 0 compare, 1 phone, 2 cable, 3 search.
			items.add(toAbsoluteUrl(json.getString("pv_compare"))); // 비교 미리보기 페이지
			items.add(toAbsoluteUrl(json.getString("pv_phone"))); // 휴대폰 미리보기 페이지
			items.add(toAbsoluteUrl(json.getString("pv_cable"))); // 유선상품 미리보기 페이지
			items.add(toAbsoluteUrl(json.getString("pv_search"))); // 검색 미리보기 페이지

			resultCode = "Y";
			message = "";
		} catch(JSONException e) {
			ThrowableExtension.printStackTrace(e);
			message = "메세지 파싱 실패";
			resultCode = "N";
		} catch(NullPointerException e) {
			resultCode = "N";
		}
		result.setResult(resultCode);
		result.setMessage(message);
		result.setItems(items);
		return result;
	}

}
