/* Stand-in for the in-app billing helper (obfuscated name): billing is always unavailable, so setup,
 * purchases and inventory queries all answer with a failure and nothing is ever bought. */
package com.android.vending.billing.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class d {
	// The store's response code for "billing unavailable"
	private static final int BILLING_UNAVAILABLE = 3;

	public d(Context context, String publicKey) {
	}

	// Turns debug logging on or off
	public void a(boolean debug) {
	}

	// Starts setup
	public void a(i listener) {
		listener.a(new k(BILLING_UNAVAILABLE, "Billing service unavailable on device."));
	}

	// Whether an asynchronous operation is in progress
	public boolean b() {
		return false;
	}

	// Marks the asynchronous operation as ended
	public void c() {
	}

	// Launches a purchase flow
	public void a(Activity activity, String sku, int requestCode, h listener) {
		listener.a(new k(BILLING_UNAVAILABLE, "Billing service unavailable on device."), null);
	}

	// Handles an activity result; no purchase flow is ever pending, so none is handled
	public boolean a(int requestCode, int resultCode, Intent data) {
		return false;
	}

	// Disposes the helper
	public void a() {
	}

	// Queries the inventory; answers on the handler
	public void a(final j listener, Handler handler) {
		handler.post(new Runnable() {
			public void run() {
				listener.a(new k(BILLING_UNAVAILABLE, "Billing service unavailable on device."), new l());
			}
		});
	}
}
