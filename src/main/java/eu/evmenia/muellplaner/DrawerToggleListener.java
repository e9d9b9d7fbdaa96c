package eu.evmenia.muellplaner;

import android.view.View;

final class DrawerToggleListener implements View.OnClickListener {
	
	final MainActivity activity;

	DrawerToggleListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void onClick(View v) {
		// Closes the drawer list when it is open, and opens it otherwise.
		if (this.activity.drawerLayout.isDrawerOpen(this.activity.drawerListView)) {
			this.activity.drawerLayout.closeDrawer(this.activity.drawerListView);
		} else {
			this.activity.drawerLayout.openDrawer(this.activity.drawerListView);
		}
	}

}
