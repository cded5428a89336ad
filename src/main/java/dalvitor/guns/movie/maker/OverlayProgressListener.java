package dalvitor.guns.movie.maker;

/**
 * Sums the position deltas; dividing by ratio, the slice length, gives this part's fraction under
 * its index.
 */
class OverlayProgressListener implements PositionChangeListener {
    final OverlayPartTask task;
    private final int partIndex;
    private final float ratio;
    private float duration = 0;

    OverlayProgressListener(OverlayPartTask task, int partIndex, float ratio) {
        this.task = task;
        this.partIndex = partIndex;
        this.ratio = ratio;
    }

    @Override
    public void onPositionChanged(float progress, float startProgress) {
        duration = (duration + progress - startProgress);
        task.editor.partProgress.put(partIndex, duration / ratio);//overlay in progress
        task.editor.publishOverallProgress();
    }
}
