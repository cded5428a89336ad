/* Stand-in for the GetJar rewards SDK's account authentication flow: keeps the account name that the
 * dialog reports and the dialog's state; it signs in nowhere. */
package com.beltetor.sdk.comm.auth;

import android.app.AlertDialog;

import com.beltetor.sdk.comm.Session;

public class AuthFlow {

	AlertDialog dialog;
	boolean dialogCreated;
	boolean dialogFailed;
	String accountName;

	void accountChosen(CharSequence accountName, Session account) {
		this.accountName = accountName.toString();
	}

	void accountSelected(Session account, String accountName) {
		this.accountName = accountName;
	}

	void onDialogCreated() {
		this.dialogCreated = true;
	}

	void onDialogFailed() {
		this.dialogFailed = true;
	}
}
