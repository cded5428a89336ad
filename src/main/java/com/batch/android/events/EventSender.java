package com.batch.android.events;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.batch.android.runtime.RuntimeManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Responsible for sending events to the webservice
 */
public class EventSender implements SendTrigger {

    /**
     * True from a successful submit until the web service finishes or the poll finds no events. At
     * most one send is in flight.
     */
    AtomicBoolean sending = new AtomicBoolean(false);
    /**
     * Set by requestSend and by requeue on error. Cleared when SendTask polls, so requests made
     * after the poll start another round.
     */
    AtomicBoolean resendRequested = new AtomicBoolean(false);
    RuntimeManager runtime;
    EventStore store;
    /**
     * A single thread, so SendTasks never run concurrently.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    NetworkWatcher networkWatcher;
    private BroadcastReceiver receiver;

    /**
     * Create an EventSender
     *
     * @param runtimeMng
     * @param store
     */
    public EventSender(RuntimeManager runtimeMng, EventStore store) {
        if (runtimeMng == null) {
            throw new NullPointerException("runtimeManager==null");
        }

        if (store == null) {
            throw new NullPointerException("listener==null");
        }

        runtime = runtimeMng;
        this.store = store;
        networkWatcher = new NetworkWatcher(runtimeMng.getContext(), this);
        receiver = new EventReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ba_event_ws_finished");
        filter.addAction("ba_ws_succeed");
        filter.addAction("ba_network_changed");
        // runtimeMng must have a context set before construction, because registration uses it
        // here.
        runtimeMng.getContext().registerReceiver(receiver, filter);

    }

    /**
     * Send soon when possible
     *
     * Does not send when a network error was watched recently
     */
    private void sendSoon() {
        trySend(false);
    }

    /**
     * Try to send pending event
     *  - Send in background
     *  - Send in READY state
     *  - Does nothing if a send is already running
     *
     * @param force send even if a network error was watched recently
     */
    private void trySend(boolean force) {
        // A cheap pre-check; two callers can both pass it. The compareAndSet in SendSubmitRunnable
        // is the real guard. force skips the recent-network-error gate.
        if (!sending.get() && (force || !networkWatcher.hasRecentError())) {
            // Nothing is sent outside READY. The request stays recorded in resendRequested for a
            // later trigger.
            runtime.runIfReady(new SendSubmitRunnable(this));
        }
    }

    /**
     * Request the sending of events
     */
    public void requestSend() {
        resendRequested.set(true);
        sendSoon();
    }

    /**
     * Called after each EventsWebService task
     */
    final void onWsFinished() {
        // Restart task if another should be run
        if (resendRequested.get()) {
            sendSoon();
        }
    }

    /**
     * Called after each WebService task success
     */
    final void onWsSucceed() {
        networkWatcher.reset();
        if (resendRequested.get()) {
            sendSoon();
        }
    }

    /* (non-Javadoc)
     * @see SendTrigger#onTrigger()
     */
    @Override
    public void onTrigger() {
        trySend(true);
    }
}
