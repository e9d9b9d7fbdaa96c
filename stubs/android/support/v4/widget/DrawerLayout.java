/*
 * Stand-in for the support library's DrawerLayout under the obfuscated member names that the app
 * calls: e opens a drawer, f closes it, g tells whether it is open. A drawer is a child view that
 * is shown above the content when open and gone when closed. Only these members are here.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void e(View drawer) {
		drawer.setVisibility(View.VISIBLE);
		drawer.bringToFront();
	}

	public void f(View drawer) {
		drawer.setVisibility(View.GONE);
	}

	public static boolean g(View drawer) {
		return drawer.getVisibility() == View.VISIBLE;
	}

}
