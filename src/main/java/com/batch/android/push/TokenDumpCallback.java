/*
 * State listener that appends the stored push token to the shared builder of getDebugDescription.
 */
package com.batch.android.push;

import com.batch.android.runtime.State;
import com.batch.android.runtime.StateListener;

class TokenDumpCallback implements StateListener {

	final PushModule pushModule;
	final StringBuilder builder;
	
	TokenDumpCallback(PushModule pushModule, StringBuilder builder) {
		this.pushModule = pushModule;
		this.builder = builder;
	}

	@Override
	public void onState(State state) {
		if (state != State.OFF) {
			String token = pushModule.getStoredToken();
			// A missing token, or one saved under another app version, leaves the builder empty,
			// so the description is null.
			if (token != null) {
				builder.append(token);
			}
		}
	}
}
