/*
 * Once an events webservice call finishes, broadcasts the ba_event_ws_finished action through the
 * runtime's application context, unless the runtime state is OFF; EventReceiver turns that
 * broadcast into EventSender.onWsFinished.
 */
package com.batch.android.events;

import android.content.Intent;

import com.batch.android.runtime.State;
import com.batch.android.runtime.StateListener;

/**
 * Sync callback for BROADCAST Intent
 */
class BroadcastSyncListener implements StateListener {

    final SendResponseHandler callback;

    BroadcastSyncListener(SendResponseHandler callback) {
        this.callback = callback;
    }

    /* (non-Javadoc)
     * @see com.batch.android.runtime.StateListener#onState(com.batch.android.runtime.State)
     */
    @Override
    public void onState(State state) {
        // Runs inside readState under the read lock, so the state stays fixed here; when OFF, no
        // broadcast and no follow-up send happen.
        if (state != State.OFF) {
            callback.task.sendRunnable.sender.runtime.getContext().sendBroadcast(new Intent("ba_event_ws_finished"));
        }
    }

}
