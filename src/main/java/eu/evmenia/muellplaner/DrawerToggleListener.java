package eu.evmenia.muellplaner;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

final class DrawerToggleListener implements View.OnClickListener {
	
	final MainActivity activity;

	DrawerToggleListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void onClick(View v) {
		// Branches on DrawerLayout.g for the drawer list: f runs when it returns true, and e runs
		// otherwise.
		if (DrawerLayout.g(this.activity.drawerListView)) {
			this.activity.drawerLayout.f(this.activity.drawerListView);
		} else {
			this.activity.drawerLayout.e(this.activity.drawerListView);
		}
	}

}
