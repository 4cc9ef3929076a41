/*
 * Fetches notice or coupon-notice content and turns the reply's LIST array into a Response list.
 * The list element type depends on the NoticeType: text strings for the phone, cable and coupon
 * notices, and PlanInfo items for list and simple_notice. The same type chooses the endpoint and
 * the MODE parameter in the constructor.
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import sjw.core.monkeysphone.model.PlanInfo;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ServerUrls;

public abstract class NoticeRequest extends ApiRequest {
	
	public enum NoticeType {
		phone_notice, cable_notice, list, simple_notice, coupon_notice
	}
	
	NoticeType mode;
	
	public NoticeRequest(Context context, NoticeType mode) {
		super(context);
		this.mode = mode;
		// Only coupon_notice uses the coupon endpoint and the upper-case MODE COUPON_NOTICE. Other
		// types send their constant name as is, for example MODE=phone_notice.
		setUrl(mode == NoticeType.coupon_notice ? ServerUrls.getCouponUrl(context)
            : ServerUrls.getNoticeUrl(context));
		addParam("APPCONNECTCODE", Build.FINGERPRINT);
		addParam("siteUrl", ServerUrls.getDomain(context));
		addParam("MODE", mode == NoticeType.coupon_notice ? "COUPON_NOTICE" : mode.name());
	}
	
	@Override
	public Response parseResponse(String response) {
		Response r = new Response();
		String result = "N";
		String message = "";
		ArrayList list = null;
		
		try {
			JSONObject o = new JSONObject(response);
			
			// Ordinal comparison here behaves like comparing the constants directly. Phone and
			// coupon notices read np_content, and cable notices read nc_content.
			if (mode.ordinal() == NoticeType.phone_notice.ordinal() || mode.ordinal() == NoticeType.cable_notice.ordinal() || mode.ordinal() == NoticeType.coupon_notice.ordinal()) {
				String key = "";
				list = new ArrayList<>();
				JSONArray a = o.getJSONArray("LIST");
				for (int i=0; i < a.length(); i++) {
					JSONObject v = a.getJSONObject(i);
					String value = "";

					if (mode.ordinal() == NoticeType.phone_notice.ordinal()) {
						key = "np_content";
						value = v.getString(key);
					} else if (mode.ordinal() == NoticeType.cable_notice.ordinal()) {
						key = "nc_content";
						value = v.getString(key);
					} else if (mode.ordinal() == NoticeType.coupon_notice.ordinal()) {
						key = "np_content";
						value = v.getString(key);
					}
					list.add(value);
				}
			} else if (mode == NoticeType.list || mode == NoticeType.simple_notice) {
				list = new ArrayList<>();
				JSONArray a = o.getJSONArray("LIST");
				for(int i=0; i < a.length(); i++) {
					JSONObject object = a.getJSONObject(i);
					
					PlanInfo plan = new PlanInfo();
					plan.setName(object.getString("no_title"));
					plan.setDescription(object.getString("no_content"));
					
					try {
						// no_content2 is optional; when it is absent, the plan gets no code.
						plan.setCode(object.getString("no_content2"));
					} catch (Exception e) {
					}
				
					try {
						// Relative image paths get the site domain prepended before the https
						// adjustment. A missing no_img leaves the summary unset but keeps the
						// plan.
						String img = object.getString("no_img");
						if(!CommonUtils.isEmptyOrNull(img)) {
							boolean isUrl = img.contains("http") || img.contains("https");
							if(!isUrl) {
								img = ServerUrls.getDomain(getContext()) + img;
							}
						}
						plan.setSummary(CommonUtils.fixHttpsUrl(getContext(), img));
					} catch (Exception e) {
					}
					plan.setDate(object.getString("no_regdate"));
					list.add(plan);
				}
			}
			
			// Reached for every type once parsing succeeds, including an empty LIST, which yields
			// an empty list.
			result = "Y";
		} catch (JSONException e) {
            // A reply without LIST is read as a status reply. If its result or message is missing,
            // the outcome is N with the parse-failure text. Items parsed before the failure remain
            // in the list.
            ThrowableExtension.printStackTrace(e);
			result = "N";
			message = "메세지 파싱 실패";
			
			try {
				JSONObject o = new JSONObject(response);
				result = o.getString("result");
				message = o.getString("message");
			} catch (JSONException e1) {
                ThrowableExtension.printStackTrace(e1);
				result = "N";
				message = "메세지 파싱 실패";
			}
			
		}catch (NullPointerException e) {
			result = "N";
			message = "서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.";
		}
		
		r.setResult(result);
		r.setMessage(message);
		r.setList(list);
		return r;
	}

}
