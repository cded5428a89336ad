/*
 * Positive-button handler of BatchActivity's code dialog: reads the typed text and passes it, with
 * the verifying-dialog flag and callback, to unlockWithBatchCodeAsync.
 */
package com.mobile.bizo.key;

import android.content.DialogInterface;
import android.widget.EditText;

class UnlockDialogClickListener implements DialogInterface.OnClickListener {
	final BatchActivity activity;
	
	private final EditText inputText;
	private final boolean showVerifyingDialog;
	private final UnlockCallback callback;
	
	UnlockDialogClickListener(BatchActivity activity, EditText inputText, boolean showVerifyingDialog, UnlockCallback callback) {
		this.activity = activity;
		this.inputText = inputText;
		this.showVerifyingDialog = showVerifyingDialog;
		this.callback = callback;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which = DialogInterface.BUTTON_POSITIVE
		String text = inputText.getText().toString();
		// Empty text is still passed on, since no validation happens before the code is sent.
		if(text == null) {
			text = "";
		}
		activity.unlockWithBatchCodeAsync(text, showVerifyingDialog, callback);
	}
}
