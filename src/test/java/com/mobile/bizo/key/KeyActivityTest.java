/*
 * Tests the key-unlock dialog in two stages. First a local format check refuses a badly formed key
 * at once and keeps the dialog open. A well-formed key closes the dialog and goes to the key
 * server started by PlaceholderServer. The second test pins the format rule down directly through
 * isUnlockKeyMalformed.
 */
package com.mobile.bizo.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.mobile.bizo.common.ExampleLibraryActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.PlaceholderServer;

@RunWith(RobolectricTestRunner.class)
public class KeyActivityTest {

	@Test
	public void malformedKeyIsRefusedAtOnceAndAWellFormedOneByTheKeyServer() throws Exception {
		PlaceholderServer.start();
		ExampleLibraryActivity activity = Robolectric.buildActivity(ExampleLibraryActivity.class).setup().get();
		activity.showKeyUnlockDialog("exampleapp");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) shadowOf(dialog).getView();

		// The hyphen alone makes this key malformed, so it is refused at once and the dialog stays
		// open so the key can be corrected.
		input.setText("ABC-123");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(KeyActivity.MALFORMED_KEY_ERROR, ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		// The same characters without the hyphen pass the local check, so the dialog closes and
		// the key is sent to the server.
		input.setText("ABC123");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(dialog.isShowing());
		String refused = "Your key is incorrect or inactive.";
		// The server's answer arrives on a worker thread and is posted back, so each pass sleeps
		// and then idles the main looper, for about ten seconds at most.
		for (int i = 0; i < 1000 && !refused.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void keyMustBeNonEmptyAndAlphanumeric() {
		ExampleLibraryActivity activity = Robolectric.buildActivity(ExampleLibraryActivity.class).setup().get();
		// Null and empty keys are both malformed.
		assertTrue(activity.isUnlockKeyMalformed(null));
		assertTrue(activity.isUnlockKeyMalformed(""));
		// A space, an underscore or an accented letter each makes a key malformed.
		assertTrue(activity.isUnlockKeyMalformed("AB CD"));
		assertTrue(activity.isUnlockKeyMalformed("ABCD_1"));
		assertTrue(activity.isUnlockKeyMalformed("ABCDÉ"));
		// Mixed case is accepted.
		assertFalse(activity.isUnlockKeyMalformed("aBc123"));
		// Whitespace around the key is accepted, so the check must trim before testing the
		// characters.
		assertFalse(activity.isUnlockKeyMalformed(" ABC123\n"));
	}
}
