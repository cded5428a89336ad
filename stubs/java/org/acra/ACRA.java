/* Stand-in for the ACRA crash reporting library's entry point: reports go only to the senders the
 * app adds, nothing is sent over the network. */
package org.acra;

import android.app.Application;

public class ACRA {
	private static c_2 config = new c_2();
	private static final ErrorReporter errorReporter = new ErrorReporter();

	public static void init(Application app) {
	}

	public static void setConfig(c_2 conf) {
		config = conf;
	}

	public static c_2 getConfig() {
		return config;
	}

	public static ErrorReporter getErrorReporter() {
		return errorReporter;
	}
}
