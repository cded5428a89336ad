/* Stand-in for the GetJar rewards SDK's communication session: a context and an id, no server. */
package com.beltetor.sdk.comm;

import android.content.Context;

import java.util.UUID;

public class Session {

	private final Context context;
	private final String id = UUID.randomUUID().toString();

	public Session(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public String getId() {
		return id;
	}
}
