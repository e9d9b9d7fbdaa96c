package eu.evmenia.muellplaner.alarm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import eu.evmenia.muellplaner.MainActivity;
import eu.evmenia.muellplaner.data.PickupEntry;
import eu.evmenia.muellplaner.utils.PreferenceUtils;
import eu.evmenia.muellplaner.utils.Utils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * This is the implementation of the alarm system of this application.
 * Each pickup can trigger an alarm per alarm type (NOTIFICATION, POPUP, EMAIL); the settings of
 * that alarm can differ by alarm type.
 */
@SuppressLint("UseSparseArrays")
public final class AlarmScheduler {

	/**
	 * One callback map and handler per alarm type. Alarms live only in process memory, and
	 * rescheduleAll rebuilds them from the database.
	 */
	private static HashMap<Long, Runnable> notificationCallbacks = new HashMap<>();
	/**
	 * The handlers use the looper of the thread that first loads this class.
	 */
	private static Handler notificationHandler = new Handler();

	private static HashMap<Long, Runnable> popupCallbacks = new HashMap<>();
	private static Handler popupHandler = new Handler();

	private static HashMap<Long, Runnable> emailCallbacks = new HashMap<>();
	private static Handler emailHandler = new Handler();

	private static boolean initialized = false;

	/**
	 * For each pickup and each enabled alarm type, replaces any callback with the same key and
	 * posts a new one if its time is still ahead. Null or empty input does nothing.
	 */
	public static void scheduleAlarms(Context context, PickupEntry[] pickups) {
		if (pickups == null || pickups.length == 0)
			return;
		int reminder;
		String time;
		int hour;
		int minute;

		for (final PickupEntry pickup : pickups) {
			// notification alarm
			if (PreferenceUtils.getBoolean(context, "notificationPreference")) {
				// The reminder preference counts days before the pickup, so it is negated to move
				// the date back.
				reminder = PreferenceUtils.getInt(context, "notificationReminderPreference") * -1;
				time = PreferenceUtils.getString(context, "notificationTimePreference", "00:00");
				// The time preference must be "HH:mm". Any other form throws here.
				hour = Integer.parseInt(time.split(":")[0]);
				minute = Integer.parseInt(time.split(":")[1]);
				long alarmTime = computeAlarmTime(pickup.timestamp, reminder, hour, minute);
				// The key is the sum of type and alarm time, so a pickup scheduled again with the
				// same type and time replaces its earlier callback.
				long alarmKey = pickup.type + alarmTime;
				if (notificationCallbacks.containsKey(alarmKey)) {
					notificationHandler.removeCallbacks(notificationCallbacks.get(alarmKey));
					notificationCallbacks.remove(alarmKey);
				}
				final long now = System.currentTimeMillis();
				// Alarms already in the past are not posted, though any earlier callback with this
				// key has already been removed.
				if (now < alarmTime) {
					final NotificationAlarm alarm = new NotificationAlarm(context);
					notificationHandler.postDelayed(alarm, alarmTime - now);
					notificationCallbacks.put(alarmKey, alarm);
				}
			}
			// popup alarm
			if (PreferenceUtils.getBoolean(context, "popupPreference")) {
				reminder = PreferenceUtils.getInt(context, "popupReminderPreference") * -1;
				time = PreferenceUtils.getString(context, "popupTimePreference", "00:00");
				hour = Integer.parseInt(time.split(":")[0]);
				minute = Integer.parseInt(time.split(":")[1]);
				long alarmTime = computeAlarmTime(pickup.timestamp, reminder, hour, minute);
				long alarmKey = pickup.type + alarmTime;
				if (popupCallbacks.containsKey(alarmKey)) {
					popupHandler.removeCallbacks(popupCallbacks.get(alarmKey));
					popupCallbacks.remove(alarmKey);
				}
				final long now = System.currentTimeMillis();
				if (now < alarmTime) {
					final PopupAlarm alarm = new PopupAlarm(context);
					popupHandler.postDelayed(alarm, alarmTime - now);
					popupCallbacks.put(alarmKey, alarm);
				}
			}
			// email alarm
			if (PreferenceUtils.getBoolean(context, "emailPreference")) {
				reminder = PreferenceUtils.getInt(context, "emailReminderPreference") * -1;
				time = PreferenceUtils.getString(context, "emailTimePreference", "00:00");
				hour = Integer.parseInt(time.split(":")[0]);
				minute = Integer.parseInt(time.split(":")[1]);
				long alarmTime = computeAlarmTime(pickup.timestamp, reminder, hour, minute);
				long alarmKey = pickup.type + alarmTime;
				if (emailCallbacks.containsKey(alarmKey)) {
					emailHandler.removeCallbacks(emailCallbacks.get(alarmKey));
					emailCallbacks.remove(alarmKey);
				}
				final long now = System.currentTimeMillis();
				if (now < alarmTime) {
					final EmailAlarm alarm = new EmailAlarm(context);
					emailHandler.postDelayed(alarm, alarmTime - now);
					emailCallbacks.put(alarmKey, alarm);
				}
			}
		}
	}


	private static void cancelPopupAlarms() {
		if (popupCallbacks.size() != 0) {
			for (final Map.Entry<Long, Runnable> entry : popupCallbacks.entrySet()) {
				final Runnable alarm = entry.getValue();
				popupHandler.removeCallbacks(alarm);
			}
		}
		popupCallbacks = new HashMap<>();
	}

	private static void cancelEmailAlarms() {
		if (emailCallbacks.size() != 0) {
			for (final Map.Entry<Long, Runnable> entry : emailCallbacks.entrySet()) {
				final Runnable alarm = entry.getValue();
				emailHandler.removeCallbacks(alarm);
			}
		}
		emailCallbacks = new HashMap<>();
	}

	/**
	 * Retrieves all known pickups from the database and reschedules them by their types.
	 * Does nothing if the alarms are already scheduled.
	 * @param context An instance or child instance of android.content.Context
	 */
	public static void rescheduleAll(Context context) {
		// Runs only once until markUnscheduled is called. All pending callbacks are cancelled
		// first so none fire twice.
		if (!initialized) {
			if (notificationCallbacks.size() != 0) {
				for (final Map.Entry<Long, Runnable> entry : notificationCallbacks.entrySet()) {
					final Runnable alarm = entry.getValue();
					notificationHandler.removeCallbacks(alarm);
				}
			}
			notificationCallbacks = new HashMap<>();

			cancelPopupAlarms();
			cancelEmailAlarms();

			scheduleAlarms(context, MainActivity.databaseHelper.getPickups());
			initialized = true;
		}
	}

	/**
	 * Marks all alarms as unscheduled, so that the next rescheduleAll() call schedules them again.
	 */
	public static void markUnscheduled() {
		initialized = false;
	}

	/**
	 * dayShift moves the date by that many days. For example, -1 with 18:30 gives 18:30 on the day
	 * before the pickup, before the timezone shift.
	 */
	private static long computeAlarmTime(long timestamp, int dayShift, int hour, int minute) {
		final Calendar date = Utils.toCalendar(timestamp);
		date.add(Calendar.DAY_OF_YEAR, dayShift);
		date.set(Calendar.HOUR_OF_DAY, hour);
		date.set(Calendar.MINUTE, minute);
		date.add(Calendar.MILLISECOND, -TimeZone.getDefault().getOffset(date.getTimeInMillis())); // shift by the local timezone offset of that day
		return date.getTimeInMillis();
	}

}
