/*
 * Shows an already created dialog and logs before and after. If show() throws, the flow's
 * onDialogFailed is called so the flow learns the dialog never appeared.
 */
package com.beltetor.sdk.comm.auth;

import android.app.AlertDialog;

import com.beltetor.sdk.util.LogTags;
import com.beltetor.sdk.util.Logger;

/**
 * Show the authentication chooser dialog on the UI thread
 * 
 */
class ShowDialogTask implements Runnable {
	ShowDialogTask(AuthFlow flow, AlertDialog dialog) {
		this.flow = flow;
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		try {
			Logger.debug(LogTags.AUTH, "AuthFlow: getAndroidAccountNameViaUI() Showing dialog");
			this.dialog.show();
		} catch (Exception e) {
			Logger.info(LogTags.AUTH, "AuthFlow: getAndroidAccountNameViaUI() dialog.show() failed", e);

			// Reached only when show() threw; a successful show calls no flow method from this
			// task.
			this.flow.onDialogFailed();
		} finally {
			Logger.debug(LogTags.AUTH, "AuthFlow: getAndroidAccountNameViaUI() Done showing dialog");
		}
	}
	
	final AuthFlow flow;
	final AlertDialog dialog;
}
