/*
 * Sample-size strategy that ignores the image's dimensions and always returns the size given at
 * construction.
 */
package dalvitor.guns.movie.maker;

class FixedSampleSize implements SampleSizeStrategy {
	public final int sampleSize;
	public FixedSampleSize(int size) {
		sampleSize = size;
	}

	@Override
	public int computeSampleSize(int width, int height) {
		return sampleSize;
	}

}
