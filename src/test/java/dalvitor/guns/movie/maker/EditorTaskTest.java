/*
 * Runs a whole render through the frame chooser. The effect's frames and sound and a recorded clip
 * are generated with the host's ffmpeg, play starts the render, and the result is checked in the
 * movies folder and the thumbnail directory. Media helpers come from FFmpegManagerTest: clip,
 * rotated and effect build inputs, while color and duration read the output back. openChooser and
 * awaitRender from FrameChooserTest open the screen and collect its progress values. The failure
 * test leaves the effect's frames out so that ffmpeg's overlay fails, then checks the error
 * dialog, the single crash report and the empty output.
 */
package dalvitor.guns.movie.maker;

import static dalvitor.guns.movie.maker.FFmpegManagerTest.clip;
import static dalvitor.guns.movie.maker.FFmpegManagerTest.color;
import static dalvitor.guns.movie.maker.FFmpegManagerTest.duration;
import static dalvitor.guns.movie.maker.FFmpegManagerTest.effect;
import static dalvitor.guns.movie.maker.FFmpegManagerTest.rotated;
import static dalvitor.guns.movie.maker.FrameChooserTest.EFFECT_ID;
import static dalvitor.guns.movie.maker.FrameChooserTest.awaitRender;
import static dalvitor.guns.movie.maker.FrameChooserTest.openChooser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.acra.ACRA;
import org.acra.ReportField;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class EditorTaskTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void rendersTheEffectOverTheClipIntoTheMoviesFolder() throws Exception {
		// Frames and sound for the chooser's effect. The sound's duration is handed to the shadow
		// retriever, which does not read it from the file.
		effect(app, EFFECT_ID);
		ShadowMediaMetadataRetriever.addMetadata(MovieStorage.getEffectSoundFile(app, EFFECT_ID).getPath(),
				MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
		// A clip filmed upside down: the app turns it, so that its top left corner comes out bottom right.
		File clip = rotated(clip(MovieStorage.getRecordedMovieFile(app), 3), 180);
		FrameChooser chooser = openChooser(clip, 3000);
		chooser.findViewById(R.id.play).performClick();
		Set<Integer> progress = awaitRender(chooser);

		// Exactly one movie is written, and the player is started with its path. A non-empty
		// thumbnail with the same name and a .jpg ending sits in the thumbs directory.
		File[] movies = MovieStorage.getAppMoviesDir().listFiles();
		assertEquals(1, movies.length);
		Intent player = shadowOf(chooser).getNextStartedActivity();
		assertEquals(movies[0].getPath(), player.getStringExtra("videopath"));
		assertTrue(new File(MovieStorage.getThumbsDir(app), movies[0].getName().replace(".mp4", ".jpg")).length() > 0);
		// The clip's 3 s, then the app's 1 s closing clip (asset extraMovie.mp4).
		assertEquals(4.0f, duration(movies[0]), 0.1f);
		// (24, 18) lies outside the 16x12 yellow corner, so it is blue in the source. In the
		// output at 0.5 s the effect's red first band covers that point, and (56, 42) shows the
		// yellow corner after the 180 degree turn.
		assertEquals("blue", color(clip, 0.5f, 24, 18));
		assertEquals("red", color(movies[0], 0.5f, 24, 18));
		assertEquals("yellow", color(movies[0], 0.5f, 56, 42));
		// The bar moves while the parts are made, and ends full.
		assertTrue(progress.toString(), progress.contains(100) && progress.stream().anyMatch(p -> p > 0 && p < 100));
	}

	@Test
	public void aFailedRenderShowsTheErrorAndSendsACrashReport() throws Exception {
		final List<String> reports = new ArrayList<>();
		// Records the stack trace of every report ACRA sends, so the test can count them.
		ACRA.getErrorReporter().addReportSender(report -> reports.add(report.get(ReportField.STACK_TRACE)));
		// No frames of the effect were unpacked, so ffmpeg has nothing to overlay. The effect lasts longer
		// than the clip, so the render starts at once.
		FrameChooser chooser = openChooser(clip(MovieStorage.getRecordedMovieFile(app), 2), 2000);
		// awaitRender returns once the render has ended, here in failure.
		awaitRender(chooser);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.final_error), shadowOf(dialog).getMessage().toString());
		assertEquals(1, reports.size());
		assertTrue(reports.get(0), reports.get(0).contains("OverlayExitException"));
		// The failed render leaves no movie behind.
		assertEquals(0, MovieStorage.getAppMoviesDir().listFiles().length);
		// Confirming the error dialog finishes the chooser once the click's posted work runs on
		// the main looper.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(chooser.isFinishing());
	}
}
