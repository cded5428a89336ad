/*
 * Builds the account picker with the SDK's listeners and drives it through a choice, a cancel, the
 * negative button and a failed show, checking the AuthFlow fields each path sets. The second test
 * checks that running the cache update task rewrites the stored licence timestamp.
 */
package com.beltetor.sdk.comm.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import com.beltetor.sdk.comm.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The rewards SDK's account dialog parts and licence cache update, as its auth flow uses them.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthDialogTest {
	@Test
	public void accountDialogReportsTheChoiceOrNone() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The host supplies the activity that the cancel path finishes.
		AuthHost host = () -> activity;
		Session session = new Session(activity);
		AuthFlow flow = new AuthFlow();
		CharSequence[] names = { "first@example", "second@example" };
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setItems(names, new AccountChoiceListener(flow, names, session))
				.setNegativeButton("Cancel", new AccountClickListener(flow, session, host))
				.setOnCancelListener(new AccountCancelListener(flow, session, host));

		// Called on the UI thread itself, runOnUiThread runs the task at once, so dialogCreated is
		// already set when the assert runs.
		activity.runOnUiThread(new CreateDialogTask(flow, builder));
		assertTrue(flow.dialogCreated);
		activity.runOnUiThread(new ShowDialogTask(flow, flow.dialog));
		assertSame(flow.dialog, ShadowAlertDialog.getLatestAlertDialog());
		// Index 1 picks the second name, which AccountChoiceListener stores in accountName.
		shadowOf(flow.dialog).clickOnItem(1);
		assertEquals("second@example", flow.accountName);

		flow.dialog.show();
		// The cancel is delivered through the looper, so the idle is needed before
		// AccountCancelListener clears accountName and finishes the activity.
		flow.dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(flow.accountName);
		assertTrue(activity.isFinishing());

		// Reset before each path, so the null after it proves that this path cleared it.
		flow.accountName = "first@example";
		flow.dialog.show();
		flow.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(flow.accountName);

		flow.accountName = "first@example";
		// Called directly, with no looper step, and it also clears the name.
		new CancelDialogListener(flow, session, host).onCancel(flow.dialog);
		assertNull(flow.accountName);

		// A dialog that cannot be shown is reported to the flow
		new ShowDialogTask(flow, null).run();
		// A null dialog passed to ShowDialogTask sets dialogFailed instead of throwing.
		assertTrue(flow.dialogFailed);
	}

	@Test
	public void licenceCacheUpdateRedoesTheCheck() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SharedPreferences prefs = activity.getSharedPreferences("GetJarClientPrefs", Context.MODE_PRIVATE);
		// Seeds a timestamp of 1 in the prefs file the task reads.
		prefs.edit().putLong("licenseCheckTimestamp", 1L).commit();
		new LicenseCacheUpdateTask(new AuthFlow(), new Session(activity)).run();
		// The task ran the check again and stored a later time than the seed.
		assertTrue(prefs.getLong("licenseCheckTimestamp", 0L) > 1L);
	}
}
