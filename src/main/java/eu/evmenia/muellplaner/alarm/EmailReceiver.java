package eu.evmenia.muellplaner.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles a broadcasted alarm with the EMAIL notification type set; this will initiate the
 * email task.
 */
public class EmailReceiver extends BroadcastReceiver {

	/**
	 * Creates a new SendEmailTask with the current context and runs it.
	 * @param context An instance or child instance of android.content.Context
	 * @param intent  The intent of the received broadcast; it is not evaluated
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Each broadcast builds and starts a fresh task from the receiver's context.
		new SendEmailTask(context).execute();
	}

}
