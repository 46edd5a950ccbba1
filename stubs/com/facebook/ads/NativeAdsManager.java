/*
 * Stand-in for the ad network's native-ads manager: no ad server is reached. loadAds fills a with
 * placeholder ads of this placement and reports them loaded on the main thread; b counts the ads
 * handed out, as the adapter reads them.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {
	public final List<NativeAd> a = new ArrayList<>();
	public int b;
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
		a.clear();
		b = 0;
		for (int i = 0; i < count; i++) {
			a.add(new NativeAd(placementId, i));
		}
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
