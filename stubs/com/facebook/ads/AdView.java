/* Stand-in for the ad network's banner: once loaded, a plain grey 50dp bar. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	public AdView(Context context, String placementId) {
		super(context);
	}

	public void loadAd() {
		// No request is sent, unlike the real banner.
		setBackgroundColor(Color.LTGRAY);
		setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
	}
}
