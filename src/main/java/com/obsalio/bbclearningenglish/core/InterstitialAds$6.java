package com.obsalio.bbclearningenglish.core;

import android.content.DialogInterface;

/**
 * The house-ad dialog cancelled by back or a tap outside.
 */
public class InterstitialAds$6 implements DialogInterface.OnCancelListener {
	private final String pid;
	private final InterstitialAds.Callback callback;

	public InterstitialAds$6(InterstitialAds ads, InterstitialAds.Callback callback) {
		this.pid = ads.currentAd.pid;
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		callback.onCancel(pid);
	}
}
