/*
 * Drives a progress dialog from a task's callbacks and passes the final result on to a listener.
 * execute registers this object as the task's listener before starting it. Progress updates set
 * the message and value and show the dialog lazily on the UI thread, and the result dismisses the
 * dialog and drops the task. detach and attach move the running task between instances, and the
 * cancelled flag shared with the cancel button silences later updates.
 */
package com.mobile.bizo.key;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

public class ProgressTask implements KeyTaskListener {
	ProgressDialog progressDialog;
	KeyTaskControl task;
	boolean cancelled;

	private KeyTaskListener listener;
	Activity activity;

	private ProgressTask(Activity activity, KeyTaskListener listener, int max, boolean indeterminate) {
		this.listener = listener;
		this.activity = activity;

		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(indeterminate ? ProgressDialog.STYLE_SPINNER : ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(max);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(indeterminate);
		progressDialog.setMessage("");
		if (!indeterminate) {
			// Only a determinate bar gets a cancel button; the public constructor always passes
			// indeterminate, so its dialog has no button and the user has no way to close it.
			progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "cancel", new CancelListener(this));
		}
	}

	public ProgressTask(Activity activity, KeyTaskListener listener) {
		this(activity, listener, 100, true);
	}

	public void execute(KeyTaskControl task) {
		this.task = task;
		this.cancelled = false;
		task.setListener(this);
		task.startTask();
	}

	@Override
	public void onResult(TaskResult result) {
		progressDialog.dismiss();
		progressDialog.setProgress(0);
		listener.onResult(result);
		// Clearing the task makes hasTask false and detach return null.
		task = null;
	}

	@Override
	public void onProgress(String message, Integer progress) {
		if (cancelled) {
			return;
		}

		if (message != null) {
			progressDialog.setMessage(message);
		}

		if (progress != null) {
			progressDialog.setProgress(progress.intValue());
		}

		if (!progressDialog.isShowing()) {
			try {
				activity.runOnUiThread(new ShowDialogRunnable(this));
			} catch (Throwable t) {
				Log.e("TaskManager", "Cannot show ProgressDialog: " + t.getMessage());
			}
		}
	}

	public void hideDialog() {
		progressDialog.dismiss();
	}

	public Object detach() {
		if (task != null) {
			task.setListener(null);
		}
		return task;
	}

	public void attach(KeyTaskControl task) {
		this.task = task;
		if (task != null) {
			task.setListener(this);
		}
	}

	public boolean hasTask() {
		return task != null;
	}
}
