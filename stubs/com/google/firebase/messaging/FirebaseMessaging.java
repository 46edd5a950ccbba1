/* Stand-in for the push-messaging SDK: no server is reached, subscribed topics are kept. */
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
	private static final FirebaseMessaging instance = new FirebaseMessaging();
	public final Set<String> topics = new LinkedHashSet<>();

	public static FirebaseMessaging getInstance() {
		return instance;
	}

	public void subscribeToTopic(String topic) {
		topics.add(topic);
	}
}
