/* Stand-in for ACRA's report fields: only those the stand-in reporter fills. */
package org.acra;

public enum ReportField {
	STACK_TRACE,
	CUSTOM_DATA
}
