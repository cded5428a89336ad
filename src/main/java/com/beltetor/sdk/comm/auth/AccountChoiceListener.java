/*
 * Forwards a tap on a dialog list item to the flow as the account name at the tapped index,
 * together with the stored session, and logs instead of throwing on failure.
 */
package com.beltetor.sdk.comm.auth;

import android.content.DialogInterface;

import com.beltetor.sdk.comm.Session;
import com.beltetor.sdk.util.LogTags;
import com.beltetor.sdk.util.Logger;

class AccountChoiceListener implements DialogInterface.OnClickListener {
	AccountChoiceListener(AuthFlow flow, CharSequence[] accountNames, Session account) {
		this.flow = flow;
		this.accountNames = accountNames;
		this.account = account;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// The index is used directly on accountNames, so the array must follow the dialog's
			// item order; an out-of-range index is caught and logged below.
			this.flow.accountChosen(this.accountNames[which], this.account);
		} catch (Exception e) {
			Logger.info(LogTags.AUTH, "AuthFlow: AlertDialog onClick() failed", e);
		}
	}
	

	final AuthFlow flow;
	final CharSequence[] accountNames;
	final Session account;
}
