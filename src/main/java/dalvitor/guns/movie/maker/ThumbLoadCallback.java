/*
 * Load callback for one grid cell. Loads are declined once the cell's holder has moved to another
 * position, and finished bitmaps are passed to the UI thread for drawing.
 */
package dalvitor.guns.movie.maker;

import android.graphics.Bitmap;

class ThumbLoadCallback implements LoadCallback {
    final GalleryAdapter adapter;
    private final ThumbHolder holder;
    private final int position;

    ThumbLoadCallback(GalleryAdapter adapter, ThumbHolder thumbHolder, int position) {
        this.adapter = adapter;
        this.holder = thumbHolder;
        this.position = position;
    }

    final boolean isStale() {
        // Example: a callback created for position 3 becomes stale once the recycled view is
        // rebound to position 12.
        return this.holder.getPosition() != this.position;
    }

    public boolean shouldLoad(Object file) {
        return !isStale();
    }

    public void onLoadFailed(Object file, Exception exception) {
    }

    public void onBitmapLoaded(Object file, Bitmap bitmap) {
        this.adapter.activity.runOnUiThread(new ThumbUpdateRunnable(this, this.holder, bitmap));
    }
}
