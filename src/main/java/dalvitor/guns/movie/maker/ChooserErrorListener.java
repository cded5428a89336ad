/*
 * Logs a media error from the video view and ends the FrameChooser through finishWithError.
 */
package dalvitor.guns.movie.maker;

import android.media.MediaPlayer;
import android.util.Log;

class ChooserErrorListener implements MediaPlayer.OnErrorListener {
    final FrameChooser frameChooser;

    ChooserErrorListener(FrameChooser frameChooser) {
        this.frameChooser = frameChooser;
    }

    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.e("FrameChooser", "VideoView error: what=" + what + ", extra=" + extra);
        this.frameChooser.finishWithError();
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
