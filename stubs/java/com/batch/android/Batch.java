/* Stand-in for the offers/push SDK's entry point (Batch): the lifecycle calls do nothing. */
package com.batch.android;

import android.app.Activity;
import android.content.Intent;

public final class Batch {

	/**
	 * Every method is empty here, unlike Batch, whose setConfig keeps the configuration and whose
	 * lifecycle calls start and stop its session.
	 */
	public static void setConfig(Config config) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onNewIntent(Activity activity, Intent intent) {
	}
}
