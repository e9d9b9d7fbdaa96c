/*
 * Robolectric tests of the pickup screen. They cover its date and frequency widgets, the choice of
 * bin, the storing of series and deleting. Most tests drive the screen as a user would and then
 * read the database back as dates through stored(). create() runs PickupCreationTask directly with
 * a given mode. Stored days fall within 2022 to 2026 in all these cases, so series are clipped at
 * both ends.
 */
package eu.evmenia.muellplaner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import eu.evmenia.muellplaner.data.HolidayEntry;
import eu.evmenia.muellplaner.data.PickupEntry;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PickupActivityTest extends AppTestBase {

	/**
	 * Opens the screen through the main screen's add button, so it starts on today.
	 */
	private PickupActivity open() {
		main.findViewById(R.id.addPickupButton).performClick();
		return Robolectric.buildActivity(PickupActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Turns timestamps back into dates by whole days, which holds because days are stored at UTC
	 * midnight. A null from getPickups means nothing is stored and gives an empty list.
	 */
	private static List<LocalDate> stored(int type) {
		List<LocalDate> days = new ArrayList<>();
		PickupEntry[] pickups = MainActivity.databaseHelper.getPickups();
		if (pickups != null)
			for (PickupEntry pickup : pickups)
				if (pickup.type == type) days.add(LocalDate.ofEpochDay(pickup.timestamp / DateUtils.DAY_IN_MILLIS));
		return days;
	}

	@Test
	public void opensOnItsDayAndThePickerChangesDateAndFrequencyLabels() {
		PickupActivity screen = open();
		TextView date = screen.findViewById(R.id.collectionDateTextView);
		LocalDate today = LocalDate.now();
		assertEquals(String.format("%02d.%02d.%d", today.getDayOfMonth(), today.getMonthValue(), today.getYear()), date.getText().toString());
		Spinner frequency = screen.findViewById(R.id.collectionFrequencySpinner);
		// Position 5 is chosen first to show that the selection survives the date change, which
		// rewrites the date-dependent labels at positions 0 and 1.
		frequency.setSelection(5);

		pickDate(screen.findViewById(R.id.collectionDateTextView), LocalDate.of(2025, 10, 15));
		assertEquals("15.10.2025", date.getText().toString());
		// 15 October 2025 is the third Wednesday and the 15th, which the first two labels reflect.
		// The other 21 labels do not depend on the date.
		assertEquals(23, frequency.getCount());
		assertEquals("Jeden 3. Mittwoch im Monat", frequency.getItemAtPosition(0));
		assertEquals("Jeden 15. des Monats", frequency.getItemAtPosition(1));
		assertEquals("Einmalig", frequency.getItemAtPosition(2));
		assertEquals(5, frequency.getSelectedItemPosition());

		// Leaving through the back button stores nothing.
		screen.findViewById(R.id.pickupBackButton).performClick();
		assertTrue(screen.isFinishing());
		assertNull(MainActivity.databaseHelper.getPickups());
	}

	@Test
	public void tappingABinMovesTheChoiceAndItsHighlight() {
		PickupActivity screen = open();
		// Yellow starts checked and highlighted; tapping orange moves both the check and the
		// highlight background.
		RadioButton yellow = screen.findViewById(R.id.canYellowRadioButton), orange = screen.findViewById(R.id.canOrangeRadioButton);
		assertTrue(yellow.isChecked());
		assertNotNull(yellow.getBackground());
		orange.performClick();
		assertTrue(orange.isChecked());
		assertNotNull(orange.getBackground());
		assertFalse(yellow.isChecked());
		assertNull(yellow.getBackground());
	}

	@Test
	public void createButtonStoresTheSeriesTellsOfHolidaysAndCloses() throws Exception {
		// A holiday on 15 December 2025, the series' second day, should set off the holiday toast.
		MainActivity.databaseHelper.saveHolidays(new HolidayEntry[] { new HolidayEntry(day(LocalDate.of(2025, 12, 15)), false) });
		PickupActivity screen = open();
		screen.findViewById(R.id.canBlueRadioButton).performClick();
		pickDate(screen.findViewById(R.id.collectionDateTextView), LocalDate.of(2025, 12, 1));
		((Spinner) screen.findViewById(R.id.collectionFrequencySpinner)).setSelection(14); // every 2 weeks
		// The blue bin is stored as type 5. Every 2 weeks from 1 December 2025 gives 29 dates, up
		// to 1 December + 392 days = 28 December 2026.
		screen.findViewById(R.id.addPickupButton).performClick();
		// Creation runs in the background and the screen finishes when it is done, so the test
		// waits for that.
		idleUntil(screen::isFinishing);

		List<LocalDate> days = stored(5);
		assertEquals(29, days.size());
		assertEquals(LocalDate.of(2025, 12, 1), days.get(0));
		assertEquals(LocalDate.of(2025, 12, 15), days.get(1));
		assertEquals(LocalDate.of(2026, 12, 28), days.get(28));
		assertEquals(screen.getString(R.string.pickupOnHoliday), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSinglePickupOutsideTheRangeAddsNothingAndTheScreenStays() throws Exception {
		PickupActivity screen = open();
		pickDate(screen.findViewById(R.id.collectionDateTextView), LocalDate.of(2027, 1, 5));
		((Spinner) screen.findViewById(R.id.collectionFrequencySpinner)).setSelection(2); // once
		// 5 January 2027 lies past the range, so the single pickup gives nothing to add. The
		// screen shows a toast and stays open.
		screen.findViewById(R.id.addPickupButton).performClick();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(screen.getString(R.string.noPickupsToAdd), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertNull(MainActivity.databaseHelper.getPickups());
	}

	/** Runs the creation task as the create button does and returns the stored days of the type. */
	private List<LocalDate> create(int mode, int type, LocalDate start) throws Exception {
		// Modes 0 and 1 are the monthly rules, whose labels depend on the date, so they get an
		// empty label. From mode 2 on, the label is taken from the base array at mode-2.
		String[] labels = main.getResources().getStringArray(R.array.collectionFrequencyValuesBase);
		List<Integer> codes = new ArrayList<>();
		// Collects the what code of every message the task posts. The wait ends as soon as code 1
		// or 2 arrives.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				codes.add(message.what);
			}
		};
		new PickupCreationTask(main, handler, new ProgressDialog(main), mode, mode >= 2 ? labels[mode - 2] : "", type, day(start)).execute();
		idleUntil(() -> codes.contains(1) || codes.contains(2));
		return stored(type);
	}

	/**
	 * Fifth Wednesdays from 29 October 2025 land only in months that have five Wednesdays, up to
	 * 30 December 2026. The 31st from January 2026 appears in Jan, Mar, May, Jul, Aug, Oct and
	 * Dec, which is 7 dates.
	 */
	@Test
	public void monthlyRulesSkipMonthsWithoutThatDay() throws Exception {
		// the 5th Wednesday of a month
		assertEquals(List.of(LocalDate.of(2025, 10, 29), LocalDate.of(2025, 12, 31), LocalDate.of(2026, 4, 29),
				LocalDate.of(2026, 7, 29), LocalDate.of(2026, 9, 30), LocalDate.of(2026, 12, 30)),
				create(0, 1, LocalDate.of(2025, 10, 29)));
		// the 31st
		List<LocalDate> days = create(1, 2, LocalDate.of(2026, 1, 31));
		assertEquals(7, days.size());
		for (LocalDate date : days)
			assertEquals(31, date.getDayOfMonth());
	}

	@Test
	public void seriesKeepToTheRangeAndTheLabelsInterval() throws Exception {
		// 20 December 2021 is a Monday. Its weekly series is clipped to 3 January 2022 through 28
		// December 2026, which is 1820 days and so 261 Mondays.
		List<LocalDate> weekly = create(13, 3, LocalDate.of(2021, 12, 20));
		assertEquals(LocalDate.of(2022, 1, 3), weekly.get(0));
		assertEquals(LocalDate.of(2026, 12, 28), weekly.get(weekly.size() - 1));
		assertEquals(261, weekly.size());
		// Running the same series again leaves 261, so days already stored are not added twice.
		assertEquals(261, create(13, 3, LocalDate.of(2021, 12, 20)).size()); // stored once each

		List<LocalDate> fiveDays = create(7, 4, LocalDate.of(2026, 12, 20)); // "Alle 5 Tage"
		// The next date, 4 January 2027, falls outside the range, so the series stops after three.
		assertEquals(List.of(LocalDate.of(2026, 12, 20), LocalDate.of(2026, 12, 25), LocalDate.of(2026, 12, 30)), fiveDays);
	}

	@Test
	public void deleteAsksAndRemovesOnePickupOrAllOfItsType() {
		LocalDate date = LocalDate.of(2025, 10, 15);
		storePickup(day(date), 1);
		storePickup(day(date), 3);
		storePickup(day(date.plusDays(7)), 3);
		PickupActivity screen = open();
		pickDate(screen.findViewById(R.id.collectionDateTextView), date);
		ListView list = screen.findViewById(R.id.pickupsListView);
		// Only the two pickups on the picked day are listed, not the one a week later.
		assertEquals(2, list.getAdapter().getCount());

		list.getAdapter().getView(0, null, list).findViewById(R.id.deletePickupButton).performClick();
		// Neutral cancels and keeps all three; positive then deletes the first row, the type-1
		// pickup, since both type-3 dates remain.
		press(DialogInterface.BUTTON_NEUTRAL); // cancel
		assertEquals(3, MainActivity.databaseHelper.getPickups().length);
		list.getAdapter().getView(0, null, list).findViewById(R.id.deletePickupButton).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(List.of(date, date.plusDays(7)), stored(3));

		View row = list.getAdapter().getView(0, null, list);
		// Delete-all on the type-3 row also removes that type's pickup a week later, leaving the
		// database empty.
		row.findViewById(R.id.deleteAllPickupButton).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, list.getAdapter().getCount());
		assertNull(MainActivity.databaseHelper.getPickups());
	}
}
