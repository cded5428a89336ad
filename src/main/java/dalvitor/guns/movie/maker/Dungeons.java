/*
 * Shows one effect's preview video and, once the effect is owned, prepares its resources and
 * starts editing a clip with it. onCreate looks the effect up from the launch intent, wires the
 * buttons and starts billing. onStart plays the bundled preview, and onPause saves its position.
 * The play button either shows the reward dialog, unzips a complete local archive, or downloads
 * the archive through a progress dialog whose task is kept across configuration changes. Gallery
 * or recorder results are turned into a file path in onActivityResult and passed to FrameChooser
 * along with the effect id and minimal length.
 */
package dalvitor.guns.movie.maker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.beltetor.sdk.c_2;
import com.mobile.bizo.moreapps.MoreAppsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class Dungeons extends LikeActivity implements View.OnClickListener {

	/**
	 * Dialog ids passed to showDialog; onCreateDialog switches on them to build each dialog.
	 */
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 1;
	private static final int DIALOG_BILLING_ERROR_ID = 2;
	static final int DIALOG_BUY_ID = 3;
	static final int DIALOG_REWARD_ID = 739323;
	static final int DIALOG_ERROR_ID = 739324;
	/**
	 * Request codes matched in onActivityResult; the gallery and recorder codes are handled by the
	 * same branch.
	 */
	static final int REQUEST_VIDEO_GALLERY = 1234;
	private static final int REQUEST_VIDEO_RECORDER = 1235;
	private static final int REQUEST_FRAME_CHOOSER = 1236;

	Effect effect;
	boolean screenOn;
	private ViewGroup rootLayout;
	/**
	 * Preview position saved in onPause and applied by playVideo before start; it is reset to 0
	 * once playback reached the end.
	 */
	private int seekPosition;
	/**
	 * Computed in onCreate from the frame count and sent to FrameChooser as the "minimalLength"
	 * extra.
	 */
	private int minimalLength;
	private String videoUri;
	private Handler handler;
	private DungeonsBillingObserver purchaseObserver;
	private BillingService billingService;
	private ProgressDialog progressDialog;
	/**
	 * While true, onResume and onStart show progressDialog again and onKeyDown leaves back and
	 * home unhandled.
	 */
	private boolean progressShowing = false;
	private Boolean freeUnlocked = false, allUnlocked = false;
	private TextFitTextView titleView, subtitleView;
	private ImageView moreButton;

	ImageView buyButton, buyAllButton;
	LinearLayout controlsLayout;
	ImageView overlayImage, playButton;
	/**
	 * True from launching FrameChooser until its result arrives; onStop reads it to keep music
	 * playing while the chooser is on top.
	 */
	private boolean chooserLaunched;
	VideoView videoView;

	private TaskProgressDialog downloadManager;
	/**
	 * Current background task; returned by onRetainCustomNonConfigurationInstance and reattached
	 * in onCreate after a configuration change.
	 */
	KeyVerifier task;

	private com.beltetor.sdk.a_2 accountSession;
	c_2 getJarPage;
	private com.beltetor.sdk.j accountPicker;

	public int counter = 0;

	@Override
	protected void initAds() {
		((GunsMovieApp)getApplication()).cacheBackground(rootLayout, R.drawable.poker);
	}

	private BroadcastReceiver screenOffReceiver = new DungeonsReceiver(this);

	/**
	 * Asks billing to restore transactions only while the "db_initialized" flag in the
	 * "preferences" store is false; this method does not set that flag.
	 */
	final void restoreBuyInfo2() {
		final SharedPreferences prefs = getSharedPreferences("preferences", 0);
		boolean isInitialized = prefs.getBoolean("db_initialized", false);
		Log.d("Dungeons restoreBuyInfo()", "initialized=" + isInitialized);
		if (!isInitialized) {
			billingService.restoreTransactions();
			Log.i("Dungeons", "Restoring transactions");
		}
	}
	
	/**
	 * The id "all" sets the all-effects flag; any other id marks just that effect as bought.
	 */
	void unlockEffect(String purchaseId) {
		if (purchaseId.equals("all")) {
			MovieStorage.setAllEffectsBought(this, true);
		} else 	MovieStorage.setEffectBought(this, purchaseId, true);
	}
	
	/**
	 * Hides the purchase controls as if bought and reports result code 1000 to the caller.
	 */
	@Override
	protected void onAppLiked() {
		updateControls(true);
		setResult(1000);
	}
	
	/**
	 * Recomputes controls from the stored purchase state, reports result 1000 and toasts the
	 * effect title.
	 */
	public void isNetworkAvailable(){
		updateControls(effect.isPurchased(this));
		setResult(1000);
		Toast.makeText(this, "Effect aquired: " + effect.getTitle(), Toast.LENGTH_LONG).show();
	}

	/**
	 * The movie-dir file is deleted before each import so an older copy never survives; it is also
	 * deleted when FrameChooser returns, which clears chooserLaunched. super runs for every
	 * request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		File videoFile = MovieStorage.getMovieDir(this);
		if (requestCode == REQUEST_VIDEO_GALLERY || requestCode == REQUEST_VIDEO_RECORDER) {
			videoFile.delete();
			if (resultCode == RESULT_OK && data != null) {
				Uri videoUri = data.getData();
				String videoPath = null;
				if (videoUri != null) {
					videoPath = FilePathResolver.getPath(this, videoUri);
				}
				Log.i("VideoEditor", "videoUri=" + videoUri + ", videoPath=" + videoPath);

				// When no file path can be resolved for the URI, the content is copied into the
				// movie-dir file and that path is used; on any failure the partial file is deleted
				// and a toast is shown, so FrameChooser is not launched.
				if (videoPath == null) {
					try {
						copyUriToFile(videoUri, videoFile);
						videoPath = videoFile.getAbsolutePath();
					} catch (Exception e) {
						videoFile.delete();
						videoPath = null;
						Log.e("VideoEditor", "movie copying has failed", e);
						Toast.makeText(this, R.string.failed_to_read_video, Toast.LENGTH_LONG).show();
					}
				}
				if (videoPath != null) {
					launchFrameChooser(videoPath);
				}
			}
		} else if (requestCode == REQUEST_FRAME_CHOOSER) {
			videoFile.delete();
			chooserLaunched = false;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Copies in 10 KB chunks until read returns 0 or -1. Both closes are attempted separately, and
	 * any exception from them is ignored, including for a stream that was never opened.
	 */
	private void copyUriToFile(Uri uri, File file) throws IOException {
		InputStream contentStream = null;
		OutputStream targetStream = null;
		byte[] buf = new byte[10240];
		int read;
		try {
			contentStream = getContentResolver().openInputStream(uri);
			targetStream = new FileOutputStream(file);
			while ((read = contentStream.read(buf)) > 0) {
				targetStream.write(buf, 0, read);
			}
		} finally {
			try {
				contentStream.close();
			} catch (Exception e) {/**/}
			try {
				targetStream.close();
			} catch (Exception e) {/**/}
		}
	}

	/**
	 * The flag is set after the launch call so onStop, which runs as the chooser covers this
	 * screen, sees it.
	 */
	private void launchFrameChooser(String videoPath) {
		Intent launchIntent = new Intent(getApplication(), FrameChooser.class);
		addLaunchExtras(launchIntent, videoPath);
		startActivityForResultKeepMusic(launchIntent, REQUEST_FRAME_CHOOSER, true);
		chooserLaunched = true;
	}
	
	/**
	 * The play button is always shown and the more button always hidden; the purchase controls are
	 * hidden when either the argument or the effect's unlocked state is true.
	 */
	void updateControls(boolean purchased) {
		playButton.setVisibility(View.VISIBLE);
		if (purchased || effect.isUnlocked(this)) {
			controlsLayout.setVisibility(View.GONE);
		} else controlsLayout.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.GONE);
	}
	
	/**
	 * Builds a raw resource URI from the effect id, for example id 7 gives ".../raw/f7", then
	 * seeks to the saved position before starting and hides the overlay image.
	 */
	private void playVideo() {
		videoUri = "android.resource://dalvitor.guns.movie.maker/raw/f" + effect.getId();

		videoView.setVideoPath(videoUri); 
		videoView.seekTo(seekPosition);
		videoView.setClickable(true);
		videoView.setOnErrorListener(new VideoErrorListener(this));
		videoView.setOnTouchListener(new VideoTouchListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		
		overlayImage.setVisibility(View.GONE);
		videoView.start();
	}
	
	/**
	 * Converts a dimension resource from pixels to sp by dividing by scaledDensity; 48 px at a
	 * scaled density of 2.0 gives 24.
	 */
	public static float getSpFromResource(int id, Context context) {
		float baseDimension = context.getResources().getDimension(id);
		return baseDimension / context.getResources().getDisplayMetrics().scaledDensity;
	}

	/**
	 * Any exception while creating or showing the picker ends in a short error toast.
	 */
	final void showAccountPicker() {
		try {
			accountPicker = new com.beltetor.sdk.j(accountSession);
			accountPicker.a("Select account", new PurchaseCallback(this));
		} catch (Exception exception) {
			Toast.makeText(this, "Error occured, try again later", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The layout is set and rootLayout found before super.onCreate, so initAds, which reads
	 * rootLayout, never sees it null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.item_info);
		rootLayout = (ViewGroup)findViewById(R.id.root_layout);

		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The effect is looked up by the "effectId" extra; every later step uses it.
		int extraEffectId = intent.getExtras().getInt("effectId");
		effect = (Effect) MovieStorage.effectsById.get(extraEffectId);
		// 45 frames give 45 / 20 rounded up = 3, plus 5, for a minimal length of 8.
		minimalLength = (int) Math.ceil(effect.getFrameCount() / 20.0) + 5;

		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// screenOn gates playVideo in onStart and the position saving in onPause.
		if (pm.isScreenOn()) screenOn = true;
		controlsLayout = (LinearLayout)findViewById(R.id.controls_layout);
		playButton = (ImageView) findViewById(R.id.play_button);
		playButton.setOnClickListener(this);
		moreButton = (ImageView) findViewById(R.id.more_button);
		moreButton.setOnClickListener(this);
		(buyButton = (ImageView) findViewById(R.id.buy_button)).setEnabled(false);
		buyButton.setOnClickListener(this);
		(buyAllButton = (ImageView) findViewById(R.id.buy_all_button)).setEnabled(false);
		buyAllButton.setOnClickListener(this);
		overlayImage = (ImageView)findViewById(R.id.image);
		updateControls(effect.isPurchased(this));
		
		// The observer is registered with BillingManager here, again in onStart and before each
		// purchase, and cleared in onStop.
		this.handler = new Handler();
		this.purchaseObserver = new DungeonsBillingObserver(this, handler);
		this.billingService = new BillingService();
		this.billingService.setContext(this);
		
		Typeface typeface = Typeface.createFromAsset(getAssets(), "font.ttf");
		titleView = (TextFitTextView) findViewById(R.id.title);
		titleView.setTypeface(typeface);
		titleView.setMaxLines(2);
		titleView.setMaxSize(getSpFromResource(R.dimen.item_info_title_size, this));
		titleView.setText(effect.getTitle());
		subtitleView = (TextFitTextView) findViewById(R.id.subtitle);
		subtitleView.setTypeface(typeface);
		subtitleView.setMaxSize(getSpFromResource(R.dimen.item_info_sub_title_size, this));
		
		BillingManager.setPurchaseObserver(purchaseObserver);
		if (!this.billingService.checkBillingSupported()) {
			showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
		}
		// Progress dialog sized from the frame count plus 100, for example 145 for a 45-frame
		// effect.
		downloadManager = new TaskProgressDialog(this, new DownloadListener(this), effect.getFrameCount()+100);
		// After a rotation the retained task is reattached so its progress keeps showing in the
		// new activity.
		if(getLastCustomNonConfigurationInstance() != null)
		{
			task = (KeyVerifier) getLastCustomNonConfigurationInstance();
			downloadManager.attachTask(task);
		}
		// Found after the billing setup; onStart, which runs after onCreate, is the first to use
		// it through playVideo.
		videoView = (VideoView) findViewById(R.id.video);
	}

	/**
	 * Unregisters the receiver registered in onCreate, unbinds billing and cancels a showing
	 * progress dialog.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(this.screenOffReceiver);
		this.billingService.unbind();
		if (progressDialog != null && progressDialog.isShowing()) progressDialog.cancel();
	}

	/**
	 * A progress dialog still attached to a task is dismissed when state is saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (downloadManager != null){
			if (downloadManager.isAttached()){
				downloadManager.dismissDialog();
			}
		}
	}

	/**
	 * Detaching first means the retained task no longer points at this instance's dialog; onCreate
	 * picks the task up again.
	 */
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Detach our existing downloadManager.
		downloadManager.detachTask();
		// Return the task whose state we want to preserve.
		return task;	
	}

	@Override
	public void onResume() {
		super.onResume();
		if (progressShowing) progressDialog.show();
	}

	/**
	 * Only when the screen was on: pause, remember the position, and use 0 if the position is at
	 * or past the duration so the next start replays from the beginning.
	 */
	@Override
	protected void onPause() {
		if (screenOn) {
			if (videoView.isPlaying()) videoView.pause();
			seekPosition = videoView.getCurrentPosition();
			if (seekPosition >= videoView.getDuration()) seekPosition = 0;
		}
		super.onPause();
	}

	/**
	 * Restores the observer cleared in onStop, shows a pending progress dialog again and restarts
	 * the preview when the screen is on.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		BillingManager.setPurchaseObserver(purchaseObserver);
		if (progressShowing) progressDialog.show();
		
		if (screenOn) playVideo();
	}

	/**
	 * continueMusic is set before super.onStop so it is already in place when the superclass stop
	 * logic runs.
	 */
	@Override
	protected void onStop() {
		if (chooserLaunched	){
			continueMusic = true;
		}
		super.onStop();
		BillingManager.clearPurchaseObserver(purchaseObserver);
	}

	/**
	 * Returns true whenever an active network entry exists; its connection state is not examined.
	 */
	final boolean hasActiveNetwork() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		boolean isAvailable = false;
		if (networkInfo != null) {
			isAvailable = true;
		}
		return isAvailable;
	}
	
	/**
	 * Downloads the effect archive to its zip file location; the final false argument marks a
	 * download, unlike the true passed by unzipMovie.
	 */
	public void downloadEffect(){
		Log.d("Dungeons", "DonwloadNow");

		if (hasActiveNetwork()){
			File f = MovieStorage.getEffectZipFile(this, effect.getId());
			String fileName = f.getName();
			String filePath = f.getAbsolutePath();

			task = new ResourceDownloadTask(fileName, filePath, this, false);
			downloadManager.execute(task);
		}
		else {
			Toast.makeText(this, 
					"You must have Internet Access to use this application", 
					Toast.LENGTH_SHORT)
			.show();
		}
	}
	
	/**
	 * Reuses the task type with an empty file name and true to unpack an archive already on disk.
	 */
	public void unzipMovie(String filePath){
		Log.d("Dungeons", "UnzipNow");
		task = new ResourceDownloadTask("", filePath, this, true);
		downloadManager.execute(task);
	}

	/**
	 * While progress is showing, back and home return false instead of going to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (progressShowing && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Reward dialog: width is 66% of the screen and height 60% of that, so a 1080 px wide screen
	 * gives 712 by 427. Both button texts share one synchronizer starting at 50 so they end up the
	 * same size.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {
		Log.d("onCreateDialog", ""+id);
		Dialog dialog;
		switch (id) {
		case DIALOG_BILLING_NOT_SUPPORTED_ID:
			dialog = createAlertDialog(R.string.title_alert_dialog, 
					R.string.cant_use_billing);
			break;
		case DIALOG_BILLING_ERROR_ID:
			dialog = createAlertDialog(R.string.please_wait, R.string.feature_failed_billing);
			break;
		case DIALOG_BUY_ID:
			dialog = createBuyDialog(effect.hasLikeOffer());
			break;
		case DIALOG_REWARD_ID:
			final float buttonSize = 50.0f;
			ViewGroup rewardLayout = (ViewGroup)getLayoutInflater().inflate(
					R.layout.reward_dialog_layout, null);
			ViewGroup videoButton = (ViewGroup)rewardLayout.findViewById(R.id.video_button);
			videoButton.setOnClickListener(new PlayClickListener(this));
			TextFitTextView videoButtonText = (TextFitTextView) rewardLayout.findViewById(R.id.video_button_text);
			videoButtonText.setMaxLines(1);
			ViewGroup personalizeButton = (ViewGroup)rewardLayout.findViewById(R.id.personalize_button);
			personalizeButton.setOnClickListener(new PersonalizeClickListener(this));
			TextFitTextView personalizeButtonText = (TextFitTextView) rewardLayout.findViewById(R.id.personalize_button_text);
			personalizeButtonText.setMaxLines(1);
			TextSizeSynchronizer buttonTextSync = new TextSizeSynchronizer(buttonSize);
			buttonTextSync.addTextView(videoButtonText);
			buttonTextSync.addTextView(personalizeButtonText);
			int width = (int)(0.66f * getResources().getDisplayMetrics().widthPixels);
			int height = (int)(0.6f * width);
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(rewardLayout, new ViewGroup.LayoutParams(width, height));
			break;
		// The error dialog shows OK and retry text joined by a space and retries through
		// RetryClickListener.
		case DIALOG_ERROR_ID:
			dialog = createDialog(
					DIALOG_ERROR_ID, 
					getString(R.string.question_title_error),
					getString(R.string.question_ok)+" "+getString(R.string.question_retry),
					new RetryClickListener(this),
					false);
			break;
		default: dialog = super.onCreateDialog(id, bundle);
		};
		return dialog;
	}
	
	/**
	 * Requests landscape recording; resolveActivity is checked first, so with no recorder app a
	 * toast is shown instead of starting the intent.
	 */
	final void recordVideo() {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if (intent.resolveActivity(getPackageManager()) != null) startActivityForResult(intent, REQUEST_VIDEO_RECORDER);
        else Toast.makeText(this, R.string.cant_launch_video_recorder, Toast.LENGTH_LONG).show();
	}

	/**
	 * Builds three or four option cards, with "Like us" only when showReward is true. A 1000x600
	 * screen gives an 800x480 dialog with 720x412 for items; with four cards each is 172 wide with
	 * 7 px dividers, and 4*172+3*7 = 709 fits in 720.
	 */
	private Dialog createBuyDialog(boolean showReward) {
		final ArrayList<DialogButtonBase> buttons = new ArrayList<DialogButtonBase>();
		if (showReward) {
			buttons.add(new DialogButtonBase(this,
					"Like us",
					R.drawable.buy_item_icon,
					"Like it & unlock effect for Free!",
					R.drawable.like_us_action,
					new ResetClickListener(this)));
		}
		buttons.add(new DialogButtonBase(this, 
				"GetJar Coins",
				R.drawable.buy_item_icon,
				"Just install & launch some apps and collect coins!",
				R.drawable.gigant_c,
				new InternetCheckClickListener(this)));
		buttons.add(new ExampleDialog(this,
				"Buy them all!",
				R.drawable.all_icon,
				"No ads!\nAll effects!\nSave 50%!",
				R.drawable.db_all_item,
				new ApplyAllClickListener(this)));
		buttons.add(new DialogButtonBase(this,
				"Buy this effect",
				R.drawable.all_icon,
				"Buy only this effect",
				R.drawable.money,
				new SelectedClickListener(this)));
		
		final int screenWidth = getResources().getDisplayMetrics().widthPixels;
		final int screenHeight = getResources().getDisplayMetrics().heightPixels;
		final int dialogWidth = (int)(0.8f*screenWidth);
		final int dialogHeight = (int)(0.8f*screenHeight);
		int itemsHeight = (int)(0.86f * dialogHeight);
		int itemsWidth = (int)(0.9f * dialogWidth);
		int dividerWidth = (int)(0.04f * itemsWidth / buttons.size());
		int widthForItem = (int)(0.96f * itemsWidth / buttons.size());
		LayoutInflater inflater = getLayoutInflater();
		RelativeLayout buyLayout = (RelativeLayout) inflater.inflate(R.layout.buy_dialog_layout, null);
		LinearLayout itemsLayout = (LinearLayout)buyLayout.findViewById(R.id.purchase_items_layout);
		RelativeLayout.LayoutParams itemsParams = (android.widget.RelativeLayout.LayoutParams) itemsLayout.getLayoutParams();
		itemsParams.width = itemsWidth;
		itemsParams.height = itemsHeight;
		itemsLayout.setLayoutParams(itemsParams);
		Log.d("createBuyDialog", "width=" + widthForItem + ", height=" + itemsHeight);
		// Separate synchronizers keep all card titles one size and all subtitles another.
		TextSizeSynchronizer headerTitleSynchronizer = new TextSizeSynchronizer(50.0f);
		TextSizeSynchronizer headerSubtitleSynchronizer = new TextSizeSynchronizer(50.0f);
		for (int i = 0; i < buttons.size(); i++) {
			DialogButtonBase button = buttons.get(i);
			LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.buy_dialog_item, buyLayout, false);
			// ExampleDialog cards get the extended background; the others keep the layout's
			// default.
			if (button instanceof ExampleDialog) layout.setBackgroundResource(R.drawable.buy_item_bg_extended);
			TextFitTextView headerButtonText = (TextFitTextView)layout.findViewById(R.id.header_button_text);
			headerButtonText.setText(button.title);
			headerTitleSynchronizer.addTextView(headerButtonText);
			ImageView headerIcon = (ImageView)layout.findViewById(R.id.header_icon);
			headerIcon.setImageResource(button.iconResId);
			TextFitTextView headerSubtitle = (TextFitTextView)layout.findViewById(R.id.header_subtitle_text);
			headerSubtitle.setText(button.description);
			headerSubtitleSynchronizer.addTextView(headerSubtitle);
			ImageView actionIcon = (ImageView)layout.findViewById(R.id.action_icon);
			actionIcon.setImageResource(button.actionIconResId);
			actionIcon.setOnClickListener(button.clickListener);
			// Dividers go only between cards, so n cards get n-1 dividers.
			if (i > 0) {
				View divider = new View(this);
				divider.setBackgroundColor(getResources().getColor(R.color.buy_item_color));
				itemsLayout.addView(divider, dividerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			itemsLayout.addView(layout, widthForItem, itemsHeight);
		}
        ImageView cancelBtn = (ImageView) buyLayout.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new DismissClickListener(Dungeons.this));
		Dialog dialog = new Dialog(Dungeons.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(buyLayout, new ViewGroup.LayoutParams(dialogWidth, dialogHeight));
		return dialog;
	}

	/**
	 * Not cancelable. OK just closes it; "learn more" opens the help URL after locale
	 * substitution.
	 */
	private Dialog createAlertDialog(int titleId, int messageId) {
		Uri uri = Uri.parse(localizeUrl(getString(R.string.help_url)));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titleId)
		.setIcon(android.R.drawable.stat_sys_warning)
		.setMessage(messageId)
		.setCancelable(false)
		.setPositiveButton(android.R.string.ok, null)
		.setNegativeButton(R.string.learn_more, new ViewUriClickListener(this, uri));
		return builder.create();
	}

	/**
	 * Returns the string unchanged without placeholders; otherwise a French-Canada locale turns
	 * "%lang%-%region%" into "fr-ca".
	 */
	private String localizeUrl(String uriString) {
		if (!uriString.contains("%lang%") && !uriString.contains("%region%")) return uriString;
		Locale locale = Locale.getDefault();
		return uriString
				.replace("%lang%", locale.getLanguage().toLowerCase())
				.replace("%region%", locale.getCountry().toLowerCase());
	}
	
	/**
	 * The observer is set again before every request; a refused request shows the billing error
	 * dialog.
	 */
	final void requestPurchase(String sku) {
		BillingManager.setPurchaseObserver(purchaseObserver);
		if (!this.billingService.requestPurchase(sku, null)) {
			showDialog(DIALOG_BILLING_ERROR_ID);
		}
	}
	
	/**
	 * For an owned or unlocked effect: an unpacked directory shows the reward dialog, a zip whose
	 * length equals the expected size is unzipped, and anything else, such as a partial zip,
	 * clears the directory and downloads again. Otherwise the buy dialog opens.
	 */
	@Override
	public void onClick(View view) {
		if (view == buyButton) {
			requestPurchase(effect.getSku());
		} else if (view == buyAllButton) {
			requestPurchase("all");
		} else if (view == playButton) {
			videoView.pause();
			overlayImage.setVisibility(View.VISIBLE);
			if (effect.isPurchased(this) || effect.isUnlocked(this)) {
				File zipFile = MovieStorage.getEffectZipFile(this, effect.getId());
				File movieDir = MovieStorage.getEffectDir(this, effect.getId());
				boolean shouldDownload = true;

				if (movieDir.exists() && movieDir.isDirectory()){
					shouldDownload = false;
					showRewardDialog();
				}

				else if (zipFile.exists() && zipFile.isFile() && (zipFile.length() == effect.getZipSize())){
					shouldDownload = false;
					unzipMovie(zipFile.getAbsolutePath());
				}

				if (shouldDownload) {
					deleteRecursively(movieDir);
					downloadEffect();
				}
			} else {
				showDialog(DIALOG_BUY_ID);
			}
		} else if (view == moreButton) {
			showMore();
		}
	}

	/**
	 * Deletes the direct children, then the directory itself; deletion results are not checked.
	 */
	public void deleteRecursively(File file) {
		if (file.exists()) {
			File[] fileList = file.listFiles();
			for (File subFile : fileList) {
				subFile.delete();

			}
			file.delete();
		}
	}
	
	final void showRewardDialog() {
		showDialog(DIALOG_REWARD_ID);
	}

	/**
	 * Opens the more-apps screen, passing false as the music flag.
	 */
	private void showMore() {
		startActivityKeepMusic(new Intent(this, MoreAppsActivity.class), false);
	}

	/**
	 * CLEAR_TOP plus the effect id, minimal length and source video path are the extras sent to
	 * FrameChooser.
	 */
	private void addLaunchExtras(Intent intent, String videoPath) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("effectId", effect.getId());
		intent.putExtra("minimalLength", minimalLength);
		intent.putExtra("source_video_filepath", videoPath);
	}



}
