/*
 * State listener that submits a FlushTask to the tracker's executor when the runtime is not OFF.
 */
package com.batch.android.push;

import com.batch.android.core.Logger;
import com.batch.android.runtime.State;
import com.batch.android.runtime.StateListener;

class FlushStarter implements StateListener {
	
	final EventTracker flusher;
	
	FlushStarter(EventTracker flusher) {
		this.flusher = flusher;
	}
	
	@Override
	public void onState(State state) {
		// Only a caller whose compareAndSet flips flushing from false to true starts a task, so
		// flushes never overlap.
		if (state != State.OFF && flusher.flushing.compareAndSet(false, true)) {
			Logger.debug("Tracker - Starting a new flush executor");
			flusher.executor.submit(new FlushTask(this));
		}
	}
}
