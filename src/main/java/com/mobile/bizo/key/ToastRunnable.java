/*
 * Shows a long toast through the application context; KeyActivity posts it with runOnUiThread so
 * it runs on the UI thread.
 */
package com.mobile.bizo.key;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	final KeyActivity activity;
	private final String toastText;
	
	ToastRunnable(KeyActivity activity, String toastText) {
		this.activity = activity;
		this.toastText = toastText;
	}
	
	@Override
	public void run() {
		Toast.makeText(activity.getApplicationContext(), toastText, Toast.LENGTH_LONG).show();
	}
}
