/*
 * Asks the billing service whether in-app billing is supported and passes the yes or no answer to
 * BillingManager. The request goes out as a CHECK_BILLING_SUPPORTED bundle built by the base
 * BillingRequest.
 */
package dalvitor.guns.movie.maker;

import android.os.Bundle;
import android.os.RemoteException;

class CheckBillingSupportedRequest extends BillingRequest
{
    final BillingService service;
    
    public CheckBillingSupportedRequest(BillingService service)
    {
        super(service, -1);
        this.service = service;
    }
    
    
    @Override
    protected long execute() throws RemoteException
    {
        Bundle request = makeRequestBundle("CHECK_BILLING_SUPPORTED");
        
        Bundle response = BillingService.RemoteBillingStub.invoke(request);
        int responseCode = response.getInt("RESPONSE_CODE");
        // Only a response code equal to RESULT_OK's ordinal counts as supported. A bundle without
        // RESPONSE_CODE reads as 0 and is compared the same way.
        boolean billingSupported = responseCode == BillingResult.RESULT_OK.ordinal();
        BillingManager.notifyBillingSupported(billingSupported);
        return MovieStorage.recordingStartTime;
    }
}
