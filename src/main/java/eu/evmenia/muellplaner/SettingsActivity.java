/*
 * Edits location and reminder settings stored through PreferenceUtils. onResume loads every value
 * into its view and remembers the country index; onPause compares against that remembered index
 * and, if the country changed, replaces all holidays not marked as user-added with the new
 * country's holiday bases. After that it writes every value back, then resets and reschedules all
 * alarms. Each pause therefore saves the current view state and reschedules, even when nothing
 * changed. The time fields share one click listener, and the holiday button opens the holiday
 * list.
 */
package eu.evmenia.muellplaner;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import eu.evmenia.muellplaner.alarm.AlarmScheduler;
import eu.evmenia.muellplaner.data.DatabaseHelper;
import eu.evmenia.muellplaner.data.HolidayBaseEntry;
import eu.evmenia.muellplaner.data.HolidayEntry;
import eu.evmenia.muellplaner.utils.PreferenceUtils;

public class SettingsActivity
extends Activity
{
	//COMPONENTS
	private ImageButton backButton = null;
	private Spinner countrySpinner = null;
	private CheckBox popupCheckBox = null;
	private Spinner popupReminderSpinner = null;
	private TextView popupTimeTextView = null;
	private CheckBox emailCheckBox = null;
	private EditText emailEditText = null;
	private Spinner emailReminderSpinner = null;
	private TextView emailTimeTextView = null;
	private CheckBox notificationCheckBox = null;
	private Spinner notificationReminderSpinner = null;
	private TextView notificationTimeTextView = null;
	private View.OnClickListener clickListener = null;
	private Button manageHolidaysButton = null;
	
	/**
	 * Country index as loaded in onResume; onPause compares the spinner against it to decide
	 * whether the holiday table needs rebuilding.
	 */
	private int savedCountryIndex = -1;
	
	
	//EVENTS
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		//VIEW
		backButton = (ImageButton) findViewById(R.id.settingsBackButton);
		countrySpinner = (Spinner) findViewById(R.id.countrySpinner);
		popupCheckBox = (CheckBox) findViewById(R.id.popupCheckBox);
		popupReminderSpinner = (Spinner) findViewById(R.id.popupReminderSpinner);
		popupTimeTextView = (TextView) findViewById(R.id.popupTimeTextView);
		emailCheckBox = (CheckBox) findViewById(R.id.emailCheckBox);
		emailEditText = (EditText) findViewById(R.id.emailEmailsEditText);
		emailReminderSpinner = (Spinner) findViewById(R.id.emailReminderSpinner);
		emailTimeTextView = (TextView) findViewById(R.id.emailTimeTextView);
		notificationCheckBox = (CheckBox) findViewById(R.id.notificationCheckBox);
		notificationReminderSpinner = (Spinner) findViewById(R.id.notificationReminderSpinner);
		notificationTimeTextView = (TextView) findViewById(R.id.notificationTimeTextView);
		manageHolidaysButton = (Button) findViewById(R.id.manageHolidaysButton);
		
		//LISTENERS
		backButton.setOnClickListener(new SettingsCloseListener(this));
		clickListener = new SettingsTimeClickListener(this);
		popupTimeTextView.setOnClickListener(clickListener);
		emailTimeTextView.setOnClickListener(clickListener);
		notificationTimeTextView.setOnClickListener(clickListener);
		manageHolidaysButton.setOnClickListener(new HolidayListOpenListener(this));
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		//PREFERENCES
		savedCountryIndex = PreferenceUtils.getInt(this, "countryPreference");
		// Setting the spinner here before comparing in onPause means only a change made during
		// this visit counts as a new country.
		countrySpinner.setSelection(savedCountryIndex);
		popupCheckBox.setChecked(PreferenceUtils.getBoolean(this, "popupPreference"));
		popupReminderSpinner.setSelection(PreferenceUtils.getInt(this, "popupReminderPreference"));
		popupTimeTextView.setText(PreferenceUtils.getString(this, "popupTimePreference", "00:00"));
		emailCheckBox.setChecked(PreferenceUtils.getBoolean(this, "emailPreference"));
		emailEditText.setText(PreferenceUtils.getString(this, "emailEmailsPreference", ""));
		emailReminderSpinner.setSelection(PreferenceUtils.getInt(this, "emailReminderPreference"));
		emailTimeTextView.setText(PreferenceUtils.getString(this, "emailTimePreference", "00:00"));
		notificationCheckBox.setChecked(PreferenceUtils.getBoolean(this, "notificationPreference"));
		notificationReminderSpinner.setSelection(PreferenceUtils.getInt(this, "notificationReminderPreference"));
		notificationTimeTextView.setText(PreferenceUtils.getString(this, "notificationTimePreference", "00:00"));
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		//NEUES LAND?
		if (savedCountryIndex != countrySpinner.getSelectedItemPosition())
		{
			//FEIERTAGE LADEN
			String countryTag = getResources().getStringArray(R.array.countryTags)[countrySpinner.getSelectedItemPosition()];
			// Stays null when the query finds nothing, which later skips inserting, so the old
			// automatic holidays are removed and none replace them.
			HolidayBaseEntry[] holidayBaseEntries = null;
			SQLiteDatabase readableDatabase = MainActivity.databaseHelper.getReadableDatabase();
			// Matches any row whose country tag column contains the selected tag anywhere in it,
			// and orders the results by their timestamp.
			Cursor cursor = readableDatabase.rawQuery("SELECT * FROM HolidayBase WHERE hb_countryTag LIKE ? ORDER BY hb_timestamp", new String[]{"%" + countryTag + "%"});
			// The array is sized from the row count, and the do-while fills one slot per row,
			// starting at the first row.
			if (cursor.getCount() != 0)
			{
				holidayBaseEntries = new HolidayBaseEntry[cursor.getCount()];
				if (cursor.moveToFirst())
				{
					int i = 0;
					do
					{
						holidayBaseEntries[i] = DatabaseHelper.readHolidayBase(cursor);
						i++;
					}
					while (cursor.moveToNext());
				}
			}
			// The read cursor and connection are closed before the writable one is opened below.
			cursor.close();
			readableDatabase.close();
			SQLiteDatabase databaseConnection = MainActivity.databaseHelper.getWritableDatabase();
			//LÖSCHEN
			databaseConnection.delete("Holiday", "h_userHoliday = ?", new String[]{"0"});
			// The delete keeps rows with h_userHoliday other than 0, so holidays the user added
			// survive a change of country.
			databaseConnection.close();
			//LISTE
			if ((holidayBaseEntries != null) && (holidayBaseEntries.length > 0))
			{
				// Each new entry takes the timestamp of its base entry and is flagged false for
				// user-added, in the same order as the query.
				HolidayEntry[] holidayEntries = new HolidayEntry[holidayBaseEntries.length];
				for (int i = 0; i < holidayBaseEntries.length; i++)
				{
					holidayEntries[i] = new HolidayEntry(holidayBaseEntries[i].timestamp, false);
				}
				// Runs only when the new country has at least one base entry.
				MainActivity.databaseHelper.saveHolidays(holidayEntries);
			}
		}
		
		//SPEICHERN
		PreferenceUtils.setInt(this, "countryPreference", countrySpinner.getSelectedItemPosition());
		// Every setting is written on each pause, whether or not it changed, and before the alarms
		// are rescheduled below.
		PreferenceUtils.setBoolean(this, "popupPreference", popupCheckBox.isChecked());
		PreferenceUtils.setInt(this, "popupReminderPreference", popupReminderSpinner.getSelectedItemPosition());
		PreferenceUtils.setString(this, "popupTimePreference", popupTimeTextView.getText().toString());
		PreferenceUtils.setBoolean(this, "emailPreference", emailCheckBox.isChecked());
		PreferenceUtils.setString(this, "emailEmailsPreference", emailEditText.getText().toString());
		PreferenceUtils.setInt(this, "emailReminderPreference", emailReminderSpinner.getSelectedItemPosition());
		PreferenceUtils.setString(this, "emailTimePreference", emailTimeTextView.getText().toString());
		PreferenceUtils.setBoolean(this, "notificationPreference", notificationCheckBox.isChecked());
		PreferenceUtils.setInt(this, "notificationReminderPreference", notificationReminderSpinner.getSelectedItemPosition());
		PreferenceUtils.setString(this, "notificationTimePreference", notificationTimeTextView.getText().toString());
		
		//ALARM NEU EINPLANEN
		AlarmScheduler.markUnscheduled();
		// Runs after all preferences are stored; unlike the calls in MainActivity and
		// BootReceiver, it comes right after markUnscheduled.
		AlarmScheduler.rescheduleAll(this);
	}
}
