/* Stand-in for the crash reporter: no server is reached, reports go to the device log. */
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {
	public static void report(Throwable throwable) {
		Log.e("FirebaseCrash", "report", throwable);
	}

	public static void log(String message) {
		Log.w("FirebaseCrash", message);
	}
}
