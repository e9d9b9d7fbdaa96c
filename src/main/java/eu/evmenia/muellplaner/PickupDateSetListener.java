/*
 * Turns the picked date into a timestamp and passes it to PickupActivity.updateDate.
 */
package eu.evmenia.muellplaner;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import eu.evmenia.muellplaner.utils.Utils;

final class PickupDateSetListener implements DatePickerDialog.OnDateSetListener {
	
	final PickupDateClickListener parent;
	
	PickupDateSetListener(PickupDateClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		
		// Raises the picker's 0-based month by one and joins the parts with dashes for
		// Utils.parseDate, so month index 0 and day 5 give Y-1-5 with no zero padding.
		long timestamp = Utils.parseDate(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth, "-");
		parent.activity.updateDate(timestamp);
		
	}
	
}
