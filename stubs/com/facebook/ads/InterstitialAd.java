/* Stand-in for the ad network's interstitial: no ad server; a loaded ad can be shown once. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
	}

	public void loadAd() {
		// Loaded at once, with no request or callback.
		loaded = true;
	}

	public boolean show() {
		if (!loaded) {
			return false;
		}
		loaded = false;
		return true;
	}
}
