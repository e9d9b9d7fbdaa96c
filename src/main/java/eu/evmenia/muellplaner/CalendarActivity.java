/*
 * Shows one month of a calendar in a grid that can be moved between months. onCreate takes the
 * current month and year from a UTC calendar, fills the header and hands them to CalendarAdapter.
 * The back button, grid items, date header and gestures each get a listener built with this
 * activity. Those listeners come back through changeMonth, which updates the adapter first and the
 * header after it. The adapter is reloaded again on every resume.
 */
package eu.evmenia.muellplaner;

import android.app.Activity;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Zeigt einen Kalender an.
 *
 */
public class CalendarActivity
extends Activity
{
	//COMPONENTS
	private ImageButton backButton = null;
	private RelativeLayout dateHeaderLayout = null;
	private TextView monthNumberTextView = null;
	private TextView monthTextView = null;
	private TextView yearNumberTextView = null;
	private GestureOverlayView gestureOverlay = null;
	private GridView gridView = null;
	
	/**
	 * Created once in onCreate and reused from then on; month changes and resumes only set its
	 * month and reload it, so it must exist before onResume or changeMonth run.
	 */
	CalendarAdapter calendarAdapter = null;
	
	//CONFIG
	GestureLibrary gestureLibrary = GestureLibraries.fromRawResource(this, R.raw.gestures);
	
	
	//EVENTS
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);
		
		//VIEW
		backButton = (ImageButton) findViewById(R.id.calendarBackButton);
		dateHeaderLayout = (RelativeLayout) findViewById(R.id.calendarDateHeaderLayout);
		monthNumberTextView = (TextView) findViewById(R.id.monthNumberTextView);
		monthTextView = (TextView) findViewById(R.id.monthTextView);
		yearNumberTextView = (TextView) findViewById(R.id.yearNumberTextView);
		gestureOverlay = (GestureOverlayView) findViewById(R.id.calendarGestureOverlay);
		gridView = (GridView) findViewById(R.id.calendarGridView);
		
		//START DATE
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// MONTH is zero-based (January is 0), which is the form updateHeader and CalendarAdapter
		// receive; because the calendar is in UTC, near midnight this can differ from the local
		// month.
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		
		//LISTENERS
		backButton.setOnClickListener(new CalendarCloseListener(this));
		updateHeader(month, year);
		calendarAdapter = new CalendarAdapter(this, month, year);
		gridView.setAdapter(calendarAdapter);
		gridView.setOnItemClickListener(new CalendarItemClickListener(this));
		dateHeaderLayout.setOnClickListener(new CalendarDateClickListener(this));
		
		//GESTURES
		gestureLibrary.load();
		gestureOverlay.setGestureColor(android.R.color.white);
		// Gestures are still recognised and passed to CalendarGestureListener, but the stroke is
		// not drawn, so the gesture colour set above has no visible effect.
		gestureOverlay.setGestureVisible(false);
		gestureOverlay.addOnGesturePerformedListener(new CalendarGestureListener(this));
	}
	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloads on each return to the front as well as after creation, so the grid is rebuilt
		// from the adapter's data source whenever the screen comes back.
		calendarAdapter.reload();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	//MONAT WECHSELN
	void changeMonth(int month, int year)
	{
		calendarAdapter.setMonth(month, year);
		calendarAdapter.reload();
		updateHeader(month, year);
	}
	
	/**
	 * Expects a zero-based month, which also indexes the months string array; the shown number is
	 * one-based and zero-padded, so month 2 gives "03" and month 10 gives "11".
	 */
	final void updateHeader(int month, int year)
	{
		//NUMBER
		if ((month + 1) < 10)
		{
			monthNumberTextView.setText("0" + (month + 1));
		}
		else
		{
			monthNumberTextView.setText(String.valueOf(month + 1));
		}
		//NAME
		monthTextView.setText(getResources().getStringArray(R.array.months)[month]);
		//YEAR
		yearNumberTextView.setText(String.valueOf(year));
	}
}
