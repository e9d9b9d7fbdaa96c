package eu.evmenia.muellplaner;

import android.content.DialogInterface;

/**
 * Closes the initialization failure dialog; nothing is retried.
 */
final class InitFailedDismissListener implements DialogInterface.OnClickListener {
	
	final HolidayInitTask task;
	
	InitFailedDismissListener(HolidayInitTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
