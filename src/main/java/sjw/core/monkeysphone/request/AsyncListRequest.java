package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sjw.core.monkeysphone.model.Option2;
import sjw.core.monkeysphone.util.ServerUrls;

/**
 * Add-on service (BUGA_*) and insurance (BOHUM_*) lists and single items, as Option2: title = idx,
 * subtitle = name, code = info text, ordinal = price. The list is never null, also on failure.
 */
public abstract class AsyncListRequest extends ApiRequest {

    public enum AsyncListCallback {
        BUGA_LIST, BOHUM_LIST, BUGA_VIEW, BOHUM_VIEW
    }

    AsyncListCallback mode;

    public AsyncListRequest(Context ctx, AsyncListCallback mode) {
        super(ctx);
        this.mode = mode;
        boolean isBuga = mode == AsyncListCallback.BUGA_LIST || mode == AsyncListCallback.BUGA_VIEW;
        setUrl(isBuga ? ServerUrls.getBugaServiceUrl(ctx) : ServerUrls.getInsuranceUrl(ctx));
        addParam("APPCONNECTCODE", Build.FINGERPRINT);
        addParam("siteUrl", ServerUrls.getDomain(ctx));
        addParam("MODE", mode.name());
    }

    private int getInt(JSONObject obj, String p) {
        try {
            return Integer.parseInt(obj.getString(p));
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Response parseResponse(String result) {
        String r, m;
        ArrayList<Option2> list = new ArrayList<>();
        String p = mode == AsyncListCallback.BUGA_LIST || mode == AsyncListCallback.BUGA_VIEW ? "sd_" : "ins_";
        try {
            JSONObject root = new JSONObject(result);
            JSONArray array = root.getJSONArray("LIST");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Option2 item = new Option2();
                item.setTitle(obj.getString(p + "idx"));
                item.setSubtitle(obj.getString(p + "name"));
                item.setCode(obj.getString(p + "info"));
                item.setOrdinal(getInt(obj, p + "price"));
                item.setPriority(getInt(obj, p + "order"));
                list.add(item);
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
