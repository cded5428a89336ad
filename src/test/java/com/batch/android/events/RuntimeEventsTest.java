/*
 * Tests RuntimeManager's gating and thread hops, then EventSender's round trip against a fake
 * EventStore. A successful send passes the polled batch to saveEvents, a failed one passes it to
 * deleteEvents and sets resendRequested, and a network broadcast triggers the resend. The await
 * helper pumps the main looper while background work finishes, because results are delivered
 * there.
 */
package com.batch.android.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.batch.android.MessageSender;
import com.batch.android.core.NoAutomaticRedeemListenerException;
import com.batch.android.runtime.OfferListener;
import com.batch.android.runtime.OfferRunnable;
import com.batch.android.runtime.RuntimeManager;
import com.batch.android.runtime.State;
import com.batch.android.runtime.StateTransition;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The push/offers SDK's runtime state machine and its event sender (called by the SDK's missing parts).
 */
@RunWith(RobolectricTestRunner.class)
public class RuntimeEventsTest {
	/**
	 * Collects every offer passed to save; a copy-on-write list, so adds and reads on different
	 * threads need no locking.
	 */
	private final List<MessageSender> offers = new CopyOnWriteArrayList<MessageSender>();
	private final OfferListener keep = new OfferListener() {
		@Override
		public void save(MessageSender offer) {
			offers.add(offer);
		}
	};

	/**
	 * Builds a runtime with the application context whose state transition ignores the current
	 * state and returns READY, the state runIfReady requires.
	 */
	private RuntimeManager readyRuntime() {
		RuntimeManager rm = new RuntimeManager(keep);
		rm.setContext(RuntimeEnvironment.getApplication());
		rm.updateState(new StateTransition() {
			@Override
			public State apply(State current) {
				return State.READY;
			}
		});
		return rm;
	}

	/**
	 * Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each time so work
	 * posted there runs; the final idle flushes anything posted after done became true. It never
	 * fails on a timeout, so the asserts that follow do the checking.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void runsOnlyWhenReadyOnTheUiThreadAndKeepsUntakenOffers() throws Exception {
		RuntimeManager rm = new RuntimeManager(keep);
		final AtomicInteger runs = new AtomicInteger();
		Runnable count = new Runnable() {
			@Override
			public void run() {
				runs.incrementAndGet();
			}
		};
		// A fresh manager is not READY, so the runnable is refused and not run.
		assertFalse(rm.runIfReady(count));
		rm = readyRuntime();
		// When READY, the runnable runs at once: runs is already 1 without any looper idle.
		assertTrue(rm.runIfReady(count));
		assertEquals(1, runs.get());

		// Posted from a background thread, run on the UI thread
		rm.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
		// A one-slot array, so the anonymous runnable can record the thread it ran on.
		final Thread[] ranOn = new Thread[1];
		final RuntimeManager runtime = rm;
		Thread background = new Thread(new Runnable() {
			@Override
			public void run() {
				runtime.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ranOn[0] = Thread.currentThread();
					}
				});
			}
		});
		background.start();
		// Waits at most 5 s for the posting thread; the posted runnable sits in the main looper's
		// queue until the idle below runs it.
		background.join(5000);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(Looper.getMainLooper().getThread(), ranOn[0]);

		// An offer that no listener takes is kept
		final MessageSender offer = new MessageSender() {};
		assertTrue(rm.runOnUiThread(new OfferRunnable() {
			@Override
			public void run() {
				// This exception means no listener took the offer; the runtime then passes offer()
				// to the OfferListener instead of failing.
				throw new NoAutomaticRedeemListenerException();
			}

			@Override
			public MessageSender offer() {
				return offer;
			}
		}));
		assertEquals(Arrays.asList(offer), offers);
	}

	@Test
	public void sendsABatchMarksItSentAndKeepsItOnError() throws Exception {
		// Every poll returns this same list object, so the asserts can compare by identity with
		// assertSame.
		final List<Event> batch = Arrays.asList(new Event(null, 1000L, "start", null), new Event(null, 2000L, "effect", null));
		// The timestamp is in seconds
		assertEquals(1000 * 1000L, batch.get(0).getDate().getTime());
		final List<List<Event>> saved = new CopyOnWriteArrayList<List<Event>>();
		final List<List<Event>> deleted = new CopyOnWriteArrayList<List<Event>>();
		final AtomicInteger polls = new AtomicInteger();
		// The fake store counts polls and records which list went to save or delete; EventSender
		// may call it off the test thread, hence the thread-safe lists.
		final EventSender sender = new EventSender(readyRuntime(), new EventStore() {
			@Override
			public void saveEvents(List<Event> events) {
				saved.add(events);
			}

			@Override
			public void deleteEvents(List<Event> events) {
				deleted.add(events);
			}

			@Override
			public List<Event> pollEvents() {
				polls.incrementAndGet();
				return batch;
			}
		});

		sender.requestSend();
		// Done only when the batch is recorded and sending is cleared, so the next requestSend is
		// not treated as a send still running.
		await(() -> saved.size() == 1 && !sender.sending.get());
		assertSame(batch, saved.get(0));
		assertTrue(deleted.isEmpty());

		// No network: the web service fails, the batch is handed back for requeueing and not marked sent
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		sender.requestSend();
		await(() -> deleted.size() == 1 && !sender.sending.get());
		assertSame(batch, deleted.get(0));
		assertEquals(1, saved.size());
		// The failure leaves resendRequested set, and the network broadcast below acts on it.
		assertTrue(sender.resendRequested.get());
		// ... and no retry while the error is recent
		sender.requestSend();
		// One poll each for the first and the failed send; this request adds none.
		assertEquals(2, polls.get());

		// The network comes back: the kept request is sent
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The shadow network is connected first, so the resend that this broadcast prompts can
		// succeed.
		context.sendBroadcast(new Intent("ba_network_changed").putExtra("ba_is_connected", true));
		await(() -> saved.size() == 2 && !sender.sending.get());
		// The resend polled once more, 3 in all, and its batch reached saveEvents as the second
		// entry.
		assertEquals(3, polls.get());
	}
}
