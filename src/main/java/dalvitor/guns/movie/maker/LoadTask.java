/*
 * Runs one queued load on the loader's executor thread. It asks the callback whether the file is
 * still wanted, decodes it and reports the outcome on that same thread.
 */
package dalvitor.guns.movie.maker;

import android.graphics.Bitmap;

import java.io.File;

class LoadTask implements Runnable {
	final ImageLoader loader;
	private final LoadCallback callback;
	private final File file;

	LoadTask(ImageLoader loader, LoadCallback callback, File file) {
		this.loader = loader;
		this.callback = callback;
		this.file = file;
	}

	@Override
	public void run() {
		// If shouldLoad returns false, nothing is decoded and no callback fires.
		if (callback.shouldLoad(file)) {
			Bitmap bitmap = loader.decodeSampled(file);
			if (bitmap != null) {
				callback.onBitmapLoaded(file, bitmap);
			} else {
				// decodeSampled signals failure only by returning null, so no exception is
				// available to pass.
				callback.onLoadFailed(file, null);
			}
		}
	}

}
