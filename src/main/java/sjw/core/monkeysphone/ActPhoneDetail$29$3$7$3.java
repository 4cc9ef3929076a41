/*
 * Product request that passes every response unchanged to the callback given by requestData. The
 * callback is used without a null check, so one must always be supplied.
 */
package sjw.core.monkeysphone;

import android.content.Context;

import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.request.ProductRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.ResponseCallback;
import sjw.core.monkeysphone.telecom.Carrier;

class ActPhoneDetail$29$3$7$3 extends ProductRequest {
    final ActPhoneDetail$29$3$7 flow;
    final ResponseCallback callback;
    ActPhoneDetail$29$3$7$3(ActPhoneDetail$29$3$7 flow, Context context, Carrier carrier, ProductRequest.ProductMode mode, ServiceType serviceType, ResponseCallback callback) {
        super(context, carrier, mode, serviceType);
        this.flow = flow;
        this.callback = callback;
    }

    @Override
    public void onResponse(int requestCode, Response response) {
        callback.onResponse(requestCode, response);
    }
}
