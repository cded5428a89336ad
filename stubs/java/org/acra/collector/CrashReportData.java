/* Stand-in for ACRA's crash report data: report fields and their values. */
package org.acra.collector;

import java.util.EnumMap;

import org.acra.ReportField;

public class CrashReportData extends EnumMap<ReportField, String> {
	public CrashReportData() {
		super(ReportField.class);
	}
}
