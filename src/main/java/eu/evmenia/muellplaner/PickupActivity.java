/*
 * Edits the pickups of one day, picked by a millisecond timestamp from the intent or by
 * Utils.todayMillis() when none is given. A group of can radio buttons is managed by hand through
 * selectCan, which keeps selectedCanId on the one checked button and marks it with a background.
 * updateDate is the single path for changing the day: it stores the timestamp, shows it, rebuilds
 * the frequency spinner with two day-dependent choices in front of the fixed ones, and points the
 * pickup list at the new day. Back, date, can and save actions are listeners that receive this
 * activity.
 */
package eu.evmenia.muellplaner;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

import eu.evmenia.muellplaner.utils.Utils;

public class PickupActivity
extends Activity
{
	//COMPONENTS
	private ImageButton backButton = null;
	private RadioButton yellowRadioButton = null;
	private RadioButton orangeRadioButton = null;
	private RadioButton redRadioButton = null;
	private RadioButton greenRadioButton = null;
	private RadioButton blueRadioButton = null;
	private RadioButton brownRadioButton = null;
	private RadioButton grayRadioButton = null;
	private RadioButton blackRadioButton = null;
	private RadioButton bioRadioButton = null;
	private RadioButton electricRadioButton = null;
	private RadioButton bulkyRadioButton = null;
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = null;
	TextView collectionDateTextView = null;
	Spinner collectionFrequencySpinner = null;
	private Button addPickupButton = null;
	private ListView pickupsListView = null;
	
	private PickupListAdapter pickupsAdapter = null;
	/**
	 * Holds the view id of the can currently checked; selectCan reads it to clear the previous
	 * button, so it must name an existing RadioButton before the first call.
	 */
	int selectedCanId = 0;
	/**
	 * Start of the selected day in milliseconds; updateDate is the only method here that changes
	 * it, and refreshPickups passes it on to the list adapter.
	 */
	long dayTimestamp = 0;
	
	//DIALOG
	ProgressDialog progressDialog = null;
	
	//REFRESH HANDLER
	Handler handler = new PickupHandler(this);
	
	
	//EVENTS
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pickup);
		
		//INTENT
		dayTimestamp = getIntent().getLongExtra("day_timestamp_extra", Utils.todayMillis());
		
		//COMPONENTS
		backButton = (ImageButton) findViewById(R.id.pickupBackButton);
		yellowRadioButton = (RadioButton) findViewById(R.id.canYellowRadioButton);
		orangeRadioButton = (RadioButton) findViewById(R.id.canOrangeRadioButton);
		redRadioButton = (RadioButton) findViewById(R.id.canRedRadioButton);
		greenRadioButton = (RadioButton) findViewById(R.id.canGreenRadioButton);
		blueRadioButton = (RadioButton) findViewById(R.id.canBlueRadioButton);
		brownRadioButton = (RadioButton) findViewById(R.id.canBrownRadioButton);
		grayRadioButton = (RadioButton) findViewById(R.id.canGrayRadioButton);
		blackRadioButton = (RadioButton) findViewById(R.id.canBlackRadioButton);
		bioRadioButton = (RadioButton) findViewById(R.id.canBioRadioButton);
		electricRadioButton = (RadioButton) findViewById(R.id.canElectricRadioButton);
		bulkyRadioButton = (RadioButton) findViewById(R.id.canBulkyRadioButton);
		collectionDateTextView = (TextView) findViewById(R.id.collectionDateTextView);
		collectionFrequencySpinner = (Spinner) findViewById(R.id.collectionFrequencySpinner);
		addPickupButton = (Button) findViewById(R.id.addPickupButton);
		pickupsListView = (ListView) findViewById(R.id.pickupsListView);
		
		//LISTENERS
		backButton.setOnClickListener(new PickupCloseListener(this));
		checkedChangeListener = new CanRadioCheckedListener(this);
		yellowRadioButton.setOnCheckedChangeListener(checkedChangeListener);
		orangeRadioButton.setOnCheckedChangeListener(checkedChangeListener);
		redRadioButton.setOnCheckedChangeListener(checkedChangeListener);
		greenRadioButton.setOnCheckedChangeListener(checkedChangeListener);
		blueRadioButton.setOnCheckedChangeListener(checkedChangeListener);
		brownRadioButton.setOnCheckedChangeListener(checkedChangeListener);
		grayRadioButton.setOnCheckedChangeListener(checkedChangeListener);
		blackRadioButton.setOnCheckedChangeListener(checkedChangeListener);
		bioRadioButton.setOnCheckedChangeListener(checkedChangeListener);
		electricRadioButton.setOnCheckedChangeListener(checkedChangeListener);
		bulkyRadioButton.setOnCheckedChangeListener(checkedChangeListener);
		
		//DEFAULT CAN
		selectedCanId = R.id.canYellowRadioButton;
		// selectedCanId was set to this same button just above, so this first call clears and then
		// rechecks yellow and gives it the selected background.
		selectCan(yellowRadioButton);
		
		//PICKUP LIST
		pickupsAdapter = new PickupListAdapter(this, dayTimestamp);
		pickupsListView.setAdapter(pickupsAdapter);
		
		//DATE
		collectionDateTextView.setOnClickListener(new PickupDateClickListener(this));
		updateDate(dayTimestamp);
		
		//SPEICHERN
		addPickupButton.setOnClickListener(new PickupCreateClickListener(this));
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	/**
	 * Does the work of a radio group by hand: it unchecks the previous can and removes its
	 * background, checks the new one with the selected drawable, and stores its id for the next
	 * call.
	 */
	void selectCan(RadioButton radioButton)
	{
		((RadioButton)findViewById(selectedCanId)).setChecked(false);
		((RadioButton)findViewById(selectedCanId)).setBackground(null);
		radioButton.setChecked(true);
		radioButton.setBackground(ContextCompat.getDrawable(this, R.drawable.bin_selected));
		selectedCanId = radioButton.getId();
	}
	
	void updateDate(long timestamp)
	{
		//DATE
		dayTimestamp = timestamp;
		String currentDate = String.valueOf(DateFormat.format("dd.MM.yyyy", dayTimestamp));
		this.collectionDateTextView.setText(currentDate);
		
		//PRÜFEN, WELCHER TAG
		Calendar calendar = Utils.toCalendar(timestamp);
		int dayNumber = calendar.get(Calendar.DAY_OF_WEEK);
		// Shifts Calendar's Sunday-first numbering to a Monday-first index: Monday (2) gives 2 + 7
		// - 2 = 7, reduced to 0, and Sunday (1) gives 6, which picks the name from daysOfWeek.
		int dayDiff = dayNumber + 7 - Calendar.MONDAY;
		if (dayDiff >= 7)
		{
			dayDiff -= 7;
		}
		String dayOfWeek = getResources().getStringArray(R.array.daysOfWeek)[dayDiff];
		// The ordinal of this weekday within the month, so the 15th gives 3, because days 1, 8 and
		// 15 fall on the same weekday.
		int dayOfWeekInMonth = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		
		//SPINNER
		String dayOfWeekMonth = getResources().getString(R.string.collectionFrequencyDayOfWeek1) + " " + dayOfWeekInMonth  + ". " + dayOfWeek + " " + getResources().getString(R.string.collectionFrequencyDayOfWeek2);
		// Day of the month for the second dynamic choice, e.g. the 15th gives "15." between the
		// two resource strings.
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		String dayOfMonthText = getResources().getString(R.string.collectionFrequencyDayOfMonth1) + " " + dayOfMonth  + ". " + getResources().getString(R.string.collectionFrequencyDayOfMonth2);
		String[] baseValues = getResources().getStringArray(R.array.collectionFrequencyValuesBase);
		// Two extra slots at the front hold the day-of-week-in-month and day-of-month texts; the
		// fixed frequencies follow from index 2.
		String[] spinnerValues = new String[baseValues.length + 2];
		spinnerValues[0] = dayOfWeekMonth;
		spinnerValues[1] = dayOfMonthText;
		for (int i = 0; i < baseValues.length; i++)
		{
			spinnerValues[i + 2] = baseValues[i];
		}
		// Read before the adapter is replaced so that the chosen position survives a change of
		// day, even though the texts of the first two entries change.
		int selectedPosition = collectionFrequencySpinner.getSelectedItemPosition();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerValues);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		collectionFrequencySpinner.setAdapter(adapter);
		collectionFrequencySpinner.setSelection(selectedPosition);
		
		// Done last, so the list adapter gets the timestamp stored at the start of this method.
		refreshPickups();
	}
	
	private void refreshPickups()
	{
		pickupsAdapter.setTimestamp(dayTimestamp);
	}
}
