package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for the push-messaging SDK: no server is reached, subscribed topics are kept. */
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
