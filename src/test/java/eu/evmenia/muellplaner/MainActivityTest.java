package eu.evmenia.muellplaner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestBase {

	@Test
	public void firstRunImportsHolidaysOnceAndDeviceCheckShows() throws Exception {
		int rows = MainActivity.databaseHelper.getHolidayBases().length;
		assertEquals(96, rows);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(context.getString(R.string.deviceNotSupportedTitle), shadowOf(dialog).getTitle().toString());

		launch(context);
		assertEquals(rows, MainActivity.databaseHelper.getHolidayBases().length);
	}
}
