/*
 * Brings the push module up the way its manager does, then checks two paths: without Google Play
 * Services, start stops before asking for a token; and a token delivered through TokenSaveCallback
 * is stored, logged and shown by getDebugDescription.
 */
package com.batch.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.batch.android.MessageSender;
import com.batch.android.runtime.OfferListener;
import com.batch.android.runtime.RuntimeManager;
import com.batch.android.runtime.State;
import com.batch.android.runtime.StateTransition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The push module as the SDK's missing parts drive it: registered with the module manager, given the
 * runtime, started.
 */
@RunWith(RobolectricTestRunner.class)
public class PushModuleTest {
	@Test
	public void stopsWithoutPlayServicesAndSavesAndRegistersAGivenToken() {
		RuntimeManager rm = new RuntimeManager(new OfferListener() {
			@Override
			public void save(MessageSender offer) {
			}
		});
		rm.setContext(RuntimeEnvironment.getApplication());
		// The module receives a runtime that is already READY.
		rm.updateState(new StateTransition() {
			@Override
			public State apply(State current) {
				return State.READY;
			}
		});
		PushModule push = PushModule.getInstance();
		ModuleManager.getInstance().registerModule(push);
		ModuleManager.getInstance().dispatchEvent(rm);
		// A value is set in token before start; even so, no token is requested below.
		push.token = "sender-id";

		ModuleManager.getInstance().onStart();
		assertTrue(logged("Google Play Services are not available"));
		assertFalse(logged("Requesting new push token"));
		// Nothing is stored yet, so the debug description is null.
		assertNull(push.getDebugDescription());

		// readState runs the callback, which hands "token-1" to the module through PushTokenTask;
		// the description then reports it.
		rm.readState(new TokenSaveCallback(new PushTokenTask(push), "token-1"));
		assertEquals("token-1", push.getDebugDescription());
		assertTrue(logged("Push token registered: token-1"));
	}

	/**
	 * True if any entry logged under the tag Batch contains the text anywhere, not only at its
	 * start.
	 */
	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Batch")) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
