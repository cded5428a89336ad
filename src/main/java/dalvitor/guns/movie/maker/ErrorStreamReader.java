/*
 * Drains a child process's stderr on its own thread, passing each line to an optional listener and
 * appending it with a newline to a shared StringBuilder, which FFmpegManager reads as the log
 * after joining this thread.
 */
package dalvitor.guns.movie.maker;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

class ErrorStreamReader implements Runnable
{
	private final Process process;
	private final LogLineListener listener;
	private final StringBuilder output;

	ErrorStreamReader(Process process, LogLineListener listener, StringBuilder output)
	{
		this.process = process;
		this.listener = listener;
		this.output = output;
	}

	@Override
	public void run()
	{
		BufferedReader stderr = new BufferedReader(new InputStreamReader(process.getErrorStream()));
		try
		{
			String line;
			while ((line = stderr.readLine()) != null)
			{
				if (listener != null)
					listener.onLine(line);
				output.append(line).append("\n");
			}
		}
		catch (IOException e)
		{
			// A read error ends the loop; lines already read stay in the output.
			Log.e("FFmpegManager", "Exception while reading from error stream: ", e);
		}
		finally
		{
			try
			{
				stderr.close();
			}
			catch (IOException e)
			{}
		}
	}
}
