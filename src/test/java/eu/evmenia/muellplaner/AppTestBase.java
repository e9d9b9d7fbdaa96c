package eu.evmenia.muellplaner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;

import eu.evmenia.muellplaner.alarm.AlarmScheduler;

import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a tap on its icon does: the manifest's launcher activity, behind the device
 * check, and waits until the first run's holiday import has finished.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected Context context;
	protected MainActivity main;

	@Before
	public void startApp() throws Exception {
		// Alarms live in static state, which outlasts a test; the app's own reset starts them anew.
		AlarmScheduler.markUnscheduled();
		context = RuntimeEnvironment.getApplication();
		main = launch(context);
	}

	protected static MainActivity launch(Context context) throws Exception {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<?> launcher = Class.forName(intent.getComponent().getClassName());
		MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher.asSubclass(MainActivity.class), intent).setup().get();
		idleUntil(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs())
				if (dialog instanceof ProgressDialog && dialog.isShowing()) return false;
			return true;
		});
		return activity;
	}

	protected static long day(LocalDate date) {
		return date.toEpochDay() * DateUtils.DAY_IN_MILLIS;
	}

	/** Stores a pickup as PickupCreationTask does. */
	protected static void storePickup(long timestamp, int type) {
		SQLiteDatabase db = MainActivity.databaseHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("pu_timestamp", timestamp);
		values.put("pu_type", type);
		db.insert("Pickup", null, values);
		db.close();
	}

	protected static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a button of the latest dialog. */
	protected static void press(int button) {
		press((AlertDialog) ShadowDialog.getLatestDialog(), button);
	}

	/** Taps the view, sets the date picker that it opens and presses OK. */
	protected static void pickDate(View view, LocalDate date) {
		view.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		press(picker, DialogInterface.BUTTON_POSITIVE);
	}

	/** Runs the main looper, and lets background tasks work, until done holds (10 s at most). */
	protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", done.getAsBoolean());
	}
}
