/* Stand-in for a remote log client (obfuscated name): writes to android.util.Log instead of a
 * server. */
package com.a.a;

import android.content.Context;
import android.util.Log;

public class b {
	private final String tag;
	private boolean enabled = true;

	private b(String tag) {
		this.tag = tag;
	}

	public static b a(Context context, String name, boolean flag) {
		return new b(name);
	}

	// Turns logging on or off
	public void a(boolean enabled) {
		this.enabled = enabled;
	}

	// error
	public void a(String message) {
		if (enabled) Log.e(tag, message);
	}

	// warning
	public void b(String message) {
		if (enabled) Log.w(tag, message);
	}

	// debug
	public void c(String message) {
		if (enabled) Log.d(tag, message);
	}

	// info
	public void d(String message) {
		if (enabled) Log.i(tag, message);
	}

	// verbose
	public void e(String message) {
		if (enabled) Log.v(tag, message);
	}
}
