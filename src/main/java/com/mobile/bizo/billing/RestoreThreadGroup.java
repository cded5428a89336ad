/*
 * Catches exceptions that escape threads in this group and only logs them, without passing them to
 * the parent group.
 */
package com.mobile.bizo.billing;

import android.util.Log;

class RestoreThreadGroup extends ThreadGroup {
	public RestoreThreadGroup(String name) 
	{
		super(name);
	}
	
	@Override
    public void uncaughtException(Thread t, Throwable e) {
		Log.e(BillingActivity.TAG, "restorePurchasesAsync failed with exception: ", e);
    }
}
