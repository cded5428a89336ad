/*
 * Once the media player is prepared, reapplies FrameChooser's stored startPosition through
 * updateProgress, so a position chosen earlier takes effect.
 */
package dalvitor.guns.movie.maker;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final FrameChooser frameChooser;

    VideoPreparedListener(FrameChooser frameChooser) {
        this.frameChooser = frameChooser;
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        this.frameChooser.updateProgress(this.frameChooser.startPosition);
    }
}
