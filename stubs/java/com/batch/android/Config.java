/* Stand-in for the offers/push SDK's configuration: holds the API key, which nothing reads. */
package com.batch.android;

public final class Config {

	public Config(String apiKey) {
	}
}
