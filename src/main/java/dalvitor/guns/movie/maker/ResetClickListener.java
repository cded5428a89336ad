/*
 * Click handler that requests the publish permission from the activity, then closes the buy
 * dialog.
 */
package dalvitor.guns.movie.maker;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
	ResetClickListener(Dungeons dungeons) {
		this.dungeons = dungeons;
	}

	final Dungeons dungeons;

	public void onClick(View v) {
		dungeons.requestPublishPermission();
		dungeons.dismissDialog(Dungeons.DIALOG_BUY_ID);
	}

}
