package com.batch.android.events;

/**
 * Compare and set on <code>sending</code>
 *	If the CAS is success, then
 *	<p>Submits the task to send events to the WS in <code>executor</code></p>
 */

class SendSubmitRunnable implements Runnable {

    final EventSender sender;

    SendSubmitRunnable(EventSender sender) {
        this.sender = sender;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Only the caller that flips false to true submits, so concurrent triggers queue at most
        // one SendTask.
        if (sender.sending.compareAndSet(false, true)) {
            sender.executor.submit(new SendTask(this));
        }
    }

}
