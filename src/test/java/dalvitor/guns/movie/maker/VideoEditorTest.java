/*
 * Robolectric tests of VideoEditor, the launcher screen. On opening it deletes a leftover recorded
 * movie and shows its background. Its five buttons lead to the effect list, the gallery, the about
 * screen, a web page and the rate dialog. The rate dialog's three buttons decide, through the
 * activity's hide flag, whether back shows the dialog again. The last test follows MusicManager's
 * static player across window focus, pause, another screen and destroy.
 */
package dalvitor.guns.movie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoEditorTest {
	@Test
	public void launcherShowsBackgroundAndItsFiveButtonsLeadOn() throws Exception {
		// A recorded movie left over from before; opening the launcher must delete it.
		File leftover = MovieStorage.getRecordedMovieFile(RuntimeEnvironment.getApplication());
		leftover.getParentFile().mkdirs();
		assertTrue(leftover.createNewFile());
		// The package manager is told a browser handles this page, so the view intent resolves;
		// the test then compares only the data of the intent the button starts.
		Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("http://developer.example/page"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(page, browser);

		VideoEditor activity = Robolectric.buildActivity(VideoEditor.class).setup().get();
		assertTrue(activity.getApplication() instanceof GunsMovieApp);
		assertTrue(activity.findViewById(R.id.root).getBackground() instanceof BitmapDrawable);
		assertFalse(leftover.exists());

		activity.findViewById(R.id.choose_effect_button).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChooseEffect.class.getName(), started.getComponent().getClassName());
		// The effect button goes straight to the horror genre rather than through GenreActivity.
		assertEquals("horror", started.getStringExtra("genre"));
		activity.findViewById(R.id.open_gallery_button).performClick();
		assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.open_about_activity_button).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.open_facebook_button).performClick();
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// The intent started by the facebook button must carry the page registered above.
		assertEquals(page.getData(), started.getData());
		activity.findViewById(R.id.open_rate_dialog_button).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void ratingOpensMarketPageAndHidesDialogFromBack() {
		VideoEditor activity = Robolectric.buildActivity(VideoEditor.class).setup().get();
		activity.findViewById(R.id.open_rate_dialog_button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button closes the dialog, opens the store page and sets the hide flag.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=dalvitor.guns.movie.maker", market.getDataString());
		assertTrue(activity.isHideFlagSet());

		// With the flag set, back must not show a new dialog; the latest dialog stays the one
		// already closed.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rateDialogOnBackLaterOnlyClosesNeverHides() {
		VideoEditor activity = Robolectric.buildActivity(VideoEditor.class).setup().get();
		// Without the flag, back shows the rate dialog instead of leaving at once.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
		// The neutral button closes the dialog and finishes the activity, leaving the flag clear
		// so the dialog returns next time.
		later.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(later.isShowing());
		assertTrue(activity.isFinishing());
		assertFalse(activity.isHideFlagSet());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A fresh activity shows a new dialog on back, since the neutral button left the flag
		// clear.
		activity = Robolectric.buildActivity(VideoEditor.class).setup().get();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog never = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(never != later && never.isShowing());
		// The negative button sets the flag and starts nothing.
		never.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isHideFlagSet());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void musicPlaysWhenShownKeepsOnForNextScreenStopsOnPauseAndIsReleased() {
		// MusicManager keeps its player in a static field that outlives an activity within one
		// JVM, so the test starts with none.
		MusicManager.release(); // a player left by an earlier test in this JVM
		// The shadow media player must know the raw music resource before it can prepare it; here
		// it has a 60000 ms length and a 0 ms preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://dalvitor.guns.movie.maker/" + R.raw.music),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		ActivityController<VideoEditor> controller = Robolectric.buildActivity(VideoEditor.class).setup();
		// Setup alone creates no player; window focus is what starts the music.
		assertNull(ReflectionHelpers.getStaticField(MusicManager.class, "player"));
		controller.windowFocusChanged(true);
		MediaPlayer player = ReflectionHelpers.getStaticField(MusicManager.class, "player");
		assertTrue(player.isPlaying());

		// Because the gallery is opened before the pause and stop, the music keeps playing.
		controller.get().findViewById(R.id.open_gallery_button).performClick();
		controller.pause().stop();
		assertTrue(player.isPlaying());
		// A pause with no new screen opened stops the music, and resuming starts it again.
		controller.start().resume();
		controller.pause();
		assertFalse(player.isPlaying());
		controller.resume();
		assertTrue(player.isPlaying());

		// Destroy releases the player and clears the static field.
		controller.pause().stop().destroy();
		assertNull(ReflectionHelpers.getStaticField(MusicManager.class, "player"));
	}
}
