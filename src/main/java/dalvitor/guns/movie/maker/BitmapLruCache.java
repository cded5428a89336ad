/*
 * Byte-bounded LRU cache of bitmaps. Each entry counts as the bitmap's memory use, measured in the
 * way the running API level allows, against the byte limit given to the constructor.
 */
package dalvitor.guns.movie.maker;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

public class BitmapLruCache extends LruCache<Object, Bitmap> {

    public BitmapLruCache(final int sizeInBytes) {
        super(sizeInBytes);
    }

    @SuppressLint("NewApi")
    @Override
    protected int sizeOf(final Object key, final Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        } else {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }

    @Override
    protected void entryRemoved(final boolean evicted, final Object key, final Bitmap oldValue,
                                final Bitmap newValue) {
        // Runs on eviction, on explicit removal and on replacement alike, so a bitmap must not be
        // drawn once it has left the cache.
        oldValue.recycle();
    }

}
