/*
 * Runnable that moves every queued event into the web service's store, passes a FlushFinishedTask
 * to the runtime for the OFF state, then notifies the flush finisher.
 */
package com.batch.android.push;

import com.batch.android.core.Logger;
import com.batch.android.events.Event;
import com.batch.android.runtime.State;

class FlushTask implements Runnable {

	final FlushStarter starter;
	
	FlushTask(FlushStarter starter) {
		this.starter = starter;
	}
	
	@Override
	public void run() {
		try {
			while (!starter.flusher.queue.isEmpty()) {
				// Store queued events
				starter.flusher.webService.storeEvent((Event) starter.flusher.queue.poll());
			}
			
			starter.flusher.runtime.runIfState(State.OFF, new FlushFinishedTask(this));
			
			if (starter.flusher.flushFinisher != null) {
				starter.flusher.flushFinisher.onFlushed();
			}
			
		} catch (Exception e) {
			Logger.error("Exception while flushing", e);
		} finally {
			// This runs in finally, so a failed flush still lets FlushStarter start the next one.
			starter.flusher.flushing.set(false);
		}
	}
}
