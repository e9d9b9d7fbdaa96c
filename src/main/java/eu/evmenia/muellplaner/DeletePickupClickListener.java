/*
 * Stores this row's index as the adapter's selected index before opening the delete dialog in mode
 * 0, which removes only that one pickup.
 */
package eu.evmenia.muellplaner;

import android.view.View;

final class DeletePickupClickListener implements View.OnClickListener {
	
	final PickupListAdapter adapter;
	private final int position;
	
	DeletePickupClickListener(PickupListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		
		adapter.selectedIndex = position;
		adapter.showDeleteDialog(0);
		
	}
	
}
