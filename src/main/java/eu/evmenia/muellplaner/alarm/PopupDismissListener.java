package eu.evmenia.muellplaner.alarm;

import android.content.DialogInterface;

/**
 * Listener class for the popup; this will finish the activity when the popup gets closed
 */
final class PopupDismissListener implements DialogInterface.OnClickListener {

	final PopupActivity activity;

	PopupDismissListener(PopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Finishing after dismissal leaves no empty activity behind once the popup button is
		// pressed.
		dialog.dismiss();
		activity.finish();
	}

}
