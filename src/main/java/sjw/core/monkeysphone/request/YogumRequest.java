package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sjw.core.monkeysphone.model.Customer;
import sjw.core.monkeysphone.model.DeviceType;
import sjw.core.monkeysphone.model.PhonePlan;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ServerUrls;

/**
 * Base for rate plan requests; the URL is chosen by the caller. YOGUM_LIST yields PhonePlan rows,
 * GROUP_LIST group names, YOGUM_VIEW and YOGUM_SANGDAM one PlanDetail2, YOGUM_VIEW_MODEL one
 * PhonePriceModel.
 */
public abstract class YogumRequest extends ApiRequest {

    public enum YogumMode {
        YOGUM_LIST, GROUP_LIST, YOGUM_VIEW, YOGUM_VIEW_MODEL, YOGUM_SANGDAM
    }

    YogumMode mode;

    public YogumRequest(Context ctx, String url, YogumMode mode) {
        super(ctx, url);
        this.mode = mode;
        addParam("APPCONNECTCODE", Build.FINGERPRINT);
        addParam("siteUrl", ServerUrls.getDomain(ctx));
        addParam("MODE", mode.name());
    }

    /**
     * Missing or non-integer values give 0.
     */
    private int getInt(JSONObject obj, String p) {
        try {
            return Integer.parseInt(obj.getString(p));
        } catch (Exception e) {
            return 0;
        }
    }

    private boolean getBoolean(JSONObject obj, String p) {
        try {
            return obj.getString(p).equals("Y");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Fills the list fields; the labels keep their defaults when their keys are missing.
     */
    protected void parsePlan(PhonePlan plan, JSONObject obj) throws JSONException {
        plan.setTitle(obj.getString("fee_idx"));
        plan.setSubtitle(obj.getString("fee_data"));
        plan.setCount(Integer.parseInt(obj.getString("fee_price")));
        if (obj.has("fee_tel")) plan.setVoiceLabel(obj.getString("fee_tel"));
        if (obj.has("fee_sms")) plan.setSmsLabel(obj.getString("fee_sms"));
        if (obj.has("fee_lte")) plan.setDataLabel(obj.getString("fee_lte"));
        if (obj.has("fee_type")) plan.setTier(DeviceType.fromCode(obj.getString("fee_type")));
    }

    protected PlanDetail2 parseDetail(JSONObject obj) throws JSONException {
        PlanDetail2 detail = new PlanDetail2();
        parsePlan(detail, obj);
        // set after the count, so a missing base amount falls back to it
        detail.setBaseAmount(getInt(obj, "fee_base_price"));
        detail.setFreeCall(getInt(obj, "fee_period_0"));
        detail.setFreeSms(getInt(obj, "fee_period_12"));
        detail.setFreeData(getInt(obj, "fee_period_24"));
        detail.setFreeWifi(getInt(obj, "fee_period_30"));
        detail.setFreeVideo(getInt(obj, "fee_period_36"));
        detail.setExtraCall(getInt(obj, "fee_extra_call"));
        detail.setExtraSms(getInt(obj, "fee_extra_sms"));
        detail.setKidsEnabled(getBoolean(obj, "fee_kids"));
        detail.setSmartEnabled(getBoolean(obj, "fee_smart"));
        // the name the screens check for "a plan is chosen"
        detail.setPlanName(obj.getString("fee_data"));
        // the picked phone's price and its subsidy on this plan (YOGUM_VIEW only)
        detail.setVoiceMinutes(getInt(obj, "first_price"));
        detail.setSmsCount(getInt(obj, "gongsi_price"));
        return detail;
    }

    /**
     * The device row uses the phone list keys; the model keeps it as its detail.
     */
    protected PhonePriceModel parseModel(JSONObject obj) throws JSONException {
        Customer item = new Customer();
        item.setPhone(obj.getString("make"));
        item.setAltEmail(obj.getString("model"));
        item.setEmail(obj.getString("name"));
        String kpIdx = obj.optString("basic_kp_idx");
        item.setMemo(kpIdx.equals("0") ? "" : kpIdx);
        item.setRank(getInt(obj, "first_price"));
        item.setGender(DeviceType.fromCode(obj.getString("model_type")));
        PhonePriceModel model = new PhonePriceModel();
        model.setDetail(item);
        return model;
    }

    @Override
    public Response parseResponse(String result) {
        String r, m;
        ArrayList list = new ArrayList();
        try {
            JSONObject root = new JSONObject(result);
            JSONArray array = root.getJSONArray("LIST");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                if (mode == YogumMode.YOGUM_LIST) {
                    PhonePlan plan = new PhonePlan();
                    parsePlan(plan, obj);
                    list.add(plan);
                } else if (mode == YogumMode.GROUP_LIST) {
                    String group = obj.getString("fee_group");
                    if (!CommonUtils.isEmptyOrNull(group))
                        list.add(group);
                } else if (mode == YogumMode.YOGUM_VIEW_MODEL) {
                    list.add(parseModel(obj));
                } else {
                    list.add(parseDetail(obj));
                }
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
