/*
 * Builds the navigation drawer rows from two parallel string-array resources, one of drawable
 * names and one of labels, matched by position.
 */
package eu.evmenia.muellplaner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class DrawerMenuAdapter extends BaseAdapter {
	
	private Context context = null;
	/**
	 * Entries are drawable resource names resolved when a row is drawn, not resource ids.
	 */
	private String[] iconNames = null;
	private String[] labels = null;
	
	public DrawerMenuAdapter(Context context) {
		this.context = context;
		// Load icon and label for each drawer menu item
		this.iconNames = this.context.getResources().getStringArray(R.array.drawerMenuIcons);
		this.labels = this.context.getResources().getStringArray(R.array.drawerMenuStrings);
	}

	@Override
	public final int getCount() {
		// The row count follows the labels, so the icon array needs at least as many entries.
		return this.labels.length;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; convertView is not reused.
		View v = inflater.inflate(R.layout.drawer_menu_item, parent, false);
		
		ImageView iconView = (ImageView) v.findViewById(R.id.menuIcon);
		TextView textView = (TextView) v.findViewById(R.id.menuText);
		
		// getIdentifier returns 0 when no drawable has that name.
		int iconDrawable = this.context.getResources().getIdentifier(this.iconNames[position], "drawable", this.context.getPackageName());
		
		iconView.setImageResource(iconDrawable);
		textView.setText(this.labels[position]);
		
		return v;
	}
	
}
