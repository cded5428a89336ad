/*
 * Cancel-button handler for a progress dialog: it marks the task cancelled, asks the running task
 * to stop and zeroes the bar.
 */
package com.mobile.bizo.key;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

	final ProgressTask task;

	CancelListener(ProgressTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.cancelled = true;
		if (task.task != null) {
			task.task.cancelTask(true);
		}
		task.progressDialog.setProgress(0);
	}

}
