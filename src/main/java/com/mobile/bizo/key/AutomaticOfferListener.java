/*
 * Logs each automatic offer redemption and passes the offer's b() list to
 * BatchActivity.handleUnlockedFeatures, marked as not restored.
 */
package com.mobile.bizo.key;

import android.util.Log;

import com.batch.android.aa;

class AutomaticOfferListener implements com.batch.android.s {
	final BatchActivity activity;

	AutomaticOfferListener(BatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(aa offer) {
		Log.i("batch", "onRedeemAutomaticOffer");
		activity.handleUnlockedFeatures(offer.b(), false);
	}
}
