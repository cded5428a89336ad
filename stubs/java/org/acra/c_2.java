/* Stand-in for ACRA's configuration (obfuscated name): the stand-in sends nothing anywhere, so the
 * values set are not kept. */
package org.acra;

public class c_2 {
	// Sets the form URI
	public void b(String uri) {
	}

	// Sets the form key
	public void a(String key) {
	}

	// Sets the reporting mode
	public void a(ReportingInteractionMode mode) throws d_2 {
	}
}
