/*
 * Keeps one instance of the house ads, tied to the application context, and steps through the ads
 * parsed from a raw JSON resource in a ring. load moves to the next ad whose two drawables decode,
 * stores that ad and its bitmaps, and sets pendingShow. The three listener classes copy the
 * current ad's pid when they are built, so a successful load must come first. Each listener then
 * reports the user's choice through Callback. currentPosition starts from a saved preference, or
 * -1 when none is saved, so the first load picks ad 0.
 */
package com.obsalio.bbclearningenglish.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.elearning.bbclearningenglish.R;
import com.google.gson.Gson;
import com.obsalio.bbclearningenglish.model.config.RcmApp;
import com.obsalio.bbclearningenglish.utils.NetworkUtils;

import java.io.InputStreamReader;

/**
 * The house ads of the exit dialog, from res/raw/house_ads.json, shown in turn.
 */
public class InterstitialAds {
	private static InterstitialAds instance;

	private final Context context;
	public final SharedPreferences sharedPreferences;
	final Ad[] ads;
	public boolean pendingShow;
	public Ad currentAd;
	public Bitmap featureImage;
	public Bitmap iconImage;
	public int currentPosition;

	private InterstitialAds(Context context) {
		this.context = context;
		sharedPreferences = context.getSharedPreferences("house_ads", Context.MODE_PRIVATE);
		// Gson fills Ad fields by name, so feature_image and icon_image in the JSON are drawable
		// resource names looked up by decode.
		ads = new Gson().fromJson(new InputStreamReader(context.getResources().openRawResource(R.raw.house_ads)), Ad[].class);
		currentPosition = sharedPreferences.getInt("PROPERTY_RECENT_ADS_POSITION", -1);
	}

	public static synchronized InterstitialAds getInstance(Context context) {
		// The instance keeps only the application context. A caller passing any context of the
		// same app gets the existing object, and a different application context rebuilds it.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new InterstitialAds(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Moves to the next ad and readies it to show once both its images are there; an ad whose
	 * image fails is passed over, and after each ad was tried once nothing is ready.
	 */
	public void load(int attempt) {
		// attempt counts the ads tried in this chain of calls, so recursion stops after each ad
		// was tried once. An empty array returns here at once, which also keeps the modulo below
		// from dividing by zero.
		if (attempt >= ads.length) {
			return;
		}
		// Wraps around the ring. With 3 ads, position 2 becomes (2 + 1) % 3 = 0, and the starting
		// -1 becomes 0.
		currentPosition = (currentPosition + 1) % ads.length;
		Ad ad = ads[currentPosition];
		Bitmap feature = decode(ad.feature_image);
		Bitmap icon = decode(ad.icon_image);
		// A skipped ad leaves currentAd, the bitmaps and pendingShow as they were. For example,
		// with 3 ads where ad 1 lacks its icon, load(0) from position 0 fails on 1 and then
		// readies 2.
		if (feature == null || icon == null) {
			load(attempt + 1);
			return;
		}
		currentAd = ad;
		featureImage = feature;
		iconImage = icon;
		pendingShow = true;
	}

	private Bitmap decode(String drawableName) {
		// getIdentifier returns 0 when no drawable has that name, and that case becomes null here
		// just like a failed decode.
		int id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
		return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
	}

	/** The three apps of the drawer; name and icon_link are string and drawable resource names. */
	public static RcmApp[] getRecommendedApps(Context context) {
		// Parses the resource again on every call; nothing is cached.
		return new Gson().fromJson(new InputStreamReader(context.getResources().openRawResource(R.raw.drawer_apps)), RcmApp[].class);
	}

	public static class Ad {
		public String title;
		public String desc;
		public String shortDesc;
		public String nRate;
		public String actionTitle;
		public String noTitle;
		public String pid;
		String feature_image;
		String icon_image;
	}

	public interface Callback {
		void onClick(String pid);

		void onCancel(String pid);
	}

	/**
	 * Install button of the house-ad dialog: opens the store page of the ad shown.
	 */
	public static class InstallListener implements View.OnClickListener {
		private final String pid;
		private final Activity activity;
		private final String from;
		private final Dialog dialog;
		private final Callback callback;

		public InstallListener(InterstitialAds ads, Activity activity, String from, Dialog dialog, Callback callback) {
			// Throws NullPointerException if no load has set currentAd. The pid is copied now, so
			// a later load does not change which app this button opens.
			this.pid = ads.currentAd.pid;
			this.activity = activity;
			this.from = from;
			this.dialog = dialog;
			this.callback = callback;
		}

		@Override
		public void onClick(View v) {
			// The dialog is dismissed before the store opens and before the callback runs. A
			// dismiss does not fire the dialog's OnCancelListener, so CancelListener does not
			// report a second time.
			dialog.dismiss();
			NetworkUtils.openAppStore(activity, pid, from);
			callback.onClick(pid);
		}
	}

	/**
	 * No button of the house-ad dialog.
	 */
	public static class NoButtonListener implements View.OnClickListener {
		private final String pid;
		private final Dialog dialog;
		private final Callback callback;

		public NoButtonListener(InterstitialAds ads, Dialog dialog, Callback callback) {
			this.pid = ads.currentAd.pid;
			this.dialog = dialog;
			this.callback = callback;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			callback.onCancel(pid);
		}
	}

	/**
	 * The house-ad dialog cancelled by back or a tap outside.
	 */
	public static class CancelListener implements DialogInterface.OnCancelListener {
		private final String pid;
		private final Callback callback;

		public CancelListener(InterstitialAds ads, Callback callback) {
			this.pid = ads.currentAd.pid;
			this.callback = callback;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Android calls this only when the dialog is cancelled, not when it is dismissed by
			// the buttons.
			callback.onCancel(pid);
		}
	}
}
