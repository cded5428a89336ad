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
        return this.holder.getPosition() != this.position;
    }

    public boolean shouldLoad(Object obj) {
        return !isStale();
    }

    public void onLoadFailed(Object obj, Exception exception) {
    }

    public void onBitmapLoaded(Object obj, Bitmap bitmap) {
        this.adapter.activity.runOnUiThread(new ThumbUpdateRunnable(this, this.holder, bitmap));
    }
}
