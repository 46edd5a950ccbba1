/*
 * Shows toasts by posting them to the main looper, so callers such as DownloadService's worker
 * thread can use it. The toast appears after the main thread's current work, not inside the call.
 */
package com.obsalio.bbclearningenglish.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts, shown on the main thread whichever thread asks.
 */
public final class MessageUtils {
	public static void showToast(Context context, String message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, int messageId) {
		show(context, context.getString(messageId), Toast.LENGTH_SHORT);
	}

	public static void showMessage(Context context, String message) {
		show(context, message, Toast.LENGTH_LONG);
	}

	private static void show(final Context context, final String message, final int duration) {
		// A Handler bound to the main looper runs the post on the UI thread, whichever thread
		// calls.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, duration).show();
			}
		});
	}
}
