/*
 * Starts CalendarActivity from the main screen when the calendar button is clicked; the drawer's
 * first row does the same.
 */
package eu.evmenia.muellplaner;

import android.content.Intent;
import android.view.View;

final class OpenCalendarClickListener implements View.OnClickListener {

	
	final MainActivity activity;

	OpenCalendarClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View view) {
		Intent openCalendarIntent = new Intent(this.activity, CalendarActivity.class);
		this.activity.startActivity(openCalendarIntent);
	}

}
