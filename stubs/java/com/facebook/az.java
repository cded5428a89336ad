/* Stand-in for the Facebook SDK's response (obfuscated name): always carries an error, as no
 * request is sent. */
package com.facebook;

public class az {
	private final ac error;

	az(ac error) {
		this.error = error;
	}

	// The error, or null on success
	public ac a() {
		return error;
	}
}
