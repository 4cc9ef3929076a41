/*
 * Async list request whose response is reduced to a single Option2 and handed to the data
 * callback. A "Y" result yields the first data element, and any other result yields null.
 */
package sjw.core.monkeysphone;

import android.content.Context;

import sjw.core.monkeysphone.model.Option2;
import sjw.core.monkeysphone.request.AsyncListRequest;
import sjw.core.monkeysphone.request.Response;

class ActPhoneDetail$29$11 extends AsyncListRequest {
    final ActPhoneDetail$29 loader;
    final DataCallback callback;
    ActPhoneDetail$29$11(ActPhoneDetail$29 loader, Context context, AsyncListRequest.AsyncListCallback mode, DataCallback callback) {
        super(context, mode);
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onResponse(int requestCode, Response response) {
        Option2 option = response.getResult().equals("Y") ? (Option2) response.getData().get(0) : null;
        // With no callback the decoded option is dropped.
        if (callback != null) {
            callback.onData(option);
        }
    }
}
