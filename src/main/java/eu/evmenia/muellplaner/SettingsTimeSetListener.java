/*
 * Writes the picked time back into the clicked TextView as hour, colon, minute with no zero
 * padding, so 7 and 5 become 7:5, which SettingsTimeClickListener can still split on the colon.
 */
package eu.evmenia.muellplaner;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

final class SettingsTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final SettingsTimeClickListener parent;
	private final View v;
	
	SettingsTimeSetListener(SettingsTimeClickListener parent, View v) {
		this.parent = parent;
		this.v = v;
	}
	
	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		
		((TextView) v).setText(hourOfDay + ":" + minute);
		
	}
	
}
