/*
 * When the example video finishes, shows the overlay image again, the same state
 * VideoTouchListener sets on pause.
 */
package dalvitor.guns.movie.maker;

import android.media.MediaPlayer;
import android.view.View;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	VideoCompletionListener(Dungeons dungeons) {
		this.dungeons = dungeons;
	}

	final Dungeons dungeons;

	public void onCompletion(MediaPlayer player) {
		this.dungeons.overlayImage.setVisibility(View.VISIBLE);
	}
}
