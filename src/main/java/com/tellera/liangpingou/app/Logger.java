package com.tellera.liangpingou.app;

import android.util.Log;

/**
 * The app's log, written to android.util.Log under one tag.
 */
public class Logger {
	private static final String TAG = "liangpingou";

	public static void logInfo(String message) {
		// String.valueOf turns a null message into "null".
		Log.i(TAG, String.valueOf(message));
	}

	public static void logException(Throwable e) {
		// Many exceptions have no message; the stack trace is still logged.
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
