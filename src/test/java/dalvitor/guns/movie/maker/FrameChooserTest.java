/*
 * Robolectric tests of FrameChooser, the screen where the start of an effect in a recorded clip is
 * chosen before the effect is rendered into it. openChooser gives the shadow
 * MediaMetadataRetriever the clip's length and a first frame, then launches the activity with the
 * effect's extras. awaitRender pumps the main looper until isExtracting turns false. The first
 * test moves the seek bar, presses play, and checks the VideoPlayer intent and pixel colors
 * sampled from the rendered movie through FFmpegManagerTest's helpers. The second test covers the
 * rotation warning and two kinds of unreadable clip, each of which makes the chooser finish
 * without a render.
 */
package dalvitor.guns.movie.maker;

import static dalvitor.guns.movie.maker.FFmpegManagerTest.clip;
import static dalvitor.guns.movie.maker.FFmpegManagerTest.color;
import static dalvitor.guns.movie.maker.FFmpegManagerTest.duration;
import static dalvitor.guns.movie.maker.FFmpegManagerTest.effect;
import static dalvitor.guns.movie.maker.FFmpegManagerTest.rotated;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FrameChooserTest {
	static final int EFFECT_ID = 15; // 66 frames: 2640 ms at the chooser's 25 fps

	/**
	 * Opens the chooser as the effect screen does; the platform's retriever (a Robolectric host part) is
	 * told the clip's length and first frame.
	 */
	static FrameChooser openChooser(File clip, int durationMs) {
		// The retriever reports durationMs for this path, and the seek bar's limit is derived from
		// it (4000 - 2640 = 1360 in the first test). The tests pass the same length the clip was
		// written with.
		ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
		// Without a frame registered at this path, the chooser finishes at once, as the frameless
		// case in the second test shows.
		ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, FrameChooser.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("effectId", EFFECT_ID)
				.putExtra("minimalLength", 8).putExtra("source_video_filepath", clip.getPath());
		// setup() takes the activity through create, start and resume, so whatever the chooser
		// checks on opening (rotation, readability) has already happened when this returns.
		return Robolectric.buildActivity(FrameChooser.class, intent).setup().get();
	}

	/** Runs the main looper message by message until the render ends; returns the progress values shown. */
	static Set<Integer> awaitRender(FrameChooser chooser) throws InterruptedException {
		ProgressBar bar = (ProgressBar) chooser.findViewById(R.id.exportProgress);
		Set<Integer> shown = new TreeSet<>();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// A two-minute cap, so that a stalled render fails the assert below instead of hanging the
		// test.
		long end = System.currentTimeMillis() + 120000;
		while (chooser.isExtracting() && System.currentTimeMillis() < end) {
			// An idle looper does not end the loop, because the render's background work may still
			// post a message; running one task at a time lets the bar be sampled between updates.
			if (looper.isIdle())
				Thread.sleep(10);
			else
				looper.runOneTask();
			// The TreeSet keeps each progress value once, in ascending order.
			shown.add(bar.getProgress());
		}
		assertFalse("render still running", chooser.isExtracting());
		return shown;
	}

	@Test
	public void seekBarChoosesWhereTheEffectStartsAndPlayRendersIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		effect(app, EFFECT_ID);
		// The clip is written where the app keeps its recorded movie, and the retriever is told
		// 4000 ms to match clip(..., 4).
		FrameChooser chooser = openChooser(clip(MovieStorage.getRecordedMovieFile(app), 4), 4000);
		// Nothing renders until play is pressed.
		assertFalse(chooser.isExtracting());

		// The start can go no later than 1.36 s, which leaves room for the effect; 0.5 s is chosen.
		SeekBar seekBar = (SeekBar) chooser.findViewById(R.id.seekBar);
		// The listener is called directly with fromUser true, as a drag would call it. 3000 is
		// past the limit 4000 - 2640 = 1360, so the bar is pulled back to 1360.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 3000, true);
		assertEquals(1360, seekBar.getProgress());
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 500, true);
		assertEquals(500, seekBar.getProgress());
		// Secondary progress marks where the effect ends: 500 + 2640 = 3140.
		assertEquals(3140, seekBar.getSecondaryProgress());
		// The video view is moved to the chosen start.
		assertEquals(500, ((VideoView) chooser.findViewById(R.id.videoView)).getCurrentPosition());

		chooser.findViewById(R.id.play).performClick();
		// The loading layout shows as soon as play is pressed, before any render step runs.
		assertEquals(View.VISIBLE, chooser.findViewById(R.id.loadingLayout).getVisibility());
		awaitRender(chooser);

		// The render ends by opening the player on the new movie, with frame choosing allowed so
		// that back leads to the chooser again.
		Intent player = shadowOf(chooser).getNextStartedActivity();
		assertEquals(VideoPlayer.class.getName(), player.getComponent().getClassName());
		assertTrue(player.getBooleanExtra("allowframechoosing", false));
		assertEquals(EFFECT_ID, player.getIntExtra("effectId", 0));
		// The effect's 66 frames run from 0.5 s to 3.64 s on through the parts the clip was split into;
		// the clip goes on after it, then the app's 1 s closing clip.
		File movie = new File(player.getStringExtra("videopath"));
		// 4 s of clip plus 1 s of closing clip gives 5 s, with 0.1 s of slack.
		assertEquals(5.0f, duration(movie), 0.1f);
		// All five samples are taken at pixel (24, 18). At 0.25 s (before the chosen start) and
		// 3.85 s (after the effect's end) the clip's own color shows, while the three middle times
		// fall inside the effect.
		String[] colors = { "blue", "red", "green", "white", "blue" };
		float[] times = { 0.25f, 1.0f, 2.0f, 3.1f, 3.85f };
		for (int i = 0; i < times.length; i++)
			assertEquals("at " + times[i] + " s", colors[i], color(movie, times[i], 24, 18));
		// At 3.1 s a pixel further into the picture still shows the clip, so the effect's frame
		// there covers only part of the picture.
		assertEquals("blue", color(movie, 3.1f, 56, 40));
	}

	@Test
	public void rotationWarningCanCancelAndAnUnreadableClipFinishesWithItsError() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Landscape pixels that are to be turned by a quarter: the chooser warns, and cancel leaves.
		FrameChooser chooser = openChooser(rotated(clip(new File(app.getCacheDir(), "c.mp4"), 3), 90), 3000);
		// The rotation warning is already the latest dialog when opening returns.
		AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.rotation_title), shadowOf(warning).getTitle().toString());
		warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling runs what the click posted, which lets the activity finish.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(chooser.isFinishing());

		File text = new File(app.getCacheDir(), "text.mp4");
		Files.write(text.toPath(), "not a movie".getBytes());
		// With this exception registered, setting the text file as the retriever's source fails,
		// even though openChooser below still registers a length and a frame for it.
		ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(text.getPath()), new IllegalArgumentException());
		FrameChooser unreadable = openChooser(text, 0);
		// The chooser shows its error toast and finishes; the check on files/videos shows it never
		// began a render.
		assertEquals(app.getString(R.string.error_frame_chooser), ShadowToast.getTextOfLatestToast());
		assertTrue(unreadable.isFinishing());
		assertFalse("a render was set up", new File(app.getFilesDir(), "videos").exists());

		// A clip with a length but no frame leaves too, with no render, though the effect is longer
		File frameless = new File(app.getCacheDir(), "frameless.mp4");
		Files.write(frameless.toPath(), "no frame".getBytes());
		ShadowMediaMetadataRetriever.addMetadata(frameless.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
		// The intent is built by hand because openChooser would register a frame. It also leaves
		// out minimalLength and the clear-top flag.
		Intent intent = new Intent(app, FrameChooser.class).putExtra("effectId", EFFECT_ID).putExtra("source_video_filepath", frameless.getPath());
		FrameChooser noFrame = Robolectric.buildActivity(FrameChooser.class, intent).setup().get();
		assertTrue(noFrame.isFinishing());
		assertFalse("a render was set up", new File(app.getFilesDir(), "videos").exists());
	}
}
