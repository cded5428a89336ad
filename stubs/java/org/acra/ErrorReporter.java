/* Stand-in for ACRA's error reporter: keeps custom data and hands each silent exception's report
 * to the added senders. */
package org.acra;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ErrorReporter {
	private final List<org.acra.sender.d> senders = new ArrayList<org.acra.sender.d>();
	private final Map<String, String> customData = new LinkedHashMap<String, String>();

	// Adds a report sender
	public synchronized void a(org.acra.sender.d sender) {
		senders.add(sender);
	}

	// Puts a custom data entry, replacing any value under the same key
	public synchronized void a(String key, String value) {
		customData.put(key, value);
	}

	public synchronized void handleSilentException(Throwable e) {
		org.acra.b.c report = new org.acra.b.c();
		StringWriter trace = new StringWriter();
		e.printStackTrace(new PrintWriter(trace));
		report.put(ReportField.STACK_TRACE, trace.toString());
		StringBuilder custom = new StringBuilder();
		for (Map.Entry<String, String> entry : customData.entrySet()) {
			custom.append(entry.getKey()).append(" = ").append(entry.getValue()).append("\n");
		}
		report.put(ReportField.CUSTOM_DATA, custom.toString());
		for (org.acra.sender.d sender : senders) {
			sender.a(report);
		}
	}
}
