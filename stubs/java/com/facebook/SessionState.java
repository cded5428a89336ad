/* Stand-in for the Facebook SDK's session states: those the callers test and the
 * ones the stand-in session reports. */
package com.facebook;

public enum SessionState {
	OPENED,
	OPENED_TOKEN_UPDATED
}
