/*
 * Opens a date picker set to the date in the pickup screen's date text, read as day.month.year;
 * the month is lowered by one because the picker counts months from 0, so text 15.03.YYYY opens on
 * day 15, month index 2.
 */
package eu.evmenia.muellplaner;

import android.app.DatePickerDialog;
import android.view.View;

final class PickupDateClickListener implements View.OnClickListener {
	
	final PickupActivity activity;
	
	PickupDateClickListener(PickupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		
		int year = Integer.valueOf(activity.collectionDateTextView.getText().toString().split("\\.")[2]);
		int month = Integer.valueOf(activity.collectionDateTextView.getText().toString().split("\\.")[1]) - 1;
		int day = Integer.valueOf(activity.collectionDateTextView.getText().toString().split("\\.")[0]);
		
		new DatePickerDialog(activity, new PickupDateSetListener(this), year, month, day).show();
		
	}
	
}
