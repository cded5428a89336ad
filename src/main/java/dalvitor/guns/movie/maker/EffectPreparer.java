/*
 * Extends an effect's numbered PNG frame sequence by symlinking repeats of its loop frames, and
 * copies a bundled transparent PNG into a frame slot. prepareEffect writes ln commands to a shell
 * script in the effect directory and runs it with sh. On exit code 0 it records the new last frame
 * number in private preferences keyed by effect id, so a later call that needs no more frames
 * returns at once.
 */
package dalvitor.guns.movie.maker;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class EffectPreparer
{
	private static SharedPreferences getEffectPrefs(Context context)
	{
		return context.getSharedPreferences("effects", Context.MODE_PRIVATE);
	}

	public static int getPreparedFrames(Context context, Effect effect)
	{
		// Returns 0 when the effect has never been prepared.
		return getEffectPrefs(context).getInt(String.valueOf(effect.getId()), 0);
	}

	private static void setPreparedFrames(Context context, Effect effect, int number)
	{
		// commit() writes synchronously, so the count is stored before prepareEffect returns.
		getEffectPrefs(context).edit().putInt(String.valueOf(effect.getId()), number).commit();
	}

	public static boolean prepareEffect(Context context, Effect effect, int maxRepeatLoopsCount)
	{
		EffectPrice effectPrice = effect.getPrice();
		int loopsCount = Math.min(effectPrice.maxLoops, maxRepeatLoopsCount);
		int gapLength = effectPrice.getLoopLength();
		// Example: loopStartFrame 10, loop length 5, 2 loops and last frame 30 give 10 links,
		// expl_31 to expl_40, pointing to expl_10 to expl_14 twice, and a target of 40.
		int gapCount = gapLength * loopsCount;
		BufferedWriter writer = null;
		boolean prepared = false;
		int lastFrameToCreateNumber = effect.getLastFrameNumber() + gapCount;

		Log.i("test", "maxRepeatLoopsCount=" + maxRepeatLoopsCount);
		Log.i("test", "lastFrameToCreateNumber=" + lastFrameToCreateNumber);
		Log.i("test", "lastPreparedFrameNumber=" + getPreparedFrames(context, effect));

		if (lastFrameToCreateNumber <= getPreparedFrames(context, effect))//already prepared
		{
			prepared = true;
		}
		else
		{
			File effectDir = MovieStorage.getEffectDir(context, effect.getId());
			File scriptFile = new File(effectDir, "script.sh");

			try
			{
				scriptFile.delete();

				writer = new BufferedWriter(new FileWriter(scriptFile));
				for (int g = 0; g < gapCount; g++)
				{
					writer.write(String.format(Locale.US, "ln -s expl_%d.png expl_%d.png", effectPrice.loopStartFrame + g % gapLength, effect.getLastFrameNumber() + 1 + g));
					writer.newLine();
				}
				writer.flush();
				// The writer is closed before sh runs so the whole script is on disk.
				try
				{writer.close();} catch (Exception e)
				{}

				Process process = Runtime.getRuntime().exec(new String[]{"sh", "script.sh"}, null, effectDir);
				process.waitFor();
				int exitValue = process.exitValue();
				// A failed run or any exception leaves prepared false and the stored count
				// unchanged.
				prepared = exitValue == 0;
				process.destroy();

				if (prepared)
					setPreparedFrames(context, effect, lastFrameToCreateNumber);
			}
			catch (Exception exception)
			{
				Log.e("EditorTask", "prepare effect exception", exception);
			}
		}

		return prepared;
	}

	public static File createTransparentFrame(Context context, Effect effect, int effectNumber)
	{
		// On any copy failure the method returns null instead of the file.
		File frame = new File(MovieStorage.getEffectDir(context, effect.getId()), "expl_" + effectNumber + ".png");

		InputStream in = null;
		OutputStream out = null;
		try
		{
			in = context.getResources().openRawResource(R.raw.transparent_frame);
			out = new FileOutputStream(frame);

			byte[] buf = new byte[10 * 1024];
			int len;
			while ((len = in.read(buf)) > 0)
				out.write(buf, 0, len);
		}
		catch (Exception e)
		{
			Log.e("EffectPreparer", "Exception while copying transparent frame", e);
			frame = null;
		}
		finally
		{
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

		return frame;
	}
}
