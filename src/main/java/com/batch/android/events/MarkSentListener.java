/*
 * After a successful events call, passes the posted events to the store's saveEvents, but only
 * while the runtime state, read under its read lock, is not OFF.
 */
package com.batch.android.events;

import com.batch.android.runtime.State;
import com.batch.android.runtime.StateListener;

import java.util.List;

/**
 * Sync callback for marking event sent
 */
class MarkSentListener implements StateListener {

    final SendResponseHandler callback;
    final List<Event> posted;

    MarkSentListener(SendResponseHandler callback, List<Event> posted) {
        this.callback = callback;
        this.posted = posted;
    }

    /* (non-Javadoc)
     * @see com.batch.android.runtime.StateListener#onState(com.batch.android.runtime.State)
     */
    @Override
    public void onState(State state) {
        // When OFF, the posted list is dropped here and the store is left untouched.
        if (state != State.OFF) {
            callback.task.sendRunnable.sender.store.saveEvents(posted);
        }
    }

}
