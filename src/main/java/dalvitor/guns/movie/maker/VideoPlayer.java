/*
 * Plays the video named by the "videopath" extra in a VideoView, with a controls overlay that
 * hides 3 seconds after the last restart of its timer. onPause saves whether playback was running
 * and the position, and onStart seeks there and resumes. A PlayerState object carries both values
 * across configuration changes. A screen-off receiver is registered in onCreate and unregistered
 * in onDestroy, and the interstitial is shown once it loads.
 */
package dalvitor.guns.movie.maker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class VideoPlayer extends BaseActivity implements InterstitialAdListener{

	VideoView videoView;
	ViewGroup videoContainer;

	ViewGroup controlsContainer;
	ImageView playIcon;

	String videoPath;

	/**
	 * Created with the activity, so hide tasks run on its looper, the UI thread.
	 */
	Handler hideHandler = new Handler();
	boolean controlsShown = false;
	int retryCount = 0;

	public int lastState = 0;

	private Bundle intentExtras;
	private ViewGroup overlayContainer;

	/**
	 * Set in onCreate when the screen is on; it gates both saving in onPause and resuming in
	 * onStart.
	 */
	boolean screenWasOn; 

	private boolean wasPlaying;
	private int savedPosition;

	/**
	 * Cleared by startPlayback; while true, onPause saves position 0 so the next start plays from
	 * the beginning.
	 */
	boolean completed;

	private BroadcastReceiver screenOffReceiver = new PlaybackReceiver(this);

	final Runnable hideOverlayTask = new HideControlsRunnable(this);

	View.OnTouchListener screenTouchListener = new ControlsToggleTouchListener(this);

	private View.OnClickListener deleteClickListener = new DeleteVideoClickListener(this);
	private View.OnClickListener playClickListener = new ShowControlsClickListener(this);
	private View.OnClickListener pauseClickListener = new PauseClickListener(this);
	private View.OnClickListener shareClickListener = new ShareClickListener(this);

	//FACEBOOK AD
	//-------------------------
	private InterstitialAd interstitialAd;

	@Override
	protected void initAds() {
		((GunsMovieApp)getApplication()).cacheBackground(overlayContainer, R.drawable.overlay_background);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Seeks before deciding to resume, so a restored position applies whether or not playback
		// restarts.
		videoView.seekTo(savedPosition);
		if(wasPlaying && screenWasOn) {
			startPlayback(false);
		}
		videoContainer.invalidate();

		hideHandler.postDelayed(hideOverlayTask, 3000);
	}

	@Override
	protected void onPause() {
		Log.d("onPause", "isPlaying?"+videoView.isPlaying());
		if(screenWasOn) {
			Log.d("onPause", "saving");
			if(videoView.isPlaying()) {
				videoView.pause();
				wasPlaying = true;
			} else {
				wasPlaying = false;
			}
			// A finished video saves 0 rather than its end position, e.g. a 10 s clip resumes at
			// 0, not 10000 ms.
			savedPosition = completed ? 0 : videoView.getCurrentPosition();
		}
		super.onPause();
		Log.d("VideoPlayer", "onPause ended");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("VideoPlayer", "onStop ended");
	}

	@Override
	protected void onDestroy() {
		// Matches registerReceiver in onCreate; the receiver must be unregistered before the
		// activity goes away.
		unregisterReceiver(screenOffReceiver);
		interstitialAd.destroy();
		super.onDestroy();
		Log.d("VideoPlayer", "onDestroy ended");
	}

	final void restartHideTimer() {
		// Removing the pending task first keeps a single hide queued, so the overlay hides 3 s
		// after the latest call, not the first.
		hideHandler.removeCallbacks(hideOverlayTask);
		hideHandler.postDelayed(hideOverlayTask, 3000);
	}


	//FACEBOOK AD
	//-----------------------------------

	private void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd();
	}


	@Override
	public void onAdClicked(Ad arg0) {

	}

	//show fb ad
	@Override
	public void onAdLoaded(Ad ad) {
		interstitialAd.show();
	}

	@Override
	public void onError(Ad ad, AdError arg1) {

	}

	@Override
	public void onInterstitialDismissed(Ad arg0) {

	}

	@Override
	public void onInterstitialDisplayed(Ad arg0) {

	}

	//------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Layout and overlayContainer must exist before super.onCreate, because initAds uses
		// overlayContainer.
		setContentView(R.layout.video_player);

		overlayContainer = (ViewGroup)findViewById(R.id.overlay_layer);

		super.onCreate(savedInstanceState);
		loadInterstitialAd();

		intentExtras = getIntent().getExtras();
		// getExtras returns null without extras, so the launching intent must carry the
		// "videopath" extra.
		videoPath = intentExtras.getString("videopath");

		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

		PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		if(powerManager.isScreenOn()) {
			screenWasOn = true;
		}

		// Non-null only after a configuration change, when onRetainCustomNonConfigurationInstance
		// returned a PlayerState; a fresh launch plays from 0.
		PlayerState savedState = (PlayerState)getLastCustomNonConfigurationInstance();
		if(savedState != null) {
			wasPlaying = savedState.playing;
			savedPosition = savedState.position;
		} else {
			wasPlaying = true;
			savedPosition = 0;
		}

		videoContainer = (ViewGroup)findViewById(R.id.video_container);

		controlsContainer = (ViewGroup)findViewById(R.id.controls_container);
		playIcon = (ImageView)findViewById(R.id.play_icon);

		findViewById(R.id.stop_button).setOnClickListener(playClickListener);
		findViewById(R.id.pause_button).setOnClickListener(pauseClickListener);
		findViewById(R.id.share_button).setOnClickListener(shareClickListener);
		findViewById(R.id.del_button).setOnClickListener(deleteClickListener);

		controlsContainer.setOnTouchListener(new ControlLayoutTouchListener(this));

		videoView = (VideoView)findViewById(R.id.video_view);

		videoView.setVideoPath(videoPath);

		videoContainer.setOnTouchListener(screenTouchListener);

		videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
	}

	@Override 
	public Object onRetainCustomNonConfigurationInstance() {
		// Hands over the values saved in onPause, not the live VideoView state.
		PlayerState state = new PlayerState();
		state.playing = wasPlaying;
		state.position = savedPosition;
		return state;
	}

	/**
	 * Passing true restarts the hide countdown; onStart passes false because it queues its own 3 s
	 * hide.
	 */
	void startPlayback(boolean updateTime) {
		playIcon.setVisibility(View.GONE);
		if(updateTime) {
			restartHideTimer();
		}
		completed = false;
		videoView.start();
	}


	@Override
	public void onBackPressed() {
		// With "allowframechoosing" set, FrameChooser is started with the same extras, then super
		// runs the default back handling, which finishes this activity.
		if(getIntent().getBooleanExtra("allowframechoosing", false)) {
			Intent intent = new Intent(getApplicationContext(), FrameChooser.class);
			intent.putExtras(getIntent());
			startActivity(intent);
		}
		super.onBackPressed();
	}

}
