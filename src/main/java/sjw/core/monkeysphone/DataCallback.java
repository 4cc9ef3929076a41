package sjw.core.monkeysphone;

import sjw.core.monkeysphone.model.Option2;

/**
 * Hands one Option2 to the receiver through onDetail.
 */
interface DataCallback {
    void onDetail(Option2 data);
}
