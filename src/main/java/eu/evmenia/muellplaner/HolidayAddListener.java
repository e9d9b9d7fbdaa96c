/*
 * Adds the date shown in the holiday list's selection field as a user holiday. The day.month.year
 * text is rebuilt as year-month-day, parsed to a timestamp and checked against existing holidays;
 * only a new date is inserted into the Holiday table, after which the list adapter reloads and a
 * toast confirms.
 */
package eu.evmenia.muellplaner;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import eu.evmenia.muellplaner.data.HolidayEntry;
import eu.evmenia.muellplaner.utils.Utils;

final class HolidayAddListener implements View.OnClickListener {

	final HolidayListActivity activity;

	HolidayAddListener(HolidayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// prepare values
		StringBuilder stringBuilder = new StringBuilder(this.activity.selectHolidayTextView.getText().toString().split("\\.")[2]).append("-");
		stringBuilder.append(this.activity.selectHolidayTextView.getText().toString().split("\\.")[1]).append("-");
		stringBuilder.append(this.activity.selectHolidayTextView.getText().toString().split("\\.")[0]);
		
		long timestamp = Utils.parseDate(stringBuilder.toString(), "-");
		
		// A date already marked as a holiday is rejected with a toast and nothing is written.
		if (MainActivity.databaseHelper.isHoliday(timestamp)) {
			// show error
			Toast.makeText(this.activity, R.string.holidayAlreadyPresent, Toast.LENGTH_SHORT).show();
		}
		else {
			// save to database
			// Holidays added here are flagged as user holidays, stored as 1 in h_userHoliday.
			HolidayEntry holiday = new HolidayEntry(timestamp, true);
			
			// Takes a writable handle from the shared helper; it is closed right after the insert.
			SQLiteDatabase db = MainActivity.databaseHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
	
			values.put("h_timestamp", holiday.timestamp);
			values.put("h_userHoliday", holiday.userHoliday ? 1 : 0);
	
			db.insert("Holiday", null, values);
	
			// The adapter reloads after the close, reading back through MainActivity.databaseHelper.
			db.close();
	
			// reload list
			this.activity.holidayAdapter.reload();
			
			Toast.makeText(this.activity, R.string.holidayAdded, Toast.LENGTH_SHORT).show();
		}
	}

}
