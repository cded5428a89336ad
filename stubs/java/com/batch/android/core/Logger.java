/* Stand-in for the offers/push SDK's Logger: writes to android.util.Log under the "Batch" tag. */
package com.batch.android.core;

import android.util.Log;

public final class Logger {

	private static final String TAG = "Batch";

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void info(boolean internal, String msg) {
		Log.i(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	public static void error(boolean internal, String msg) {
		Log.e(TAG, msg);
	}

	public static void error(String msg, Throwable t) {
		Log.e(TAG, msg, t);
	}
}
