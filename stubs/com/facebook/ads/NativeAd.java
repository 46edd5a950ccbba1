/* Stand-in for the ad network's native ad: a placeholder ad whose texts name its placement. */
package com.facebook.ads;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd {
	public final Content content;

	NativeAd(String placementId, int index) {
		this.content = new Content("Sponsored", "Ad " + (index + 1) + " of " + placementId);
	}

	/** A copy of an ad already handed out. */
	public NativeAd(NativeAd other) {
		this.content = other.content;
	}

	public static void downloadAndDisplayImage(Image image, ImageView view) {
		// Clears the view instead of downloading the image.
		view.setImageDrawable(null);
	}

	public static class Image {
		public final String url;

		public Image(String url) {
			this.url = url;
		}
	}

	/** The ad's content, as the app reads it. */
	public static class Content {
		private final String title;
		private final String body;

		Content(String title, String body) {
			this.title = title;
			this.body = body;
		}

		/** Placeholder ads have no icon. */
		public String getIconUrl() {
			return null;
		}

		public String getTitle() {
			return title;
		}

		public String getBody() {
			return body;
		}

		public String getCallToAction() {
			return "Learn more";
		}

		public String getSocialContext() {
			return "";
		}

		/** Registers the ad's view for clicks: placeholder ads take none. */
		public void registerViewForInteraction(View view, List<View> clickableViews) {
		}
	}
}
