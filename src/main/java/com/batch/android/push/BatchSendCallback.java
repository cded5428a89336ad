/*
 * State listener that, unless the runtime is OFF, collects the ids of a batch of events, marks
 * them as sent through the tracker's web service, and signals the flush finisher when the batch
 * was full.
 */
package com.batch.android.push;

import com.batch.android.events.Event;
import com.batch.android.runtime.State;
import com.batch.android.runtime.StateListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class BatchSendCallback implements StateListener {

	final EventTracker tracker;
	final List events;

	BatchSendCallback(EventTracker tracker, List events) {
		this.tracker = tracker;
		this.events = events;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onState(State state) {
		if (state != State.OFF) {
			List list = new ArrayList();

			Iterator it = events.iterator();
			while (it.hasNext()) {
				list.add(((Event) it.next()).getId());
			}

			tracker.webService.markEventsAsSent((String[]) list.toArray(new String[list.size()]));

			// A batch that holds exactly batchSize events, such as 50 of 50, reports onFlushed; a
			// shorter batch does not.
			if (events.size() == tracker.batchSize) {
				tracker.flushFinisher.onFlushed();
			}
		}
	}
}
