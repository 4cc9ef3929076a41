/*
 * Fetches form data and parses the JSON array reply into either form items or category names,
 * depending on the action. The includeType flag picks between two endpoints. When it is false,
 * each parsed item also carries a mode read from its fm_type field. The action's code, not its
 * enum name, is sent as MODE, so FORM_AUTO sends "FORM_LIST" and FORM_LIST sends "ALL_FORM".
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjw.core.monkeysphone.model.ProductItem;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ServerUrls;

/**
 * 서식지 카테고리 조회 및 서식지 리스트 조회
 *
 */
public abstract class FormRequest extends ApiRequest {

    FormAction action;
    /**
     * When false, the cable form URL is used and each item's mode is parsed from fm_type.
     */
    boolean includeType = true;

    public FormRequest(Context context, boolean includeType, FormAction action) {
        super(context);
        this.action = action;
        this.includeType = includeType;
        setUrl(includeType ? ServerUrls.getFormUrl(context) : ServerUrls.getFormCableUrl(context));
        addParam("APPCONNECTCODE", Build.FINGERPRINT);
        addParam("siteUrl", ServerUrls.getDomain(context));
        addParam("MODE", action.getCode());
    }

    @Override
    public Response parseResponse(String raw) {
        Response response = new Response();
        String result;
        String message;
        ArrayList nlist = null;
        try {
            JSONArray array = new JSONArray(raw);
            // Both item-list actions map each element to a ProductItem built from fm_idx, fm_name
            // and fm_src, with the image URL passed through fixHttpsUrl.
            if (action == FormAction.FORM_LIST || action == FormAction.FORM_AUTO) {
                nlist = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    String imageSrc = CommonUtils.fixHttpsUrl(getContext(), item.getString("fm_src"));
                    ProductItem pi = new ProductItem(item.getString("fm_idx"), item.getString("fm_name"), imageSrc);
                    if (!includeType) {
                        // fm_type 값이 없으면 빈 문자열로 모드를 정한다
                        String type = "";
                        try {
                            // Any failure reading fm_type, including a missing key, leaves the
                            // empty string.
                            type = item.getString("fm_type");
                        } catch (Exception e) {
                        }
                        pi.setMode(ProductItem.ProductMode.parse(type));
                    }
                    nlist.add(pi);
                }
            } else {
                // The remaining action, FORM_GROUP, yields plain fm_mode_type strings, which is
                // why nlist is a raw ArrayList.
                nlist = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    String mode = array.getJSONObject(i).getString("fm_mode_type");
                    // The "모두" entry is dropped, so modes ["모두","A","B"] give ["A","B"].
                    if (!mode.equals("모두")) {
                        nlist.add(mode);
                    }
                }
            }
            result = "Y";
            message = "";
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // There is no retry as a result/message object here; any parse error becomes the
            // generic parse-failure message.
            result = "N";
            message = "메세지 파싱 실패";
        } catch (NullPointerException e) {
            result = "N";
            message = "서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.";
        }
        response.setResult(result);
        response.setMessage(message);
        response.setList(nlist);
        return response;

    }

    /**
     * Pairs each action with the MODE string sent to the server.
     */
    public enum FormAction {
        FORM_GROUP("FORM_GROUP"),
        FORM_AUTO("FORM_LIST"),
        FORM_LIST("ALL_FORM");

        String code;

        FormAction(String s) {
            this.code = s;
        }

        public String getCode() {
            return code;
        }
    }

    public enum FormCategory {
        BACK,
        CHOICE,
        CHOICE2
    }
}
