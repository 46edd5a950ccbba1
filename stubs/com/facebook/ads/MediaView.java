/* Stand-in for the ad network's media view: holds the ad it shows, draws nothing of its own. */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
	public NativeAd nativeAd;

	public MediaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNativeAd(NativeAd nativeAd) {
		// Stored only; nothing is drawn.
		this.nativeAd = nativeAd;
	}
}
