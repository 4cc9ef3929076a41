/*
 * Handles payment requests. The PayType picks both the endpoint and the MODE sent. parseResponse
 * reads the reply into a result and a message or URL, plus a two-item list for PAY_CHECK.
 * checkPayment wraps a PAY_CHECK call, stores the paid flag through PrefHelper and hands the
 * outcome to a callback, retrying after a network-error dialog.
 */
package sjw.core.monkeysphone.request;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ServerUrls;

public abstract class PayRequest2 extends ApiRequest {
	PayType mode;
	
	public PayRequest2(Context context, PayType mode) {
		super(context);
		this.mode = mode;
		addParam("APPCONNECTCODE", Build.FINGERPRINT);
		addParam("siteUrl", ServerUrls.getDomain(context));
		// PAY_COUPON is sent as COUPON_PAY and URL_VIEW_COUPON as URL_VIEW. Every other type sends
		// its own name, for example PAY_CHECK.
		addParam("MODE", mode.ordinal() == PayType.PAY_COUPON.ordinal() ? "COUPON_PAY" : mode.ordinal() == PayType.URL_VIEW_COUPON.ordinal() ? PayType.URL_VIEW.name() : mode.name());
		
		if (mode.ordinal() == PayType.PAY_DEPOSIT.ordinal()) {
			setUrl(ServerUrls.getDepositUrl(context));
		} else if (mode.ordinal() == PayType.PAY_DEPOSIT_COUPON.ordinal()) {
			setUrl(ServerUrls.getDepositCouponUrl(context));
		} else if (mode.ordinal() == PayType.PAY_COUPON.ordinal()) {
			setUrl(ServerUrls.getCouponUrl(context));
		} else {
			setUrl(ServerUrls.getPayInfoUrl(context));
		}
	}
	
	public enum PayType {
		URL_VIEW, URL_VIEW_COUPON, PAY_CHECK, PAY_UPDATE, PAY_DEPOSIT, PAY_DEPOSIT_COUPON, PAY_COUPON
	}
	
	public interface PayCallback {
		public abstract void onResult(boolean result, String response, String next_pay);
	}
	
	public static void checkPayment(final Activity activity, final PayCallback callback) {
		PayRequest2 req = new PayRequest2(activity, PayType.PAY_CHECK) {
			
			@Override
			public void onResponse(int method, Response data) {
				// Detected by the exact connection-failure text set in parseResponse. The dialog's
				// retry runs the whole check again.
				if ("서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.".equals(data.getMessage())) {
					CommonUtils.showNetworkErrorDialog(activity, new Runnable() {
						
						@Override
						public void run() {
							checkPayment(activity, callback);
						}
					});
				} else {
					if (data.getResult().equals("Y")) {
						// Two items means both dates were read. A Y reply with fewer items leaves
						// the stored flag unchanged, while any non-Y result clears it.
						if (data.getList().size() == 2) {
							PrefHelper.setPaycheck(activity, true);
						}
					} else {
						PrefHelper.setPaycheck(activity, false);
					}
					
					if (callback != null) {
						// The second argument receives the result string and the third the
						// message. For PAY_CHECK, the message is null unless the fallback read
						// one.
						callback.onResult(data.getResult().equals("Y"), data.getResult(), data.getMessage());
					}
				}
			}
		};
		req.addParam("m_idx", PrefHelper.getIdx(activity));
		req.execute(true, true);
	}

	@Override
	public Response parseResponse(String response) {
		Response r = new Response();
		String result = "N";
		String message = null;
		ArrayList list = null;
		
		try {
			// Created before the body is parsed, so the list is never null. After a PAY_CHECK
			// failure it may hold only the first date.
			list = new ArrayList<>();
			JSONObject o = new JSONObject(response);
			
			if (mode == PayType.URL_VIEW || mode == PayType.URL_VIEW_COUPON) {
				result = o.getString("result");
				message = o.getString("URL");
			} else if (mode == PayType.PAY_CHECK) {
				result = o.getString("result");
				list.add(o.getString("m_pay_date2"));
				list.add(o.getString("m_expire_date"));
			} else {
				result = o.getString("result");
				message = o.getString("message");
			}
			
		} catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
			try {
				JSONObject o = new JSONObject(response);
				result = o.getString("result");
				message = o.getString("message");
			} catch (JSONException e1) {
                ThrowableExtension.printStackTrace(e1);
				result = "N";
				message = "메세지 파싱 실패";
			}
		}catch (NullPointerException e) {
			result = "N";
			message = "서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.";
		}
		
		r.setResult(result);
		r.setMessage(message);
		r.setList(list);
		return r;
	}

}
