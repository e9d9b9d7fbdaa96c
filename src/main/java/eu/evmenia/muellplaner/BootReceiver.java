/*
 * Restores reminder alarms when its broadcast arrives. It first creates the shared database
 * helper, so MainActivity.databaseHelper is set even when the main screen never ran, and then asks
 * AlarmScheduler to reschedule everything.
 */
package eu.evmenia.muellplaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import eu.evmenia.muellplaner.alarm.AlarmScheduler;
import eu.evmenia.muellplaner.data.DatabaseHelper;

public class BootReceiver extends BroadcastReceiver {
	//EVENTS
	@Override
	public void onReceive(Context context, Intent intent) {
		MainActivity.databaseHelper = new DatabaseHelper(context);
		
		AlarmScheduler.rescheduleAll(context);
	}
}
