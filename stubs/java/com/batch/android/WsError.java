/* Stand-in for the offers/push SDK's WsError: why a web service call failed. */
package com.batch.android;

public enum WsError {
	NETWORK_ERROR
}
