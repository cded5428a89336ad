package com.batch.android.runtime;

import com.batch.android.MessageSender;

/**
 * Listener for new offer being submitted to RuntimeManager
 */
public interface OfferListener {

	/**
	 * Save the given offer, should be use for later
	 * @param offer
	 */
	public void save(MessageSender offer);

}
