/*
 * Remembers which holiday row was clicked and asks for confirmation before anything is deleted.
 */
package eu.evmenia.muellplaner;

import android.view.View;

final class HolidayDeleteClickListener implements View.OnClickListener {

	private final int position;
	final HolidayAdapter adapter;

	HolidayDeleteClickListener(HolidayAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// Set before the dialog opens, since the confirm handler reads selectedIndex to pick the
		// row.
		this.adapter.selectedIndex = this.position;
		HolidayAdapter.showDeleteDialog(this.adapter);
	}
}
