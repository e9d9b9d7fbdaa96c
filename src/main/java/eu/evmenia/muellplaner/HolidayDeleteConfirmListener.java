/*
 * Once the user confirms, deletes the holiday chosen by the last row delete click from the Holiday
 * table, then refreshes the list and closes the dialog.
 */
package eu.evmenia.muellplaner;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

final class HolidayDeleteConfirmListener implements DialogInterface.OnClickListener {
	
	final HolidayAdapter adapter;

	HolidayDeleteConfirmListener(HolidayAdapter holidayAdapter) {
		this.adapter = holidayAdapter;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Finds the database key through selectedIndex in the array as it was loaded when the list
		// was drawn.
		int rowId = this.adapter.holidays[this.adapter.selectedIndex].rowId;
		
		SQLiteDatabase db = MainActivity.databaseHelper.getWritableDatabase();

		
		// Matches on h_primaryKey, so only that one row goes, even if other rows share its date.
		db.delete("Holiday", "h_primaryKey = ?", new String[] { String.valueOf(rowId) });
		db.close();
		
		this.adapter.reload();
		
		dialog.dismiss();
	}
}
