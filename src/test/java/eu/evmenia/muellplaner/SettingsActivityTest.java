/*
 * Robolectric tests of the settings screen and the holiday list it opens. They cover saving on
 * pause and showing the saved values again, the reminder alarm that follows, swapping state
 * holidays on a change of state while keeping user holidays, adding and deleting holidays, and the
 * failure dialog of a broken holiday import. The import test gives HolidayInitTask a context whose
 * assets come from a temporary zip file.
 */
package eu.evmenia.muellplaner;

import static eu.evmenia.muellplaner.MainActivity.databaseHelper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import eu.evmenia.muellplaner.alarm.PopupActivity;
import eu.evmenia.muellplaner.data.HolidayEntry;
import eu.evmenia.muellplaner.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsActivityTest extends AppTestBase {

	/**
	 * The three arrays run in parallel: index 0 is the popup reminder, 1 the email and 2 the
	 * notification, each with its check box, day spinner and time field.
	 */
	private static final int[] CHECKS = { R.id.popupCheckBox, R.id.emailCheckBox, R.id.notificationCheckBox };
	private static final int[] DAYS = { R.id.popupReminderSpinner, R.id.emailReminderSpinner, R.id.notificationReminderSpinner };
	private static final int[] TIMES = { R.id.popupTimeTextView, R.id.emailTimeTextView, R.id.notificationTimeTextView };

	@Test
	public void settingsAreSavedOnLeavingShownAgainAndRescheduleAlarms() throws Exception {
		// A type-1 pickup three days from today gives the rescheduled alarms something to fire
		// for.
		storePickup(Utils.addDays(Utils.todayMillis(), 3), 1);
		ActivityController<SettingsActivity> controller = openSettings();
		SettingsActivity settings = controller.get();
		// Popup and notification are switched on and email off. The day spinners go to 1, 2 and 3,
		// and the times to 18:00, 19:05 and 20:10.
		for (int i = 0; i < 3; i++) {
			((CheckBox) settings.findViewById(CHECKS[i])).setChecked(i != 1);
			((Spinner) settings.findViewById(DAYS[i])).setSelection(i + 1);
			// An unset time shows as "00:00", while a picked time shows unpadded, as pickTime
			// checks.
			assertEquals("00:00", text(settings, TIMES[i]));
			pickTime(settings.findViewById(TIMES[i]), 0, 18 + i, 5 * i);
		}
		// Reopening the popup time shows that the picker starts on 18:00, which is 1080 minutes,
		// before 9:07 is chosen.
		pickTime(settings.findViewById(TIMES[0]), 18 * 60, 9, 7);
		((Spinner) settings.findViewById(R.id.countrySpinner)).setSelection(2);
		((TextView) settings.findViewById(R.id.emailEmailsEditText)).setText("a@b.de, c@d.de");
		// Pausing is what saves the settings.
		controller.pause();

		SettingsActivity again = openSettings().get();
		for (int i = 0; i < 3; i++) {
			assertEquals(i != 1, ((CheckBox) again.findViewById(CHECKS[i])).isChecked());
			assertEquals(i + 1, ((Spinner) again.findViewById(DAYS[i])).getSelectedItemPosition());
			// E.g. index 2 gives "20:10", while index 0 shows the later choice, "9:7".
			assertEquals(i == 0 ? "9:7" : (18 + i) + ":" + 5 * i, text(again, TIMES[i]));
		}
		assertEquals("a@b.de, c@d.de", text(again, R.id.emailEmailsEditText));
		assertEquals(2, ((Spinner) again.findViewById(R.id.countrySpinner)).getSelectedItemPosition());
		// The popup reminder, a day before the pickup at 9:07, fires from the rescheduled alarms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(3));
		// Three days of looper time reach the alarm for the pickup three days out.
		assertEquals(PopupActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		again.findViewById(R.id.settingsBackButton).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void stateChangeReplacesStateHolidaysAndKeepsUserHoliday() throws Exception {
		// A user holiday on 24 December 2025 has to survive every change of state.
		databaseHelper.saveHolidays(new HolidayEntry[] { new HolidayEntry(day("2025-12-24"), true) });
		ActivityController<SettingsActivity> controller = openSettings();
		Spinner state = controller.get().findViewById(R.id.countrySpinner);
		// Each row pairs a spinner position with the number of state holidays; the user holiday
		// adds one to each count.
		int[][] cases = { { 2, 65 }, { 3, 51 }, { 0, 0 } }; // BY, BE and none, with their rows
		for (int i = 0; i < 3; i++) {
			state.setSelection(cases[i][0]);
			// Pausing saves the state and applies it, after which the holiday table is checked.
			controller.pause().resume();
			assertEquals(cases[i][1] + 1, databaseHelper.getHolidays().length);
			assertTrue(databaseHelper.isHoliday(day("2025-12-24")));
			// 2022-08-15 is a holiday in BY and SL, 2022-03-08 only in BE.
			assertEquals(i == 0, databaseHelper.isHoliday(day("2022-08-15")));
			assertEquals(i == 1, databaseHelper.isHoliday(day("2022-03-08")));
		}
	}

	@Test
	public void addStoresPickedDateAsUserHolidayAndRefusesDuplicate() throws Exception {
		HolidayListActivity list = openHolidayList();
		Calendar today = Calendar.getInstance();
		// The date field starts on today as dd.MM.yyyy, and the picker opens on the same day.
		assertEquals(String.format("%1$td.%1$tm.%1$tY", today), text(list, R.id.selectHolidayTextView));
		list.findViewById(R.id.selectHolidayTextView).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(today.get(Calendar.DAY_OF_MONTH), shadowOf(picker).getDayOfMonth());
		// Months are 0-based, so 11 is December.
		picker.updateDate(2025, 11, 24);
		press(Dialog.BUTTON_POSITIVE);

		// The first add stores the picked day as a user holiday. The second is refused with a
		// different toast and still leaves a single row.
		for (int added = 0; added < 2; added++) {
			list.findViewById(R.id.addHolidayButton).performClick();
			assertEquals(context.getString(added == 0 ? R.string.holidayAdded : R.string.holidayAlreadyPresent), ShadowToast.getTextOfLatestToast());
			HolidayEntry[] holidays = databaseHelper.getHolidays();
			assertEquals(1, holidays.length);
			assertTrue(holidays[0].userHoliday && holidays[0].timestamp == day("2025-12-24"));
			assertEquals("24.12.2025", rowText(list, 0));
		}
	}

	@Test
	public void deleteOneAndDeleteAllAskFirstAndCancelKeepsAll() throws Exception {
		databaseHelper.saveHolidays(new HolidayEntry[] { new HolidayEntry(day("2025-05-01"), false),
				new HolidayEntry(day("2025-01-01"), false), new HolidayEntry(day("2025-12-24"), true) });
		HolidayListActivity list = openHolidayList();
		ListView rows = list.findViewById(R.id.holidaylistListView);
		// Rows are striped: the first row is tinted with transparent50 and the second has no
		// background.
		assertEquals(list.getColor(R.color.transparent50), ((ColorDrawable) rows.getChildAt(0).getBackground()).getColor());
		assertNull(rows.getChildAt(1).getBackground());

		// Cancel first, then OK, on the second row (01.05.2025).
		for (int which : new int[] { Dialog.BUTTON_NEUTRAL, Dialog.BUTTON_POSITIVE }) {
			// Rows are sorted by date, so the second row is 01.05.2025. Cancel keeps it; OK then
			// deletes it.
			rows.getChildAt(1).findViewById(R.id.holidaylistDeleteButton).performClick();
			press(which);
		}
		assertEquals(2, rows.getCount());
		assertEquals("01.01.2025", rowText(list, 0));
		assertEquals("24.12.2025", rowText(list, 1));

		// Delete-all also removes the user holiday, leaving getHolidays null.
		list.findViewById(R.id.deleteAllHolidaysButton).performClick();
		press(Dialog.BUTTON_POSITIVE);
		assertNull(databaseHelper.getHolidays());
		assertEquals(0, rows.getCount());

		list.findViewById(R.id.holidaylistBackButton).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void unreadableRowEndsImportInFailureDialogWhoseOkCloses() throws Exception {
		// A date that is not a number, and a row with one column; each in an APK of its own.
		for (String csv : new String[] { "2025-01-01;BY\nx-01-06;BY\n", "2025-01-01\n" }) {
			// Each CSV goes into its own temporary zip as assets/base_holidays.csv, and the file
			// is removed when the JVM exits.
			File apk = File.createTempFile("holidays", ".apk");
			apk.deleteOnExit();
			try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
				zip.putNextEntry(new ZipEntry("assets/base_holidays.csv"));
				zip.write(csv.getBytes("UTF-8"));
			}
			AssetManager assets = new AssetManager();
			// A nonzero cookie shows that the zip was added as an asset path.
			assertNotEquals(0, assets.addAssetPath(apk.getPath()));
			// The wrapper changes only getAssets, so the task reads the broken CSV while
			// everything else comes from the main activity.
			new HolidayInitTask(new ContextWrapper(main) {
				@Override
				public AssetManager getAssets() {
					return assets;
				}
			}).execute();
			// The task shows a progress dialog first. The wait ends once it closes, and the
			// failure dialog is then the latest one.
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress instanceof ProgressDialog && progress.isShowing());
			idleUntil(() -> !progress.isShowing());

			AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(failed.isShowing());
			assertEquals(context.getString(R.string.initializationFailed), shadowOf(failed).getMessage().toString());
			press(Dialog.BUTTON_POSITIVE);
			assertFalse(failed.isShowing());
		}
	}

	private ActivityController<SettingsActivity> openSettings() {
		main.findViewById(R.id.mainSettingsLayout).performClick();
		return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	private HolidayListActivity openHolidayList() {
		SettingsActivity settings = openSettings().get();
		settings.findViewById(R.id.manageHolidaysButton).performClick();
		return Robolectric.buildActivity(HolidayListActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
	}

	/** Taps the time, checks the 24-hour picker opens on it (shown in minutes), picks another. */
	private static void pickTime(TextView time, int shown, int hour, int minute) {
		// shown is hours*60+minutes, so 18:00 is 1080. After OK the field reads hour and minute
		// unpadded, e.g. "9:7".
		time.performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		ShadowTimePickerDialog shadow = shadowOf(picker);
		assertTrue(shadow.getIs24HourView());
		assertEquals(shown, shadow.getHourOfDay() * 60 + shadow.getMinute());
		picker.updateTime(hour, minute);
		press(Dialog.BUTTON_POSITIVE);
		assertEquals(hour + ":" + minute, time.getText().toString());
	}

	/**
	 * Parses a "yyyy-MM-dd" text into its UTC-midnight timestamp, the same form the database
	 * stores.
	 */
	private static long day(String date) {
		return Utils.parseDate(date, "-");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String rowText(HolidayListActivity list, int row) {
		// Idling first lets the list catch up with adapter changes before its laid-out children
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = list.findViewById(R.id.holidaylistListView);
		return ((TextView) rows.getChildAt(row).findViewById(R.id.holidaylistDateTextView)).getText().toString();
	}
}
