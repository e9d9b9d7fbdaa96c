/*
 * Opens PickupActivity for today, passing today's timestamp from Utils.todayMillis as an intent
 * extra.
 */
package eu.evmenia.muellplaner;

import android.content.Intent;
import android.view.View;

import eu.evmenia.muellplaner.utils.Utils;

final class OpenPickupClickListener implements View.OnClickListener {
	
	final MainActivity activity;

	OpenPickupClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void onClick(View v) {
		long dayTimestamp = Utils.todayMillis();
		Intent openPickupIntent = new Intent(this.activity, PickupActivity.class);
		// The key string is the only link to the receiving activity, so it must match the key read
		// there.
		openPickupIntent.putExtra("day_timestamp_extra", dayTimestamp);
		this.activity.startActivity(openPickupIntent);
	}
}
