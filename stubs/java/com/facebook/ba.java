/* Stand-in for the Facebook SDK's session (obfuscated name): a session never opens, so it has no
 * token and no permissions, and every open or permission request calls back with a closed state. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class ba {
	private static ba active;
	private final bo callback;

	private ba(bo callback) {
		this.callback = callback;
	}

	// The active session, or null
	public static ba i() {
		return active;
	}

	// Opens the active session; the login fails
	public static ba a(Activity activity, boolean allowLoginUI, bo callback) {
		active = new ba(callback);
		callback.a(active, bt.CLOSED_LOGIN_FAILED, null);
		return active;
	}

	// Handles the login activity's result; there is none
	public void a(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	// Closes the session and clears its token
	public void h() {
		if (active == this)
			active = null;
	}

	// Whether the session is open
	public boolean a() {
		return false;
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
		callback.a(this, bt.CLOSED_LOGIN_FAILED, null);
	}
}
