/*
 * Exercises the app's reminder alarms end to end under Robolectric. Each test stores pickups and
 * writes reminder preferences, then schedules the alarms through the settings screen, a boot
 * broadcast or a direct scheduleAlarms call. It then advances the main looper to a wall-clock
 * moment and checks notifications, started popup activities or mails received by a local GreenMail
 * SMTP server. The clocks read before each test map wall-clock moments onto looper uptime, so
 * runTo depends on them. popups drains the started-activity queue, so each count covers only
 * starts since the previous drain.
 */
package eu.evmenia.muellplaner.alarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Spinner;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import eu.evmenia.muellplaner.AppTestBase;
import eu.evmenia.muellplaner.MainActivity;
import eu.evmenia.muellplaner.R;
import eu.evmenia.muellplaner.SettingsActivity;
import eu.evmenia.muellplaner.data.PickupEntry;
import eu.evmenia.muellplaner.utils.PreferenceUtils;
import eu.evmenia.muellplaner.utils.Utils;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AlarmTest extends AppTestBase {

	/**
	 * Both clocks are read at the same instant; their difference lets runTo turn a wall-clock
	 * moment into a looper uptime.
	 */
	private long wallAtStart;
	private long uptimeAtStart;

	@Before
	public void clocks() {
		// The app takes "now" from the wall clock; its alarms wait on the looper's clock.
		wallAtStart = System.currentTimeMillis();
		uptimeAtStart = SystemClock.uptimeMillis();
	}

	@Test
	public void notificationTellsOfThePickupInGermanWithAppIcon() {
		// The pickup is three days ahead with a reminder one day before at 7:30, so running to
		// 7:31 on that day must have posted exactly one notification.
		long day = pickup(3, 1);
		remind("notification", 1, "7:30");
		leaveSettings();
		runTo(at(day, 1, 7, 31));
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(manager.areNotificationsEnabled());
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Müllabholung", notification.extras.getString(Notification.EXTRA_TITLE));
		assertTrue(notification.extras.getString(Notification.EXTRA_TEXT).startsWith("Erinnerung: Bald steht eine Müllabholung an"));
		assertEquals(context.getApplicationInfo().icon, notification.getSmallIcon().getResId());
	}

	@Test
	public void popupStartsAndItsOkClosesDialogAndActivity() {
		long day = pickup(1, 2);
		remind("popup", 0, "20:00");
		leaveSettings();
		// daysBefore is 0 here, so this is one minute after the 20:00 reminder on the pickup day
		// itself.
		runTo(at(day, 0, 20, 1));
		Intent started = shadowOf((Application) context).getNextStartedActivity();
		assertEquals(PopupActivity.class.getName(), started.getComponent().getClassName());
		// The started intent is only recorded, not launched, so the popup activity is built from
		// it by hand to get its dialog shown.
		PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, started).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Müllabholung", shadowOf(dialog).getTitle().toString());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		assertTrue(popup.isFinishing());
	}

	@Test
	public void emailGoesToEverySavedAddressAndToNoneWithoutOne() throws Exception {
		String user = context.getString(R.string.smtpUser);
		// The server takes the app's own smtpUser and smtpPassword so the app's login succeeds,
		// and the finally block stops it even when an assertion fails.
		GreenMail server = new GreenMail(ServerSetupTest.SMTP);
		server.setUser(user, user, context.getString(R.string.smtpPassword));
		server.start();
		try {
			long first = pickup(2, 3), second = pickup(3, 3);
			remind("email", 1, "8:00");
			leaveSettings();
			// No address is stored yet, so this reminder must send nothing; the addresses are
			// saved only before the second pickup's reminder.
			mailAt(at(first, 1, 8, 1));
			assertEquals(0, server.getReceivedMessages().length);

			PreferenceUtils.setString(context, "emailEmailsPreference", "oma@localhost, ich@beispiel.de");
			mailAt(at(second, 1, 8, 1));
			MimeMessage[] mails = server.getReceivedMessages();
			assertEquals(2, mails.length); // one copy per mailbox
			assertEquals("Müllabholung", mails[0].getSubject());
			assertEquals(user, mails[0].getFrom()[0].toString());
			// Both stored addresses appear as recipients of the same message, in the order they
			// were saved.
			assertEquals("oma@localhost, ich@beispiel.de", InternetAddress.toString(mails[0].getAllRecipients()));
		} finally {
			server.stop();
		}
	}

	@Test
	public void bootSchedulesTheStoredPickups() {
		long day = pickup(2, 4);
		remind("popup", 1, "9:00");
		// A boot starts a new process: no alarm is scheduled and there is no database helper yet.
		AlarmScheduler.markUnscheduled();
		MainActivity.databaseHelper = null;
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Only the boot broadcast schedules anything here, so one popup at 9:01 the day before
		// shows the receiver read the pickups from storage.
		runTo(at(day, 1, 9, 1));
		assertEquals(1, popups());
	}

	@Test
	public void leavingSettingsReschedulesWithTheNewValues() {
		long day = pickup(3, 5);
		remind("popup", 1, "7:30");
		leaveSettings();
		ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
		((Spinner) settings.get().findViewById(R.id.popupReminderSpinner)).setSelection(2);
		settings.get().findViewById(R.id.popupTimeTextView).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(18, 45);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Destroying the edited settings screen is what triggers the rescheduling checked below.
		settings.pause().stop().destroy();
		// 18:44 and 18:46 two days before bracket the new alarm, and the check at 7:31 one day
		// before shows the old alarm was dropped.
		runTo(at(day, 2, 18, 44));
		assertEquals(0, popups());
		runTo(at(day, 2, 18, 46));
		assertEquals(1, popups());
		runTo(at(day, 1, 7, 31));
		assertEquals(0, popups());
	}

	@Test
	public void remindsAtLocalTimeAcrossClockChangeOnceAndNeverInThePast() {
		TimeZone saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		try {
			// The reminder day is the first one after the next clock change, where the zone has one.
			int days = 3;
			// Stops at the first days whose reminder day, days - 2, has a different offset from
			// today. For example, if the offset first changes on today + 6, the loop ends with
			// days = 8. It gives up at 400 for a zone without changes.
			while (days < 400 && offset(days - 2) == offset(0))
				days++;
			long day = Utils.addDays(Utils.todayMillis(), days);
			remind("popup", 2, "6:15");
			// The second pickup's reminder (yesterday) is past; a posted one would fire at once.
			PickupEntry[] pickups = { new PickupEntry(day, 6), new PickupEntry(Utils.addDays(Utils.todayMillis(), 1), 6) };
			// Scheduling the same pickups twice must still yield one popup, which the count after
			// 6:16 checks.
			AlarmScheduler.scheduleAlarms(context, pickups);
			AlarmScheduler.scheduleAlarms(context, pickups);
			runTo(at(day, 2, 6, 14));
			assertEquals(0, popups());
			runTo(at(day, 2, 6, 16));
			assertEquals(1, popups());
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	/** Stores a pickup the given days from today. */
	private static long pickup(int days, int type) {
		long day = Utils.addDays(Utils.todayMillis(), days);
		storePickup(day, type);
		return day;
	}

	private void remind(String kind, int daysBefore, String time) {
		PreferenceUtils.setBoolean(context, kind + "Preference", true);
		PreferenceUtils.setInt(context, kind + "ReminderPreference", daysBefore);
		PreferenceUtils.setString(context, kind + "TimePreference", time);
	}

	/** Opens and leaves the settings screen, which saves them and reschedules every alarm. */
	private static void leaveSettings() {
		Robolectric.buildActivity(SettingsActivity.class).setup().pause().stop().destroy();
	}

	/** The local moment daysBefore days before the pickup day, at hour:minute. */
	private static long at(long day, int daysBefore, int hour, int minute) {
		// The date fields from Utils.toCalendar are rebuilt as local time. A lenient Calendar
		// rolls a day of month below 1 into the previous month, so day 1 minus 2 becomes the
		// second-to-last day of that month.
		Calendar utc = Utils.toCalendar(day);
		Calendar local = Calendar.getInstance();
		local.clear();
		local.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH) - daysBefore, hour, minute);
		return local.getTimeInMillis();
	}

	private static int offset(int days) {
		// Samples the default zone's offset at noon (43200000 ms = 12 h) of the day that many days
		// from today.
		return TimeZone.getDefault().getOffset(Utils.addDays(Utils.todayMillis(), days) + 43200000L);
	}

	/** Runs the main looper forward to a wall-clock moment. */
	private void runTo(long moment) {
		// A test that started at wall time W and uptime U maps moment W + 60000 to uptime U +
		// 60000. Math.max turns an already passed moment into a zero idle, so the looper never
		// runs backward.
		long target = uptimeAtStart + moment - wallAtStart;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, target - SystemClock.uptimeMillis())));
	}

	/** Counts the popups started since the last call. */
	private int popups() {
		int count = 0;
		// getNextStartedActivity removes each intent it returns, so the loop empties the queue and
		// discards non-popup starts uncounted.
		for (Intent intent; (intent = shadowOf((Application) context).getNextStartedActivity()) != null; )
			if (intent.getComponent().getClassName().equals(PopupActivity.class.getName()))
				count++;
		return count;
	}

	/** Runs forward to the moment and waits until the alarm's SendEmailTask has ended. */
	private void mailAt(long moment) throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// The completed count is taken before the alarm fires, so the wait below ends only once a
		// further pool task, the one the alarm started, has finished.
		long done = pool.getCompletedTaskCount();
		runTo(moment);
		idleUntil(() -> pool.getCompletedTaskCount() > done);
	}
}
