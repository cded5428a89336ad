/*
 * Gives the event and reward sync listeners a successful reply and checks which ids end up in
 * TransactionHandler.synced, then wraps a local BillingServiceStub with asInterface and calls
 * through it.
 */
package com.beltetor.sdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

import com.beltetor.sdk.comm.Operation;
import com.beltetor.sdk.comm.ReportEvent;
import com.beltetor.sdk.market.billing.BillingService;
import com.beltetor.sdk.market.billing.BillingServiceStub;
import com.beltetor.sdk.rewards.Reward;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rewards SDK's sync listeners as its report manager hands them a request, and its billing Binder.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncAndBillingTest {
	@Test
	public void syncedEventsAndRewardsAreMarked() {
		Context context = RuntimeEnvironment.getApplication();
		ReportManager manager = new ReportManager(context);

		EventSyncListener events = new EventSyncListener();
		// The fields are set directly: the manager the listener marks, and the pending items of
		// this request.
		events.database = manager;
		events.pendingIds = Arrays.asList(new SyncItem(new ReportEvent("event-1"), null));
		events.serviceRequestSucceeded(new Operation(), "ok", null);
		// A success marks the pending event's id as synced.
		assertTrue(TransactionHandler.synced.contains("event-1"));

		// Only reward-1 is saved first, so it is the only reward the listener can mark.
		new TransactionHandler(context).saveReward(new Reward("reward-1"));
		RewardSyncListener rewards = new RewardSyncListener(manager);
		rewards.setPendingIds(Arrays.asList("reward-1", "reward-unknown"));
		rewards.serviceRequestSucceeded(new Operation(), "ok", null);
		assertTrue(TransactionHandler.synced.contains("reward-1"));
		// An id with no saved reward is skipped, not marked.
		assertFalse(TransactionHandler.synced.contains("reward-unknown"));
	}

	@Test
	public void billingStubUnpacksACall() throws Exception {
		// The reply echoes BILLING_REQUEST into RESPONSE_CODE, so the test can tell that a call
		// reached this stub; asBinder returns the stub itself.
		IBinder stub = new BillingServiceStub() {
			@Override
			public Bundle sendRequest(Bundle request) {
				if (request == null) {
					return null;
				}
				Bundle reply = new Bundle();
				reply.putString("RESPONSE_CODE", "to " + request.getString("BILLING_REQUEST"));
				return reply;
			}

			@Override
			public IBinder asBinder() {
				return this;
			}
		};
		// asInterface gives a BillingService whose calls must return what the stub returns, null
		// included.
		BillingService service = BillingServiceStub.asInterface(stub);
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", "CHECK_BILLING_SUPPORTED");
		assertEquals("to CHECK_BILLING_SUPPORTED", service.sendRequest(request).getString("RESPONSE_CODE"));
		assertNull(service.sendRequest(null));
	}
}
