/*
 * Robolectric tests of the main screen as launched from the icon. They cover the first run's
 * holiday import and the device-check dialog, the list of upcoming pickups, the navigation drawer,
 * the about dialog and the buttons that start other screens. Pickups are written straight into the
 * database with storePickup. The list's adapter is then built afresh so that it reads them.
 */
package eu.evmenia.muellplaner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestBase {

	@Test
	public void firstRunImportsHolidaysOnceAndDeviceCheckShows() throws Exception {
		// The first run imports 96 holiday base rows.
		int rows = MainActivity.databaseHelper.getHolidayBases().length;
		assertEquals(96, rows);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(context.getString(R.string.deviceNotSupportedTitle), shadowOf(dialog).getTitle().toString());

		// A second launch in the same test sees the same database, so an unchanged count shows
		// that the import runs only once.
		launch(context);
		assertEquals(rows, MainActivity.databaseHelper.getHolidayBases().length);
	}

	@Test
	public void deviceDialogCannotBeCancelledAndOkClosesTheApp() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void nextPickupsShowsTheNextFiveFromTodayEarliestFirst() {
		LocalDate today = LocalDate.now();
		// Type i+1 goes on day offset i. From today on, the order is 0(type 5), 1(3), 5(6), 7(9),
		// 10(1), 20(7), 30(4), so the first five are types 5, 3, 6, 9, 1. Offsets -3 and -1 lie in
		// the past and are left out.
		int[] offsets = { 10, -3, 1, 30, 0, 5, 20, -1, 7 };
		for (int i = 0; i < offsets.length; i++)
			storePickup(day(today.plusDays(offsets[i])), i + 1);

		ListView list = main.findViewById(R.id.nextPickupsListView);
		// A new adapter is built so that it reads the pickups stored just above.
		NextPickupAdapter adapter = new NextPickupAdapter(main);
		assertEquals(5, adapter.getCount());
		// daysOfWeek is indexed from Monday, since getDayOfWeek().getValue() is 1 for Monday.
		String[] days = main.getResources().getStringArray(R.array.daysOfWeek);
		int[] expectedOffsets = { 0, 1, 5, 7, 10 };
		int[] expectedTypes = { 5, 3, 6, 9, 1 };
		for (int i = 0; i < 5; i++) {
			View row = adapter.getView(i, null, list);
			LocalDate date = today.plusDays(expectedOffsets[i]);
			// Weekday name, a comma, then the zero-padded date, e.g. "…, 03.11.2025".
			String text = days[date.getDayOfWeek().getValue() - 1] + ", "
					+ String.format("%02d.%02d.%d", date.getDayOfMonth(), date.getMonthValue(), date.getYear());
			assertEquals(text, ((TextView) row.findViewById(R.id.nextPickupDateTextView)).getText().toString());
			ImageView icon = row.findViewById(R.id.nextPickupIconImageView);
			assertEquals(eu.evmenia.muellplaner.utils.Utils.binDrawable(expectedTypes[i]), shadowOf(icon.getDrawable()).getCreatedFromResId());
			// Rows are striped: even rows have a ColorDrawable background and odd rows do not.
			assertEquals(i % 2 == 0, row.getBackground() instanceof ColorDrawable);
		}
	}

	@Test
	public void nextPickupsIsEmptyWithoutFuturePickups() {
		// A pickup dated yesterday does not count, so the list is empty.
		storePickup(day(LocalDate.now().minusDays(1)), 1);
		assertEquals(0, new NextPickupAdapter(main).getCount());
	}

	@Test
	public void drawerButtonTogglesTheDrawerAndRowsOpenTheirTargets() {
		// The drawer opens and closes with an animation, so slide() runs after each tap before the
		// state is checked.
		View button = main.findViewById(R.id.drawerButton);
		ListView drawer = main.findViewById(R.id.drawerListView);
		button.performClick();
		slide();
		assertTrue(main.drawerLayout.isDrawerOpen(drawer));
		button.performClick();
		slide();
		assertFalse(main.drawerLayout.isDrawerOpen(drawer));

		// The first two rows start the calendar and the settings and close the drawer. The last
		// row starts nothing and shows the information dialog instead.
		Class<?>[] targets = { CalendarActivity.class, SettingsActivity.class };
		for (int row = 0; row < 2; row++) {
			button.performClick();
			slide();
			drawer.performItemClick(null, row, row);
			slide();
			assertEquals(targets[row].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			assertFalse(main.drawerLayout.isDrawerOpen(drawer));
		}
		button.performClick();
		slide();
		drawer.performItemClick(null, drawer.getCount() - 1, 0);
		slide();
		assertFalse(main.drawerLayout.isDrawerOpen(drawer));
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(main.getString(R.string.informationDialogTitle), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
	}

	/** Draws the screen frame by frame for as long as the drawer's slide may last (600 ms). */
	private void slide() {
		// Draws the screen into an off-screen bitmap once per 16 ms tick, 40 times. DrawerLayout
		// moves its settle animation forward while it is drawn, so idling the looper alone would
		// leave the drawer halfway.
		View screen = main.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 40; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			screen.draw(canvas);
		}
	}

	@Test
	public void aboutDialogShowsVersionAndLinkedPrivacyText() {
		// Dialog 0 is the about dialog.
		AlertDialog dialog = (AlertDialog) main.openDialog(0);
		TextView message = dialog.findViewById(R.id.aboutMessageTextView);
		assertEquals("Müllplaner\n\nVersion 1.0 rev. 1\n" + main.getString(R.string.informationDialogMessage3), message.getText().toString());
		TextView privacy = dialog.findViewById(R.id.aboutPrivacyTextView);
		// The privacy text holds URL spans and a LinkMovementMethod, so its links respond to taps.
		assertTrue(privacy.getMovementMethod() instanceof LinkMovementMethod);
		Spanned text = (Spanned) privacy.getText();
		assertTrue(text.getSpans(0, text.length(), URLSpan.class).length > 0);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void buttonsOpenCalendarPickupsOnTodayAndSettings() {
		main.findViewById(R.id.openCalendarButton).performClick();
		assertEquals(CalendarActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.addPickupButton).performClick();
		android.content.Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(PickupActivity.class.getName(), intent.getComponent().getClassName());
		// The add button opens the pickup screen on today, given as local today's date at UTC
		// midnight.
		assertEquals(day(LocalDate.now()), intent.getLongExtra("day_timestamp_extra", 0));
		main.findViewById(R.id.mainSettingsLayout).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
