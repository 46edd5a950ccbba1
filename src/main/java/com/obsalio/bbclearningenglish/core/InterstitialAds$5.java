package com.obsalio.bbclearningenglish.core;

import android.app.Dialog;
import android.view.View;

/**
 * No button of the house-ad dialog.
 */
public class InterstitialAds$5 implements View.OnClickListener {
	private final String pid;
	private final Dialog dialog;
	private final InterstitialAds.Callback callback;

	public InterstitialAds$5(InterstitialAds ads, Dialog dialog, InterstitialAds.Callback callback) {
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
