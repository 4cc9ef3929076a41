/*
 * Requests day/month entries from the URL given by ServerUrls.getBugaMonthUrl and returns them as
 * CardInfo objects in a Response. LIST mode parses every element of the LIST array, while VIEW
 * mode parses the root object itself as one entry; both go through parsePromotionDay. On a JSON
 * failure the server's result and message are passed on instead.
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sjw.core.monkeysphone.model.CardInfo;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ServerUrls;

public abstract class ItemListRequest extends ApiRequest {

    ListMode mode;

    public enum ListMode {
        /**
         * LIST has an empty value, so the constructor sends no MODE parameter for it; VIEW sends
         * MODE=view.
         */
        LIST(""), VIEW("view");

        String value;

        private ListMode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
    
    public ItemListRequest(Context ctx, ListMode mode) {
        super(ctx, ServerUrls.getBugaMonthUrl(ctx));
        this.mode = mode;
        addParam("APPCONNECTCODE", Build.FINGERPRINT);
        addParam("siteUrl", ServerUrls.getDomain(ctx));
        if (!CommonUtils.isEmptyOrNull(mode.getValue())) {
            addParam("MODE", mode.getValue());
        }
    }

    /**
     * pd_idx, pd_title, pd_month and pd_day must be present, or JSONException fails the entry. A
     * non-numeric month or day such as "abc" is stored as -1 instead.
     */
    protected CardInfo parsePromotionDay(JSONObject obj) throws JSONException {
        CardInfo day = new CardInfo();
        day.setCode(obj.getString("pd_idx"));
        day.setName(obj.getString("pd_title"));
        try {
            day.setMonth(Integer.parseInt(obj.getString("pd_month")));
        } catch (NumberFormatException e) {
            day.setMonth(-1);
        }
        try {
            day.setDays(Integer.parseInt(obj.getString("pd_day")));
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
            day.setDays(-1);
        }
        return day;
    }

    @Override
    public Response parseResponse(String result) {
        String r, m;
        // list is assigned before parsing starts, so if an entry fails partway, the entries
        // already parsed are still returned with the fallback result.
        ArrayList list = null;
        try {
            JSONObject root = new JSONObject(result);
            if (mode == ListMode.LIST) {
                list = new ArrayList();
                JSONArray array = root.getJSONArray("LIST");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    list.add(parsePromotionDay(obj));
                }
            } else if (mode == ListMode.VIEW) {
                list = new ArrayList();
                list.add(parsePromotionDay(root));
            }
            r = "Y";
            m = "";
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
