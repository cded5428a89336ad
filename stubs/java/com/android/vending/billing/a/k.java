/* Stand-in for the in-app billing helper's result (obfuscated name): a response code and message. */
package com.android.vending.billing.a;

public class k {
	private final int response;
	private final String message;

	k(int response, String message) {
		this.response = response;
		this.message = message;
	}

	// Success
	public boolean b() {
		return response == 0;
	}

	// Failure
	public boolean c() {
		return !b();
	}

	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
