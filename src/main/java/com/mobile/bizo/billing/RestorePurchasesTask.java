/*
 * Runs on a RestoreThread and starts the helper's inventory query with an InventoryQueryListener
 * and the Handler made on the thread that called restorePurchasesAsync.
 */
package com.mobile.bizo.billing;

import android.os.Handler;

class RestorePurchasesTask implements Runnable {
	final BillingActivity activity;
	private final Handler handler;

	RestorePurchasesTask(BillingActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void run() {
		activity.mHelper.a(new InventoryQueryListener(this), handler);
	}
}
