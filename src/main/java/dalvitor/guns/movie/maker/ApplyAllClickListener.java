/*
 * Click handler that asks the Dungeons activity to buy the "all" item, then closes the buy dialog.
 */
package dalvitor.guns.movie.maker;

import android.view.View;

class ApplyAllClickListener implements View.OnClickListener {
	ApplyAllClickListener(Dungeons dungeons) {
		this.dungeons = dungeons;
	}

	final Dungeons dungeons;

	public void onClick(View v) {
		dungeons.requestPurchase("all");
		dungeons.dismissDialog(Dungeons.DIALOG_BUY_ID);
	}
}
