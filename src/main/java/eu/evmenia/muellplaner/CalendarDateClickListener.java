/*
 * Opens a date picker set to day 1 of the month and year the calendar adapter currently shows, and
 * hands the chosen date to CalendarDateSetListener.
 */
package eu.evmenia.muellplaner;

import android.app.DatePickerDialog;
import android.view.View;

final class CalendarDateClickListener implements View.OnClickListener {
	
	final CalendarActivity activity;
	
	CalendarDateClickListener(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		
		int year = activity.calendarAdapter.year;
		int month = activity.calendarAdapter.month;
		
		new DatePickerDialog(activity, new CalendarDateSetListener(this), year, month, 1).show();
		
	}
	
}
