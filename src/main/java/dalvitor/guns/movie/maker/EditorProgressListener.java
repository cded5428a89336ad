package dalvitor.guns.movie.maker;

/**
 * Progress of building the extra movie; total is kept for the concat duration.
 */
class EditorProgressListener implements ProgressCallback {
    final EditorTask editor;

    EditorProgressListener(EditorTask editor) {
        this.editor = editor;
    }

    @Override
    public void onProgress(float job, float total) {
        editor.progressOffset = total;
        editor.effectProgress = job;
        editor.publishOverallProgress();
    }
}
