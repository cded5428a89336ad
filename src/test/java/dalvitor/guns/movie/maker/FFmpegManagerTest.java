/*
 * Tests the ffmpeg wrapper: installing the raw binary into the files directory, probing media for
 * size, rotation, scale and duration, and parsing progress lines. The class also holds media
 * helpers that other tests import. They run the host's ffmpeg and ffprobe to make clips, rotated
 * copies and effect frames, and to read back durations and pixel colours. run is the single entry
 * to a process and fails the test on a non-zero exit. ffmpeg puts quiet, always-overwrite flags in
 * front of the given arguments.
 */
package dalvitor.guns.movie.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FFmpegManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** Runs a tool of Debian's ffmpeg package for a test's own media and returns what it writes to stdout. */
	static byte[] run(String... cmd) throws Exception {
		// stderr passes through to the test's own stderr, so only stdout is captured. Reading all
		// of it before waitFor keeps the child from blocking on a full pipe.
		Process process = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		byte[] out = process.getInputStream().readAllBytes();
		assertEquals(0, process.waitFor());
		return out;
	}

	static byte[] ffmpeg(String... args) throws Exception {
		// -v error limits ffmpeg's messages to errors, and -y overwrites an existing output file
		// without asking.
		List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
		cmd.addAll(Arrays.asList(args));
		return run(cmd.toArray(new String[0]));
	}

	/** A clip of a blue 64x48 picture, yellow in its 16x12 top left corner, with a tone, as the camera would give one. */
	static File clip(File file, int seconds) throws Exception {
		file.getParentFile().mkdirs();
		// Uses two lavfi inputs, a generated picture with the filled box and a sine tone of the
		// same length, encoded as mpeg4 video and aac audio.
		ffmpeg("-f", "lavfi", "-i", "color=blue:size=64x48:rate=21:duration=" + seconds + ",drawbox=w=16:h=12:color=yellow:t=fill", "-f", "lavfi", "-i",
				"sine=duration=" + seconds, "-c:v", "mpeg4", "-c:a", "aac", file.getPath());
		return file;
	}

	/** The clip with a display matrix; Debian's ffmpeg takes rotate=N as N degrees counterclockwise. */
	static File rotated(File clip, int rotate) throws Exception {
		File file = new File(clip.getParentFile(), "rotate" + rotate + ".mp4");
		// Stream copy keeps the frames as stored and changes only the rotate tag of the first
		// video stream.
		ffmpeg("-i", clip.getPath(), "-c", "copy", "-metadata:s:v:0", "rotate=" + rotate, file.getPath());
		return file;
	}

	/**
	 * An effect's frames and sound as its zip brings them: 66 frames of 16x16, transparent but for the
	 * top left quarter, which is red in frames 1-21, green in 22-42 and white in 43-66.
	 */
	static void effect(Context context, int id) throws Exception {
		MovieStorage.getEffectDir(context, id).mkdirs();
		String pattern = MovieStorage.getEffectFramePattern(context, id);
		// Each band is a colour, a first frame number and a frame count: 1-21, then 22-42 with 21
		// frames, then 43-66 with 24 frames, 66 frames in all, written through the storage's frame
		// pattern.
		String[][] bands = { { "red", "1", "21" }, { "green", "22", "21" }, { "white", "43", "24" } };
		for (String[] band : bands)
			ffmpeg("-f", "lavfi", "-i", "color=" + band[0] + ":size=8x8,format=rgba,pad=16:16:0:0:black@0", "-start_number", band[1],
					"-frames:v", band[2], pattern);
		ffmpeg("-f", "lavfi", "-i", "sine=frequency=880:duration=1", "-c:a", "aac", MovieStorage.getEffectSoundFile(context, id).getPath());
	}

	static float duration(File movie) throws Exception {
		// ffprobe prints the container duration alone, such as 4.0 and a newline, hence the trim.
		return Float.parseFloat(new String(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", movie.getPath())).trim());
	}

	/** The colour, of blue, red, green, white and yellow, nearest to the pixel (x, y) of a 64x48 movie's frame at a time. */
	static String color(File movie, float time, int x, int y) throws Exception {
		byte[] rgb = ffmpeg("-ss", String.valueOf(time), "-i", movie.getPath(), "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
		// rgb24 raw video is 3 bytes per pixel, row by row, over a width of 64; for example (24,
		// 18) starts at (18 * 64 + 24) * 3 = 3528.
		int i = (y * 64 + x) * 3;
		String[] names = { "blue", "red", "green", "white", "yellow" };
		int[][] colors = { { 0, 0, 255 }, { 255, 0, 0 }, { 0, 128, 0 }, { 255, 255, 255 }, { 255, 255, 0 } };
		String nearest = null;
		int best = Integer.MAX_VALUE;
		for (int c = 0; c < colors.length; c++) {
			// The distance is the sum of absolute channel differences, and & 255 reads each signed
			// byte as 0-255. On a tie the earlier colour in the list wins, since only a strictly
			// smaller distance replaces it.
			int d = 0;
			for (int k = 0; k < 3; k++)
				d += Math.abs((rgb[i + k] & 255) - colors[c][k]);
			if (d < best) {
				best = d;
				nearest = names[c];
			}
		}
		return nearest;
	}

	@Test
	public void installsTheRawBuildAndRunsIt() throws Exception {
		// The install copies the x86 raw build byte for byte into the files directory, as an
		// executable file named ffmpeg.
		assertEquals(InstallStatus.SUCCESS, FFmpegManager.checkFfmpegInstalled(context));
		File installed = new File(context.getFilesDir(), "ffmpeg");
		assertTrue(installed.canExecute());
		try (InputStream raw = context.getResources().openRawResource(R.raw.ffmpeg_x86)) {
			assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(installed.toPath()));
		}
		// Probing a 1 s clip succeeds, and its log carries ffmpeg's Duration line.
		FFmpegResult probe = FFmpegManager.probeMedia(context, clip(new File(context.getCacheDir(), "c.mp4"), 1).getPath());
		assertEquals(InstallStatus.SUCCESS, probe.getResult());
		assertTrue(probe.log, probe.log.contains("Duration: 00:00:01.00"));
	}

	@Test
	public void probeReadsSizeRotationAndDuration() throws Exception {
		File dir = context.getCacheDir();
		File plain = clip(new File(dir, "c.mp4"), 2);
		// A phone's portrait clip: stored landscape, to be turned 90 degrees clockwise.
		PointTransform portrait = (PointTransform) FFmpegManager.probeMedia(context, rotated(plain, 270).getPath()).getData();
		// The size is reported as stored, 64x48. A rotate tag of 270 yields rotation 90, a tag of
		// 90 yields 270, and an untagged clip yields 0.
		assertEquals(new Point(64, 48), portrait.point);
		assertEquals(90, portrait.rotation);
		assertEquals(2.0f, portrait.scale, 0.01f);
		assertEquals(270, ((PointTransform) FFmpegManager.probeMedia(context, rotated(plain, 90).getPath()).getData()).rotation);
		assertEquals(0, ((PointTransform) FFmpegManager.probeMedia(context, plain.getPath()).getData()).rotation);

		File text = new File(dir, "not_a_movie.mp4");
		Files.write(text.toPath(), "not a movie".getBytes());
		FFmpegResult unreadable = FFmpegManager.probeMedia(context, text.getPath());
		// A file that is not media still returns a transform, but with a null point.
		assertNull(((PointTransform) unreadable.getData()).point);
	}

	@Test
	public void frameTimeParserReportsEachTimeWithThePreviousOne() {
		final List<Float> reported = new ArrayList<>();
		// wrapProgress reads each line's time= value as seconds and reports it together with the
		// previously reported value, which starts at 0.
		LogLineListener parser = FFmpegManager.wrapProgress(new PositionChangeListener() {
			@Override
			public void onPositionChanged(float position, float previous) {
				reported.add(position);
				reported.add(previous);
			}
		});
		parser.onLine("frame=  254 fps= 37 q=20.0 size=     176kB time=00:00:12.41 bitrate= 116.2kbits/");
		// A line without frame= reports nothing, so the next report's previous value is still
		// 12.41, not 13.
		parser.onLine("size=      12kB time=00:00:13.00 bitrate=  96.0kbits/s speed=40x    ");
		parser.onLine("frame=   42 fps=0.0 q=2.0 Lsize=      43kB time=01:01:07.12 bitrate= 175.3kbits/s speed=20.1x    ");
		// 01:01:07.12 is 3600 + 60 + 7.12 = 3667.12 seconds.
		float[] expected = { 12.41f, 0f, 3667.12f, 12.41f };
		assertEquals(expected.length, reported.size());
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], reported.get(i), 0.001f);
	}
}
