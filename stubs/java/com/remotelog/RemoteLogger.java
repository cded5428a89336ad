/* Stand-in for a remote log client: writes to android.util.Log instead of a server. */
package com.remotelog;

import android.content.Context;
import android.util.Log;

public class RemoteLogger {
	private final String tag;
	private boolean enabled = true;

	private RemoteLogger(String tag) {
		this.tag = tag;
	}

	public static RemoteLogger getLogger(Context context, String name, boolean flag) {
		return new RemoteLogger(name);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void error(String message) {
		if (enabled) Log.e(tag, message);
	}

	public void warn(String message) {
		if (enabled) Log.w(tag, message);
	}

	public void debug(String message) {
		if (enabled) Log.d(tag, message);
	}

	public void info(String message) {
		if (enabled) Log.i(tag, message);
	}

	public void verbose(String message) {
		if (enabled) Log.v(tag, message);
	}
}
