/*
 * Follows the path from the editor's choose button to ChooseEffect. There the ads dialog shows
 * over a gallery of every effect in MovieStorage.effectsById order. Only the selected item
 * animates, and a click opens Dungeons for that effect. When Dungeons returns, the adapter is
 * refreshed only for result code 1000, which a DataSetObserver counts.
 */
package dalvitor.guns.movie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.DataSetObserver;
import android.os.Looper;
import android.widget.Gallery;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChooseEffectTest {
	@Test
	public void listsTheGenreAnimatesTheSelectionOpensTheEffectAndRefreshes() {
		VideoEditor editor = Robolectric.buildActivity(VideoEditor.class).setup().get();
		editor.findViewById(R.id.choose_effect_button).performClick();
		// ChooseEffect is built from the intent the editor started, so it gets the same extras.
		ChooseEffect choose = Robolectric.buildActivity(ChooseEffect.class, shadowOf(editor).getNextStartedActivity()).setup().get();
		// Idling runs the posted work that shows the ads dialog.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog ads = ShadowDialog.getLatestDialog();
		assertTrue(ads.isShowing());
		assertNotNull(ads.findViewById(com.mobile.bizo.applibrary.R.id.ads_image));

		Gallery gallery = (Gallery) choose.findViewById(R.id.effect_gallery);
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < gallery.getCount(); i++) ids.add(((Effect) gallery.getItemAtPosition(i)).getId());
		// The gallery lists the effects in the key order of MovieStorage.effectsById.
		assertEquals(new ArrayList<Integer>(MovieStorage.effectsById.keySet()), ids);

		// Only the selected view carries an animation.
		assertNotNull(gallery.getSelectedView().getAnimation());
		gallery.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Moving the selection removes the animation from the old item.
		assertNull(gallery.getChildAt(0).getAnimation());
		assertNotNull(gallery.getSelectedView().getAnimation());

		// Position 1 holds the effect with id 2, started for result with request code 100.
		gallery.performItemClick(gallery.getSelectedView(), 1, 1);
		IntentForResult started = shadowOf(choose).getNextStartedActivityForResult();
		assertEquals(Dungeons.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(2, started.intent.getIntExtra("effectId", 0));
		assertEquals(100, started.requestCode);

		// The counter is a one-element array so the anonymous observer can change it.
		final int[] changes = { 0 };
		gallery.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		// A canceled result leaves the adapter alone, while code 1000 causes exactly one data-set
		// change.
		shadowOf(choose).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertEquals(0, changes[0]);
		shadowOf(choose).receiveResult(started.intent, 1000, null);
		assertEquals(1, changes[0]);
	}
}
