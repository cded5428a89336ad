/* Stand-in for the Facebook SDK's session (obfuscated name): a session opens without a token or any
 * permission, and a request for new permissions is never granted: it calls back with an updated
 * token and still no permissions. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class ba {
	private static ba active;
	private final bo callback;
	private boolean open;

	private ba(bo callback) {
		this.callback = callback;
	}

	// The active session, or null
	public static ba i() {
		return active;
	}

	// Opens the active session
	public static ba a(Activity activity, boolean allowLoginUI, bo callback) {
		active = new ba(callback);
		active.open = true;
		callback.a(active, bt.OPENED, null);
		return active;
	}

	// Handles the login activity's result; there is none
	public void a(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	// Closes the session and clears its token
	public void h() {
		open = false;
		if (active == this)
			active = null;
	}

	// Whether the session is open
	public boolean a() {
		return open;
	}

	// The access token
	public String d() {
		return null;
	}

	// The granted permissions
	public List<String> f() {
		return new ArrayList<String>();
	}

	// Requests new publish permissions; they are not granted
	public void a(bl request) {
		callback.a(this, bt.OPENED_TOKEN_UPDATED, null);
	}
}
