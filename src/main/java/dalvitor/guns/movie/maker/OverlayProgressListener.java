package dalvitor.guns.movie.maker;

/**
 * Sums the position deltas; dividing by the slice length gives this part's fraction under
 * its index.
 */
class OverlayProgressListener implements PositionChangeListener {
    final OverlayPartTask task;
    private final int partIndex;
    private final float sliceLength;
    private float elapsed = 0;

    OverlayProgressListener(OverlayPartTask task, int partIndex, float sliceLength) {
        this.task = task;
        this.partIndex = partIndex;
        this.sliceLength = sliceLength;
    }

    @Override
    public void onPositionChanged(float progress, float startProgress) {
        elapsed = (elapsed + progress - startProgress);
        task.editor.partProgress.put(partIndex, elapsed / sliceLength);//overlay in progress
        task.editor.publishOverallProgress();
    }
}
