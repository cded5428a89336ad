/*
 * Sends a REQUEST_PURCHASE bundle for one item, with an optional developer payload, through the
 * remote billing stub. It launches the purchase PendingIntent from the reply and returns the
 * reply's request id. The outcome reaches BillingManager.notifyPurchaseResponse together with this
 * request, so the handler can read itemId and developerPayload from it.
 */
package dalvitor.guns.movie.maker;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

class PurchaseRequest extends BillingRequest
{
    final BillingService service;
    public final String itemId;
    public final String developerPayload;
    
    public PurchaseRequest(
        BillingService service, String itemId, String developerPayload
    )
    {
        super(service, -1);
        this.service = service;
        this.itemId = itemId;
        this.developerPayload = developerPayload;
    }
    
    
    /**
     * Sends the purchase request, launches the returned purchase intent and
     * returns the request id.
     */
    @Override
    protected long execute()
        throws RemoteException
    {
        Bundle request = makeRequestBundle("REQUEST_PURCHASE");
        request.putString("ITEM_ID", itemId);
        // With a null payload the key is left out of the bundle entirely.
        if (developerPayload != null)
            request.putString("DEVELOPER_PAYLOAD", developerPayload);
        Bundle response = BillingService.RemoteBillingStub.invoke(request);
        PendingIntent pendingIntent = (PendingIntent) response.getParcelable(
            "PURCHASE_INTENT"
        );
        
        long requestId;
        // A reply without a purchase intent is logged, and nothing is launched.
        if (pendingIntent == null)
        {
            Log.e("BillingService", "Error with requestPurchase");
            requestId = MovieStorage.recordingStartTime;
        } else
        {
            Intent intent = new Intent();
            // An empty Intent is passed as the fill-in for the PendingIntent.
            BillingManager.sendPurchaseIntent(pendingIntent, intent);
            // REQUEST_ID is read only after the intent has been sent.
            requestId = response.getLong("REQUEST_ID", MovieStorage.recordingStartTime);
        }
        return requestId;
    }
    
    @Override
    protected void handleResponse(BillingResult billingResult)
    {
        BillingManager.notifyPurchaseResponse(service, this, billingResult);
    }
}
