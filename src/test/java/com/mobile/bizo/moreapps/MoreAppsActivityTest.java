/*
 * Checks that the more-apps screen first shows its built-in list. After a download it shows one
 * banner per app and opens that app's market page. The static moreAppsDataManager holds the
 * downloaded list across activity instances, so it is reset first and polled after downloadData.
 * Registering a market activity lets the banner's VIEW intent resolve.
 */
package com.mobile.bizo.moreapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.bizo.applibrary.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.PlaceholderServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivityTest {

	@Test
	public void showsOneBannerPerAppAndOpensItsMarketPageWithReferrer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName market = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
		// Adds an activity that answers ACTION_VIEW for the market scheme, so a banner click can
		// resolve to it.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(market);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("market");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(market, filter);
		// The manager is static and outlives activity instances, so clearing it makes the first
		// launch see no downloaded data.
		MoreAppsActivity.moreAppsDataManager = null;

		// Nothing downloaded yet: the built-in apps
		MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class, new Intent(app, MoreAppsActivity.class)).setup().get();
		assertEquals(MoreAppsActivity.DEFAULT_MORE_APPS_TITLE, ((TextView) activity.findViewById(R.id.more_apps_title)).getText().toString());
		// With nothing downloaded the layout holds three built-in banners.
		assertEquals(3, ((LinearLayout) activity.findViewById(R.id.more_apps_bannersLayout)).getChildCount());

		PlaceholderServer.start();
		File dir = new File(PlaceholderServer.root(), "config.example/more_apps");
		dir.mkdirs();
		File config = new File(dir, "config.txt");
		// A drawable from the app's resources is copied under the server root, where the banner
		// URL below points.
		Files.copy(new File("src/main/res/drawable/eyecolor.png").toPath(), new File(dir, "other.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The config gives one app: its package, a market type, its page URL and a banner image
		// URL.
		Files.write(config.toPath(), ("package=com.example.other\ntype=market\nurl=market://details?id=com.example.other\n"
				+ "banner=http://config.example/more_apps/other.png\n").getBytes("UTF-8"));
		MoreAppsActivity.downloadData(app);
		// Polls for about ten seconds until the downloaded list has been persisted.
		for (int i = 0; i < 1000 && MoreAppsActivity.moreAppsDataManager.fromSharedPreferences().isEmpty(); i++)
			Thread.sleep(10);
		// Once the file is deleted the server no longer serves the list, so what the next launch
		// shows must come from what downloadData stored.
		config.delete();

		activity = Robolectric.buildActivity(MoreAppsActivity.class, new Intent(app, MoreAppsActivity.class)).setup().get();
		LinearLayout banners = (LinearLayout) activity.findViewById(R.id.more_apps_bannersLayout);
		assertEquals(1, banners.getChildCount());
		// Each banner is wrapped in a LinearLayout whose first child is the image view.
		StrechableImageView banner = (StrechableImageView) ((LinearLayout) banners.getChildAt(0)).getChildAt(0);
		// A non-null drawable shows that the banner image was fetched from the served URL.
		assertNotNull(banner.getDrawable());
		banner.performClick();
		// The referrer is appended as a query parameter whose value is "utm_source=" plus the
		// package, URL-encoded, so "=" becomes %3D.
		assertEquals("market://details?id=com.example.other&referrer=utm_source%3Ddalvitor.guns.movie.maker",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
