/*
 * Receives the inventory query started by RestorePurchasesTask and, unless result.c() is true,
 * passes p.b() of each element of inv.a() to the activity's onItemBought with restored set to
 * true.
 */
package com.mobile.bizo.billing;

import android.util.Log;

import com.android.vending.billing.a.j;
import com.android.vending.billing.a.k;
import com.android.vending.billing.a.l;
import com.android.vending.billing.a.m;

import java.util.List;

class InventoryQueryListener implements j {
	final RestorePurchasesTask restoreTask;

	InventoryQueryListener(RestorePurchasesTask restoreTask) {
		this.restoreTask = restoreTask;
	}

	@Override
	public void a(k result, l inv)
	{
		Log.i(BillingActivity.TAG, "onQueryInventoryFinished");
		// When result.c() is true nothing is reported, and an empty inv.a() list reports nothing
		// either.
		if (result.c()) {
			// handle error here
			Log.i(BillingActivity.TAG, "Failed to query inventory: " + result);
		}
		else
		{
			// report every owned purchase as restored
			for(m p : (List<m>) inv.a())
			{
				restoreTask.activity.onItemBought(p.b(), true);
			}
		}
	}
}
