/*
 * Finishes the calendar activity when the attached view is clicked, closing the calendar screen.
 */
package eu.evmenia.muellplaner;

import android.view.View;

final class CalendarCloseListener implements View.OnClickListener {
	
	final CalendarActivity activity;
	
	CalendarCloseListener(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
	
}
