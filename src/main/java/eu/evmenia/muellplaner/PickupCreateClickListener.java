/*
 * Starts pickup creation from the pickup screen. It shows a blocking progress dialog, maps the
 * checked can radio button to a numeric type, and launches PickupCreationTask with the frequency
 * spinner's position and label and the activity's day timestamp.
 */
package eu.evmenia.muellplaner;

import android.app.ProgressDialog;
import android.view.View;

final class PickupCreateClickListener implements View.OnClickListener {
	
	final PickupActivity activity;
	
	PickupCreateClickListener(PickupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		
		// The dialog is stored on the activity so that PickupHandler can change its message and
		// the task can dismiss it when done.
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setMessage(activity.getResources().getString(R.string.creatingPickups));
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.setCanceledOnTouchOutside(false);
		activity.progressDialog.show();
		
		// ---------------------------------------------------------------------------------------------------------------------------
		
		int canType = 1;
		
		// When the selected id matches none of these buttons, canType keeps its initial value of
		// 1.
		if (activity.selectedCanId == R.id.canBioRadioButton) {
			canType = 9;
		} else if (activity.selectedCanId == R.id.canBlackRadioButton) {
			canType = 8;
		} else if (activity.selectedCanId == R.id.canBlueRadioButton) {
			canType = 5;
		} else if (activity.selectedCanId == R.id.canBrownRadioButton) {
			canType = 6;
		} else if (activity.selectedCanId == R.id.canBulkyRadioButton) {
			canType = 11;
		} else if (activity.selectedCanId == R.id.canElectricRadioButton) {
			canType = 10;
		} else if (activity.selectedCanId == R.id.canGrayRadioButton) {
			canType = 7;
		} else if (activity.selectedCanId == R.id.canGreenRadioButton) {
			canType = 4;
		} else if (activity.selectedCanId == R.id.canOrangeRadioButton) {
			canType = 2;
		} else if (activity.selectedCanId == R.id.canRedRadioButton) {
			canType = 3;
		}
		
		// ---------------------------------------------------------------------------------------------------------------------------
		
		int mode = activity.collectionFrequencySpinner.getSelectedItemPosition();
		String rule = activity.collectionFrequencySpinner.getSelectedItem().toString();
		
		// The spinner position becomes the task's generation mode, and its label becomes the rule
		// text from which the task reads a day or week count.
		new PickupCreationTask(activity, activity.handler, activity.progressDialog, mode, rule, canType, activity.dayTimestamp).execute();
		
	}
	
}
