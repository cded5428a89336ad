/*
 * Checks which effects count as playable, meaning purchased or unlocked. 15 is free. 21 becomes
 * playable once it is saved as unlocked, 23 only while all effects are bought, and 1 once its own
 * product id is bought. The After method resets the buy-all flag, effect 1's bought flag and the
 * unlocked set.
 */
package dalvitor.guns.movie.maker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EffectTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Playable is the same pair of checks that assertLocked in DungeonsPurchaseTest negates.
	 */
	private boolean playable(int id) {
		Effect effect = MovieStorage.effectsById.get(id);
		return effect.isPurchased(context) || effect.isUnlocked(context);
	}

	/** MovieStorage keeps its flags in static caches, which outlive the test's preferences. */
	@After
	public void resetStorage() {
		MovieStorage.setAllEffectsBought(context, false);
		MovieStorage.setEffectBought(context, MovieStorage.effectsById.get(1).getProductId(), false);
		MovieStorage.getUnlockedEffects(context).clear();
	}

	@Test
	public void onlyFreeUnlockedOrBoughtEffectsArePlayable() {
		assertTrue(playable(15));
		assertFalse(playable(21));
		assertFalse(playable(23));

		// Unlocks are per id: unlocking 21 leaves 23 locked.
		MovieStorage.saveUnlockedEffects(context, Arrays.asList(21));
		assertTrue(playable(21));
		assertFalse(playable(23));

		// Buy-all covers 23 only while the flag is set; clearing it locks 23 again.
		MovieStorage.setAllEffectsBought(context, true);
		assertTrue(playable(23));
		MovieStorage.setAllEffectsBought(context, false);
		assertFalse(playable(23));

		// Buying effect 1's product id makes effect 1 playable.
		MovieStorage.setEffectBought(context, MovieStorage.effectsById.get(1).getProductId(), true);
		assertTrue(playable(1));
	}
}
