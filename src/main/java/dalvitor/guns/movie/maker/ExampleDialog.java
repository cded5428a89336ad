/*
 * A DialogButtonBase built on the Dungeons activity that forwards the title, icons, description
 * and click listener to the base and keeps the activity reference.
 */
package dalvitor.guns.movie.maker;

import android.view.View;

class ExampleDialog extends DialogButtonBase {
	final Dungeons dungeons;

	public ExampleDialog(Dungeons dungeons, String title,
			int iconResId, String description, int actionIconResId,
			View.OnClickListener clickListener) {
		super(dungeons, title, iconResId, description,
				actionIconResId, clickListener);
		this.dungeons = dungeons;
	}
}
