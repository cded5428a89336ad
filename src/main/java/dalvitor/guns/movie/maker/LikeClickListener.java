package dalvitor.guns.movie.maker;

import android.view.View;

class LikeClickListener implements View.OnClickListener {
	LikeClickListener(Dungeons dungeons) {
		this.dungeons = dungeons;
	}

	final Dungeons dungeons;

	public void onClick(View v) {
		dungeons.requestPublishPermission();
		dungeons.dismissDialog(Dungeons.DIALOG_BUY_ID);
	}

}
