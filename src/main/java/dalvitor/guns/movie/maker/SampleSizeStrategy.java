/*
 * Strategy interface mapping an image's pixel size to the decode inSampleSize value.
 */
package dalvitor.guns.movie.maker;

public interface SampleSizeStrategy
{
    /**
     * Returns the inSampleSize to use for an image of the given pixel size.
     */
    int computeSampleSize(int width, int height);
}
