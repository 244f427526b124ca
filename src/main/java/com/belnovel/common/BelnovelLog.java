/*
 * Static helpers that write messages or errors to Android's log at info, debug, warning or error
 * level.
 */
package com.belnovel.common;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public final class BelnovelLog {
	private static final String TAG = "BelnovelSDK";

	private BelnovelLog() {
	}

	public static void i(String message) {
		Log.i(TAG, message);
	}

	public static void d(String message) {
		Log.d(TAG, message);
	}

	public static void w(String message) {
		Log.w(TAG, message);
	}

	public static void e(String message) {
		Log.e(TAG, message);
	}

	public static void e(Throwable error) {
		// String.valueOf turns a null message into the text "null"; the stack trace goes in as the
		// third argument.
		Log.e(TAG, String.valueOf(error.getMessage()), error);
	}
}
