/* Stand-in for ACRA's crash report data (obfuscated name): report fields and their values. */
package org.acra.b;

import java.util.EnumMap;

import org.acra.ReportField;

public class c extends EnumMap<ReportField, String> {
	public c() {
		super(ReportField.class);
	}
}
