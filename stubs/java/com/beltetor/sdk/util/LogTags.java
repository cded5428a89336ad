/* Stand-in for the GetJar rewards SDK's log tags. */
package com.beltetor.sdk.util;

public class LogTags {

	public static final String AUTH = "GetJarAuth";
	public static final String REPORTS = "GetJarReports";
}
