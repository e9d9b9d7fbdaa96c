/*
 * Lists holidays and lets them be added or all deleted. onCreate only binds views and attaches
 * listeners that receive this activity. onResume builds a new HolidayAdapter every time and resets
 * the date field to today, so the list and the date are refreshed whenever the screen comes back.
 * onPause calls finish, so leaving the screen ends it instead of keeping it in the back stack.
 * Deleting all holidays goes through a confirmation dialog, and only its OK button reaches
 * HolidayDeleteAllConfirmListener.
 */
package eu.evmenia.muellplaner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

public class HolidayListActivity
extends Activity
{
	//COMPONENTS
	private ListView holidayListView = null;
	private ImageButton backButton = null;
	TextView selectHolidayTextView = null;
	private Button addHolidayButton = null;
	private Button deleteAllHolidaysButton = null;
	
	HolidayAdapter holidayAdapter = null;
	
	
	//EVENTS
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holidaylist);
		
		//VIEW
		backButton = (ImageButton) findViewById(R.id.holidaylistBackButton);
		holidayListView = (ListView) findViewById(R.id.holidaylistListView);
		selectHolidayTextView = (TextView) findViewById(R.id.selectHolidayTextView);
		addHolidayButton = (Button) findViewById(R.id.addHolidayButton);
		deleteAllHolidaysButton = (Button) findViewById(R.id.deleteAllHolidaysButton);
		
		//LISTENERS
		backButton.setOnClickListener(new HolidayListBackListener(this));
		selectHolidayTextView.setOnClickListener(new DatePickerClickListener(this));
		deleteAllHolidaysButton.setOnClickListener(new HolidayDeleteAllClickListener(this));
		addHolidayButton.setOnClickListener(new HolidayAddListener(this));
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// A fresh adapter on each resume replaces the previous one, so the list is read again
		// rather than updated in place.
		holidayAdapter = new HolidayAdapter(this);
		holidayListView.setAdapter(holidayAdapter);
		
		// Formats the current local time as day.month.four-digit-year; any date chosen earlier in
		// the text field is overwritten on each resume.
		String currentDate = String.valueOf(DateFormat.format("dd.MM.yyyy", Calendar.getInstance().getTimeInMillis()));
		selectHolidayTextView.setText(currentDate);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Because the activity finishes whenever it pauses, onCreate runs again on the next visit
		// and no state from this one carries over.
		finish();
	}
	
	//BESTÄTIGUNG VOR DEM LÖSCHEN ALLER FEIERTAGE
	Dialog showDeleteAllDialog()
	{
		// Cancel only closes the dialog; the positive button is the only path that reaches the
		// delete-all action, and the shown dialog is returned to the caller.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.warning);
		builder.setMessage(R.string.holidaylistDeleteDialogMessage);
		builder.setNeutralButton(android.R.string.cancel, new DialogDismissListener(this));
		builder.setPositiveButton(android.R.string.ok, new HolidayDeleteAllConfirmListener(this));
		Dialog dialog = builder.create();
		if (dialog != null)
		{
			dialog.show();
		}
		return dialog;
	}
}
