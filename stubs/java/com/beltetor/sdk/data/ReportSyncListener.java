/* Stand-in for the GetJar rewards SDK's base listener for report syncs: keeps the pending items and
 * only logs a failed request. */
package com.beltetor.sdk.data;

import com.beltetor.sdk.comm.Operation;
import com.beltetor.sdk.comm.ServiceRequestListener;
import com.beltetor.sdk.comm.Session;
import com.beltetor.sdk.util.LogTags;
import com.beltetor.sdk.util.Logger;

import java.util.List;

public abstract class ReportSyncListener implements ServiceRequestListener {

	protected List pendingIds;

	@Override
	public void serviceRequestFailed(Operation sourceRequest, Exception ex, String errorMessage, Session sourceSession) {
		Logger.info(LogTags.REPORTS, "ReportSyncListener: request failed: " + errorMessage, ex);
	}
}
