/*
 * Performs the deletion confirmed in PickupListAdapter's dialog for the pickup at the adapter's
 * selected index, then reloads the list and closes the dialog.
 */
package eu.evmenia.muellplaner;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

final class DeletePickupConfirmListener implements DialogInterface.OnClickListener {
	
	final PickupListAdapter adapter;
	private final int mode;
	
	DeletePickupConfirmListener(PickupListAdapter adapter, int mode) {
		this.adapter = adapter;
		this.mode = mode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// Mode 0 removes only the selected row, matched by its primary key.
		if (mode == 0) { // dieses
			int primaryKey = adapter.pickups[adapter.selectedIndex].rowId;
			
			SQLiteDatabase db = MainActivity.databaseHelper.getWritableDatabase();
			db.delete("Pickup", "pu_primaryKey = ?", new String[]{String.valueOf(primaryKey)});
			db.close();
			
		} else if (mode == 1) { // alle anderen
			// Mode 1 removes every Pickup row with the selected pickup's type, on any date, the
			// selected one included.
			int type = adapter.pickups[adapter.selectedIndex].type;
			
			SQLiteDatabase db = MainActivity.databaseHelper.getWritableDatabase();
			db.delete("Pickup", "pu_type = ?", new String[]{String.valueOf(type)});
			db.close();
			
		}
		
		// Any other mode deletes nothing but still reloads the list and closes the dialog.
		adapter.reload();
		dialog.dismiss();
		
	}
	
}
