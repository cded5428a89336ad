/*
 * Dialog handler that finishes the FrameChooser activity whichever button was pressed, since the
 * which argument is ignored.
 */
package dalvitor.guns.movie.maker;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final FrameChooser frameChooser;

    FinishClickListener(FrameChooser frameChooser) {
        this.frameChooser = frameChooser;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        this.frameChooser.finish();
    }
}
