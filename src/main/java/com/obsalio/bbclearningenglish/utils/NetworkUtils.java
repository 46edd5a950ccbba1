/*
 * Network and package helpers: a connectivity check, a no-network toast, an installed-app test,
 * and opening a store page. openAppStore tries the market scheme first and falls back to the web
 * page.
 */
package com.obsalio.bbclearningenglish.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.elearning.bbclearningenglish.R;

public final class NetworkUtils {
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, which counts as
		// unavailable.
		return info != null && info.isConnected();
	}

	public static void notifyNoNetwork(Context context) {
		MessageUtils.showToast(context, R.string.no_network);
	}

	public static boolean isAppInstalled(String pid, Context context) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which becomes false.
			context.getPackageManager().getPackageInfo(pid, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens the store page of pid in the store app, or on the web when there is none.
	 */
	public static void openAppStore(Context context, String pid, String from) {
		try {
			// from becomes the referrer's utm_source, with the equals sign encoded as %3D: from
			// "rate_dialog" gives referrer=utm_source%3Drate_dialog. NEW_TASK is required when the
			// context is not an activity.
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + pid + "&referrer=utm_source%3D" + from))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
			// Reached when no app handles market links; the web page carries no referrer.
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + pid))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
