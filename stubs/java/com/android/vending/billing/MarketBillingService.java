/* Stand-in for the market app's billing service (package com.android.vending, bound with the action
 * com.android.vending.billing.MarketBillingService.BIND). The market cannot be had: billing answers
 * unavailable, a purchase request gets no purchase screen, and no purchase is ever reported. Nothing
 * installs it; a test binds it through Robolectric, and only a test sets billingSupported. */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;

import com.beltetor.sdk.market.billing.BillingServiceStub;

import java.util.ArrayList;
import java.util.List;

public class MarketBillingService extends BillingServiceStub {
	private static final int RESULT_OK = 0;
	private static final int RESULT_BILLING_UNAVAILABLE = 3;

	public boolean billingSupported;
	// The requests received, in order
	public final List<Bundle> requests = new ArrayList<Bundle>();
	private long lastRequestId;

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public Bundle sendRequest(Bundle request) {
		requests.add(request);
		Bundle response = new Bundle();
		response.putInt("RESPONSE_CODE", billingSupported ? RESULT_OK : RESULT_BILLING_UNAVAILABLE);
		response.putLong("REQUEST_ID", ++lastRequestId);
		return response;
	}
}
