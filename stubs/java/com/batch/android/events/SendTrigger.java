/* Stand-in for the offers/push SDK's SendTrigger: asks for a send now. */
package com.batch.android.events;

public interface SendTrigger {

	void onTrigger();
}
