package com.batch.android.events;

import com.batch.android.WsError;
import com.batch.android.webservice.listener.SendCallback;

import java.util.List;

/**
 * Handle the WS callback
 */
class SendResponseHandler implements SendCallback {

	final SendTask task;

	SendResponseHandler(SendTask task) {
		this.task = task;
	}

	/**
	 * Mark event has sent
	 */
	@Override
	public void onSuccess(List<Event> posted) {
		task.sendRunnable.sender.networkWatcher.onSuccess();
		// Uses readState so the store is written under the read lock, and skipped when OFF.
		task.sendRunnable.sender.runtime.readState(new MarkSentListener(this, posted));
	}

	/**
	 * Event should be resent later,
	 *  we will requeue them by :
	 *  	- Deleting the events from the store
	 *  	- Flagging that a new event send is requested
	 */
	@Override
	public void onError(WsError error, List<Event> posted) {
		task.sendRunnable.sender.networkWatcher.onError(error);
		// RequeueListener deletes the posted events and flags a resend.
		task.sendRunnable.sender.runtime.readState(new RequeueListener(this, posted));
	}

	/**
	 * After each sending we broadcast a message to this effect
	 *	that can be listened to by {@link EventSender}
	 *	on success or error.
	 */
	@Override
	public void onFinished() {
		// allow new task
		task.sendRunnable.sender.sending.set(false);
		// The flag is cleared before the broadcast, so the sendSoon in onWsFinished is not blocked
		// by an in-flight send.
		task.sendRunnable.sender.runtime.readState(new BroadcastSyncListener(this));
	}
}
