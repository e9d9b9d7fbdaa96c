/*
 * Lists every holiday from MainActivity.databaseHelper as dd.MM.yyyy rows, each with a delete
 * button. A delete click records the row position in selectedIndex and opens a confirmation
 * dialog; confirming lets HolidayDeleteConfirmListener delete that row by rowId and call reload,
 * which refetches the whole list and redraws it.
 */
package eu.evmenia.muellplaner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import eu.evmenia.muellplaner.data.HolidayEntry;

public final class HolidayAdapter extends BaseAdapter {

	Context context = null;
	HolidayEntry[] holidays = null;

	/**
	 * Position of the row whose delete button was pressed last; stays -1 until the first click and
	 * is read when deletion is confirmed.
	 */
	int selectedIndex = -1;
	
	@Override
	public final Object getItem(int position) {
		return this.getHoliday(position);
	}

	public HolidayAdapter(Context context) {
		this.context = context;
		this.holidays = MainActivity.databaseHelper.getHolidays();
	}

	@Override
	public final int getCount() {
		return (this.holidays != null) ? this.holidays.length : 0;
	}
	
	private HolidayEntry getHoliday(int position) {
		// Returns null for positions past the end or when nothing is loaded, which lets getItemId
		// report -1.
		return (this.holidays != null && position < this.holidays.length) ? this.holidays[position] : null;
	}

	@Override
	public final long getItemId(int position) {
		HolidayEntry holiday = this.getHoliday(position);
		return (holiday != null) ? holiday.rowId : -1;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.holidaylist_item, parent, false);
		
		TextView textView = (TextView) rowView.findViewById(R.id.holidaylistDateTextView);
		ImageButton deleteButton = (ImageButton) rowView.findViewById(R.id.holidaylistDeleteButton);
		
		// Reads the holiday's date field directly, so position must lie within the loaded array.
		textView.setText(DateFormat.format("dd.MM.yyyy", this.holidays[position].date));
		
		// Even rows get the half-transparent background, striping the list.
		if (position % 2 == 0) {
			rowView.setBackgroundColor(this.context.getResources().getColor(R.color.transparent50));
		}
		
		// Each row binds its own position, which later selects the row to delete.
		deleteButton.setOnClickListener(new HolidayDeleteClickListener(this, position));

		return rowView;
	}

	static void showDeleteDialog(HolidayAdapter adapter) {
		// prepare dialog
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(adapter.context);
		alertBuilder.setTitle(R.string.warning);
		alertBuilder.setMessage(R.string.holidaylistDeleteDialogMessage);
		// Cancel only dismisses; OK deletes the holiday at selectedIndex.
		alertBuilder.setNeutralButton(android.R.string.cancel, new DialogCancelListener(adapter));
		alertBuilder.setPositiveButton(android.R.string.ok, new HolidayDeleteConfirmListener(adapter));

		// show dialog
		Dialog dialog = alertBuilder.create();
		if (dialog != null) {
			dialog.show();
		}
	}

	public final void reload() {
		// Replaces the array with a fresh query before notifying, so positions match the database
		// again after a change.
		this.holidays = MainActivity.databaseHelper.getHolidays();
		notifyDataSetChanged();
	}

}
