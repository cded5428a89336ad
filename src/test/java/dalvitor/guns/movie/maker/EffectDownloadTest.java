/*
 * Checks how play on a free effect gets its zip and unpacks it. The zip is downloaded from a
 * placeholder mirror, or taken from the local zip file when its length equals the catalogue's
 * size; then it is unpacked into the effect's directory and the reward dialog opens. writeZip
 * builds the archive the unpacker expects. finish polls the screen's task until it is FINISHED
 * while draining the main looper, and rewardShown spots the reward dialog by its video button. The
 * served zip is deleted after each test so that no later download finds it.
 */
package dalvitor.guns.movie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.PlaceholderServer;

/** Effect 15 (free, 66 frames, a zip of 1241897 bytes) from its screen's play button. */
@RunWith(RobolectricTestRunner.class)
public class EffectDownloadTest {
	/**
	 * Where the placeholder server serves the effect's first mirror from. Each test either writes
	 * this file or leaves it missing.
	 */
	private final File served = new File(PlaceholderServer.root(), "mirror1.example/files/v127/expl15.zip");

	/** The effect's zip as the code reads it: frames expl_01.png.. and its sound, padded to a length if given. */
	private static void writeZip(File file, long length) throws Exception {
		// Creates the parent directories, since neither the mirror path nor the storage path need
		// exist yet.
		file.getParentFile().mkdirs();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
		for (int i = 1; i <= 66; i++) {
			zip.putNextEntry(new ZipEntry(String.format("expl_%02d.png", i)));
			// Each frame is a tiny but well-formed 2x2 PNG.
			ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB), "png", zip);
		}
		zip.putNextEntry(new ZipEntry("sound.m4a"));
		zip.write(new byte[64]);
		zip.close();
		// Length 0 keeps the archive at its natural size. A positive length pads or cuts the file
		// through setLength, which lets a test match the catalogue's zip size or serve a large
		// download.
		if (length > 0) {
			RandomAccessFile padded = new RandomAccessFile(file, "rw");
			padded.setLength(length);
			padded.close();
		}
	}

	/** Waits for the task that play started, then runs what it posted. */
	private static void finish(Dungeons dungeons) throws Exception {
		// The screen keeps its running task in a field, and a null task skips the loop. Up to 2000
		// polls run 10 ms apart, about 20 s, each draining the main looper so progress and
		// completion callbacks run.
		AsyncTask<?, ?, ?> task = (AsyncTask<?, ?, ?>) dungeons.task;
		for (int i = 0; i < 2000 && task != null && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One last drain runs what the task posted as it finished.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean rewardShown() {
		Dialog latest = ShadowDialog.getLatestDialog();
		// Only the reward dialog has the video button, so the progress and error dialogs never
		// count.
		return latest.isShowing() && latest.findViewById(R.id.video_button) != null;
	}

	@After
	public void removeServedZip() {
		served.delete();
	}

	@Test
	public void downloadsUnzipsAndOpensTheRewardDialog() throws Exception {
		PlaceholderServer.start();
		writeZip(served, 0);
		Dungeons dungeons = EffectScreenTest.open(15);
		dungeons.playButton.performClick();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// The progress maximum is the 66 frames plus 100, that is 166.
		assertEquals(66 + 100, progress.getMax());
		finish(dungeons);
		// After finishing, the progress dialog is closed, the first and last frames and the sound
		// are unpacked, and the zip is deleted.
		assertFalse(progress.isShowing());
		File dir = MovieStorage.getEffectDir(dungeons, 15);
		assertTrue(new File(dir, "expl_01.png").isFile());
		assertTrue(new File(dir, "expl_66.png").isFile());
		assertTrue(MovieStorage.getEffectSoundFile(dungeons, 15).isFile());
		assertFalse(MovieStorage.getEffectZipFile(dungeons, 15).exists());
		assertTrue(rewardShown());
	}

	@Test
	public void aZipOfTheExpectedSizeIsOnlyUnzipped() throws Exception {
		// No server is started: the local zip's length equals the catalogue's size, so it is
		// unpacked without any download.
		Dungeons dungeons = EffectScreenTest.open(15);
		File zip = MovieStorage.getEffectZipFile(dungeons, 15);
		writeZip(zip, MovieStorage.effectsById.get(15).getZipSize());
		dungeons.playButton.performClick();
		finish(dungeons);
		assertTrue(new File(MovieStorage.getEffectDir(dungeons, 15), "expl_66.png").isFile());
		assertFalse(zip.exists());
		assertTrue(rewardShown());
	}

	@Test
	public void aFailedDownloadShowsItsToast() throws Exception {
		PlaceholderServer.start();
		Dungeons dungeons = EffectScreenTest.open(15);
		// A zip of another size is not trusted: play downloads again, which the mirrors can't serve.
		File zip = MovieStorage.getEffectZipFile(dungeons, 15);
		writeZip(zip, 0);
		dungeons.playButton.performClick();
		finish(dungeons);
		// The failed download shows the connection toast and leaves neither the zip nor the effect
		// directory.
		assertEquals("Cannot download resources. Check your Internet connection", ShadowToast.getTextOfLatestToast());
		assertFalse(zip.exists());
		assertFalse(MovieStorage.getEffectDir(dungeons, 15).exists());
		assertFalse(rewardShown());
	}

	@Test
	public void cancelStopsTheDownload() throws Exception {
		PlaceholderServer.start();
		// Large enough that the cancel lands while the zip is still coming in.
		writeZip(served, 64 << 20);
		Dungeons dungeons = EffectScreenTest.open(15);
		dungeons.playButton.performClick();
		File zip = MovieStorage.getEffectZipFile(dungeons, 15);
		// Waits up to about 5 s for the download to create the local zip, so the cancel lands
		// mid-transfer.
		for (int i = 0; i < 5000 && !zip.exists(); i++) {
			Thread.sleep(1);
		}
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The progress dialog's negative button cancels. The task then removes the partial zip,
		// unpacks no frames, and shows no toast and no reward dialog.
		progress.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		finish(dungeons);
		assertFalse(progress.isShowing());
		assertFalse(zip.exists());
		assertFalse(new File(MovieStorage.getEffectDir(dungeons, 15), "expl_66.png").exists());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(rewardShown());
	}
}
