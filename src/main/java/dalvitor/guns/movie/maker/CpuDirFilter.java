/*
 * Lets a directory listing keep only directories named cpu followed by digits.
 */
package dalvitor.guns.movie.maker;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-core directories of /sys/devices/system/cpu/: cpu0, cpu1, ...
 */
class CpuDirFilter implements FileFilter
{
	@Override
	public boolean accept(File file)
	{
		// matches requires the whole name to fit, so cpufreq and cpuidle are rejected.
		return file.isDirectory() && Pattern.matches("cpu[0-9]+", file.getName());
	}
}
