/*
 * Maps the three actions EventSender registers for onto its callbacks: a finished events call may
 * start the next send, while any webservice success or a restored connection first resets the
 * network watcher before a pending send is retried.
 */
package com.batch.android.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes webservice and network broadcasts to {@link EventSender} tasks
 */
class EventReceiver extends BroadcastReceiver {

    final EventSender sender;

    EventReceiver(EventSender sender) {
        this.sender = sender;
    }

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent i) {
        if ("ba_event_ws_finished".equals(i.getAction())) {
            sender.onWsFinished();
        } else if ("ba_ws_succeed".equals(i.getAction())) {
            sender.onWsSucceed();
        } else if ("ba_network_changed".equals(i.getAction())) {
            // A missing extra counts as connected, so the retry still happens.
            boolean isConnected = i.getBooleanExtra("ba_is_connected", true);
            if (isConnected) {
                sender.onWsSucceed();
            }
        }
    }

}
