/*
 * Decodes image files into downsampled bitmaps on one background thread and caches them in an LRU
 * cache keyed by File. loadAsync queues a LoadTask, which calls back into decodeSampled and then
 * reports to a LoadCallback. Decodes run one at a time in submission order. The sample size comes
 * from a replaceable strategy that starts as a fixed size of 1, which means full resolution.
 */
package dalvitor.guns.movie.maker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	private SampleSizeStrategy sampler;
	private Context context;
	private BitmapLruCache bitmapCache;
	private ExecutorService executor;

	public ImageLoader(Context context, int maxSize) {
		this.context = context;
		this.bitmapCache = new BitmapLruCache(maxSize);
		// A single thread means two loads of the same file cannot decode at once through this
		// executor.
		this.executor = Executors.newSingleThreadExecutor();
		setSampleSize(1);
	}

	public void setSampleSize(int size) {
		this.sampler = new FixedSampleSize(size);
	}

	public void setSampler(SampleSizeStrategy sampler) {
		this.sampler = sampler;
	}

	public void loadAsync(File file, LoadCallback callback) {
		executor.submit(new LoadTask(this, callback, file));
	}

	public Bitmap getCached(Object key) {
		return bitmapCache.get(key);
	}

	Bitmap decodeSampled(File file) {
		Bitmap result = getCached(file);
		if (result == null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the dimensions, without allocating pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
			// For example, a 4000x3000 image with a sample size of 4 decodes to 1000x750.
			opts.inSampleSize = sampler.computeSampleSize(opts.outWidth, opts.outHeight);
			opts.inJustDecodeBounds = false;
			result = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
			// A failed decode is not cached, so the same file is tried again next time.
			if (result != null) {
				bitmapCache.put(file, result);
			}
		}
		return result;
	}

}
