/* Stand-in for ACRA's reporting modes: only the silent one is used. */
package org.acra;

public enum ReportingInteractionMode {
	SILENT
}
