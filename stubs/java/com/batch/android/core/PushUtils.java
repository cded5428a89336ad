/* Stand-in for the offers/push SDK's PushUtils: there is no GCM client here, so push is never available. */
package com.batch.android.core;

import android.content.Context;

public final class PushUtils {

	/**
	 * Fixed false here, while Batch checks the device for Google Play services.
	 */
	public static boolean isPlayServicesAvailable(Context context) {
		return false;
	}

	/**
	 * @return null: no registration token can be had without GCM
	 */
	public static String getToken(Context context, String senderId) {
		return null;
	}
}
