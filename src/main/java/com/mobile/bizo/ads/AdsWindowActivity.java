/*
 * Shows a house-ad dialog picked from downloaded and built-in ad entries, limited by a history of
 * show times kept in shared preferences. The static download helpers share one ConfigDataManager,
 * which also fetches banner files into the app's ads directory, including a set for the current
 * language. showAdsWindow checks canAdBeShowed, records the time, then calls showDialog.
 * onCreateDialog builds the dialog shell; onPrepareDialog picks a banner and sizes the dialog
 * before each show.
 */
package com.mobile.bizo.ads;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.common.AppData;
import com.mobile.bizo.common.AppData.Type;
import com.mobile.bizo.common.AppLibraryApp;
import com.mobile.bizo.common.ConfigDataManager;
import com.mobile.bizo.common.ConfigDataManager.AdditionalDataDownloadConfiguration;
import com.mobile.bizo.common.ConfigDataManager.ConfigDataListener;
import com.mobile.bizo.common.DefaultAppData;
import com.mobile.bizo.common.LocaleHelper;
import com.mobile.bizo.rating.RateActivity;
import dalvitor.guns.movie.maker.TextFitTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class AdsWindowActivity extends RateActivity {
	/**
	 * Identifies the ads dialog to onCreateDialog, onPrepareDialog and dismissDialog.
	 */
	protected static final int ADS_DIALOG_ID = 1723948104;
	private static final String ADS_DIALOG_ONLY_DEFAULT_KEY = "ads_dialog_only_default";
	protected static final String ADS_BANNERS_DIR_NAME = "ads";
	private static final String ADS_SETTINGS_HISTORY_KEY = "history";
	private static final String ADS_SETTINGS_PREFERENCES_NAME = "ads_settings";
	protected static final String ADS_PREFERENCES_NAME = "ads_preferences_2";
	
	private ViewGroup adDialogMainLayout;
	private ImageView adDialogImageView;
	private TextFitTextView adDialogTextView;
	private Dialog adDialog;
	private static ConfigDataManager adsDataManager;
	
	/**
	 * Used when the Application is not an AppLibraryApp, and by the Context-only helpers.
	 */
	public static final String[] DEFAULT_CONFIG_ADDRESSES = new String[] 
	{
	    "http://config.example/more_apps/ads_config.txt",
	    "http://config.example/more_apps/config_extra.txt"
	};
	
	@Deprecated
	public static void downloadData(Context context) {
		// Goes through the Context overload, so if it creates the manager it always uses the
		// default addresses.
		downloadAdsAsync(createAdsDataManager(context), null);
	}
	
	public static boolean downloadAdsAsync(Application app, ConfigDataListener callback) {
		return downloadAdsAsync(createAdsDataManager(app), callback);
	}
	
	private static boolean downloadAdsAsync(ConfigDataManager adsDataManager, ConfigDataListener callback) {
        // Returns false without starting anything while a download is already running.
        if(!adsDataManager.isDownloadInProgress()) {
        	adsDataManager.downloadConfigurationAsync(callback);
        	return true;
        } else {
        	return false;
        }
	}
	
	private static ConfigDataManager createAdsDataManager(Application app) {
		String[] configAddresses;
		if(app instanceof AppLibraryApp)
			configAddresses = ((AppLibraryApp)app).getAdsConfigAddresses();
		else
			configAddresses = DEFAULT_CONFIG_ADDRESSES;
		return createAdsDataManager(app.getApplicationContext(), configAddresses);
	}
	
	private static ConfigDataManager createAdsDataManager(Context context) {
		return createAdsDataManager(context, DEFAULT_CONFIG_ADDRESSES);
	}
	
	/**
	 * adsDataManager is a process-wide singleton: the first call fixes its context and addresses,
	 * and later calls get the same instance whatever they pass.
	 */
	private static ConfigDataManager createAdsDataManager(Context context, String[] configAddresses) {
        if (adsDataManager == null) {
            adsDataManager = new ConfigDataManager(context, configAddresses, ADS_PREFERENCES_NAME);
            
            File bannersDir = new File(context.getFilesDir(), ADS_BANNERS_DIR_NAME);
            adsDataManager.getAdditionalDownloadConfigurations().add(
                    new AdditionalDataDownloadConfiguration("banner", bannersDir, true));
            final String lang = LocaleHelper.getCurrentLanguage();
            // A second banner set keyed by the current language; the language is read once, when
            // the manager is built.
            adsDataManager.getAdditionalDownloadConfigurations().add(new AdditionalDataDownloadConfiguration("banner" + lang, bannersDir, true) {
                @Override
                public boolean shouldDownloadFile(String filename, List<String[]> configCells) {
                    if (!super.shouldDownloadFile(filename, configCells)) {
                        return false;
                    }
                    
                    // Beyond the base check, a file is fetched only if some config row has no LANG
                    // value or one equal to the current language, ignoring case.
                    for (String[] cellContent : configCells) {
                        String configLang = AppData.Fields.LANG.getValue(cellContent);
                        
                        if (configLang == null || configLang.equalsIgnoreCase(lang)) {
                            return true;
                        }
                    }
                    
                    return false;
                }
            });
        }
        
        return adsDataManager;
	}
	
	protected List createDefaultAdsData() {
		List defaultAdsData = new ArrayList();
		defaultAdsData.add(new DefaultAppData(0, "", Type.MARKET, "market://details?id=com.example.promo", R.drawable.et));
		return defaultAdsData;
	}
	
	protected List createDownloadedAdsData() {
		// Uses the Application overload, so an AppLibraryApp's own config addresses apply if the
		// manager is first built here.
		return AppData.fromConfigDataManager(createAdsDataManager(getApplication()), createAdsFilterPackages());
	}
	
	/**
	 * Holds only this app's package name; subclasses may add more to the set passed to
	 * AppData.fromConfigDataManager.
	 */
	protected Set createAdsFilterPackages() {
		HashSet filterPackages = new HashSet();
		filterPackages.add(getPackageName());
		return filterPackages;
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {
		if (id == ADS_DIALOG_ID) {
			// Only the empty dialog and its views are built here; content is set in
			// onPrepareDialog, which runs before every show, so each show can pick a new ad.
			adDialogMainLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.ads_window, null);
			
			adDialogImageView = (ImageView) adDialogMainLayout.findViewById(R.id.ads_image);
			adDialogTextView = (TextFitTextView) adDialogMainLayout.findViewById(R.id.ads_text);
			ImageView closeButton = (ImageView) adDialogMainLayout.findViewById(R.id.ads_close_button);
			
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissDialog(ADS_DIALOG_ID);
				}
			});
			
			adDialog = new Dialog(this);
			adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			return adDialog;
		} else {
			return super.onCreateDialog(id, bundle);
		}
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle bundle) {
		if (id == ADS_DIALOG_ID) {
			Drawable drawable = null;
			AppData appData = null;
			
			boolean onlyDefaults = false;
			if(bundle != null) {
				onlyDefaults = bundle.getBoolean(ADS_DIALOG_ONLY_DEFAULT_KEY, false);
			}
			// Downloaded ads are shuffled among themselves and the default ads are appended after
			// them, so a default is reached only when no downloaded entry qualifies first.
			List adsData = onlyDefaults ? new ArrayList() : createDownloadedAdsData();
			Collections.shuffle(adsData);
			List defaultAdsData = createDefaultAdsData();
			Collections.shuffle(defaultAdsData);
			adsData.addAll(defaultAdsData);
			
			// prefer the first ad with a banner whose app is not installed, else the last ad with a banner
			for (Iterator iterator = adsData.iterator(); iterator.hasNext();) {
				AppData currentAppData = (AppData) iterator.next();
				Drawable currentDrawable = currentAppData.getBannerDrawable(this);
				
				if (currentDrawable != null) {
					drawable = currentDrawable;
					appData = currentAppData;
					
					// An installed app's banner is kept only as a fallback, since the loop goes on
					// and any later banner replaces it.
					if (!isAppInstalled(this, appData.getPackageName())) {
						break;
					}
				}
			}
			
			final String link = appData.getLink();
			String text = appData.getText(this);
			boolean hasText = (text != null);
			
			float maxWidthScale = 0.8f;
			float maxHeightScale = hasText ? 0.7f : 0.9f;
			float padding = 1f;
			float paddingTextMultiplier = 1.25f;
			
			// Each side is capped by a screen fraction and by twice the banner size. E.g. a
			// 400x200 banner on a 1080x1920 screen without text gives maxWidth min(864, 800) =
			// 800, maxHeight min(1728, 400) = 400 and scale 2.
			float maxWidth = Math.min(maxWidthScale * getResources().getDisplayMetrics().widthPixels, 2 * drawable.getIntrinsicWidth());
			float maxHeight = Math.min(maxHeightScale * getResources().getDisplayMetrics().heightPixels, 2 * drawable.getIntrinsicHeight());
			float scale = Math.min(maxWidth / drawable.getIntrinsicWidth(), maxHeight / drawable.getIntrinsicHeight());
			
			int paddingWidth = (int)(padding * scale * drawable.getIntrinsicWidth()); 
			// Continuing the example, the layout is 800x400, or 800x500 with text, because the
			// height gets the 1.25 multiplier to leave room for it.
			int paddingHeight = (int)((hasText ? paddingTextMultiplier * padding : padding) * scale * drawable.getIntrinsicHeight());
			
			adDialogImageView.setImageDrawable(drawable);
			adDialogMainLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				}
			});
			
			adDialogTextView.setMaxSize(50f);
			adDialogTextView.setText(text);
			adDialogTextView.setVisibility(text == null ? View.GONE : View.VISIBLE);
			
			dialog.setContentView(adDialogMainLayout, new ViewGroup.LayoutParams(paddingWidth, paddingHeight));
		}
		
		// Called for every id, so other dialogs are prepared by the superclass too.
		super.onPrepareDialog(id, dialog, bundle);
	}
	
	private boolean isAppInstalled(Context context, String packageName) {
		try {
			// getApplicationInfo throws NameNotFoundException for a package that is not installed,
			// which gives the false case.
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Default limit; when set to null, canAdBeShowed always allows a show and no history is
	 * recorded.
	 */
	private AdsSettings adsSettings = new AdsSettings(2, Calendar.MINUTE, 10);
	
	public AdsSettings getAdsSettings() {
		return adsSettings;
	}
	
	public void setAdsSettings(AdsSettings adsSettings) {
		this.adsSettings = adsSettings;
	}
	
	private SharedPreferences getAdsSettingsSharedPreferences() {
		return getSharedPreferences(ADS_SETTINGS_PREFERENCES_NAME, MODE_PRIVATE);
	}
	
	private Long []getAdsSettingsHistoryEntries() {
		SharedPreferences sp = getAdsSettingsSharedPreferences();
		// History is a comma-separated list of millisecond timestamps; an empty or unparsable
		// entry, such as the empty default gives before the first show, is logged and skipped.
		String []strtime = sp.getString(ADS_SETTINGS_HISTORY_KEY, "").split(",");
		
		List time = new LinkedList();
		
		for(int i=0; i < strtime.length; i++) {
			try {
				time.add(Long.parseLong(strtime[i]));
			} catch (NumberFormatException e) {
				Log.e("AdsWindowActivity", "Invalid ads settings history entry: " + strtime[i]);
			}
		}

		return (Long[])time.toArray(new Long[time.size()]);
	}
	
	private void addAdsSettingsHistoryEntry(int limitCount) {
		Long []history = getAdsSettingsHistoryEntries();
		// Keeps the newest limitCount - 1 stored entries and appends the current time, so at most
		// limitCount remain. E.g. limitCount 2 with 5 entries gives trimidx 4, keeping history[4]
		// plus now.
		int trimidx = Math.max(0, history.length - limitCount + 1);
		
		StringBuilder sb = new StringBuilder();
		
		for(int i=trimidx; i < history.length; i++) {
			sb.append(history[i]).append(",");
		}
		
		sb.append(System.currentTimeMillis());
		
		getAdsSettingsSharedPreferences().edit().putString(ADS_SETTINGS_HISTORY_KEY, sb.toString()).apply();
	}
	
	/**
	 * Shows ad window depending on settings in ads settings history
	 * @return True if window was showed, false otherwise
	 */
	public boolean showAdsWindow() {
		return showAdsWindow(false);
	}
	
	public boolean showAdsWindow(boolean onlyDefaults) {
		Bundle bundle = new Bundle();
		bundle.putBoolean(ADS_DIALOG_ONLY_DEFAULT_KEY, onlyDefaults);
		return showAdsWindow(bundle);
	}
	
	private boolean showAdsWindow(Bundle bundle) {
		// The time is recorded before showDialog, so the show counts toward the limit even if
		// preparing the dialog fails.
		if(canAdBeShowed(adsSettings)) {
			if(adsSettings != null)
				addAdsSettingsHistoryEntry(adsSettings.frequency);
			
			showDialog(ADS_DIALOG_ID, bundle);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Checks if ad can be showed, according to ads settings and ads settings history
	 * 
	 * @param adsSettings Ads settings
	 * @return True if ad can be showed, false otherwise
	 */
	protected boolean canAdBeShowed(AdsSettings adsSettings) {
		if(adsSettings != null) {
			Long []timedTimes = getAdsSettingsHistoryEntries();
			
			Calendar now = Calendar.getInstance();
			// now becomes the start of the window, moved back by timeValue units of timeField.
			now.add(adsSettings.timeField, -adsSettings.timeValue);
			
			int count = 0;
			for(Long ll : timedTimes) {
				// Counts entries inside the window and refuses once the count reaches frequency.
				// E.g. with frequency 2 and a 10-minute window, two shows in the last 10 minutes
				// block a third.
				if(ll > now.getTimeInMillis()) {
					count++;
					if(count >= adsSettings.frequency)
						return false;
				}
			}
			
			return count < adsSettings.frequency;
		} else {
			return true;
		}
	}
	
	@Override
	protected void onDestroy() {
		try {
			// dismissDialog throws if this dialog was never shown, so any Throwable is ignored to
			// let onDestroy finish.
			dismissDialog(ADS_DIALOG_ID);
		} catch (Throwable e) {}
		
		super.onDestroy();
	}
}
