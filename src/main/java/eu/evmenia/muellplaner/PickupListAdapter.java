/*
 * Lists the pickups stored for one day, sorted by date, and gives each row buttons to delete that
 * pickup or all pickups of its type. A row button stores its index in selectedIndex and calls
 * showDeleteDialog. The dialog's OK button runs DeletePickupConfirmListener against that index,
 * which then calls reload to query the day again and refresh the view.
 */
package eu.evmenia.muellplaner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import eu.evmenia.muellplaner.data.PickupEntry;
import eu.evmenia.muellplaner.utils.Utils;

public final class PickupListAdapter extends BaseAdapter {
	
	// ---------------------------------------------------------------------------------------------------------------------------
	
	Context context = null;
	PickupEntry[] pickups = null;
	
	/**
	 * Index of the row whose delete button was pressed last; it is -1 until a button is pressed,
	 * and DeletePickupConfirmListener reads it on confirmation.
	 */
	int selectedIndex = -1;
	/**
	 * Day whose pickups are shown; setTimestamp changes it and reload uses it.
	 */
	private long timestamp = 0;
	
	public PickupListAdapter(Context context, long timestamp) {
		this.context = context;
		this.timestamp = timestamp;
		
		pickups = MainActivity.databaseHelper.getPickupsAt(timestamp);
		pickups = Utils.sortByDate(pickups);
	}
	
	@Override
	public final int getCount() {
		// A null result from the day query gives an empty list.
		return (pickups != null ? pickups.length : 0);
	}
	
	private PickupEntry getPickup(int index) {
		if (pickups != null && index < pickups.length) {
			return pickups[index];
		}
		
		return null;
	}
	
	@Override
	public final Object getItem(int index) {
		return getPickup(index);
	}
	
	@Override
	public final long getItemId(int index) {
		PickupEntry pickup = getPickup(index);
		
		// Returns -1 for an index past the end of the array.
		return (pickup != null ? pickup.rowId : -1);
	}
	
	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {
		
		// Create new view
		
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pickuplist_item, parent, false);
		
		ImageView iconImageView = (ImageView) view.findViewById(R.id.pickupIconImageView);
		Button deletePickupButton = (Button) view.findViewById(R.id.deletePickupButton); // this one
		Button deleteAllPickupButton = (Button) view.findViewById(R.id.deleteAllPickupButton); // and all others
		
		// ---------------------------------------------------------------------------------------------------------------------------
		
		// Set data
		
		iconImageView.setImageResource(Utils.binDrawable(pickups[index].type));
		
		// Even rows get the transparent50 background color, so the row shading alternates.
		if (index % 2 == 0) {
			view.setBackgroundColor(context.getResources().getColor(R.color.transparent50));
		}
		
		// ---------------------------------------------------------------------------------------------------------------------------
		
		// Event handler
		
		deletePickupButton.setOnClickListener(new DeletePickupClickListener(this, index));
		// A view is inflated anew on each call, so listeners are created per row and carry that
		// row's index.
		deleteAllPickupButton.setOnClickListener(new DeleteAllPickupClickListener(this, index));
		
		return view;
	}
	
	// mode 0: delete the selected pickup, mode 1: delete all pickups of its type
	final void showDeleteDialog(int mode) {
		
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		// Modes 0 and 1 share the same title, message and buttons and differ only in the mode
		// passed to the confirm listener; any other mode shows no dialog.
		switch (mode) {
		case 0:
		case 1:
			builder.setTitle(R.string.warning);
			builder.setMessage(R.string.pickuplistDeleteDialogMessage);
			builder.setNeutralButton(android.R.string.cancel, new CancelDialogListener(this));
			builder.setPositiveButton(android.R.string.ok, new DeletePickupConfirmListener(this, mode));
			dialog = builder.create();
			break;
		default:
			break;
		}
		
		if (dialog != null) {
			dialog.show();
		}
		
	}
	
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
		reload();
	}
	
	/**
	 * Queries the current day again and notifies attached views, which rebuilds every row and the
	 * index each button carries.
	 */
	public final void reload() {
		pickups = MainActivity.databaseHelper.getPickupsAt(timestamp);
		pickups = Utils.sortByDate(pickups);
		
		notifyDataSetChanged();
	}
	
}
