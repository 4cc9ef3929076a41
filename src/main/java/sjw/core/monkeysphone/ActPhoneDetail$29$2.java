/*
 * Card request whose result sets one availability flag and one loaded flag on the loader. When
 * voice is true it sets voiceEnabled and minimumLoaded, otherwise dataEnabled and summaryLoaded.
 * Any result other than "Y" gives false.
 */
package sjw.core.monkeysphone;

import android.content.Context;

import sjw.core.monkeysphone.request.CardRequest;
import sjw.core.monkeysphone.request.Response;

class ActPhoneDetail$29$2 extends CardRequest {
    final ActPhoneDetail$29 loader;
    final boolean voice;
    ActPhoneDetail$29$2(ActPhoneDetail$29 loader, Context context, CardRequest.CardMode mode, boolean voice) {
        super(context, mode);
        this.loader = loader;
        this.voice = voice;
    }

    @Override
    public void onResponse(int requestCode, Response response) {
        if (voice) {
            loader.voiceEnabled = response.getResult().equals("Y");
            loader.minimumLoaded = true;
        } else {
            loader.dataEnabled = response.getResult().equals("Y");
            loader.summaryLoaded = true;
        }
        // Runs after either branch, so every response gives the loader a chance to check its
        // loaded flags.
        loader.checkAllLoaded();
    }
}
