/*
 * Supplies a list view with the next pickups. The constructor loads every pickup from today's
 * timestamp onward and sorts them by date, and the adapter exposes at most the first five. Each
 * row shows the bin icon for the pickup's type and a weekday plus date label. The data is read
 * only once, so a new adapter is needed to show later database changes.
 */
package eu.evmenia.muellplaner;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.evmenia.muellplaner.data.PickupEntry;
import eu.evmenia.muellplaner.utils.Utils;

import java.util.Calendar;

public final class NextPickupAdapter extends BaseAdapter {
	
	// ---------------------------------------------------------------------------------------------------------------------------
	
	private Context context = null;
	private PickupEntry[] pickups = null;
	
	public NextPickupAdapter(Context context) {
		this.context = context;
		
		this.pickups = Utils.sortByDate(MainActivity.databaseHelper.getPickupsFrom(Utils.todayMillis()));
	}
	
	@Override
	public final int getCount() {
		// Caps the list at five rows; a null query result gives zero rows.
		return (pickups != null ? Math.min(pickups.length, 5) : 0);
	}
	
	private PickupEntry getPickup(int index) {
		if (pickups != null && index < pickups.length) {
			return pickups[index];
		}
		
		return null;
	}
	
	@Override
	public final Object getItem(int index) {
		return getPickup(index);
	}
	
	@Override
	public final long getItemId(int index) {
		PickupEntry pickup = getPickup(index);
		
		// Returns -1 when the index is past the end of the array.
		return (pickup != null ? pickup.rowId : -1);
	}
	
	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {
		
		// Create new view
		
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.nextpickuplist_item, parent, false);
		
		ImageView iconImageView = (ImageView) view.findViewById(R.id.nextPickupIconImageView);
		TextView dateTextView = (TextView) view.findViewById(R.id.nextPickupDateTextView);
		
		// ---------------------------------------------------------------------------------------------------------------------------
		
		// Fill data
		
		iconImageView.setImageResource(Utils.binDrawable(pickups[index].type));
		
		long timestamp = pickups[index].timestamp;
		
		Calendar calendar = Utils.toCalendar(timestamp);
		// Converts Calendar's Sunday-first numbering to a Monday-first index: Monday (2) gives
		// (2+7-2)%7 = 0 and Sunday (1) gives (1+5)%7 = 6, so index 0 of daysOfWeek is used for
		// Monday.
		int dayOfWeek = ((calendar.get(Calendar.DAY_OF_WEEK) + 7 - Calendar.MONDAY) % 7);
		
		String dateString = String.valueOf(DateFormat.format("dd.MM.yyyy", timestamp));
		String weekDayString = context.getResources().getStringArray(R.array.daysOfWeek)[dayOfWeek];
		
		dateTextView.setText(weekDayString + ", " + dateString);
		
		// Even rows get the transparent50 background color while odd rows keep the layout default,
		// so the shading alternates.
		if (index % 2 == 0) {
			view.setBackgroundColor(context.getResources().getColor(R.color.transparent50));
		}
		
		return view;
	}
	
}
