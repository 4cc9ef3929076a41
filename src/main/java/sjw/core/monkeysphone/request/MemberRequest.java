/*
 * Sends a member-account request and converts the JSON reply into a Response according to the
 * stored MemberMode. JOIN puts the m_idx value in the message. GET_MEMBER_INFO and MEMBER_VIEW
 * each put one ContractInfo in the list. Every other mode returns the server's result and message.
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import sjw.core.monkeysphone.model.ContractInfo;
import sjw.core.monkeysphone.util.ServerUrls;

public abstract class MemberRequest extends ApiRequest {
	MemberMode mode;
	
	public MemberRequest(Context context, MemberMode mode) {
		super(context, ServerUrls.getMemberUrl(context));
		this.mode = mode;
		addParam("APPCONNECTCODE", Build.FINGERPRINT);
		addParam("siteUrl", ServerUrls.getDomain(context));
		addParam("MODE", mode.name());
	}
	
	public enum MemberMode {
		JOIN, MEMBER_UPDATE, MEMBER_LEAVE, MEMBER_VIEW, ID_SEARCH, PASSWORD_SEARCH, ID_CHECK, GET_MEMBER_INFO,
		UPDATE_REGI, PASSWORD_UPDATE, PASSWORD_CHECK, UNIQ_UPDATE
	}

	@Override
	public Response parseResponse(String response) {
		Response r = new Response();
		String result = "N";
		String message = "";
		ArrayList list = null;
		
		try {
			JSONObject o = new JSONObject(response);
			
			// Created only after the body parses, so a malformed body leaves the list null. A
			// later field failure leaves it empty.
			list = new ArrayList<>();
			if (mode != MemberMode.MEMBER_VIEW) {
				if (mode == MemberMode.JOIN) {
					result = o.getString("result");
					message = o.getString("m_idx");
				} else if (mode == MemberMode.GET_MEMBER_INFO) {
					ContractInfo info = new ContractInfo();
					// Fields go into the setter one place over from their keys: m_idx into
					// setName, m_name into setPhone, m_hp into setAddress and m_model into setZip.
					// The MEMBER_VIEW branch uses the same mapping.
					info.setName(o.getString("m_idx"));
					info.setPhone(o.getString("m_name"));
					info.setAddress(o.getString("m_hp"));
					info.setZip(o.getString("m_model"));
					list.add(info);
					result = "Y";
				} else {
					result = o.getString("result");
					// UPDATE_REGI reads no message key and returns an empty message.
					message = mode == MemberMode.UPDATE_REGI ? "" : o.getString("message");
				}
				
			} else {
				ContractInfo info = new ContractInfo();
				info.setName(o.getString("m_idx"));
				info.setPhone(o.getString("m_name"));
				info.setAddress(o.getString("m_hp"));
				
				String[] opt = new String[10];
				String[] ext = new String[10];
				// Reads ten numbered seller pairs; for example, i=0 reads m_seller1 and
				// m_seller1_hp. A missing key gives an empty string, and a phone stored as the
				// text null also becomes empty, so both arrays end with ten non-null entries.
				for (int i=0; i<10; i++) {
					try {
						opt[i] = o.getString("m_seller" + (i+1));
					} catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
						opt[i] = "";
					}
					try {
						String value = o.getString("m_seller" + (i+1) + "_hp");
						if (value.equals("null")) {
							value = "";
						}
						ext[i] = value;
					} catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
						ext[i] = "";
					}
				}
				
				info.setOptions(opt);
				info.setExtras(ext);
				info.setZip(o.getString("m_model"));
				list.add(info);
				result = "Y";
			}
		} catch (JSONException e) {
			// Falls back to reading result and message directly. If that also fails, result keeps
			// the last value read, and the message is cleared.
			try {
				JSONObject o = new JSONObject(response);

				result = o.getString("result");
				message = o.getString("message");
			} catch (JSONException e2) {
				// the original parse error is logged, not the retry's
				ThrowableExtension.printStackTrace(e);
				message = "";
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
