/*
 * Stores pickups, holiday bases and holidays in three SQLite tables and reads them back as entry
 * arrays. Each query method opens the database, copies every cursor row into an array through a
 * read helper that maps columns by position, then closes the cursor and the database before
 * returning, so no handle outlives a call. Every query returns null rather than an empty array
 * when nothing matches, so callers must check for null. Timestamps are compared as exact long
 * values, so a lookup matches only the same millisecond value that was stored.
 */
package eu.evmenia.muellplaner.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import eu.evmenia.muellplaner.utils.Utils;

import java.util.Calendar;

public final class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Bounds parsed once, when the class loads, from dash-separated year-month-day strings by
	 * Utils.parseDate.
	 */
	public static final long minTimestamp =
			Utils.parseDate("2022-01-01", "-");
	public static final long maxTimestamp =
			Utils.parseDate("2026-12-31", "-");

	public DatabaseHelper(Context context) {
		// Database version 2; a device holding an older version gets onUpgrade called with that
		// version on the next open.
		super(context, "EvmeniaMuellplaner", null, 2);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// The unique pair with ON CONFLICT IGNORE turns an insert of a timestamp and type that
		// already exist into a no-op instead of an error, so a pickup can't be stored twice.
		db.execSQL("CREATE TABLE IF NOT EXISTS Pickup(" +
				"pu_primaryKey INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
				"pu_timestamp INTEGER NOT NULL, " +
				"pu_type INTEGER NOT NULL, " +
				"UNIQUE (pu_timestamp, pu_type) ON CONFLICT IGNORE" +
				");");
		db.execSQL("CREATE TABLE IF NOT EXISTS HolidayBase(" +
				"hb_primaryKey INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
				"hb_timestamp INTEGER NOT NULL, " +
				"hb_countryTag TEXT" +
				");");
		// h_userHoliday holds 0 or 1, as written by saveHolidays and turned back into a boolean by
		// readHoliday.
		db.execSQL("CREATE TABLE IF NOT EXISTS Holiday(" +
				"h_primaryKey INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
				"h_timestamp INTEGER NOT NULL, " +
				"h_userHoliday INTEGER" + // BOOL
				");");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only databases older than version 2 are pruned; each table drops rows whose timestamp
		// lies before the start of the month built by Utils.monthStart, passed as a millisecond
		// string to the placeholder.
		if (oldVersion < 2) {
			// clean up all outdated entries until 2022-01-01
			final Calendar firstCal = Utils.monthStart(Calendar.JANUARY, 2022);
			final String firstStamp = String.valueOf(firstCal.getTimeInMillis());

			db.delete("Pickup", "pu_timestamp < ?", new String[] { firstStamp });
			db.delete("HolidayBase", "hb_timestamp < ?", new String[] { firstStamp} );
			db.delete("Holiday", "h_timestamp < ?", new String[] { firstStamp });
		}
	}

	private static PickupEntry readPickup(Cursor cursor) {
		// Columns are read by position, so they must follow the Pickup table order: key,
		// timestamp, type.
		return new PickupEntry(cursor.getInt(0), cursor.getLong(1), cursor.getInt(2));
	}

	public final PickupEntry[] getPickups() {
		PickupEntry[] entries = null;
		final SQLiteDatabase db = this.getReadableDatabase();
		// Unlike the other pickup queries, this one sorts by timestamp, so the result is in
		// ascending pickup order.
		final Cursor res = db.rawQuery("SELECT * FROM Pickup " +
				"ORDER BY pu_timestamp", null);
		if (res.getCount() != 0) {
			// The array is sized from the row count before iterating, so each row fills one slot
			// and i never runs past the end.
			entries = new PickupEntry[res.getCount()];
			if (res.moveToFirst()) {
				int i = 0;
				do {
					entries[i++] = readPickup(res);
				}
				while (res.moveToNext());
			}
		}
		res.close();
		db.close();
		return entries;
	}

	public final PickupEntry[] getPickupsAt(long timestamp) {
		PickupEntry[] entries = null;
		final SQLiteDatabase db = this.getReadableDatabase();
		// Matches only pickups stored with exactly this timestamp; without ORDER BY the rows come
		// in whatever order SQLite returns them.
		final Cursor res = db.rawQuery("SELECT * FROM Pickup " +
				"WHERE pu_timestamp = ?", new String[] { String.valueOf(timestamp) });
		if (res.getCount() != 0) {
			entries = new PickupEntry[res.getCount()];
			if (res.moveToFirst()) {
				int i = 0;
				do {
					entries[i++] = readPickup(res);
				}
				while (res.moveToNext());
			}
		}
		res.close();
		db.close();
		return entries;
	}

	public final PickupEntry[] getPickupsFrom(long timestamp) {
		PickupEntry[] entries = null;
		final SQLiteDatabase db = this.getReadableDatabase();
		// The lower bound is inclusive, so a pickup at the given timestamp itself is returned.
		final Cursor res = db.rawQuery("SELECT * FROM Pickup " +
				"WHERE pu_timestamp >= ?", new String[] { String.valueOf(timestamp) });
		if (res.getCount() != 0) {
			entries = new PickupEntry[res.getCount()];
			if (res.moveToFirst()) {
				int i = 0;
				do {
					entries[i++] = readPickup(res);
				}
				while (res.moveToNext());
			}
		}
		res.close();
		db.close();
		return entries;
	}

	public final PickupEntry[] getPickupsBetween(long from, long to) {
		PickupEntry[] entries = null;
		final SQLiteDatabase db = this.getReadableDatabase();
		// Both bounds are inclusive: from 10 to 20 returns pickups at 10, 15 and 20.
		final Cursor res = db.rawQuery("SELECT * FROM Pickup " +
				"WHERE pu_timestamp >= ? AND pu_timestamp <= ?",
				new String[] { String.valueOf(from), String.valueOf(to) });
		if (res.getCount() != 0) {
			entries = new PickupEntry[res.getCount()];
			if (res.moveToFirst()) {
				int i = 0;
				do {
					entries[i++] = readPickup(res);
				}
				while (res.moveToNext());
			}
		}
		res.close();
		db.close();
		return entries;
	}

	public final long[] findHolidayTimestamps(PickupEntry[] pickups) {
		if (pickups == null || pickups.length == 0)
			return null;

		long[] entries = null;

		// For pickups at 100 and 200 the loop builds "100,200,", and the substring drops the
		// trailing comma to give "100,200" for the IN list.
		String timestamps = "";
		for (final PickupEntry p : pickups)
			timestamps += p.timestamp + ",";
		timestamps = timestamps.substring(0, timestamps.length() - 1);

		final SQLiteDatabase db = this.getReadableDatabase();
		// the list only holds numeric timestamps, so it is placed into the statement directly
		final Cursor res = db.rawQuery("SELECT h_timestamp FROM Holiday WHERE " +
				"h_timestamp IN (" + timestamps + ")", null);
		if (res.getCount() != 0) {
			// Only h_timestamp is selected, so column 0 holds it; a timestamp stored in two
			// Holiday rows appears twice in the result.
			entries = new long[res.getCount()];
			if (res.moveToFirst()) {
				int i = 0;
				do {
					entries[i++] = res.getLong(0);
				}
				while (res.moveToNext());
			}
		}
		res.close();
		db.close();
		return entries;
	}

	public static HolidayBaseEntry readHolidayBase(Cursor cursor) {
		// Reads key, timestamp and country tag by position, matching the HolidayBase column order.
		return new HolidayBaseEntry(cursor.getInt(0), cursor.getLong(1), cursor.getString(2));
	}

	public final void saveHolidayBases(HolidayBaseEntry[] entries) {
		if (entries == null || entries.length == 0)
			return;
		final SQLiteDatabase db = getWritableDatabase();
		// All inserts run in one transaction, committed when endTransaction follows
		// setTransactionSuccessful; null elements are skipped without ending it.
		db.beginTransaction();
		for (HolidayBaseEntry p : entries) {
			if (p == null) // don't cause nullpointer exceptions
				continue;
			final ContentValues values = new ContentValues();
			values.put("hb_timestamp", p.timestamp);
			values.put("hb_countryTag", p.countryTag);
			db.insert("HolidayBase", null, values);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	public final HolidayBaseEntry[] getHolidayBases() {
		HolidayBaseEntry[] entries = null;
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor res = db.rawQuery("SELECT * FROM HolidayBase " +
				"ORDER BY hb_timestamp", null);
		if (res.getCount() != 0) {
			entries = new HolidayBaseEntry[res.getCount()];
			if (res.moveToFirst()) {
				int i = 0;
				do {
					entries[i++] = readHolidayBase(res);
				}
				while (res.moveToNext());
			}
		}
		res.close();
		db.close();
		return entries;
	}

	private static HolidayEntry readHoliday(Cursor cursor) {
		// Any nonzero stored value counts as a user holiday.
		return new HolidayEntry(cursor.getInt(0), cursor.getLong(1), cursor.getInt(2) != 0);
	}

	public final void saveHolidays(HolidayEntry[] entries) {
		if (entries.length == 0)
			return;

		// Unlike saveHolidayBases, each insert here runs on its own, outside a transaction; null
		// elements are skipped.
		final SQLiteDatabase db = this.getWritableDatabase();
		for (HolidayEntry p : entries) {
			if (p == null)
				continue;
			final ContentValues values = new ContentValues();
			values.put("h_timestamp", p.timestamp);
			values.put("h_userHoliday", p.userHoliday ? 1 : 0);
			db.insert("Holiday", null, values);
		}
		db.close();
	}

	public final HolidayEntry[] getHolidays() {
		HolidayEntry[] entries = null;
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor res = db.rawQuery("SELECT * FROM Holiday " +
				"ORDER BY h_timestamp", null);
		if (res.getCount() != 0) {
			entries = new HolidayEntry[res.getCount()];
			if (res.moveToFirst()) {
				int i = 0;
				do {
					entries[i++] = readHoliday(res);
				}
				while (res.moveToNext());
			}
		}
		res.close();
		db.close();
		return entries;
	}

	public final HolidayEntry[] getHolidaysBetween(long from, long to) {
		HolidayEntry[] entries = null;
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor res = db.rawQuery("SELECT * FROM Holiday " +
				"WHERE h_timestamp >= ? AND h_timestamp <= ?",
				new String[] { String.valueOf(from), String.valueOf(to) });
		if (res.getCount() != 0) {
			entries = new HolidayEntry[res.getCount()];
			if (res.moveToFirst()) {
				int i = 0;
				do {
					entries[i++] = readHoliday(res);
				}
				while (res.moveToNext());
			}
		}
		res.close();
		db.close();
		return entries;
	}

	public final boolean isHoliday(long timestamp) {
		boolean found;
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor res = db.rawQuery("SELECT * FROM Holiday " +
				"WHERE h_timestamp = ?", new String[] { String.valueOf(timestamp) });
		// Only the row count matters: true if at least one holiday has exactly this timestamp.
		found = res.getCount() != 0;
		res.close();
		db.close();
		return found;
	}

}
