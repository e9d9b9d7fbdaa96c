package eu.evmenia.muellplaner;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the dialog and then finishes the activity.
 */
final class MainDialogExitListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	
	MainDialogExitListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
	
}
