/*
 * Supplies the carrier-specific view type and request parameters for the more-content dialog. The
 * category request and every list request carry the carrier code, plus the sub-brand code when the
 * main carrier is a sub-brand.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Activity;

import sjw.core.monkeysphone.request.ContentRequest;
import sjw.core.monkeysphone.telecom.Carrier;

public class EtongMoreDialog extends MoreDialog {

    Carrier etong, subEtong;
    ContentRequest.ViewType type;


    public EtongMoreDialog(Activity activity, Carrier etong, Carrier subEtong, boolean isPhone) {
        super(activity);
        this.etong = etong;
        this.subEtong = subEtong;
        type = isPhone ? ContentRequest.ViewType.PHONE : ContentRequest.ViewType.CABLE;
    }


    @Override
    public ContentRequest.ViewType getType() {
        return type;
    }

    @Override
    protected void addRequestParams(ContentRequest request) {
        request.addParam("ETONG", etong.getCode());
        // subEtong is read only on this branch, so it may be null when etong is not a sub-brand.
        if (Carrier.isSubBrand(etong))
            request.addParam("SUB_ETONG", subEtong.getCode());
    }

    @Override
    protected void addSubRequestParams(ContentRequest request) {
        request.addParam("ETONG", etong.getCode());
        if (Carrier.isSubBrand(etong))
            request.addParam("SUB_ETONG", subEtong.getCode());
    }
}
