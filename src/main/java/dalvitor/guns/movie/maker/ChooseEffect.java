/*
 * Lists in a gallery the effects whose genre equals the "genre" extra, sizing each item from the
 * screen size and the layout weights. onCreate works out the item size, filters
 * MovieStorage.effectsById and attaches the adapter with click and selection listeners. A result
 * with request code 100 and result code 1000 makes the adapter reload its items.
 */
package dalvitor.guns.movie.maker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;

public class ChooseEffect extends BaseMusicActivity {

	private Gallery gallery;
	private EffectGalleryAdapter adapter;
	private ViewGroup rootLayout;
	public int selectedIndex = 0;
	private String genre;

	@Override
	protected void initAds() {
		((GunsMovieApp) getApplication()).cacheBackground(rootLayout,
				R.drawable.ef12_back);
	}

	public ChooseEffect() {
		super();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape is requested again after any configuration change.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (requestCode == 100 && resultCode == 1000) {
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// rootLayout is set before super.onCreate, so initAds finds it set if the base class calls
		// it there.
		setContentView(R.layout.activity_choose_effect);
		rootLayout = (ViewGroup) findViewById(R.id.root_container);
		super.onCreate(savedInstanceState);
		showAdsWindow();
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();

		LinearLayout rootLL = (LinearLayout) findViewById(R.id.root_container);
		LinearLayout galleryContainerLL = (LinearLayout) findViewById(R.id.gallery_container);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) galleryContainerLL.getLayoutParams();
		// The container gets its weight share of the screen height, e.g. weight 3 of sum 4 on a
		// 480-pixel screen gives 360.
		float height = (params.weight * display.getHeight())
				/ rootLL.getWeightSum();
		height = Math.round(height);

		gallery = (Gallery) findViewById(R.id.effect_gallery);
		params = (LinearLayout.LayoutParams) gallery.getLayoutParams();
		// The gallery gets its weight share of the screen width, e.g. weight 1 of sum 1 on 800
		// pixels gives 800.
		float width = (params.weight * display.getWidth())
				/ galleryContainerLL.getWeightSum();
		width = Math.round(width);

		genre = getIntent().getStringExtra("genre");
		ArrayList<Effect> effects = new ArrayList<Effect>();
		for (Effect e : (Collection<Effect>) MovieStorage.effectsById.values()) {
			// Only effects whose genre matches exactly are kept; the rest are skipped.
			if (e.getGenre().equals(genre)) {
				effects.add(e);
			}
		}
		// Each item is a third of the gallery width and three quarters of the container height,
		// e.g. 266 by 270 from the figures above.
		adapter = new EffectGalleryAdapter(this, this, (int) width / 3,
				((int) height * 3) / 4, effects);
		gallery.setAdapter(adapter);

		gallery.setOnItemClickListener(new EffectItemClickListener(this));
		gallery.setOnItemSelectedListener(new EffectSelectionListener(this,
				this));
	}
}
