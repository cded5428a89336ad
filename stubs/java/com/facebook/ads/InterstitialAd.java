/* Stand-in for the Facebook Audience Network SDK's InterstitialAd: never loads an ad, so the
 * listener is never called and show has nothing to show. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
	}

	public void loadAd() {
	}

	public void show() {
	}

	public void destroy() {
	}
}
