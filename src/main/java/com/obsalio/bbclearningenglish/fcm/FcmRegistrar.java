/*
 * Subscribes this device to the Firebase Cloud Messaging topic "all".
 */
package com.obsalio.bbclearningenglish.fcm;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

public final class FcmRegistrar {
	/** Subscribes the app to the news pushed to every user. */
	public static void register(Context context) {
		FirebaseMessaging.getInstance().subscribeToTopic("all");
	}
}
