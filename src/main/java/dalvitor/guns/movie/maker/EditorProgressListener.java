package dalvitor.guns.movie.maker;

/**
 * Progress of building the extra movie; its duration is kept for the concat duration.
 */
class EditorProgressListener implements ProgressCallback {
    final EditorTask editor;

    EditorProgressListener(EditorTask editor) {
        this.editor = editor;
    }

    @Override
    public void onProgress(float progress, float duration) {
        editor.extraMovieDuration = duration;
        editor.extraMovieProgress = progress;
        editor.publishOverallProgress();
    }
}
