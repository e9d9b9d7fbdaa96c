package eu.evmenia.muellplaner.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles a broadcasted alarm with the POPUP notification type set; this will start the PopupActivity
 */
public class PopupReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// display popup window
		Intent popupIntent = new Intent(context, PopupActivity.class);
		// Required because a receiver context is not an activity, and starting an activity from it
		// without a new task fails.
		popupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(popupIntent);
	}

}
