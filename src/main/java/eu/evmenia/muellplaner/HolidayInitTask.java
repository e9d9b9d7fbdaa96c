/*
 * Loads the bundled holiday table into the database on a background thread while a non-cancelable
 * progress dialog blocks the screen. The constructor builds both the progress dialog and a failure
 * alert, and onPreExecute shows the progress dialog. doInBackground then reads base_holidays.csv
 * from the assets and passes the parsed rows to MainActivity.databaseHelper.saveHolidayBases.
 * onPostExecute hides the progress dialog and shows the alert if reading or saving threw.
 */
package eu.evmenia.muellplaner;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.opencsv.CSVReader;

import eu.evmenia.muellplaner.data.HolidayBaseEntry;
import eu.evmenia.muellplaner.utils.Utils;

import java.io.InputStreamReader;
import java.util.ArrayList;

public final class HolidayInitTask extends AsyncTask<Void, Void, Boolean> {

	private Context context = null;
	private ProgressDialog progressDialog = null;
	private AlertDialog failureDialog = null;

	/**
	 * Both dialogs are created here, so the context must be able to show dialogs and the task must
	 * be constructed before execute is called.
	 */
	public HolidayInitTask(Context context) {
		this.context = context;

		// ---------------------------------------------------------------------------------------------------------------------------
		
		// Fortschritt Dialog

		progressDialog = new ProgressDialog(this.context);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(this.context.getResources().getString(R.string.performingInitialization));
		
		// ---------------------------------------------------------------------------------------------------------------------------
		
		// Fehlschlagen Dialog

		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);

		builder.setMessage(R.string.initializationFailed);
		builder.setPositiveButton(android.R.string.ok, new InitFailedDismissListener(this));
		failureDialog = builder.create();
		
		// ---------------------------------------------------------------------------------------------------------------------------
		
	}

	@Override
	protected final void onPreExecute() {
		progressDialog.show();
	}

	@Override
	protected final Boolean doInBackground(Void... params) {
		return loadHolidays();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		progressDialog.dismiss();

		// loadHolidays always returns a non-null Boolean, so unboxing the result here cannot fail.
		if (result == false) {
			failureDialog.show();
		}

	}

	// ---------------------------------------------------------------------------------------------------------------------------

	private Boolean loadHolidays() {

		try {
			// Waits half a second before reading; an interruption is swallowed and loading goes
			// on.
			Thread.sleep(500);
		} catch (Exception e) {}

		// ---------------------------------------------------------------------------------------------------------------------------

		Boolean result = true;

		// ---------------------------------------------------------------------------------------------------------------------------

		CSVReader readerBase = null;
		ArrayList<HolidayBaseEntry> returnedListBase = new ArrayList<HolidayBaseEntry>();

		try {

			// Fields are separated by semicolons: column 0 is a date parsed with a dash separator,
			// and column 1 is kept as the day spec string.
			readerBase = new CSVReader(new InputStreamReader(context.getAssets().open("base_holidays.csv")), ';');

			String[] line;

			while ((line = readerBase.readNext()) != null) {
				long timestamp = Utils.parseDate(line[0], "-");
				String daySpec = line[1];

				returnedListBase.add(new HolidayBaseEntry(timestamp, daySpec));
			}

		} catch (Exception e) {
			// Any exception, such as a row with fewer than two columns, stops reading at that row
			// and marks the result false.
			e.printStackTrace();

			result = false;
		} finally {
			if (readerBase != null) {
				try {
					readerBase.close();
				} catch (Exception e) {}
			}
		}

		// Rows read before a failure are still saved while the result stays false; an empty file
		// saves nothing and counts as success.
		if (returnedListBase.size() != 0) {
			try {
				HolidayBaseEntry[] returnedArrayBase = returnedListBase.toArray(new HolidayBaseEntry[returnedListBase.size()]);
				MainActivity.databaseHelper.saveHolidayBases(returnedArrayBase);
			} catch (Exception e) {
				e.printStackTrace();

				result = false;
			}
		}

		// ---------------------------------------------------------------------------------------------------------------------------

		return result;
	}

}
