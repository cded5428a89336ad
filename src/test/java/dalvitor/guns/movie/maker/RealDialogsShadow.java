/*
 * An Activity shadow whose showDialog(int, Bundle) and dismissDialog(int) call through to
 * Activity's own code instead of the inherited shadow behavior.
 */
package dalvitor.guns.movie.maker;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's showDialog asks only onCreateDialog(int); Android asks onCreateDialog(int, Bundle),
 * which is the one AdsWindowActivity and Dungeons override. This shadow lets Android's own
 * showDialog/dismissDialog run. It is set for all tests in robolectric.properties: an Activity
 * shadow set per class with @Config mixes badly with classes run before it in the same sandbox.
 */
@Implements(Activity.class)
public class RealDialogsShadow extends ShadowActivity {
	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		// Through @Direct, the reflector invokes Activity's real method rather than the shadowed
		// one, so this call does not loop back into this shadow.
		return reflector(ActivityDialogs.class, realActivity).showDialog(id, args);
	}

	@Implementation
	protected void dismissDialog(int id) {
		reflector(ActivityDialogs.class, realActivity).dismissDialog(id);
	}

	@ForType(Activity.class)
	interface ActivityDialogs {
		@Direct
		boolean showDialog(int id, Bundle args);

		@Direct
		void dismissDialog(int id);
	}
}
