/*
 * Runnable that tells the tracker behind a flush task's starter that flushing finished.
 */
package com.batch.android.push;

class FlushFinishedTask implements Runnable {

	final FlushTask task;
	
	FlushFinishedTask(FlushTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.starter.flusher.onFlushFinished();
	}
	
}
