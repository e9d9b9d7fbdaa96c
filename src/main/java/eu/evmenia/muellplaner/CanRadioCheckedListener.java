/*
 * Passes a can radio button to PickupActivity.selectCan only when it becomes checked; events where
 * a button becomes unchecked are ignored.
 */
package eu.evmenia.muellplaner;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class CanRadioCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	final PickupActivity activity;
	
	CanRadioCheckedListener(PickupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton v, boolean checked) {
		if (checked) activity.selectCan((RadioButton) v);
	}
	
}
