/*
 * Starts SettingsActivity from the main screen; the drawer's second row starts the same activity.
 */
package eu.evmenia.muellplaner;

import android.content.Intent;
import android.view.View;

final class OpenSettingsClickListener implements View.OnClickListener {
	
	final MainActivity activity;

	OpenSettingsClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void onClick(View v) {
		Intent openSettingsIntent = new Intent(this.activity, SettingsActivity.class);
		this.activity.startActivity(openSettingsIntent);
	}
}
