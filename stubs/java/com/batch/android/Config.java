/* Stand-in for the offers/push SDK's configuration: takes the API key and keeps nothing. */
package com.batch.android;

public final class Config {

	/**
	 * The key is dropped here, while Batch's Config keeps it for the SDK.
	 */
	public Config(String apiKey) {
	}
}
