/* Stand-in for the offers/push SDK's Unlock API: there is no offers server, so no offer is ever
 * granted; a redeem or a restore answers on the main thread with a network error. */
package com.batch.android;

import android.os.Handler;
import android.os.Looper;

public final class o {

	public static void a(s listener) {
	}

	public static void a(final q listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.a(x.NETWORK_ERROR);
			}
		});
	}

	public static void a(final String code, final p listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.a(code, x.NETWORK_ERROR, null);
			}
		});
	}
}
