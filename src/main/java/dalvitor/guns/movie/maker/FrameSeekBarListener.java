package dalvitor.guns.movie.maker;

import android.widget.SeekBar;

class FrameSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final FrameChooser frameChooser;

    FrameSeekBarListener(FrameChooser frameChooser) {
        this.frameChooser = frameChooser;
    }

    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        if (z) {
            this.frameChooser.startPosition = Math.min(i, this.frameChooser.seekLimit);
            this.frameChooser.updateProgress(this.frameChooser.startPosition);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
