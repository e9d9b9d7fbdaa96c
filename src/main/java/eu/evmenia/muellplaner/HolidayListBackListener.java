/*
 * Closes the holiday list screen by finishing its activity.
 */
package eu.evmenia.muellplaner;

import android.view.View;

final class HolidayListBackListener implements View.OnClickListener {
	final HolidayListActivity activity;

	HolidayListBackListener(HolidayListActivity holidayListActivity) {
		this.activity = holidayListActivity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
