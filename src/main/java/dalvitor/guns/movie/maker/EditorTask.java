/*
 * Builds the final movie on a background thread. It prepares the effect frames, scales and orients
 * the output, and splits the clip into equal slices that up to three worker threads overlay with
 * the effect (OverlayPartTask). Meanwhile this thread builds or reuses the extra movie and loops
 * the effect sound. After joining the workers it concatenates the parts, mixes in the audio,
 * writes a thumbnail and triggers a media scan. Workers report through the shared partProgress
 * map, status field and first-error slot. onPostExecute then opens the player or shows an error
 * dialog.
 */
package dalvitor.guns.movie.maker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EditorTask extends AsyncTask<Void, Integer, Void> {
    /**
     * Upper bound for the output size; a larger source is scaled down to fit while keeping its
     * aspect ratio.
     */
    public static final Point REFERENCE_SIZE = new Point(960, 540);
    private final int startMs;
    private final int durationMs;
    /**
     * Progress is published as an integer out of 1000, and onProgressUpdate rescales it to the
     * bar's own maximum.
     */
    private final int progressMax = 1000;
    private final Point sourceSize;
    private final int rotation;
    Effect effect;
    private final File workDir;
    FrameChooser activity = null;
    final File sourceFile;
    private int threadCount;
    private Thread[] threads;
    private float videoWeight;
    private float extraMovieWeight;
    private float concatWeight;
    float extraMovieProgress;
    float concatProgress;
    float extraMovieDuration;
    /**
     * Per-part fraction keyed by part index, written from worker threads by
     * OverlayProgressListener; iteration in averageProgress is synchronized on the map itself.
     */
    final Map partProgress = Collections.synchronizedMap(new HashMap());
    private ProgressBar progressBar;
    final CrashReportData customData = new CrashReportData("\nCUSTOMDATA_");
    /**
     * Starts at SUCCESS; any failing step on any thread sets it to NOT_ENOUGH_MEMORY, and the
     * value is read after the workers are joined.
     */
    ProcessingStatus status = ProcessingStatus.SUCCESS;
    private File outputFile;
    private File thumbFile;
    private int progressValue = 0;
    /**
     * Guards error so that only the first recorded failure is kept.
     */
    private final Object lock = new Object();
    private Throwable error;
    private boolean noSpaceLeft = false;
    /**
     * Set by the first overlay part of this run that exits with code 9; onPostExecute uses it to
     * decide about the crash report.
     */
    boolean exitCode9Retry = false;

    public EditorTask(FrameChooser activity, ProgressBar progressBar, File sourceFile, int startMs, int durationMs, Effect effect, Point sourceSize, int rotation) {
        this.progressBar = progressBar;
        this.startMs = startMs;
        this.durationMs = durationMs;
        this.effect = effect;
        // activity must be assigned before createWorkDir below, which needs it to locate the
        // internal files directory.
        this.activity = activity;
        this.sourceFile = sourceFile;
        this.sourceSize = sourceSize;
        this.rotation = rotation % 360;
        workDir = createWorkDir();
        // One timestamp is shared so the movie and its thumbnail get the same base name.
        String timestamp = createTimestamp();
        outputFile = new File(MovieStorage.getAppMoviesDir(), "video_" + timestamp + ".mp4");
        thumbFile = new File(MovieStorage.getThumbsDir(activity), "video_" + timestamp + ".jpg");
    }

    private String createTimestamp() {
        Date now = new Date();
        // Dots replace colons in the time part so the result is usable in a file name; Locale.US
        // keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH.mm.ss", Locale.US).format(now);
    }

    void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    private File createWorkDir() {
        File dir = new File(MovieStorage.getInternalFilesDir(activity), "videos");
        // The directory is emptied on every new task, so parts and list files left by an earlier
        // run are removed.
        dir.mkdirs();
        clearDirectory(dir);
        return dir;
    }

    private void clearDirectory(File dir) {
        // Deletes only the entries directly inside dir.
        for (File file : dir.listFiles()) {
            file.delete();
        }
    }

    private SharedPreferences getPrefs() {
        return activity.getSharedPreferences("processingPreferences", Context.MODE_PRIVATE);
    }

    /**
     * A persisted flag; when found set at start-up it is counted as one occurrence and then
     * cleared by handleExitCode9.
     */
    private boolean hasExitCode9() {
        return getPrefs().getBoolean("ffmpegExitCode9", false);
    }

    private boolean setExitCode9(boolean exitCode9) {
        return getPrefs().edit().putBoolean("ffmpegExitCode9", exitCode9).commit();
    }

    private int getExitCode9Occurrences() {
        return getPrefs().getInt("ffmpegExitCode9Occurrences", 0);
    }

    /**
     * Read-increment-write on preferences; commit writes synchronously and its return value
     * reports whether the write succeeded.
     */
    final boolean incrementExitCode9Occurrences() {
        int occurrences = getExitCode9Occurrences();
        occurrences++;
        return getPrefs().edit().putInt("ffmpegExitCode9Occurrences", occurrences).commit();
    }

    private void handleExitCode9() {
        if (hasExitCode9()) {
            incrementExitCode9Occurrences();
            setExitCode9(false);
        }
    }

    /**
     * Marks the run as out of storage, which later suppresses the crash report in onPostExecute.
     */
    void checkOutOfSpace(String log) {
        if (log != null && log.contains("No space left on device")) {
            noSpaceLeft = true;
        }
    }

    /**
     * Keeps the first failure from any thread; later ones are dropped, and the kept one is sent
     * with the crash report.
     */
    void recordError(Throwable error) {
        synchronized (lock) {
            if (this.error == null) {
                this.error = error;
            }
        }
    }

    /**
     * Runs the whole pipeline; only a successful run keeps its output, gets a thumbnail and is
     * announced to the media scanner, while a failed run deletes the partial output file.
     */
    protected Void doInBackground(Void... params) {
        processVideo();

        if (status == ProcessingStatus.SUCCESS) {
            Boolean thumbCreated = saveThumbnail(outputFile, thumbFile);
            // null means saveThumbnail threw and false means JPEG compression failed; both fall
            // back to the bundled default image.
            if (thumbCreated == null || !thumbCreated) {
                copyDefaultThumb(thumbFile);
            }

            // notify the media scanner about the new file
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(outputFile));
            activity.sendBroadcast(intent);
        } else {
            outputFile.delete();
        }

        return null;
    }

    private void processVideo() {
        long start = System.nanoTime();
        // Must run before chooseThreadCount, which reads the occurrence count this may raise.
        handleExitCode9();

        try {
            //prepare effect movie
            Log.i("test", "prepareEffect start");
            // Frames needed at 21 fps for the span from startMs to durationMs, capped at 7500;
            // e.g. 2000 and 12000 ms give 210 frames, and with a cycle length of 30 that adds 210
            // / 30 + 1 = 8 frames.
            int duration = (int) Math.min(7500.0F, 21.0F * (durationMs - startMs) / 1000.0F);
            int framesToAdd = duration / effect.getPrice().getCycleLength() + 1;
            EffectPreparer.prepareEffect(activity, effect, framesToAdd);
            Log.i("test", "prepareEffect end");
            String audioPath = MovieStorage.getEffectSoundFile(activity, effect.getId()).getAbsolutePath();
            String effectFileTemplate = MovieStorage.getEffectFramePattern(activity, effect.getId());

            // Millisecond inputs are converted to seconds for the ffmpeg calls below.
            final float videoDuration = durationMs / 1E3f;
            final float effectStartTime = startMs / 1E3f;
            float cuttedVideoDuration = videoDuration;

            if (effect.isLimited()) {
                EffectPrice price = effect.getPrice();
                // A limited effect ends the clip once its frames are used up: e.g. step 2, start
                // 0, end 10, 40 frames and effect start 2 s give (20 + 40) / 21 + 2 ≈ 4.86 s,
                // unless the video is shorter.
                cuttedVideoDuration = Math.min(cuttedVideoDuration, ((price.step * price.end - price.step * price.start) + effect.getFrameCount()) / 21.0F + effectStartTime);
            }
            customData.addExtra("effectStartTimeSec", effectStartTime);
            customData.addExtra("videoDuration", videoDuration);
            customData.addExtra("cuttedVideoDuration", cuttedVideoDuration);

            //check ffmpeg
            InstallStatus status = FFmpegManager.checkFfmpegInstalled(activity);
            customData.addExtra("installInfo", status);
            // Without a working ffmpeg install nothing can be built, so the run ends here as
            // failed and doInBackground deletes the output path.
            if (status != InstallStatus.SUCCESS) {
                Log.e("install", "" + status);
                this.status = ProcessingStatus.NOT_ENOUGH_MEMORY;
                return;
            }

            //prepare video
            Point outSize = new Point(sourceSize);
            // Scale factor that fits both axes in 960x540: 1920x1080 gives 0.5 and so 960x540,
            // portrait 1080x1920 gives 0.28125 and so 303x540, while 640x480 gives a ratio above 1
            // and stays unchanged.
            float ratio = Math.min((float)REFERENCE_SIZE.x / sourceSize.x, (float)REFERENCE_SIZE.y / sourceSize.y);
            if (ratio < 1)
                outSize.set((int) (sourceSize.x * ratio), (int) (sourceSize.y * ratio));

            // Landscape output is rotated clockwise at both ends only for rotation 180 or 270;
            // portrait output is turned counter-clockwise for 0 or 270 and clockwise otherwise, at
            // the start only.
            boolean isHorizontal = outSize.x > outSize.y;
            Rotation startRotation = Rotation.NONE;
            Rotation endRotation = Rotation.NONE;
            if (isHorizontal) {
                if (rotation >= 180) {
                    startRotation = Rotation.CLOCK;
                    endRotation = Rotation.CLOCK;
                }
            } else {
                if (rotation == 0 || rotation == 270) {
                    startRotation = Rotation.CCLOCK;
                } else {
                    startRotation = Rotation.CLOCK;
                }
            }

            //get extra movie
            final File extraMovieFile = ExtraMovieCreator.getExtraMovieFile(activity, outSize);
            customData.addExtra("getConvertedExtraMovie", extraMovieFile);

            computeWeights(cuttedVideoDuration, extraMovieFile == null);
            threadCount = chooseThreadCount(cuttedVideoDuration, extraMovieFile == null);
            // Whatever chooseThreadCount returns, at most three workers run.
            threadCount = Math.min(3, threadCount);
            customData.addExtra("threadsNum", threadCount);
            // The array is sized here so that startWorkerThreads can fill it and the join loop
            // below can wait on every slot.
            threads = new Thread[threadCount];

            //start video threads
            startWorkerThreads(effectStartTime, effectFileTemplate, cuttedVideoDuration, videoDuration, outSize, startRotation, endRotation, Math.max(effect.getFrameCount(),
                    EffectPreparer.getPreparedFrames(activity, effect)));

            long start2 = System.nanoTime();

            //prepare extra movie
            File extraMovie = extraMovieFile;
            // The extra movie is built on this thread while the workers run, so both steps
            // overlap; EditorProgressListener records its length for the concat progress.
            if (extraMovie == null) {
                extraMovie = ExtraMovieCreator.createExtraMovie(activity, outSize, 21.0F,
                        2500, new EditorProgressListener(this));
                customData.addExtra("convertExtraMovie", extraMovie);
            }

            long finishTime = System.nanoTime() - start2;
            Log.e("time", "extraMovieTime=" + finishTime / 1000000);

            //prepare effect audio
            File effectAudioFile = buildAudioTrack(audioPath, videoDuration - effectStartTime);

            //wait video parts
            for (Thread thread : threads) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    Log.e("EditorTask", "Thread interrupted", e);
                }
            }

            //mix audio and concat
            if (this.status == ProcessingStatus.SUCCESS) {
                // Parts are listed in index order with the extra movie last, which sets the order
                // of the final movie.
                File tempFile = writeVideosList(extraMovie);
                long start3 = System.nanoTime();
                // extraMovieDuration holds the last total reported while building the extra movie; it
                // stays 0 when a stored one was used.
                float concatDuration = cuttedVideoDuration + extraMovieDuration;

                FFmpegResult result = FFmpegManager.mixAudio(activity, tempFile,sourceFile.getAbsolutePath(), effectAudioFile != null ? effectAudioFile.getAbsolutePath() : audioPath, 2,
                        effectStartTime, outputFile.getAbsolutePath(), FFmpegManager.wrapProgress(new ConcatProgressListener(this, concatDuration)));
                long finishTime2 = System.nanoTime() - start3;
                Log.e("time", "concatTime=" + finishTime2 / 1000000);
                Log.i("concat", "concatResult=" + result.getResult());
                customData.addExtra("concatInfo", result);
                // A failed mix marks the run failed, notes an out-of-space log and records the
                // exit status as the reported error.
                if (result.getResult() != InstallStatus.SUCCESS) {
                    Log.e("concat", "concat error, log=" + result.log);
                    this.status = ProcessingStatus.NOT_ENOUGH_MEMORY;
                    checkOutOfSpace(result.log);
                    recordError(new ConcatExitException(result.exitCode));
                }

                // Removes the part files and the list once the mix has been attempted.
                clearDirectory(workDir);
                if (tempFile != null) {
                    tempFile.delete();
                }
            }

            if (effectAudioFile != null)
                effectAudioFile.delete();

            // Forces the bar to full at the end of a run that did not throw.
            publishProgress(progressMax, progressMax);

        } catch (Throwable e) {
            status = ProcessingStatus.NOT_ENOUGH_MEMORY;
            recordError(e);
        }

        long elapsed = System.nanoTime() - start;
        Log.i("EditorTask", "processing time=" + elapsed / 1000000 + " ms");
    }

    /**
     * One thread when the estimate exceeds free space or the clip is under one second; otherwise
     * one per core (two when the count is not positive), at most two after any exit-code-9
     * occurrence.
     */
    private int chooseThreadCount(float duration, boolean needExtraMovie) {
        long neededSpace = estimateNeededSpace(duration, needExtraMovie);
        customData.addExtra("neededSpace", neededSpace);
        long spaceAvailable = DeviceInfo.getFreeSpace(MovieStorage.getInternalFilesDir(activity));
        customData.addExtra("spaceAvailable", spaceAvailable);
        int cores = DeviceInfo.getCpuCount();
        customData.addExtra("cores", cores);
        boolean fewSpace = neededSpace > spaceAvailable;
        boolean smallVideo = duration < 1;
        if (fewSpace || smallVideo) {
            return 1;
        } else {
            int result;
            result = cores > 0 ? cores : 2;
            if (getExitCode9Occurrences() > 0) {
                result = Math.min(result, 2);
            }
            return result;
        }
    }

    /**
     * Bitrates are in kbit/s turned into bytes; e.g. 10 s needing the extra movie gives 3,200,000
     * + 256,000 + 2,097,152 bytes, times 2.2, about 12.2 million bytes.
     */
    private long estimateNeededSpace(float duration, boolean needExtraMovie) {
        final int overlayBitrate = 2500;
        final int soundBitrate = 200;
        long videoSize = (long) (overlayBitrate * duration * 1024 / 8);
        long audioSize = (long) (soundBitrate * duration * 1024 / 8);
        int extraMovieSize = needExtraMovie ? 2 * 1024 * 1024 : 0;
        float margin = 2.2F;
        return (long) (margin * (videoSize + audioSize + extraMovieSize));
    }

    /**
     * Equal slices of clipDuration. startFrame is the 1-based effect frame at the slice start,
     * and streamOffset delays the overlay for slices before the effect starts. Example: 9 s, 3
     * parts, effect at 2 s give frames 1, 22, 85 and offsets 2, 0, 0.
     */
    private void startWorkerThreads(float effectStartTime, String effectFileTemplate, float clipDuration, float videoDuration, Point outSize, Rotation startRotation, Rotation endRotation, int frameCount) {
        float partDuration = clipDuration / threadCount;
        // A fresh lock shared by all parts of this run, so that only one of them can set
        // exitCode9Retry.
        Object lock = new Object();
        for (int i = 0; i < threadCount; i++) {
            float startTime = i * partDuration;
            int startFrame = Math.max(0, (int) Math.floor((startTime - effectStartTime) * 21.0F)) + 1;
            File overlayFile = null;
            // The transparent frame file is handed to the part task, which deletes it when done.
            if (startFrame > frameCount) {
                overlayFile = EffectPreparer.createTransparentFrame(activity, effect, startFrame);
            }
            float streamOffset = Math.max(0, effectStartTime - startTime);
            String partFile = partFilePath(i);
            threads[i] = new Thread(new OverlayPartTask(this, startTime, partDuration, effectFileTemplate, startFrame, streamOffset, outSize, startRotation, endRotation, partFile, overlayFile, i, lock));
            // A worker that throws is recorded through this handler, since nothing else observes
            // its exceptions.
            threads[i].setUncaughtExceptionHandler(new OverlayExceptionHandler(this, i));
            threads[i].start();
        }
    }

    /**
     * Used to store full stack traces as crash report extras.
     */
    String stackTraceToString(Throwable error) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        error.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * The name depends only on the index, so writeVideosList rebuilds the exact paths the workers
     * wrote.
     */
    private String partFilePath(int thread) {
        return new File(workDir, String.format(Locale.US, "video_%d.mp4", thread)).getAbsolutePath();
    }

    /**
     * Writes an ffmpeg concat-demuxer list; on an I/O error it marks the run failed and returns
     * null.
     */
    private File writeVideosList(File extraMovieFile) {
        final File tempFile = new File(workDir, "videosList.txt");
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(tempFile));
            for (int i = 0; i < threadCount; i++) {
                writer.write("file '" + partFilePath(i) + "'\n");
            }

            if (extraMovieFile != null) {
                writer.write("file '" + extraMovieFile.getAbsolutePath() + "'\n");
            }

            writer.flush();
        } catch (IOException e) {
            Log.e("EditorTask", "making list file has failed", e);
            customData.addExtra("createVideosPartsListFile", stackTraceToString(e));
            status = ProcessingStatus.NOT_ENOUGH_MEMORY;
            return null;
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (Exception ignored) {
            }
        }

        return tempFile;
    }

    /**
     * Loops the effect sound often enough to cover effectDuration; any failure returns null so the
     * caller falls back to the raw sound path.
     */
    private File buildAudioTrack(String audioPath, float effectDuration) {
        File outAudioFile = MovieStorage.getLoopedAudioFile(activity);
        File tempFile = new File(outAudioFile.getParentFile(), "concatAudioList.txt");

        float audioDuration = 0;
        try {
            audioDuration = readDuration(audioPath);
        } catch (Exception e) {
            Log.e("EditorTask", "Exception while getting effectAudioDuration", e);
            return null;
        }
        // Rounded up so the loop never falls short: 8 s needed with a 3 s sound gives 3 copies.
        int audioCount = (int) Math.ceil(effectDuration / audioDuration);
        if (!writeAudioList(tempFile, audioPath, audioCount))
            return null;

        //concat
        long start = System.nanoTime();
        InstallStatus concatAudioResult = FFmpegManager.concatVideos(activity, tempFile, outAudioFile.getAbsolutePath(), true, null);
        Log.i("EditorTask", "concatAudioResult=" + concatAudioResult);
        if (concatAudioResult != InstallStatus.SUCCESS) {
            // When the first concat attempt fails, it is retried once with the boolean argument
            // set to false.
            concatAudioResult = FFmpegManager.concatVideos(activity, tempFile, outAudioFile.getAbsolutePath(), false, null);
            Log.i("EditorTask", "concatAudioResult=" + concatAudioResult);
        }
        long elapsed = System.nanoTime() - start;
        Log.i("EditorTask", "concatAudioTime=" + elapsed / 1000000 + " ms");
        tempFile.delete();

        return concatAudioResult == InstallStatus.SUCCESS ? outAudioFile : null;
    }

    private boolean writeAudioList(File tempFile, String audioPath, int repeatCount) {
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(tempFile));
            for (int i = 0; i < repeatCount; i++) {
                writer.write("file '" + audioPath + "'\n");
            }
            writer.flush();
        } catch (IOException e) {
            Log.e("EditorTask", "making effect audio list file has failed", e);
            return false;
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (Exception ignored) {
            }
        }
        return true;
    }

    /**
     * Metadata duration is in milliseconds and is returned in seconds; when the key is missing,
     * parseInt throws and buildAudioTrack's catch returns null.
     */
    private float readDuration(String path) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int result;
        try {
            retriever.setDataSource(path);
            result = Integer.parseInt(retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            retriever.release();
        }
        return result / 1E3f;
    }

    /**
     * Returns the compress result, or null if any step threw; the output file is opened before the
     * frame is read.
     */
    private Boolean saveThumbnail(File videoFile, File thumbFile) {
        FileOutputStream out = null;
        Boolean result = null;
        MediaMetadataRetriever retriever = null;
        try {
            out = new FileOutputStream(thumbFile);
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoFile.getAbsolutePath());
            Bitmap bmp = retriever.getFrameAtTime();
            if (!thumbFile.exists())
                thumbFile.createNewFile();
            // JPEG at quality 90 written straight into the already opened stream.
            result = bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            bmp.recycle();
        } catch (Throwable error) {
            Log.d("EditorTask", "cannot create thumb for video: " + error);
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (IOException ignored) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * Copies the bundled default image into dst in 10 KB chunks; failures are logged and give
     * false.
     */
    private boolean copyDefaultThumb(File dst) {
        InputStream in = null;
        OutputStream out = null;
        boolean result = false;

        try {
            in = activity.getResources().openRawResource(R.drawable.default_thumb);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[10 * 1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            result = true;

        } catch (Exception ex) {
            Log.e("EditorTask", "Exception while creating default thumb", ex);
        } finally {
            // Close errors are ignored, including the case where a stream was never opened.
            try {
                in.close();
            } catch (Exception ignored) {
            }
            try {
                out.close();
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * Shares of total progress: for 10 s with an extra movie to build, the weights 5, 20 and 2 sum
     * to 27, giving about 0.185, 0.741 and 0.074.
     */
    private void computeWeights(float videoDuration, boolean needProcessExtraMovie) {
        float extraWeight = needProcessExtraMovie ? 5 : 0;
        float videoWeight = 2 * videoDuration;
        float concatWeight = 2;

        float partsWeights = extraWeight + videoWeight + concatWeight;
        this.videoWeight = videoWeight / partsWeights;
        this.extraMovieWeight = extraWeight / partsWeights;
        this.concatWeight = concatWeight / partsWeights;
    }

    final void publishOverallProgress() {
        // Weighted sum of the three stages, each a fraction of its own step, so the total runs
        // from 0 to 1.
        float progress = videoWeight * averageProgress(partProgress) + extraMovieWeight * extraMovieProgress + concatWeight * concatProgress;
        publishProgress((int) (progress * progressMax), progressMax);
    }

    private float averageProgress(Map progress) {
        float sum = 0;
        synchronized (progress) {
            for (float value : (Collection<Float>) progress.values()) {
                sum += value;
            }
        }
        // Divides by the thread count, not the map size, so parts that have not reported yet count
        // as zero.
        return sum / threadCount;
    }

    protected void onProgressUpdate(Integer... progress) {
        if (progressBar != null) {
            // Rescales to the bar's maximum, e.g. 500 of 1000 on a bar with maximum 100 gives 50.
            progressValue = (int) (((float) progress[0] / progress[1]) * progressBar.getMax());
            progressBar.setProgress(progressValue);
        }
    }

    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The activity drops its reference to this task before deciding what to show.
        activity.clearExtractTask();
        Log.d("EditorTask", "OnPostExecute");
        if (status == ProcessingStatus.SUCCESS) {
            activity.openVideoPlayer(outputFile.getAbsolutePath());
            activity.finish();
        } else {
            // No crash report is sent when storage ran out, or when this run's exit code 9 is the
            // first ever recorded.
            boolean exitCode9Exception = exitCode9Retry && getExitCode9Occurrences() == 1;
            if (!noSpaceLeft && !exitCode9Exception) {
                customData.sendReport(error);
            }

            // The device-specific message is used only for DEVICE_NOT_SUPPORTED; every other
            // failure gets the generic text.
            int errorTextId = status == ProcessingStatus.DEVICE_NOT_SUPPORTED ? R.string.final_error_device : R.string.final_error;
            AlertDialog dialog = new AlertDialog.Builder(activity).create();
            dialog.setCancelable(false);
            dialog.setTitle(R.string.final_error_title);
            dialog.setMessage(activity.getString(errorTextId));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new FinishOnClickListener(this));
            // If the dialog cannot be shown, the activity is finished directly so the user is not
            // left on the screen.
            try {
                dialog.show();
            } catch (Exception e) {
                activity.finish();
            }
        }
    }
}
