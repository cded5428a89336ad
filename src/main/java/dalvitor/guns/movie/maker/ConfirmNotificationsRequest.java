/*
 * Confirms a batch of billing notification ids by sending a CONFIRM_NOTIFICATIONS bundle through
 * the remote billing stub. It logs the reply and returns the request id read from it.
 */
package dalvitor.guns.movie.maker;

import android.os.Bundle;
import android.os.RemoteException;

class ConfirmNotificationsRequest extends BillingRequest
{
    final BillingService service;
    /**
     * The caller's array is stored by reference, so later changes to it before execute runs are
     * sent as well.
     */
    final String notifyIds[];
    
    public ConfirmNotificationsRequest(
        BillingService service, int startId, String notifyIds[]
    )
    {
        // Unlike the other requests here, this one passes the caller's startId to the base class
        // instead of -1.
        super(service, startId);
        this.service = service;
        this.notifyIds = notifyIds;
    }
    
    
    /**
     * Sends the confirmation for the given notification ids and returns the
     * request id.
     */
    @Override
    protected long execute()
        throws RemoteException
    {
        Bundle request = makeRequestBundle("CONFIRM_NOTIFICATIONS");
        request.putStringArray("NOTIFY_IDS", notifyIds);
        Bundle response = BillingService.RemoteBillingStub.invoke(request);
        logResponse("confirmNotifications", response);
        // If the reply has no REQUEST_ID, getLong returns the supplied default.
        return response.getLong("REQUEST_ID", MovieStorage.recordingStartTime);
    }
}
