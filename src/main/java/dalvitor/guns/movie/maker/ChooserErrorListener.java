package dalvitor.guns.movie.maker;

import android.media.MediaPlayer;
import android.util.Log;

class ChooserErrorListener implements MediaPlayer.OnErrorListener {
    final FrameChooser frameChooser;

    ChooserErrorListener(FrameChooser frameChooser) {
        this.frameChooser = frameChooser;
    }

    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        Log.e("FrameChooser", "VideoView error: what=" + i + ", extra=" + i2);
        this.frameChooser.finishWithError();
        return true;
    }
}
