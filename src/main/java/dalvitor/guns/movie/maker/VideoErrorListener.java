/*
 * Logs example-video playback errors; returning true marks the error as handled, so MediaPlayer
 * does not go on to call the completion listener.
 */
package dalvitor.guns.movie.maker;

import android.media.MediaPlayer;
import android.util.Log;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final Dungeons dungeons;

	VideoErrorListener(Dungeons dungeons) {
		this.dungeons = dungeons;
	}

	public boolean onError(MediaPlayer player, int what, int extra) {
		Log.e("Dungeons", "Error while playing example video, what=" + what
				+ ", extra=" + extra);
		return true;
	}
}
