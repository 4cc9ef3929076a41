package sjw.core.monkeysphone.firebase;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import sjw.core.monkeysphone.dialog.PhotoZoomDialog;

/**
 * Opened from a push notification: shows the pushed image ("img") under the pushed title
 * ("title") in the full-screen viewer, and closes with it.
 */
public class PushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent background means only the viewer shows, not an empty activity window.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        PhotoZoomDialog dialog = new PhotoZoomDialog(this, getIntent().getStringExtra("title"), getIntent().getStringExtra("img"));
        // The app may not be running behind the notification, so closing the viewer starts the
        // splash screen when no app screen is on top.
        dialog.setReturnToSplash(true);
        // The activity ends with the viewer, so no blank screen stays behind.
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }
}
