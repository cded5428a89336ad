/* Stand-in for ACRA's configuration: the stand-in sends nothing anywhere, so the
 * values set are not kept. */
package org.acra;

public class ACRAConfiguration {
	public void setFormUri(String uri) {
	}

	public void setFormKey(String key) {
	}

	public void setMode(ReportingInteractionMode mode) throws ACRAConfigurationException {
	}
}
