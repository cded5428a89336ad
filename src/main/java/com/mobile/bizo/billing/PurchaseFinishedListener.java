/*
 * Handles the end of a purchase flow launched by BillingActivity.purchaseItem: when result.c() is
 * true it only logs, otherwise it reports purchase.b() to onItemBought with restored set to false.
 */
package com.mobile.bizo.billing;

import android.util.Log;

import com.android.vending.billing.a.h;
import com.android.vending.billing.a.k;
import com.android.vending.billing.a.m;

class PurchaseFinishedListener implements h {
	final BillingActivity activity;

	PurchaseFinishedListener(BillingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(k result, m purchase)
	{
		if (result.c()) {
			Log.i(BillingActivity.TAG, "Error purchasing: " + result);
			return;
		} else {	      
			activity.onItemBought(purchase.b(), false);
		}
	}
}
