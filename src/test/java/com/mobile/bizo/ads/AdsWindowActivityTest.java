/*
 * Two tests of the ads window: which ad it shows depending on whether the config download worked,
 * and how the frequency cap counts earlier shows. PlaceholderServer serves the files written under
 * its root, so writing or deleting a file there sets what the download sees.
 */
package com.mobile.bizo.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.common.ConfigDataManager;
import com.mobile.bizo.common.ExampleLibraryActivity;


import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import stubs.PlaceholderServer;

@RunWith(RobolectricTestRunner.class)
public class AdsWindowActivityTest {

	@Test
	public void adsWindowShowsDownloadedBannerElseBuiltInOne() throws Exception {
		PlaceholderServer.start();
		File dir = new File(PlaceholderServer.root(), "config.example/more_apps");
		dir.mkdirs();
		File config = new File(dir, "ads_config.txt");
		// Deleted first, so a file left by an earlier test cannot be served.
		config.delete();
		// Clearing the static manager makes downloadData build a new one for this test.
		ReflectionHelpers.setStaticField(AdsWindowActivity.class, "adsDataManager", null);
		ExampleLibraryActivity activity = Robolectric.buildActivity(ExampleLibraryActivity.class).setup().get();

		// No config served: the download fails and the built-in ad shows
		AdsWindowActivity.downloadData(activity);
		ConfigDataManager manager = ReflectionHelpers.getStaticField(AdsWindowActivity.class, "adsDataManager");
		// Waits up to about 10 s for the download to end; a success and a failure both end it.
		for (int i = 0; i < 1000 && manager.isDownloadInProgress(); i++)
			Thread.sleep(10);
		// With no downloaded entries, the window falls back to the built-in ad, whose click opens
		// the market page of com.example.promo.
		assertTrue(activity.showAdsWindow());
		Dialog dialog = ShadowDialog.getLatestDialog();
		((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertEquals("market://details?id=com.example.promo", shadowOf(activity).getNextStartedActivity().getDataString());
		// The close button dismisses the dialog.
		dialog.findViewById(R.id.ads_close_button).performClick();
		assertFalse(dialog.isShowing());

		// A downloaded ad with its banner comes first
		Files.copy(new File("src/main/res/drawable/coloreffect.png").toPath(), new File(dir, "ad_banner.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
		// One entry whose banner URL is on the placeholder host; the banner file was copied there
		// first, so its download can succeed.
		Files.write(config.toPath(), ("package=com.example.other\ntype=market\nurl=market://details?id=com.example.other\n"
				+ "text=Try it\nbanner=http://config.example/more_apps/ad_banner.png\n").getBytes("UTF-8"));
		AdsWindowActivity.downloadData(activity);
		// The manager read earlier is polled again, because downloadData keeps the static instance
		// once it is set.
		for (int i = 0; i < 1000 && manager.fromSharedPreferences().isEmpty(); i++)
			Thread.sleep(10);
		assertTrue(activity.showAdsWindow());
		// The downloaded text and link now replace the built-in ad.
		assertEquals("Try it", ((TextView) dialog.findViewById(R.id.ads_text)).getText().toString());
		((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertEquals("market://details?id=com.example.other", shadowOf(activity).getNextStartedActivity().getDataString());
		// Removed, so later tests start with no served config.
		config.delete();
	}

	@Test
	public void frequencyCapCountsOnlyShowsWithinTheWindow() {
		ExampleLibraryActivity activity = Robolectric.buildActivity(ExampleLibraryActivity.class).setup().get();
		// By default at most 2 ads within 10 minutes
		assertTrue(activity.showAdsWindow());
		assertTrue(activity.showAdsWindow());
		// The third show within 10 minutes is refused.
		assertFalse(activity.showAdsWindow());

		long hourAgo = System.currentTimeMillis() - 3600000L;
		// Two show times an hour old, in the comma-separated history format, fall outside the
		// 10-minute window, so they no longer count.
		activity.getSharedPreferences("ads_settings", 0).edit().putString("history", hourAgo + "," + hourAgo).commit();
		assertTrue(activity.showAdsWindow());

		activity.setAdsSettings(new AdsSettings(1, java.util.Calendar.HOUR, 2));
		// Under these settings, the history now refuses a show.
		assertFalse(activity.showAdsWindow());
		// Null settings return to the default of 2 in 10 minutes; only one recent show counts, so
		// another is allowed.
		activity.setAdsSettings(null);
		assertTrue(activity.showAdsWindow());
	}
}
