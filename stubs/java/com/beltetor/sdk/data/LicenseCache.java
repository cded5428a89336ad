/* Stand-in for the GetJar rewards SDK's licence cache: there is no licence server, so an update finds
 * no licence and only records when the check ran. */
package com.beltetor.sdk.data;

import android.content.Context;

import com.beltetor.sdk.comm.Session;

public class LicenseCache {

	private final Session session;

	public LicenseCache(Session session) {
		this.session = session;
	}

	public void update(boolean force) {
		session.getContext().getSharedPreferences("GetJarClientPrefs", Context.MODE_PRIVATE).edit()
				.putLong("licenseCheckTimestamp", System.currentTimeMillis()).commit();
	}
}
