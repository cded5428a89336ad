/* Stand-in for the offers/push SDK's code failure kinds. */
package com.batch.android;

public enum v {
	ALREADY_CONSUMED
}
