/*
 * Drives the code-unlock dialog through a failed redemption. The test types a code, presses the
 * positive button and drains the main looper. It then checks the progress dialog, the callback
 * record and the toast. The callback writes each call it gets into a list, so the test can prove
 * that only the failure path ran, and just once.
 */
package com.mobile.bizo.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.EditText;

import com.batch.android.x;
import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.common.ExampleLibraryActivity;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BatchActivityTest {

	@Test
	public void redeemCodeFailsToTheCallbackAndToastAndGrantsNothing() {
		ExampleLibraryActivity activity = Robolectric.buildActivity(ExampleLibraryActivity.class).setup().get();
		final List<String> calls = new ArrayList<String>();
		activity.showBatchUnlockDialog(true, new UnlockCallback() {
			public void onUnlockSuccess(String callCode) {
				calls.add("success");
			}

			public boolean onUnlockFailed(String callCode, x reason) {
				// Records the code, the reason's string form and whether the latest dialog was
				// still showing. The final assertion expects it was, so the failure callback runs
				// before the progress dialog is dismissed.
				calls.add(callCode + " " + reason + (ShadowDialog.getLatestDialog().isShowing() ? " while verifying" : ""));
				return false;
			}

			public void onRestoreNeeded(String callCode) {
				calls.add("restore");
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.batch_unlock_title), shadowOf(dialog).getTitle());
		((EditText) shadowOf(dialog).getView()).setText("CODE123");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the posted main-thread work delivers the verification result before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner instanceof ProgressDialog);
		assertFalse(spinner.isShowing());
		// A list with one entry shows that neither onUnlockSuccess nor onRestoreNeeded was called.
		assertEquals(Arrays.asList("CODE123 NETWORK_ERROR while verifying"), calls);
		assertEquals(activity.getString(R.string.batch_unlock_connection_error), ShadowToast.getTextOfLatestToast());
	}
}
