/*
 * Serves as the start screen: it creates the static DatabaseHelper that the other screens use,
 * lifts StrictMode thread checks, reschedules all alarms and binds the drawer, calendar, pickup
 * and settings controls. If the database holds no holiday bases, it starts HolidayInitTask to fill
 * them. On every resume it checks the kernel version and the build display string; unless both
 * match, it shows a non-cancellable dialog whose only button goes to MainDialogExitListener, and
 * otherwise it fills the list of next pickups. Dialogs are built by id, with 0 for the about box
 * and 1 for the unsupported-device notice.
 */
package eu.evmenia.muellplaner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.widget.DrawerLayout;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import eu.evmenia.muellplaner.alarm.AlarmScheduler;
import eu.evmenia.muellplaner.data.DatabaseHelper;
import eu.evmenia.muellplaner.data.HolidayBaseEntry;
import eu.evmenia.muellplaner.utils.Utils;

public class MainActivity
extends Activity
{
	//DATA
	public static DatabaseHelper databaseHelper = null;
	
	//COMPONENTS
	private ImageButton drawerButton = null;
	DrawerLayout drawerLayout = null;
	ListView drawerListView = null;
	private ImageButton openCalendarButton = null;
	private ImageButton addPickupButton = null;
	private ListView nextPickupsListView = null;
	private LinearLayout mainSettingsLayout = null;
	private NextPickupAdapter nextPickupsAdapter = null;
	
	
	//EVENTS
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Must come before rescheduling and the holiday-base query below, which both need the
		// helper, and before any other screen reads it through this static field.
		databaseHelper = new DatabaseHelper(MainActivity.this);
		
		//ALLE ZUGRIFFE IM UI-THREAD ERLAUBEN
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
		{
			// Permits all StrictMode thread-policy checks on the UI thread, so disk and network
			// work done there is not reported or blocked; the branch is skipped on Gingerbread and
			// older.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		//ALARMANFORDERUNGEN AKTUALISIEREN
		AlarmScheduler.rescheduleAll(this);
		
		//VIEW
		drawerButton = (ImageButton) findViewById(R.id.drawerButton);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		drawerListView = (ListView) findViewById(R.id.drawerListView);
		openCalendarButton = (ImageButton) findViewById(R.id.openCalendarButton);
		addPickupButton = (ImageButton) findViewById(R.id.addPickupButton);
		nextPickupsListView = (ListView) findViewById(R.id.nextPickupsListView);
		mainSettingsLayout = (LinearLayout) findViewById(R.id.mainSettingsLayout);
		
		//LISTENERS
		drawerButton.setOnClickListener(new DrawerToggleListener(this));
		drawerListView.setAdapter(new DrawerMenuAdapter(this));
		drawerListView.setOnItemClickListener(new DrawerItemClickListener(this));
		openCalendarButton.setOnClickListener(new OpenCalendarClickListener(this));
		addPickupButton.setOnClickListener(new OpenPickupClickListener(this));
		mainSettingsLayout.setOnClickListener(new OpenSettingsClickListener(this));
		
		//PRÜFEN OB FEIERTAGE VORHANDEN SIND
		//NEIN: INITIALISIERUNG AUSFÜHREN
		HolidayBaseEntry[] holidayBaseEntries = databaseHelper.getHolidayBases();
		
		// A null result and an empty array are both treated as having no holiday data, and either
		// one starts initialisation.
		if ((holidayBaseEntries == null) || (holidayBaseEntries.length == 0))
		{
			//INITIALISIERUNG
			new HolidayInitTask(this).execute();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		//INCOMPATIBLE DEVICE?
		boolean isCompatibleDevice = false;
		// The flag stays false unless the kernel version contains the marker and the display
		// string starts with one of the two prefixes, so a missing marker counts as incompatible
		// as well.
		String kernelVersion = Utils.kernelVersion();
		
		//GERÄT PRÜFEN
		if (kernelVersion.contains("EVMENIA"))
		{
			if (Build.DISPLAY.startsWith("A0") || Build.DISPLAY.startsWith("CTP"))
			{
				isCompatibleDevice = true;
			}
			else
			{
				isCompatibleDevice = false;
			}
		}
		
		// The pickup adapter is rebuilt only on compatible devices; otherwise the list is left
		// unset and the blocking dialog is shown on each resume.
		if (!isCompatibleDevice)
		{
			//HINWEIS: GERÄT NICHT UNTERSTÜTZT
			openDialog(1);
		}
		else
		{
			//NÄCHSTE ABHOLUNGEN
			nextPickupsAdapter = new NextPickupAdapter(this);
			nextPickupsListView.setAdapter(nextPickupsAdapter);
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	/**
	 * Shows the dialog only when createDialog returned one; an unknown id gives null, which is
	 * returned without being shown.
	 */
	final Dialog openDialog(int id)
	{
		Dialog dialog = createDialog(id);
		if (dialog != null)
		{
			dialog.show();
		}
		return dialog;
	}
	
	/**
	 * Any id other than 0 or 1 matches no case and returns null.
	 */
	private Dialog createDialog(int id)
	{
		Dialog dialog = null;
		
		//BUILDER
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		//INFLATER
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		
		//DIALOG
		switch (id)
		{
			case 0:
				{
//DIALOG
View dialogView = inflater.inflate(R.layout.about_dialog, null);
// Starts from a text without a version line; if the package lookup fails, the empty catch keeps
// this fallback.
builder.setTitle(R.string.informationDialogTitle);
//APP NAME
String text = getResources().getString(R.string.informationDialogMessage1) + "\n\n" + getResources().getString(R.string.informationDialogMessage3);
//VERSION MIT PAKET
try
{
	PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	// Inserts the version line, for example versionName 1.4 and versionCode 12 give "1.4 rev. 12",
	// between the first and third message strings.
	text = getResources().getString(R.string.informationDialogMessage1) + "\n\n" + getResources().getString(R.string.informationDialogMessage2) + " " + packageInfo.versionName + " rev. " + packageInfo.versionCode + "\n" + getResources().getString(R.string.informationDialogMessage3);
}
catch (Exception e)
{
}
//APP NAME & VERSION
TextView textView = (TextView) dialogView.findViewById(R.id.aboutMessageTextView);
textView.setText(text);
//DATENSCHUTZ
TextView privacyTextView = (TextView) dialogView.findViewById(R.id.aboutPrivacyTextView);
privacyTextView.setText(R.string.informationDialogMessage4);
privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
builder.setView(dialogView);
builder.setPositiveButton(android.R.string.ok, new MainDialogDismissListener(this));
dialog = builder.create();
				}
				break;
			case 1:
				{
//MESSAGE
TextView textView = new TextView(this);
textView.setText(R.string.deviceNotSupportedMessage);
textView.setMovementMethod(LinkMovementMethod.getInstance());
//DIALOG
builder.setTitle(R.string.deviceNotSupportedTitle);
builder.setView(textView);
// Not cancellable, so back or an outside tap cannot close it; the OK button and its exit listener
// are the only way out.
builder.setCancelable(false);
builder.setPositiveButton(android.R.string.ok, new MainDialogExitListener(this));
dialog = builder.create();
				}
				break;
		}
		
		return dialog;
	}
}
