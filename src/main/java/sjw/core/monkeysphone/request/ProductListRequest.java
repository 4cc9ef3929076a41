/*
 * Lists or edits the stored member's saved favorite products for one service type. The action and
 * service type are sent by name, along with m_idx from preferences. For LIST, the reply's LIST
 * array is reduced to product index strings. INSERT and DELETE only report the server's result and
 * message.
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ServerUrls;

/**
 * 상품 전체 리스트 조회, &amp;찜목록 조작
 *
 */
public abstract class ProductListRequest extends ApiRequest {

    ListAction action;
    ServiceType serviceType;

    public ProductListRequest(Context context, ListAction action, ServiceType serviceType) {
        super(context, ServerUrls.getFavoriteUrl(context));
        this.action = action;
        this.serviceType = serviceType;
        addParam("APPCONNECTCODE", Build.FINGERPRINT);
        addParam("siteUrl", ServerUrls.getDomain(context));
        // Action and service type go out spelled exactly as the enum constants.
        addParam("MODE", action.name());
        addParam("serviceType", serviceType.name());
        addParam("m_idx", PrefHelper.getIdx(context));
    }

    @Override
    public Response parseResponse(String raw) {
        Response response = new Response();
        String result;
        String message;
        ArrayList<String> list = null;
        try {
            JSONObject json = new JSONObject(raw);
            if (action == ListAction.LIST) {
                // Each element must carry productIdx; a missing one sends the parse into the
                // fallback below.
                JSONArray array = json.getJSONArray("LIST");
                list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getJSONObject(i).getString("productIdx"));
                }
                // LIST replies carry no result field, so success is set here.
                result = "Y";
                message = "";
            } else {
                result = json.getString("result");
                message = json.getString("message");
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // Re-reads the raw text as a result/message object, so a LIST reply that is an error
            // object still shows the server's message.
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
            result = "N";
            message = "서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.";
        }
        response.setResult(result);
        response.setMessage(message);
        // Null for INSERT and DELETE, and for LIST when the reply is not an object with a LIST
        // array.
        response.setList(list);
        return response;

    }

    public enum ListAction {
        LIST,
        INSERT,
        DELETE;
    }

    public enum ServiceType {
        SERVICE,
        DANMAL,
        DANMAL_SPEC,
        YOGUM;
    }

}
