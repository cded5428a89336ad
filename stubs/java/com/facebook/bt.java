/* Stand-in for the Facebook SDK's session states (obfuscated name): those the callers test and the
 * ones the stand-in session reports. */
package com.facebook;

public enum bt {
	OPENED,
	OPENED_TOKEN_UPDATED
}
