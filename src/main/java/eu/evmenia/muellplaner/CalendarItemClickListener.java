/*
 * Opens PickupActivity for a tapped calendar cell, sending the calendar adapter's item id for that
 * position as the "day_timestamp_extra" long.
 */
package eu.evmenia.muellplaner;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CalendarItemClickListener implements AdapterView.OnItemClickListener {

	final CalendarActivity activity;
	
	CalendarItemClickListener(CalendarActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		final long timestamp = activity.calendarAdapter.getItemId(position);
		
		Intent intent = new Intent(activity, PickupActivity.class);
		intent.putExtra("day_timestamp_extra", timestamp);
		
		activity.startActivity(intent);
		
	}
	
}
