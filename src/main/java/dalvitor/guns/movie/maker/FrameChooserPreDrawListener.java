/*
 * One-shot pre-draw hook. It unregisters itself before calling scaleThumb, so the scaling runs
 * once, after layout has sized the seek bar; returning true lets that frame draw.
 */
package dalvitor.guns.movie.maker;

import android.view.ViewTreeObserver;

class FrameChooserPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final FrameChooser frameChooser;

    FrameChooserPreDrawListener(FrameChooser frameChooser) {
        this.frameChooser = frameChooser;
    }

    @Override
    public boolean onPreDraw() {
        this.frameChooser.seekBar.getViewTreeObserver().removeOnPreDrawListener(this);
        this.frameChooser.scaleThumb();
        return true;
    }
}
