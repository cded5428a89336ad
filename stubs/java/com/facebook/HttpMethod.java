/* Stand-in for the Facebook SDK's HTTP methods. */
package com.facebook;

public enum HttpMethod {
	/**
	 * Only POST exists here; the Facebook SDK's HttpMethod also has GET and DELETE.
	 */
	POST
}
