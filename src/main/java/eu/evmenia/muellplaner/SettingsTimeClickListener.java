/*
 * Reads an hours:minutes value from the clicked TextView, opens a 24-hour time picker at that
 * time, and passes the same view on so the chosen time is written back into it.
 */
package eu.evmenia.muellplaner;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

final class SettingsTimeClickListener implements View.OnClickListener {
	
	final SettingsActivity activity;
	
	SettingsTimeClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		
		int hour = Integer.valueOf(((TextView) v).getText().toString().split(":")[0]);
		int minute = Integer.valueOf(((TextView) v).getText().toString().split(":")[1]);
		
		new TimePickerDialog(activity, new SettingsTimeSetListener(this, v), hour, minute, true).show();
		
	}
	
}
