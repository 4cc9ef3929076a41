package sjw.core.monkeysphone;

import sjw.core.monkeysphone.model.Option2;

/**
 * Hands one Option2 to the receiver through onData.
 */
interface DataCallback {
    void onData(Option2 data);
}
