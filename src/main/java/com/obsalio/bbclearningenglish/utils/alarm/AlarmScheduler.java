/*
 * Reads the reminder's enabled flag and interval from the "alarm" preferences and sets or cancels
 * its repeating alarm. The defaults are enabled and 24 hours. cancelAlarm and setRepeatingAlarm
 * build equal PendingIntents, so a cancel removes what a set scheduled. AlarmReceiver uses the
 * same preference file for its counter.
 */
package com.obsalio.bbclearningenglish.utils.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The daily reminder alarm, which AlarmReceiver receives.
 */
public class AlarmScheduler {
	public final Context context;
	public boolean alarmEnabled;
	public int intervalSeconds;

	private AlarmScheduler(Context context) {
		this.context = context;
		SharedPreferences preferences = getPreferences(context);
		alarmEnabled = preferences.getBoolean("PROPERTY_ALARM_ENABLED", true);
		// 24 * 60 * 60 = 86400 seconds. setRepeatingAlarm takes milliseconds, so this value must
		// be multiplied by 1000 for that call.
		intervalSeconds = preferences.getInt("PROPERTY_INTERVAL", 24 * 60 * 60);
	}

	public static AlarmScheduler getInstance(Context context) {
		return new AlarmScheduler(context.getApplicationContext());
	}

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("alarm", Context.MODE_PRIVATE);
	}

	public AlarmManager getAlarmManager() {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private PendingIntent getAlarmIntent() {
		// PendingIntents match on request code and intent target, ignoring extras, so every call
		// returns one equal to the previous.
		return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0);
	}

	public void cancelAlarm(AlarmManager alarmManager) {
		alarmManager.cancel(getAlarmIntent());
	}

	public void setRepeatingAlarm(AlarmManager alarmManager, long triggerAtMillis, long intervalMillis) {
		// RTC_WAKEUP fires at wall-clock time and wakes the device. From API 19 setRepeating is
		// inexact, so the alarm may fire later than triggerAtMillis.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, intervalMillis, getAlarmIntent());
	}
}
