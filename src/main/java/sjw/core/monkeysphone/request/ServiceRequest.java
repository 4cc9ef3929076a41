/*
 * Fetches either a cost list or a single promotion from the server and returns the entries as
 * PlanParcel objects. The constructor picks both the URL and the MODE/TYPE parameters from
 * ServiceMode. parseResponse expects a top-level object for the two promotion modes and a
 * top-level array for the cost modes.
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sjw.core.monkeysphone.model.PlanParcel;
import sjw.core.monkeysphone.util.ServerUrls;

public abstract class ServiceRequest extends ApiRequest {

    public enum ServiceMode {
        JOIN, USIM, MOB_PROMOTION_VIEW, CAB_PROMOTION_VIEW
    }

    ServiceMode mode;

    public ServiceRequest(Context ctx, ServiceMode mode) {
        super(ctx);
        this.mode = mode;
        String url;
        // Both promotion modes send MODE=PROMOTION_VIEW and differ only in URL. JOIN and USIM send
        // MODE=COST_LIST with their own name as TYPE.
        if (mode == ServiceMode.MOB_PROMOTION_VIEW || mode == ServiceMode.CAB_PROMOTION_VIEW) {
            addParam("MODE", "PROMOTION_VIEW");
            url = mode == ServiceMode.MOB_PROMOTION_VIEW ? ServerUrls.getPromotionPhoneUrl(ctx)
                    : ServerUrls.getPromotionCableUrl(ctx);
        } else {
            addParam("MODE", "COST_LIST");
            addParam("TYPE", mode.name());
            url = ServerUrls.getCostUrl(ctx);
        }
        // The URL is set after super(ctx) because it depends on the mode.
        setUrl(url);
        addParam("APPCONNECTCODE", Build.FINGERPRINT);
        addParam("siteUrl", ServerUrls.getDomain(ctx));
    }

    @Override
    public Response parseResponse(String result) {
        String r = "N", m = "";
        ArrayList list = null;
        try {
            // The list is created before parsing, so a failure returns the entries parsed so far,
            // or an empty list.
            list = new ArrayList();
            if (mode == ServiceMode.MOB_PROMOTION_VIEW || mode == ServiceMode.CAB_PROMOTION_VIEW) {
                JSONObject root = new JSONObject(result);
                PlanParcel plan = new PlanParcel();
                // prm_idx is stored as the plan name, prm_content as the plan code and prm_price
                // as the amount.
                plan.setPlanName(root.getString("prm_idx"));
                plan.setPlanCode(root.getString("prm_content"));
                plan.setAmount(root.getString("prm_price"));
                list.add(plan);
            } else {
                // A cost reply that is an object rather than an array throws JSONException here,
                // so its result and message are read by the fallback below.
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    PlanParcel plan = new PlanParcel();
                    plan.setPlanName(obj.getString("cos_idx"));
                    plan.setPlanCode(obj.getString("cos_title"));
                    plan.setAmount(obj.getString("cos_price"));
                    list.add(plan);
                }
            }
            r = "Y";
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            try {
                JSONObject root = new JSONObject(result);
                r = root.getString("result");
                m = root.getString("message");
            } catch (JSONException e1) {
                ThrowableExtension.printStackTrace(e1);
                r = "N";
                m = "메세지 파싱 실패";
            }
        } catch (NullPointerException e) {
            r = "N";
            m = "서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.";
        }
        Response res = new Response();
        res.setResult(r);
        res.setMessage(m);
        res.setList(list);
        return res;
    }

}
