/*
 * Reports the stored session to the flow with a null second argument on any button click, ignoring
 * the button index, and then finishes the host's activity. Exceptions are logged, not propagated.
 */
package com.beltetor.sdk.comm.auth;

import android.content.DialogInterface;

import com.beltetor.sdk.comm.Session;
import com.beltetor.sdk.util.LogTags;
import com.beltetor.sdk.util.Logger;

class AccountClickListener implements DialogInterface.OnClickListener {
	AccountClickListener(AuthFlow flow, Session account, AuthHost host) {
		this.flow = flow;
		this.account = account;
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			this.flow.accountSelected(this.account, null);
			
			// Skipped when accountSelected throws, which leaves the activity open.
			this.host.getActivity().finish();
		} catch (Exception e) {
			Logger.info(LogTags.AUTH, "AuthFlow: AlertDialog onClick() failed", e);
		}
	}
	

	final AuthFlow flow;
	final Session account;
	final AuthHost host;
}
