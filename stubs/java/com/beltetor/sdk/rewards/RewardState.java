/* Stand-in for the GetJar rewards SDK's reward states. */
package com.beltetor.sdk.rewards;

public enum RewardState {
	INSTALLED
}
