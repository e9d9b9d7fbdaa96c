/*
 * Finishes the settings activity when the attached view is clicked, returning to the screen below
 * it.
 */
package eu.evmenia.muellplaner;

import android.view.View;

final class SettingsCloseListener implements View.OnClickListener {
	
	final SettingsActivity activity;
	
	SettingsCloseListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
	
}
