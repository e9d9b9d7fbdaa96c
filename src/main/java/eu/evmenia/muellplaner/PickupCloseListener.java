/*
 * Finishes PickupActivity when the attached view is clicked, closing the pickup screen.
 */
package eu.evmenia.muellplaner;

import android.view.View;

final class PickupCloseListener implements View.OnClickListener {

	final PickupActivity activity;
	
	PickupCloseListener(PickupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
	
}
