/* Stand-in for the offers/push SDK's NetworkWatcher: remembers a network error for a minute. */
package com.batch.android.events;

import android.content.Context;

import com.batch.android.WsError;

class NetworkWatcher {

	private static final long ERROR_DELAY_MS = 60 * 1000;

	private volatile long lastErrorTime = 0;

	NetworkWatcher(Context context, SendTrigger trigger) {
	}

	boolean hasRecentError() {
		return lastErrorTime != 0 && System.currentTimeMillis() - lastErrorTime < ERROR_DELAY_MS;
	}

	void reset() {
		lastErrorTime = 0;
	}

	void onSuccess() {
		reset();
	}

	void onError(WsError error) {
		lastErrorTime = System.currentTimeMillis();
	}
}
