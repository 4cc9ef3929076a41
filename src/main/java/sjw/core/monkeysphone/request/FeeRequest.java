/*
 * Requests the custom fee information and converts the reply into a single-item Response list. The
 * reply is expected to be a JSON array, and only its first object is read and mapped onto one
 * PhonePlan. If that shape doesn't parse, the raw text is re-read as a result/message object, so
 * server errors keep their own message.
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjw.core.monkeysphone.model.PhonePlan;
import sjw.core.monkeysphone.util.ServerUrls;

/**
 * 맞춤(custom) 요금 정보 조회
 *
 */
public abstract class FeeRequest  extends ApiRequest {

    public FeeRequest(Context context) {
        super(context, ServerUrls.getCustomizeUrl(context));
        addParam("APPCONNECTCODE", Build.FINGERPRINT);
        addParam("siteUrl", ServerUrls.getDomain(context));
        addParam("MODE", "custom");
    }

    @Override
    public Response parseResponse(String raw) {
        Response response = new Response();
        ArrayList<PhonePlan> nlist = null;
        String result;
        String message;
        try {
            // Any further elements in the array are ignored.
            JSONObject json = new JSONArray(raw).getJSONObject(0);
            nlist = new ArrayList<>();
            PhonePlan plan = new PhonePlan();
            plan.setTitle(json.getString("idx"));
            // fee_price arrives as a string and is converted to an int for the plan's count.
            plan.setCount(Integer.parseInt(json.getString("fee_price")));
            plan.setSubtitle(json.getString("fee_data"));
            nlist.add(plan);
            result = "Y";
            message = "";
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // Fallback for replies that are an object rather than an array, such as an error
            // carrying result and message.
            try {
                JSONObject json = new JSONObject(raw);
                result = json.getString("result");
                message = json.getString("message");
            } catch (JSONException ex) {
                ThrowableExtension.printStackTrace(ex);
                result = "N";
                message = "메세지 파싱 실패";
            }
        } catch (NullPointerException e) {
            // Nothing is logged in this branch; the caller only sees the connection-failure
            // message.
            result = "N";
            message = "서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.";
        }

        response.setResult(result);
        response.setMessage(message);
        response.setList(nlist);
        return response;
    }
}
