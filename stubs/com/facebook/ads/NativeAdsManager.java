/*
 * Stand-in for the ad network's native-ads manager: no ad server is reached. loadAds fills nativeAds with
 * placeholder ads of this placement and reports them loaded on the main thread; nextAdIndex counts the ads
 * handed out, as the adapter reads them.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {
	public final List<NativeAd> nativeAds = new ArrayList<>();
	public int nextAdIndex;
	private final String placementId;
	private final int count;
	private Listener listener;

	public NativeAdsManager(Context context, String placementId, int count) {
		this.placementId = placementId;
		this.count = count;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void loadAds() {
		nativeAds.clear();
		nextAdIndex = 0;
		for (int i = 0; i < count; i++) {
			nativeAds.add(new NativeAd(placementId, i));
		}
		// Always reports loaded, never an error, even when count is zero.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdsLoaded();
				}
			}
		});
	}

	public interface Listener {
		void onAdsLoaded();
	}
}
