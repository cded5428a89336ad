/* Stand-in for the Facebook SDK's request error (obfuscated name). */
package com.facebook;

public class ac {
	private final int code;

	ac(int code) {
		this.code = code;
	}

	// The error code
	public int b() {
		return code;
	}
}
