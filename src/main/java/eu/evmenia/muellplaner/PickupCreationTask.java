/*
 * Generates pickup dates for one can type from a start day and a recurrence mode, then stores them
 * and reports back through a Handler. doInBackground builds the entries, inserts them into the
 * Pickup table, schedules alarms and checks the dates against holidays. It then sends status codes
 * that PickupHandler turns into a message change, toasts or closing the screen. All dates stay
 * within DatabaseHelper's minimum and maximum timestamps.
 */
package eu.evmenia.muellplaner;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;

import eu.evmenia.muellplaner.alarm.AlarmScheduler;
import eu.evmenia.muellplaner.data.DatabaseHelper;
import eu.evmenia.muellplaner.data.PickupEntry;
import eu.evmenia.muellplaner.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;

public final class PickupCreationTask extends AsyncTask<Void, Void, Void> {
	
	private Context context = null;
	private Handler handler = null;
	private ProgressDialog progressDialog = null;
	
	private int mode = 0;
	private String rule = null;
	private int canType = 0;
	private long startTimestamp = 0;

	public PickupCreationTask(Context context, Handler handler, ProgressDialog progressDialog,
			int mode, String rule, int canType, long startTimestamp) {
		
		this.context = context;
		this.handler = handler;
		this.progressDialog = progressDialog;
		
		this.mode = mode;
		this.rule = rule;
		this.canType = canType;
		this.startTimestamp = startTimestamp;
		
	}

	@Override
	protected final Void doInBackground(Void... arg) {
		
		PickupEntry[] result = null;
		
		// ---------------------------------------------------------------------------------------------------------------------------
		// Pickups zu einem bestimmen Datum
		
		if (mode == 0) {
			result = generatePickupDates(TIMESKIP_MONTH_WEEKDAY, -1); // monatlich am gleichen Wochentag (z.B. 4. Mittwoch im Monat)
		
		} else if (mode == 1) {
			result = generatePickupDates(TIMESKIP_MONTH_MONTHDAY, -1); // monatlich am gleichen Tag im Monat (z.B. 15. des Monats)
		
		} else if (mode == 2) {
			// A one-off pickup is kept only if its day lies inside the supported range; otherwise
			// result stays null and code 2 is sent.
			if (startTimestamp >= DatabaseHelper.minTimestamp && startTimestamp <= DatabaseHelper.maxTimestamp) {
				result = new PickupEntry[1];
				result[0] = new PickupEntry(startTimestamp, canType);
			}

		// ---------------------------------------------------------------------------------------------------------------------------
		// Anzahl an Tagen
			
		} else if (mode == 3) {
			result = generatePickupDates(TIMESKIP_DAY_PLAIN, 1); // cycle_day
		} else if (mode >= 4 && mode <= 12) {
			// Removes every non-digit from the label and parses what remains as the interval, so a
			// label containing 3 gives a pickup every 3 days.
			result = generatePickupDates(TIMESKIP_DAY_PLAIN, Integer.parseInt(rule.replaceAll("\\D+",""))); // cycle_days
		
		// ---------------------------------------------------------------------------------------------------------------------------
		// Anzahl an Wochen
			
		} else if (mode == 13) {
			result = generatePickupDates(TIMESKIP_WEEK, 1); // cycle_week
		} else if (mode >= 14 && mode <= 22) {
			// Uses the same digit extraction as the day modes, but generatePickupDates multiplies
			// the interval by seven.
			result = generatePickupDates(TIMESKIP_WEEK, Integer.parseInt(rule.replaceAll("\\D+",""))); // cycle_weeks
		}
		
		// ---------------------------------------------------------------------------------------------------------------------------
		// ---------------------------------------------------------------------------------------------------------------------------
		
		if (result != null && result.length != 0) {
			// Code 4 changes the progress message before the inserts; the other codes are 1 for
			// done, 2 for nothing to add and 3 for a holiday clash.
			handler.sendEmptyMessage(4); // adding pickups
			
			// Pickups speichern
			
			SQLiteDatabase db = MainActivity.databaseHelper.getWritableDatabase();
			// Each non-null entry becomes its own insert that holds only its timestamp and type.
			for (PickupEntry pickup : result) {
				if (pickup != null) {
					ContentValues values = new ContentValues();
					values.put("pu_timestamp", pickup.timestamp);
					values.put("pu_type", pickup.type);
					db.insert("Pickup", null, values);
				}
			}
			db.close();
			
			AlarmScheduler.scheduleAlarms(context, result);
			
			long[] holidayTimestamps = MainActivity.databaseHelper.findHolidayTimestamps(result);
			if (holidayTimestamps != null && holidayTimestamps.length != 0) {
				// The holiday code is sent before code 1, so its toast is queued before the
				// handler finishes the activity.
				handler.sendEmptyMessage(3); // pickup on holiday
			}
			
			handler.sendEmptyMessage(1); // pickups added
		} else {
			handler.sendEmptyMessage(2); // no pickups to add
		}
		
		// The progress dialog is closed at the end of doInBackground, after all messages have been
		// sent; onPostExecute is empty.
		progressDialog.dismiss();
		
		return null;
	}
	
	@Override
	protected final void onPostExecute(Void result) {}
	
	// ---------------------------------------------------------------------------------------------------------------------------
	
	private static final int TIMESKIP_DAY_PLAIN = 3;
	private static final int TIMESKIP_WEEK = 4;
	private static final int TIMESKIP_MONTH_MONTHDAY = 2;
	private static final int TIMESKIP_MONTH_WEEKDAY = 1;
	
	/**
	 * Walks forward from startTimestamp and adds an entry for each step on or after the minimum
	 * timestamp until a step passes the maximum. Earlier steps are skipped but still advance the
	 * walk. Returns null instead of an empty array when no step falls in range.
	 */
	private PickupEntry[] generatePickupDates(int timeskip, int timeskipValue) {
		
		long timestamp = startTimestamp;
		ArrayList<PickupEntry> pickups = new ArrayList<PickupEntry>();
		
		while (timestamp <= DatabaseHelper.maxTimestamp) {
			
			if (timestamp >= DatabaseHelper.minTimestamp) {
				pickups.add(new PickupEntry(timestamp, canType));
			}
			
			if (timeskip == TIMESKIP_MONTH_WEEKDAY) {
				
				// Monatlich am gleichen Wochentag (z.B. 4. Mittwoch im Monat)
				
				Calendar current = Utils.toCalendar(timestamp);
				
				// Records which occurrence of its weekday the current date is, for example 4 for a
				// fourth Wednesday, so later months repeat it.
				int week = current.get(Calendar.DAY_OF_WEEK_IN_MONTH);
				int weekDay = current.get(Calendar.DAY_OF_WEEK);
				
				int nextMonth = 1;
				Calendar next;
				
				while (true) {
					next = (Calendar) current.clone();
					next.add(Calendar.MONTH, nextMonth);
					// next is rebuilt from the target month and year before the weekday fields are
					// set.
					next = Utils.monthStart(next.get(Calendar.MONTH), next.get(Calendar.YEAR));
					
					next.set(Calendar.DAY_OF_WEEK, weekDay);
					next.set(Calendar.DAY_OF_WEEK_IN_MONTH, week);
					
					// Setting a fifth occurrence in a month that has only four rolls into the next
					// month, so the read-back count differs and the following month is tried
					// instead.
					if (next.get(Calendar.DAY_OF_WEEK_IN_MONTH) == week) break;
					
					nextMonth += 1;
				}
				
				timestamp = next.getTimeInMillis();
				
			} else if (timeskip == TIMESKIP_MONTH_MONTHDAY) {
				
				// Monatlich am gleichen Tag im Monat (z.B. 15. des Monats)
				
				Calendar current = Utils.toCalendar(timestamp);
				
				int dayOfMonth = current.get(Calendar.DAY_OF_MONTH);
				int nextMonth = 1;
				
				Calendar next;
				
				while (true) {
					next = (Calendar) current.clone();
					next.add(Calendar.MONTH, nextMonth);
					
					// Adding months clamps to the month's last day, so the 31st plus one month
					// lands on an earlier day; the loop then adds more months to the original date
					// until the day matches again.
					if (next.get(Calendar.DAY_OF_MONTH) == dayOfMonth) break;
					
					nextMonth += 1;
				}
				
				timestamp = next.getTimeInMillis();
				
			} else if (timeskip == TIMESKIP_DAY_PLAIN) {
				timestamp = Utils.addDays(timestamp, timeskipValue);
			} else if (timeskip == TIMESKIP_WEEK) {
				// Week steps are seven times the interval, so an interval of 2 advances 14 days.
				timestamp = Utils.addDays(timestamp, 7 * timeskipValue);
			}
			
		}
		
		if (pickups.size() != 0) {
			return pickups.toArray(new PickupEntry[pickups.size()]);
		} else {
			return null;
		}
		
	}

}
