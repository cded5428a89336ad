/* Stand-in for the offers/push SDK's entry point (Batch): the lifecycle calls do nothing. */
package com.batch.android;

import android.app.Activity;
import android.content.Intent;

public final class b_2 {

	public static void a(w config) {
	}

	public static void a(Activity activity) {
	}

	public static void b(Activity activity) {
	}

	public static void c(Activity activity) {
	}

	public static void a(Activity activity, Intent intent) {
	}
}
