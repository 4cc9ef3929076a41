/*
 * Builds coupon requests to the coupon endpoint and turns the server's JSON reply into a Response
 * whose shape depends on the mode chosen at construction. The constructor sends the mode name as
 * MODE, and parseResponse branches on the same mode. The list mode yields Coupon objects with a
 * computed state. The bulk-register mode folds the per-coupon outcomes into one message, and every
 * other mode just copies result and message. When a reply doesn't fit the expected shape, it is
 * re-read as a plain result/message object, so server error replies still surface their own text.
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjw.core.monkeysphone.model.Coupon;
import sjw.core.monkeysphone.model.CouponState;
import sjw.core.monkeysphone.util.ServerUrls;

/**
 * 쿠폰 확인, 등록, 이관, 폐기
 *
 */
public abstract class CouponRequest extends ApiRequest {

    /**
     * Fixed for the request's lifetime; it decides both the MODE parameter and which branch
     * parseResponse takes.
     */
    CouponMode mode;

    public CouponRequest(Context context, CouponMode mode) {
        super(context, ServerUrls.getCouponUrl(context));
        this.mode = mode;
        addParam("APPCONNECTCODE", Build.FINGERPRINT);
        addParam("siteUrl", ServerUrls.getDomain(context));
        addParam("MODE", mode.name());
    }

    /**
     * Returns true only once the expiry, read as a yyyy-MM-dd day, has fully passed. The time is
     * pushed to 23:59:59 of that day, so a coupon stays valid through its last day and counts as
     * expired from the next day on. A value that fails to parse yields false, so such a coupon is
     * never marked expired.
     */
    private boolean isExpired(String code, String expiry) {
        Calendar cal = null;
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(expiry);
            cal = Calendar.getInstance();
            cal.setTime(date);
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
        } catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
        if (cal == null) {
            return false;
        } else {
            return cal.before(Calendar.getInstance());
        }
    }

    @Override
    public Response parseResponse(String raw) {
        Response response = new Response();
        String result;
        String message;
        ArrayList<Coupon> nlist = null;
        try {
            nlist = new ArrayList<>();
            JSONObject json = new JSONObject(raw);
            if (mode == CouponMode.COUPON_LIST) {
                nlist = new ArrayList<>();
                JSONArray list = json.getJSONArray("LIST");
                for (int i = 0 ; i < list.length(); i++) {
                    JSONObject o = list.getJSONObject(i);
                    Coupon c = new Coupon();
                    c.setCode(o.getString("c_seq"));
                    c.setNumber(o.getString("c_number"));
                    c.setExpiry(o.getString("c_regdate"));
                    c.setIssuer(o.getString("c_expire_date"));
                    // State precedence: c_use "Y" (used) is checked first. Next, a passed expiry
                    // (the value stored through setIssuer, read from c_expire_date) wins over
                    // c_use "G" (shared). Anything else is normal.
                    c.setState(o.getString("c_use").equals("Y") ? CouponState.STATE_USED : isExpired(c.getNumber(), c.getIssuer()) ? CouponState.STATE_OVER :
                            o.getString("c_use").equals("G") ? CouponState.STATE_SHARE : CouponState.STATE_NORMAL);
                    nlist.add(c);
                }
                result = "Y";
                message = "";
            } else if (mode == CouponMode.COUPON_ARR_USE) {
                JSONArray fail = json.getJSONArray("fail");
                JSONArray success = json.getJSONArray("success");
                // The overall result becomes "N" whenever the fail array has any entry, even if
                // other coupons succeeded.
                boolean areAllFail = (fail.length()>0);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i< success.length(); i++) {
                    if (sb.length()>0) {
                        sb.append("\n");
                    }
                    sb.append("["+success.getString(i)+"] 쿠폰 등록이 완료되었습니다.");
                }
                for (int i = 0; i< fail.length(); i++) {
                    if (sb.length()>0) {
                        sb.append("\n");
                    }
                    // Each fail entry is split on "|" into a bracketed code and its reason. For
                    // example, success ["A1"] and fail ["B2|reason"] give "[A1] 쿠폰 등록이 완료되었습니다.",
                    // a newline, then "[B2] reason".
                    sb.append("["+fail.getString(i).replace("|", "] "));
                }
                result = areAllFail ? "N" : "Y";
                message = sb.toString();
            } else {
                result = json.getString("result");
                message = json.getString("message");
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // Retries the raw text as a plain result/message object, which lets an error reply
            // lacking LIST or fail/success still pass through its own message.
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
            // A NullPointerException is reported to the caller as a network connection failure.
            ThrowableExtension.printStackTrace(e);
            result = "N";
            message = "서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.";
        }
        response.setResult(result);
        response.setMessage(message);
        // Empty for modes other than COUPON_LIST; in list mode it may hold the coupons parsed
        // before a failure.
        response.setList(nlist);
        return response;

    }

    public enum CouponMode {
        /** 쿠폰 내역 */
        COUPON_LIST,
        /** 쿠폰 등록 */
        COUPON_ARR_USE,
        /** 쿠폰 이관 */
        COUPON_GIFT,
        /** 쿠폰 폐기 */
        COUPON_DELETE;
    }
}
