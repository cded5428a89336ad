package com.batch.android.events;

import com.batch.android.core.Logger;
import com.batch.android.EventsWebService;

import java.util.List;

/**
 * The task used for sending an event to Batch Push
 *	
 *	Called by {@link SendSubmitRunnable} that are submiting this task in a executor
 */
class SendTask implements Runnable {

	final SendSubmitRunnable sendRunnable;

	SendTask(SendSubmitRunnable sendRunnable) {
		this.sendRunnable = sendRunnable;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		List<Event> events = sendRunnable.sender.store.pollEvents();
		// Cleared after polling, so any request made from here on starts another send from
		// onWsFinished.
		sendRunnable.sender.resendRequested.set(false);
		if (events.isEmpty()) {
			// No web service callback follows an empty poll, so the sending flag is released here.
			sendRunnable.sender.sending.set(false);
		} else {
			Logger.debug("Start sending events : " + events.size());
			// Runs on the executor thread. The sending flag is released in onFinished.
			EventsWebService.create(sendRunnable.sender.runtime, events, new SendResponseHandler(this)).run();
		}
	}
}
