/*
 * Acts on PickupActivity for the status codes sent by PickupCreationTask: 1 finishes the screen, 2
 * and 3 show short toasts, and 4 replaces the progress dialog text; other codes are ignored.
 */
package eu.evmenia.muellplaner;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class PickupHandler extends Handler {

	final PickupActivity activity;
	
	PickupHandler(PickupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) { // pickups added
			activity.finish();
		} else if (msg.what == 2) { // no pickups to add
			Toast.makeText(activity, R.string.noPickupsToAdd, Toast.LENGTH_SHORT).show();
		} else if (msg.what == 3) { // pickup on holiday
			Toast.makeText(activity, R.string.pickupOnHoliday, Toast.LENGTH_SHORT).show();
		} else if (msg.what == 4) { // adding pickups
			activity.progressDialog.setMessage(activity.getResources().getString(R.string.addingPickups));
		}
	}
	
}
