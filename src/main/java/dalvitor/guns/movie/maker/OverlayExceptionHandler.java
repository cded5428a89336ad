/*
 * Runs on a worker thread that threw: logs the throwable, stores its stack trace in crash data
 * under the part index, marks the run failed and records the error.
 */
package dalvitor.guns.movie.maker;

import android.util.Log;

class OverlayExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final int partIndex;
    final EditorTask editor;

    OverlayExceptionHandler(EditorTask editor, int partIndex) {
        this.editor = editor;
        this.partIndex = partIndex;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Log.e("EditorTask", "Thread exception", error);
        editor.customData.addExtra("overlayingThread" + partIndex, "Exception: " + editor.stackTraceToString(error));
        editor.status = ProcessingStatus.NOT_ENOUGH_MEMORY;
        editor.recordError(error);
    }
}
