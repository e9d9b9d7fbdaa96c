package eu.evmenia.muellplaner.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import eu.evmenia.muellplaner.R;

/**
 * Handles a broadcasted alarm with the NOTIFICATION notification type set; this will post the
 * pickup reminder to the status bar.
 */
public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.reminderTitle))
				.setContentText(context.getString(R.string.reminderMessage))
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
	}

}
