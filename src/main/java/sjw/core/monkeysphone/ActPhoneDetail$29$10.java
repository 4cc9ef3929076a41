/*
 * List request whose response is reduced to a single card and handed to the choice callback. A "Y"
 * result yields the first data element cast to CardInfo, and any other result yields null.
 */
package sjw.core.monkeysphone;

import android.content.Context;

import sjw.core.monkeysphone.model.CardInfo;
import sjw.core.monkeysphone.request.ItemListRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.callback.ChoiceCallback;

class ActPhoneDetail$29$10 extends ItemListRequest {
    final ActPhoneDetail$29 loader;
    final ChoiceCallback callback;
    ActPhoneDetail$29$10(ActPhoneDetail$29 loader, Context context, ItemListRequest.ListMode mode, ChoiceCallback callback) {
        super(context, mode);
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onResponse(int requestCode, Response response) {
        CardInfo card = response.getResult().equals("Y") ? (CardInfo) response.getData().get(0) : null;
        // With no callback the decoded card is dropped.
        if (callback != null) {
            callback.onChoice(card);
        }
    }
}
