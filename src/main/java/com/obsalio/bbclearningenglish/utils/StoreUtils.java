/*
 * Logs the click of a recommended app, then either launches the app or opens its store page.
 */
package com.obsalio.bbclearningenglish.utils;

import android.content.Context;

import com.obsalio.bbclearningenglish.AnalyticsTracker;

public final class StoreUtils {
	/**
	 * Launches the recommended app when it is installed, else opens its store page.
	 */
	public static void openRcmApp(Context context, String pid, String from) {
		// The event action joins the source onto "click-in-", so a from of "x" logs "click-in-x".
		AnalyticsTracker.trackEvent("RecommendApp", "click-in-" + from, pid);
		if (NetworkUtils.isAppInstalled(pid, context)) {
			context.startActivity(context.getPackageManager().getLaunchIntentForPackage(pid));
		} else {
			NetworkUtils.openAppStore(context, pid, from);
		}
	}
}
