/*
 * Walks both buttons of the upgrade dialog. Buying ends at the billing-not-supported toast. The
 * code path opens a second dialog in which an entered code fails against the placeholder server,
 * and its connection-error reason is shown. The callback records every call, so the test can check
 * that none was made.
 */
package com.mobile.bizo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.batch.android.x;
import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.key.UnlockCallback;


import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.PlaceholderServer;

@RunWith(RobolectricTestRunner.class)
public class AppLibraryActivityTest {

	@Test
	public void upgradeDialogBuysOrFallsBackFromCodeToKeyAndReportsTheCodeFailure() throws Exception {
		PlaceholderServer.start();
		ExampleLibraryActivity activity = Robolectric.buildActivity(ExampleLibraryActivity.class).setup().get();
		final List<String> calls = new ArrayList<String>();
		UnlockCallback callback = new UnlockCallback() {
			public void onUnlockSuccess(String callCode) {
				calls.add("success");
			}

			public boolean onUnlockFailed(String callCode, x reason) {
				calls.add("failed");
				return false;
			}

			public void onRestoreNeeded(String callCode) {
				calls.add("restore");
			}
		};

		activity.showUpgradeToFullVersionWithUnlockDialog("full_version", false, callback, "exampleapp");
		// The positive button is the purchase, which fails at once because billing is unsupported.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.billing_not_supported), ShadowToast.getTextOfLatestToast());

		activity.showUpgradeToFullVersionWithUnlockDialog("full_version", false, callback, "exampleapp");
		// The neutral button opens a second dialog for a code, titled batch_unlock_title.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog codeDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.batch_unlock_title), shadowOf(codeDialog).getTitle());
		((EditText) shadowOf(codeDialog).getView()).setText("ABC123");
		// Submits "ABC123"; the checks finish off the main thread, so the loop below pumps the
		// looper until the toast appears.
		codeDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The code fails (no callback: the key check takes over), the key server refuses, and the code's reason is shown
		String reason = activity.getString(R.string.batch_unlock_connection_error);
		// Waits up to about 10 s, in steps of 10 ms.
		for (int i = 0; i < 1000 && !reason.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(reason, ShadowToast.getTextOfLatestToast());
		// The callback was never called on either path.
		assertTrue(calls.isEmpty());
	}
}
