/* Stand-in for the offers/push SDK's EventTracker: the queue, store and flush state that its flush tasks use. */
package com.batch.android.push;

import com.batch.android.events.Event;
import com.batch.android.runtime.RuntimeManager;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

class EventTracker {

	interface WebService {
		void storeEvent(Event event);

		void markEventsAsSent(String[] ids);
	}

	interface FlushFinisher {
		void onFlushed();
	}

	RuntimeManager runtime;
	WebService webService;
	FlushFinisher flushFinisher;
	int batchSize;
	Queue queue = new ConcurrentLinkedQueue();
	AtomicBoolean flushing = new AtomicBoolean(false);
	ExecutorService executor = Executors.newSingleThreadExecutor();

	void onFlushFinished() {
	}
}
