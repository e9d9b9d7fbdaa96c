/*
 * Stand-in for the support library's content helper under its obfuscated name: a(Context) gives
 * the highlight drawn behind the chosen bin. Only this member is here.
 */
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public final class a {

	private a() { }

	public static Drawable a(Context context) {
		return new ColorDrawable(0x8033B5E5);
	}

}
