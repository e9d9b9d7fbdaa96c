/*
 * Stores this row's index as the adapter's selected index, then opens the delete dialog in mode 1,
 * which removes every pickup of the row's type.
 */
package eu.evmenia.muellplaner;

import android.view.View;

final class DeleteAllPickupClickListener implements View.OnClickListener {
	
	final PickupListAdapter adapter;
	private final int position;
	
	DeleteAllPickupClickListener(PickupListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		
		adapter.selectedIndex = position;
		adapter.showDeleteDialog(1);
		
	}
	
}
