package com.batch.android.runtime;

import com.batch.android.MessageSender;

/**
 * 	A special Runnable that exposes an Offer for later execution as a MessageSender
 */
public interface OfferRunnable extends Runnable {

	/**
	 * Offer for a later execution of this Runnable
	 * @return a message sender containing a message that can rebuild this runnable
	 */
	public MessageSender offer();

}
