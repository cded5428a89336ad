package dalvitor.guns.movie.maker;

public interface ProgressCallback
{
	/**
	 * progress is the fraction done, at most 1; duration is the source length in seconds.
	 */
	void onProgress(float progress, float duration);
}
