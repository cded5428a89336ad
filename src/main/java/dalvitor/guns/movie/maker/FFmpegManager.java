/*
 * Installs an ffmpeg binary from raw resources into the app's files directory and runs it as a
 * child process to probe, encode, overlay, concatenate and mix media. Each public operation builds
 * an argument list and calls runWithCheck, which first makes sure a working binary is present. It
 * then calls executeCommand, which collects stderr as the log and feeds each line to an optional
 * listener. Results come back as FFmpegResult with an InstallStatus, and probeMedia also parses
 * the log into a PointTransform.
 */
package dalvitor.guns.movie.maker;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegManager
{
	/**
	 * Progress is read from ffmpeg's stderr lines through FrameTimeParser, which passes the time=
	 * value to the given listener.
	 */
	public static LogLineListener wrapProgress(PositionChangeListener progressListener)
	{
		return new FrameTimeParser(progressListener);
	}

	/**
	 * Makes sure ffmpeg binary exists.
	 */
	public static InstallStatus checkFfmpegInstalled(Context context)
	{
		InstallStatus result = InstallStatus.INSTALL_ERROR;
		File ffmpegFile = getFfmpegFile(context);
		// An existing file is accepted without running it again.
		if (ffmpegFile.exists())
			result = InstallStatus.SUCCESS;
		else
		{
			CpuArchitecture arch = detectArchitecture();
			boolean isJellyBean = DeviceInfo.hasJellyBean();
			// When DeviceInfo.hasJellyBean() is true the fallback list is tried first, otherwise
			// the preferred list; e.g. ARM then tries ffmpeg_arm_pie before ffmpeg_arm. For X86
			// the x86 id is in both lists, so it can be copied and run twice.
			List<Integer> candidates = new ArrayList<>(isJellyBean ? arch.fallbackIds : arch.preferredIds);
			candidates.addAll(isJellyBean ? arch.preferredIds : arch.fallbackIds);

			for (int resourceId : candidates)
			{
				// A copy failure aborts at once and leaves no binary. A binary that copies but fails
				// -version is overwritten by the next candidate.
				if (copyRawResource(context, resourceId, ffmpegFile))
				{
					if (verifyFfmpeg(context))
					{
						result = InstallStatus.SUCCESS;
						break;
					}
				}
				else {
					ffmpegFile.delete();
					return InstallStatus.INSTALL_ERROR;
				}
			}

			// Reached only when every candidate copied but none passed -version; the last copy is
			// removed.
			if (result == InstallStatus.INSTALL_ERROR)
			{
				ffmpegFile.delete();
				result = InstallStatus.ARCHITECTURE_NOT_SUPPORTED;
			}
		}
		return result;
	}

	public static CpuArchitecture detectArchitecture()
	{
		// Examples: armv7l gives ARM, i686 gives X86, and aarch64 matches no prefix, so it gives
		// UNKNOWN.
		String osArch = System.getProperty("os.arch").toLowerCase(Locale.US);
		Log.i("FFmpegManager", "os.arch=" + osArch);
		if (osArch.startsWith("arm"))
			return CpuArchitecture.ARM;
		else if (osArch.startsWith("i686") || osArch.startsWith("x86") || osArch.startsWith("i386"))
			return CpuArchitecture.X86;
		else if (osArch.startsWith("mips"))
			return CpuArchitecture.MIPS;
		return CpuArchitecture.UNKNOWN;
	}

	private static boolean copyRawResource(Context context, int resId, File targetFile)
	{
		InputStream in = null;
		OutputStream out = null;
		boolean success = true;

		try
		{
			in = context.getResources().openRawResource(resId);
			out = new FileOutputStream(targetFile);
			copyStream(in, out);
		}
		catch (IOException e)
		{
			success = false;
		}
		finally
		{
			// If opening failed, the stream is null and the resulting exception is swallowed here.
			try
			{
				in.close();
			}
			catch (Exception e)
			{}

			try
			{
				out.close();
			}
			catch (Exception e)
			{}
		}

		if (success)
		{
			// The file must be executable because it is started directly by path, not through a
			// shell.
			targetFile.setExecutable(true);
		}

		return success;
	}

	/**
	 * Calls executeCommand directly rather than runWithCheck, which would call
	 * checkFfmpegInstalled again while installation is still in progress. A start failure yields
	 * exit code 31, so it counts as not working.
	 */
	private static boolean verifyFfmpeg(Context context)
	{
		List<String> cmd = new LinkedList<>();
		cmd.add(getFfmpegFile(context).getAbsolutePath());
		cmd.add("-version");

		FFmpegResult execResult = executeCommand(context, cmd, null);
		return execResult.exitCode == 0;
	}

	/**
	 * Copies bytes from input stream to output stream using a 10K buffer.
	 */
	public static void copyStream(InputStream in, OutputStream out) throws IOException
	{
		byte[] buf = new byte[10 * 1024];
		int len;
		while ((len = in.read(buf)) > 0)
			out.write(buf, 0, len);
	}


	/**
	 * Returns path to the ffmpeg binary file.
	 */
	private static File getFfmpegFile(Context context)
	{
		return new File(context.getFilesDir(), "ffmpeg");
	}

	private static String formatSeconds(float seconds)
	{
		// The US locale keeps a dot as the decimal separator; e.g. 2.5 becomes "2.5000".
		return String.format(Locale.US, "%.4f", seconds);
	}

	public static FFmpegResult probeMedia(Context context, String mediaFile)
	{
		/*
		Following is a sample output of ffmpeg -hide_banner -i 2.mp4:

		Input #0, mov,mp4,m4a,3gp,3g2,mj2, from '2.mp4':
		  Metadata:
		  ...
		  Duration: 00:00:16.20, start: 0.000000, bitrate: 5034 kb/s
		    Stream #0:0(eng): Video: h264 (High) (avc1 / 0x31637661), yuv420p(tv, bt709), 1280x720, 4922 kb/s, 28.01 fps, 28 tbr, 1k tbn, 2k tbc (default)
		    Metadata:
		    ...
		  ...
		    Metadata:
		    rotate          : 180    <--------------------------------------------------------
		  ...
		  Last message repeated 1 times
		    Stream #0:1(eng): Audio: aac (LC) (mp4a / 0x6134706D), 44100 Hz, stereo, fltp, 286 kb/s (default)
		    Metadata:
		  ...
		Unsupported codec with id 100108 for input stream 1
		Unsupported codec with id 100108 for input stream 2
		*/
		List<String> cmd = new LinkedList<>();
		cmd.add(getFfmpegFile(context).getAbsolutePath());
		cmd.add("-hide_banner");
		cmd.add("-i");
		cmd.add(mediaFile);

		// The result is marked SUCCESS further down, once data is set from ffmpeg's log, whatever
		// the exit code; a failed installation keeps its status.
		FFmpegResult execResult = runWithCheck(context, cmd, null);

		// OPERATION_ERROR is accepted because ffmpeg given only an input and no output exits
		// nonzero yet still prints the stream details parsed below.
		if (execResult.log != null && (execResult.getResult() == InstallStatus.SUCCESS || execResult.getResult() == InstallStatus.OPERATION_ERROR))
		{
			int rotation = 0;
			Float duration = null;

			// streamRegex matches any stream header and ends the rotation search at the next
			// stream; videoRegex matches only a video stream header.
			Pattern streamRegex = Pattern.compile("\\s*Stream #\\d+:\\d+(\\(\\w+\\)\\s*)*:\\s*");
			Pattern videoRegex = Pattern.compile("\\s*Stream #\\d+:\\d+(\\(\\w+\\)\\s*)*:\\s*Video");
			Pattern frameRegex = Pattern.compile(",\\s*(\\d+)x(\\d+)\\s*");
			Pattern rotationRegex = Pattern.compile("\\s*rotate\\s*:\\s*(\\-?\\d+)");
			Pattern durationRegex = Pattern.compile("\\s*Duration:\\s*(\\d+):(\\d+):(\\d+)(\\.\\d+)?,");

			try
			{
				boolean videoStreamFound = false;
				boolean rotationFound = false;
				String[] lines = execResult.log.split("\r?\n");

				Point size = null;
				for (String line : lines)
				{
					Matcher durationMatcher;
					// Only the first Duration line is used; e.g. "Duration: 00:00:16.20," gives 0,
					// 0, 16 and ".20", so 16.2 seconds.
					if (duration == null && (durationMatcher = durationRegex.matcher(line)).find())
					{
						int hours = Integer.parseInt(durationMatcher.group(1));
						int minutes = Integer.parseInt(durationMatcher.group(2));
						int seconds = Integer.parseInt(durationMatcher.group(3));
						float total = ((hours * 60) + minutes) * 60 + seconds;
						if (durationMatcher.group(4) != null)
							total += Float.parseFloat(durationMatcher.group(4));
						duration = total;
					}
					else if (!videoStreamFound)
					{
						// The first video stream line gives the size from its first ", WxH", e.g.
						// ", 1280x720," becomes Point(1280, 720); later streams are ignored.
						videoStreamFound = videoRegex.matcher(line).find();
						if (videoStreamFound)
						{
							Matcher frameRegexMatcher = frameRegex.matcher(line);
							if (frameRegexMatcher.find())
								size = new Point(Integer.parseInt(frameRegexMatcher.group(1)), Integer.parseInt(frameRegexMatcher.group(2)));
						}
					}
					else
					{
						// After the video stream, lines are searched for a rotate value until one
						// is found or another stream header starts, so a rotation from another
						// stream is not used.
						Matcher rotationMatcher = rotationRegex.matcher(line);
						rotationFound = rotationMatcher.find();
						if (rotationFound)
						{
							rotation = Integer.parseInt(rotationMatcher.group(1));
							break;
						}
						else if (streamRegex.matcher(line).find())
							break;
					}
				}
				// Size and duration stay null when their lines are absent, and rotation stays 0.
				execResult.setData(new PointTransform(size, rotation, duration));
			}
			catch (Exception e)
			{
				Log.e("FFmpegManager", "extractVideoInfo exception", e);
			}
		}

		// If parsing threw, data stays null and the status from runWithCheck is returned
		// unchanged.
		if (execResult.data != null)
			execResult.result = InstallStatus.SUCCESS;

		return execResult;
	}

	/**
	 * Reads the inputs from a concat list file; with copy true the streams are copied without
	 * re-encoding. Only the status is returned, not the log.
	 */
	public static InstallStatus concatVideos(Context context, File videoListFile, String outputFile, boolean copy,
	                                         LogLineListener linePrinter)
	{
		List<String> cmd = new LinkedList<>();
		cmd.add(getFfmpegFile(context).getAbsolutePath());
		cmd.add("-y");
		cmd.add("-f");
		cmd.add("concat");
		cmd.add("-i");
		cmd.add(videoListFile.getAbsolutePath());
		cmd.add("-strict");
		cmd.add("-2");
		cmd.add("-b:a");
		cmd.add("96k");
		if (copy)
		{
			cmd.add("-c");
			cmd.add("copy");
		}
		cmd.add(outputFile);

		FFmpegResult execResult = runWithCheck(context, cmd, linePrinter);
		return execResult.getResult();
	}

	/**
	 * Both inputs are scaled to resolution, the effect image input is delayed by effectOffset, and
	 * the effect is drawn over the movie from the top-left corner. The output is mpeg4 video at
	 * 2500k with no audio.
	 */
	public static FFmpegResult overlayEffect(Context context, String movieFile, float movieStart, float movieDur, String effectFilePattern,
	                                         int effectFirstNumber, float effectRate, float effectOffset, Point resolution,
	                                         Rotation movieRotation, Rotation effectRotation, boolean fullScreen, float frameRate,
	                                         String outputFile, LogLineListener linePrinter)
	{
		List<String> cmd = new LinkedList<>();
		cmd.add(getFfmpegFile(context).getAbsolutePath());
		cmd.add("-y");
		cmd.add("-ss");
		// -ss and -t before -i cut the movie to movieDur seconds starting at movieStart.
		cmd.add(formatSeconds(movieStart));
		cmd.add("-t");
		cmd.add(formatSeconds(movieDur));
		cmd.add("-i");
		cmd.add(movieFile);
		cmd.add("-framerate");
		cmd.add(formatSeconds(effectRate));
		cmd.add("-start_number");
		cmd.add(String.valueOf(effectFirstNumber));
		cmd.add("-i");
		cmd.add(effectFilePattern);
		cmd.add("-filter_complex");

		StringBuilder filterComplex = new StringBuilder();
		String movieRotationFilter = (movieRotation != Rotation.NONE) ? ",transpose=" + movieRotation.transpose : "";
		String effectRotationFilter = (effectRotation != Rotation.NONE) ? ",transpose=" + effectRotation.transpose : "";
		filterComplex.append(String.format(Locale.US, "[0:v] scale=%d:%d %s %s [sVideo]", resolution.x, resolution.y, movieRotationFilter, effectRotationFilter));
		// setpts adds effectOffset seconds to each effect timestamp; e.g. 1.5 writes
		// setpts=PTS+1.50/TB.
		filterComplex.append(String.format(Locale.US, ";[1:v] scale=%d:%d, setpts=PTS+%.2f/TB [eff]", resolution.x, resolution.y, effectOffset));
		// With fullScreen the output ends when the effect ends (endall); otherwise the movie
		// continues alone after the effect (pass).
		filterComplex.append(String.format(Locale.US, ";[sVideo][eff] overlay=0:0:eof_action=%s, setsar=1/1 [out]", fullScreen ? "endall" : "pass"));
		cmd.add(filterComplex.toString());

		cmd.add("-map");
		cmd.add("[out]");
		cmd.add("-strict");
		cmd.add("experimental");
		cmd.add("-c:v");
		cmd.add("mpeg4");
		cmd.add("-b:v");
		cmd.add("2500k");
		cmd.add("-r");
		cmd.add(formatSeconds(frameRate));
		cmd.add("-an");//no audio
		cmd.add(outputFile);

		return runWithCheck(context, cmd, linePrinter);
	}

	/**
	 * pattern is passed straight to -i, and ExtraMovieCreator passes a video file; the output is
	 * re-encoded to mpeg4 at the given size, rate and bitrate.
	 */
	public static FFmpegResult encodeFrames(Context context, String pattern, String outputFile, Point resolution, float rate, int bitrateKbps,
	                                        LogLineListener linePrinter)
	{
		/*
		ffmpeg
			-y
			-i 2.mp4
			-c:v mpeg4
			-s 800x600
			-r 10.000000
			-b:v 2000k
			-strict experimental
			test.mp4
		*/

		List<String> cmd = new LinkedList<>();
		cmd.add(getFfmpegFile(context).getAbsolutePath());
		cmd.add("-y");
		cmd.add("-i");
		cmd.add(pattern);
		cmd.add("-c:v");
		cmd.add("mpeg4");
		cmd.add("-s");
		cmd.add(String.format(Locale.US, "%dx%d", resolution.x, resolution.y));
		cmd.add("-r");
		cmd.add(formatSeconds(rate));
		cmd.add("-b:v");
		// The integer bitrate goes through formatSeconds, so 2000 becomes "2000.0000k".
		cmd.add(formatSeconds(bitrateKbps) + "k");
		cmd.add("-strict");
		cmd.add("experimental");
		cmd.add(outputFile);

		return runWithCheck(context, cmd, linePrinter);
	}

	public static FFmpegResult mixAudio(Context context, File jobVideoListFile, String jobVideoFileName, String effectAudioFileName, float volume01,
	                                    float audioOffsetSeconds, String finalFile, LogLineListener linePrinter)
	{
		// audio delay in milliseconds, at least 1
		int audioOffset = Math.max((int)(1000.0f * audioOffsetSeconds), 1);

		// Input 0, the concat list, supplies the video, which is copied as is; input 1 supplies
		// the movie audio and input 2 the effect audio.
		List<String> cmd = new LinkedList<>();
		cmd.add(getFfmpegFile(context).getAbsolutePath());
		cmd.add("-y");
		cmd.add("-f");
		cmd.add("concat");
		cmd.add("-i");
		cmd.add(jobVideoListFile.getAbsolutePath());
		cmd.add("-i");
		cmd.add(jobVideoFileName);
		cmd.add("-i");
		cmd.add(effectAudioFileName);

		cmd.add("-filter_complex");
		// Movie audio is scaled by volume01, and effect audio is delayed on its first two
		// channels. amix keeps the movie audio's length and apad pads it with silence, so
		// -shortest ends the output with the video. E.g. a 0.25 s offset gives adelay=250|250.
		cmd.add(String.format(Locale.US,
		    "[1:a]volume=%s[movieAud];[2:a]adelay=%d|%d[effAud];[movieAud][effAud]amix=duration=first[mixedAud];[mixedAud]apad[outAud]",
		    formatSeconds(volume01), audioOffset, audioOffset));
		cmd.add("-map");
		cmd.add("0:v");
		cmd.add("-map");
		cmd.add("[outAud]");
		cmd.add("-c:v");
		cmd.add("copy");
		cmd.add("-c:a");
		cmd.add("aac");
		cmd.add("-b:a");
		cmd.add("96k");
		cmd.add("-ar");
		cmd.add("44100");//audio frequency
		cmd.add("-strict");
		cmd.add("experimental");
		cmd.add("-shortest");
		cmd.add(finalFile);

		return runWithCheck(context, cmd, linePrinter);
	}

	/**
	 * Re-checks the installation on every call; if it is not SUCCESS, no process runs and the
	 * result carries that status with exit code 1 and an empty log.
	 */
	private static FFmpegResult runWithCheck(Context context, List<String> cmd, LogLineListener linePrinter)
	{
		FFmpegResult execResult;
		InstallStatus status = checkFfmpegInstalled(context);
		if (status != InstallStatus.SUCCESS)
			execResult = new FFmpegResult(cmd, "", 0, 1, status);
		else
		{
			execResult = executeCommand(context, cmd, linePrinter);

			execResult.setResult(execResult.exitCode == 0 ? InstallStatus.SUCCESS : InstallStatus.OPERATION_ERROR);
		}
		return execResult;
	}

	/**
	 * Only stderr is read, on a separate thread started right after the process, since ffmpeg
	 * writes its log and progress there; stdout is not consumed.
	 */
	private static FFmpegResult executeCommand(Context context, List<String> cmd, LogLineListener listener)
	{
		long start = System.nanoTime();
		StringBuilder errorOutput = new StringBuilder();

		ProcessBuilder processBuilder = new ProcessBuilder(cmd);
		Process process;
		try
		{
			process = processBuilder.start();
		}
		catch (IOException e)
		{
			Log.e("FFmpegManager", "IOException starting process", e);
			// A start failure returns the stack trace as the log, exit code 31 and no status.
			return new FFmpegResult(cmd, stackTraceToString(e), 0, 31);
		}

		// Read error stream in parallel
		Thread errorStreamReader = new Thread(new ErrorStreamReader(process, listener, errorOutput));
		errorStreamReader.start();

		// If the wait is interrupted, 15 remains as the exit code, which callers treat as failure.
		int exitResult = 15;
		try
		{
			exitResult = process.waitFor();
			// Joining the reader before building the result ensures errorOutput holds the full log
			// and is no longer being appended to.
			errorStreamReader.join();
		}
		catch (InterruptedException e)
		{
			Log.e("FFmpegManager", "Process interrupted!", e);
		}
		finally
		{
			process.destroy();
		}

		long end = System.nanoTime();
		return new FFmpegResult(cmd, errorOutput.toString(), (end - start) / 1000000000.0f, exitResult);
	}

	private static String stackTraceToString(Throwable e)
	{
		StringWriter out = new StringWriter();
		e.printStackTrace(new PrintWriter(out));
		return out.toString();
	}
}
