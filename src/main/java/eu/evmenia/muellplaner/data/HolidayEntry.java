package eu.evmenia.muellplaner.data;

import eu.evmenia.muellplaner.utils.Utils;

import java.util.Date;

public final class HolidayEntry {

	/**
	 * rowId stays -1 for entries built without a database key, as by the two shorter constructors.
	 */
	public int rowId = -1;
	public Date date = null;
	public long timestamp = 0;
	public boolean userHoliday = false;

	public HolidayEntry() { }

	public HolidayEntry(int id, long time, boolean holiday) {
		rowId = id;
		date = Utils.toDate(time);
		timestamp = time;
		userHoliday = holiday;
	}

	public HolidayEntry(long time, boolean holiday) {
		date = Utils.toDate(time);
		timestamp = time;
		userHoliday = holiday;
	}

}
