/*
 * After a successful EVENT report upload, marks each pending item's event id as synced through a
 * TransactionHandler opened on the report manager's context. The work runs under
 * ReportManager.syncLock, so it cannot interleave with other code holding that lock. The handler
 * is closed in a finally block whether or not the marking completes.
 */
package com.beltetor.sdk.data;

import com.beltetor.sdk.comm.Operation;
import com.beltetor.sdk.comm.Session;
import com.beltetor.sdk.util.LogTags;
import com.beltetor.sdk.util.Logger;

import java.util.List;
import java.util.Locale;

/**
 * Service response listener for EVENT reports
 */
public class EventSyncListener extends ReportSyncListener {
	
	// the owning report manager
	ReportManager database;
	
	/**
	 * Handles a service request being successfully sent to the server
	 * (non-Javadoc)
	 * @see com.beltetor.sdk.comm.ServiceRequestListener#serviceRequestSucceeded(com.beltetor.sdk.comm.Operation, java.lang.String, com.beltetor.sdk.comm.Session)
	 */
	@Override
	public void serviceRequestSucceeded (Operation request, 
			                             String response, 
			                             Session sourceSession) {
		
		synchronized (ReportManager.syncLock) {
			try {
				System.out.println(String.format(Locale.US, "Request %1$s on CommContext %2$s resulted in a call to serviceRequestSucceeded()", response, (null == sourceSession ? "" : sourceSession.getId())));			
	
				TransactionHandler transactionHandler = new TransactionHandler(this.database.context);
				
				// Any exception here ends the loop after the handler is closed, and the outer
				// catch prints and drops it, so the callback never throws. This includes a
				// ClassCastException from an element that is not a SyncItem.
				try {
					// mark the synced items
					for(SyncItem item : (List<SyncItem>) pendingIds) {
						transactionHandler.markSynced(item.getEvent().getId());
					}
					
					Logger.log(LogTags.REPORTS, 
							 String.format(Locale.US,
						    		"ReportManager: Updated %1$d EVENT records as synced", 
						    		pendingIds.size()));
				}
				finally {
			        // close transaction
					transactionHandler.close();
				}
			}
			catch (Exception ex) {
				// swallow exceptions
				ex.printStackTrace();
			}
		}
	}
}
