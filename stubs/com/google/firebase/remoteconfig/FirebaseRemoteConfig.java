/*
 * Stand-in for the remote-config SDK: no server is reached, so no value is ever fetched and every
 * boolean key keeps its default, false.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
	public static FirebaseRemoteConfig getInstance() {
		// A new instance each call, unlike the real shared one.
		return new FirebaseRemoteConfig();
	}

	/** The boolean value of key in namespace. */
	public boolean getBoolean(String key, String namespace) {
		return false;
	}
}
