/*
 * Captures one purchase state change so PurchaseObserver.postPurchaseState can queue it on its
 * handler. run passes the stored values to that observer's onPurchaseStateChanged on the handler's
 * thread.
 */
package dalvitor.guns.movie.maker;

class PurchaseStateRunnable
    implements Runnable
{

    final PurchaseObserver observer;
    private final String developerPayload;
    private final String productId;
    private final long purchaseTime;
    private final int responseCode;
    private final PurchaseState state;

    PurchaseStateRunnable(PurchaseObserver purchaseobserver, PurchaseState purchasestate, String productId, int responseCode, long purchaseTime, String developerPayload)
    {
        observer = purchaseobserver;
        state = purchasestate;
        this.productId = productId;
        this.responseCode = responseCode;
        this.purchaseTime = purchaseTime;
        this.developerPayload = developerPayload;
    }

    @Override
    public void run()
    {
        observer.onPurchaseStateChanged(state, productId, responseCode, purchaseTime, developerPayload);
    }
}
