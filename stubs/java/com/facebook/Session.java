/* Stand-in for the Facebook SDK's session: a session opens without a token or any
 * permission, and a request for new permissions is never granted: it calls back with an updated
 * token and still no permissions. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Session {
	private static Session active;
	private final StatusCallback callback;
	private boolean open;

	private Session(StatusCallback callback) {
		this.callback = callback;
	}

	// The active session, or null
	public static Session getActiveSession() {
		return active;
	}

	// Opens the active session
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		// allowLoginUI is ignored and no login is ever shown. The Facebook SDK can show its login
		// UI when this flag is true.
		active = new Session(callback);
		active.open = true;
		callback.call(active, SessionState.OPENED, null);
		return active;
	}

	// Handles the login activity's result; there is none
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	// Closes the session and clears its token
	public void closeAndClearTokenInformation() {
		// Unlike the Facebook SDK, closing sends no CLOSED state to the status callback.
		open = false;
		if (active == this)
			active = null;
	}

	// Whether the session is open
	public boolean isOpened() {
		return open;
	}

	// The access token
	public String getAccessToken() {
		return null;
	}

	// The granted permissions
	public List<String> getPermissions() {
		return new ArrayList<String>();
	}

	// Requests new publish permissions; they are not granted
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		callback.call(this, SessionState.OPENED_TOKEN_UPDATED, null);
	}

	/* Stand-in for the Facebook SDK's new-permissions request. */
	public static class NewPermissionsRequest {
		public NewPermissionsRequest(Activity activity, List<String> permissions) {
		}
	}

	/* Stand-in for the Facebook SDK's session status callback. */
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}
}
