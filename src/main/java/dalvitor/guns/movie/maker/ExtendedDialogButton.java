package dalvitor.guns.movie.maker;

import android.view.View;

class ExtendedDialogButton extends DialogButtonBase {
	final Dungeons dungeons;

	public ExtendedDialogButton(Dungeons dungeons, String title,
			int iconResId, String description, int actionIconResId,
			View.OnClickListener clickListener) {
		super(dungeons, title, iconResId, description,
				actionIconResId, clickListener);
		this.dungeons = dungeons;
	}
}
