/* Stand-in for the GetJar rewards SDK's reward record: only its id. */
package com.beltetor.sdk.rewards;

public class Reward {

	private final String id;

	public Reward(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
