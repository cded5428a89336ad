/*
 * Click handler that opens the account picker when a network is active and otherwise shows a short
 * toast.
 */
package dalvitor.guns.movie.maker;

import android.view.View;
import android.widget.Toast;

class InternetCheckClickListener implements View.OnClickListener {
	InternetCheckClickListener(Dungeons dungeons) {
		this.dungeons = dungeons;
	}

	final Dungeons dungeons;

	public void onClick(View v) {
		boolean hasConnection = dungeons.hasActiveNetwork();
		if (hasConnection) {
			dungeons.showAccountPicker();
		} else {
			Toast.makeText(dungeons, "Internet access is required",
					Toast.LENGTH_SHORT).show();
		}
		// The buy dialog is closed on both paths, after the picker or the toast has been started.
		dungeons.dismissDialog(Dungeons.DIALOG_BUY_ID);
	}
}
