/*
 * Holds one ffmpeg run: the argument list, captured stderr log, running time in seconds and exit
 * code. It also carries a status that callers set or change after construction, and an optional
 * parsed payload.
 */
package dalvitor.guns.movie.maker;

import java.util.Arrays;
import java.util.List;

public class FFmpegResult
{
	public final List<String> command;
	public final String log;
	public final float runningTime;
	public final int exitCode;

	/**
	 * Null when built through the four-argument constructor, until runWithCheck or probeMedia
	 * assigns it.
	 */
	InstallStatus result;
	/**
	 * For probeMedia this holds the parsed PointTransform; otherwise it stays null.
	 */
	Object data;

	/**
	 * Leaves result null; executeCommand uses this form.
	 */
	public FFmpegResult(List<String> command, String log, float runningTime, int exitCode)
	{
		this(command, log, runningTime, exitCode, null);
	}

	public FFmpegResult(List<String> command, String log, float runningTime, int exitCode, InstallStatus result)
	{
		this.command = command;
		this.log = log;
		this.runningTime = runningTime;
		this.exitCode = exitCode;
		this.result = result;
	}

	public InstallStatus getResult()
	{
		return result;
	}

	public void setResult(InstallStatus result)
	{
		this.result = result;
	}

	public Object getData()
	{
		return data;
	}

	public void setData(Object data)
	{
		this.data = data;
	}

	@Override
	public String toString()
	{
		// Used for logging; the full log text is included.
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("command=").append(Arrays.toString(command.toArray())).append(" ; ");
		sb.append("log=").append(log).append(" ; ");
		sb.append("runningTime=").append(runningTime).append(" ; ");
		sb.append("exitCode=").append(exitCode).append(" ; ");
		sb.append("result=").append(result).append(" ; ");
		sb.append("data=").append(data);
		sb.append("}");
		return sb.toString();
	}
}
