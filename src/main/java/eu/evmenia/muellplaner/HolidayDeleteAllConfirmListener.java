/*
 * Confirm handler of the delete-all dialog: it empties the Holiday table, reloads the list adapter
 * and dismisses the dialog.
 */
package eu.evmenia.muellplaner;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

final class HolidayDeleteAllConfirmListener implements DialogInterface.OnClickListener {

	final HolidayListActivity activity;

	HolidayDeleteAllConfirmListener(HolidayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		SQLiteDatabase db = MainActivity.databaseHelper.getWritableDatabase();

		// A null where clause removes every row, whether or not h_userHoliday is set.
		db.delete("Holiday", null, null);

		db.close();

		this.activity.holidayAdapter.reload();

		dialog.dismiss();
	}
}
