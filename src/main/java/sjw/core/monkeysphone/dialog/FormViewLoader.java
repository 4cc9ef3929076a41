/*
 * Sets the owner's guideConfig from a history VIEW response, or uses a fixed default style when
 * the result is not "Y". Then it marks groupDone and lets the shared loader try to finish.
 */
package sjw.core.monkeysphone.dialog;

import android.content.Context;

import sjw.core.monkeysphone.model.TextStyle;
import sjw.core.monkeysphone.request.HistoryRequest;
import sjw.core.monkeysphone.request.Response;

class FormViewLoader extends HistoryRequest {

    final SellerFormLoader loader;

    FormViewLoader(final SellerFormLoader loader, Context context, HistoryAction action) {
        super(context, action);
        this.loader = loader;
    }

    @Override
    public void onResponse(int requestCode, Response response) {
        if (response.getResult().equals("Y")) {
            loader.owner.guideConfig = (TextStyle) response.getItems().get(0);
        } else {
            // With this default, the stroke is PEN and the scope is ALL, so fetchForms sends both
            // GUIDE_TYPE and GUIDE_SCOPE.
            loader.owner.guideConfig = new TextStyle();
            loader.owner.guideConfig.setFont(TextStyle.FontFace.GOTHIC);
            loader.owner.guideConfig.setSize(TextStyle.FontSize.SMALL);
            loader.owner.guideConfig.setStroke(TextStyle.Stroke.PEN);
            loader.owner.guideConfig.setScope(TextStyle.Scope.ALL);
        }
        loader.groupDone = true;
        loader.tryFinish();
    }
}
