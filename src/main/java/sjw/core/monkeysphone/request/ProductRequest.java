/*
 * Requests service products for one carrier and turns the reply into Plan objects or category
 * titles, depending on ProductMode. parseItem builds a Plan, QuantitySubscription or
 * RentalSubscription according to the modelType given at construction. It then fills prices
 * through getInt, which never throws, and decides visibility from the item's category.
 * parseResponse handles the three reply shapes and, on a JSON failure, passes on the server's
 * result and message.
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sjw.core.monkeysphone.model.PayType;
import sjw.core.monkeysphone.model.RentalType;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.PlanInfo2;
import sjw.core.monkeysphone.model.QuantitySubscription;
import sjw.core.monkeysphone.model.RentalSubscription;
import sjw.core.monkeysphone.model.ServiceOption;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.model.Subscription;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ServerUrls;

public abstract class ProductRequest extends ApiRequest {

    public enum ProductMode {
        LIST, VIEW, CATEGORY
    }

    ProductMode mode;
    /**
     * etong is sent as the ETONG code. modelType is not sent; it only chooses which Plan subclass
     * each parsed item becomes.
     */
    Carrier etong;
    ServiceType modelType;

    public ProductRequest(Context ctx, Carrier etong, ProductMode mode, ServiceType modelType) {
        super(ctx, ServerUrls.getCableUrl(ctx));
        this.mode = mode;
        this.etong = etong;
        this.modelType = modelType;
        addParam("APPCONNECTCODE", Build.FINGERPRINT);
        addParam("siteUrl", ServerUrls.getDomain(ctx));
        addParam("MODE", mode.name());
        addParam("ETONG", etong.getCode());
    }

    /**
     * Returns 0 for a missing key, a non-numeric value or any other exception, so "1,000" or an
     * absent price both give 0.
     */
    private int getInt(JSONObject obj, String p) {
        try {
            return Integer.parseInt(obj.getString(p));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Only the exact string "Y" is true; "y", "N" or a missing key give false.
     */
    private boolean getBoolean(JSONObject obj, String p) {
        try {
            return obj.getString(p).equals("Y");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The subclass follows the request's modelType, not the item's own skc_model_type. Keys read
     * with a bare getString are required, and a missing one throws JSONException out of this
     * method.
     */
    protected Plan parseItem(ServiceType modelType, JSONObject obj) throws JSONException {
        Plan plan;
        if (ServiceType.isIotPackage(modelType)) {
            plan = new QuantitySubscription();
        } else if (ServiceType.isIotDevice(modelType)) {
            plan = new RentalSubscription();
        } else {
            plan = new Plan();
        }
        plan.setPlanCode(obj.getString("skc_idx"));
        try {
            plan.setTitle(obj.getString("skc_category"));
        } catch (Exception e) {
        }
        try {
            // Available only when skc_unapplied is "N". A missing key leaves the setter uncalled.
            plan.setAvailable(obj.getString("skc_unapplied").equals("N"));
        } catch (Exception e) {
        }
        plan.setDisplayName(obj.getString("skc_name"));
        plan.setSubtitle(obj.getString("skc_list_name"));
        plan.setSummary(obj.getString("skc_model"));
        plan.setNote(obj.getString("skc_info"));
        try {
            plan.setCarrier(Carrier.fromCode(obj.getString("skc_etong")));
        } catch (Exception e) {
        }
        try {
            // An unknown skc_model_type leaves the category unset, which makes v below false
            // unless the plan code is listed.
            plan.setCategory(ServiceType.valueOf(obj.getString("skc_model_type")));
        } catch (Exception e) {
        }
        plan.setBasePrice(getInt(obj, "skc_price"));
        plan.setRank(getInt(obj, "skc_price_mu"));
        try {
            plan.setExtraFee(getInt(obj, "skc_install_price"));
        } catch (Exception e) {
        }
        try {
            plan.setInsuranceFee(getInt(obj, "skc_multi_settop_install_price"));
        } catch (Exception e) {
        }
        try {
            plan.setSupportFee(getInt(obj, "skc_multi_app_install_price_internet"));
        } catch (Exception e) {
        }
        try {
            plan.setCardDiscount(getInt(obj, "skc_multi_app_install_price_tv"));
        } catch (Exception e) {
        }
        try {
            plan.setMobileDiscount(getInt(obj, "skc_multi_app_install_price_tel"));
        } catch (Exception e) {
        }
        try {
            plan.setFamilyDiscount(getInt(obj, "skc_multi_app_install_price_iot"));
        } catch (Exception e) {
        }
        plan.setPartnerDiscount(getInt(obj, "skc_price_origin"));
        plan.setMemo(obj.getString("skc_prm_idx"));
        plan.setExtra(obj.getString("prm_content"));
        plan.setDataLimit(getInt(obj, "prm_price"));
        plan.setMaxPeriod(getInt(obj, "prm_price"));
        plan.setTag(obj.getString("skc_regdate"));
        // If one option entry fails, reading stops, but options already put stay in the map. When
        // two entries parse to the same ServiceOption, the later price wins.
        HashMap<ServiceOption, Integer> opt = new HashMap<>();
        try {
            JSONArray array = obj.getJSONArray("OPTION");
            for (int j = 0; j < array.length(); j++) {
                JSONObject o = array.getJSONObject(j);
                opt.put(ServiceOption.parse(o.getString("co_name")), getInt(o, "co_price"));
            }
        } catch (Exception e) {
        }
        plan.setOptionPrices(opt);
        // This extra block is filled only for IoT package or device types, and it casts plan to
        // the subclass chosen above.
        if (ServiceType.isIotPackage(modelType) || ServiceType.isIotDevice(modelType)) {
            HashSet<PlanInfo2> items = new HashSet();
            try {
                JSONArray array = obj.getJSONArray("package_goods");
                for (int ix = 0; ix < array.length(); ix++) {
                    JSONObject o = array.getJSONObject(ix);
                    // An item whose model_type is missing or unknown defaults to IOT_TER.
                    ServiceType type = ServiceType.IOT_TER;
                    try {
                        type = ServiceType.valueOf(o.getString("model_type"));
                    } catch (Exception e) {
                    }
                    items.add(new PlanInfo2(o.getString("model_idx"), o.getString("model_name"),
                            type, o.getString("model_info"), getInt(o, "count_of_setting"),
                            getInt(o, "fee_per_month")));
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            ((Subscription) plan).setItems(items);
            ((Subscription) plan).setCode(obj.getString("detailImg"));
            // typeOfPayment is required here, and a missing key fails the whole item.
            String payType = obj.getString("typeOfPayment");
            PayType channel;
            try {
                channel = PayType.valueOf(payType);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                // An unknown typeOfPayment falls back to PayType.ALL instead of failing the item.
                channel = PayType.ALL;
            }
            ((Subscription) plan).setPayType(channel);
            ((Subscription) plan).setPrepaid(getBoolean(obj, "skc_hub_check"));
            ((Subscription) plan).setEnabled(getBoolean(obj, "packageAvail"));
            ((Subscription) plan)
                    .setCouponDiscount(getInt(obj, "skc_price_origin2"));
            // Packages take their quantity from skc_price_2. Devices need moduleType, and an
            // unknown value leaves the rental type unset.
            if (ServiceType.isIotPackage(modelType)) {
                ((QuantitySubscription) plan)
                        .setQuantity(getInt(obj, "skc_price_2"));
            } else {
                String type = obj.getString("moduleType");
                try {
                    ((RentalSubscription) plan).setRentalType(RentalType.valueOf(type));
                } catch (Exception e) {
                }
            }
        }
        // v is true only for the seven listed categories; an unset category gives false.
        boolean v = plan.getCategory() == ServiceType.NET
                || plan.getCategory() == ServiceType.TV
                || plan.getCategory() == ServiceType.IOT_FEE
                || plan.getCategory() == ServiceType.IOT_PACKAGE
                || plan.getCategory() == ServiceType.TELL
                || plan.getCategory() == ServiceType.NET_TELL
                || plan.getCategory() == ServiceType.UNION;
        // plan codes 524, 525 and 605 are visible regardless of their category
        plan.setVisible(plan.getPlanCode().equals("524") || plan.getPlanCode().equals("525") || plan.getPlanCode().equals("605") ? true : v);
        return plan;
    }

    @Override
    public Response parseResponse(String result) {
        String r, m;
        // list is created before parsing, so items parsed before a failure are still returned
        // alongside the fallback result.
        ArrayList list = new ArrayList();
        try {
            JSONObject root = new JSONObject(result);
            if (mode == ProductMode.LIST) {
                JSONArray array = root.getJSONArray("LIST");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    list.add(parseItem(modelType, obj));
                }
            } else if (mode == ProductMode.VIEW) {
                // VIEW first treats the root as the item. Any exception, such as a missing key,
                // retries with the first element of LIST.
                try {
                    list.add(parseItem(modelType, root));
                } catch (Exception e) {
                    JSONObject obj = root.getJSONArray("LIST").getJSONObject(0);
                    list.add(parseItem(modelType, obj));
                }
            } else if (mode == ProductMode.CATEGORY) {
                list = new ArrayList();
                JSONArray array = root.getJSONArray("LIST");
                for (int i = 0; i < array.length(); i++) {
                    String title = array.getJSONObject(i).getString("title");
                    String subText = array.getJSONObject(i).getString("subText");
                    // Entries with an empty or null title are skipped; each kept entry is a
                    // two-element array of title and subText.
                    if (!CommonUtils.isEmptyOrNull(title))
                        list.add(new String[]{title, subText});
                }
            }
            r = "Y";
            // In CATEGORY mode the message carries basic_category. If that key is missing, the
            // fallback replaces result and message, but the filled list is kept.
            m = mode == ProductMode.CATEGORY ? root.getString("basic_category") : "";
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
