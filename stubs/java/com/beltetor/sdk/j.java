/* Stand-in for the GetJar rewards SDK's account picker (obfuscated j): there are no GetJar accounts
 * to pick, so the callback always gets null. */
package com.beltetor.sdk;

public class j {

	final a_2 session;

	public j(a_2 session) {
		this.session = session;
	}

	public void a(String title, c.a callback) {
		callback.a(null);
	}
}
