/* Stand-in for ACRA's error reporter: keeps custom data and hands each silent exception's report
 * to the added senders. */
package org.acra;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;

public class ErrorReporter {
	private final List<ReportSender> senders = new ArrayList<ReportSender>();
	private final Map<String, String> customData = new LinkedHashMap<String, String>();

	public synchronized void addReportSender(ReportSender sender) {
		senders.add(sender);
	}

	// Replaces any value under the same key
	public synchronized void putCustomData(String key, String value) {
		customData.put(key, value);
	}

	public synchronized void handleSilentException(Throwable e) {
		CrashReportData report = new CrashReportData();
		StringWriter trace = new StringWriter();
		e.printStackTrace(new PrintWriter(trace));
		report.put(ReportField.STACK_TRACE, trace.toString());
		StringBuilder custom = new StringBuilder();
		for (Map.Entry<String, String> entry : customData.entrySet()) {
			custom.append(entry.getKey()).append(" = ").append(entry.getValue()).append("\n");
		}
		report.put(ReportField.CUSTOM_DATA, custom.toString());
		// Senders run on the calling thread while the lock is held, and one that throws stops the
		// rest. ACRA sends reports from a background thread.
		for (ReportSender sender : senders) {
			sender.send(report);
		}
	}
}
