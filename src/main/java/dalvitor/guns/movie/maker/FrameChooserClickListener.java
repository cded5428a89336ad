/*
 * Click handler that starts frame extraction only when none is running, so taps made during an
 * extraction are ignored.
 */
package dalvitor.guns.movie.maker;

import android.view.View;

class FrameChooserClickListener implements View.OnClickListener {
    final FrameChooser frameChooser;

    FrameChooserClickListener(FrameChooser frameChooser) {
        this.frameChooser = frameChooser;
    }

    public void onClick(View view) {
        if (!this.frameChooser.isExtracting()) {
            this.frameChooser.startExtraction();
        }
    }
}
