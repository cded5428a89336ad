/* Stand-in for the ACRA crash reporting library's entry point: reports go only to the senders the
 * app adds, nothing is sent over the network. */
package org.acra;

import android.app.Application;

public class ACRA {
	private static ACRAConfiguration config = new ACRAConfiguration();
	private static final ErrorReporter errorReporter = new ErrorReporter();

	/**
	 * No uncaught-exception handler is installed, unlike ACRA, so crashes are not reported and
	 * only silent exceptions reach the senders.
	 */
	public static void init(Application app) {
	}

	public static void setConfig(ACRAConfiguration conf) {
		config = conf;
	}

	public static ACRAConfiguration getConfig() {
		return config;
	}

	public static ErrorReporter getErrorReporter() {
		return errorReporter;
	}
}
