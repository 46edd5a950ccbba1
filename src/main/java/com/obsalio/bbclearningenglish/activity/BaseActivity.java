/*
 * Base for screens: onCreate loads Preferences and remote config, and each later ad call first
 * checks the ads-removed flag, then hides the banner slot or skips the interstitial.
 */
package com.obsalio.bbclearningenglish.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obsalio.bbclearningenglish.core.InterstitialAds;
import com.obsalio.bbclearningenglish.data.Preferences;

/**
 * Settings, remote config and the ads that every screen shares, unless ads are removed.
 */
public class BaseActivity extends AppCompatActivity {
	public Preferences preferences;
	public FirebaseRemoteConfig remoteConfig;
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = Preferences.getInstance(this);
		remoteConfig = FirebaseRemoteConfig.getInstance();
	}

	/**
	 * Needs onCreate to have run, since preferences is read first. With ads removed, the container
	 * is hidden rather than left empty.
	 */
	public void loadBannerAds(FrameLayout container) {
		if (preferences.isAdsRemoved()) {
			container.setVisibility(View.GONE);
			return;
		}
		AdView adView = new AdView(this, "banner_home");
		container.addView(adView);
		adView.loadAd();
	}

	public void showInterstitial() {
		if (preferences.isAdsRemoved()) {
			return;
		}
		// Created and first loaded on the first call only, and the same ad object is reused after
		// that.
		if (interstitialAd == null) {
			interstitialAd = new InterstitialAd(this, "inters_player");
			interstitialAd.loadAd();
		}
		// After a successful show a new load starts, so the next call has an ad ready.
		if (interstitialAd.show()) {
			interstitialAd.loadAd();
		}
	}

	/** Starts loading the next house ad of the exit dialog. */
	public void setupRecommendations() {
		InterstitialAds.getInstance(this).load(0);
	}
}
