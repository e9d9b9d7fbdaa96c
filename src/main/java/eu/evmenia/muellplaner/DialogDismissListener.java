/*
 * Dialog button handler that only dismisses its dialog; the stored activity plays no part in the
 * click.
 */
package eu.evmenia.muellplaner;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

	final HolidayListActivity activity;

	DialogDismissListener(HolidayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
