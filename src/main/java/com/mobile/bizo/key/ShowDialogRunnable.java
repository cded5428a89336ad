/*
 * Shows the task's progress dialog with its activity as owner; meant to be posted to the UI
 * thread.
 */
package com.mobile.bizo.key;

class ShowDialogRunnable implements Runnable {

	final ProgressTask task;

	ShowDialogRunnable(ProgressTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.progressDialog.setOwnerActivity(task.activity);
		task.progressDialog.show();
	}

}
