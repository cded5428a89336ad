/*
 * Runnable that delivers one purchase state change to the current observer, always with response
 * code 1. It holds the BillingManager class lock while reading observer, so the synchronized
 * setter and clearer cannot change it mid-call. With no observer, the change is dropped.
 */
package dalvitor.guns.movie.maker;

class PurchaseStateNotifier
    implements Runnable
{

    private final String developerPayload;
    private final String productId;
    private final long purchaseTime;
    private final PurchaseState state;

    PurchaseStateNotifier(PurchaseState purchasestate, String productId, long purchaseTime, String developerPayload)
    {
        state = purchasestate;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
        this.developerPayload = developerPayload;
    }

    @Override
    public void run()
    {
        synchronized(BillingManager.class)
        {
            if(BillingManager.observer != null)
            {
                BillingManager.observer.postPurchaseState(state, productId, 1, purchaseTime, developerPayload);
            }
        }
    }
}
