/*
 * Receives the date picked in the dialog and writes it into the view that DatePickerClickListener
 * was clicked from.
 */
package eu.evmenia.muellplaner;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

final class DatePickerDateSetListener implements DatePickerDialog.OnDateSetListener {

	final DatePickerClickListener parent;
	private final View view;

	DatePickerDateSetListener(DatePickerClickListener datePickerClickListener, View v) {
		this.parent = datePickerClickListener;
		this.view = v;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		TextView textView = (TextView) this.view;
		// Adds one to the zero-based month and writes day.month.year without zero padding, the
		// form DatePickerClickListener and HolidayAddListener split on dots.
		textView.setText(new StringBuilder(String.valueOf(dayOfMonth)).append(".").append(monthOfYear + 1).append(".").append(year).toString());
	}
}
