/* Stand-in for the offers/push SDK's configuration: holds the API key, which nothing reads. */
package com.batch.android;

public final class w {

	public w(String apiKey) {
	}
}
