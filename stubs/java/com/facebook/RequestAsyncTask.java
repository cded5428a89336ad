/* Stand-in for the Facebook SDK's request task: sends nothing and answers each
 * request with an error, as the session never holds the permission to publish. */
package com.facebook;

import android.os.AsyncTask;

public class RequestAsyncTask extends AsyncTask<Void, Void, Void> {
	// The error code for a missing permission
	private static final int PERMISSION_MISSING = 200;

	private final Request[] requests;

	public RequestAsyncTask(Request... requests) {
		this.requests = requests;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		for (Request request : requests) {
			if (request.callback != null)
				request.callback.onCompleted(new Response(new FacebookRequestError(PERMISSION_MISSING)));
		}
	}
}
