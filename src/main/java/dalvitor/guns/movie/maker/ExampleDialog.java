package dalvitor.guns.movie.maker;

import android.view.View;

class ExampleDialog extends DialogButtonBase {
	final Dungeons dungeons;

	public ExampleDialog(Dungeons dungeons, String buttonDescription,
			int buttonIconId, String buttonLabel, int labelHeight,
			View.OnClickListener buttonOnClickHandler) {
		super(dungeons, buttonDescription, buttonIconId, buttonLabel,
				labelHeight, buttonOnClickHandler);
		this.dungeons = dungeons;
	}
}
