/*
 * Dialog button handler that starts video recording again on the Dungeons activity, whichever
 * button was pressed.
 */
package dalvitor.guns.movie.maker;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	RetryClickListener(Dungeons dungeons) {
		this.dungeons = dungeons;
	}

	final Dungeons dungeons;

	public void onClick(DialogInterface dialog, int which) {
		dungeons.recordVideo();
	}
}
