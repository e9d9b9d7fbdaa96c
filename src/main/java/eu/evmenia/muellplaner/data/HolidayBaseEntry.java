/*
 * Holds one HolidayBase row: its row key, or -1 when built without one, the timestamp with a Date
 * derived from it, and the country tag.
 */
package eu.evmenia.muellplaner.data;

import eu.evmenia.muellplaner.utils.Utils;

import java.util.Date;

public final class HolidayBaseEntry {

	private int rowId = -1;
	private Date date = null;
	public long timestamp = 0;
	String countryTag = null;

	public HolidayBaseEntry() { }

	public HolidayBaseEntry(int id, long time, String country) {
		rowId = id;
		date = Utils.toDate(time);
		timestamp = time;
		countryTag = country;
	}

	public HolidayBaseEntry(long time, String country) {
		date = Utils.toDate(time);
		timestamp = time;
		countryTag = country;
	}

}
