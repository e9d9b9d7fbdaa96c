/*
 * Robolectric tests of the month calendar, reached the way a user reaches it, through the main
 * screen's button. Grid item ids are day timestamps, so the helpers find a day's cell by id and
 * count the bin icons on it. They also read the three header fields. The tests cover the starting
 * month, whole Monday-to-Sunday weeks, icon tiles and holiday colouring, opening a day, reloading
 * on resume, and month changes by swipe.
 */
package eu.evmenia.muellplaner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import eu.evmenia.muellplaner.data.HolidayEntry;
import eu.evmenia.muellplaner.utils.Utils;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Every test starts from the app launched by AppTestBase, with the calendar already open on the
 * current month.
 */
public class CalendarActivityTest extends AppTestBase {

	private ActivityController<CalendarActivity> controller;
	private CalendarActivity calendar;
	private GridView grid;

	@Before
	public void openCalendar() {
		main.findViewById(R.id.openCalendarButton).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The controller is kept so that tests can pause and resume the same activity; setup() has
		// already taken it through create, start and resume.
		controller = Robolectric.buildActivity(CalendarActivity.class, intent).setup();
		calendar = controller.get();
		grid = calendar.findViewById(R.id.calendarGridView);
	}

	private String header() {
		// Joins the three header fields with spaces, e.g. "09 September 2025".
		return ((TextView) calendar.findViewById(R.id.monthNumberTextView)).getText() + " "
				+ ((TextView) calendar.findViewById(R.id.monthTextView)).getText() + " "
				+ ((TextView) calendar.findViewById(R.id.yearNumberTextView)).getText();
	}

	/**
	 * month0 is 0-based as in Calendar, so pickMonth(2025, 8) picks 2025-09-17. Any day of the
	 * month would do, because only the month is checked.
	 */
	private void pickMonth(int year, int month0) {
		pickDate(calendar.findViewById(R.id.calendarDateHeaderLayout), LocalDate.of(year, month0 + 1, 17));
	}

	private View cell(LocalDate date) {
		// Looks for the position whose item id equals the day's UTC-midnight timestamp, then asks
		// the adapter for a fresh view. This works whether or not the grid has laid that child
		// out.
		for (int i = 0; i < grid.getCount(); i++)
			if (grid.getItemIdAtPosition(i) == day(date))
				return grid.getAdapter().getView(i, null, grid);
		throw new AssertionError(date + " not in the grid");
	}

	private int icons(View cell) {
		int count = 0;
		// Icon views are looked up by name from 1 to 11, because cells with fewer pickups lack the
		// higher-numbered views. An icon counts when its drawable was not made from the
		// transparent colour.
		for (int i = 1; i <= 11; i++) {
			ImageView icon = cell.findViewById(calendar.getResources().getIdentifier("pickupIconView" + i, "id", calendar.getPackageName()));
			if (icon != null && shadowOf(icon.getDrawable()).getCreatedFromResId() != R.color.transparent)
				count++;
		}
		return count;
	}

	@Test
	public void opensOnTheCurrentMonthAndBackCloses() {
		// Taken in UTC because the grid's ids are UTC midnights; the months array is 0-based,
		// hence the minus one.
		LocalDate today = LocalDate.now(java.time.ZoneOffset.UTC);
		String[] months = calendar.getResources().getStringArray(R.array.months);
		assertEquals(String.format("%02d %s %d", today.getMonthValue(), months[today.getMonthValue() - 1], today.getYear()), header());
		// Only checks that today is in the grid; cell throws otherwise.
		cell(today);
		calendar.findViewById(R.id.calendarBackButton).performClick();
		assertTrue(calendar.isFinishing());
	}

	@Test
	public void pickerMovesGridAndHeaderToWholeMondayToSundayWeeks() {
		// September 2025 has 30 days starting on Monday, which is five full weeks. Its 35 cells
		// run from 1 September to Sunday 5 October.
		pickMonth(2025, 8); // September 2025 begins on a Monday
		assertEquals("09 September 2025", header());
		assertEquals(35, grid.getCount());
		assertEquals(day(LocalDate.of(2025, 9, 1)), grid.getItemIdAtPosition(0));
		assertEquals(day(LocalDate.of(2025, 10, 5)), grid.getItemIdAtPosition(34));

		// March 2026 has 31 days, plus 6 leading days from Monday 23 February, which is 37. That
		// is rounded up to six weeks, so 42 cells end on Sunday 5 April.
		pickMonth(2026, 2); // March 2026 begins on a Sunday
		assertEquals("03 März 2026", header());
		assertEquals(42, grid.getCount());
		assertEquals(day(LocalDate.of(2026, 2, 23)), grid.getItemIdAtPosition(0));
		assertEquals(day(LocalDate.of(2026, 4, 5)), grid.getItemIdAtPosition(41));
	}

	@Test
	public void daysShowOneIconPerBinTypeInTheTileForTheirCountAndHolidaysInGreen() {
		LocalDate small = LocalDate.of(2025, 10, 7), medium = small.plusDays(1), big = small.plusDays(2);
		// The three days get 2, 4 and 11 types, so each falls into a tile layout of a different
		// size.
		for (int type = 1; type <= 11; type++) {
			if (type <= 2) storePickup(day(small), type);
			if (type <= 4) storePickup(day(medium), type);
			storePickup(day(big), type);
		}
		// The holiday is 3 October 2025, four days before the first test day, and is stored as a
		// user holiday.
		MainActivity.databaseHelper.saveHolidays(new HolidayEntry[] { new HolidayEntry(day(small.minusDays(4)), true) });
		pickMonth(2025, 9);

		View cell = cell(small);
		assertNull(cell.findViewById(R.id.pickupIconView3));
		assertEquals(2, icons(cell));
		cell = cell(medium);
		assertNull(cell.findViewById(R.id.pickupIconView7));
		assertEquals(4, icons(cell));
		ImageView last = cell(big).findViewById(R.id.pickupIconView11);
		assertEquals(11, icons(cell(big)));
		// The last icon of the full tile is the bulky bin, the one binDrawable maps to type 11.
		assertEquals(Utils.binDrawable(11), shadowOf(last.getDrawable()).getCreatedFromResId());

		int green = calendar.getResources().getColor(R.color.green_dark);
		TextView holiday = cell(small.minusDays(4)).findViewById(R.id.dayOfMonthTextView);
		assertEquals("3", holiday.getText().toString());
		assertEquals(green, holiday.getCurrentTextColor());
		// Days that are not holidays keep a different colour.
		assertNotEquals(green, ((TextView) cell(small).findViewById(R.id.dayOfMonthTextView)).getCurrentTextColor());
	}

	@Test
	public void tappingADayOpensItsPickupsAndComingBackReloads() {
		pickMonth(2025, 8);
		// The grid starts on 1 September 2025, so position 2 is the 3rd.
		grid.performItemClick(null, 2, grid.getItemIdAtPosition(2));
		Intent intent = shadowOf(calendar).getNextStartedActivity();
		assertEquals(PickupActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(day(LocalDate.of(2025, 9, 3)), intent.getLongExtra("day_timestamp_extra", 0));

		// The pickup is added while the activity is paused; the single icon after resume shows
		// that resuming reloads pickups from the database.
		controller.pause();
		storePickup(day(LocalDate.of(2025, 9, 3)), 4);
		controller.resume();
		assertEquals(1, icons(cell(LocalDate.of(2025, 9, 3))));
	}

	private void swipe(float fromX, float toX) {
		GestureOverlayView overlay = calendar.findViewById(R.id.calendarGestureOverlay);
		long start = SystemClock.uptimeMillis();
		float y = overlay.getHeight() / 2f;
		// Fakes a horizontal drag across the vertical middle of the overlay, in ten moves over 220
		// ms. A second of looper time then lets the gesture handling finish; fromX below toX is a
		// rightward swipe.
		overlay.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 10; i++)
			overlay.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
		overlay.dispatchTouchEvent(MotionEvent.obtain(start, start + 220, MotionEvent.ACTION_UP, toX, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void swipesChangeTheMonthAcrossYearEnds() {
		// 1 December 2024 is a Sunday, so December's grid starts on Monday 25 November. Two
		// leftward swipes reach February 2025, which begins on a Saturday, so its grid starts on
		// Monday 27 January.
		pickMonth(2025, 0);
		swipe(50, 300);
		assertEquals("12 Dezember 2024", header());
		assertEquals(day(LocalDate.of(2024, 11, 25)), grid.getItemIdAtPosition(0));
		swipe(300, 50);
		swipe(300, 50);
		assertEquals("02 Februar 2025", header());
		assertEquals(day(LocalDate.of(2025, 1, 27)), grid.getItemIdAtPosition(0));
	}
}
