/*
 * Maps each CPU family to two ordered lists of raw ffmpeg binary resource ids, which FFmpegManager
 * tries in turn until one runs.
 */
package dalvitor.guns.movie.maker;

import java.util.Arrays;
import java.util.List;

enum CpuArchitecture
{
	ARM(new Integer[]{ R.raw.ffmpeg_arm }, new Integer[]{ R.raw.ffmpeg_arm_pie }),
	/**
	 * X86 also lists an ARM build, which is tried when the x86 binary fails to run.
	 */
	X86(new Integer[]{ R.raw.ffmpeg_x86, R.raw.ffmpeg_arm }, new Integer[]{ R.raw.ffmpeg_x86, R.raw.ffmpeg_arm_pie }),
	MIPS(new Integer[]{ R.raw.ffmpeg_arm }, new Integer[]{ R.raw.ffmpeg_arm_pie }),
	UNKNOWN(new Integer[]{ R.raw.ffmpeg_arm, R.raw.ffmpeg_x86 }, new Integer[]{ R.raw.ffmpeg_arm_pie, R.raw.ffmpeg_x86 });

	public final List<Integer> preferredIds;
	public final List<Integer> fallbackIds;

	CpuArchitecture(Integer[] preferredIds, Integer[] fallbackIds)
	{
		this.preferredIds = Arrays.asList(preferredIds);
		this.fallbackIds = Arrays.asList(fallbackIds);
	}
}
