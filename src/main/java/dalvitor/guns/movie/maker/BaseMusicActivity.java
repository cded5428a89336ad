/*
 * Controls background music across activity changes. Music starts only once the activity is both
 * resumed and has window focus; whichever of `onResume` and `onWindowFocusChanged` comes last
 * triggers it. `onPause` stops music unless `continueMusic` was set true, which happens through
 * the launch helpers or back-press handling. `onResume` resets the flag to false. The flag is
 * saved in the instance state and restored in `onCreate`.
 */
package dalvitor.guns.movie.maker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public abstract class BaseMusicActivity extends BaseActivity {
	// value given to continueMusic when the back button is pressed
	protected boolean keepMusicOnExit = true;

	/**
	 * True means the next pause keeps music playing; `onResume` resets it to false.
	 */
	protected boolean continueMusic = true;
	
	/** Flag indicating whenever activity is on foreground */
	protected boolean resumed;

	/** Flag indicating whenever window got focus */
	protected boolean windowFocused;

	private SharedPreferences getSoundPreferences() {
		return getSharedPreferences("soundPreferences", Context.MODE_PRIVATE);
	}

	protected boolean isSoundEnabled() {
		return getSoundPreferences().getBoolean("soundEnabled", true);
	}

	/**
	 * Returns whether playback was requested; the preference defaults to enabled when never set.
	 */
	protected boolean startMusic(){
		if (isSoundEnabled()) {
			MusicManager.play(this);
			return true;
		}
		return false;
	}

	protected void stopMusic(){
		MusicManager.pause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		this.resumed = true;
		// Focus may arrive before or after resume, so each path checks the other flag.
		if(windowFocused){
			startMusic();
		}
		super.onResume();

		// After this, an ordinary pause, such as leaving the app, stops music unless a helper or
		// back press sets the flag again.
		continueMusic = false;
	}

	@Override
	protected void onPause() {
		this.resumed = false;
		super.onPause();

		if (!continueMusic) {
			stopMusic();
		}
		
	}

	@Override
	public void onBackPressed() {
		continueMusic = keepMusicOnExit;
		super.onBackPressed();
	}

	protected void startActivityKeepMusic(Intent intent, boolean keepMusic) {
		continueMusic = keepMusic;
		startActivity(intent);
	}

	protected void startActivityForResultKeepMusic(Intent intent, int requestCode, boolean keepMusic) {
		continueMusic = keepMusic;
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			// Falls back to the current value when the key is absent.
			continueMusic = savedInstanceState.getBoolean("continueMusic", continueMusic);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("continueMusic", continueMusic);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		this.windowFocused = hasFocus;
		if(resumed){
			startMusic();
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
