/*
 * prepare adds one to a launch counter in the "launch" preferences. start shows the rate dialog
 * only when that counter is exactly 3. prepare must therefore run before start in a launch for the
 * third launch to be caught.
 */
package com.obsalio.bbclearningenglish.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import com.elearning.bbclearningenglish.R;

public final class LaunchUtils {
	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("launch", Context.MODE_PRIVATE);
	}

	/** Counts this launch. */
	public static void prepare(Context context) {
		SharedPreferences preferences = getPreferences(context);
		preferences.edit().putInt("launch_count", preferences.getInt("launch_count", 0) + 1).apply();
	}

	/** On the third launch, asks the user to rate the app. */
	public static void start(final Activity activity) {
		// An exact match means the dialog appears on one launch only; later launches return here.
		if (getPreferences(activity).getInt("launch_count", 0) != 3) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.rate_title)
				.setMessage(R.string.rate_message)
				.setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens this app's own store page, with "rate_dialog" as the referrer
						// source.
						NetworkUtils.openAppStore(activity, activity.getPackageName(), "rate_dialog");
					}
				})
				.setNegativeButton(R.string.rate_later, null)
				.show();
	}
}
