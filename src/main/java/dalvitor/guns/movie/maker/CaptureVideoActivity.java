/*
 * Records a clip from the device camera into the file MovieStorage provides, then opens
 * FrameChooser with the effect id and source path this screen was started with. onCreate reads the
 * extras and wires the buttons and preview surface. onStart opens the camera, and the surface
 * callbacks start and stop its preview. startRecording hands the camera to a new MediaRecorder,
 * mutes the system and music streams and starts the timer task. stopRecording, or onStop while
 * recording, undoes those steps and opens FrameChooser. Camera and recorder are shared fields, so
 * recording needs the camera that onStart opened.
 */
package dalvitor.guns.movie.maker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

public class CaptureVideoActivity extends BaseActivity implements
		SurfaceHolder.Callback {

	Camera camera;
	MediaRecorder recorder;
	/**
	 * Read from the "minimalLength" extra and shown after the slash in the time label, in seconds.
	 */
	int minimalLength;

	ViewGroup shutterButton;

	private Effect effect;
	private String sourceFilePath;

	private SurfaceView previewView;
	private SurfaceHolder previewHolder;
	private LinearLayout recordingPanel;
	private TextView timeText;

	/**
	 * While true, onStop keeps the clip and moves on, and the back key is not passed to the base
	 * class.
	 */
	boolean recording = false;
	boolean flashOn = false;
	ImageView recordButton = null;
	int elapsedSeconds = 0;
	TextFitTextView waitText;

	private Runnable timerTask;
	Handler handler;

	private ViewGroup rootLayout;

	public int state = 0;

	@Override
	protected void initAds() {
		((GunsMovieApp) getApplication()).cacheBackground(rootLayout,
				R.drawable.ef04_back);
	}

	/**
	 * Chooses between the stock QUALITY_LOW profile and the hand-set high-quality settings in
	 * startRecording.
	 */
	boolean highQuality = true;

	ImageView shutterIcon;
	ImageView switchIcon;

	ViewGroup switchButton;

	/**
	 * Formats both values as minutes and seconds, e.g. time 75 with minimalLength 90 gives
	 * "01:15/01:30".
	 */
	final void updateTimeLabel(int time) {
		timeText.setText(String.format("%02d:%02d", time / 60, time % 60) + "/"
				+ String.format("%02d:%02d", minimalLength / 60,
						minimalLength % 60));
	}

	final void updateWaitLabel(int time) {
		waitText.setText("Wait " + time + "s");
	}

	/**
	 * The Handler binds to the looper of the thread that builds the activity, so timer ticks run
	 * on that thread; startRecording replaces this recorder with a new one.
	 */
	public CaptureVideoActivity() {
		super();
		handler = new Handler();
		timerTask = new RecordingTimerTask(this);
		recorder = new MediaRecorder();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// rootLayout is set before super.onCreate, so initAds, which reads it, finds it set if the
		// base class calls it there.
		setContentView(R.layout.activity_record);
		rootLayout = (ViewGroup) findViewById(R.id.record_root);
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		int effectId = bundle.getInt("effectId");
		// The effect is looked up here and its id is passed on again by openFrameChooser.
		this.effect = (Effect) MovieStorage.effectsById.get(effectId);
		minimalLength = bundle.getInt("minimalLength");
		sourceFilePath = bundle.getString("source_video_filepath");

		recordingPanel = (LinearLayout) findViewById(R.id.recording_panel);

		timeText = (TextView) findViewById(R.id.record_time);

		recordButton = ((ImageView) findViewById(R.id.record_button));

		recordButton.setOnClickListener(new RecordClickListener(this));

		waitText = ((TextFitTextView) findViewById(R.id.wait_text));
		waitText.setMaxLines(1);
		waitText.setMaxSize(Dungeons.getSpFromResource(R.dimen.text_huge, this));

		shutterIcon = (ImageView) findViewById(R.id.shutter_icon);

		shutterButton = (ViewGroup) findViewById(R.id.shutter_button);

		shutterButton.setOnClickListener(new FlashClickListener(this));

		switchIcon = (ImageView) findViewById(R.id.switch_icon);

		switchButton = (ViewGroup) findViewById(R.id.switch_button);
		switchButton.setOnClickListener(new ToggleIconClickListener(this));

		previewView = (SurfaceView) findViewById(R.id.record_camera_preview);
		previewHolder = previewView.getHolder();
		// Push-buffer surfaces are needed for camera preview on old Android versions; newer ones
		// ignore the call.
		previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		previewHolder.addCallback(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// openCamera returns null on failure; surfaceCreated then shows a toast and closes the
		// screen.
		camera = openCamera();
		if (camera != null)
			try {
				camera.setPreviewDisplay(previewHolder);
			} catch (IOException e) {
				Log.e("CaptureVideoActivity",
						"IOException caused by setPreviewDisplay()", e);
			}
	}

	@Override
	public void onStop() {
		// If the screen is left while recording, the clip so far is kept, the muted streams are
		// unmuted and the flow moves on to frame selection.
		if (recording && recorder != null) {
			recorder.stop();
			recorder.release();
			unmuteStreams();
			handler.removeCallbacks(timerTask);
			openFrameChooser();
		}
		// The camera is released on every stop and reopened in onStart; the null lets the surface
		// callbacks skip it.
		if (camera != null) {
			camera.release();
			camera = null;
		}
		super.onStop();
	}

	/**
	 * Camera.open() opens the first back-facing camera or returns null if there is none; other
	 * failures are logged and also give null.
	 */
	private synchronized Camera openCamera() {
		Camera maybeCamera = null;
		try {
			maybeCamera = Camera.open();
		} catch (Exception e) {
			Log.e("CaptureVideoActivity", "Exception while opening camera", e);
		}
		return maybeCamera;
	}

	public void stopRecording() {
		// The recorder must be stopped and released before camera.lock takes the camera back for
		// the preview; clearing recorder keeps onStop from stopping it a second time.
		recorder.stop();
		recorder.release();
		recorder = null;
		camera.lock();
		camera.startPreview();
		unmuteStreams();
		handler.removeCallbacks(timerTask);
		openFrameChooser();
	}

	/**
	 * Unmutes the streams that startRecording muted.
	 */
	final void unmuteStreams() {
		AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
	}

	public void openFrameChooser() {
		Intent frameChooserIntent = new Intent(getApplication(),
				FrameChooser.class);
		// With CLEAR_TOP, any activities above an existing FrameChooser are removed; finish takes
		// this screen off the back stack.
		frameChooserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		frameChooserIntent.putExtra("effectId", effect.getId());
		frameChooserIntent.putExtra("source_video_filepath", sourceFilePath);
		startActivity(frameChooserIntent);
		finish();
	}

	// Picks the largest supported size within 720x480, else the first one listed.
	@SuppressLint("NewApi")
	private void chooseResolution(Camera cam, int[] dim) {
		List<Camera.Size> sizes = null;
		// getSupportedVideoSizes exists from API 11 and returns null when video uses the preview
		// sizes, hence the fallback.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			sizes = cam.getParameters().getSupportedVideoSizes();
		}
		if (sizes == null)
			sizes = cam.getParameters().getSupportedPreviewSizes();

		int width = 0;
		int height = 0;
		for (Camera.Size s : sizes) {
			// E.g. with 1280x720, 640x480 and 720x480, 1280x720 is too wide and 720x480 wins on
			// width; equal widths are settled by the taller height.
			if (s.width <= 720 && s.height <= 480 && (s.width > width || s.width == width && s.height > height)) {
				width = s.width;
				height = s.height;
			}
		}
		// Zero means no size fit within 720x480, so the first listed size is used.
		if (width == 0 || height == 0) {
			width = sizes.get(0).width;
			height = sizes.get(0).height;
		}
		Log.d("CVA getHQRes", "width=" + width + ", height=" + height);
		// dim is an output array: index 0 gets the width, index 1 the height.
		dim[0] = width;
		dim[1] = height;
	}

	protected void startRecording() throws IOException {
		recorder = new MediaRecorder();
		int[] dim = new int[2];
		chooseResolution(camera, dim);
		// The preview must stop and the camera be unlocked before setCamera, so MediaRecorder can
		// use it.
		camera.stopPreview();
		camera.unlock();
		recorder.setCamera(camera);
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		if (!highQuality) {
			recorder.setProfile(CamcorderProfile
					.get(CamcorderProfile.QUALITY_LOW));
		} else {
			CamcorderProfile profile = CamcorderProfile
					.get(CamcorderProfile.QUALITY_HIGH);
			recorder.setAudioEncodingBitRate(profile.audioBitRate);
			recorder.setAudioChannels(profile.audioChannels);
			recorder.setAudioSamplingRate(profile.audioSampleRate);
			// The bitrate is capped at 3,000,000 bit/s, so a 12,000,000 profile records at
			// 3,000,000.
			recorder.setVideoEncodingBitRate(Math.min(3000000,
					profile.videoBitRate));
			recorder.setOutputFormat(profile.fileFormat);
			recorder.setAudioEncoder(profile.audioCodec);
			recorder.setVideoEncoder(profile.videoCodec);
			// Only this branch sets the size; the low profile carries its own.
			recorder.setVideoSize(dim[0], dim[1]);
		}
		// MediaRecorder needs the output file and preview surface before prepare, and prepare
		// before start.
		recorder.setOutputFile(MovieStorage.getRecordedMovieFile(this)
				.getAbsolutePath());
		recorder.setPreviewDisplay(previewHolder.getSurface());
		recorder.prepare();
		AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		// These streams stay muted until stopRecording unmutes them.
		audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		recordingPanel.setVisibility(View.VISIBLE);
		waitText.setVisibility(View.VISIBLE);
		recorder.start();
		// Removing pending ticks first keeps only one timer chain running; the first tick comes
		// one second after start.
		handler.removeCallbacks(timerTask);
		handler.postDelayed(timerTask, 1000);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	@SuppressLint("NewApi")
	public void surfaceCreated(SurfaceHolder holder) {
		if (camera != null) {
			try {
				// The preview may not be running yet, so a failure to stop it is ignored.
				camera.stopPreview();
			} catch (Exception e) {
			}

			try {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (Exception e) {
				Log.e("CaptureVideoActivity", "Error starting camera preview",
						e);
			}
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"Camera not available!", Toast.LENGTH_LONG);
			toast.show();
			finish();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the preview stops here; the camera is released in onStop.
		if (camera != null) {
			try {
				camera.stopPreview();
			} catch (Exception e) {
				Log.e("CaptureVideoActivity", "surfaceDestroyed exception: ", e);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While recording, back returns false without reaching the base class; every other key,
		// and back when idle, goes to it.
		if (recording && keyCode == KeyEvent.KEYCODE_BACK)
			return false;
		else
			return super.onKeyDown(keyCode, event);
	}
}
