/*
 * Forwards a click on the delete-all button to the activity's showDeleteAllDialog, so nothing is
 * deleted until that dialog is confirmed.
 */
package eu.evmenia.muellplaner;

import android.view.View;

final class HolidayDeleteAllClickListener implements View.OnClickListener {

	final HolidayListActivity activity;

	HolidayDeleteAllClickListener(HolidayListActivity holidayListActivity) {
		this.activity = holidayListActivity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.showDeleteAllDialog();
	}

}
