package eu.evmenia.muellplaner.alarm;

import android.content.Context;
import android.content.Intent;

/**
 * Runnable of an alarm with the NOTIFICATION notification type set;
 * it will send a broadcast to the NotificationReceiver
 */
final class NotificationAlarm implements Runnable {

	private final Context context;

	NotificationAlarm(Context applicationContext) {
		context = applicationContext;
	}

	@Override
	public final void run() {
		// Explicit intent, so the broadcast reaches only NotificationReceiver and carries no
		// pickup data.
		final Intent intent = new Intent(context, NotificationReceiver.class);
		context.sendBroadcast(intent);
	}

}
