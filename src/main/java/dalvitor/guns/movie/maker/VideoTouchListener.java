/*
 * Toggles the example video on each touch down: pausing shows the overlay image and starting hides
 * it.
 */
package dalvitor.guns.movie.maker;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {
	final Dungeons dungeons;

	VideoTouchListener(Dungeons dungeons) {
		this.dungeons = dungeons;
	}

	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.dungeons.videoView.isPlaying()) {
				this.dungeons.videoView.pause();
				this.dungeons.overlayImage.setVisibility(View.VISIBLE);
			} else {
				this.dungeons.overlayImage.setVisibility(View.GONE);
				this.dungeons.videoView.start();
			}
		}
		// Every event is consumed, including moves and ups, so the view gets no other touch
		// handling.
		return true;
	}
}
