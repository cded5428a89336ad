/*
 * Turns ffmpeg's current time into a fraction of the source duration for a ProgressCallback.
 */
package dalvitor.guns.movie.maker;

class ScaledProgressListener implements PositionChangeListener
{
	private final float duration;
	private final ProgressCallback listener;

	ScaledProgressListener(float sourceDuration, ProgressCallback listener)
	{
		this.duration = sourceDuration;
		this.listener = listener;
	}

	@Override
	public void onPositionChanged(float currentTime, float duration)
	{
		// The second argument is unused; e.g. 20 s of a 16 s source clamps to 1.
		float progress = Math.min(1.0f, currentTime / this.duration);

		if (this.listener != null)
			this.listener.onProgress(progress, this.duration);
	}
}
