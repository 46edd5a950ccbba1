/*
 * On each reminder broadcast, counts the reminders received and picks a series from the user's
 * level. It builds a tap intent to MainActivity carrying that series, creates the reminder channel
 * on Android O and later, and posts the notification. AlarmScheduler's preferences hold the
 * counter, and Categories supplies the series name shown.
 */
package com.obsalio.bbclearningenglish.utils.alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.elearning.bbclearningenglish.R;
import com.obsalio.bbclearningenglish.activity.MainActivity;
import com.obsalio.bbclearningenglish.core.category.Categories;
import com.obsalio.bbclearningenglish.data.Preferences;

/**
 * Posts the daily reminder, whose tap opens the default series of the user's level.
 */
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences preferences = AlarmScheduler.getPreferences(context);
		// PROPERTY_NALARM counts reminders received, starting from 0 when unset.
		preferences.edit().putInt("PROPERTY_NALARM", preferences.getInt("PROPERTY_NALARM", 0) + 1).apply();

		int level = Preferences.getInstance(context).getLevel();
		// Level 1 maps to 4, level 2 maps to 0, and any other level, including the default 0, maps
		// to 10. In Categories those are The English We Speak, 6 Minute English and Conversation.
		int cid = level == 1 ? 4 : (level == 2 ? 0 : 10);
		Intent openIntent = new Intent(context, MainActivity.class);
		openIntent.putExtra("type_notify", 1000);
		openIntent.putExtra("feature_id", cid);
		// A receiver has no activity task, so NEW_TASK is required. CLEAR_TOP brings an existing
		// MainActivity to the front instead of stacking another.
		openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with request code
		// 1, so the tap always carries the latest series.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 1, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Channels are required from Android O before posting. Creating one that already
			// exists again only updates its name.
			notificationManager.createNotificationChannel(new NotificationChannel("channel_reminder",
					context.getString(R.string.setting_reminder), NotificationManager.IMPORTANCE_DEFAULT));
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_reminder")
				.setSmallIcon(R.drawable.ic_music)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.reminder_text, Categories.getName(cid)))
				.setContentIntent(contentIntent)
				.setAutoCancel(true);
		// The fixed id 200 makes each reminder replace the previous one instead of stacking.
		notificationManager.notify(200, builder.build());
	}
}
