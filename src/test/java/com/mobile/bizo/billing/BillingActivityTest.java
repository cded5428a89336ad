/*
 * With no billing service in the test environment, checks that the helper exists but billing is
 * marked unsupported, that a purchase only shows the not-supported toast, and that a restore fails
 * to query the inventory without showing another toast.
 */
package com.mobile.bizo.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.common.ExampleLibraryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

	@Test
	public void billingIsUnsupportedSoNothingIsBoughtOrRestored() throws Exception {
		ExampleLibraryActivity activity = Robolectric.buildActivity(ExampleLibraryActivity.class).setup().get();
		assertNotNull(activity.mHelper);
		assertFalse(activity.billingSupported);

		activity.purchaseItem("full_version");
		assertEquals(activity.getString(R.string.billing_not_supported), ShadowToast.getTextOfLatestToast());

		activity.restorePurchasesAsync();
		// Polls for up to about 10 s, idling the main looper so the async restore's result can be
		// logged.
		for (int i = 0; i < 1000 && !logged("Failed to query inventory"); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(logged("Failed to query inventory"));
		// Still one toast, so the failed restore showed none.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	/**
	 * Matches entries logged under BillingActivity.TAG by prefix, so any detail after the message
	 * does not matter.
	 */
	private static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(BillingActivity.TAG))
			if (item.msg.startsWith(message))
				return true;
		return false;
	}
}
