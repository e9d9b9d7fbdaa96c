/*
 * Holds one Holiday row: its row key, or -1 when built without one, the timestamp with a Date
 * derived from it, and the userHoliday flag.
 */
package eu.evmenia.muellplaner.data;

import eu.evmenia.muellplaner.utils.Utils;

import java.util.Date;

public final class HolidayEntry {

	public int rowId = -1;
	public Date date = null;
	public long timestamp = 0;
	public boolean userHoliday = false;

	public HolidayEntry() { }

	public HolidayEntry(int id, long time, boolean byUser) {
		rowId = id;
		date = Utils.toDate(time);
		timestamp = time;
		userHoliday = byUser;
	}

	public HolidayEntry(long time, boolean byUser) {
		date = Utils.toDate(time);
		timestamp = time;
		userHoliday = byUser;
	}

}
