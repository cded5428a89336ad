/*
 * Runnable for one worker thread that overlays the effect frames onto one time slice of the source
 * video and writes that slice to its own part file. Progress flows through OverlayProgressListener
 * into the editor's per-part map. On failure it marks the shared status, checks the log for lack
 * of space and counts an exit code 9 once per run. It then throws, so the thread's
 * OverlayExceptionHandler records the error, and EditorTask sees the outcome only after joining
 * the thread.
 */
package dalvitor.guns.movie.maker;

import android.graphics.Point;
import android.util.Log;

import java.io.File;

class OverlayPartTask implements Runnable {
    private final float stepSec;
    final EditorTask editor;
    private final int partIndex;
    private final String inputPath;
    private final String outputPath;
    private final float offsetSec;
    private final int startFrame;
    private final float startSec;
    private final File overlayFile;
    private final Point size;
    private final Object lock;
    private final Rotation startRotation;
    private final Rotation endRotation;

    OverlayPartTask(EditorTask editor, float startSec, float stepSec, String inputPath, int startFrame,
                    float offsetSec, Point size,
                    Rotation startRotation, Rotation endRotation,
                    String outputPath, File overlayFile, int partIndex, Object lock) {
        this.editor = editor;
        this.startSec = startSec;
        this.stepSec = stepSec;
        this.inputPath = inputPath;
        this.startFrame = startFrame;
        this.offsetSec = offsetSec;
        this.size = size;
        this.startRotation = startRotation;
        this.endRotation = endRotation;
        this.outputPath = outputPath;
        this.overlayFile = overlayFile;
        this.partIndex = partIndex;
        this.lock = lock;
    }

    @Override
    public void run() {
        long start = System.nanoTime();
        // Frames are read at 21 fps and the part is written at 21 fps; the slice length given to
        // the listener turns its summed positions into this part's fraction.
        FFmpegResult result = FFmpegManager.overlayEffect(editor.activity, editor.sourceFile.getAbsolutePath(), startSec, stepSec, inputPath, startFrame,
                21.0F, offsetSec,
                size, startRotation, endRotation, editor.effect.isLimited(), 21.0F, outputPath, FFmpegManager.wrapProgress(new OverlayProgressListener(this, partIndex, stepSec)));
        // The transparent frame is deleted whether or not the overlay succeeded.
        if (overlayFile != null) {
            overlayFile.delete();
        }
        long finishTime = System.nanoTime() - start;
        Log.e("time", "overlayingTime=" + finishTime / 1000000);
        Log.i("overlay", "overlayingResult=" + result.getResult());
        // Each part's result is stored under its own index, so all parts appear in the crash
        // report.
        editor.customData.addExtra("overlayingPart" + partIndex, result);
        if (result.getResult() != InstallStatus.SUCCESS) {
            Log.e("overlay", "overlay error, log=" + result.log);
            editor.status = ProcessingStatus.NOT_ENOUGH_MEMORY;
            editor.checkOutOfSpace(result.log);
            // The lock is shared by all parts of one run, so several parts exiting with 9 raise
            // the persistent count only once.
            if (result.exitCode == 9) {
                synchronized (lock) {
                    if (!editor.exitCode9Retry) {
                        editor.exitCode9Retry = true;
                        editor.incrementExitCode9Occurrences();
                    }
                }
            }
            // Throwing hands the failure to the thread's uncaught-exception handler; status has
            // already been set above.
            throw new OverlayExitException(result.exitCode);
        }
    }
}
