package com.mobile.bizo.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.common.ExampleLibraryActivity;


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

		assertTrue(adManager.showFullscreenAdOrAdWindow(activity));
		assertFalse(adManager.isFullscreenAdShowed());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(R.id.ads_image));

		final boolean[] failed = { false };
		assertFalse(adManager.showFullscreenAd(new AdManager.AdCallback() {
			public void onAdFailedToLoad() {
				failed[0] = true;
			}
		}));
		assertTrue(failed[0]);
	}
}
