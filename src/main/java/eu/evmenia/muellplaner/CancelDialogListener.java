/*
 * Closes the delete confirmation dialog without touching the database or the adapter's selected
 * index.
 */
package eu.evmenia.muellplaner;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	
	final PickupListAdapter adapter;
	
	CancelDialogListener(PickupListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
