/*
 * Draws a loaded thumbnail into its cell on the UI thread.
 */
package dalvitor.guns.movie.maker;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class ThumbUpdateRunnable implements Runnable {
    final ThumbLoadCallback callback;
    private final Bitmap bitmap;
    private final ThumbHolder holder;

    ThumbUpdateRunnable(ThumbLoadCallback thumbLoadCallback, ThumbHolder thumbHolder, Bitmap bitmap) {
        this.callback = thumbLoadCallback;
        this.holder = thumbHolder;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Staleness is checked again here because the cell may have been rebound between the load
        // finishing and this run; a stale bitmap is simply not drawn.
        if (!this.callback.isStale()) {
            this.holder.imageView.setBackgroundDrawable(new BitmapDrawable(this.callback.adapter.activity.getResources(), this.bitmap));
        }
    }
}
