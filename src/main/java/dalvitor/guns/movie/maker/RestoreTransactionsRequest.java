/*
 * Asks the billing service to restore earlier transactions, tagging the request with a fresh nonce
 * from NonceGenerator. The reply goes to BillingManager.notifyRestoreResponse.
 */
package dalvitor.guns.movie.maker;

import android.os.Bundle;
import android.os.RemoteException;

class RestoreTransactionsRequest extends BillingRequest
{
    final BillingService service;
    /**
     * Kept as a field so handleException can remove the exact nonce that execute created.
     */
    long nonce;
    
    public RestoreTransactionsRequest(BillingService service)
    {
        super(service, -1);
        this.service = service;
    }
    
    
    /**
     * Sends the restore request with a fresh nonce and returns the request id.
     */
    @Override
    protected long execute()
        throws RemoteException
    {
        // Each execute makes a new nonce, overwriting the previous one.
        nonce = NonceGenerator.generateNonce();
        Bundle request = makeRequestBundle("RESTORE_TRANSACTIONS");
        request.putLong("NONCE", nonce);
        Bundle response = BillingService.RemoteBillingStub.invoke(request);
        logResponse("restoreTransactions", response);
        return response.getLong("REQUEST_ID", MovieStorage.recordingStartTime);
    }
    
    @Override
    protected void handleException(RemoteException ex)
    {
        super.handleException(ex);
        // When the remote call fails, the unused nonce is removed after the base class has handled
        // the exception.
        NonceGenerator.removeNonce(nonce);
    }
    
    @Override
    protected void handleResponse(BillingResult billingResult)
    {
        BillingManager.notifyRestoreResponse(service, this, billingResult);
    }
}
