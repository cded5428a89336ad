/*
 * Dialog button handler that opens its Uri with an ACTION_VIEW intent through the activity's
 * startActivityKeepMusic, passing false, whichever button was pressed.
 */
package dalvitor.guns.movie.maker;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ViewUriClickListener implements DialogInterface.OnClickListener {
	ViewUriClickListener(Dungeons dungeons, Uri uri) {
		this.dungeons = dungeons;
		this.uri = uri;
	}

	final Dungeons dungeons;
	private final Uri uri;

	@Override
	public void onClick(DialogInterface dialog, int which) {

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		dungeons.startActivityKeepMusic(intent, false);
	}

}
