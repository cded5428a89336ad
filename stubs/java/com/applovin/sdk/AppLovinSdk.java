/* Stand-in for the AppLovin ads SDK: initialising it does nothing. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
	/**
	 * Empty here, unlike AppLovin's SDK, which starts its initialisation.
	 */
	public static void initializeSdk(Context context) {
	}
}
