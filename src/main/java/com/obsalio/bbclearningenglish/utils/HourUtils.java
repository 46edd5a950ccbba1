/*
 * Helpers for the hour-of-day statistics: finding the busiest hour, and a Gson TypeToken for
 * reading the stored JSON as int[].
 */
package com.obsalio.bbclearningenglish.utils;

import com.google.gson.reflect.TypeToken;

public final class HourUtils {
	/**
	 * The hour of the day with the most app opens; the earliest of equal hours.
	 */
	public static int peakHour(int[] hours) {
		int peak = 0;
		for (int hour = 1; hour < hours.length; hour++) {
			// Strict greater-than keeps the earliest of tied hours. Counts [2, 5, 5] give 1, and
			// an empty array returns 0 without reading.
			if (hours[hour] > hours[peak]) {
				peak = hour;
			}
		}
		return peak;
	}

	/**
	 * The type of the hour stats, an int[] of 24 counts.
	 */
	public static class HourStatsType extends TypeToken<int[]> {
	}
}
