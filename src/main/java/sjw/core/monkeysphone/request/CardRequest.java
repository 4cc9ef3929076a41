/*
 * Requests card data and turns the JSON reply into a Response whose list shape depends on the
 * CardMode fixed at construction. The constructor adds the shared device and site parameters.
 * parseResponse reads the LIST array either as ContactInfo summaries or as one PlanDetail3 built
 * from the first entry. If any JSON step fails, the server's own result and message are read
 * instead.
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sjw.core.monkeysphone.model.ContactInfo;
import sjw.core.monkeysphone.model.PlanDetail3;
import sjw.core.monkeysphone.model.PlanDetail3.BenefitType;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ServerUrls;

public abstract class CardRequest extends ApiRequest {

    public enum CardMode {
        CARD_LIST, CARD_VIEW
    }

    CardMode mode;

    /**
     * Every request carries the device build fingerprint as APPCONNECTCODE and the server domain
     * as siteUrl.
     */
    public CardRequest(Context ctx, CardMode mode) {
        super(ctx, ServerUrls.getCardUrl(ctx));
        this.mode = mode;
        addParam("APPCONNECTCODE", Build.FINGERPRINT);
        addParam("siteUrl", ServerUrls.getDomain(ctx));
    }

    @Override
    public Response parseResponse(String result) {
        Response res = new Response();
        String r, m;
        try {
            JSONObject root = new JSONObject(result);
            ArrayList list = null;
            if (mode == CardMode.CARD_LIST) {
                list = new ArrayList();
                JSONArray array = root.getJSONArray("LIST");
                for (int i = 0; i < array.length(); i++) {
                    // ca_idx is stored through setName and ca_title through setEmail. A missing
                    // key throws JSONException, which abandons the whole list.
                    JSONObject obj = array.getJSONObject(i);
                    ContactInfo info = new ContactInfo();
                    info.setName(obj.getString("ca_idx"));
                    info.setEmail(obj.getString("ca_title"));
                    list.add(info);
                }
            } else if (mode == CardMode.CARD_VIEW) {
                list = new ArrayList();
                JSONArray array = root.getJSONArray("LIST");
                // An empty LIST in view mode still gives result Y, with an empty list.
                if (array.length() > 0) {
                    JSONObject obj = array.getJSONObject(0);
                    PlanDetail3 detail = new PlanDetail3();
                    detail.setName(obj.getString("ca_idx"));
                    String t = obj.getString("ca_type");
                    // ca_type is matched against the two labels. A match with the SAVECARD label
                    // gives SAVECARD, a match with the LIGHTCARD label gives LIGHTCARD, and any
                    // other value gives AFTERCARD.
                    detail.setBenefit(t.equals(BenefitType.SAVECARD.getLabel()) ? BenefitType.SAVECARD : t
                            .equals(BenefitType.LIGHTCARD.getLabel()) ? BenefitType.LIGHTCARD
                            : BenefitType.AFTERCARD);
                    detail.setTitle(obj.getString("ca_etong"));
                    String imgUrl = obj.getString("ca_img");
                    detail.setSubtitle(CommonUtils.fixHttpsUrl(getContext(), imgUrl));
                    String qrUrl = obj.getString("ca_qrCode");
                    detail.setDetail(CommonUtils.fixHttpsUrl(getContext(), qrUrl));
                    detail.setEmail(obj.getString("ca_title"));
                    detail.setPrice(obj.getString("ca_tel"));
                    detail.setUnit(obj.getString("ca_benefit"));
                    detail.setPeriod(obj.getString("ca_plus_banefit"));
                    detail.setStartDate(obj.getString("ca_money"));
                    detail.setEndDate(obj.getString("ca_monthly"));
                    detail.setRemark(obj.getString("ca_onlineUrl"));
                    ArrayList<String> lines = new ArrayList<>();
                    ArrayList<String> extra = new ArrayList<>();
                    // Up to five month/money pairs are read. The first key has no suffix, so i = 0
                    // reads ca_result_month and i = 4 reads ca_result_month5; a missing key leaves
                    // the value null instead of failing.
                    for (int i = 0; i < 5; i++) {
                        String m1 = null, m2 = null;
                        try {
                            m1 = obj.getString("ca_result_month" + (i == 0 ? "" : (i + 1)));
                        } catch (Exception e) {
                        }
                        try {
                            m2 = obj.getString("ca_result_money" + (i == 0 ? "" : (i + 1)));
                        } catch (Exception e) {
                        }
                        // A pair is kept only when both values are non-empty and the money is not
                        // "0", so month "12" with money "0" is dropped. lines and extra grow
                        // together and stay index-aligned.
                        if (!CommonUtils.isEmptyOrNull(m1) && !CommonUtils.isEmptyOrNull(m2)
                                && !m2.equals("0")) {
                            lines.add(m1);
                            extra.add(m2);
                        }
                    }
                    detail.setLines(lines);
                    detail.setExtraLines(extra);
                    list.add(detail);
                }
            }
            // setList is reached only on success, so on failure this method never sets the list.
            res.setList(list);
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
        res.setResult(r);
        res.setMessage(m);
        return res;
    }
}
