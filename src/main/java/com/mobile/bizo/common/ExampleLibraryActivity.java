/*
 * The base class's onCreate runs first. Billing is then set up only if the base class reports it
 * enabled, and after that a ContentHelper is started with this activity. The two key strings are
 * returned to the base class whenever it asks for them.
 */
package com.mobile.bizo.common;

import android.app.AlarmManager;
import android.app.Application;
import android.os.Bundle;

import com.mobile.bizo.content.ConfigManagerProvider;
import com.mobile.bizo.content.ContentHelper;

/**
 * A short example of an app screen on the library's chain (ads window, newsletter, key unlock,
 * billing, redeem codes, upgrade dialog): it gives a billing key and an offers key, sets up
 * billing and starts the periodic content download; the rest is shown by calling the library's
 * methods.
 */
public class ExampleLibraryActivity extends AppLibraryActivity {

	/** Where the content list is downloaded from; it travels with the helper, so it serializes. */
	public static class ContentConfig implements ConfigManagerProvider {
		public ConfigDataManager getConfigManager(Application application) {
			// Each call builds a new manager that reads its list from the single address given
			// here.
			return new ConfigDataManager(application, new String[] { "http://config.example/more_apps/content.txt" }, "example_content");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isBillingEnabled())
			initBilling();
		// This runs on every onCreate, including after a rotation. The day and hour values are
		// AlarmManager interval constants in milliseconds.
		new ContentHelper(1, 1, AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_HOUR, new ContentConfig(), null).start(this);
	}

	@Override
	protected String getBillingEncodedPublicKey() {
		return "EXAMPLE_BILLING_PUBLIC_KEY";
	}

	@Override
	protected String getBatchKey() {
		return "EXAMPLE_BATCH_KEY";
	}
}
