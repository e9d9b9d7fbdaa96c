/*
 * Static one-line wrappers over the app's default SharedPreferences, so callers read or write a
 * setting by its key alone. Each call fetches the preferences anew. Writes go through apply(),
 * which changes the in-memory values at once and saves to disk in the background, so a read
 * straight after a set sees the new value.
 */
package eu.evmenia.muellplaner.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's settings in its default shared preferences. An unset boolean reads
 * as false and an unset int as 0.
 */
public final class PreferenceUtils {

	private PreferenceUtils() { }

	public static boolean getBoolean(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
	}

	public static int getInt(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
	}

	/**
	 * Unlike the other getters, the fallback is chosen by the caller; SendEmailTask passes an
	 * empty string.
	 */
	public static String getString(Context context, String key, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
	}

	public static void setInt(Context context, String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
	}

	public static void setString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
	}

}
