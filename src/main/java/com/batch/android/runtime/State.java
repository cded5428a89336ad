package com.batch.android.runtime;

/**
 * Represents distinct state of the SDK
 */
public enum State {

	/**
	 * Default state
	 * 	SDK is asleep and NO Batch feature are available
	 */
	OFF,

	/**
	 * SDK is READY to handle Batch operation BUT is not doing anything
	 */
	READY,

	/**
	 * SDK is currently handling Batch Operations but that's it
	 */
	FINISHING
}
