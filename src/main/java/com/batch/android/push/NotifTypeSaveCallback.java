/*
 * State listener that turns the push module's pending notification types into an int, saves it as
 * a string under push.notiftype, and then clears the pending value.
 */
package com.batch.android.push;

import com.batch.android.NotificationTypeUtils;
import com.batch.android.core.Logger;
import com.batch.android.core.Preferences;
import com.batch.android.runtime.State;
import com.batch.android.runtime.StateListener;

/**
 * Saves temporary notification types into the save file
 */
class NotifTypeSaveCallback implements StateListener {

	final PushModule pushModule;
	
	NotifTypeSaveCallback(PushModule pushModule) {
		this.pushModule = pushModule;
	}

	@Override
	public void onState(State state) {
		try {
			// Saving this option in the preferences
			int effectiveNotifTypes = NotificationTypeUtils.toInt(pushModule.pendingNotificationTypes);
			Preferences.get(pushModule.runtime.getContext()).putString("push.notiftype", Integer.toString(effectiveNotifTypes), true);
			// This is cleared only after the write succeeds; if an exception occurs, the types
			// stay pending and PushModule.onStart tries to save them again on its next call.
			pushModule.pendingNotificationTypes = null;
		} catch (Exception e) {
			Logger.error("Error while saving temp notif type", e);
		}
	}
}
