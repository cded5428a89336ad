/*
 * Home screen activity that sets its layout, wires each menu button to its listener object, starts
 * the interstitial ad, SDK setup and data downloads, then deletes any leftover recorded movie.
 * initAds reads adContainer, so that view is looked up before super.onCreate runs. The back key
 * can raise the rate dialog, and regaining focus schedules the fullscreen runnable several times.
 * onDestroy releases the music manager before the base teardown.
 */
package dalvitor.guns.movie.maker;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.mobile.bizo.ads.AdsWindowActivity;
import com.mobile.bizo.moreapps.MoreAppsActivity;

public class VideoEditor extends LikeActivity implements InterstitialAdListener{

	private ViewGroup adContainer;
	private InterstitialAd interstitialAd;

	private Boolean rateDialogShown = false;
	private Boolean rateDialogPending = false;

	public int pressCount = 0;
	
	//FACEBOOK AD
	//-------------------------
	private void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(VideoEditor.this, "YOUR_PLACEMENT_ID");
		interstitialAd.setAdListener(this); 
		interstitialAd.loadAd();
	} 
	// -----------------------
	
	@Override
	public void onError(Ad ad, AdError arg1) {

	}
	
	//show fb ad
	@Override
	public void onAdLoaded(Ad ad) {
		// The ad is shown as soon as it loads, so the load started in onCreate puts it on screen
		// with no further trigger.
		interstitialAd.show();
	}


	@Override
	protected void initAds(){
		((GunsMovieApp)getApplication()).cacheBackground(adContainer, R.drawable.gun_background);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the hide flag unset the rate dialog is shown, but the key still goes to super, so
		// default back handling also runs.
		if(keyCode == KeyEvent.KEYCODE_BACK && !isHideFlagSet()){
			showRateDialog(true);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus) {
			// One runnable is posted four times, at 0.5, 1.5, 2.5 and 4 seconds after focus
			// returns, so its effect is reapplied over the first seconds.
			FullscreenRunnable runnable = new FullscreenRunnable(this);
			getWindow().getDecorView().postDelayed(runnable, 500);
			getWindow().getDecorView().postDelayed(runnable, 1500);
			getWindow().getDecorView().postDelayed(runnable, 2500);
			getWindow().getDecorView().postDelayed(runnable, 4000);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Layout and adContainer must exist before super.onCreate, because initAds uses
		// adContainer.
		setContentView(R.layout.videoeditor);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		adContainer = (ViewGroup)findViewById(R.id.root);

		super.onCreate(savedInstanceState);
		
		//FACEBOOK AD
		loadInterstitialAd();
		
		AppLovinSdk.initializeSdk(getApplicationContext());
		keepMusicOnExit = false;
		AdsWindowActivity.downloadData(this);
		
		MoreAppsActivity.downloadData(this);


		findViewById(R.id.choose_effect_button).setOnClickListener(new ChooseEffectClickListener(this));

		findViewById(R.id.open_gallery_button).setOnClickListener(new GalleryClickListener(this));
		findViewById(R.id.open_about_activity_button).setOnClickListener(new OpenAboutListener(this));
		findViewById(R.id.open_facebook_button).setOnClickListener(new FacebookLinkListener(this));
		findViewById(R.id.open_rate_dialog_button).setOnClickListener(new RateDialogListener(this));

		(new GalleryMigrationTask(getApplicationContext())).execute();

		// Removes a recorded movie left in external app files each time this screen is created;
		// delete just returns false when no file exists.
		MovieStorage.getRecordedMovieFile(this).delete();
	}

	@Override
	protected void onDestroy()
	{
		// Releases MusicManager before the base class tears the activity down.
		MusicManager.release();
		super.onDestroy();
	}

	@Override
	public void onAdClicked(Ad arg0) {

	}

	@Override
	public void onInterstitialDismissed(Ad arg0) {

	}

	@Override
	public void onInterstitialDisplayed(Ad arg0) {

	}
}
