/*
 * No full-screen ad loads in the test environment, so the test checks the fallbacks. The ads
 * window dialog is shown instead, the failure callback is called, and an async show gives up after
 * its timeout and ignores a later load.
 */
package com.mobile.bizo.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.common.ExampleLibraryActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	@Test
	public void fullScreenAdNeverLoadsSoTheAdsWindowShowsInstead() {
		ExampleLibraryActivity activity = Robolectric.buildActivity(ExampleLibraryActivity.class).setup().get();
		AdManager adManager = new AdManager(activity, "example-ad-unit");
		// A failed load ends the loading, so a new one can start
		assertTrue(adManager.loadAd());

		// With no ad loaded, the ads window dialog is shown and the call still returns true.
		assertTrue(adManager.showFullscreenAdOrAdWindow(activity));
		assertTrue(adManager.loadAd());
		// The fallback showed the window, not a full-screen ad.
		assertFalse(adManager.isFullscreenAdShowed());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog contains the ads_image view from the library's layout.
		assertNotNull(dialog.findViewById(R.id.ads_image));

		final boolean[] failed = { false };
		// With no ad ready, showFullscreenAd returns false and calls onAdFailedToLoad.
		assertFalse(adManager.showFullscreenAd(new AdManager.AdCallback() {
			public void onAdFailedToLoad() {
				failed[0] = true;
			}
		}));
		assertTrue(failed[0]);

		// An ad that loads after the async show's time is up is not shown
		final AdListener[] listener = { null };
		final boolean[] shown = { false }, timedOut = { false };
		// This ad keeps the listener, never loads by itself and records calls to show, so the test
		// decides when the load happens.
		adManager.fullscreenAd = new InterstitialAd(activity) {
			public void setAdListener(AdListener adListener) {
				listener[0] = adListener;
			}
			public void loadAd(AdRequest request) {
			}
			public void show() {
				shown[0] = true;
			}
		};
		adManager.showFullscreenAdAsync(100, new AdManager.AdCallback() {
			public void onTimeoutReached() {
				timedOut[0] = true;
			}
		});
		// Moves the main looper's clock 200 ms, past the 100 ms timeout, so onTimeoutReached
		// fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(timedOut[0]);
		listener[0].onAdLoaded();
		// The load came after the timeout, so show was not called.
		assertFalse(shown[0]);
	}
}
