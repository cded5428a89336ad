/* Stand-in for the Facebook SDK's request task (obfuscated name): sends nothing and answers each
 * request with an error, as the session never holds the permission to publish. */
package com.facebook;

import android.os.AsyncTask;

public class aw extends AsyncTask<Void, Void, Void> {
	// The error code for a missing permission
	private static final int PERMISSION_MISSING = 200;

	private final ao[] requests;

	public aw(ao... requests) {
		this.requests = requests;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		for (ao request : requests) {
			if (request.callback != null)
				request.callback.a(new az(new ac(PERMISSION_MISSING)));
		}
	}
}
