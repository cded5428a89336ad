/*
 * On a failed events call, deletes the posted events from the store and sets resendRequested,
 * unless the runtime state is OFF.
 */
package com.batch.android.events;

import com.batch.android.runtime.State;
import com.batch.android.runtime.StateListener;

import java.util.List;

/**
 * Synk callback for Event re-queueing
 */
class RequeueListener implements StateListener {

    final SendResponseHandler callback;
    final List<Event> posted;

    RequeueListener(SendResponseHandler callback, List<Event> posted) {
        this.callback = callback;
        this.posted = posted;
    }

    /* (non-Javadoc)
     * @see com.batch.android.runtime.StateListener#onState(com.batch.android.runtime.State)
     */
    @Override
    public void onState(State state) {
        if (state != State.OFF) {
            callback.task.sendRunnable.sender.store.deleteEvents(posted);
            // With this flag set, the next onWsFinished or onWsSucceed starts another send.
            callback.task.sendRunnable.sender.resendRequested.set(true);
        }
    }

}
