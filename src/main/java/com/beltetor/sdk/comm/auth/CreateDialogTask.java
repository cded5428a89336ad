/*
 * Builds an AlertDialog from the given builder, writes it into the flow's dialog field, and then
 * notifies the flow. The notification happens on failure too, so the flow hears back either way.
 */
package com.beltetor.sdk.comm.auth;

import android.app.AlertDialog;

import com.beltetor.sdk.util.LogTags;
import com.beltetor.sdk.util.Logger;

/**
 * Create the dialog instance on the UI thread
 * 
 */
class CreateDialogTask implements Runnable {
	CreateDialogTask(AuthFlow flow, AlertDialog.Builder builder) {
		this.flow = flow;
		this.builder = builder;
	}
	
	@Override
	public void run() {
		try {
			Logger.verbose(LogTags.AUTH,
					"AuthFlow: getDialogInstance() Creating a dialog instance on the UI thread");

			this.flow.dialog = this.builder.create();
			
			this.flow.onDialogCreated();
		} catch (Exception e) {
			Logger.info(LogTags.AUTH, "AuthFlow: getDialogInstance() failed", e);

			// If create() threw, flow.dialog was never assigned and keeps its earlier value. If
			// the first onDialogCreated call threw, it is called a second time here.
			this.flow.onDialogCreated();
		} finally {
			Logger.verbose(LogTags.AUTH,
					"AuthFlow: getDialogInstance() Done creating a dialog instance on the UI thread");
		}
	}
	
	final AuthFlow flow;
	final AlertDialog.Builder builder;
}
