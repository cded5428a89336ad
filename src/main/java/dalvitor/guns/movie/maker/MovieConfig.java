/*
 * Static size of 100, returned by getSize and handed to a Pricing instance at class load.
 */
package dalvitor.guns.movie.maker;

public class MovieConfig {

    private static int size = 100;
    private static final com.beltetor.sdk.Pricing getJarClient = new com.beltetor.sdk.Pricing(size, Float.valueOf(0.4f), Float.valueOf(0.5f));

    public static int getSize() {
        return size;
    }

}
