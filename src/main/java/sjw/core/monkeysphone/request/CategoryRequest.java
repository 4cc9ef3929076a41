/*
 * Fetches the product guide category list and turns each LIST entry into a ProductInfo whose three
 * image URLs pass through CommonUtils.fixHttpsUrl. The caller supplies onResponse. parseResponse
 * always returns a Response with result, message and list set, using "Y" or "N" as the result.
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjw.core.monkeysphone.model.ProductInfo;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ServerUrls;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public abstract class CategoryRequest extends ApiRequest {

    public CategoryRequest(Context context) {
        super(context, ServerUrls.getTransmissionGuideUrl(context));

        addParam("APPCONNECTCODE", Build.FINGERPRINT);
        addParam("siteUrl", ServerUrls.getDomain(context));
        // The build fingerprint, site domain and MODE LIST are the full parameter set sent.
        addParam("MODE", "LIST");
    }

    @Override
    public Response parseResponse(String json) {
        Response res = new Response();
        String msg = "";
        String result;
        // The list stays null when the body cannot be parsed or has no LIST key.
        ArrayList list = null;
        try {
            JSONArray jarray;
            JSONObject jobj = new JSONObject(json);

            jarray = jobj.getJSONArray("LIST");
            list = new ArrayList<ProductInfo>();
            // Every field is required. One missing key throws JSONException, and list then keeps
            // only the entries added before it.
            for (int i = 0; i < jarray.length(); i++) {
                jobj = jarray.getJSONObject(i);

                list.add(new ProductInfo(jobj.getString("pdtg_idx"),
                        jobj.getString("pdtg_category"),
                        CommonUtils.fixHttpsUrl(getContext(), jobj.getString("category_img")),
                        jobj.getString("pdtg_type"),
                        CommonUtils.fixHttpsUrl(getContext(), jobj.getString("type_img")),
                        jobj.getString("pdtg_item"),
                        CommonUtils.fixHttpsUrl(getContext(), jobj.getString("pdtg_guideImgPath"))));
            }

            // On success the message stays empty.
            result = "Y";
        } catch (JSONException _e) {
            ThrowableExtension.printStackTrace(_e);
            msg = "메세지 파싱 실패";
            // The body may instead be a server error object. Its result and message are used only
            // if both keys exist. Otherwise result is N and the message stays the Korean
            // parse-failure text.
            try {
                JSONObject jobj = new JSONObject(json);
                result = jobj.getString("result");
                msg = jobj.getString("message");
            } catch (Exception e) {
                result = "N";
            }
        } catch (NullPointerException e) {
            // A NullPointerException gives result N with a Korean message asking the user to check
            // the network connection.
            msg = "서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.";
            result = "N";
        }

        res.setResult(result);
        res.setMessage(msg);
        res.setList(list);
        return res;
    }

}
