package eu.evmenia.muellplaner;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	
	final MainActivity activity;

	DrawerItemClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 and 1 are fixed, and the last entry is matched by count. Rows in between
		// only reach the closeDrawer call below.
		if (position == 0) { // button 0: open calendar activity
			Intent openCalendarIntent = new Intent(this.activity, CalendarActivity.class);
			this.activity.startActivity(openCalendarIntent);	
		} else if (position == 1) { // button 1: open settings activity
			Intent openSettingsIntent = new Intent(this.activity, SettingsActivity.class);
			this.activity.startActivity(openSettingsIntent);
		} else if (position == this.activity.drawerListView.getCount() - 1) { // last button
			this.activity.openDialog(0);
		}
		
		// Runs after every item click, whichever branch ran.
		this.activity.drawerLayout.closeDrawer(this.activity.drawerListView);
	}
	

}
