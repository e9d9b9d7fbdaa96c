package eu.evmenia.muellplaner;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start example of the README, not part of the test run: starts the app under Robolectric as
 * a tap on its icon does, lets the first run finish and prints what the screen shows.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() {
		System.out.println("Bildschirm:");
		print(main.getWindow().getDecorView());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			ShadowAlertDialog shadow = org.robolectric.Shadows.shadowOf(dialog);
			System.out.println("Dialog: " + shadow.getTitle());
			print(dialog.getWindow().getDecorView());
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
