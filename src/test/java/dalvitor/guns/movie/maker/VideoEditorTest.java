package dalvitor.guns.movie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoEditorTest {
	@Test
	public void launcherShowsItsFiveButtons() {
		VideoEditor activity = Robolectric.buildActivity(VideoEditor.class).setup().get();
		assertTrue(activity.getApplication() instanceof GunsMovieApp);
		int[] buttons = { R.id.choose_effect_button, R.id.open_gallery_button, R.id.open_about_activity_button,
				R.id.open_facebook_button, R.id.open_rate_dialog_button };
		for (int id : buttons) {
			View button = activity.findViewById(id);
			assertEquals(View.VISIBLE, button.getVisibility());
			assertTrue(button.hasOnClickListeners());
		}
	}
}
