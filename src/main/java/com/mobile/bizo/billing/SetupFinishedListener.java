/*
 * Records on the activity whether billing setup succeeded, judged by result.b(), and on success
 * calls restorePurchasesAsync when isBillingRestoreNeeded allows; purchaseItem checks
 * billingSupported before launching.
 */
package com.mobile.bizo.billing;

import android.util.Log;

import com.android.vending.billing.a.i;
import com.android.vending.billing.a.k;

class SetupFinishedListener implements i {
	final BillingActivity activity;

	SetupFinishedListener(BillingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(k result)
	{
		if(!result.b()) {
			Log.i(BillingActivity.TAG, "Problem setting up in-app billing: " + result);            
			activity.billingSupported = false;
		}
		else
		{
			activity.billingSupported = true;
			if(activity.isBillingRestoreNeeded())
				activity.restorePurchasesAsync();
		}

	}
}
