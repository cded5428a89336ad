/*
 * Application base that, at startup, loads the AsyncTask class and then, unless isACRAEenabled
 * returns false, configures ACRA crash reporting. Subclasses override the getters to supply the
 * ACRA form URI, the configuration object, and the config address arrays used for ads and more
 * apps.
 */
package com.mobile.bizo.common;

import android.app.Application;
import android.util.Log;

import com.mobile.bizo.ads.AdsWindowActivity;
import com.mobile.bizo.moreapps.MoreAppsActivity;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.ACRAConfiguration;
import org.acra.ACRAConfigurationException;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "")
public class AppLibraryApp extends Application {

    public String[] getAdsConfigAddresses()
    {
    	return AdsWindowActivity.DEFAULT_CONFIG_ADDRESSES;
    }
    
    public String[] getMoreAppsConfigAddresses()
    {
    	return MoreAppsActivity.DEFAULT_CONFIG_ADDRESSES;
    }
	
	protected String getAcraFormUri()
	{
		return "https://collector.tracepot.com/YOUR_APP_ID";
	}
	
	protected boolean isACRAEenabled()
	{
		return true;
	}

	@Override
	public void onCreate() {
	    super.onCreate();

	    // Loads AsyncTask up front as a NoClassDefFoundError workaround
	    asyncTaskNoClassDefFoundWorkaround();
	    
		if(isACRAEenabled())
	    	initACRA();
	}

	/**
	 * Any Throwable from the lookup is ignored, so a failure here never stops onCreate.
	 */
	private void asyncTaskNoClassDefFoundWorkaround() {
		try {
			Class.forName("android.os.AsyncTask");
		}
		catch (Throwable ignore){}
	}

	protected void initACRA() {
  		final ACRAConfiguration config = createACRAConfiguration();

  		config.setFormUri(getAcraFormUri());

  		config.setFormKey("");

  		// Reports are sent silently
  		try {
  			// A failure to set silent mode is only logged; the rest of the configuration is still
  			// applied.
  			config.setMode(ReportingInteractionMode.SILENT);
  		} catch (ACRAConfigurationException e) {
  			Log.e(AppLibraryApp.class.getSimpleName(), "acra config set mode exception", e);
  		}

  		// The configuration is set before ACRA.init so that init uses it.
  		ACRA.setConfig(config);

  		// Initialize ACRA
  		ACRA.init(this);
	}

	protected ACRAConfiguration createACRAConfiguration()
	{
		return ACRA.getConfig();
	}
	
}
