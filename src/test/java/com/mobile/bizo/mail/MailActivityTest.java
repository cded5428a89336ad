/*
 * Takes the newsletter dialog through each of its outcomes. "Later" only closes the dialog. A bad
 * address or no network each leaves it open with a toast. A good address is sent off the UI
 * thread, and on success the dialog is hidden for good through a flag in the "mail_preferences"
 * shared preferences. The file PlaceholderServer writes each received address to is the test's
 * proof that the request arrived.
 */
package com.mobile.bizo.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.mobile.bizo.common.ExampleLibraryActivity;


import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.PlaceholderServer;

@RunWith(RobolectricTestRunner.class)
public class MailActivityTest {

	@Test
	public void newsletterAddressIsCheckedSentAndTheDialogHidden() throws Exception {
		PlaceholderServer.start();
		File addresses = new File(PlaceholderServer.root(), "newsletter.example/addresses.txt");
		// Deleting the file first means the exact-content check below sees only this run's
		// address.
		addresses.delete();
		// The activity is built as ExampleLibraryActivity but assigned to MailActivity, so that
		// class must extend MailActivity.
		MailActivity activity = Robolectric.buildActivity(ExampleLibraryActivity.class).setup().get();

		// "Later" only closes
		assertTrue(activity.showMailDialogIfNotHidden());
		activity.mailDialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.mailDialog.isShowing());
		// The hide flag is still unset, so the dialog may be shown again, which the next call
		// shows by returning true.
		assertFalse(activity.isMailDialogHideFlagSet());

		assertTrue(activity.showMailDialogIfNotHidden());
		// A malformed address is rejected by a toast before any network check is made.
		activity.mailEditText.setText("not an address");
		activity.mailDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(MailActivity.MAIL_DIALOG_INVALID_ADDRESS, ShadowToast.getTextOfLatestToast());

		activity.mailEditText.setText("someone@example.com");
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be put back after the offline case.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network the send is refused with a network-error toast, and the dialog
		// stays open for another try.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		activity.mailDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(MailActivity.MAIL_DIALOG_NETWORK_ERROR, ShadowToast.getTextOfLatestToast());
		assertTrue(activity.mailDialog.isShowing());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		activity.mailDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The request runs off the UI thread, so the click returns before it ends
		assertTrue(activity.mailDialog.isShowing());
		// Polls for about ten seconds and idles the looper each pass, so the posted success
		// handling can close the dialog.
		for (int i = 0; i < 1000 && activity.mailDialog.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(MailActivity.MAIL_DIALOG_SUCCESS, ShadowToast.getTextOfLatestToast());
		// The server appended the address once, with a trailing newline.
		assertEquals("someone@example.com\n", new String(Files.readAllBytes(addresses.toPath()), "UTF-8"));
		assertFalse(activity.mailDialog.isShowing());
		assertTrue(activity.isMailDialogHideFlagSet());
		// Once the flag is set, showMailDialogIfNotHidden returns false and shows nothing.
		assertFalse(activity.showMailDialogIfNotHidden());

		// "No, thanks" sets the flag too
		activity.getSharedPreferences("mail_preferences", 0).edit().clear().commit();
		// showMailDialog shows the dialog whatever the flag says, so the negative button can be
		// tested after the reset.
		activity.showMailDialog();
		activity.mailDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isMailDialogHideFlagSet());
	}
}
