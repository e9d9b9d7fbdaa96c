package eu.evmenia.muellplaner.alarm;

import android.content.Context;
import android.content.Intent;

/**
 * Runnable of an alarm with the POPUP notification type set;
 * it will send a broadcast through the PopupReceiver
 */
final class PopupAlarm implements Runnable {

	private final Context context;

	PopupAlarm(Context applicationContext) {
		context = applicationContext;
	}

	@Override
	public final void run() {
		// Targets PopupReceiver directly, and the receiver then starts the popup activity.
		final Intent intent = new Intent(context, PopupReceiver.class);
		context.sendBroadcast(intent);
	}

}
