/*
 * Posts app notifications, setting up two channels on Android O and later. One has high importance
 * with vibration, lights and the bundled alarm sound; the other has low importance and is muted.
 * The constructor deletes any existing channels with these ids and recreates them, because a
 * channel's sound and importance cannot be changed once it exists. showNotification uses the sound
 * channel unless the mPush preference is "N". On older versions it makes the same choice through
 * priority and an explicit sound.
 */
package sjw.core.monkeysphone.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import sjw.core.monkeysphone.R;

public class NotificationHelper {
	NotificationManager mNotifyMgr;
	Context context;

	String channelId = "", muteChannelId = "";
	String channelName = "", muteChannelName = "";

	public NotificationHelper(Context context) {
		this.context = context;
		mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Channel ids come from the notification_channel_id resource with the suffixes _V2 and
		// _MUTE_V2.
		this.channelId = context.getResources().getString(R.string.notification_channel_id)+"_V2";
		this.channelName = context.getResources().getString(R.string.notification_channel_name);

		this.muteChannelId = context.getResources().getString(R.string.notification_channel_id)+"_MUTE_V2";
		this.muteChannelName = context.getResources().getString(R.string.notification_channel_name)+"_MUTE";

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			for(int idx=0;idx<mNotifyMgr.getNotificationChannels().size();idx++) {
				NotificationChannel channel = mNotifyMgr.getNotificationChannels().get(idx);

				if(channel.getId().equals(channelId) || channel.getId().equals(muteChannelId)) {
					mNotifyMgr.deleteNotificationChannel(channel.getId());
				}
			}

			NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
			channel.setDescription("MonkeyPhoneConsulting_"+"Normal");
			channel.enableVibration(true);
			channel.enableLights(true);

			AudioAttributes audioAttributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_NOTIFICATION)
					.build();
			channel.setSound(getSoundUri(context), audioAttributes);
			mNotifyMgr.createNotificationChannel(channel);

			NotificationChannel mutechannel = new NotificationChannel(muteChannelId, muteChannelName, NotificationManager.IMPORTANCE_LOW);
			mutechannel.enableLights(true);
			mNotifyMgr.createNotificationChannel(mutechannel);
		}
	}

	private Uri getSoundUri(Context context) {
		Uri res = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alarm);
		return res;
	}

	public void showNotification(int id, String title, String message, Intent intent) {
		// An id of 1 is replaced by the current time cut to an int, so each such notification gets
		// its own id instead of replacing the last one.
		if(id == 1) {
			id = (int) System.currentTimeMillis();
		}

		// Any mPush value other than "N" counts as on and selects the channel with sound.
		boolean pushFlag = PrefHelper.getPref(this.context, "mPush").equals("N") ? false : true;

		String soundPref = PrefHelper.getPref(this.context, "mPush");
		boolean sound = soundPref.equals("N") ? false : true;

		PendingIntent pendingIntent = null;
		if(intent != null) {
			// The notification id doubles as the request code, so distinct ids keep distinct
			// PendingIntents; FLAG_UPDATE_CURRENT refreshes the extras of a matching one.
			pendingIntent = PendingIntent.getActivity(this.context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		NotificationCompat.Builder mBuilder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mBuilder = new NotificationCompat.Builder(this.context, pushFlag ? this.channelId : this.muteChannelId);
		} else {
			// Before O the channel id is ignored, so priority and the explicit sound decide how
			// loud the notification is.
			mBuilder = new NotificationCompat.Builder(this.context, this.channelId);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mBuilder.setPriority(Notification.PRIORITY_MAX);
			}

			if(pushFlag) {
				mBuilder.setSound(getSoundUri(context));
			}
		}

		mBuilder.setAutoCancel(true);
		mBuilder.setContentTitle(title);
		mBuilder.setContentText(message);
		mBuilder.setTicker(title);
		mBuilder.setSmallIcon(R.drawable.push);
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.icon));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mBuilder.setColor(0xFF1B1B1B);
		}

		if(pendingIntent != null) {
			mBuilder.setContentIntent(pendingIntent);
		}

		// Builds the notification and issues it.
		Notification noti = mBuilder.build();

		// Posting again with an id already shown replaces that notification.
		mNotifyMgr.notify(id, noti);
	}
}
