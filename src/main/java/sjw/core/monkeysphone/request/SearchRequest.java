/*
 * Queries plans in one of two modes, and the mode picks both the endpoint and how LIST is read.
 * SEARCH yields one PlanGroup per entry, each with a carrier summary and its PricePlan rows.
 * SEARCH_LIST yields one PlanSummary per entry. Numeric price fields default to zero, while text
 * and code fields are required, so one missing key fails the whole parse.
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjw.core.monkeysphone.model.DeviceType;
import sjw.core.monkeysphone.model.PlanGroup;
import sjw.core.monkeysphone.model.PlanSummary;
import sjw.core.monkeysphone.model.PricePlan;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.ServerUrls;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public abstract class SearchRequest extends ApiRequest {

    /**
     * Kept so parseResponse reads the reply in the same shape the request was sent with.
     */
    SearchMode mode;

    public SearchRequest(Context context, SearchMode mode) {
        super(context);

        this.mode = mode;
        // Any mode other than SEARCH uses the yogum endpoint.
        setUrl(mode == SearchMode.SEARCH ? ServerUrls.getSearchUrl(context) : ServerUrls.getSearchYogumUrl(context));

        addParam("APPCONNECTCODE", Build.FINGERPRINT);
        addParam("siteUrl", ServerUrls.getDomain(context));
        addParam("MODE", mode.name());
    }

    /**
     * Returns 0 when the key is missing or its value cannot be read as an int. org.json also
     * converts numeric strings, so "15000" gives 15000 while "" gives 0.
     */
    private int optInt(JSONObject json, String name) {
        try {
            return json.getInt(name);
        } catch (Exception e) {
        }
        return 0;
    }

    private PlanGroup parseProduct(JSONObject jobj) throws JSONException {

        // The top-level entry names the main and sub carrier, and the entry's own LIST holds the
        // plan rows.
        Carrier carrier = Carrier.fromCode(jobj.getString("ETONG"));
        Carrier subCarrier = Carrier.fromCode(jobj.getString("SUB_ETONG"));
        PlanSummary summary = new PlanSummary(carrier, subCarrier);
        ArrayList<PricePlan> plans = new ArrayList<>();

        PricePlan plan;
        JSONArray sublist = jobj.getJSONArray("LIST");
        for (int i = 0; i < sublist.length(); i++) {
            // jobj is reused for each row, since the parent object is no longer needed once LIST
            // has been read.
            jobj = sublist.getJSONObject(i);

                plan= new PricePlan(jobj.getString("s_make"),
                        jobj.getString("s_name"),
                        jobj.getString("s_model"),
                        DeviceType.fromCode(jobj.getString("s_model_type")),
                        optInt(jobj, "s_first_price"),
                        optInt(jobj, "s_back_price"),
                        optInt(jobj, "s_fee_choice_price"),
                        optInt(jobj, "s_fee_yakjung_price"),
                        jobj.getString("s_fee_idx"),
                        jobj.getString("s_fee_data"),
                        optInt(jobj, "s_fee_price"),
                        optInt(jobj, "s_prm_gongsi_price"),
                        optInt(jobj, "s_prm_choice_price"));
                plans.add(plan);

        }

        return new PlanGroup(summary, plans);
    }

    @Override
    public Response parseResponse(String json) {
        Response resp = new Response();
        String msg = "";
        String result;
        // The list stays null if the body is not a JSON object or has no LIST key. Once created it
        // is returned even after a later failure, holding the items parsed so far.
        ArrayList list = null;
        try {
            JSONArray jarray;
            JSONObject json2 = new JSONObject(json);

            jarray = json2.getJSONArray("LIST");
            list = new ArrayList<>();
            if (mode == SearchMode.SEARCH) {
                for (int i = 0; i < jarray.length(); i++)
                    list.add(parseProduct(jarray.getJSONObject(i)));
            } else if (mode == SearchMode.SEARCH_LIST) {
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject json3 = jarray.getJSONObject(i);
                    PlanSummary summary = new PlanSummary(
                            Carrier.fromCode(json3.getString("s_fee_telecom")),
                            Carrier.fromCode(json3.getString("s_fee_subtelecom")));
                    // The final false is passed unchanged to PlanSummary.update for every summary.
                    summary.update(json3.getString("s_fee_data"),
                            json3.getString("s_fee_tel"),
                            json3.getString("s_fee_sms"),
                            json3.getString("s_fee_lte"),
                            DeviceType.fromCode(json3.getString("s_fee_type")),
                            false);
                    list.add(summary);
                }
            }

            result = "Y";
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);

            // If the body is a JSON object with a message key, the server's message replaces this
            // text. The result is N either way.
            msg = "메세지 파싱 실패";
            try {
                JSONObject jobj = new JSONObject(json);
                msg = jobj.getString("message");
            } catch (JSONException | NullPointerException e2) {
            }

            result = "N";
        } catch (NullPointerException e) {

            // A NullPointerException gives result N with the network-failure text.
            msg = "서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.";
            result = "N";
        }

        resp.setResult(result);
        resp.setMessage(msg);
        resp.setList(list);
        return resp;
    }

    public enum SearchMode {
        SEARCH,
        SEARCH_LIST
    }

    public enum Priority {
        HIGH, LOW, MANUAL
    }

}
