/*
 * Binds KeyVerificationTask's unlock hooks to KeyActivity's unlockAllItems and unlockSomeItems,
 * which are therefore invoked from the background thread in doInBackground.
 */
package com.mobile.bizo.key;

import android.content.Context;

import java.util.List;

class UnlockKeyTask extends KeyVerificationTask {

	final KeyActivity activity;
	
	UnlockKeyTask(KeyActivity activity, Context context, String appName,
			String key, String dialogMessageText) {
		super(context, appName, key, dialogMessageText);
		this.activity = activity;
	}

	@Override
	protected void onAllItemsUnlocked() {
		activity.unlockAllItems();
	}

	@Override
	protected void onSomeItemsUnlocked(List itemIds) {
		activity.unlockSomeItems(itemIds);
	}
	
}
