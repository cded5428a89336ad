/*
 * Handles the server's answer to a REWARD report upload. setPendingIds takes a snapshot of the ids
 * being sent; on success, each id is resolved to a Reward, saved and marked synced through a
 * TransactionHandler. A failure only logs, leaving every pending id unmarked.
 */
package com.beltetor.sdk.data;

import com.beltetor.sdk.comm.Operation;
import com.beltetor.sdk.comm.ServiceRequestListener;
import com.beltetor.sdk.comm.Session;
import com.beltetor.sdk.rewards.Reward;
import com.beltetor.sdk.rewards.RewardState;
import com.beltetor.sdk.util.LogTags;
import com.beltetor.sdk.util.Logger;
import com.beltetor.sdk.util.RewardUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Service response listener for REWARD reports
 */
public class RewardSyncListener implements ServiceRequestListener {
	
	// the owning report manager
	final ReportManager database;
	
	// the list of IDs for the sync request
	protected List pendingIds;
	
	/**
	 * Initializes a new listener
	 * @param database
	 */
	protected RewardSyncListener(ReportManager database)	{
		this.database = database;
		this.pendingIds = null;
	}
	
	/**
	 * Sets the list of pending reward Ids
	 * @param pendingIds
	 */
	protected void setPendingIds(List pendingIds) {
		// Copies the ids into a new list, so later changes to the caller's list do not change what
		// gets marked; a null argument throws NullPointerException here.
		this.pendingIds = new ArrayList(pendingIds.size());
		
		for(Object id : pendingIds)	{
			this.pendingIds.add(id);
		}
	}
	
	/**
	 * Handles a service request being successfully sent to the server
	 * (non-Javadoc)
	 * @see com.beltetor.sdk.comm.ServiceRequestListener#serviceRequestSucceeded(com.beltetor.sdk.comm.Operation, java.lang.String, com.beltetor.sdk.comm.Session)
	 */
	@Override
	public void serviceRequestSucceeded (Operation request, 
			                             String response, 
			                             Session sourceSession) {
		
		try {
			System.out.println(String.format(Locale.US, "Request %1$s on CommContext %2$s resulted in a call to serviceRequestSucceeded()", response, (null == sourceSession ? "" : sourceSession.getId())));			

			TransactionHandler transactionHandler = null;			

			try {
				transactionHandler = new TransactionHandler(this.database.context);

				// Each element of pendingIds is read as a String id, cast as the loop reads it.
				for(String id : (List<String>) this.pendingIds)	{
					Reward reward = transactionHandler.getReward(id);
					
					// not found in the transaction table, fall back to a lookup by id
					if(reward == null) {
						// The fallback lookup passes INSTALLED as the reward state.
						reward = RewardUtility.getReward(this.database.context, id, RewardState.INSTALLED);
					}
					
					// update the database
					if(reward != null) {
						// The reward is saved before its id is flagged as synced; ids that neither
						// lookup resolves are skipped and stay unflagged.
						transactionHandler.saveReward(reward);
						transactionHandler.markSynced(id);
						
						Logger.log(LogTags.REPORTS, "serviceRequestSucceeded() -- marked " + id + " as synced in DB..");
					}
				}
			}
			finally {
				// The null check is needed because the constructor itself may have thrown before
				// the handler was assigned.
				if(transactionHandler != null) {
					transactionHandler.close();
				}
			}
		}
		catch (Exception ex) {
			// swallow exceptions
			ex.printStackTrace();
		}
	}
	
	/**
	 * Handles a failure sending the network call
	 * (non-Javadoc)
	 * @see com.beltetor.sdk.comm.ServiceRequestListener#serviceRequestFailed(com.beltetor.sdk.comm.Operation, java.lang.Exception, java.lang.String, com.beltetor.sdk.comm.Session)
	 */
    @Override
    public void serviceRequestFailed (Operation sourceRequest, 
    		                          Exception ex, 
    		                          String errorMessage, 
    		                          Session sourceSession) {

    	try {
    		System.out.println(String.format(Locale.US, "Request %1$s on CommContext %2$s resulted in a call to serviceRequestFailed(). %3$s", errorMessage, (null == sourceSession ? "" : sourceSession.getId()), (null == ex ? "" : ex.getMessage())));
    		
    		// Only logs: nothing in the database changes on failure, and a null exception is
    		// tolerated in both the message and the stack trace.
    		if (null != ex) {
    			ex.printStackTrace();
    		}
    	}
    	catch (Exception exInner) {
			// swallow exceptions
			exInner.printStackTrace();
		}
    }
}
