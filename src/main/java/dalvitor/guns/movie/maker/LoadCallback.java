/*
 * Lets a caller veto a load and then receive either the decoded bitmap or a failure for that key.
 */
package dalvitor.guns.movie.maker;

import android.graphics.Bitmap;

public interface LoadCallback {
    boolean shouldLoad(Object obj);
    void onBitmapLoaded(Object obj, Bitmap bitmap);
    void onLoadFailed(Object obj, Exception ex);
}
