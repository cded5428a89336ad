/*
 * Robolectric tests of GalleryMigrationTask. The task moves movies from a legacy SampleMovieMaker
 * folder on external storage into the app's movies folder and makes a thumbnail for any moved
 * movie that lacks one. It deletes the legacy folder only when no movie is left in it. The task
 * runs as an AsyncTask, so each test waits on the serial executor before checking the folders.
 */
package dalvitor.guns.movie.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class GalleryMigrationTaskTest {
	/**
	 * The legacy folder holds Gallery for movies and Thumb for their thumbnails.
	 */
	private final File legacy = new File(Environment.getExternalStorageDirectory(), "SampleMovieMaker");

	static void awaitSerialTasks() throws Exception {
		// A no-op is queued behind the migration. The serial executor runs one task at a time in
		// order, so when this one completes, every earlier task has too. get throws
		// TimeoutException after 20 s.
		FutureTask<Void> after = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		after.get(20, TimeUnit.SECONDS);
	}

	private static String[] sorted(String[] names) {
		// File.list returns names in no set order, so they are sorted before comparing.
		Arrays.sort(names);
		return names;
	}

	@Test
	public void startMovesLegacyMoviesAndMakesMissingThumbs() throws Exception {
		new File(legacy, "Gallery").mkdirs();
		new File(legacy, "Thumb").mkdirs();
		assertTrue(new File(legacy, "Gallery/movie1.mp4").createNewFile());
		assertTrue(new File(legacy, "Gallery/movie2.mp4").createNewFile());
		assertTrue(new File(legacy, "Thumb/movie1.jpg").createNewFile());
		File moved2 = new File(MovieStorage.getAppMoviesDir(), "movie2.mp4");
		// The frame is registered under the path movie2 will have after the move, so its thumbnail
		// can only be made from the moved file.
		ShadowMediaMetadataRetriever.addFrame(moved2.getAbsolutePath(), 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

		// Launching the launcher screen is what starts the migration here.
		Robolectric.buildActivity(VideoEditor.class).setup();
		awaitSerialTasks();
		assertFalse(legacy.exists());
		assertArrayEquals(new String[] { "movie1.mp4", "movie2.mp4" }, sorted(MovieStorage.getAppMoviesDir().list()));
		File thumbs = MovieStorage.getThumbsDir(RuntimeEnvironment.getApplication());
		assertArrayEquals(new String[] { "movie1.jpg", "movie2.jpg" }, sorted(thumbs.list()));
		// movie2's thumbnail was built from the registered frame, so it has bytes; movie1.jpg came
		// from the legacy Thumb folder.
		assertTrue(new File(thumbs, "movie2.jpg").length() > 0);
	}

	@Test
	public void legacyFolderIsRemovedOnlyOnceNoMovieIsLeftInIt() throws Exception {
		// A movie that can't be moved (its new name is taken by a folder) keeps the legacy folder
		File unmoved = new File(legacy, "Gallery/movie3.mp4");
		new File(legacy, "Gallery").mkdirs();
		assertTrue(unmoved.createNewFile());
		File taken = new File(MovieStorage.getAppMoviesDir(), "movie3.mp4");
		// A folder that has a child cannot be replaced by a rename, so moving movie3 fails.
		assertTrue(new File(taken, "inside").mkdirs());
		new GalleryMigrationTask(RuntimeEnvironment.getApplication()).execute();
		awaitSerialTasks();
		assertTrue(unmoved.exists());

		unmoved.delete();
		new File(taken, "inside").delete();
		taken.delete();
		// Removes any thumbnail the first run made for movie3, so the emptiness checks below hold.
		new File(MovieStorage.getThumbsDir(RuntimeEnvironment.getApplication()), "movie3.jpg").delete();
		// A second run, with the blocker gone, finds nothing left to move and removes the legacy
		// folder.
		new GalleryMigrationTask(RuntimeEnvironment.getApplication()).execute();
		awaitSerialTasks();
		assertFalse(legacy.exists());
		assertEquals(0, MovieStorage.getAppMoviesDir().list().length);
		assertEquals(0, MovieStorage.getThumbsDir(RuntimeEnvironment.getApplication()).list().length);
	}
}
