/* Stand-in for the ad network's native ad: a placeholder ad whose texts name its placement. */
package com.facebook.ads;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd {
	public final Content a;

	NativeAd(String placementId, int index) {
		this.a = new Content("Sponsored", "Ad " + (index + 1) + " of " + placementId);
	}

	/** A copy of an ad already handed out. */
	public NativeAd(NativeAd other) {
		this.a = other.a;
	}

	public static void downloadAndDisplayImage(Image image, ImageView view) {
		view.setImageDrawable(null);
	}

	public static class Image {
		public final String url;

		public Image(String url) {
			this.url = url;
		}
	}

	/** The ad's content, under the obfuscated member names the app calls. */
	public static class Content {
		private final String title;
		private final String body;

		Content(String title, String body) {
			this.title = title;
			this.body = body;
		}

		/** Icon link: placeholder ads have none. */
		public String c() {
			return null;
		}

		public String e() {
			return title;
		}

		public String f() {
			return body;
		}

		/** Call to action. */
		public String g() {
			return "Learn more";
		}

		/** Social context. */
		public String h() {
			return "";
		}

		/** Registers the ad's view for clicks: placeholder ads take none. */
		public void a(View view, List<View> clickableViews) {
		}
	}
}
