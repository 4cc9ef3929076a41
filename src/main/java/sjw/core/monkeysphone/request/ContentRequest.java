/*
 * Fetches list content from the server and turns the JSON reply into a Response. The constructor
 * fixes the endpoint and parameters from the view type and list mode. parseResponse uses the same
 * stored mode to decide whether the reply's LIST entries become plain category strings or PlanInfo
 * items.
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

public abstract class ContentRequest extends ApiRequest {
    /**
     * Kept from the constructor so parseResponse reads the reply in the same shape the MODE
     * parameter asked for.
     */
    ListMode mode;

    public ContentRequest(Context context, ListMode mode, ViewType type) {
        super(context);

        this.mode = mode;
        addParam("APPCONNECTCODE", Build.FINGERPRINT);
        addParam("siteUrl", ServerUrls.getDomain(context));
        addParam("MODE", mode.getValue());

        // PRINT goes to the print endpoint and sends no TYPE. PHONE or CABLE go to the general
        // endpoint with TYPE set to the constant's name; for example, CABLE sends TYPE=CABLE.
        if (type == ViewType.PRINT) {
            setUrl(ServerUrls.getMorePrintUrl(context));
        } else {
            setUrl(ServerUrls.getMoreUrl(context));
            addParam("TYPE", type.name());
        }
    }

    public enum ViewType {
        PHONE, CABLE, PRINT
    }

    public enum ListMode {
        /**
         * The wire value differs from the constant name: CATEGORY is sent as MODE=LIST and ALL as
         * MODE=VIEW.
         */
        CATEGORY("LIST"), ALL("VIEW");
        String value;
        ListMode(String value) {
            this.value = value;
        }
        public String getValue() {
            return value;
        }
    }

    @Override
    public Response parseResponse(String response) {
        Response r = new Response();
        String result = "N";
        String message = "";
        ArrayList list = null;
        try {
            JSONObject body = new JSONObject(response);
            JSONArray array = body.getJSONArray("LIST");
            if (mode == ListMode.CATEGORY) {
                list = new ArrayList<>();
                for(int i=0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    list.add(object.getString("ui_category"));
                }
            } else {
                list = new ArrayList<>();
                for(int i=0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    PlanInfo plan = new PlanInfo();
                    plan.setName(object.getString("ui_title"));
                    plan.setDescription(object.getString("ui_content"));

                    try {
                        // Relative image paths get the site domain prepended before the https
                        // adjustment, so "/img/a.jpg" becomes the domain followed by "/img/a.jpg".
                        // A failure here leaves the summary unset but still keeps the plan.
                        String img = object.getString("ui_img");
                        if(!CommonUtils.isEmptyOrNull(img)) {
                            boolean isUrl = img.contains("http") || img.contains("https");
                            if(!isUrl) {
                                img = ServerUrls.getDomain(getContext()) + img;
                            }
                        }
                        plan.setSummary(CommonUtils.fixHttpsUrl(getContext(), img));
                    } catch (Exception e) {
                    }
                    plan.setDate(object.getString("ui_regdate"));
                    list.add(plan);

                    // Overwritten on every entry, so after the loop the message is IMG only when
                    // the last entry's ui_isimage is Y.
                    message = object.getString("ui_isimage").equals("Y") ? "IMG" : "";
                }
            }
            result = "Y";
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            message = "메세지 파싱 실패";
            try {
                JSONObject object = new JSONObject(response);
                result = object.getString("result");
                message = object.getString("message");
            } catch (Exception e2) {
                result = "N";
            }
        } catch (NullPointerException e) {
            result = "N";
            message = "서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.";
        }

        r.setResult(result);
        r.setMessage(message);
        r.setList(list);
        return r;
    }
}
