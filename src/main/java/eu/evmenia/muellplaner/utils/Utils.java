package eu.evmenia.muellplaner.utils;

import android.text.format.DateUtils;

import eu.evmenia.muellplaner.R;
import eu.evmenia.muellplaner.data.PickupEntry;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Date helpers and lookups shared by all screens. A day is stored as the timestamp of its
 * midnight in UTC.
 */
public final class Utils {

	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	/**
	 * Bin icons by pickup type, 1 yellow to 11 bulky.
	 */
	private static final int[] binDrawables = { R.drawable.bin_yellow, R.drawable.bin_orange,
			R.drawable.bin_red, R.drawable.bin_green, R.drawable.bin_blue, R.drawable.bin_brown,
			R.drawable.bin_gray, R.drawable.bin_black, R.drawable.bin_bio, R.drawable.bin_electric,
			R.drawable.bin_bulky };

	private static final Comparator<PickupEntry> byDate = new Comparator<PickupEntry>() {
		@Override
		public int compare(PickupEntry a, PickupEntry b) {
			return Long.compare(a.timestamp, b.timestamp);
		}
	};

	private Utils() { }

	/**
	 * Parses year, month and day, with or without zero padding, e.g. "2025-3-7". Text that is not
	 * three numbers throws.
	 */
	public static long parseDate(String date, String separator) {
		final String[] parts = date.trim().split(Pattern.quote(separator));
		final Calendar calendar = Calendar.getInstance(UTC);
		calendar.clear();
		calendar.set(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) - 1,
				Integer.parseInt(parts[2].trim()));
		return calendar.getTimeInMillis();
	}

	/**
	 * Day 1 of the month at 00:00 UTC; month is 0-based, as in Calendar.
	 */
	public static Calendar monthStart(int month, int year) {
		final Calendar calendar = Calendar.getInstance(UTC);
		calendar.clear();
		calendar.set(year, month, 1);
		return calendar;
	}

	public static Calendar toCalendar(long timestamp) {
		final Calendar calendar = Calendar.getInstance(UTC);
		calendar.setTimeInMillis(timestamp);
		return calendar;
	}

	public static Date toDate(long timestamp) {
		return new Date(timestamp);
	}

	public static long addDays(long timestamp, int days) {
		return timestamp + days * DateUtils.DAY_IN_MILLIS;
	}

	/**
	 * Today's local date as a day timestamp.
	 */
	public static long todayMillis() {
		final Calendar today = Calendar.getInstance();
		final Calendar day = monthStart(today.get(Calendar.MONTH), today.get(Calendar.YEAR));
		day.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
		return day.getTimeInMillis();
	}

	public static PickupEntry[] sortByDate(PickupEntry[] pickups) {
		if (pickups != null)
			Arrays.sort(pickups, byDate);
		return pickups;
	}

	public static List<PickupEntry> sortByDate(List<PickupEntry> pickups) {
		Collections.sort(pickups, byDate);
		return pickups;
	}

	/**
	 * Drawable of the bin icon, or 0 for an unknown type.
	 */
	public static int binDrawable(int type) {
		return (type >= 1 && type <= binDrawables.length) ? binDrawables[type - 1] : 0;
	}

	/**
	 * The running kernel's version string, as /proc/version gives it; empty when it can't be read.
	 */
	public static String kernelVersion() {
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/version"))) {
			final String line = reader.readLine();
			return line != null ? line : "";
		} catch (Exception e) {
			return "";
		}
	}

}
