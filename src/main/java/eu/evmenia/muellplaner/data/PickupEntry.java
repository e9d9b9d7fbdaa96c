/*
 * Holds one Pickup row: its row key, or -1 when built without one, its timestamp with a Date
 * derived from it, and its type.
 */
package eu.evmenia.muellplaner.data;

import eu.evmenia.muellplaner.utils.Utils;

import java.util.Date;

public final class PickupEntry {

	public int rowId = -1;
	public long timestamp = 0;
	public int type = 0;

	private Date date = null;

	public PickupEntry() { }

	public PickupEntry(int id, long time, int canType) {
		rowId = id;
		date = Utils.toDate(time);
		timestamp = time;
		type = canType;
	}

	public PickupEntry(long time, int canType) {
		date = Utils.toDate(time);
		timestamp = time;
		type = canType;
	}

}
