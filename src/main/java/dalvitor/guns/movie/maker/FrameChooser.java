/*
 * Lets the user pick where in a source video an effect will start, then hands that range to a
 * background EditorTask. onCreate reads the effect and video path from the launch intent, restores
 * or probes the video's size, rotation and duration, and then wires up the seek bar, the player
 * and the play button. When the effect is not shorter than the video, extraction starts at once.
 * The running EditorTask is kept in a static field so it outlives activity recreation, and whether
 * it is set switches the screen between the loading view and the preview with its controls.
 */
package dalvitor.guns.movie.maker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.io.IOException;

public class FrameChooser extends BaseActivity {
    /**
     * Dialog id passed to showDialog and matched in onCreateDialog.
     */
    private static final int ROTATION_WARNING_DIALOG = 957124;

    private ImageView imagePreview;
    private ImageView previewButton = null;
    private VideoView videoView;

    private int durationMs;

    private Point videoSize;
    private int rotation;

    private MediaMetadataRetriever metadataRetriever;

    private String sourcePath;

    private ProgressBar progressBar = null;
    SeekBar seekBar;
    private Effect effect;
    public int mode = 0;

    /**
     * True once a frame has been read from the video; it is saved across recreation so the frame
     * check in onCreate does not run again.
     */
    private boolean validated;

    /**
     * Chosen start of the effect in milliseconds; it is passed to EditorTask and saved in the
     * instance state.
     */
    int startPosition;
    /**
     * Latest start that still leaves room for the whole effect.
     */
    int seekLimit;

    private ViewGroup playerLayout;
    private ViewGroup controlsLayout;
    private ViewGroup loadingLayout;

    /**
     * Static so a running extraction survives activity recreation; null means no extraction is
     * running.
     */
    private static EditorTask extractTask;

    private AdView topBannerAd;
    private AdView bottomBannerAd;

    @Override
    protected void initAds() {
        // playerLayout and loadingLayout are assigned in onCreate before super.onCreate runs, so
        // they are already set when this reads them.
        GunsMovieApp app = (GunsMovieApp) getApplication();
        app.cacheBackground(playerLayout, R.drawable.earth_bg);
        app.cacheBackground(loadingLayout, R.drawable.lights_bg);
    }

    private boolean fitsWithin(Effect effect, int durationMs) {
        // The comparison is strict, so a 2000 ms effect does not fit a 2000 ms video.
        return effectDurationMs(effect) < durationMs;
    }

    final void scaleThumb() {
        Resources res = getResources();
        int h = seekBar.getHeight();
        // Before layout the height is 0 and the thumb is left unchanged.
        if (h >= 1)
        {
            Bitmap orig = BitmapFactory.decodeResource(res, R.drawable.ic_seekbar_thumb);
            float scale = 1.0f*h / orig.getHeight();
            // Keeps the thumb's aspect ratio: a 96x96 thumb on a 48 px bar gives scale 0.5 and a
            // 48x48 thumb.
            Bitmap scaledThumb = Bitmap.createScaledBitmap(orig, (int) Math.floor(scale * orig.getWidth()), h, true);
            BitmapDrawable thumb = new BitmapDrawable(res, scaledThumb);
            thumb.setBounds(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight());
            seekBar.setThumb(thumb);
            // In that example the left padding is half the thumb width (24 px), and the top and
            // bottom padding is h/8 (6 px).
            int w = thumb.getIntrinsicWidth() / 2;
            int padding = h / 8;
            seekBar.setPadding(w, padding, 0, padding);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        if (id == ROTATION_WARNING_DIALOG)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(FrameChooser.this);
            builder.setTitle(R.string.rotation_title).setMessage(
                    getString(R.string.rotation_message)
                            + "\n\n"
                            + getString(R.string.rotation_question))
                    .setPositiveButton(R.string.sure, null)
                    .setNegativeButton(R.string.rotation_cancel, new FinishClickListener(FrameChooser.this));

            return builder.create();
        }

        return super.onCreateDialog(id, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("FrameChooser", "onCreate started");

        // The content view and layouts are set before super.onCreate so that initAds finds them.
        setContentView(R.layout.chooser);

        controlsLayout = (ViewGroup) findViewById(R.id.controls_layout);
        playerLayout = (ViewGroup) findViewById(R.id.playerWrapper);
        loadingLayout = (ViewGroup) findViewById(R.id.loadingLayout);
        progressBar = (ProgressBar) findViewById(R.id.exportProgress);

        super.onCreate(savedInstanceState);

        RelativeLayout topAdLayout = (RelativeLayout) findViewById(R.id.top_banner_ads_container);
        topBannerAd = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_320_50);
        topAdLayout.addView(topBannerAd);
        topBannerAd.loadAd();

        RelativeLayout bottomAdLayout = (RelativeLayout) findViewById(R.id.bottom_banner_ads_container);
        bottomBannerAd = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_320_50);
        bottomAdLayout.addView(bottomBannerAd);
        bottomBannerAd.loadAd();

        Bundle extras = getIntent().getExtras();
        int id = extras.getInt("effectId");
        effect = MovieStorage.effectsById.get(id);
        sourcePath = extras.getString("source_video_filepath");

        // After recreation, the still-running static task is given this instance's progress bar.
        if (extractTask != null) {
            extractTask.setProgressBar(progressBar);
        }

        ChooserState savedState;
        if (savedInstanceState != null) {
            savedState = (ChooserState) savedInstanceState.getSerializable("frameChooserSave");
        }
        else {
            savedState = null;
        }
        if (savedState != null) {
            startPosition = savedState.index;
            durationMs = savedState.total;
            videoSize = null;
            // The size is restored only when both width and height were saved; otherwise it is
            // probed again below.
            if ((savedState.startFrame != null) && (savedState.endFrame != null)) {
                videoSize = new Point(savedState.startFrame, savedState.endFrame);
            }
            rotation = savedState.count;
            validated = savedState.enabled;
        }
        else {
            startPosition = 0;
            // -1 forces the duration to be read from the metadata.
            durationMs = -1;
        }

        // Probe the video for its resolution and rotation hint
        if (videoSize == null) {
            FFmpegResult result = FFmpegManager.probeMedia(this, sourcePath);
            if (result.getResult() == InstallStatus.SUCCESS) {
                PointTransform mediaProbe = (PointTransform) result.getData();
                if ((mediaProbe != null) && (mediaProbe.point != null)) {
                    videoSize = mediaProbe.point;
                    rotation = mediaProbe.rotation;
                    Log.i("FrameChooser", "videoResolution=" + mediaProbe.point + ", rotation=" + mediaProbe.rotation);
                }
            }
        }

        metadataRetriever = new MediaMetadataRetriever();
        try {
            metadataRetriever.setDataSource(sourcePath);
            // A missing or non-numeric duration makes parseInt throw, which the Exception handler
            // below turns into finishWithError.
            if (durationMs <= 0) {
                String s = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                durationMs = Integer.parseInt(s);
            }
            // One frame is decoded to confirm the stream is readable and, when no size is known,
            // to take its dimensions; the bitmap is recycled straight after.
            if ((!validated) || (videoSize == null)) {
                Bitmap bitmap = metadataRetriever.getFrameAtTime();
                if (bitmap == null) {
                    Log.e("FrameChooser", "retrieved frame is null");
                    finishWithError();
                    return;
                }
                else {
                    if (videoSize == null) {
                        videoSize = new Point(bitmap.getWidth(), bitmap.getHeight());
                    }
                    bitmap.recycle();
                }

                validated = true;
            }
        }
        catch (OutOfMemoryError e) {
            // An OutOfMemoryError is only logged and setup continues with validated still false.
            Log.e("FrameChooser", "OOM while validating video stream");
        }
        catch (Exception e) {
            Log.e("FrameChooser", "Exception while validating video stream", e);
            finishWithError();
            return;
        }

        // Catches a restored or read duration of zero or below.
        if (durationMs <= 0) {
            finishWithError();
            return;
        }

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setMax(durationMs);
        // Example: a 10000 ms video and a 50-frame (2000 ms) effect give seekLimit 8000; an effect
        // longer than the video gives 0.
        seekLimit = Math.max(0, durationMs - effectDurationMs(effect));

        seekBar.getViewTreeObserver().addOnPreDrawListener(new FrameChooserPreDrawListener(this));

        seekBar.setOnSeekBarChangeListener(new FrameSeekBarListener(this));

        setupPlayer();

        previewButton = (ImageView) findViewById(R.id.play);
        previewButton.setOnClickListener(new FrameChooserClickListener(this));

        // When the effect does not fit, there is no range to choose, so extraction starts from
        // startPosition at once; a task still running after recreation is not started a second
        // time.
        if (!fitsWithin(effect, durationMs) && !isExtracting()) {
            startExtraction();
        }

        setLoadingState(isExtracting());

        // Runs only on first creation, so turning the device does not show the warning again.
        if (savedInstanceState == null) {
            // Warn when the resolution and the rotation hint disagree on the orientation
            boolean warn = false;
            if (videoSize != null) {
                // Portrait resolution without rotation
                if ((videoSize.x < videoSize.y) && (rotation % 180 == 0)) {
                    warn = true;
                }

                // Landscape resolution with a 90-degree rotation
                else if ((videoSize.x > videoSize.y) && (rotation % 180 == 90)) {
                    warn = true;
                }
            }

            if (warn) {
                showDialog(ROTATION_WARNING_DIALOG);
            }
        }
    }

    private void setupPlayer() {
        // seekPreview and setLoadingState make the same check, so only the view chosen here is
        // ever used.
        if (isVideoViewSupported()) {
            videoView = (VideoView) findViewById(R.id.videoView);
            videoView.setVisibility(View.VISIBLE);
            videoView.setOnPreparedListener(new VideoPreparedListener(this));
            videoView.setOnErrorListener(new ChooserErrorListener(this));
            videoView.setVideoPath(sourcePath);
        }
        else {
            imagePreview = (ImageView) findViewById(R.id.imagePreview);
            imagePreview.setVisibility(View.VISIBLE);
            // The image path has no prepared callback, so the first frame is shown here directly.
            updateProgress(startPosition);
        }
    }

    final void updateProgress(int progress) {
        seekBar.setProgress(progress);
        // The secondary progress marks where the effect would end, capped at the bar maximum:
        // progress 9000 with a 2000 ms effect on a 10000 ms bar shows 10000.
        seekBar.setSecondaryProgress(Math.min(effectDurationMs(effect) + progress, seekBar.getMax()));
        seekPreview(progress);
    }

    private boolean isVideoViewSupported() {
        // API level 10 and below show retriever frames instead.
        return (Build.VERSION.SDK_INT > 10);
    }

    final void finishWithError() {
        Toast.makeText(this, R.string.error_frame_chooser, Toast.LENGTH_LONG).show();
        finish();
    }

    private void setLoadingState(boolean loading) {
        View view = isVideoViewSupported() ? videoView : imagePreview;

        if (loading) {
            // Bring up loading views
            controlsLayout.setVisibility(View.GONE);
            view.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            bottomBannerAd.setVisibility(View.VISIBLE);
            topBannerAd.setVisibility(View.INVISIBLE);
        }
        else {
            // Bring up preview + controls
            controlsLayout.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            bottomBannerAd.setVisibility(View.INVISIBLE);
            topBannerAd.setVisibility(View.VISIBLE);
        }
    }

    private int effectDurationMs(Effect effect) {
        // Frame count at 25 frames per second: 50 frames give 2000 ms, and 37 frames give 1480 ms
        // after truncation.
        return (int) ((effect.getFrameCount()*1000) / 25f);
    }

    private void seekPreview(int progress) {
        if (isVideoViewSupported()) {
            videoView.seekTo(progress);
        }
        else {
            // Without VideoView support, show the frame fetched from the retriever
            progress = Math.min(progress, Math.max(durationMs - 1100, 0));
            Bitmap bitmap = metadataRetriever.getFrameAtTime(1000L * progress, MediaMetadataRetriever.OPTION_CLOSEST);
            imagePreview.setImageBitmap(bitmap);
        }
    }

    void openVideoPlayer(String path) {
        Intent viewer = new Intent(getApplicationContext(), VideoPlayer.class);
        viewer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Only when the effect fits may the player return to frame choosing, and then it also gets
        // this activity's launch extras (effect id and source path).
        if (fitsWithin(effect, durationMs)) {
            viewer.putExtra("allowframechoosing", true);
            viewer.putExtras(getIntent());
        }
        else {
            viewer.putExtra("allowframechoosing", false);
        }
        viewer.putExtra("videopath", path);
        this.startActivity(viewer);
    }

    public void startExtraction() {
        progressBar.setProgress(0);
        // The task receives startPosition, duration, effect, size and rotation as they stand at
        // this call.
        setLoadingState(true);
        extractTask = new EditorTask(this, progressBar, new File(sourcePath), startPosition, durationMs, effect, videoSize, rotation);
        extractTask.setProgressBar(progressBar);
        extractTask.execute();
    }

    public void clearExtractTask() {
        // isExtracting stays true until this is called.
        extractTask = null;
    }

    protected boolean isExtracting() {
        return (extractTask != null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If in progress, back button is ignored
        if (isExtracting() && (keyCode == KeyEvent.KEYCODE_BACK)) {
            // Returning false without calling super keeps back from closing the activity while
            // extracting.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        try {
            metadataRetriever.release();
        } catch (IOException e) {
            // release() declares IOException from API 29 on; nothing is left to free.
        }
        if (imagePreview != null) {
            // Detaches the last retriever frame from the preview.
            imagePreview.setImageBitmap(null);
        }
        topBannerAd.destroy();
        bottomBannerAd.destroy();

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The ChooserState fields map index to start position, startFrame and endFrame to width
        // and height, count to rotation, enabled to validated and total to duration; onCreate
        // reads them back the same way.
        ChooserState savedState = new ChooserState();
        savedState.index = startPosition;
        savedState.startFrame = (videoSize != null) ? videoSize.x : null;
        savedState.endFrame = (videoSize != null) ? videoSize.y : null;
        savedState.count = rotation;
        savedState.enabled = validated;
        savedState.total = durationMs;

        outState.putSerializable("frameChooserSave", savedState);
    }
}
