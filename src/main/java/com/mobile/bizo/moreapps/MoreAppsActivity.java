/*
 * Screen that lists other apps as tappable banners, with static helpers that start downloading the
 * app list in the background. All helpers share one lazily created ConfigDataManager, which also
 * registers a "banner" download target under the app's files directory. onCreate builds the list
 * from the downloaded data, filtered by this app's package, and falls back to a built-in list when
 * none is available. Each banner is sized to a share of the screen width that depends on
 * orientation. Tapping a banner opens its URL, with a referrer added for market links.
 */
package com.mobile.bizo.moreapps;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.common.AppData;
import com.mobile.bizo.common.AppData.Type;
import com.mobile.bizo.common.AppLibraryApp;
import com.mobile.bizo.common.ConfigDataManager;
import com.mobile.bizo.common.ConfigDataManager.ConfigDataListener;
import com.mobile.bizo.common.DefaultAppData;
import dalvitor.guns.movie.maker.TextFitTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MoreAppsActivity extends Activity {
	public static final String MORE_APPS_TITLE_KEY = "more_apps_title_key";
	
	public static final String DEFAULT_MORE_APPS_TITLE = "More apps";
	
	/**
	 * Percentages of a row whose weight sum is 100: banners take 80% of the width in portrait and
	 * 50% in landscape.
	 */
	private static final int LANDSCAPE_PERCENTAGE_WIDTH = 50;
	private static final int PORTRAIT_PERCENTAGE_WIDTH = 80;
	
	private static final String MORE_APPS_BANNERS_DIRECTORY_NAME = "more_apps";
	
	protected static final String MORE_APPS_PREFERENCES_NAME = "more_apps_preferences_2";
	
	public static final String[] DEFAULT_CONFIG_ADDRESSES = new String[] {
		"http://config.example/more_apps/config.txt",
		"http://config.example/more_apps/config.txt"
	};
	
	/**
	 * Shared by every create call; the context and config addresses of the first call are kept,
	 * and later arguments are ignored.
	 */
	protected static ConfigDataManager moreAppsDataManager;
	
	/**
	 * @deprecated
	 * Use downloadMoreAppsAsync instead
	 */
	@Deprecated
	public static void downloadData(Context context){
		// Uses the default addresses, not the application's own, unless the shared manager already
		// exists.
		ConfigDataManager manager = createMoreAppsDataManager(context);
		downloadMoreAppsAsync(manager, null);
	}

	public static boolean downloadMoreAppsAsync(Application app, ConfigDataManager.ConfigDataListener listener) {
		ConfigDataManager manager = createMoreAppsDataManager(app);
		return downloadMoreAppsAsync(manager, listener);
	}

	private static boolean downloadMoreAppsAsync(ConfigDataManager manager, ConfigDataListener listener) {
		// Returns false without starting anything when a download is already running, so requests
		// do not overlap.
		if(!manager.isDownloadInProgress()) {
			manager.downloadConfigurationAsync(listener);
			return true;
		}
		return false;
	}

	private static ConfigDataManager createMoreAppsDataManager(Application application) {
		String[] configAddresses = DEFAULT_CONFIG_ADDRESSES;
		
		// An AppLibraryApp may supply its own config addresses; other applications use the
		// defaults.
		if(application instanceof AppLibraryApp) {
			configAddresses = ((AppLibraryApp)application).getMoreAppsConfigAddresses();
		}

		return createMoreAppsDataManager(application.getApplicationContext(), configAddresses);
	}

	private static ConfigDataManager createMoreAppsDataManager(Context context) {
		return createMoreAppsDataManager(context, DEFAULT_CONFIG_ADDRESSES);
	}
	
	private static ConfigDataManager createMoreAppsDataManager(Context context, String[] configAddresses) {
		if(moreAppsDataManager == null) {
			moreAppsDataManager = new ConfigDataManager(context, configAddresses, MORE_APPS_PREFERENCES_NAME);
			
			File dir = new File(context.getFilesDir(), MORE_APPS_BANNERS_DIRECTORY_NAME);
			moreAppsDataManager.getAdditionalDownloadConfigurations().add(new ConfigDataManager.AdditionalDataDownloadConfiguration("banner", dir, true));
		}
		return moreAppsDataManager;
	}
	
	protected TextFitTextView titleTextView;
	protected LinearLayout mainLayout;
	protected LinearLayout bannersLayout;
	
	/**
	 * Built-in fallback list used when no downloaded data is available; each entry pairs a market
	 * URL with a bundled drawable.
	 */
	protected List createDefaultMoreAppsData() {
		List<AppData> apps = new ArrayList<AppData>();
		apps.add(new DefaultAppData(0, "", Type.MARKET, "market://details?id=com.karamba.labs.et", R.drawable.eteacher));
		apps.add(new DefaultAppData(1, "", Type.MARKET, "market://details?id=bizo.eye.colorBooth", R.drawable.eyecolor));
		apps.add(new DefaultAppData(2, "", Type.MARKET, "market://details?id=com.mobile.bizo.coloreffect", R.drawable.coloreffect));
		
		return apps;
	}
	
	protected List createDownloadedMoreAppsData() {
		return AppData.fromConfigDataManager(createMoreAppsDataManager(getApplication()), createMoreAppsFilterPackages());
	}

	/**
	 * Passed to AppData.fromConfigDataManager as the packages to filter; it starts with this app's
	 * own package, and subclasses may add more.
	 */
	protected Set createMoreAppsFilterPackages() {
		Set<String> filterPackages = new HashSet<String>();
		filterPackages.add(getPackageName());
		return filterPackages;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.more_apps);
		
		mainLayout = (LinearLayout) findViewById(R.id.more_apps_layout);
		
		
        Bundle extras = getIntent().getExtras();
        String moreAppsTitle = null;
        // The title comes from the MORE_APPS_TITLE_KEY extra; a missing bundle or key gives the
        // default title.
        if (extras != null) {
        	moreAppsTitle = extras.getString(MORE_APPS_TITLE_KEY);
        }
        if (moreAppsTitle == null) {
        	moreAppsTitle = DEFAULT_MORE_APPS_TITLE;
        }
        
        titleTextView = (TextFitTextView) findViewById(R.id.more_apps_title);
        titleTextView.setText(moreAppsTitle);
        
        bannersLayout = (LinearLayout) findViewById(R.id.more_apps_bannersLayout);
        
        List appsList = createDownloadedMoreAppsData();
		if(appsList == null || appsList.isEmpty()) {
			appsList = createDefaultMoreAppsData();
		}
        
		int percentage = PORTRAIT_PERCENTAGE_WIDTH;
		Configuration config = getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			percentage = LANDSCAPE_PERCENTAGE_WIDTH;
		}

		for (final AppData app : (List<AppData>)appsList) {
			LinearLayout appLayout = new LinearLayout(this);
			bannersLayout.addView(appLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			appLayout.setOrientation(LinearLayout.HORIZONTAL);
			appLayout.setGravity(Gravity.CENTER);
			// With a weight sum of 100 and a zero-width view, the view's weight is its percentage
			// of the row: 80 leaves 20% as centred margin in portrait.
			appLayout.setWeightSum(100);

			StrechableImageView view = new StrechableImageView(this);
			appLayout.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, percentage));
			view.setImageDrawable(app.getBannerDrawable(getApplicationContext()));
			
			view.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View clickedView) {
					String url = app.getURL();
					
					if(app.getType() == Type.MARKET) {
						// Market links get this app's package appended as the referrer; other
						// types open the URL unchanged.
						url = AppData.appendReferrerToURL(url, getPackageName()).toString();
					}
					
					showPage(url);
				}
			});
		}
	}
	
	final void showPage(String page) {
		Intent showPageIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(page));
		// Starting only when some activity resolves the intent avoids an
		// ActivityNotFoundException; with no handler, the tap does nothing.
		if (getPackageManager().queryIntentActivities(showPageIntent, 0).size() > 0) {
			startActivity(showPageIntent);
		}
	}
}
