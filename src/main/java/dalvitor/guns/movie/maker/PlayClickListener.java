/*
 * Play button handler that shows the error dialog when it is enabled, otherwise starts recording
 * video, and closes the reward dialog either way.
 */
package dalvitor.guns.movie.maker;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
	PlayClickListener(Dungeons dungeons) {
		this.dungeons = dungeons;
	}

	final Dungeons dungeons;

	public void onClick(View v) {
		if (dungeons.isDialogEnabled(Dungeons.DIALOG_ERROR_ID)) {
			dungeons.showDialog(Dungeons.DIALOG_ERROR_ID);
		} else {
			dungeons.recordVideo();
		}
		dungeons.dismissDialog(Dungeons.DIALOG_REWARD_ID);
	}
}
