/* Stand-in for the app analytics SDK: no server is reached, logged event names are kept in order. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
	public final List<String> events = new ArrayList<>();

	public static FirebaseAnalytics getInstance(Context context) {
		// A new instance each call, unlike the real shared one.
		return new FirebaseAnalytics();
	}

	public void logEvent(String name, Bundle params) {
		events.add(name);
	}
}
