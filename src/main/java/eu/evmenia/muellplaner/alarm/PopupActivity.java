package eu.evmenia.muellplaner.alarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import eu.evmenia.muellplaner.R;

/**
 * Shows the pickup reminder as a dialog; its button closes the dialog and this activity.
 */
public class PopupActivity
extends Activity
{
	//EVENTS
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//DIALOG
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.reminderTitle);
		builder.setMessage(R.string.reminderMessage);
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, new PopupDismissListener(this));
		builder.create().show();
	}
}
