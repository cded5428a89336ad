/*
 * Turns concat position reports into this step's fraction of completion, stores it on the editor
 * task and republishes the combined progress.
 */
package dalvitor.guns.movie.maker;

class ConcatProgressListener implements PositionChangeListener {
    final EditorTask editor;
    private final float totalDuration;

    ConcatProgressListener(EditorTask editor, float totalDuration) {
        this.editor = editor;
        this.totalDuration = totalDuration;
    }

    @Override
    public void onPositionChanged(float progress, float startProgress) {
        // Position is divided by the combined clip-plus-extra-movie length, e.g. 6 of 12 seconds
        // gives 0.5.
        editor.concatProgress = progress / totalDuration;
        editor.publishOverallProgress();
    }
}
