/*
 * Click handler that only closes the Dungeons buy dialog and starts no purchase or download.
 */
package dalvitor.guns.movie.maker;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	DismissClickListener(Dungeons dungeons) {
		this.dungeons = dungeons;
	}

	final Dungeons dungeons;

	public void onClick(View v) {
		dungeons.dismissDialog(Dungeons.DIALOG_BUY_ID);
	}
}
