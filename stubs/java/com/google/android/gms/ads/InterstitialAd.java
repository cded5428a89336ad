/* Stand-in for the Google Mobile Ads SDK's InterstitialAd (old API): never loads an ad; a load
 * reports no fill to the listener set at that time. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// The listener runs right away inside loadAd. The SDK reports load results later,
		// asynchronously.
		if (listener != null)
			listener.onAdFailedToLoad(3); // no fill
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
