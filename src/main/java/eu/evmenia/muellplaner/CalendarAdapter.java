/*
 * Feeds a seven-column GridView with one tile per day for a month view padded out to whole
 * Monday-to-Sunday weeks. setMonth builds the day timestamps and the range they cover, fetches
 * pickups and holidays for that range from MainActivity.databaseHelper and groups the pickups by
 * day; reload repeats the fetch for the same range. getView then sizes each tile to fill the
 * grid's height, picks a layout by how many pickups fall on that day, colours holidays and fills
 * the icon slots. setMonth must run before the grid asks for views, which the constructor ensures.
 */
package eu.evmenia.muellplaner;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import eu.evmenia.muellplaner.data.HolidayEntry;
import eu.evmenia.muellplaner.data.PickupEntry;
import eu.evmenia.muellplaner.utils.Utils;

public final class CalendarAdapter extends BaseAdapter {
	
	/**
	 * One timestamp per grid cell, in display order starting on a Monday, so position / 7 gives
	 * the row.
	 */
	private long[] dayTimestamps = null;
	private PickupEntry[] pickups = null;
	private HolidayEntry[] holidays = null;
	/**
	 * Pickups keyed by their exact timestamp; tiles are looked up by the cell's timestamp, so a
	 * pickup only shows if its timestamp equals that day's cell value.
	 */
	private HashMap<Long, ArrayList<PickupEntry>> pickupsByDay = new HashMap<Long, ArrayList<PickupEntry>>();
	
	private Context context = null;
	
	/**
	 * Package-private so CalendarGestureListener can work out the neighbouring month from the one
	 * shown.
	 */
	int month = 0;
	int year = 0;
	
	/**
	 * Kept so reload can query the same window that setMonth last used.
	 */
	private long rangeStart = 0;
	private long rangeEnd = 0;
	
	public CalendarAdapter(Context context, int month, int year) {
		this.context = context;
		this.setMonth(month, year);
	}

	@Override
	public final Object getItem(int position) {
		// Returns the day as a yyyy-MM-dd string, while getItemId returns the raw timestamp.
		return String.valueOf(DateFormat.format("yyyy-MM-dd", this.dayTimestamps[position]));
	}

	@Override
	public final long getItemId(int position) {
		return this.dayTimestamps[position];
	}

	@Override
	public final int getCount() {
		return this.dayTimestamps.length;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		long dayTimestamp = this.dayTimestamps[position];
		// A fresh tile is inflated whenever the grid already has a height, so an offered
		// convertView is only reused while the parent height is still 0.
		if (convertView == null || parent.getHeight() != 0) {
			
			int layoutId = R.layout.calendar_item_big;
			List<PickupEntry> dayPickups = this.pickupsByDay.get(dayTimestamp);
			// Days with no pickups keep the big layout; otherwise a count up to maxItemsSmall
			// picks the small one, up to maxItemsMedium the medium one, and anything more falls
			// back to big.
			if (dayPickups != null && dayPickups.size() != 0) {
				int maxForSmall = Integer.parseInt(this.context.getResources().getString(R.string.maxItemsSmall));
				int maxForMedium = Integer.parseInt(this.context.getResources().getString(R.string.maxItemsMedium));
				
				if (dayPickups.size() <= maxForSmall) {
					layoutId = R.layout.calendar_item_small;
				}
				else if (dayPickups.size() <= maxForMedium) {
					layoutId = R.layout.calendar_item_medium;
				}
			}
			
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(layoutId, null);
			
			// Set fixed height for each tile for every date since we're displaying the calendar in a grid of 7 columns.
			// Tiles must be large enough so that everything fits.
			int rowCount = (int) Math.ceil(this.dayTimestamps.length / 7.0);
			int vSpacing = ((GridView) parent).getHorizontalSpacing();
			// For 35 cells rowCount is 5; with a 600 px grid and 10 px spacing each tile is (600 -
			// 4 * 10) / 5 = 112 px, the spacing being taken from the grid's horizontal spacing.
			int itemHeight = (parent.getHeight() - (vSpacing * (rowCount - 1))) / rowCount; // calculate accurate height of each calendar item
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
		} 
		
		// Icons are cleared first so a recycled tile does not keep another day's bins.
		this.clearPickupIcons(convertView);
		
		TextView dayTextView = (TextView) convertView.findViewById(R.id.dayOfMonthTextView);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dayTimestamp);
		dayTextView.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
		// The holiday check goes to the database for each cell rather than through the holidays
		// array.
		if (MainActivity.databaseHelper.isHoliday(dayTimestamp)) {
			dayTextView.setTextColor(this.context.getResources().getColor(R.color.green_dark));
		}
		
		this.showPickupIcons(convertView, dayTimestamp);
		
		return convertView;
	}
	
	final void setMonth(int month, int year) {
		this.month = month;
		this.year = year;
		Calendar firstDay = Utils.monthStart(month, year);
    	Calendar day = (Calendar) firstDay.clone(); // the first day of this month
    	// Moves to the Monday of the first week; if that lands inside this month after the 1st, it
    	// steps back a week so the grid starts on or before the 1st.
    	day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
    	day.set(Calendar.WEEK_OF_MONTH, 1);
    	if (day.get(Calendar.DAY_OF_MONTH) != 1 && day.get(Calendar.MONTH) == this.month) { // prev month
    		day.add(Calendar.DAY_OF_YEAR, -7);
    	}
    	
    	long rangeStart = day.getTimeInMillis();
    	
        Calendar lastDay = (Calendar) firstDay.clone(); // the last day of this month
        lastDay.set(Calendar.DAY_OF_MONTH, firstDay.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Extends to the Sunday that closes the last week, e.g. a month ending on a Friday gains
        // two extra cells.
        while (lastDay.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
        	lastDay.add(Calendar.DAY_OF_YEAR, 1); // up to the end of the week
        }
        
        long rangeEnd = lastDay.getTimeInMillis();
        
        ArrayList<Long> days = new ArrayList<Long>();
    	// Collects every day from the starting Monday to that Sunday inclusive, giving whole
    	// weeks, e.g. five weeks for 35 cells.
    	while (day.getTimeInMillis() <= lastDay.getTimeInMillis()) {
    		days.add(day.getTimeInMillis());
    		day.add(Calendar.DAY_OF_MONTH, 1);
    	}
    	
    	this.dayTimestamps = new long[days.size()];
    	for (int i = 0; i < days.size(); i++) {
    		this.dayTimestamps[i] = days.get(i);
    	}
    	
    	this.rangeStart = rangeStart;
    	this.rangeEnd = rangeEnd;
		
		// The range runs from the first grid Monday to the last grid Sunday, so padding days from
		// neighbouring months also get their pickups.
		this.pickups = MainActivity.databaseHelper.getPickupsBetween(this.rangeStart, this.rangeEnd);
		this.holidays = MainActivity.databaseHelper.getHolidaysBetween(this.rangeStart, this.rangeEnd);
		
		this.indexPickups();
	}

	public final void reload() {
		this.pickups = MainActivity.databaseHelper.getPickupsBetween(this.rangeStart, this.rangeEnd);
		this.holidays = MainActivity.databaseHelper.getHolidaysBetween(this.rangeStart, this.rangeEnd);
		this.indexPickups();
		this.notifyDataSetChanged();
	}
	
	private void indexPickups() {
		// Rebuilt from scratch on each call so pickups gone since the last fetch disappear from
		// the tiles.
		this.pickupsByDay = new HashMap<Long, ArrayList<PickupEntry>>();
		
		if (this.pickups != null) {
			for (PickupEntry entry : pickups) {
				if (!this.pickupsByDay.containsKey(entry.timestamp)) {
					this.pickupsByDay.put(entry.timestamp, new ArrayList<PickupEntry>());
				}
				ArrayList<PickupEntry> pickupsThisDay = this.pickupsByDay.get(entry.timestamp);
				// An entry equal to one already listed for that day is skipped, so duplicates from
				// the query show once.
				if (!pickupsThisDay.contains(entry)) {
					pickupsThisDay.add(entry);
					this.pickupsByDay.put(entry.timestamp, pickupsThisDay);
				}
			}
			
		}
	}
	
	private void clearPickupIcons(View snippet) {
		// Resets slots pickupIconView1 up to maxPickupsPerDay; a slot the inflated layout lacks
		// throws inside the try and the empty catch skips it, so layouts with fewer slots still
		// pass.
		int maxPickupIcons = Integer.parseInt(this.context.getResources().getString(R.string.maxPickupsPerDay));
		for (int i = 1; i <= maxPickupIcons; i++) {
			int id = this.context.getResources().getIdentifier("pickupIconView".concat(String.valueOf(i)), "id", this.context.getPackageName());
			try {
				ImageView imageView = (ImageView) snippet.findViewById(id);
				imageView.setImageResource(R.color.transparent);
			} catch (Exception e) {
			}
		}
	}
	
	private void showPickupIcons(View snippet, long timestamp) {
		List<PickupEntry> dayPickups = this.pickupsByDay.get(timestamp);
		
		if (dayPickups == null || dayPickups.size() == 0) {
			return;
		}
		
		// Pickups fill slots in date order, the first going to pickupIconView1; how many slots
		// exist depends on the layout getView picked for this day's count.
		List<PickupEntry> sortedPickups = Utils.sortByDate(dayPickups);
		
		for (int i = 0; i < sortedPickups.size(); i++) {
			PickupEntry pickup = sortedPickups.get(i);
			int binDrawableId = Utils.binDrawable(pickup.type);
			int imageViewId = this.context.getResources().getIdentifier("pickupIconView" + (i + 1), "id", this.context.getPackageName());
			ImageView imageView = (ImageView) snippet.findViewById(imageViewId);
			imageView.setImageResource(binDrawableId);
		}
	}
	
}
