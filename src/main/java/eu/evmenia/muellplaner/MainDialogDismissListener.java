package eu.evmenia.muellplaner;

import android.content.DialogInterface;

/**
 * Dialog button handler that only closes the dialog; the activity stays open.
 */
final class MainDialogDismissListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	
	MainDialogDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
