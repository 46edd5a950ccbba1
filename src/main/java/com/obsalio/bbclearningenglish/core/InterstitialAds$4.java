package com.obsalio.bbclearningenglish.core;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.obsalio.bbclearningenglish.utils.NetworkUtils;

/**
 * Install button of the house-ad dialog: opens the store page of the ad shown.
 */
public class InterstitialAds$4 implements View.OnClickListener {
	private final String pid;
	private final Activity activity;
	private final String from;
	private final Dialog dialog;
	private final InterstitialAds.Callback callback;

	public InterstitialAds$4(InterstitialAds ads, Activity activity, String from, Dialog dialog, InterstitialAds.Callback callback) {
		this.pid = ads.currentAd.pid;
		this.activity = activity;
		this.from = from;
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		NetworkUtils.openAppStore(activity, pid, from);
		callback.onClick(pid);
	}
}
