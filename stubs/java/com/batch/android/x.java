/* Stand-in for the offers/push SDK's failure reasons. */
package com.batch.android;

public enum x {
	NETWORK_ERROR,
	INVALID_CODE,
	MISMATCH_CONDITIONS
}
