/*
 * Both the constructor and onClick are empty, so the activity argument is not kept and a click
 * here changes nothing.
 */
package com.mobile.bizo.key;

import android.content.DialogInterface;

/**
 * Only makes the dialog show its positive button: once the dialog is shown, KeyActivity gives the
 * button a KeyDialogClickListener, which keeps the dialog open on a malformed key.
 */
class PositiveButtonListener implements DialogInterface.OnClickListener {

	PositiveButtonListener(KeyActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
