package sjw.core.monkeysphone.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the dialogs that run as their own Activity (declared with a dialog theme). They are
 * started with startActivityForResult and answer through setResult and finish.
 */
public class BaseDialog extends Activity {

    // The dialog itself, used as the Context for toasts, requests and child dialogs.
    protected Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is set. Subclasses therefore call
        // super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;
    }
}
