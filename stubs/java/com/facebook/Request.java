/* Stand-in for the Facebook SDK's graph request: it is never sent. */
package com.facebook;

import android.os.Bundle;

public class Request {
	final Callback callback;

	/**
	 * Only the callback is kept. The Facebook SDK's Request also keeps the session, graph path,
	 * parameters and method.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.callback = callback;
	}

	/* Stand-in for the Facebook SDK's request callback. */
	public interface Callback {
		void onCompleted(Response response);
	}
}
