/*
 * Robolectric tests of the gallery screen. The gallery lists the thumbnails in the app's thumbs
 * folder and loads each into its cell in the background. It opens VideoPlayer on the matching
 * movie, offers to delete a thumbnail that has no movie, and refreshes when the player returns.
 * thumb and movie create files the way the app names them, and VideoPlayerTest reuses them.
 * openGallery reaches the gallery through the launcher's button, so the intent used is the app's
 * own.
 */
package dalvitor.guns.movie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode really encodes and decodes bitmaps, so a PNG written by thumb loads back as
 * a BitmapDrawable.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {
	private static GalleryActivity openGallery() {
		VideoEditor editor = Robolectric.buildActivity(VideoEditor.class).setup().get();
		editor.findViewById(R.id.open_gallery_button).performClick();
		Intent intent = shadowOf(editor).getNextStartedActivity();
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
		// Idling the main looper lets work the gallery posted during setup run before the test
		// looks at the grid.
		shadowOf(Looper.getMainLooper()).idle();
		return gallery;
	}

	/** A thumbnail as EditorTask names it, a PNG or, when bad, a few stray bytes. */
	static File thumb(String name, boolean bad) throws Exception {
		// The .jpg name is kept even for PNG data. The shared base name pairs a thumbnail with its
		// movie, e.g. video_1.jpg with video_1.mp4.
		File file = new File(MovieStorage.getThumbsDir(RuntimeEnvironment.getApplication()), name + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		if (bad) {
			// Three bytes that no image decoder can read, used for the failure path.
			out.write(new byte[] { 1, 2, 3 });
		} else {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		out.close();
		return file;
	}

	static File movie(String name) throws Exception {
		File file = new File(MovieStorage.getAppMoviesDir(), name + ".mp4");
		// The file is empty; only its name and presence matter to these tests.
		new FileOutputStream(file).close();
		return file;
	}

	/** Waits (bounded) for the thumbnail loader to set the cell's background. */
	private static View loadedCell(GridView grid) throws Exception {
		View cell = grid.getChildAt(0).findViewById(R.id.thumbnail);
		// At most 200 passes of 10 ms each, about 2 s. Each pass idles the main looper so that a
		// result the loader posted back can reach the cell.
		for (int i = 0; i < 200 && !(cell.getBackground() instanceof BitmapDrawable); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return cell;
	}

	@Test
	public void showsThumbsOpensPlayerAndRefreshesOnReturn() throws Exception {
		File thumb = thumb("video_1", false);
		File movie = movie("video_1");
		GalleryActivity gallery = openGallery();
		GridView grid = (GridView) gallery.findViewById(R.id.grid);
		// One thumbnail gives exactly one cell.
		assertEquals(1, grid.getAdapter().getCount());
		assertTrue(loadedCell(grid).getBackground() instanceof BitmapDrawable);

		// Clicks the first cell, at position 0.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent player = shadowOf(gallery).getNextStartedActivity();
		assertEquals(VideoPlayer.class.getName(), player.getComponent().getClassName());
		assertEquals(movie.getAbsolutePath(), player.getStringExtra("videopath"));

		// The player deleted the movie; back in the gallery the grid is empty and says so.
		movie.delete();
		thumb.delete();
		// receiveResult delivers the player's result to the gallery, which rebuilds its list from
		// the folders; with both files gone, the list is empty.
		shadowOf(gallery).receiveResult(player, Activity.RESULT_OK, null);
		assertEquals(0, grid.getAdapter().getCount());
		assertEquals(gallery.getString(R.string.no_creations), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orphanThumbIsOfferedForDeletion() throws Exception {
		File thumb = thumb("video_2", false);
		GalleryActivity gallery = openGallery();
		GridView grid = (GridView) gallery.findViewById(R.id.grid);
		// With no movie behind the thumbnail, the click starts nothing and shows a dialog instead.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(null, shadowOf(gallery).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the deletion the positive button set off.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(thumb.exists());
		assertEquals(0, grid.getAdapter().getCount());
	}

	@Test
	public void unreadableThumbIsReportedAsFailed() throws Exception {
		final File bad = thumb("video_3", true);
		final Object[] failed = new Object[1];
		// The loader is driven directly, with a callback that records the file when loading fails.
		new ImageLoader(RuntimeEnvironment.getApplication(), 1 << 20).loadAsync(bad, new LoadCallback() {
			public boolean shouldLoad(Object file) { return true; }
			public void onBitmapLoaded(Object file, Bitmap bitmap) {}
			// notify wakes the test thread waiting below; both sides hold the array's lock.
			public void onLoadFailed(Object file, Exception e) { synchronized (failed) { failed[0] = file; failed.notify(); } }
		});
		synchronized (failed) {
			// The null check comes first, so a callback that already ran is not missed; otherwise
			// the wait lasts at most 5 s.
			if (failed[0] == null) failed.wait(5000);
		}
		assertEquals(bad, failed[0]);
	}
}
