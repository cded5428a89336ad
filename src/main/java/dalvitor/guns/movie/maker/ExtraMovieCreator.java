/*
 * Produces a bundled sample video re-encoded to a requested frame size, and reuses it when a
 * matching copy exists. createExtraMovie copies the asset to storage, finds its length, and
 * encodes it through FFmpegManager while reporting fractional progress. It sets a preferences flag
 * only on success. getExtraMovieFile trusts the converted file only when that flag is set and
 * ffmpeg probing reports the requested size.
 */
package dalvitor.guns.movie.maker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ExtraMovieCreator
{
	private static SharedPreferences getExtraMoviePrefs(Context context)
	{
		return context.getSharedPreferences("extraMoviePreferences", Context.MODE_PRIVATE);
	}

	private static boolean isExtraMovieConverted(Context context)
	{
		return getExtraMoviePrefs(context).getBoolean("extraMovieConverted", false);
	}

	private static void setExtraMovieConverted(Context context, boolean converted)
	{
		getExtraMoviePrefs(context).edit().putBoolean("extraMovieConverted", converted).commit();
	}

	public static File getExtraMovieFile(Context context, Point size)
	{
		File convertedFile = null;

		// Any failure while probing, including a null probe result, is swallowed and yields null.
		if (isExtraMovieConverted(context))
		{
			try
			{
				File file = getConvertedFile(context);
				PointTransform extraFileInfo = probeVideoInfo(context, file);
				if (extraFileInfo.point.equals(size))
					convertedFile = file;
			}
			catch (Throwable e)
			{}
		}

		return convertedFile;
	}

	private static File getConvertedFile(Context context)
	{
		return new File(MovieStorage.getInternalFilesDir(context), "convertedExtraMovie.mp4");
	}

	public static File createExtraMovie(Context context, Point size, float rate, int bitrateKbps, ProgressCallback progressCallback)
	{
		// Clearing the flag first means an interrupted or failed run is never reported as
		// converted later.
		setExtraMovieConverted(context, false);

		File sourceFile = copyExtraMovieAsset(context);
		File convertedFile = null;

		if (sourceFile != null)
		{
			convertedFile = getConvertedFile(context);

			// Duration 1 remains if the metadata read fails and the probe gives no value.
			float duration = 1;
			try
			{
				duration = readDurationSeconds(sourceFile);
			}
			catch (Exception e)
			{
				// Falls back to the scale field of ffmpeg's probe result when the retriever fails.
				PointTransform sourceFileSpec = probeVideoInfo(context, sourceFile);
				if (sourceFileSpec != null && sourceFileSpec.scale != null)
					duration = sourceFileSpec.scale;
			}

			// ScaledProgressListener turns ffmpeg's reported time into a fraction of duration,
			// e.g. time 8 s of 16 s gives 0.5.
			FFmpegResult result = FFmpegManager.encodeFrames(context, sourceFile.getAbsolutePath(), convertedFile.getAbsolutePath(), size, rate, bitrateKbps,
					FFmpegManager.wrapProgress(new ScaledProgressListener(duration, progressCallback)));
			Log.i("createExtraMovie", "convertResult=" + result.getResult());
			if (result.getResult() != InstallStatus.SUCCESS)
			{
				// A failed encode's partial output is deleted and null is returned.
				convertedFile.delete();
				convertedFile = null;
				Log.e("createExtraMovie", "convertError=" + result.log);
			}
			else
				setExtraMovieConverted(context, true);
		}

		return convertedFile;
	}

	private static PointTransform probeVideoInfo(Context context, File videoFile)
	{
		PointTransform spec = null;
		FFmpegResult result = FFmpegManager.probeMedia(context, videoFile.getAbsolutePath());
		if (result.getResult() == InstallStatus.SUCCESS)
			spec = (PointTransform)result.getData();
		return spec;
	}

	private static float readDurationSeconds(File movieFile) throws IOException
	{
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		float seconds;
		try
		{
			retriever.setDataSource(movieFile.getAbsolutePath());
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// The retriever reports milliseconds, so "16200" becomes 16.2 s; a missing value makes
			// parseInt throw, which sends the caller to its fallback.
			seconds = Integer.parseInt(duration) / 1000.0f;
		}
		finally
		{
			retriever.release();
		}
		return seconds;
	}

	private static File copyExtraMovieAsset(Context context)
	{
		InputStream in = null;
		OutputStream out = null;
		boolean copied = false;
		try
		{
			in = context.getAssets().open("extraMovie.mp4");
			// Overwrites the storage copy on every call.
			out = new FileOutputStream(MovieStorage.getExtraMovieFile(context).getAbsolutePath());
			byte[] buf = new byte[10 * 1024];

			int count = in.read(buf);
			while (count != -1)
			{
				out.write(buf, 0, count);
				count = in.read(buf);
			}
			out.flush();
			copied = true;
		}
		catch (Exception e)
		{
			copied = false;
		}
		finally
		{
			if (in != null)
				try
				{
					in.close();
				}
				catch (IOException e)
				{}

			if (out != null)
				try
				{
					out.close();
				}
				catch (IOException e)
				{}
		}
		// Null means the asset could not be opened or copied fully.
		return copied ? MovieStorage.getExtraMovieFile(context) : null;
	}
}
