/*
 * Receives Firebase Cloud Messaging events and turns each data payload into either a local
 * notification or a forced logout, based on the payload's type field. onMessageReceived parses the
 * type with MessageType.fromString, which falls back to NORMAL, so untyped or unknown messages
 * take the notification path. A NORMAL message with a usable image link also carries an Intent
 * that opens PushActivity with the title and image. When the messaging token changes, onNewToken
 * hands the new token to TokenUpdater, which reports it to the server.
 */
package sjw.core.monkeysphone.firebase;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import sjw.core.monkeysphone.ActPushDialog;
import sjw.core.monkeysphone.util.AccountManager;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.NotificationHelper;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ServerUrls;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private final String logTag = "FCM";
    /**
     * Key in the data payload whose value is matched against the MessageType labels.
     */
    public final String typeKey = "type";
    public final String msgKey = "msg";


    public MyFirebaseMessagingService() {
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        handleMessage(remoteMessage);

        Map<String, String> data = remoteMessage.getData();
        if (data == null)
            return;

        MessageType type = MessageType.fromString(data.get(typeKey));
        String title = data.get("title");
        String msg = data.get("msg");
        String img = data.get("img");
        if (type == MessageType.NORMAL) {
            Intent intent = null;
            // The image link is attached only when it is non-empty and differs from the site
            // domain itself. Otherwise intent stays null and the notification has no PushActivity
            // target.
            if (!CommonUtils.isEmptyOrNull(img) && !img.equals(ServerUrls.getDomain(getBaseContext()))) {
                intent = new Intent(getBaseContext(), PushActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("img", img);
            }
            new NotificationHelper(getBaseContext()).showNotification(1, title, msg, intent);
        } else if (type == MessageType.LOGOUT) {
            // A LOGOUT push is acted on only when a member index is stored. When none is stored,
            // the push is dropped with no notification.
            if (!CommonUtils.isEmptyOrNull(PrefHelper.getIdx(getBaseContext()))) {
                notifyLogout(getBaseContext());
            }
        }
    }

    private void handleMessage(RemoteMessage remoteMessage) {
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // When no device id is stored, the new token is not reported at all.
        if (CommonUtils.isEmptyOrNull(PrefHelper.getPref(getBaseContext(), "mDeviceId")))
            return;

        // refreshToken only registers an asynchronous Firebase listener and returns. Its
        // RegisterRequest and the member update that registerDevice sends with s therefore have no
        // fixed order relative to each other.
        TokenUpdater updater = new TokenUpdater();
        updater.refreshToken(getBaseContext());
        updater.registerDevice(getBaseContext(), s);
    }

    private void notifyLogout(Context context) {
        // In the foreground, the user sees a dialog carrying a Korean notice that the device
        // transfer code changed and this device is logged out, plus the LOGOUT type. In the
        // background, the account is logged out at once with no UI.
        if (CommonUtils.isAppOnTop(context)) {
            Intent intent = new Intent(context, ActPushDialog.class);
            intent.putExtra("message", "단말기 이동 코드가 변경되었습니다.\n현재 기기에서는 로그아웃됩니다.");
            intent.putExtra("type", MessageType.LOGOUT);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot for this
            // activity and replaces its extras with the current ones.
            PendingIntent pi = PendingIntent.getActivity(
                    context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                pi.send();
            } catch (PendingIntent.CanceledException e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            AccountManager.logout(context, false, false);
        }
    }

    public enum MessageType {
        NORMAL(""),
        LOGOUT("logout");

        String label;

        MessageType(String label) {
            this.label = label;
        }

        /**
         * Compares labels case-insensitively, and null or unmatched input yields NORMAL. For
         * example, "Logout" gives LOGOUT, "" matches NORMAL's empty label, and "promo" falls
         * through to NORMAL.
         */
        public static MessageType fromString(String str) {
            if (str != null) {
                for (MessageType type : MessageType.values()) {
                    if (type.label.toUpperCase().equals(str.toUpperCase())) {
                        return type;
                    }
                }
            }
            return MessageType.NORMAL;
        }
    }

}
