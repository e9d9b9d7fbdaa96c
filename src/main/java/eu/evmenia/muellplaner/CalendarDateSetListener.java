/*
 * Switches the calendar to the month and year picked in the month picker, passing month before
 * year and ignoring the picked day.
 */
package eu.evmenia.muellplaner;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class CalendarDateSetListener implements DatePickerDialog.OnDateSetListener {
	
	final CalendarDateClickListener parent;
	
	CalendarDateSetListener(CalendarDateClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		
		parent.activity.changeMonth(monthOfYear, year);
		
	}
	
}
