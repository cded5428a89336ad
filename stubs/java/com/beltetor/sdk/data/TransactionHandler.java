/* Stand-in for the GetJar rewards SDK's local transaction store: keeps rewards and synced ids in memory. */
package com.beltetor.sdk.data;

import android.content.Context;

import com.beltetor.sdk.rewards.Reward;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TransactionHandler {

	static final Map<String, Reward> rewards = new HashMap<String, Reward>();
	static final Set<String> synced = new HashSet<String>();

	final Context context;

	public TransactionHandler(Context context) {
		this.context = context;
	}

	public Reward getReward(String id) {
		synchronized (rewards) {
			return rewards.get(id);
		}
	}

	public void saveReward(Reward reward) {
		synchronized (rewards) {
			rewards.put(reward.getId(), reward);
		}
	}

	public void markSynced(String id) {
		synchronized (synced) {
			synced.add(id);
		}
	}

	public void close() {
	}
}
