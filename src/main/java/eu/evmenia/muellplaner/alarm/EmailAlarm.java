package eu.evmenia.muellplaner.alarm;

import android.content.Context;
import android.content.Intent;

/**
 * Runnable of an alarm with the EMAIL notification type set;
 * it will send a broadcast through the EmailReceiver
 */
final class EmailAlarm implements Runnable {

	private final Context context;

	EmailAlarm(Context applicationContext) {
		context = applicationContext;
	}

	@Override
	public final void run() {
		// Targets EmailReceiver directly. The intent carries no extras about the pickup.
		final Intent intent = new Intent(context, EmailReceiver.class);
		context.sendBroadcast(intent);
	}

}
