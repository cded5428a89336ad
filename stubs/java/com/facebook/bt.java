/* Stand-in for the Facebook SDK's session states (obfuscated name): those the callers test and the
 * one the stand-in session reports. */
package com.facebook;

public enum bt {
	OPENED_TOKEN_UPDATED,
	CLOSED_LOGIN_FAILED
}
