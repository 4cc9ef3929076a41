/*
 * Transparent activity launched for a push message: it reads the message text and type from the
 * intent extras and acts only on the LOGOUT type. If no app activity is running it logs out
 * silently and finishes. Otherwise it shows the message before logging out.
 */
package sjw.core.monkeysphone;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import sjw.core.monkeysphone.firebase.MyFirebaseMessagingService;
import sjw.core.monkeysphone.util.AccountManager;
import sjw.core.monkeysphone.util.CommonUtils;

public class ActPushDialog extends Activity {

    String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        message = getIntent().getExtras().getString("message");
        MyFirebaseMessagingService.MessageType type = (MyFirebaseMessagingService.MessageType) getIntent().getExtras().getSerializable("type");
        if (type == MyFirebaseMessagingService.MessageType.LOGOUT) {
            handlePushIntent(this);
        }
    }

    /**
     * The silent logout path also finishes this activity. The other path leaves the message
     * display and the logout to AccountManager.
     */
    private void handlePushIntent(Context context) {
        if (CommonUtils.isNoAppActivityRunning(context)) {
            AccountManager.logout(context, false, false);
            this.finish();
        } else {
            AccountManager.showMessageThenLogout(context, message);
        }
    }
}
