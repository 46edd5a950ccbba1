/* Stand-in for the ad network's "ad choices" badge: an empty view. */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {
	public AdChoicesView(Context context, NativeAd nativeAd) {
		// The ad is ignored and no badge is drawn.
		super(context);
	}
}
