/* Stand-in for the GetJar rewards SDK's reward lookup: there is no reward server, so no reward is found. */
package com.beltetor.sdk.util;

import android.content.Context;

import com.beltetor.sdk.rewards.Reward;
import com.beltetor.sdk.rewards.RewardState;

/**
 * RewardUtility.getReward always returns null here, so callers must handle a missing reward.
 */
public class RewardUtility {

	public static Reward getReward(Context context, String id, RewardState state) {
		return null;
	}
}
