/*
 * Checks that each of the genre screen's three images opens ChooseEffect with that image's genre
 * in the genre extra.
 */
package dalvitor.guns.movie.maker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GenreActivityTest {
	/** Nothing in the app opens the genre menu, so it is launched directly. */
	@Test
	public void eachImageOpensTheEffectListOfItsGenre() {
		GenreActivity activity = Robolectric.buildActivity(GenreActivity.class).setup().get();
		// The two arrays are parallel: the image at index i must give the genre at index i.
		int[] images = { R.id.actionImage, R.id.scifiImage, R.id.horrorImage };
		String[] genres = { "action", "scifi", "horror" };
		for (int i = 0; i < images.length; i++) {
			activity.findViewById(images[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only its own
			// click.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(ChooseEffect.class.getName(), intent.getComponent().getClassName());
			assertEquals(genres[i], intent.getStringExtra("genre"));
		}
	}
}
