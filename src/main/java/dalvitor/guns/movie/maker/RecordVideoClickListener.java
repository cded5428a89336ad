package dalvitor.guns.movie.maker;

import android.view.View;

class RecordVideoClickListener implements View.OnClickListener {
	RecordVideoClickListener(Dungeons dungeons) {
		this.dungeons = dungeons;
	}

	final Dungeons dungeons;

	public void onClick(View v) {
		if (dungeons.isDialogEnabled(739324)) {
			dungeons.showDialog(739324);
		} else {
			dungeons.recordVideo();
		}
		dungeons.dismissDialog(739323);
	}
}
