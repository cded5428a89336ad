/* Stand-in for the GetJar rewards SDK's usage report event: only its id. */
package com.beltetor.sdk.comm;

public class ReportEvent {

	private final String id;

	public ReportEvent(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
