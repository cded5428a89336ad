package dalvitor.guns.movie.maker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses ffmpeg progress lines and reports the time reached, with the previously reported time as
 * the second argument.
 */
class FrameTimeParser implements LogLineListener
{
	private final PositionChangeListener listener;
	private float lastTime;

	FrameTimeParser(PositionChangeListener listener)
	{
		this.listener = listener;
		this.lastTime = 0;
	}

	@Override
	public void onLine(String line)
	{
		if (line.startsWith("frame"))
		{
            /*
frame=  254 fps= 37 q=20.0 size=     176kB time=00:00:12.41 bitrate= 116.2kbits/
frame=  436 fps= 42 q=20.0 size=     283kB time=00:00:21.28 bitrate= 108.7kbits/s
frame=  602 fps= 44 q=20.0 size=     353kB time=00:00:29.37 bitrate=  98.5kbits/s
frame= 1377 fps= 48 q=20.0 size=    1195kB time=00:01:07.12 bitrate= 145.7kbits/s
             */
			String regex = "\\stime\\s*\\=\\s*(\\d+):(\\d\\d):(\\d\\d)\\.(\\d\\d)\\s";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(line);
			if (matcher.find())
			{
				int hour = Integer.parseInt(matcher.group(1));
				int minute = Integer.parseInt(matcher.group(2));
				int seconds = Integer.parseInt(matcher.group(3));
				int hundredths = Integer.parseInt(matcher.group(4));
				// The last group is hundredths: "time=00:01:07.12" gives 67.12 s. A trailing space
				// is required after the time.
				float time = ((hour * 60 + minute) * 60 + seconds) + hundredths / 100.0f;

				listener.onPositionChanged(time, lastTime);

				// The first call reports 0 as the previous time.
				lastTime = time;
			}
		}
	}
}
