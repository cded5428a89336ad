/*
 * Shows the about screen: it sizes three image areas from the screen height, keeps three text
 * views at a common size, and wires the logo and the three option rows to click listeners. Layout
 * and ad-container lookup happen before the base `onCreate`, because `BaseActivity.onCreate` calls
 * `initAds`, which reads `adContainer`. A `TaskProgressDialog` tracks a `KeyVerifier` task that
 * survives configuration changes. On the way out, the task is detached and returned as the
 * non-configuration instance; the next instance picks it up in `onCreate` and reattaches it.
 */
package dalvitor.guns.movie.maker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AboutActivity extends BaseMusicActivity {
	/**
	 * Built in `onCreate` with a `ResultToastCallback`; it is detached in
	 * `onRetainCustomNonConfigurationInstance` and reattached by the next instance.
	 */
	TaskProgressDialog adController;

	/**
	 * Read back from `getLastCustomNonConfigurationInstance` and returned again on each
	 * configuration change, so it outlives a single activity instance.
	 */
	KeyVerifier retainedState;

	private ViewGroup adContainer;
	private ImageView topImage;
	private ViewGroup middleImage;
	private ViewGroup bottomImage;
	private ImageView logoView;
	private ViewGroup optionOneLayout;
	private ViewGroup optionTwoLayout;
	private ViewGroup optionThreeLayout;
	private TextFitTextView titleText;
	private TextFitTextView subtitleText;
	private TextFitTextView footerText;

	@Override
	protected void initAds() {
		((GunsMovieApp) getApplication()).cacheBackground(adContainer, R.drawable.ad_background);
	}

	/**
	 * Heights are fractions of the full display height; for example, 1920 pixels gives 672, 1056
	 * and 1152. The two containers take `ViewGroup` layout params, not image ones.
	 */
	private void adjustImageHeights() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float screenHeight = metrics.heightPixels;
		ViewGroup.LayoutParams params = topImage.getLayoutParams();
		params.height = (int) (screenHeight * 0.35f);
		topImage.setLayoutParams(params);

		params = middleImage.getLayoutParams();
		params.height = (int) (screenHeight * 0.55f);
		middleImage.setLayoutParams(params);

		params = bottomImage.getLayoutParams();
		params.height = (int) (screenHeight * 0.6f);
		bottomImage.setLayoutParams(params);
	}

	void openUrl(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		// The intent is started only when at least one activity can handle it; otherwise the click
		// does nothing. Passing `false` lets music stop when this screen pauses.
		if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
			startActivityKeepMusic(intent, false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.about_activity);

		// Must be assigned before `super.onCreate`, because the base class calls `initAds` from
		// there and `initAds` uses this field.
		adContainer = (ViewGroup) findViewById(R.id.ad_frame);
		super.onCreate(savedInstanceState);

		topImage = (ImageView) findViewById(R.id.top_image);
		middleImage = (ViewGroup) findViewById(R.id.middle_image_container);
		logoView = (ImageView) findViewById(R.id.logo_image);
		bottomImage = (ViewGroup) findViewById(R.id.bottom_image_container);

		optionOneLayout = (ViewGroup) findViewById(R.id.text_frame_text_one_container);
		optionTwoLayout = (ViewGroup) findViewById(R.id.text_frame_text_two_container);
		optionThreeLayout = (ViewGroup) findViewById(R.id.text_frame_text_three_container);

		titleText = (TextFitTextView) findViewById(R.id.text_frame_text_one);
		subtitleText = (TextFitTextView) findViewById(R.id.text_frame_text_two);
		footerText = (TextFitTextView) findViewById(R.id.text_frame_text_three);

		adjustImageHeights();

		// All three text views are registered with one synchronizer so they end up with a shared
		// text size.
		TextSizeSynchronizer textSynchronizer = new TextSizeSynchronizer(50f);
		textSynchronizer.addTextView(titleText);
		textSynchronizer.addTextView(subtitleText);
		textSynchronizer.addTextView(footerText);

		logoView.setOnClickListener(new LogoClickListener(this));
		optionOneLayout.setOnClickListener(new MarketLinkClickListener(this));
		optionTwoLayout.setOnClickListener(new AboutMarketClickListener(this));
		optionThreeLayout.setOnClickListener(new AboutMarketClickListener(this));

		adController = new TaskProgressDialog(this, new ResultToastCallback(this));

		// A non-null value means this instance was recreated after a configuration change, so the
		// running task is handed to the new dialog controller.
		if (getLastCustomNonConfigurationInstance() != null) {
			retainedState = (KeyVerifier) getLastCustomNonConfigurationInstance();
			adController.attachTask(retainedState);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The dialog is closed only while a task is attached, so it is not left over when state is
		// saved.
		if (adController != null && adController.isAttached()) {
			adController.dismissDialog();
		}
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// The task is detached from this instance's dialog before being passed to the next
		// instance, which reattaches it in `onCreate`.
		adController.detachTask();
		return retainedState;
	}
}
