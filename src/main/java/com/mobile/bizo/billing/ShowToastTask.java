/*
 * Runnable posted by showToastOnUI through runOnUiThread so the Toast is shown from the UI thread;
 * the message stays up for Toast.LENGTH_LONG.
 */
package com.mobile.bizo.billing;

import android.widget.Toast;

class ShowToastTask implements Runnable {
	final BillingActivity activity;
	private final String message;

	ShowToastTask(BillingActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
