/*
 * State listener that sends an item through the given sender, or only logs an error when the
 * runtime is OFF.
 */
package com.batch.android.push;

import com.batch.android.MessageSender;
import com.batch.android.core.Logger;
import com.batch.android.runtime.State;
import com.batch.android.runtime.StateListener;

class SendOnStateCallback implements StateListener {

	final SendableItem item;
	final MessageSender sender;
	
	SendOnStateCallback(SendableItem item, MessageSender sender) {
		this.item = item;
		this.sender = sender;
	}

	@Override
	public void onState(State state) {
		// In the OFF state, this callback does not send the item.
		if (state == State.OFF) {
			Logger.error("Failed send to app while in stop state, items lost");
		} else {
			item.send(sender);
		}
	}
}
