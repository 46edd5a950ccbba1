/*
 * Forwards each event or screen to two analytics back ends: a hit map for the Tracker and a named
 * event with a Bundle for FirebaseAnalytics. Either static field may be null, and that service is
 * then skipped without error, so calls are harmless before setup. Exceptions go to FirebaseCrash
 * regardless.
 */
package com.obsalio.bbclearningenglish;

import android.os.Bundle;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends events and screens to both analytics services, each only once it is set.
 */
public final class AnalyticsTracker {
	/**
	 * Set from outside and read on every call, so assigning it later takes effect at once.
	 */
	public static Tracker tracker;
	public static FirebaseAnalytics firebaseAnalytics;

	public static void trackEvent(String category, String action, String label) {
		if (tracker != null) {
			// Keys follow the Google Analytics Measurement Protocol parameter names: hit type,
			// event category, action and label.
			Map<String, String> hit = new HashMap<>();
			hit.put("&t", "event");
			hit.put("&ec", category);
			hit.put("&ea", action);
			hit.put("&el", label);
			tracker.send(hit);
		}
		if (firebaseAnalytics != null) {
			Bundle bundle = new Bundle();
			bundle.putString("category", category);
			bundle.putString("label", label);
			// The action becomes the Firebase event name, while category and label travel as
			// parameters.
			firebaseAnalytics.logEvent(action, bundle);
		}
	}

	/** A screen the user chose. */
	public static void trackScreenVisit(String name) {
		trackEvent("Screen", "visit", name);
	}

	/** A screen shown. */
	public static void trackScreen(String name) {
		if (tracker != null) {
			Map<String, String> hit = new HashMap<>();
			hit.put("&t", "screenview");
			hit.put("&cd", name);
			tracker.send(hit);
		}
		if (firebaseAnalytics != null) {
			Bundle bundle = new Bundle();
			bundle.putString("screen_name", name);
			firebaseAnalytics.logEvent("screen_view", bundle);
		}
	}

	public static void logException(Exception e) {
		FirebaseCrash.report(e);
	}
}
