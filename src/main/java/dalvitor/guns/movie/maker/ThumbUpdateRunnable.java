package dalvitor.guns.movie.maker;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class ThumbUpdateRunnable implements Runnable {
    final ThumbLoadCallback mThumbLoadCallback;
    private final Bitmap bitmap;
    private final ThumbHolder holder;

    ThumbUpdateRunnable(ThumbLoadCallback thumbLoadCallback, ThumbHolder thumbHolder, Bitmap bitmap) {
        this.mThumbLoadCallback = thumbLoadCallback;
        this.holder = thumbHolder;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (!this.mThumbLoadCallback.isStale()) {
            this.holder.imageView.setBackgroundDrawable(new BitmapDrawable(this.mThumbLoadCallback.adapter.activity.getResources(), this.bitmap));
        }
    }
}
