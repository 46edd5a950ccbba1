/* Stand-in for the analytics tracker: no server is reached, each hit it is sent is kept in order. */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
	public final List<Map<String, String>> hits = new ArrayList<>();

	public void send(Map<String, String> hit) {
		hits.add(hit);
	}
}
