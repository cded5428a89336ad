/* Stand-in for the offers/push SDK's events web service: there is no server and nothing leaves the
 * device; a send reports success while the device has a network connection, a network error otherwise. */
package com.batch.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.batch.android.core.Logger;
import com.batch.android.events.Event;
import com.batch.android.runtime.RuntimeManager;
import com.batch.android.webservice.listener.SendCallback;

import java.util.List;

public final class EventsWebService implements Runnable {

	private final RuntimeManager runtime;
	private final List<Event> events;
	private final SendCallback callback;

	private EventsWebService(RuntimeManager runtime, List<Event> events, SendCallback callback) {
		this.runtime = runtime;
		this.events = events;
		this.callback = callback;
	}

	public static EventsWebService create(RuntimeManager runtime, List<Event> events, SendCallback callback) {
		return new EventsWebService(runtime, events, callback);
	}

	public static void registerPushToken(RuntimeManager runtime, String token) {
		Logger.debug("Push token registered: " + token);
	}

	/**
	 * Only checks connectivity and calls back on this thread, unlike Batch's web service, which
	 * posts the events to its server and reports the server's answer.
	 */
	@Override
	public void run() {
		ConnectivityManager cm = (ConnectivityManager) runtime.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm != null ? cm.getActiveNetworkInfo() : null;
		if (network != null && network.isConnected()) {
			callback.onSuccess(events);
		} else {
			callback.onError(WsError.NETWORK_ERROR, events);
		}
		callback.onFinished();
	}
}
