/*
 * Static helpers that report the CPU count, the free bytes at a path and whether the platform is
 * Jelly Bean or newer.
 */
package dalvitor.guns.movie.maker;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.StatFs;

import java.io.File;

public class DeviceInfo
{
	public static int getCpuCount()
	{
		int numCpu = -1;
		
		try
		{
			// Any exception, including the one thrown when listFiles returns null, leaves the
			// result at -1.
			numCpu = new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter()).length;
		}
		catch(Exception e) {}
		
		return numCpu;
	}
	
	@SuppressLint("NewApi")
	public static long getFreeSpace(File freeSpaceFile)
	{
		StatFs stat = new StatFs(freeSpaceFile.getPath());
		
		long freeSpace;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
		{
			freeSpace = stat.getAvailableBytes();
		}
		else
		{
			long blockSize = stat.getBlockSize();
			int availableBlocks = stat.getAvailableBlocks();

			// The long block size widens the product to long, e.g. 1000 blocks of 4096 bytes gives
			// 4096000.
			freeSpace = availableBlocks * blockSize;
		}
		return freeSpace;
	}
	
	public static boolean hasJellyBean()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
}
