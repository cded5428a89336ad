/*
 * Click handler installed on the key dialog's positive button after show. It reads the typed key
 * and hands it, with the stored app name and texts, to KeyActivity.unlockWithKeyAsync. It
 * dismisses the dialog only when that call accepted the key, so a malformed entry leaves the
 * dialog open for correction.
 */
package com.mobile.bizo.key;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class KeyDialogClickListener implements View.OnClickListener {
	final KeyActivity activity;
	
	private final AlertDialog dialog;
	private final EditText inputText;
	private final String appName;
	private final String malformedKeyText;
	private final String verifyingMessage;
	
	KeyDialogClickListener(KeyActivity activity, EditText inputText, String appName, String malformedKeyText, String verifyingMessage, AlertDialog dialog) {
		this.activity = activity;
		this.inputText = inputText;
		this.appName = appName;
		this.malformedKeyText = malformedKeyText;
		this.verifyingMessage = verifyingMessage;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		String key = inputText.getText().toString();
		boolean success = activity.unlockWithKeyAsync(appName, key, malformedKeyText, verifyingMessage);
		if(success) {
			dialog.dismiss();
		}
	}
}
