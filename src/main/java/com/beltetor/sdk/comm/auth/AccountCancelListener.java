/*
 * Reports the stored session to the flow with a null second argument and then finishes the host's
 * activity when the dialog is cancelled. Any exception from either step is logged, not thrown out
 * of the callback.
 */
package com.beltetor.sdk.comm.auth;

import android.content.DialogInterface;

import com.beltetor.sdk.comm.Session;
import com.beltetor.sdk.util.LogTags;
import com.beltetor.sdk.util.Logger;

class AccountCancelListener implements DialogInterface.OnCancelListener {
	AccountCancelListener(AuthFlow flow, Session account, AuthHost host) {
		this.flow = flow;
		this.account = account;
		this.host = host;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		try {
			this.flow.accountSelected(this.account, null);
			
			// Reached only if accountSelected returns normally; if it throws, the activity stays
			// open.
			this.host.getActivity().finish();
		} catch (Exception e) {
			Logger.info(LogTags.AUTH, "AuthFlow: AlertDialog onClick() failed", e);
		}
	}
	

	final AuthFlow flow;
	final Session account;
	final AuthHost host;
}
