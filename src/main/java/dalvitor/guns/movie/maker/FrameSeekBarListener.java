/*
 * Turns user drags on the seek bar into a start position clamped to seekLimit and pushes it to
 * FrameChooser.updateProgress; programmatic progress changes are ignored.
 */
package dalvitor.guns.movie.maker;

import android.widget.SeekBar;

class FrameSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final FrameChooser frameChooser;

    FrameSeekBarListener(FrameChooser frameChooser) {
        this.frameChooser = frameChooser;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Example: with seekLimit 80, a drag to 95 stores 80.
            this.frameChooser.startPosition = Math.min(progress, this.frameChooser.seekLimit);
            this.frameChooser.updateProgress(this.frameChooser.startPosition);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
