/* Stand-in for the GetJar rewards SDK's extra report data. */
package com.beltetor.sdk.reports;

public class ExtraReport {
}
