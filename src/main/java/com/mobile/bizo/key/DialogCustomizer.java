/*
 * Hooks KeyActivity calls: customizeBuilder before create, customizeDialog after show.
 */
package com.mobile.bizo.key;

import android.app.AlertDialog;

public interface DialogCustomizer {
	void customizeDialog(AlertDialog dialog);
	void customizeBuilder(AlertDialog.Builder builder);	
}
