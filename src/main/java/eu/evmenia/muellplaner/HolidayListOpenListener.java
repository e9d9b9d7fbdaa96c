package eu.evmenia.muellplaner;

import android.content.Intent;
import android.view.View;

/**
 * Opens the holiday list screen from the settings.
 */
final class HolidayListOpenListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	HolidayListOpenListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		
		Intent intent = new Intent(activity, HolidayListActivity.class);
		activity.startActivity(intent);
		
	}
	
}
