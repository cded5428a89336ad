package com.mobile.bizo.common;

import android.os.Bundle;

/**
 * A short example of an app screen on the library's chain (ads window, newsletter, key unlock,
 * billing, redeem codes, upgrade dialog): it gives a billing key and an offers key and sets up
 * billing; the rest is shown by calling the library's methods.
 */
public class ExampleLibraryActivity extends AppLibraryActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isBillingEnabled())
			initBilling();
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
