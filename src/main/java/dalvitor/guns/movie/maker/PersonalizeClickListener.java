package dalvitor.guns.movie.maker;

import android.content.Intent;
import android.view.View;

/**
 * Lets the user pick a video of their own; Dungeons.onActivityResult takes it on to the frame
 * chooser.
 */
class PersonalizeClickListener implements View.OnClickListener {
	PersonalizeClickListener(Dungeons dungeons) {
		this.dungeons = dungeons;
	}

	final Dungeons dungeons;

	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("video/*");
		dungeons.startActivityForResult(intent, Dungeons.REQUEST_VIDEO_GALLERY);
		// Closed after the request is sent, so the reward dialog is gone while the result comes
		// back through the activity.
		dungeons.dismissDialog(Dungeons.DIALOG_REWARD_ID);
	}
}
