/*
 * Typed getters and setters over the "app_preferences" file, each key with its own default.
 * Setters use apply, which updates memory at once and writes to disk in the background.
 * getInstance makes a new object per call, and all of them read the same file.
 */
package com.obsalio.bbclearningenglish.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and counters, in SharedPreferences.
 */
public class Preferences {
	private final SharedPreferences sharedPreferences;

	private Preferences(Context context) {
		sharedPreferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
	}

	public static Preferences getInstance(Context context) {
		return new Preferences(context.getApplicationContext());
	}

	/** 0 beginner, 1 intermediate, 2 advanced. */
	public int getLevel() {
		return sharedPreferences.getInt("level", 0);
	}

	public void setLevel(int level) {
		sharedPreferences.edit().putInt("level", level).apply();
	}

	/** App opens per hour of the day, as JSON. */
	public String getHourStats() {
		// Returns null until something has been saved, so callers must handle the no-stats case.
		// HourUtils.HourStatsType describes this JSON.
		return sharedPreferences.getString("hour_stats", null);
	}

	public void setHourStats(String hourStats) {
		sharedPreferences.edit().putString("hour_stats", hourStats).apply();
	}

	public int getPeakHour() {
		// -1 means no peak hour has been stored yet; stored values are hours from
		// HourUtils.peakHour.
		return sharedPreferences.getInt("peak_hour", -1);
	}

	public void setPeakHour(int peakHour) {
		sharedPreferences.edit().putInt("peak_hour", peakHour).apply();
	}

	public boolean isAdsRemoved() {
		// Defaults to false, so ads stay on until this is set.
		return sharedPreferences.getBoolean("ads_removed", false);
	}

	public void setAdsRemoved(boolean adsRemoved) {
		sharedPreferences.edit().putBoolean("ads_removed", adsRemoved).apply();
	}

	public void setSleepTimerOn(boolean sleepTimerOn) {
		sharedPreferences.edit().putBoolean("sleep_timer_on", sleepTimerOn).apply();
	}

	public boolean isHeadsetControlEnabled() {
		// Defaults to true, so headset control is on until the user turns it off.
		return sharedPreferences.getBoolean("headset_control", true);
	}

	public void setHeadsetControlEnabled(boolean enabled) {
		sharedPreferences.edit().putBoolean("headset_control", enabled).apply();
	}
}
