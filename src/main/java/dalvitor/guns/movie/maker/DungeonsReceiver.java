/*
 * Broadcast receiver that clears the activity's screenOn flag for any broadcast it receives,
 * without reading the intent.
 */
package dalvitor.guns.movie.maker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DungeonsReceiver extends BroadcastReceiver {
	final Dungeons dungeons;

	DungeonsReceiver(Dungeons dungeons) {
		this.dungeons = dungeons;
	}

	public void onReceive(Context context, Intent intent) {
		this.dungeons.screenOn = false;
	}
}
