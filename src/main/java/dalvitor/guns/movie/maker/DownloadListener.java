/*
 * Receives the outcome of a verification task for the Dungeons activity and turns the result of a
 * resource download into a reward dialog or an error toast.
 */
package dalvitor.guns.movie.maker;

import android.widget.Toast;

class DownloadListener implements VerificationCallback {
	DownloadListener(Dungeons dungeons) {
		this.dungeons = dungeons;
	}

	final Dungeons dungeons;

	@Override
	public void onProgress(String status, Integer progress) {

	}

	@Override
	public void onResult(final TaskResult result) {
		// Only a ResourceDownloadTask leads to a dialog or toast; other tasks are just cleared
		// below.
		if (dungeons.task instanceof ResourceDownloadTask) {
			// A cancelled result while the activity stays open shows the reward dialog; only after
			// that are the failure messages compared.
			if (result.getCancelled() && !dungeons.isFinishing()) {
				dungeons.showRewardDialog();
			} else if (result.getMessage().equals("UNZIPPING_FAILURE")) {
				Toast.makeText(dungeons,
						"Cannot unpack resources. Check your SD card",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(
						dungeons,
						"Cannot download resources. Check your Internet connection",
						Toast.LENGTH_LONG).show();
			}
		}

		// Runs for every result, so the activity drops the finished task whatever its kind.
		dungeons.task = null;
	}
}
