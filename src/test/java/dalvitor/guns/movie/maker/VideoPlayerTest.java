/*
 * Robolectric tests of VideoPlayer. The player plays the movie named by the videopath extra, hides
 * its controls after three seconds and replays after the end. It shares the file through a chooser
 * and deletes the movie together with its thumbnail. Back from a movie opened by the gallery only
 * finishes, while back from a freshly rendered movie reopens FrameChooser with the same effect and
 * clip.
 */
package dalvitor.guns.movie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
	/**
	 * setup runs create, start and resume, so playback has begun when this returns.
	 */
	private static VideoPlayer open(Intent intent) {
		return Robolectric.buildActivity(VideoPlayer.class, intent).setup().get();
	}

	private static Intent intent(File movie) {
		// As the gallery builds it (GalleryItemClickListener).
		return new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class).putExtra("videopath", movie.getAbsolutePath());
	}

	@Test
	public void playsControlsSharesAndDeletes() throws Exception {
		File thumb = GalleryActivityTest.thumb("video_5", false);
		File movie = GalleryActivityTest.movie("video_5");
		VideoPlayer player = open(intent(movie));
		// The test reads videoView, controlsContainer, videoContainer and playIcon directly as
		// fields of the player.
		assertEquals(movie.getAbsolutePath(), shadowOf(player.videoView).getVideoPath());
		assertTrue(player.videoView.isPlaying());

		// The controls hide after three seconds; a tap shows them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, player.controlsContainer.getVisibility());
		EffectScreenTest.tap(player.videoContainer);
		assertEquals(View.VISIBLE, player.controlsContainer.getVisibility());

		player.findViewById(R.id.pause_button).performClick();
		assertFalse(player.videoView.isPlaying());
		player.findViewById(R.id.stop_button).performClick();
		assertTrue(player.videoView.isPlaying());

		// At the end the play icon shows and a tap replays.
		shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
		assertEquals(View.VISIBLE, player.playIcon.getVisibility());
		// Pausing first shows that it is the tap itself that restarts playback.
		player.videoView.pause();
		EffectScreenTest.tap(player.videoContainer);
		assertTrue(player.videoView.isPlaying());
		assertEquals(View.GONE, player.playIcon.getVisibility());

		player.findViewById(R.id.share_button).performClick();
		Intent chooser = shadowOf(player).getNextStartedActivity();
		// Sharing wraps an ACTION_SEND intent in a chooser, with the movie passed as a file Uri in
		// EXTRA_STREAM.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(movie), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// Delete removes the movie and the thumbnail of the same name, then finishes the player.
		player.findViewById(R.id.del_button).performClick();
		assertFalse(movie.exists());
		assertFalse(thumb.exists());
		assertTrue(player.isFinishing());
	}

	@Test
	public void backReturnsToFrameChooserOnlyWhenAllowed() throws Exception {
		File movie = GalleryActivityTest.movie("video_6");
		VideoPlayer fromGallery = open(intent(movie));
		// Without allowframechoosing, back starts nothing and only finishes.
		fromGallery.onBackPressed();
		assertNull(shadowOf(fromGallery).getNextStartedActivity());
		assertTrue(fromGallery.isFinishing());

		// As FrameChooser.openVideoPlayer builds it when the effect fits.
		Intent intent = intent(movie).putExtra("allowframechoosing", true).putExtra("effectId", 15)
				.putExtra("source_video_filepath", "/sdcard/clip.mp4");
		// The effect id and source path must reach the reopened chooser unchanged.
		VideoPlayer player = open(intent);
		player.onBackPressed();
		Intent chooser = shadowOf(player).getNextStartedActivity();
		assertEquals(FrameChooser.class.getName(), chooser.getComponent().getClassName());
		assertEquals(15, chooser.getIntExtra("effectId", 0));
		assertEquals("/sdcard/clip.mp4", chooser.getStringExtra("source_video_filepath"));
		assertTrue(player.isFinishing());
	}
}
