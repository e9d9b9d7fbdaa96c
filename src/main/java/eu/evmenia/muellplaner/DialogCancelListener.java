/*
 * Cancel button of the single-holiday delete dialog: it only dismisses, leaving database and
 * adapter untouched.
 */
package eu.evmenia.muellplaner;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	
	final HolidayAdapter adapter;

	DialogCancelListener(HolidayAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
