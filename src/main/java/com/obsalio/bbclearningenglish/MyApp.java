package com.obsalio.bbclearningenglish;

import android.app.Application;

import com.google.android.gms.analytics.g;
import com.obsalio.bbclearningenglish.core.category.CategoryManager;

public class MyApp extends Application {
	private g tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		CategoryManager.getInstance().init(this);
	}

	/**
	 * Returns the app's analytics tracker, made on first use.
	 */
	public synchronized g a() {
		if (tracker == null) {
			tracker = new g();
		}
		return tracker;
	}
}
