/* Stand-in for the Facebook SDK's response: always carries an error, as no
 * request is sent. */
package com.facebook;

public class Response {
	private final FacebookRequestError error;

	Response(FacebookRequestError error) {
		this.error = error;
	}

	// The error, or null on success
	public FacebookRequestError getError() {
		return error;
	}
}
