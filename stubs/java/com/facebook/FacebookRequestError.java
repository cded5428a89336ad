/* Stand-in for the Facebook SDK's request error. */
package com.facebook;

public class FacebookRequestError {
	private final int code;

	FacebookRequestError(int code) {
		this.code = code;
	}

	// The error code
	public int getErrorCode() {
		return code;
	}
}
