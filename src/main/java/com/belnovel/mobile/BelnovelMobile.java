package com.belnovel.mobile;

import android.content.Context;

/**
 * Entry point of the SDK: holds the application context that sessions, storage and workers use.
 * Call {@link #initialize(Context)} when the app starts.
 */
public final class BelnovelMobile {
	private static final BelnovelMobile INSTANCE = new BelnovelMobile();
	private static volatile Context applicationContext;

	private BelnovelMobile() {
	}

	public static BelnovelMobile getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		// Only the application context is kept, so an Activity passed in is not held past its
		// life.
		applicationContext = context.getApplicationContext();
	}

	/**
	 * Null until initialize has run; SessionData checks for that before touching files.
	 */
	public static Context getApplicationContext() {
		return applicationContext;
	}
}
