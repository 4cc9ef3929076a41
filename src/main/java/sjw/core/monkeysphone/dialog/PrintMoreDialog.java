/*
 * Shows the print categories and content through the base more-content dialog, using the PRINT
 * view type and adding no extra parameters to either request.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Activity;

import sjw.core.monkeysphone.request.ContentRequest;

public class PrintMoreDialog extends MoreDialog {

    public PrintMoreDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected ContentRequest.ViewType getType() {
        return ContentRequest.ViewType.PRINT;
    }

    @Override
    protected void addRequestParams(ContentRequest request) {

    }

    @Override
    protected void addSubRequestParams(ContentRequest request) {

    }

}
