/*
 * Turns swipe gestures recognised on the calendar overlay into month changes on CalendarActivity.
 * The new month is derived from the month and year that the activity's calendarAdapter currently
 * shows, then handed to changeMonth.
 */
package eu.evmenia.muellplaner;

import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;

import java.util.ArrayList;
import java.util.Calendar;

import eu.evmenia.muellplaner.utils.Utils;

final class CalendarGestureListener implements GestureOverlayView.OnGesturePerformedListener {

	final CalendarActivity activity;

	CalendarGestureListener(CalendarActivity activity) {
		this.activity = activity;
	}
	
	@Override 
    public final void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
            ArrayList<Prediction> predictions = this.activity.gestureLibrary.recognize(gesture);
            for (Prediction prediction : predictions) {
                    // Each prediction scoring above 3.0 triggers its own changeMonth call; a
                    // confident name other than right or left passes the same month again.
                    if (prediction.score > 3.0) {
                            Calendar calendar = Utils.monthStart(this.activity.calendarAdapter.month, this.activity.calendarAdapter.year);
                            if (prediction.name.contentEquals("right")) {
                            	// Right steps back and left forward; Calendar carries the year, so
                            	// going back from January yields December of the previous year.
                            	calendar.add(Calendar.MONTH, -1);
                            }
                            else if (prediction.name.contentEquals("left")){
                                    calendar.add(Calendar.MONTH, 1);
                            }
                            int month = calendar.get(Calendar.MONTH);
                            int year = calendar.get(Calendar.YEAR);
                            this.activity.changeMonth(month, year);
                    }
            }
    }
}
