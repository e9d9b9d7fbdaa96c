/*
 * Opens a DatePickerDialog preset to the date shown in the holiday list's selection field, passing
 * the clicked view on so the chosen date is written back into it.
 */
package eu.evmenia.muellplaner;

import android.app.DatePickerDialog;
import android.view.View;

final class DatePickerClickListener implements View.OnClickListener {

	final HolidayListActivity activity;

	DatePickerClickListener(HolidayListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The text is read as day.month.year split on dots; the month is lowered by one because
		// DatePickerDialog counts months from zero.
		int year = Integer.valueOf(this.activity.selectHolidayTextView.getText().toString().split("\\.")[2]);
		int month = Integer.valueOf(this.activity.selectHolidayTextView.getText().toString().split("\\.")[1]) - 1;
		int day = Integer.valueOf(this.activity.selectHolidayTextView.getText().toString().split("\\.")[0]);
		DatePickerDialog dialog = new DatePickerDialog(this.activity, new DatePickerDateSetListener(this, v), year, month, day);
		dialog.show();
	}

}
