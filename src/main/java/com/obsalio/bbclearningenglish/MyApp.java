/*
 * Sets up the category data once per process as the app starts, and hands out one Tracker made on
 * first use.
 */
package com.obsalio.bbclearningenglish;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;
import com.obsalio.bbclearningenglish.core.category.CategoryManager;

public class MyApp extends Application {
	private Tracker tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		CategoryManager.getInstance().init(this);
	}

	/**
	 * Returns the app's analytics tracker, made on first use.
	 */
	public synchronized Tracker getDefaultTracker() {
		// Synchronized, so threads racing on first use still share a single Tracker.
		if (tracker == null) {
			tracker = new Tracker();
		}
		return tracker;
	}
}
