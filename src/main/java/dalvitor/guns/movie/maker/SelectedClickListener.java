/*
 * Click handler that requests a purchase of the effect's currently selected id, then closes the
 * buy dialog.
 */
package dalvitor.guns.movie.maker;

import android.view.View;

class SelectedClickListener implements View.OnClickListener {
	SelectedClickListener(Dungeons dungeons) {
		this.dungeons = dungeons;
	}

	final Dungeons dungeons;

	public void onClick(View v) {
		dungeons.requestPurchase(dungeons.effect.getSelectedId());
		dungeons.dismissDialog(Dungeons.DIALOG_BUY_ID);
	}
}
