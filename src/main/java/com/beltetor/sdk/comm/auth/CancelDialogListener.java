/*
 * Reports the stored session to the flow with a null second argument when the dialog is cancelled,
 * then finishes the host's activity. Any exception is logged and swallowed.
 */
package com.beltetor.sdk.comm.auth;

import android.content.DialogInterface;

import com.beltetor.sdk.comm.Session;
import com.beltetor.sdk.util.LogTags;
import com.beltetor.sdk.util.Logger;

class CancelDialogListener implements DialogInterface.OnCancelListener {
	CancelDialogListener(AuthFlow flow, Session account, AuthHost host) {
		this.flow = flow;
		this.account = account;
		this.host = host;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		try {
			this.flow.accountSelected(this.account, null);
			
			// Runs only after accountSelected has returned without throwing.
			this.host.getActivity().finish();
		} catch (Exception e) {
			Logger.info(LogTags.AUTH, "AuthFlow: AlertDialog onCancel() failed", e);
		}
	}
	

	final AuthFlow flow;
	final Session account;
	final AuthHost host;
}
