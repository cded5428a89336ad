/*
 * Covers AboutActivity's option rows and its hidden key check behind the logo. The option rows
 * each open a market page. A key entered from the logo goes to the key server, runs in an
 * AsyncTask behind a progress dialog and must be refused without unlocking anything. The second
 * test holds that task in a queue and recreates the activity. This shows that the task and its
 * dialog move to the new instance through retainedState and report there when they finish.
 */
package dalvitor.guns.movie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.PlaceholderServer;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
	/**
	 * The server's refusal text, shown as a toast in both tests.
	 */
	private static final String REFUSED = "Your key is incorrect or inactive.";

	@Before
	public void startKeyServer() throws Exception {
		// Runs before each test, so both key checks reach a server.
		PlaceholderServer.start();
	}

	private ActivityController<AboutActivity> launch() {
		// setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup();
	}

	private static void enterKey(AboutActivity activity) {
		// Tapping the logo opens the key dialog, whose view is the text field, and the positive
		// button starts the check.
		activity.findViewById(R.id.logo_image).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText("ABCD-1234");
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the click's posted work, so the progress dialog is showing when enterKey
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void optionsOpenMarketPagesAndLogoKeyCheckIsRefused() throws Exception {
		String[] pages = { "market://details?id=com.example.promoapp", "market://details?id=dalvitor.guns.movie.maker" };
		for (String page : pages) {
			ResolveInfo market = new ResolveInfo();
			market.activityInfo = new ActivityInfo();
			// Both pages get a resolving activity, so startActivity has a target for each VIEW
			// intent.
			market.activityInfo.packageName = "market";
			market.activityInfo.name = "market.Details";
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), market);
		}
		AboutActivity activity = launch().get();
		int[] options = { R.id.text_frame_text_one_container, R.id.text_frame_text_two_container, R.id.text_frame_text_three_container };
		for (int i = 0; i < options.length; i++) {
			activity.findViewById(options[i]).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			// Math.min(i, 1) maps the options to pages 0, 1 and 1: the first option opens the
			// promo app and the last two open this app's own page.
			assertEquals(pages[Math.min(i, 1)], started.getDataString());
		}

		enterKey(activity);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// The check runs on AsyncTask's serial executor, which is awaited here before its result
		// is delivered on the main looper.
		GalleryMigrationTaskTest.awaitSerialTasks();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(progress.isShowing());
		assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
		// A refused key must leave "all_effects_bought" false and add no per-effect unlocks.
		assertFalse(activity.getSharedPreferences("preferences", 0).getBoolean("all_effects_bought", false));
		assertTrue(activity.getSharedPreferences("unlocked_effects_preferences", 0).getAll().isEmpty());
	}

	@Test
	public void keyCheckSurvivesConfigurationChange() throws Exception {
		List<Runnable> queued = new ArrayList<Runnable>();
		// Tasks are only queued here and not run, so the check stays in flight while the activity
		// is recreated.
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		ActivityController<AboutActivity> controller = launch();
		enterKey(controller.get());
		// Exactly one task, the key check, was queued.
		assertEquals(1, queued.size());

		AboutActivity before = controller.get();
		controller.recreate();
		AboutActivity after = controller.get();
		assertNotSame(before, after);
		// The running task is handed to the new instance through retainedState, and the progress
		// dialog moves from the old instance to the new one.
		assertTrue(after.retainedState instanceof VerifierTask);
		assertFalse(before.adController.dialog.isShowing());
		assertTrue(after.adController.dialog.isShowing());

		// The queued work is run on its own thread, awaited for up to 20 seconds, and its result
		// is then posted to the new activity by idling.
		Thread worker = new Thread(queued.get(0));
		worker.start();
		worker.join(20000);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(after.adController.dialog.isShowing());
		assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
		// retainedState is cleared once the task has reported.
		assertNull(after.retainedState);
	}
}
