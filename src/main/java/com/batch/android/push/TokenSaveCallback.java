/*
 * State listener that, unless the runtime is OFF, saves the token and the current app version in
 * preferences and registers a changed token with the events web service.
 */
package com.batch.android.push;

import com.batch.android.EventsWebService;
import com.batch.android.core.Logger;
import com.batch.android.core.Preferences;
import com.batch.android.runtime.State;
import com.batch.android.runtime.StateListener;

/**
 * Save state in Preferences
 */
class TokenSaveCallback implements StateListener {

	final PushTokenTask task;
	final String token;
	
	TokenSaveCallback(PushTokenTask task, String token) {
		this.task = task;
		this.token = token;
	}

	@Override
	public void onState(State state) {
		if (state != State.OFF) {
			// This is read before push.token is overwritten, because the old value decides whether
			// registration is needed.
			String oldToken = Preferences.get(task.pushModule.runtime.getContext()).getString("push.token");
			
			// Saving app version
			Preferences.get(task.pushModule.runtime.getContext()).putString("push.appversion", task.pushModule.getAppVersion(), true);
			
			// Saving token
			Preferences.get(task.pushModule.runtime.getContext()).putString("push.token", token, true);

			Logger.info(false, "Batch.Push: Registration id: " + token);
			
			// If we have a new token we need to notify the webservice
			if (oldToken == null || !oldToken.equals(token)) {
				// A first token or a changed one is registered; the same token again only
				// refreshes push.appversion, which keeps getStoredToken returning it.
				EventsWebService.registerPushToken(task.pushModule.runtime, token);
			}
		}
	}
}
