package dalvitor.guns.movie.maker;

public interface ProgressCallback
{
	/**
	 * r is the progress fraction, at most 1; duration is the source length in seconds.
	 */
	void onProgress(float r, float duration);
}
