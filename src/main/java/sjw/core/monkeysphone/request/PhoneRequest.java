/*
 * Parses five kinds of phone data from a caller-given API URL, with the ListMode stored at
 * construction deciding both what is sent and how the reply is read. PHONE_LIST and SPEC_LIST turn
 * the LIST array into Customer records. PHONE_SPEC turns the top-level object into one
 * PlanDescription with a list of colour images. MAKE_LIST and SPEC_MAKE_LIST give manufacturer
 * name strings. A JSON failure falls back to the server's own result and message.
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjw.core.monkeysphone.model.BenefitInfo;
import sjw.core.monkeysphone.model.Customer;
import sjw.core.monkeysphone.model.DeviceType;
import sjw.core.monkeysphone.model.PlanDescription;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ServerUrls;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public abstract class PhoneRequest extends ApiRequest {

	public static enum ListMode {
		PHONE_LIST,
		MAKE_LIST,
		PHONE_SPEC,
		SPEC_MAKE_LIST,
		SPEC_LIST;
	}

	ListMode mode;

	public PhoneRequest(Context context, String api, ListMode mode) {
		super(context, api);
		this.mode = mode;

		addParam("APPCONNECTCODE", Build.FINGERPRINT);
		addParam("siteUrl", ServerUrls.getDomain(context));
		// Only the two spec modes send MODE, and it goes as the upper-case enum name.
		if(mode.ordinal() == ListMode.SPEC_MAKE_LIST.ordinal()
				|| mode.ordinal() == ListMode.SPEC_LIST.ordinal()){
			addParam("MODE", mode.name());
		}
	}

	@Override
	public Response parseResponse(String responseString) {
		Response result = new Response();
		String resultCode = "N";
		String message = "";
		// items stays null if the reply is not a JSON object. A failure inside a loop leaves the
		// entries read so far.
		ArrayList<Object> items = null;
		try {
			JSONObject json = new JSONObject(responseString);
			if(mode == ListMode.PHONE_LIST || mode == ListMode.SPEC_LIST){
				items = new ArrayList<Object>();
				JSONArray ja = json.getJSONArray("LIST");
				for(int i=0; i<ja.length(); i++) {
					JSONObject jo1 = ja.getJSONObject(i);
					Customer item = new Customer();
					// Index, order and launch date are optional per entry. A non-numeric
					// model_order leaves the priority at its default.
					try { item.setName(jo1.getString("model_idx")); } catch(Exception e){} // 인덱스
					try { item.setPriority(Integer.parseInt(jo1.getString("model_order"))); } catch(Exception e){} // 순서
					try { item.setDate(jo1.getString("md_launch_Date")); } catch(Exception e){} // 출시일
					// The PHONE_LIST fields below are required, and any missing key aborts the
					// whole list.
					if(mode == ListMode.PHONE_LIST){
						item.setPhone(jo1.getString("make")); // 제조사
						item.setEmail(jo1.getString("name")); // 기종이름
						item.setAltEmail(jo1.getString("model")); // 모델
						String kpIdx = jo1.getString("basic_kp_idx");
						// Both "" and "0" become "", so callers only need to test for the empty
						// string.
						if(CommonUtils.isEmptyOrNull(kpIdx) || kpIdx.equals("0")){ kpIdx = ""; }
						item.setMemo(kpIdx);
						String fp = jo1.getString("first_price");
						// An empty first_price becomes 0, but a non-numeric one throws
						// NumberFormatException, which is not caught here and leaves parseResponse().
						item.setRank(!CommonUtils.isEmptyOrNull(fp)? Integer.parseInt(fp) : 0); // 출고가
						item.setGender(DeviceType.fromCode(jo1.getString("model_type"))); // 종류
					} else {
						item.setEmail(jo1.getString("ph_name")); // 기종이름
						item.setAltEmail(jo1.getString("ph_model")); // 모델
					}
					items.add(item);
				}
				if(items != null && !items.isEmpty()){
				}
			} else if(mode == ListMode.PHONE_SPEC){
				items = new ArrayList<Object>();
				// PHONE_SPEC reads the reply object itself rather than a LIST array.
				JSONObject jo = json;
				PlanDescription item = new PlanDescription();
				item.setName(jo.getString("ph_idx")); // 기종인덱스
				item.setPhone(jo.getString("ph_make")); // 제조사 이름
				item.setEmail(jo.getString("ph_name")); // 기종이름
				item.setAltEmail(jo.getString("ph_model")); // 모델
				item.setTitle(jo.getString("ph_os")); // 운영체제
				item.setSubtitle(jo.getString("ph_cpu")); // 프로세서
				item.setCategory(jo.getString("ph_display")); // 디스플레이
				item.setSummary(jo.getString("ph_display_size")); // 디스플레이 사이즈
				item.setBenefits(jo.getString("ph_camera_a")); // 카메라
				item.setNotice(jo.getString("ph_camera_b"));
				item.setWarning(jo.getString("ph_ram_c"));
				item.setFooter(jo.getString("ph_ram_a"));
				item.setExtra(jo.getString("ph_ram_b"));
				item.setTag(jo.getString("ph_battery")); // 배터리
				item.setPromo(jo.getString("ph_plus_a"));
				item.setRemark(jo.getString("ph_plus_b"));
				item.setMemo2(CommonUtils.fixHttpsUrl(getContext(), jo.getString("ph_img"))); // 기종이미지
				ArrayList<BenefitInfo> colorImageList = new ArrayList<BenefitInfo>();
				// ph_img2부터 키가 없을 때까지 읽음
				for(int j=2; ; j++){
					// ph_img is the main image, so the numbering here starts at 2. If any of the
					// three keys for j is missing, the loop stops, so a gap drops everything after
					// it: with ph_img2 and ph_img4 present but ph_img3 absent, only image 2 is
					// kept.
					try {
						String pimg = jo.getString("ph_img"+j);
						pimg = CommonUtils.fixHttpsUrl(getContext(), pimg);
						String picolor = jo.getString("ph_img"+j+"_color");
						String picname = jo.getString("ph_img"+j+"_color_name");
						// An empty image is skipped but the loop goes on to the next number. The
						// colour is trimmed before use.
						if(!CommonUtils.isEmptyOrNull(pimg)){
							if(CommonUtils.isEmptyOrNull(picolor)){
								picolor = "#FFFFFF"; // 저장된 데이터중 컬러가 없는경우 흰색으로 치환
							}
							colorImageList.add(new BenefitInfo(picolor.trim(), pimg, picname));
						}
					} catch(JSONException e){
						break;
					}
				}
				item.setItems(colorImageList); // 이미지 리스트
				// ph_release is read after the images, and if it is missing the whole spec fails.
				item.setDate(jo.getString("ph_release")); // 출시된 날짜
				items.add(item);
			} else if(mode == ListMode.MAKE_LIST || mode == ListMode.SPEC_MAKE_LIST){
				items = new ArrayList<Object>();
				JSONArray ja = json.getJSONArray("LIST");
				for(int i=0; i<ja.length(); i++) {
					JSONObject jo1 = ja.getJSONObject(i);
					String item = jo1.getString("make");
					// Names of length 0 or 1 are dropped, e.g. "" and "a" are skipped while "ab"
					// is kept.
					if(item != null && item.length() > 1){
						items.add(item); // 제조사 리스트
					}
				}
			}

			// This is reached only after the mode branch completes, so an empty LIST still gives
			// "Y" with an empty items.
			resultCode = "Y";
		} catch(JSONException e) {
			ThrowableExtension.printStackTrace(e);
			// For example, {"result":"N","message":"m"} in PHONE_LIST mode fails on
			// getJSONArray("LIST") and is reported here as result N with message m.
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
